/*
 * Draws a circular radio control by hand: a stroked outer ring, a filled inner dot when checked,
 * and a translucent ripple circle behind them. onTouchEvent sets animState and stamps
 * lastChangeTime. onDraw then works out the ripple radius, the ripple alpha and the dot radius
 * from the milliseconds elapsed since that stamp, and keeps calling postInvalidate while state 2
 * or 3 lasts. Colors come from styled attributes with color resources as fallbacks, and sizes come
 * from dimension resources. onMeasure forces an exact size that is never below the minimums.
 */
package com.elvetra.libs.mywidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.elvetra.libs.R;

public class RadioButton extends CompoundButton {
   // 1 = idle, 2 = pressed, 3 = released (toggle animation)
   public int animState;
   public final int checkedColor;
   public final int checkedRadius;
   public final Paint fillPaint;
   /**
    * Wall-clock milliseconds of the last touch state change; onDraw measures animation progress
    * from it.
    */
   public long lastChangeTime;
   public final int minHeight;
   public final int minWidth;
   public final int outerRadius;
   public final Paint ripplePaint;
   public final int rippleMaxRadius;
   public final Paint strokePaint;
   public final int strokeWidth;
   /**
    * Set when a move leaves touchRect, so the following ACTION_UP does not toggle.
    */
   public boolean touchCancelled;
   /**
    * View bounds in parent coordinates, captured on ACTION_DOWN.
    */
   public Rect touchRect;
   public final int uncheckedColor;

