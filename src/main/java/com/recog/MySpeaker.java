/*
 * Draws a round indicator: a full disc in the highlight colour, with a smaller disc in the base
 * colour over it. The public colour fields take effect only when applyColors copies them into the
 * paints and asks for a redraw.
 */
package com.recog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The microphone's state while the app listens: a disc in the base colour ringing the highlight colour. */
public class MySpeaker extends View {
    public int baseColor;
    public int highlightColor;
    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MySpeaker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until this runs, both paints keep their default colour, and later changes to the public
     * fields also stay unseen until the next call.
     */
    public void applyColors() {
        basePaint.setColor(baseColor);
        highlightPaint.setColor(highlightColor);
        invalidate();
    }

    public void setColorIntensity(int color) {
        // This only stores the colour. The view changes after applyColors is called.
        highlightColor = color;
    }

    public void stopAnimation() {
        clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side, so a 200×100 view gets an outer disc of radius 50
        // and an inner one of 35, leaving a ring 15 px wide.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, highlightPaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.7f, basePaint);
    }
}
