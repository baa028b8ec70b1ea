package com.torbedor.k12.classgrade.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加头部、尾部并在滑到末尾附近时加载更多的RecyclerView。
 * setAdapter 传入的适配器被包一层，getAdapter 返回包装后的适配器，位置包含头部和尾部。
 */
public class SuperRecycleView extends RecyclerView {
    /**
     * 距最后一项还有这么多项时就加载更多
     */
    private static final int LOAD_MORE_AHEAD = 5;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private HeaderFooterAdapter mWrapAdapter;

    private LoadMoreListener mLoadMoreListener;
    private boolean mLoadingMore;
    private boolean mNoMoreData;

    private Paint mBgPaint;
    private boolean mDrawBg;

    public SuperRecycleView(Context context) {
        super(context);
    }

    public SuperRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyItemInserted(mHeaderViews.size() - 1);
        }
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyItemInserted(mWrapAdapter.getItemCount() - 1);
        }
    }

    public int getFooterCount() {
        return mFooterViews.size();
    }

    public int getFooterAndHeadCount() {
        return mHeaderViews.size() + mFooterViews.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.release();
        }
        mWrapAdapter = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        applyFullSpan(getLayoutManager());
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        applyFullSpan(layout);
    }

    /**
     * 网格布局下头部和尾部占满一整行
     */
    private void applyFullSpan(LayoutManager layout) {
        if (!(layout instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) layout;
        final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
        if (inner instanceof FullSpanLookup) {
            return;
        }
        grid.setSpanSizeLookup(new FullSpanLookup(grid, inner));
    }

    private final class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup inner;

        FullSpanLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup inner) {
            this.grid = grid;
            this.inner = inner;
        }

        @Override
        public int getSpanSize(int position) {
            if (mWrapAdapter == null) {
                return inner.getSpanSize(position);
            }
            if (mWrapAdapter.isHeaderOrFooter(position)) {
                return grid.getSpanCount();
            }
            return inner.getSpanSize(position - mHeaderViews.size());
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    public void setIsNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
    }

    public boolean isNoMoreData() {
        return mNoMoreData;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // 只在真的滑动（布局时dx、dy都是0）、已有数据、没在加载、还有更多时，滑到最后5项以内才加载下一页
        if ((dx == 0 && dy == 0) || mLoadMoreListener == null || mWrapAdapter == null || mLoadingMore || mNoMoreData
                || mWrapAdapter.getInnerCount() == 0) {
            return;
        }
        if (getLastVisiblePosition() >= mWrapAdapter.getItemCount() - 1 - LOAD_MORE_AHEAD) {
            // 先置为加载中，避免加载期间再次触发
            setLoadingMore(true);
            mLoadMoreListener.onLoadMore();
        }
    }

    public int getFirstVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        return getChildCount() == 0 ? NO_POSITION : getChildLayoutPosition(getChildAt(0));
    }

    public int getLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        return getChildCount() == 0 ? NO_POSITION : getChildLayoutPosition(getChildAt(getChildCount() - 1));
    }

    /**
     * 内容下方的空白区域用这个颜色填充
     */
    public void setBgPaintColor(int color) {
        if (mBgPaint == null) {
            mBgPaint = new Paint();
        }
        mBgPaint.setColor(color);
        mDrawBg = true;
        setWillNotDraw(false);
        invalidate();
    }

    public void resetBgColor() {
        mDrawBg = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        if (mDrawBg) {
            int top = 0;
            for (int i = 0; i < getChildCount(); i++) {
                top = Math.max(top, getChildAt(i).getBottom());
            }
            if (top < getHeight()) {
                c.drawRect(0, top, getWidth(), getHeight(), mBgPaint);
            }
        }
    }

    private static final class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 把头部、内容、尾部按顺序拼成一个适配器；内容适配器的变化按头部数量偏移后转发
     */
    private final class HeaderFooterAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

        private final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + mHeaderViews.size() + i, toPosition + mHeaderViews.size() + i);
                }
            }
        };

        HeaderFooterAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        int getInnerCount() {
            return inner.getItemCount();
        }

        boolean isHeaderOrFooter(int position) {
            return position < mHeaderViews.size() || position >= mHeaderViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + inner.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = mHeaderViews.size();
            if (position < headers) {
                return TYPE_HEADER + position;
            }
            int innerCount = inner.getItemCount();
            if (position >= headers + innerCount) {
                return TYPE_FOOTER + position - headers - innerCount;
            }
            return inner.getItemViewType(position - headers);
        }

        @Override
        public long getItemId(int position) {
            if (isHeaderOrFooter(position)) {
                return NO_ID;
            }
            return inner.getItemId(position - mHeaderViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fixed = null;
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
                fixed = mHeaderViews.get(viewType - TYPE_HEADER);
            } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
                fixed = mFooterViews.get(viewType - TYPE_FOOTER);
            }
            if (fixed == null) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            if (fixed.getParent() instanceof ViewGroup) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            if (!(fixed.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                int height = fixed.getLayoutParams() == null ? ViewGroup.LayoutParams.WRAP_CONTENT : fixed.getLayoutParams().height;
                fixed.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            return new FixedViewHolder(fixed);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onBindViewHolder(holder, position - mHeaderViews.size());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onBindViewHolder(holder, position - mHeaderViews.size(), payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onViewRecycled(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
