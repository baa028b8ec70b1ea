/*
 * Image view that clips its picture to a circle or a rounded rectangle built from the styled
 * attributes. onSizeChanged fixes the drawing rectangle, inset by half the border so the stroke
 * stays inside the padding, and rebuilds the shape path and both bitmap shaders. onDraw paints in
 * layers: the cover colour, the optional background drawable and the default image when there is
 * no picture or while it fades in, then the picture at alpha animProgress, then the border.
 * setImageBitmap starts a 300 ms fade only when forced. resetCover and every new bitmap cancel any
 * running fade first.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.torbedor.k12.classgrade.R;

/**
 * 圆形或圆角矩形的图片（头像、照片）：没有图片时显示默认图或 cover_color 底色，可加描边；
 * 网络加载的图片淡入显示
 */
public class MultiShapeView extends CoverView {
    /**
     * Values of the shape attribute; any value other than SHAPE_CIRCLE is drawn as a rounded
     * rectangle.
     */
    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_RECT = 2;

    private int shape;
    private int borderWidth;
    private float roundRadius;

    protected Bitmap mBitmap;
    protected RectF mRcBitmap = new RectF();
    protected Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 没有图片时的底色
     */
    protected Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    boolean animating;
    /**
     * Picture opacity from 0 to 1; 1 means no fade is in progress.
     */
    float animProgress = 1f;

    private Bitmap defaultBitmap;
    private final Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shapePath = new Path();
    private Drawable bgDrawable;
    private ValueAnimator animator;

    public MultiShapeView(Context context) {
        this(context, null);
    }

    public MultiShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiShapeView, defStyleAttr, 0);
        // With no attributes the view is a rectangle with radius 0, no border, and transparent
        // border and cover colours.
        shape = a.getInt(R.styleable.MultiShapeView_shape, SHAPE_RECT);
        borderWidth = a.getDimensionPixelSize(R.styleable.MultiShapeView_border_width, 0);
        borderPaint.setColor(a.getColor(R.styleable.MultiShapeView_border_color, 0));
        mBgPaint.setColor(a.getColor(R.styleable.MultiShapeView_cover_color, 0));
        roundRadius = a.getDimension(R.styleable.MultiShapeView_round_radius, 0);
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * 画在图片下面的背景，null 清除
     */
    public void setBgDrawable(Drawable drawable) {
        bgDrawable = drawable;
        invalidate();
    }

    @Override
    public void setImageDefault(Bitmap bmp) {
        defaultBitmap = bmp;
        // The shader is rebuilt from the current rectangle; before the first size it stays null
        // and onSizeChanged builds it.
        updateShader(defaultPaint, defaultBitmap);
        invalidate();
    }

    @Override
    public void setCoverDefault() {
        resetCover();
    }

    @Override
    public void resetCover() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        mBitmap = null;
        mBitmapPaint.setShader(null);
        animProgress = 1f;
        invalidate();
    }

    /**
     * @param forced 为 true（从网络加载）时图片淡入
     */
    @Override
    public void setImageBitmap(Bitmap bitmap, boolean forced) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        mBitmap = bitmap;
        updateShader(mBitmapPaint, mBitmap);
        if (forced && bitmap != null) {
            animProgress = 0f;
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(300);
            // The update and end listeners receive this view; they are separate classes that work
            // on the package-visible fields.
            animator.addUpdateListener(new MultiShapeUpdateListener(this));
            animator.addListener(new MultiShapeAnimatorListener(this));
            animator.start();
        } else {
            animProgress = 1f;
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = borderWidth / 2f;
        mRcBitmap.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                w - getPaddingRight() - inset, h - getPaddingBottom() - inset);
        shapePath.reset();
        if (shape == SHAPE_CIRCLE) {
            // The circle uses the smaller side, so a non-square view shows a centred circle with
            // empty space on the longer axis.
            float radius = Math.min(mRcBitmap.width(), mRcBitmap.height()) / 2f;
            shapePath.addCircle(mRcBitmap.centerX(), mRcBitmap.centerY(), radius, Path.Direction.CW);
        } else {
            shapePath.addRoundRect(mRcBitmap, roundRadius, roundRadius, Path.Direction.CW);
        }
        // Shaders set before the view had a size were left null, so both are built again now that
        // the rectangle is known.
        updateShader(mBitmapPaint, mBitmap);
        updateShader(defaultPaint, defaultBitmap);
    }

    /**
     * 图片按中心裁剪铺满形状
     */
    private void updateShader(Paint paint, Bitmap bitmap) {
        // A null or recycled bitmap, or a rectangle not yet sized, clears the shader, which onDraw
        // then treats as no picture.
        if (bitmap == null || bitmap.isRecycled() || mRcBitmap.isEmpty()) {
            paint.setShader(null);
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger scale covers the shape and the centring crops the overflow. For a 100x100
        // rectangle and a 200x100 bitmap: scale = max(0.5, 1) = 1, x offset = 50 - 100 = -50, so
        // 50 px are cut from each side.
        float scale = Math.max(mRcBitmap.width() / bitmap.getWidth(), mRcBitmap.height() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(mRcBitmap.centerX() - bitmap.getWidth() * scale / 2f,
                mRcBitmap.centerY() - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRcBitmap.isEmpty()) {
            return;
        }
        boolean hasBitmap = mBitmapPaint.getShader() != null;
        // The layers under the picture are drawn during a fade too, so the picture blends in over
        // the default instead of over nothing.
        if (!hasBitmap || animProgress < 1f) {
            canvas.drawPath(shapePath, mBgPaint);
            if (bgDrawable != null) {
                bgDrawable.setBounds((int) mRcBitmap.left, (int) mRcBitmap.top, (int) mRcBitmap.right, (int) mRcBitmap.bottom);
                bgDrawable.draw(canvas);
            }
            if (defaultPaint.getShader() != null) {
                canvas.drawPath(shapePath, defaultPaint);
            }
        }
        if (hasBitmap) {
            // The paint's alpha is set on every draw, so it follows animProgress as the fade moves
            // from 0 to 255.
            mBitmapPaint.setAlpha((int) (255 * animProgress));
            canvas.drawPath(shapePath, mBitmapPaint);
        }
        if (borderWidth > 0) {
            canvas.drawPath(shapePath, borderPaint);
        }
    }
}
