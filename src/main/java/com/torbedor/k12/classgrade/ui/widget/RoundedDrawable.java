/*
 * Drawable that stretches a bitmap to fill its bounds and draws it as a rounded rectangle through
 * a BitmapShader. The shader matrix is rebuilt both when the bitmap changes and when the bounds
 * change, so the call order does not matter. The bitmap is scaled separately on each axis, so it
 * is distorted if its aspect ratio differs from the bounds.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 把位图拉伸铺满边界、画成圆角矩形的Drawable
 */
public class RoundedDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();
    private Bitmap bitmap;
    private BitmapShader shader;
    private float cornerRadius;

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidateSelf();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null bitmap drops the shader, and draw then paints nothing.
        shader = bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        updateMatrix();
        invalidateSelf();
    }

    public Bitmap getSourceBitmap() {
        return bitmap;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds);
        updateMatrix();
    }

    private void updateMatrix() {
        // Before bounds are set the rectangle is empty, so the scale is 0 until onBoundsChange
        // calls this again.
        if (shader == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        // Each axis is scaled separately: 200x100 bounds over a 50x50 bitmap give scale 4 by 2.
        matrix.setScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        matrix.postTranslate(rect.left, rect.top);
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        // A bitmap recycled after it was set is skipped rather than drawn.
        if (shader == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
