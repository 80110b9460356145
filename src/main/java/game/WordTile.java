package game;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A letter (or a word of a phrase) of the answer, moved into place by the user. */
public class WordTile extends TextView {

    public WordTile(Context context, String text) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        setTextSize(22);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF3F51B5);
        setPadding(24, 12, 24, 12);
    }
}
