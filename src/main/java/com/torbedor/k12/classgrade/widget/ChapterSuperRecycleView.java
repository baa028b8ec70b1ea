/*
 * A SuperRecycleView that, after every draw pass, tells an optional listener whether its content
 * can scroll up or down. The check runs on each dispatchDraw, so the listener is called again and
 * again with the same value.
 */
package com.torbedor.k12.classgrade.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class ChapterSuperRecycleView extends SuperRecycleView {
    public ChapterSuperRecycleView(Context context) {
        super(context);
    }

    public ChapterSuperRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChapterSuperRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is reported while there are zero or one children.
        if (getChildCount() > 1) {
            // 1 checks downward and -1 checks upward; if either direction can scroll, the content
            // counts as scrollable.
            if (canScrollVertically(1) || canScrollVertically(-1)) {
                if (mDispatchDrawListener != null) mDispatchDrawListener.onCanScrollChanged(true);
            } else {
                if (mDispatchDrawListener != null) mDispatchDrawListener.onCanScrollChanged(false);
            }
        }
    }

    public void setDispatchDrawListener(IDispatchDrawListener mDispatchDrawListener) {
        this.mDispatchDrawListener = mDispatchDrawListener;
    }

    /**
     * Null until setDispatchDrawListener is called; each call site checks for null first.
     */
    private IDispatchDrawListener mDispatchDrawListener;

    /**
     * Called from dispatchDraw, so it runs during drawing on the UI thread.
     */
    public interface IDispatchDrawListener {
        void onCanScrollChanged(boolean canScroll);
    }
}
