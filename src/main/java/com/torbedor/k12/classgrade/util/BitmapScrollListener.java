package com.torbedor.k12.classgrade.util;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;

import com.torbedor.iReader.cache.VolleyLoader;

/**
 * Pauses bitmap loading in VolleyLoader during the chosen scroll states and resumes it at idle,
 * then passes every event on to an optional delegate.
 */
public final class BitmapScrollListener extends OnScrollListener {
    private boolean pauseOnDrag;
    private boolean pauseOnSettle;
    private OnScrollListener delegate;

    /**
     * 调用此构造方法时，The {@link BitmapScrollListener#onScrollStateChanged} behavior will be
     * default.
     *
     * @param pauseOnDrag  whether {@link com.torbedor.iReader.cache.VolleyLoader} should be paused
     *                     during scrolling
     * @param pauseOnSettle whether {@link com.torbedor.iReader.cache.VolleyLoader} should be paused
     *                      while settling
     */
    public BitmapScrollListener(boolean pauseOnDrag, boolean pauseOnSettle) {
        this(pauseOnDrag, pauseOnSettle, null);
    }

    /**
     * Constructor
     *
     * @param pauseOnDrag    whether {@link com.torbedor.iReader.cache.VolleyLoader} should be
     *                       paused
     *                       during scrolling
     * @param pauseOnSettle  whether {@link com.torbedor.iReader.cache.VolleyLoader} should be
     *                       paused while settling
     * @param onScrollListener listener that also receives the scroll events, may be null
     */
    public BitmapScrollListener(boolean pauseOnDrag, boolean pauseOnSettle,
            OnScrollListener onScrollListener) {
        this.pauseOnDrag = pauseOnDrag;
        this.pauseOnSettle = pauseOnSettle;
        delegate = onScrollListener;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
        // Idle always resumes loading, whatever the two flags say, so a pause never outlasts the
        // scroll.
        case RecyclerView.SCROLL_STATE_IDLE:
            VolleyLoader.getInstance().resumeLoadBitmap();
            break;
        case RecyclerView.SCROLL_STATE_DRAGGING:
            if (pauseOnDrag) {
                VolleyLoader.getInstance().pauseLoadBitmap();
            }
            break;
        case RecyclerView.SCROLL_STATE_SETTLING:
            if (pauseOnSettle) {
                VolleyLoader.getInstance().pauseLoadBitmap();
            }
            break;
        }
        // The delegate is called after the loader state has changed, and a null delegate is
        // allowed.
        if (delegate != null) {
            delegate.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dRow, int dColumn) {
        if (delegate != null) {
            delegate.onScrolled(recyclerView, dRow, dColumn);
        }
    }
}
