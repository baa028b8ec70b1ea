/*
 * Image-load listener for a plain ImageView. It shows the bitmap, or the placeholder on error,
 * only when the view's String tag equals the result's cache key, so late results for a reused view
 * are dropped.
 */
package com.torbedor.k12.classgrade.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.base.ErrorVolley;

final class TagImageListener implements ImageListener {
    private ImageView imageView;
    private Drawable placeholder;

    TagImageListener(ImageView imageView, Drawable placeholder) {
        this.imageView = imageView;
        this.placeholder = placeholder;
    }


    @Override
    public final void onResponse(ImageContainer response, boolean isImmeidate) {
        Object tag = imageView.getTag();
        if (tag != null && tag instanceof String) {
            String key = (String) tag;
            // A null or recycled bitmap leaves the view as it was.
            if (response.mBitmap != null && !response.mBitmap.isRecycled()
                    && response.mCacheKey.equals(key)) {
                imageView.setImageBitmap(response.mBitmap);
            }
        }
    }

    @Override
    public final void onErrorResponse(ErrorVolley error) {
        Object tag = imageView.getTag();
        if (tag != null && tag instanceof String) {
            String key = (String) tag;
            // An error whose key does not match the tag is ignored, and no placeholder is set.
            if (error != null && error.mCacheKey.equals(key)) {
                imageView.setImageDrawable(placeholder);
            }
        }
    }
}
