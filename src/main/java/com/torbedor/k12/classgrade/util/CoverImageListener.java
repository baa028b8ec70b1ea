/*
 * Image-load listener that puts a fetched bitmap into a CoverView only if the view's String tag
 * still equals the response's cache key, so a view reused for another image ignores late results.
 */
package com.torbedor.k12.classgrade.util;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.k12.classgrade.callback.WidgetListener;
import com.torbedor.k12.classgrade.ui.widget.CoverView;

final class CoverImageListener implements ImageListener {

    private CoverView coverView;
    private WidgetListener callback;

    CoverImageListener(CoverView coverView, WidgetListener callback) {
        this.coverView = coverView;
        this.callback = callback;
    }

    @Override
    public final void onResponse(ImageContainer response, boolean isImmeidate) {
        Object tag = coverView.getTag();
        if (tag != null && tag instanceof String) {
            String key = (String) tag;
            // Recycled bitmaps are skipped, and onSuccess fires only when the bitmap was actually
            // set.
            if (!CommonUtils.isRecycle(response.mBitmap)
                    && response.mCacheKey.equals(key)) {
                coverView.setImageBitmap(response.mBitmap, true);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }
    }

    @Override
    public final void onErrorResponse(ErrorVolley error) {
        Object tag = coverView.getTag();
        if (tag != null && tag instanceof String) {
            String key = (String) tag;
            if (error != null && error.mCacheKey.equals(key)) {
                coverView.setCoverDefault();
            }
        }
        // onFail fires on every error, even when the tag no longer matches and the default cover
        // was not applied.
        if (callback != null) {
            callback.onFail(null);
        }
    }
}
