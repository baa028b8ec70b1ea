/*
 * Image view that extends MultiShapeView and keeps its height a fixed ratio of its measured width.
 * A flag lets it skip the parent's drawing, and pressing it tints both of its paints.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;

import com.torbedor.k12.classgrade.R;

public class AdapterImageView extends MultiShapeView {
	/**
	 * The ratio is stored as a height and width pair: 190 by 456 unless setWH is given nonzero
	 * values.
	 */
	private int		mHeight;
	private int		mWidth;
	private boolean needAnimation = true;

	public AdapterImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mHeight = 190;
		mWidth = 456;
	}

	public AdapterImageView(Context context) {
		this(context, null);
	}

	public AdapterImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * A zero in either argument restores the 456 by 190 default, which keeps mWidth from being
	 * zero in the division in onMeasure. requestLayout makes the new ratio take effect.
	 */
	public void setWH(int width, int height) {
		if (width == 0 || height == 0) {
			init();
		} else {
			mWidth = width;
			mHeight = height;
		}
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With the flag off, only the current bitmap is drawn into mRcBitmap, and nothing is drawn
		// while mBitmap is null.
		if (needAnimation){
			super.onDraw(canvas);
		}else{
			if (mBitmap != null){
				canvas.drawBitmap(mBitmap, null, mRcBitmap, null);
			}
		}
	}

	public void setNeedAnimation(boolean needAnimation) {
		this.needAnimation = needAnimation;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is ignored. A width of 912 with the default ratio gives a height of 190
		// * 912 / 456 = 380.
		int w = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(w, mHeight * w / mWidth);
	}

	@Override
	public void resetCover() {
		mBitmap = null;
		invalidate();
		super.resetCover();
	}

	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		if (pressed) {
			mBitmapPaint.setColorFilter(new PorterDuffColorFilter(getResources()
					.getColor(R.color.item_book_pressed_color),
					PorterDuff.Mode.SRC_ATOP));
			mBgPaint.setColorFilter(new PorterDuffColorFilter(getResources()
					.getColor(R.color.item_book_pressed_color),
					PorterDuff.Mode.SRC_ATOP));
		} else {
			mBitmapPaint.setColorFilter(null);
			mBgPaint.setColorFilter(null);
		}
		invalidate();
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

}
