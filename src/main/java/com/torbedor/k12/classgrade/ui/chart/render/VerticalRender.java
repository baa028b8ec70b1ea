/*
 * Turns labeled values into one on-screen point per label and handles horizontal scrolling and
 * taps over them. measure places points at fixed spacing and scales each value between the top and
 * bottom line values, then reapplies the scroll offset clamped to the new limits. offsetX moves
 * every point in place and reports the shift to the scroll listener. performActionUp passes the
 * first point accepted by the subclass's isItemSelect, with its data, to the click listener.
 */
package com.torbedor.k12.classgrade.ui.chart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.k12.classgrade.model.bean.DataMap;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 根据设定的最大值和最小值,计算各数据点的位置
 */
public abstract class VerticalRender extends ChartRender {
    protected Rect mRect;
    protected int mTopLineValue;            // 线上的最大值
    protected int mBottomLineValue;         // 线上的最小值
    /**
     * Point spacing is the rect width over this plus one, so 7 gives width / 8.
     */
    protected int mShowCount = 7;   // 一个页面显示条目数量
    protected LinkedHashMap<String, Point> mPointMap = new LinkedHashMap<>();   // 用于绘制和点击
    protected int mOffset = 0;              // 当前水平偏移量
    protected int mLimitMinOffset;          // 向左滑动，最多可以向左多滑动的距离-0
    protected int mLimitMaxOffset;          // 向右滑动，最多可以向右多滑动的距离-0(始终为可以滑动到左侧正起点的0)
    protected OnClickItemListener mOnClickItemListener;
    protected OnScrollListener mScrollListener;
    protected List<DataMap> mValueMap;

    public VerticalRender(View view) {
        super(view);
    }

    @Override
    protected void init(Context context) {
        mRect = new Rect();
    }

    public void setData(int topLineValue, int bottomLineValue, List<DataMap> list) {
        this.mTopLineValue = topLineValue;
        this.mBottomLineValue = bottomLineValue;
        this.mValueMap = list;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.mOnClickItemListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.mScrollListener = listener;
    }

    /**
     * 偏移横坐标，偏移量限制在[mLimitMinOffset, mLimitMaxOffset]之内
     */
    public void offsetX(int offsetX) {
        if (mPointMap == null || mPointMap.size() == 0) return;
        // With an offset of -250, a limit of -300 and a delta of -100, the result would be -350,
        // so the delta becomes -50. A fully clamped shift returns below with no listener call or
        // redraw.
        offsetX = (mOffset + offsetX < mLimitMinOffset) ? mLimitMinOffset - mOffset : ((mOffset + offsetX > mLimitMaxOffset) ? mLimitMaxOffset - mOffset : offsetX);
        if (offsetX == 0) return;

        doOffsetX(offsetX);
        mOffset += offsetX;
    }

    public void reset() {
        mOffset = 0;
        measureInitialPosition();
        mView.invalidate();
    }

    /**
     * True only when both limits are zero, meaning every point fits and offsetX has no range to
     * move in.
     */
    public boolean isCanScroll() {
        return mLimitMinOffset == 0 && mLimitMaxOffset == 0;
    }

    /**
     * The limit is passed as a delta. The offset is never above 0, so offset plus limit is at most
     * the limit, and the clamp lands exactly on mLimitMinOffset.
     */
    public void offsetToRight() {
        offsetX(mLimitMinOffset);
    }

    protected void doOffsetX(int offsetX) {
        Collection<Point> pointCollection = mPointMap.values();
        for (Point p : pointCollection) {
            p.set(p.x + offsetX, p.y);
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollChart(offsetX, 0);
        }
        mView.invalidate();
    }

    protected void measureInitialPosition() {
        mPointMap.clear();
        int lastX = 0;

        int releasePaddingWidth = mRect.width() / (mShowCount + 1);
        if (mValueMap != null && mValueMap.size() > 0) {
            int i = 1;
            for (DataMap map : mValueMap) {
                String text = map.text;
                float res = map.res;
                // Empty labels use up no index. A repeated label replaces the earlier point but
                // keeps its place in the map order, while the index still advances.
                if (TextUtils.isEmpty(text)) continue;
                Point p = new Point();
                p.x = mRect.left + i * releasePaddingWidth;
                if (map.res == 0) {
                    p.y = mRect.bottom;
                } else {
                    // res is a float, so the scaling happens in float before rounding. With a top
                    // value of 100, a bottom of 0, a rect top of 0, a height of 500 and a res of
                    // 40, the result is 500 * 60 / 100 = 300.
                    p.y = Math.round(mRect.top + mRect.height() * (mTopLineValue - res) / (mTopLineValue - mBottomLineValue));
                }
                mPointMap.put(text, p);
                lastX = p.x;
                i++;
            }
        }

        // Ten points at spacing 100 from left 0, with right at 800, put the last x at 1000, so the
        // limit is 700 - 1000 = -300.
        mLimitMinOffset = lastX <= (mRect.right - releasePaddingWidth) ? 0 : mRect.right - releasePaddingWidth - lastX;
        mLimitMaxOffset = 0;
    }

    public boolean performActionUp(int x, int y) {
        if (mOnClickItemListener == null || mPointMap.size() == 0 || mValueMap.size() == 0)
            return false;
        // 只处理第一个被点中的点
        Set<String> keys = mPointMap.keySet();
        for (String key : keys) {
            Point p = mPointMap.get(key);
            // Only the first hit in insertion order counts. If its data lookup fails, the method
            // returns false without trying later points.
            if (isItemSelect(x, y, p)) {
                DataMap map = this.getSelectDataMap(key);
                if (map != null) {
                    mOnClickItemListener.onClickItem(mView, p, map);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    public boolean performActionDown(int x, int y) {
        return false;
    }

    protected DataMap getSelectDataMap(String key) {
        for (DataMap map : mValueMap) {
            if (map.text != null && map.text.equals(key)) {
                return map;
            }
        }
        return null;
    }

    @Override
    public void measure(Rect clipRect) {
        mRect.set(clipRect);
        measureInitialPosition();
        // Replays the saved offset, clamped, on the newly built points, so a re-measure keeps the
        // scroll position as far as the new limits allow.
        mOffset = Math.max(mLimitMinOffset, Math.min(mLimitMaxOffset, mOffset));
        if (mOffset != 0) {
            doOffsetX(mOffset);
        }
    }

    @Override
    public abstract void draw(Canvas canvas);

    /**
     * 点击是否点中了某一项
     */
    protected abstract boolean isItemSelect(int x, int y, Point p);


}