   public RadioButton(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public RadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.animState = 1;
      // Anti-aliased, so the circle edges are smoothed.
      this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      // Index 0 of the styleable is read as the checked color and index 1 as the unchecked color,
      // each falling back to a color resource.
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.radioButton);
      this.uncheckedColor = array.getColor(1, this.getResources().getColor(R.color.radio_unchecked));
      this.checkedColor = array.getColor(0, this.getResources().getColor(R.color.radio_checked));
      array.recycle();
      this.minWidth = this.getResources().getDimensionPixelSize(R.dimen.radio_min_width);
      this.minHeight = this.getResources().getDimensionPixelSize(R.dimen.radio_min_height);
      this.outerRadius = this.getResources().getDimensionPixelSize(R.dimen.radio_outer_radius);
      this.checkedRadius = this.getResources().getDimensionPixelSize(R.dimen.radio_checked_radius);
      this.rippleMaxRadius = this.getResources().getDimensionPixelSize(R.dimen.radio_ripple_max_radius);
      this.strokeWidth = this.getResources().getDimensionPixelSize(R.dimen.radio_stroke_width);
      // The dot always uses the checked color, even while it shrinks after unchecking.
      this.fillPaint.setColor(this.checkedColor);
   }

   public final void refreshState() {
      // Recomputes the drawable state and redraws, so a changed checked state shows at once.
      this.drawableStateChanged();
      this.refreshDrawableState();
      this.invalidate();
   }

   @Override
   public final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // Idle baseline: no ripple, and the dot is full size only when checked.
      int rippleRadius = 0;
      int fillRadius = this.isChecked() ? this.checkedRadius : 0;
      long elapsed = System.currentTimeMillis() - this.lastChangeTime;
      if (this.animState == 2) {
         this.ripplePaint.setAlpha(255);
         if (elapsed < 200L) {
            // Integer progress over 200 ms, for example elapsed 50 and max 30 gives 1500 / 200 =
            // 7.
            rippleRadius = Math.round(elapsed * this.rippleMaxRadius / 200L);
         } else {
            rippleRadius = this.rippleMaxRadius;
         }

         // The view keeps redrawing while it is pressed, even after the ripple reaches full size,
         // until a release or cancel changes the state.
         this.postInvalidate();
      } else if (this.animState == 3) {
         if (elapsed < 200L) {
            long remaining = 200L - elapsed;
            // The ripple fades and shrinks together, for example elapsed 50 leaves 150, giving
            // alpha 255 * 150 / 200 = 191.
            this.ripplePaint.setAlpha(Math.round(255L * remaining / 200L));
            rippleRadius = Math.round(this.rippleMaxRadius * remaining / 200L);
            if (this.isChecked()) {
               // The checked state has already flipped on release, so a now-checked dot grows from
               // 0 and a now-unchecked dot shrinks from checkedRadius.
               fillRadius = Math.round(elapsed * this.checkedRadius / 200L);
            } else {
               fillRadius = Math.round(remaining * this.checkedRadius / 200L);
            }
         } else {
            // After 200 ms the animation ends, and the idle baseline radii apply on the next
            // frame.
            this.animState = 1;
            this.ripplePaint.setAlpha(0);
         }

         this.postInvalidate();
      }

      int color;
      if (this.isChecked()) {
         color = this.checkedColor;
         // The ripple uses the state color at 20% of its alpha, so an opaque color gives alpha 51,
         // scaled by the fade set above.
         this.ripplePaint.setColor(Color.argb(Math.round((float)Color.alpha(color) * 0.2F * this.ripplePaint.getAlpha() / 255F), Color.red(color), Color.green(color), Color.blue(color)));
         this.strokePaint.setColor(color);
         this.strokePaint.setStyle(Paint.Style.STROKE);
         this.strokePaint.setStrokeWidth((float)this.strokeWidth);
      } else {
         color = this.uncheckedColor;
         this.ripplePaint.setColor(Color.argb(Math.round((float)Color.alpha(color) * 0.2F * this.ripplePaint.getAlpha() / 255F), Color.red(color), Color.green(color), Color.blue(color)));
         this.strokePaint.setColor(color);
         this.strokePaint.setStyle(Paint.Style.STROKE);
         this.strokePaint.setStrokeWidth((float)this.strokeWidth);
      }

      // The ripple is drawn first, then the ring, then the dot on top, all centered in the view.
      canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), (float)rippleRadius, this.ripplePaint);
      canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), (float)this.outerRadius, this.strokePaint);
      canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), (float)fillRadius, this.fillPaint);
   }

   /**
    * Always measures with EXACTLY. An exact size is kept only if it reaches the
    * minimum. Smaller exact sizes, AT_MOST and UNSPECIFIED all get minWidth or minHeight.
    */
   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width;
      int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
      int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
      if (widthMode == View.MeasureSpec.EXACTLY && widthSize >= this.minWidth) {
         width = widthSize;
      } else {
         width = this.minWidth;
      }

      int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
      int height;
      int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
      int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
      if (heightMode == View.MeasureSpec.EXACTLY && heightSize >= this.minHeight) {
         height = heightSize;
      } else {
         height = this.minHeight;
      }

      // Both specs are EXACTLY, so the superclass keeps these sizes.
      super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      // Returning true for every event keeps the whole gesture coming to this view.
      int action = event.getAction();
      if (action != MotionEvent.ACTION_CANCEL) {
         switch(action) {
         case MotionEvent.ACTION_DOWN:
            this.touchCancelled = false;
            this.animState = 2;
            // Captured in the parent's coordinates so that ACTION_MOVE can compare the touch point
            // against it.
            this.touchRect = new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
            this.lastChangeTime = System.currentTimeMillis();
            this.invalidate();
            break;
         case MotionEvent.ACTION_UP:
            if (!this.touchCancelled) {
               this.animState = 3;
               // The toggle happens before the stamp, so onDraw picks grow or shrink from the new
               // state.
               this.setChecked(!this.isChecked());
               this.lastChangeTime = System.currentTimeMillis();
               this.invalidate();
            }
            break;
         case MotionEvent.ACTION_MOVE:
            // Event coordinates are view-relative, so adding getLeft and getTop puts them in
            // touchRect's parent coordinates. Sliding off cancels the press with no fade-out.
            if (!this.touchRect.contains(this.getLeft() + (int)event.getX(), this.getTop() + (int)event.getY())) {
               this.touchCancelled = true;
               this.animState = 1;
               this.lastChangeTime = System.currentTimeMillis();
               this.invalidate();
            }
         }
      } else {
         // A cancelled gesture returns to idle without toggling.
         this.animState = 1;
         this.invalidate();
      }

      return true;
   }
}
