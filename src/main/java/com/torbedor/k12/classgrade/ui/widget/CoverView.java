/*
 * Base view for covers that declares the cover and image hooks as methods which do nothing here.
 * Subclasses override whichever ones they need.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class CoverView extends View {

    public CoverView(Context context) {
        super(context);
    }

    public CoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCoverDefault() {

    }

    public void resetCover() {

    }

    public void setImageDefault(BitmapDrawable resourceId) {

    }

    public void setImageDefault(Bitmap bmp) {

    }

    /**
     * The one-argument form always passes forced as false, so overriding only the two-argument
     * form changes both entry points.
     */
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, false);
    }

    public void setImageBitmap(Bitmap bitmap, boolean forced) {

    }
}
