/*
 * Shows the given tiles as children and reorders them by dragging: a press picks the tile under
 * the finger, moving shifts it sideways, and release drops it at the slot of the tile beneath. The
 * children and the tile list are reordered together, then the listener is told.
 */
package com.elvetra.libs.practice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import game.DragableListener;

/**
 * A row of tiles the user puts in order by dragging one onto the place of another; the list of
 * tiles it is given follows the same order.
 */
public class DragableContainer extends LinearLayout {
    /**
     * Margin in pixels on all four sides of each tile; a change applies only to tiles added by
     * later setTiles calls.
     */
    public static int defaultSpacing = 8;
    private DragableListener listener;
    private ArrayList tiles = new ArrayList();
    private View dragged;
    private float downX;

    public DragableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragableListener(DragableListener listener) {
        this.listener = listener;
    }

    /** Shows the tiles, in the list's order. */
    public void setTiles(ArrayList tiles) {
        // The caller's list is kept, not copied, and each element must be a View or the cast
        // fails.
        this.tiles = tiles;
        removeAllViews();
        for (Object tile : tiles) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(defaultSpacing, defaultSpacing, defaultSpacing, defaultSpacing);
            addView((View) tile, params);
        }
    }

    /** Puts the tile at the index and tells the listener. */
    public void moveTile(View tile, int index) {
        removeView(tile);
        addView(tile, index);
        tiles.remove(tile);
        tiles.add(index, tile);
        if (listener != null) {
            listener.updateAnswerText();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting every event keeps touches from reaching the tiles, so the container alone
        // handles the gesture.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = childAt(event.getX());
                downX = event.getX();
                // With no tile under the press, false is returned and the rest of the gesture is
                // not delivered here.
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.setTranslationX(event.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged != null) {
                    dragged.setTranslationX(0);
                    View target = childAt(event.getX());
                    if (target != null && target != dragged) {
                        // The target's index is taken before removal: with tiles A, B, C, dragging
                        // A onto C uses index 2 and gives B, C, A; dragging C onto A gives C, A,
                        // B.
                        moveTile(dragged, indexOfChild(target));
                    }
                    dragged = null;
                }
                return true;
        }
        return false;
    }

    private View childAt(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                return child;
            }
        }
        return null;
    }
}
