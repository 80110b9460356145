package com.elvetra.libs.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An answer of the picture quiz: the choice's picture, holding the text it stands for. */
public class ImageButtonAnswer extends ImageView {
    public String answerText = "";

    public ImageButtonAnswer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
