/*
 * Builds a flat list for a pinned-section ListView from area or school items, inserting a section
 * header item before the first item of each new initial. fillItems does the grouping and records
 * where each header sits, so getLetters and getLetterPosition can be used to jump to a section.
 * Items whose type is 2 use view type 1, which is pinned; the rest render as content rows whose
 * taps go through SchoolClickListener to addressItemListener. Items keep their input order, and an
 * initial that reappears later gets no second header.
 */
package com.torbedor.k12.classgrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolArea;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolItem;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolSchool;
import com.torbedor.k12.classgrade.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 选择学校的地区和学校列表公有的adapter类
 */

public final class SchoolAdapter<T extends SelectSchoolItem> extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private List<T> items;
    /**
     * Initials in the order first seen, one per header inserted; ZZZ is never added.
     */
    private List<String> letters;
    /**
     * Maps each initial to the index of its header in items.
     */
    private Map<String, Integer> letterPositions;
    private Context context;
    OnAddressItemClickListener addressItemListener;

    public SchoolAdapter(Context context, List<T> dataList) {
        this.context = context;
        setDataList(dataList);
    }

    public void setDataList(List<T> dataList) {
        // Passing true clears items, letters and positions first. addDataList keeps them, so a
        // later batch continues existing sections and gets headers only for new initials.
        fillItems(dataList, true);
        notifyDataSetChanged();
    }

    public void addDataList(List<T> dataList) {
        fillItems(dataList, false);
        notifyDataSetChanged();
    }

    private void fillItems(List<T> dataList, boolean isSetData) {
        if (items == null)
            items = new ArrayList<>();
        if (letters == null)
            letters = new ArrayList<>();
        if (letterPositions == null)
            letterPositions = new HashMap<>();

        if (isSetData) {
            items.clear();
            letters.clear();
            letterPositions.clear();
        }

        for (T cn : dataList) {
            String letter = cn.getInitial();

            // 首字母为 "ZZZ" 的项前面加一个不显示字母的分组项
            if (letter.equals("ZZZ")) {
                if (cn instanceof SelectSchoolArea) {
                    SelectSchoolArea sectionItem = new SelectSchoolArea(true);
                    sectionItem.setShowLetter("");
                    items.add((T)sectionItem);
                } else if (cn instanceof SelectSchoolSchool) {
                    SelectSchoolSchool sectionItem = new SelectSchoolSchool(true);
                    sectionItem.setShowLetter("");
                    items.add((T)sectionItem);

                }
            } else {
                if (!letters.contains(letter)) {
                    if (cn instanceof SelectSchoolArea) {
                        // The index is recorded before the header is added, so it is the header's
                        // own position. With 3 items already present, the new header sits at 3 and
                        // its first item at 4.
                        letterPositions.put(letter, items.size());
                        letters.add(letter);

                        SelectSchoolArea sectionItem = new SelectSchoolArea(true);
                        sectionItem.setShowLetter(((SelectSchoolArea) cn).getFirstLetter());
                        items.add((T)sectionItem);
                    } else if (cn instanceof SelectSchoolSchool) {
                        letterPositions.put(letter, items.size());
                        letters.add(letter);

                        SelectSchoolSchool sectionItem = new SelectSchoolSchool(true);
                        sectionItem.setShowLetter(((SelectSchoolSchool) cn).getFirst());
                        items.add((T)sectionItem);
                    }
                }
            }

            // Each input item is appended after any header inserted for it, so getCount equals the
            // input size plus the number of headers.
            items.add(cn);
        }
    }

    public List<String> getLetters() {
        return letters;
    }

    /**
     * Returns -1 for an initial with no header, including ZZZ.
     */
    public int getLetterPosition(String letter) {
        if (letterPositions.containsKey(letter)) {
            return letterPositions.get(letter);
        } else {
            return -1;
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing; getView relies on this when it
        // looks at the row after the last one.
        T item = null;
        if (position >= 0 && position < items.size())
            item = items.get(position);

        return item;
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
        // Type 2 maps to view type 1, which isItemViewTypePinned pins; every other type shares
        // view type 0.
        return items.get(position).getType() == 2 ? 1 : 0;

    }

    @Override
    public View getView(final int position, View v, ViewGroup vg) {
        if (getItemViewType(position) == 1) { //组号
            SectionViewHolder viewHolder;
            if (v == null) {
                // With two view types declared, ListView hands back a recycled view only for the
                // same type, so the tag cast matches the holder class.
                v = LayoutInflater.from(context).inflate(R.layout.item_section_select_school, null);
                viewHolder = new SectionViewHolder();
                viewHolder.titleView = (TextView) v.findViewById(R.id.tv_section);
                v.setTag(viewHolder);
            } else {
                viewHolder = (SectionViewHolder) v.getTag();
            }

            T item = getItem(position);
            String initial = item.getInitial();
            viewHolder.titleView.setText(initial);

        } else { //地区或学校的条目
            ContentViewHolder viewHolder;
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.item_content_select_school, null);
                viewHolder = new ContentViewHolder();
                viewHolder.nameView = (TextView) v.findViewById(R.id.tv_content);
                viewHolder.dividerView = v.findViewById(R.id.divide_line);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ContentViewHolder) v.getTag();
            }

            T item = getItem(position);
            int type = item.getType();

            // Type 1 rows are cast to areas and type 3 rows to schools; only these two types set
            // the name.
            if (type == 1) {
                String cityName = ((SelectSchoolArea) item).getAreaName();
                viewHolder.nameView.setText(cityName);
            } else if (type == 3) {
                String schoolName = ((SelectSchoolSchool) item).getSchoolName();
                viewHolder.nameView.setText(schoolName);
            }


            // The divider is hidden before a header and after the last row, so the last row of
            // each section shows none.
            T nextItem = getItem(position + 1);

            if (nextItem == null) {
                viewHolder.dividerView.setVisibility(View.INVISIBLE);
            } else  if (nextItem.getType() == 2){
                viewHolder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }

            v.setOnClickListener(new SchoolClickListener(this, position));
        }

        return v;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    public void setOnAddressItemClickListener(OnAddressItemClickListener addressItemListener) {
        this.addressItemListener = addressItemListener;
    }

    public interface OnAddressItemClickListener {
        void onAddressItemClick(SelectSchoolItem schoolItem);
    }


    static final class ContentViewHolder {
        private TextView nameView;
        private View dividerView;
    }

    static final class SectionViewHolder {
        private TextView titleView;
    }
}
