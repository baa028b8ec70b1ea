/*
 * A horizontal bar with fully rounded ends. It draws a translucent background fill, then stretches
 * the progress drawable from the left edge across the current fraction of the width. setProgress
 * clamps the value and redraws. onSizeChanged rebuilds the rounded clip path that onDraw uses.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.k12.classgrade.R;

public class HorizontalProgressView extends View {

    private Drawable mProgressDrawable;
    private Rect mProgressRect;
    private float mProgress = 0;
    private RectF mBackgroundRect;
    private Path mPath;

    public HorizontalProgressView(Context context) {
        super(context);
        init();
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mProgressDrawable = getContext().getResources().getDrawable(R.drawable.bg_progress_bar_progress);
        mProgressRect = new Rect();
        mBackgroundRect = new RectF();
        mPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPath.reset();
        mBackgroundRect.set(0, 0, getWidth(), getHeight());
        // A corner radius of half the height makes the ends semicircles; for example, a height of
        // 20 gives a radius of 10.
        mPath.addRoundRect(mBackgroundRect, getHeight() / 2, getHeight() / 2, Path.Direction.CCW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping to the rounded path also rounds the progress drawable's right end, not just the
        // background.
        canvas.clipPath(mPath, Region.Op.INTERSECT);
        canvas.drawColor(0x1a222222);
        // For example, a width of 300 and a progress of 0.42 give a progress rect 126 wide; a
        // progress of 0 gives a zero-width rect.
        mProgressRect.set(0, 0, (int) (mProgress * getWidth()), getHeight());
        mProgressDrawable.setBounds(mProgressRect);
        mProgressDrawable.draw(canvas);
    }

    public void setProgress(float progress) {
        // Clamps to the range 0 to 1: 1.5 becomes 1 and -0.2 becomes 0.
        mProgress = Math.max(Math.min(progress, 1f), 0);
        invalidate();
    }
}
