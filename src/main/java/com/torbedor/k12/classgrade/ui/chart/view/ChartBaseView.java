/*
 * Abstract base view for line and bar charts. The constructors create the axis renderer, tooltip
 * and bounds, then let the subclass build `chart` in `initChart`. Each measure pass turns the
 * padded view size into `bounds` and measures the axis and chart against it. Drawing paints the
 * axes first, then the chart and tooltip clipped to the bounds' horizontal span. Touch handling
 * feeds horizontal drags to `chart.offsetX` and treats a release within touch slop as a tap.
 * Subclasses call `refresh` after data changes; setting `pendingOffsetToRight` first scrolls the
 * chart to its right end on the next layout.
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
import com.torbedor.k12.classgrade.ui.chart.graph.AxisRenderer;
import com.torbedor.k12.classgrade.ui.chart.graph.BaseChart;
import com.torbedor.k12.classgrade.ui.chart.graph.Tooltip;

/**
 * <pre>
 *      desc   : 自定义折线图、柱形图基类
 * </pre>
 */
public abstract class ChartBaseView extends View {

	// 事件相关
	private int touchSlop;
	/**
	 * Position of the previous event, used to compute the per-event step.
	 */
	private float touchX;
	private float touchY;

	/**
	 * Position of ACTION_DOWN, used to measure the total drag for slop checks.
	 */
	private float downX;
	private float downY;

	protected AxisRenderer axisRenderer;
	protected BaseChart chart;
	protected Tooltip tooltip;

	/**
	 * 刷新之后是否需要移动至最右端
	 */
	protected boolean pendingOffsetToRight = false;

	/**
	 * 是否可滑动
	 */
	private boolean canScroll = true;

	protected Rect bounds;

	public ChartBaseView(Context context) {
		super(context);
		initViews();
	}

	public ChartBaseView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ChartBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		axisRenderer = new AxisRenderer(this);
		tooltip = new Tooltip(this);
		bounds = new Rect();

		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();

		// This runs inside the superclass constructor, before subclass field initializers. `chart`
		// must be assigned here, since measure, draw and touch all dereference it.
		initChart();
	}

	protected abstract void initChart();

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Runs on every measure pass, so `bounds` and `canScroll` follow size and padding changes.
		layoutChart(getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		axisRenderer.draw(canvas);

		canvas.save();
		// The clip covers full height but only the padded horizontal span, so scrolled chart
		// content is hidden past the left and right padding.
		canvas.clipRect(bounds.left, 0, bounds.right, getMeasuredHeight());
		chart.draw(canvas);
		tooltip.draw(canvas);
		canvas.restore();
	}

	/**
	 * 处理图表的点击与横向拖动
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float y = event.getY();
		float x = event.getX();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchX = downX = x;
				touchY = downY = y;

				tooltip.setVisibility(View.GONE);
				chart.performActionDown((int) x, (int) y);
				Log.i("onTouchEvent", "ACTION_DOWN\n" + "mTouchX = " + touchX);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!canScroll) {//不滑动时, 外层Segment不滑动
					PluginRely.enableGesture(false);
				}
				// Calculate the distance moved
				double dragDistance = Math.sqrt(((x - downX) * (x - downX)) + ((y - downY) * (y - downY)));
				// Compares only the step since the last event. For example, 10 px right and 3 px
				// down counts as horizontal.
				boolean isLithXMove = Math.abs(x - touchX) > Math.abs(y - touchY);// 横向速度大于纵向速度, 响应左右滑动
				if (isLithXMove) {
					// The slop check uses total distance from the down point. Once passed, the
					// parent stops intercepting until up or cancel resets it.
					if ((int) dragDistance > touchSlop) {
						// Disallow the parent to intercept touch events.
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				// Applied on every move, before the slop is crossed. For example, touchX 100 to x
				// 112 calls offsetX(12).
				int isFiredOffset = (int) (x - touchX);
				chart.offsetX(isFiredOffset);

				touchX = x;
				touchY = y;
				Log.i("onTouchEvent", "ACTION_MOVE\n" + "mTouchX = " + touchX + ", offset = " + (int) (x - touchX));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				getParent().requestDisallowInterceptTouchEvent(false);

				double distance = Math.sqrt(((x - downX) * (x - downX)) + ((y - downY) * (y - downY)));

				// 滑动距离不足, 视为点击事件
				if (distance <= touchSlop) {
					chart.performActionUp((int) x, (int) y);
				}

				touchX = x;
				touchY = y;
				Log.i("onTouchEvent", "ACTION_UP\n" + "mTouchX = " + touchX);
				// Outer gestures are turned back on for UP and CANCEL, not for OUTSIDE.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					PluginRely.enableGesture(true);
				}
				break;
			default:
				break;
		}

		return true;
	}

	/**
	 * If the view is unmeasured (zero width or height), layout is requested so onMeasure runs
	 * layoutChart later. Otherwise the chart is laid out now. It is redrawn either way.
	 */
	protected final void refresh() {
		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();
		if (width != 0 && height != 0) {
			layoutChart(width, height);
		} else {
			requestLayout();
		}
		invalidate();
	}

	private void layoutChart(int width, int height) {
		// With width 400 and left/right padding 20/30, the bounds span x from 20 to 370.
		bounds.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
		axisRenderer.measure(bounds);
		chart.measure(bounds);
		canScroll = chart.isCanScroll();
		// The flag is cleared so the jump to the right end happens once per request.
		if (pendingOffsetToRight) {
			pendingOffsetToRight = false;
			chart.offsetToRight();
		}
	}

}
