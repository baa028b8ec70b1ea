/*
 * Passes list scroll events on to an optional delegate and asks for more data when the user nears
 * the end. It then shows or clears the pinned section header for the first visible row, and
 * reports a section index to an optional listener. It reads and sets the list's shared fields: the
 * loading and no-more-data flags, the pinned section and its translateY.
 */
package com.torbedor.k12.classgrade.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * 分组列表的滚动监听器
 */
final class PinnedSectionScrollListener implements AbsListView.OnScrollListener {

    private PinnedSectionListView pinnedListView;

    PinnedSectionScrollListener(PinnedSectionListView pinnedListView) {
        this.pinnedListView = pinnedListView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (pinnedListView.delegateScrollListener != null)
            pinnedListView.delegateScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pinnedListView.delegateScrollListener != null)
            pinnedListView.delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);

        //加载更多
        if (pinnedListView.loadMoreListener != null && pinnedListView.getAdapter() != null
                && !pinnedListView.loadingMore && !pinnedListView
                .noMoreData) {
            int lastVisibleItemPosition = pinnedListView.getLastVisiblePosition();
            //滑动到最后5个Item时触发加载更多
            if (lastVisibleItemPosition >= pinnedListView.getAdapter().getCount() - 1 - 5) {
                pinnedListView.setLoadingMore(true);
                pinnedListView.setLoadMorePosition(lastVisibleItemPosition);
                pinnedListView.loadMoreListener.onLoadMore();
            }
        }

        final ListAdapter adapter = pinnedListView.getAdapter();
        // With no visible children, getChildAt(0) below would have nothing to return, so the
        // method stops here.
        if (adapter == null || visibleItemCount == 0)
            return;
        if (PinnedSectionListView.isItemViewTypePinned(adapter, adapter.getItemViewType(firstVisibleItem)))
        //for the Pinned Situation
        {
            final View firstChild = pinnedListView.getChildAt(0);
            //滑动到顶部的时候, 去除PinnedHeader
            if (firstChild.getTop() == pinnedListView.getPaddingTop()) {
                pinnedListView.clearPinnedHeader();
            } else {
                //显示当前Item作为PinnedHeader
                pinnedListView.showPinnedHeader(firstVisibleItem, firstVisibleItem, visibleItemCount);
            }
        } else {
            // A negative result means the first visible row belongs to no section, so the header
            // is cleared.
            final int section = pinnedListView.findSectionPosition(
                    //第一个可见的Item的位置
                    firstVisibleItem);
            if (section >= 0) {
                //显示当前分组的PinnedHeader
                pinnedListView.showPinnedHeader(section, firstVisibleItem, visibleItemCount);
            } else {
                pinnedListView.clearPinnedHeader();
            }
        }

        // The section is only reported while a pinned section exists.
        if (pinnedListView.sectionChangeListener != null) {
            if (pinnedListView.pinnedSection != null) {
                // A translateY beyond 37.5 picks firstVisibleItem + 1, but only when
                // firstVisibleItem is above 1, otherwise 0. For example, first 3 with translateY
                // -40 gives 4, first 1 gives 0, and translateY 10 keeps 3.
                boolean visibale = Math.abs(pinnedListView.translateY) > 37.5f;
                int section = visibale
                        ? (((firstVisibleItem - 1) > 0) ? (firstVisibleItem + 1) : 0)
                        : firstVisibleItem;
                pinnedListView.sectionChangeListener.onSectionChange(section);
            }
        }
    }
}
