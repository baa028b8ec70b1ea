/*
 * Turns a list of areas or schools into one flat list for PinnedSectionListView, with a header row
 * placed before the first entry of each initial. The header view type is the one reported as
 * pinned. deaData builds mList together with letters, which holds initials in order of first
 * appearance, and mIndexMap, which maps an initial to its header's index, so callers can jump to a
 * section. Rows are typed by getType: 2 is a header, 1 an area and 3 a school. getView chooses the
 * header or content layout from that type, and clicks on content rows go to
 * OnAddressItemClickListener.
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

public class SelectSchoolAdapter<T extends SelectSchoolItem> extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{

    //内容类型
    private static final int ITEM_TYPE_CONTENT = 0;

    //分组项类型
    private static final int ITEM_TYPE_SECTION = 1;

    //数据源
    private List<T> mList;
    //按顺序存储首字母
    private List<String> letters;
    //首字母和position的对应关系
    private Map<String, Integer> mIndexMap;

    private Context mContext;

    /**
     * The constructor builds everything through setDataList, so all three collections exist
     * afterwards. list must not be null.
     */
    public SelectSchoolAdapter(Context context, List<T> list) {
        mContext = context;
        setDataList(list);
    }

    public void setDataList(List<T> list){
        deaData(list,true);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing anything. An initial already seen gets no new header, and mIndexMap
     * keeps the earlier header position.
     */
    public void addDataList(List<T> list){
        deaData(list,false);
        notifyDataSetChanged();
    }

    /**
     * 初始化的部分数据
     */
    private void deaData(List<T> list,boolean isClear) {
        if(mList == null){
            mList = new ArrayList<T>();
        }
        if(letters == null){
            letters = new ArrayList<String>();
        }
        if(mIndexMap == null){
            mIndexMap = new HashMap<String, Integer>();
        }
        // Clearing all three together makes header positions start again at 0.
        if(isClear){
            mList.clear();
            letters.clear();
            mIndexMap.clear();
        }
        for(T item : list){
            // getInitial must not return null, because it is compared with equals just below.
            String letter = item.getInitial();

            // Each item with the initial "ZZZ" gets its own header with an empty show letter just
            // before it. That initial is never added to letters or mIndexMap. Items that are
            // neither an area nor a school get no header at all.
            if(letter.equals("ZZZ")){
                if(item instanceof SelectSchoolArea){
                    SelectSchoolArea addressItem = new SelectSchoolArea(true);
                    addressItem.setShowLetter("");
                    mList.add((T) addressItem);
                }else if(item instanceof SelectSchoolSchool){
                    SelectSchoolSchool addressItem = new SelectSchoolSchool(true);
                    addressItem.setShowLetter("");
                    mList.add((T) addressItem);
                }

            }else{
                // Example: initials A, A, B give mList [header A, A1, A2, header B, B1], with A
                // mapped to 0 and B to 3. The header's index is taken as mList.size() before the
                // header is added.
                if(!letters.contains(letter)){
                    if(item instanceof SelectSchoolArea){
                        //存入map集合
                        mIndexMap.put(letter, mList.size());
                        //存入字母表中
                        letters.add(letter);
                        //分组项
                        SelectSchoolArea addressItem = new SelectSchoolArea(true);
                        // Grouping uses getInitial, while the header's show letter is taken from
                        // getFirstLetter of the group's first item.
                        addressItem.setShowLetter(((SelectSchoolArea) item).getFirstLetter());
                        mList.add((T) addressItem);
                    }else if(item instanceof SelectSchoolSchool){
                        //存入map集合
                        mIndexMap.put(letter, mList.size());
                        //存入字母表中
                        letters.add(letter);
                        //分组项
                        SelectSchoolSchool addressItem = new SelectSchoolSchool(true);
                        // For schools, the show letter comes from getFirst instead.
                        addressItem.setShowLetter(((SelectSchoolSchool) item ).getFirst());
                        mList.add((T) addressItem);
                    }
                }
            }
            //将实际内容存入
            mList.add(item);
        }
    }

    public List<String> getLetters(){
        return letters;
    }

    /**
     * Returns -1 for an initial that has no header, including "ZZZ".
     */
    public int getLetterPosition(String key) {
        return mIndexMap.containsKey(key) ? mIndexMap.get(key) : -1;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null outside the range instead of throwing. getContentView relies on this to
        // detect the last row.
        return (position > -1 && position < mList.size()) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever headers move rows.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;//内容类型+分组项类型
    }

    @Override
    public int getItemViewType(int position) {
        T item = mList.get(position);
        int type=item.getType();
        // Any type other than 2 is treated as content.
        return (type==2) ? ITEM_TYPE_SECTION : ITEM_TYPE_CONTENT;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position)==ITEM_TYPE_SECTION ?
                getSectionView(position, convertView, parent) : getContentView(position,convertView,parent);

    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == ITEM_TYPE_SECTION;
    }

    private View getSectionView(int position, View convertView, ViewGroup parent) {
        SectionViewHolder sectionViewHolder = null;
        if(convertView == null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_section_select_school,null);
            sectionViewHolder = new SectionViewHolder();
            sectionViewHolder.mTvSection = (TextView) convertView.findViewById(R.id.tv_section);
            convertView.setTag(sectionViewHolder);
        }else{
            sectionViewHolder = (SectionViewHolder) convertView.getTag();
        }

        T addressItem = getItem(position);
        // The header text comes from the header item's own getInitial.
        String title = addressItem.getInitial();
        sectionViewHolder.mTvSection.setText(title);
        return convertView;
    }

    private View getContentView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder contentViewHolder = null;
        if(convertView == null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_content_select_school,null);
            contentViewHolder = new ContentViewHolder();
            contentViewHolder.mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
            contentViewHolder.mDivideLine = convertView.findViewById(R.id.divide_line);
            convertView.setTag(contentViewHolder);
        }else{
            contentViewHolder = (ContentViewHolder) convertView.getTag();
        }

        T addressItem = getItem(position);
        // Only types 1 and 3 set any text. A content item of another type keeps the recycled
        // view's previous text.
        if(addressItem.getType() == 1){
            SelectSchoolArea area = (SelectSchoolArea) addressItem;
            String title = area.getAreaName();
            contentViewHolder.mTvContent.setText(title);
        }else if(addressItem.getType() == 3){
            SelectSchoolSchool area = (SelectSchoolSchool) addressItem;
            String title = area.getSchoolName();
            contentViewHolder.mTvContent.setText(title);
        }


        // The divider is hidden on the last row and on a row directly followed by a header.
        T nextItem = getItem(position + 1);
        if(nextItem == null){
            contentViewHolder.mDivideLine.setVisibility(View.INVISIBLE);
        }else if(nextItem.getType() == 2){
            contentViewHolder.mDivideLine.setVisibility(View.INVISIBLE);
        }else{
            contentViewHolder.mDivideLine.setVisibility(View.VISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onAddressItemClickListener != null){
                    // Looks the item up again by the position from getView time. getItem returns
                    // null if that position has since fallen out of range.
                    onAddressItemClickListener.onAddressItemClick(getItem(position));
                }
            }
        });
        return convertView;
    }

    private OnAddressItemClickListener onAddressItemClickListener;
    public void setOnAddressItemClickListener(OnAddressItemClickListener onAddressItemClickListener){
        this.onAddressItemClickListener = onAddressItemClickListener;
    };

    public interface OnAddressItemClickListener{
        /**
         * Only content rows are given a click listener, so this receives area or school items and
         * never headers.
         */
        void onAddressItemClick(SelectSchoolItem addressItem);
    }

    private static class SectionViewHolder{
        private TextView mTvSection;
    }

    private static class ContentViewHolder{
        private TextView mTvContent;
        private View mDivideLine;
    }
}
