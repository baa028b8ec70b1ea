/*
 * Unit-tests two list widgets inside a bare Robolectric activity, with every view sized to 480 by
 * 800 pixels and laid out by hand. For SuperRecycleView it checks when the load-more listener
 * fires while scrolling, with the loading and no-more-data flags in play, and how the header and
 * footer are counted and span the grid. For PinnedSectionListView it checks which section title is
 * pinned for a given top row, the push-up offset when the next title arrives and load-more near
 * the end. Rows and Sections are fixed-height adapters, so scroll offsets translate directly into
 * row positions.
 */
package com.torbedor.k12.classgrade.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Load-more firing and header/footer positions of SuperRecycleView; the pinned header of PinnedSectionListView. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreListsTest {
    private Activity activity;
    private FrameLayout root;
    /**
     * Counts load-more callbacks across every list created in a test.
     */
    private int loads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        root = new FrameLayout(activity);
        // Gives the content a fixed 480 by 800 size so the row math holds without a real screen.
        activity.setContentView(root, new ViewGroup.LayoutParams(480, 800));
    }

    /**
     * Measures and lays out exactly 480 by 800, then runs posted work so scroll listeners and
     * pinned-header updates have run before assertions.
     */
    private void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Rows carry RecyclerView layout params, so they can serve as items, headers or footers alike.
     */
    private static TextView row(ViewGroup parent, int height) {
        TextView tv = new TextView(parent.getContext());
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return tv;
    }

    static final class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Left mutable so a test can grow or shrink the data and then notify.
         */
        int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(row(parent, 100)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /**
     * Wraps the rows with a 100-pixel header and footer, so the list holds count + 2 items, each
     * 100 pixels tall, and eight fit on screen.
     */
    private SuperRecycleView list(Rows rows) {
        SuperRecycleView rv = new SuperRecycleView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.addHeaderView(row(root, 100));
        rv.addFooterView(row(root, 100));
        rv.setAdapter(rows);
        rv.setLoadMoreListener(new SuperRecycleView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        root.addView(rv, new FrameLayout.LayoutParams(480, 800));
        layout(rv);
        return rv;
    }

    @Test
    public void loadMoreFiresOnceNearTheEndAndNotWhileLoadingOrOutOfData() {
        // Two rows plus header and footer fit on screen, so the first layout fires nothing.
        list(new Rows(2));
        assertEquals("the first layout of a short list is no scroll", 0, loads);
        Rows rows = new Rows(40);
        SuperRecycleView rv = list(rows);
        assertEquals("top of a long list", 0, loads);

        // Scrolling 3000 pixels shows items 30 to 37 of 42, within the last five rows, which fires
        // the listener once.
        rv.scrollBy(0, 100 * 30);
        layout(rv);
        assertEquals("within the last 5 rows", 1, loads);
        rv.scrollBy(0, 100);
        layout(rv);
        // The list stays marked as loading until setLoadingMore(false), so further scrolling does
        // not fire again.
        assertEquals("still loading", 1, loads);

        // Grows to 60 rows, 62 items or 6200 pixels; the scroll to 5500 stops at the end, 5400,
        // and fires once more.
        rows.count = 60;
        rv.setLoadingMore(false);
        rv.getAdapter().notifyDataSetChanged();
        layout(rv);
        rv.scrollBy(0, 100 * 25);
        layout(rv);
        assertEquals("next page near its end", 2, loads);

        // With no more data set, even a cleared loading flag and a fresh scroll do not fire.
        rv.setLoadingMore(false);
        rv.setIsNoMoreData(true);
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100);
        layout(rv);
        assertEquals("no more data", 2, loads);
    }

    @Test
    public void headerAndFooterWrapTheRowsAndSpanTheGrid() {
        Rows rows = new Rows(7);
        SuperRecycleView rv = list(rows);
        // Switching to a three-span grid after setAdapter must still give the header and footer a
        // full-width span.
        GridLayoutManager grid = new GridLayoutManager(activity, 3);
        rv.setLayoutManager(grid);
        layout(rv);

        // Seven rows plus header and footer give nine items, and row 0 sits at position 1 behind
        // the header.
        assertEquals(9, rv.getAdapter().getItemCount());
        assertEquals(2, rv.getFooterAndHeadCount());
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(8));
        assertEquals("row 0", ((TextView) grid.findViewByPosition(1)).getText().toString());

        rows.count = 6;
        // A removal notified on the inner adapter shows up in the wrapper's count, eight items.
        rows.notifyItemRemoved(0);
        assertEquals(8, rv.getAdapter().getItemCount());
    }

    /** Rows 0 and 10 are section titles of type 1, the others content of type 0. */
    static final class Sections extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        @Override
        public int getCount() {
            return 30;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Every tenth position, 0, 10 and 20, is a title of type 1; only that type can be
            // pinned.
            return position % 10 == 0 ? 1 : 0;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new 100-pixel view on every call and ignores convertView.
            TextView tv = new TextView(parent.getContext());
            tv.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            tv.setText((getItemViewType(position) == 1 ? "section " : "row ") + position);
            return tv;
        }
    }

    @Test
    public void pinnedHeaderIsTheSectionOfTheTopRowAndLoadMoreFiresNearTheEnd() {
        PinnedSectionListView lv = new PinnedSectionListView(activity, null);
        lv.setDividerHeight(0);
        root.addView(lv, new FrameLayout.LayoutParams(480, 800));
        lv.setAdapter(new Sections());
        lv.setLoadMoreListener(new PinnedSectionListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        layout(lv);
        // When the first visible row is a title at offset 0, no copy is pinned over it.
        assertNull("section 0 sits at the top itself", lv.pinnedSection);

        // With row 4 on top, section 0 has scrolled away and is pinned.
        lv.setSelectionFromTop(4, 0);
        layout(lv);
        assertNotNull(lv.pinnedSection);
        assertEquals(0, lv.pinnedSection.position);
        assertEquals(0, loads);

        // Row 12 on top lies under section 10, which replaces section 0 as the pinned one.
        lv.setSelectionFromTop(12, 0);
        layout(lv);
        assertEquals(10, lv.pinnedSection.position);

        // Row 9 starts at -50, so title 10 starts at 50 and pushes the 100-pixel pinned section 0
        // up by 50.
        lv.setSelectionFromTop(9, -50);
        layout(lv);
        assertEquals("the next title pushes the pinned one up", 0, lv.pinnedSection.position);
        assertEquals(-50, lv.translateY);

        // Row 22 on top shows rows 22 to 29, the end of the 30 rows, which fires load-more once.
        lv.setSelectionFromTop(22, 0);
        layout(lv);
        assertEquals(1, loads);
    }
}
