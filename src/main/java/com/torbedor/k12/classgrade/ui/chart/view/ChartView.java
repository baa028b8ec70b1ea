/*
 * Abstract chart base that combines three renderers: a table renderer for the grid and axis, a
 * subclass-provided vertical renderer for the data, and a toast renderer for the tap bubble.
 * Measuring derives the padded content rect, feeds it to the table and data renderers, and reads
 * back whether the data can scroll horizontally. Touch handling turns drags into horizontal
 * offsets on the data renderer and turns short press-and-release gestures into taps. Drawing
 * paints the table first, then clips to the content rect's horizontal span before drawing data and
 * bubble.
 */
package com.torbedor.k12.classgrade.ui.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.ui.chart.render.ChartTableRender;
import com.torbedor.k12.classgrade.ui.chart.render.ChartToastRender;
import com.torbedor.k12.classgrade.ui.chart.render.VerticalRender;

public abstract class ChartView extends View {

	protected Rect mRect;

	/**
	 * One-shot request: the next measureChat scrolls the data to its right end and then clears the
	 * flag.
	 */
	protected boolean mNeedScrollToRight = false;
	
	//最小滑动距离
	protected int mTouchSlop;
	//是否可横向滚动
	protected boolean mCanScrollLR = true;
	//手指移动的坐标
	protected float mLastMotionX, mLastMotionY;
	protected float mDownMotionX, mDownMotionY;
	protected ChartTableRender mTableRender;
	protected VerticalRender mVerticalRender;
	protected ChartToastRender mToastRender;

	public ChartView(Context context) {
		super(context);
		init();
	}

	public ChartView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Table and toast renderers are created before initVerticalRender, because subclasses use
	 * mTableRender there.
	 */
	private void init() {
		mTableRender = new ChartTableRender(this);
		mToastRender = new ChartToastRender(this);
		mRect = new Rect();
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		initVerticalRender(getContext());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChat(getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mTableRender.draw(canvas);
		canvas.save();
		//显示剪切辖区
		canvas.clipRect(mRect.left, 0, mRect.right, getMeasuredHeight());
		mVerticalRender.draw(canvas);
		mToastRender.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float y = event.getY(), x = event.getX();
		float deltaX, deltaY;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = mDownMotionX = x;
				mLastMotionY = mDownMotionY = y;
				performActionDown((int) mLastMotionX, (int) mLastMotionY);
				Log.i("onTouchEvent", "ACTION_DOWN\nmTouchX = " + mLastMotionX);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mCanScrollLR) {
					// When the data fits without scrolling, the host's gesture handling is
					// switched off during the move; ACTION_UP or ACTION_CANCEL turns it back on.
					PluginRely.enableGesture(false);
				}
				deltaX = x - mLastMotionX;
				deltaY = y - mLastMotionY;
				// For a mostly horizontal move whose distance from the down point exceeds the
				// touch slop, the parent is told to stop intercepting; for example, with a slop of
				// 8, a move of (6, 6) gives about 8.49, which truncates to 8, so not yet.
				if (Math.abs(deltaX) > Math.abs(deltaY)) {
					float moveDis = (float) Math.sqrt((x - mDownMotionX) * (x - mDownMotionX) + (y - mDownMotionY) * (y - mDownMotionY));
					if (((int) moveDis) > mTouchSlop) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				// The data is shifted by the x change since the previous event, on every move,
				// even when the move is mostly vertical.
				offsetX((int) deltaX);
				mLastMotionX = x;
				mLastMotionY = y;
				Log.i("onTouchEvent", "ACTION_MOVE\nmTouchX = " + mLastMotionX + ", offset = " + (int) deltaX);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				getParent().requestDisallowInterceptTouchEvent(false);
				// A release within the touch slop of the down point counts as a tap and is
				// forwarded; longer drags only scroll.
				float cancel = (float) Math.sqrt((x - mDownMotionX) * (x - mDownMotionX) + (y - mDownMotionY) * (y - mDownMotionY));
                if (cancel <= mTouchSlop) {
                	performActionUp((int) x, (int) y);
                }
				mLastMotionX = x;
				mLastMotionY = y;
				Log.i("onTouchEvent", "ACTION_UP\nmTouchX = " + mLastMotionX);
				// ACTION_OUTSIDE shares the reset above but does not turn the host gesture back
				// on.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					PluginRely.enableGesture(true);
				}
				break;
		}
		// Always consuming the event keeps this view receiving the rest of the gesture.
		return true;
	}

	protected void offsetX(int deltaX) {
		mVerticalRender.offsetX(deltaX);
	}

	protected abstract void initVerticalRender(Context context);

	/**
	 * Before the first measure, the size is 0, so a layout is requested and onMeasure will call
	 * measureChat later; otherwise the chart is re-measured right away with its current size.
	 */
	protected void populate() {
		int width = getMeasuredWidth(), height = getMeasuredHeight();
		if ((width != 0 && height != 0)) {
			measureChat(width, height);
		} else {
			requestLayout();
		}
		invalidate();
	}

	protected void measureChat(int width, int height) {
		// The content rect is the view minus padding; for example, a width of 1080 with 30 px side
		// padding gives left 30 and right 1050.
		mRect.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
		mTableRender.measure(mRect);
		mVerticalRender.measure(mRect);
		// Scrollability is read only after the data renderer has measured against the new rect.
		mCanScrollLR = mVerticalRender.isCanScroll();
		if (mNeedScrollToRight) {
			mNeedScrollToRight = false;
			mVerticalRender.offsetToRight();
		}
	}

	protected void performActionUp(int x, int y) {
		mVerticalRender.performActionUp(x, y);
	}

	protected void performActionDown(int x, int y) {
		// Each new touch hides the bubble first; a tap can show it again through the renderer's
		// click callback.
		mToastRender.setVisibility(View.GONE);
		mVerticalRender.performActionDown(x, y);
	}

}
