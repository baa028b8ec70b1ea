package com.torbedor.k12.classgrade.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.torbedor.k12.classgrade.api.ViewRecycler;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：当前项显示在中间两条线之间，拖动或甩动后停在最近的一项上
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int JUSTIFY_DURATION = 300;

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem;
    /**
     * 内容相对当前项的偏移（像素），正数表示往下拖、露出前面的项
     */
    private int scrollingOffset;

    private final LinearLayout itemsLayout;
    private int firstItem;
    private final ViewRecycler recycle = new ViewRecycler(this);

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private Scroller scroller;
    private int lastScrollY;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        itemsLayout.removeAllViews();
        recycle.clearAll();
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * 这个滚轮首尾不相接
     */
    public boolean isCyclic() {
        return false;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 选中第 index 项；超出范围时不变。animated 时滚过去，滚动中经过的每一项都会通知监听
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int itemHeight = getItemHeight();
        if (animated && itemHeight > 0) {
            scroller.forceFinished(true);
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, (currentItem - index) * itemHeight - scrollingOffset, JUSTIFY_DURATION);
            invalidate();
            return;
        }
        int old = currentItem;
        currentItem = index;
        scrollingOffset = 0;
        buildItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    /**
     * 第 index 项当前的视图，不在显示范围内时为 null
     */
    public View getIndexView(int index) {
        int child = index - firstItem;
        if (child < 0 || child >= itemsLayout.getChildCount()) {
            return null;
        }
        return itemsLayout.getChildAt(child);
    }

    private int getItemHeight() {
        if (itemsLayout.getChildCount() == 0) {
            buildItems();
        }
        if (itemsLayout.getChildCount() == 0) {
            return 0;
        }
        View item = itemsLayout.getChildAt(0);
        ViewGroup.LayoutParams lp = item.getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : item.getMeasuredHeight();
    }

    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        int offset = scrollingOffset + delta;
        int pos = currentItem - offset / itemHeight;
        pos = Math.max(0, Math.min(count - 1, pos));
        offset -= (currentItem - pos) * itemHeight;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        }
        // 首尾不能再往外拖
        if ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0)) {
            offset = 0;
            scroller.forceFinished(true);
        }
        scrollingOffset = offset;
        invalidate();
    }

    /**
     * 停在离中间最近的一项上
     */
    private void justify() {
        int itemHeight = getItemHeight();
        if (itemHeight <= 0 || scrollingOffset == 0) {
            return;
        }
        int distance;
        if (scrollingOffset > itemHeight / 2) {
            distance = itemHeight - scrollingOffset;
        } else if (scrollingOffset < -itemHeight / 2) {
            distance = -itemHeight - scrollingOffset;
        } else {
            distance = -scrollingOffset;
        }
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0 && viewAdapter != null) {
                doScroll(delta);
            }
            if (scroller.isFinished()) {
                justify();
            } else {
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        int action = event.getActionMasked();
        if (!gestureDetector.onTouchEvent(event)
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    /**
     * 让子视图覆盖当前项上下各半屏（多一项给滚动中露出的部分），当前项设为选中样式
     */
    private void buildItems() {
        if (viewAdapter == null) {
            return;
        }
        int first = currentItem - VISIBLE_ITEMS / 2 - 1;
        ItemsRange range = new ItemsRange(first, VISIBLE_ITEMS + 2);
        firstItem = recycle.recycleItems(itemsLayout, firstItem, range);
        if (itemsLayout.getChildCount() == 0) {
            firstItem = first;
        }
        while (firstItem > range.getFirst()) {
            firstItem--;
            itemsLayout.addView(createItem(firstItem), 0);
        }
        for (int i = firstItem + itemsLayout.getChildCount(); i <= range.getLast(); i++) {
            itemsLayout.addView(createItem(i));
        }
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            viewAdapter.setItemSelected(itemsLayout.getChildAt(i), firstItem + i == currentItem);
        }
        int width = Math.max(getWidth(), getMeasuredWidth());
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    private View createItem(int index) {
        if (index >= 0 && index < viewAdapter.getItemsCount()) {
            return viewAdapter.getItem(index, recycle.getItem(), itemsLayout);
        }
        return viewAdapter.getEmptyItem(recycle.getEmptyItem(), itemsLayout);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, getMeasuredHeight());
        buildItems();
        int height = getItemHeight() * VISIBLE_ITEMS;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildItems();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return;
        }
        buildItems();
        int centerTop = (getHeight() - itemHeight) / 2;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.translate(0, centerTop - (currentItem - firstItem) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }
}
