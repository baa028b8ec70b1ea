/*
 * Header of the school-selection screen that shows the location status and a paged list of nearby
 * schools. setData removes the rows from earlier data and shows the first page, and each tap on
 * the more button appends the next page. New rows are inserted before the trailing children and
 * after the leading ones. Relocate, error-text and row taps go through small listener classes in
 * this package that read the package-private listener fields. The show methods switch the relocate
 * button and error text between the locating, success and error states.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.callback.WidgetListener;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolSchool;

import java.util.List;

/**
 * 选择学校页面的定位头部
 */
public final class SchoolSelectView<T extends SelectSchoolSchool> extends LinearLayout {
    /**
     * Schools per page. With maxPage 2, at most six rows are ever added.
     */
    private int pageSize = 3;
    /**
     * Number of leading children kept in place when old rows are removed. setData counts rows as
     * everything between these and the footer.
     */
    private int headerCount = 2;
    /**
     * School rows are always inserted before this many trailing children.
     */
    private int footerCount = 1;
    /**
     * One-based page that the next appendPage call fills. setData resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Last page that is filled. Once this page is reached the more button stays hidden, and the
     * final row of that page hides its divider.
     */
    private int maxPage = 2;
    private View addMoreButton;
    private TextView relocateButton;
    private TextView errorText;
    //重新定位事件
    OnRelocationClickListener relocationListener;
    /**
     * 学校列表
     */
    private List<T> schools;
    //选择学校事件监听
    OnSchoolSelectListener schoolSelectListener;
    //点击网络异常事件
    WidgetListener netErrorListener;

    public SchoolSelectView(Context context) {
        super(context);
        initView(context);
    }

    public SchoolSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SchoolSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public SchoolSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 初始化界面
     */
    private void initView(Context context) {
        inflate(context, R.layout.stub_select_school_header, this);
        setOrientation(VERTICAL);
        relocateButton = (TextView) findViewById(R.id.re_location_btn);
        errorText = (TextView) findViewById(R.id.tv_error_txt);
        addMoreButton = findViewById(R.id.add_more_btn);
        addMoreButton.setVisibility(View.GONE);
        addMoreButton.setOnClickListener(new MoreSchoolsClickListener(this));
        relocateButton.setOnClickListener(new RelocationClickListener(this));
        errorText.setOnClickListener(new NetErrorClickListener(this));
    }

    /**
     * 展示更多学校
     */
    final void appendPage() {
        // Needs a list stored by setData first; with none, schools is null and this throws.
        int totalCount = this.schools.size();
        // Visibility is decided before the page is added. The button shows only if rows remain
        // beyond this page and another page is allowed. Example with 5 schools: on page 1, 5 > 3
        // and 1 < 2, so it shows; on page 2, 2 < 2 fails, so it hides.
        if (totalCount > (pageSize * currentPage) && currentPage < maxPage) {
            addMoreButton.setVisibility(View.VISIBLE);
        } else {
            addMoreButton.setVisibility(View.GONE);
        }
        int appendCount = pageSize * currentPage;
        // The end index is capped at the list size. With 5 schools, page 2 runs i from 3 to 4.
        appendCount = (appendCount > totalCount) ? totalCount : appendCount;
        for (int i = (currentPage - 1) * pageSize; i < appendCount; i++) {
            boolean isLast = false;
            // Only the final row of the last allowed page hides its divider. A short list that
            // ends on page 1 keeps it.
            if (currentPage >= maxPage && i == appendCount - 1) {
                isLast = true;
            }
            SelectSchoolSchool school = this.schools.get(i);
            // With a null parent, the layout attributes on the row's root are not applied. addView
            // gives it this view's default params instead.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_content_select_school, null);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_content);
            textView.setText(school.getSchoolName());
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The tag carries the school to SchoolItemClickListener.
            itemView.setTag(school);
            if (isLast) {
                itemView.findViewById(R.id.divide_line).setVisibility(View.INVISIBLE);
            }
            itemView.setOnClickListener(new SchoolItemClickListener(this));
            // Inserting before the footer keeps the rows between the leading views and the
            // trailing children.
            addView(itemView, getChildCount() - footerCount);
        }
        // Advances even when the page added no rows.
        currentPage++;
    }

    /**
     * 展示学校
     */
    public void setData(List<T> schools) {
        if (schools == null || schools.size() < 0) {
            return;
        }
        // Old rows exist only if a non-empty list was shown before. Everything between the leading
        // and trailing children is removed.
        if (this.schools != null && this.schools.size() != 0) {
            int deleteCount = getChildCount() - headerCount - footerCount;
            removeViews(headerCount, deleteCount); //清空
        }
        // Resetting the page before appendPage makes it show the first page of the new list. An
        // empty list adds no rows and hides the more button.
        this.currentPage = 1;
        this.schools = schools;
        appendPage();
    }

    /**
     * 网络异常
     */
    public void showNetError() {
        errorText.setText("网络状况不好，点击可重新请求");
        // Only this state enables the error text. A disabled view does not deliver clicks, so only
        // here can NetErrorClickListener fire.
        errorText.setEnabled(true);
        errorText.setVisibility(View.VISIBLE);
        relocateButton.setText("重新定位");
        relocateButton.setEnabled(true);
    }

    /**
     * 定位失败
     */
    public void showLocationError() {
        errorText.setText("定位失败，请检查您是否开启定位权限");
        errorText.setVisibility(View.VISIBLE);
        errorText.setEnabled(false);
        relocateButton.setText("重新定位");
        relocateButton.setEnabled(true);
    }

    /**
     * 正在定位
     */
    public void showLocatingView() {
        relocateButton.setText("定位中…");
        // The button stays enabled while locating, so another relocation can be requested.
        relocateButton.setEnabled(true);
        errorText.setVisibility(View.GONE);
    }

    /**
     * 展示定位成功
     */
    public void showLocationSuccess(boolean hasSchool) {
        relocateButton.setText("重新定位");
        relocateButton.setEnabled(true);
        // When a school is found, any earlier error is hidden. When none is found, the error text
        // is reused as a notice with taps disabled.
        if (hasSchool) { //找到附近学校
            errorText.setVisibility(View.GONE);
        } else { //未找到学校
            errorText.setText("您附近没有学校");
            errorText.setEnabled(false);
            errorText.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 设置选择学校事件监听
     */
    public void setOnSchoolSelectListener(OnSchoolSelectListener listener) {
        this.schoolSelectListener = listener;
    }

    /**
     * 设置重新定位事件监听
     */
    public void setOnRelocationClickListener(OnRelocationClickListener listener) {
        this.relocationListener = listener;
    }

    /**
     * 设置网络异常事件监听
     */
    public void setOnNetErrorClickListener(WidgetListener listener) {
        this.netErrorListener = listener;
    }

    /**
     * 选择学校事件监听
     */
    public interface OnSchoolSelectListener {
        void onSchoolSelected(SelectSchoolSchool school);
    }

    /**
     * 重新定位事件监听
     */
    public interface OnRelocationClickListener {
        void onRelocationClick();
    }
}
