/*
 * ViewGroup that lays out one child per adapter item in rows, moving to a new row when the next
 * child would pass the inner width. Children come from the adapter in bindViews, which reuses the
 * child at each position as the convertView. It runs again whenever the adapter reports a change
 * through the registered observer. onMeasure and onLayout use the same wrapping rule, so the
 * measured height matches the rows actually laid out. Spacing is added only between items, never
 * at row edges.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 按适配器的项从左到右排列、排满一行换行的布局
 */
public class CustomGridLayout extends ViewGroup {
    private int hSpacing;
    private int vSpacing;
    private BaseAdapter adapter;

    /**
     * Both a change and an invalidation rebuild the children from the adapter's current data.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }

        @Override
        public void onInvalidated() {
            bindViews();
        }
    };

    public CustomGridLayout(Context context) {
        super(context);
    }

    public CustomGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 同一行相邻两项的间距（像素）
     */
    public void setHSpacingPX(int spacing) {
        hSpacing = spacing;
        requestLayout();
    }

    /**
     * 相邻两行的间距（像素）
     */
    public void setVerticalSpacing(int spacing) {
        vSpacing = spacing;
        requestLayout();
    }

    public void setAdapter(BaseAdapter adapter) {
        // The observer is moved from the old adapter to the new one, so a replaced adapter no
        // longer triggers rebinds.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindViews();
    }

    private void bindViews() {
        // A null adapter gives count 0, which removes every child.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = adapter.getView(i, old, this);
            // When the adapter returns a different view, the old child at this position is
            // replaced; when it returns the same view, the child stays in place.
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(view, i);
            }
        }
        // Children left over from a longer previous list are dropped from the end.
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
        requestLayout();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, everything fits on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A row always takes its first child, even when that child alone is wider than the
            // limit. With limit 300, hSpacing 10 and children 100 wide: x reaches 100, then 210,
            // and the third child would need 320, so it starts a new row.
            if (x > 0 && x + hSpacing + w > maxWidth) {
                height += rowHeight + vSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += (x > 0 ? hSpacing : 0) + w;
            usedWidth = Math.max(usedWidth, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row's height is added here, because the loop adds a row's height only when a
        // later child wraps.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // An exact width is kept as given; otherwise the widest row plus padding is reported, and
        // resolveSize applies an AT_MOST cap.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            // x already includes the spacing after the previous child, so this matches onMeasure's
            // test x + hSpacing + w > maxWidth when the width is exact.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + vSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + hSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
