/*
 * Draws a vertical column of small round dots, evenly spaced down the view's height and centred
 * across its width. initDots sets up the paint, the radius and one reusable Point per dot.
 * onMeasure recomputes the dot positions from the measured size, and onDraw paints a circle at
 * each one. setColor changes the paint and asks for a redraw.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class DotIndicatorView extends View {
  private List<Point> dotCenters;
  private Paint dotPaint;
  private int dotRadius;
  private int dotCount;

  public DotIndicatorView(Context context) {
    super(context);
    initDots();
  }

  public DotIndicatorView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initDots();
  }

  public DotIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initDots();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public DotIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initDots();
  }

  /**
   * dotCount is fixed at 3 here. The Points are created once and only moved in onMeasure, so
   * measuring creates no new objects.
   */
  private void initDots() {
    dotPaint = new Paint();
    dotPaint.setColor(getResources().getColor(R.color.color_spot_identify_flow_finish));

    // A radius of 1.5dp, converted to pixels for this context.
    dotRadius = CommonUtils.dipToPixel(getContext(), 1.5f);

    dotCount = 3;
    dotCenters = new ArrayList<>();
    for (int i = 0; i < dotCount; i++) {
      dotCenters.add(new Point());
    }
  }

  public final void setColor(@ColorInt int color) {
    dotPaint.setColor(color);
    invalidate();
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // An empty list makes onDraw draw nothing. This branch is not reached while initDots sets the
    // count to 3.
    if (dotCount == 0) {
      dotCenters.clear();
    } else {
      int centerX = getMeasuredWidth() / 2;
      // The height is split into dotCount + 1 equal steps, and dot i sits at step i + 1. For
      // example, a height of 40 gives a step of 40 / 4 = 10, so the dots are at y 10, 20 and 30.
      // Integer division drops the remainder, so a height of 42 gives the same positions.
      int centerY = getMeasuredHeight() / (dotCount + 1);
      for (int i = 0; i < dotCount; i++) {
        dotCenters.get(i).set(centerX, centerY * (i + 1));
      }
    }
  }

  @Override
  protected final void onDraw(Canvas c) {
    super.onDraw(c);
    for (Point p : dotCenters) {
      c.drawCircle(p.x, p.y, dotRadius, dotPaint);
    }
  }
}
