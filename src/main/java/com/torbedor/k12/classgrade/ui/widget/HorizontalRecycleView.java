package com.torbedor.k12.classgrade.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * A RecyclerView that never takes focus and has nested scrolling turned off. It calls
 * PluginRely.enableGesture(false) while a touch is down or moving, and calls it with true once the
 * touch ends, is cancelled or falls outside.
 */
public class HorizontalRecycleView extends RecyclerView {
    public HorizontalRecycleView(Context context) {
        super(context);
        init();
    }

    public HorizontalRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFocusable(false);
        setNestedScrollingEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Runs for each DOWN and MOVE seen while deciding whether to intercept, before any
                // child has handled them.
                PluginRely.enableGesture(false);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                PluginRely.enableGesture(true);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Also re-enabled here, because once this view intercepts, or no child takes the
                // touch, later events come to onTouchEvent instead of onInterceptTouchEvent.
                PluginRely.enableGesture(true);
                break;
        }
        return super.onTouchEvent(e);
    }
}
