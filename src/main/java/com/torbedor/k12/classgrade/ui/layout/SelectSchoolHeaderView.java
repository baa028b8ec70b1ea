/*
 * Vertical header that shows a location-status area and a paged list of nearby schools. The
 * inflated stub supplies fixed children: headerCount views before the school items and footerCount
 * views after them. Items are always inserted between those two groups. setData resets paging and
 * shows the first page, and each add-more tap appends the next eachItemCount schools, up to
 * maxPageNum pages. The show* methods switch the text and enabled state of the error text and the
 * relocate button. Taps go out through three listener interfaces.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolSchool;

import java.util.List;

public class SelectSchoolHeaderView<T extends SelectSchoolSchool> extends LinearLayout {

    /**
     * Three items per page. The first two children and the last child of this layout come from the
     * inflated stub and are never removed.
     */
    private int eachItemCount = 3;
    private int headerCount = 2;
    private int footerCount = 1;
    private List<T> mDataList;

    private TextView errorTv;
    private TextView reLocationBtn;
    private View addMoreBtn;

    /**
     * This is the 1-based number of the next page to add. addNextPageView increments it after
     * adding a page.
     */
    private int currentPageNum = 1;
    private int maxPageNum = 2;

    private IOnSchoolSelectListener mOnSchoolSelectListener;
    private IOnRelocationClickListener mOnRelocationClickListener;
    private IOnNetErrorClickListener mOnNetErrorClickListener;

    public SelectSchoolHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public SelectSchoolHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectSchoolHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectSchoolHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.stub_select_school_header, this);
        setOrientation(LinearLayout.VERTICAL);

        reLocationBtn = (TextView) findViewById(R.id.re_location_btn);
        errorTv = (TextView) findViewById(R.id.tv_error_txt);
        addMoreBtn = findViewById(R.id.add_more_btn);

        // The add-more button stays hidden until addNextPageView finds more data to show.
        addMoreBtn.setVisibility(View.GONE);

        addMoreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addNextPageView();
            }
        });

        reLocationBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRelocationClickListener != null) {
                    mOnRelocationClickListener.onRelocationClick();
                }
            }
        });

        errorTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNetErrorClickListener != null) {
                    mOnNetErrorClickListener.onNetErrorClick();
                }
            }
        });
    }

    /**
     * The school is stored as the view's tag and read back on click. Because the view is inflated
     * without a parent, it takes this LinearLayout's default layout params when it is added.
     */
    private View createItemView(T schoolSchool, boolean isLast) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_content_select_school, null);
        TextView schoolName = (TextView) itemView.findViewById(R.id.tv_content);
        schoolName.setText(schoolSchool.getSchoolName());
        schoolName.setSingleLine(true);
        schoolName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        itemView.setTag(schoolSchool);
        // The divider of the final item is hidden, leaving no line under the list.
        if (isLast) {
            itemView.findViewById(R.id.divide_line).setVisibility(INVISIBLE);
        }

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSchoolSelectListener != null) {
                    SelectSchoolSchool school = (SelectSchoolSchool) v.getTag();
                    if (school != null) {
                        mOnSchoolSelectListener.onSchoolSelected(school);
                    }
                }
            }
        });
        return itemView;
    }

    private void removeAllItemViews() {
        // With no previous data, no items were ever added, so there is nothing to remove.
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }
        // Everything between the fixed header children and the footer children is an item view.
        int itemCount = getChildCount() - headerCount - footerCount;
        removeViews(headerCount, itemCount);
    }

    /**
     * Take size 7 as an example. On page 1, 7>3 and 1<2, so the button shows and indices 0 to 2
     * are added. On page 2, 2<2 fails, so the button hides and indices 3 to 5 are added. Index 5
     * loses its divider because this is the last allowed page. At most 6 schools ever appear.
     */
    private void addNextPageView() {
        int size = mDataList.size();

        // The button's visibility is decided before adding. It shows only when data remains beyond
        // this page and this page is not the last allowed one.
        if (size > eachItemCount * currentPageNum && currentPageNum < maxPageNum) {
            addMoreBtn.setVisibility(View.VISIBLE);
        } else {
            addMoreBtn.setVisibility(View.GONE);
        }

        int startIndex = eachItemCount * (currentPageNum - 1);
        int endIndex = ((eachItemCount * currentPageNum) > size) ? size : (eachItemCount * currentPageNum);
        for (int i = startIndex; i < endIndex; i++) {
            boolean isLast = currentPageNum >= maxPageNum && i == endIndex - 1;
            View itemView = createItemView(mDataList.get(i), isLast);
            // Inserting just before the footer keeps the footer last and keeps the items in list
            // order.
            addView(itemView, getChildCount() - footerCount);
        }

        currentPageNum++;
    }

    /**
     * Old items are removed while mDataList still refers to the old list. Only then is paging
     * reset and the new page 1 added.
     */
    public void setData(List<T> dataList) {
        if (dataList == null || dataList.size() < 0) {
            return;
        }
        removeAllItemViews();
        currentPageNum = 1;
        this.mDataList = dataList;
        addNextPageView();
    }

    public void showNetError() {
        errorTv.setText("网络状况不好，点击可重新请求");
        // Enabling the error text lets a tap reach onNetErrorClick. The location-error and
        // no-school states disable it, and a disabled view delivers no clicks.
        errorTv.setEnabled(true);
        errorTv.setVisibility(View.VISIBLE);
        reLocationBtn.setText("重新定位");
        reLocationBtn.setEnabled(true);
    }

    public void showLocationError() {
        errorTv.setText("定位失败，请检查您是否开启定位权限");
        errorTv.setVisibility(View.VISIBLE);
        errorTv.setEnabled(false);
        reLocationBtn.setText("重新定位");
        reLocationBtn.setEnabled(true);
    }

    /**
     * Hides the error text and shows a locating message on the button while keeping the button
     * enabled.
     */
    public void showLocatingView() {
        reLocationBtn.setText("定位中…");
        reLocationBtn.setEnabled(true);
        errorTv.setVisibility(View.GONE);
    }

    public void showLocationSuccess(boolean isHaveData) {
        reLocationBtn.setText("重新定位");
        reLocationBtn.setEnabled(true);
        // When there is no data, the error text shows a no-schools message and is disabled, so
        // tapping it does nothing.
        if (isHaveData) {
            errorTv.setVisibility(View.GONE);
        } else {
            errorTv.setText("您附近没有学校");
            errorTv.setEnabled(false);
            errorTv.setVisibility(View.VISIBLE);
        }
    }

    public interface IOnSchoolSelectListener {
        void onSchoolSelected(SelectSchoolSchool selectedSchool);
    }

    public interface IOnRelocationClickListener {
        void onRelocationClick();
    }

    public interface IOnNetErrorClickListener {
        void onNetErrorClick();
    }

    public void setOnSchoolSelectListener(IOnSchoolSelectListener onSchoolSelectListener) {
        mOnSchoolSelectListener = onSchoolSelectListener;
    }

    public void setOnRelocationClickListener(IOnRelocationClickListener onRelocationClickListener) {
        mOnRelocationClickListener = onRelocationClickListener;
    }

    public void setOnNetErrorClickListener(IOnNetErrorClickListener onNetErrorClickListener) {
        mOnNetErrorClickListener = onNetErrorClickListener;
    }
}
