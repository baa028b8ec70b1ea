/*
 * Header for the class screen that shows either a horizontal row of corner books or an empty-state
 * tip, with its labels and buttons set for a teacher or a student. Each constructor inflates the
 * layout and sets up the recycler. The caller then sets the role with setTeacherRole and fills the
 * list with setBooks, then calls showBooksView or showEmptyView. setTeacherRole stores isTeacher,
 * which setBooks and showEmptyView read, so the role should be set first. Clicks on the edit
 * button, report text and teacher tip go through small listener classes in this package that read
 * actionListener. Book taps come back through onBookClickListener.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.CornerBookAdapter;
import com.torbedor.k12.classgrade.model.bean.CornerBook;
import com.torbedor.k12.classgrade.ui.widget.HorizontalRecycleView;
import com.torbedor.k12.classgrade.ui.widget.SpaceItemDecoration;
import com.torbedor.k12.classgrade.util.CommonUtils;

import java.util.List;

/**
 * 班级霸界面头部
 */
public final class ClassGradeHeaderView extends RelativeLayout implements CornerBookAdapter.OnBookClickListener {
    /**
     * Gap between book items, computed once from the app context when the class loads. It is used
     * by the item decoration, the recycler's right padding and the empty-height calculation.
     */
    private static final int itemSpacing = CommonUtils.dipToPixel2(PluginRely.getAppContext(), 14);
    private HorizontalRecycleView bookRecycler;
    private CornerBookAdapter bookAdapter;
    private TextView noBookText;
    /**
     * 第一次需要初始化，后面重复使用
     */
    private float emptyViewHeight = -1;
    private TextView myStuText, classReportText;
    private View noDataView;
    private View booksCornerView;
    private View editButton;
    /**
     * Set by setTeacherRole and read by showEmptyView and setBooks, so those give role-specific
     * results only after the role is set.
     */
    private boolean isTeacher;
    //    管理事件的监听
    ClassGradeActionListener actionListener;

    public ClassGradeHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public ClassGradeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClassGradeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public ClassGradeHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 计算空界面高度
     */
    public int initEmptyViewHeight(int perLineCount) {
        //边距
        int piclineCount = perLineCount - 1;
        // The width of one cover is the display width, less the gaps between perLineCount covers,
        // divided by perLineCount. The height is 4/3 of that width plus the dipToPixel2 value for
        // 35. Example: perLineCount 3, itemSpacing 42 and a display width of 1080 give a margin of
        // 84, a width of 332 and a height of 442, before the 35 term is added.
        int margin = (int) Math.ceil(itemSpacing * piclineCount);
        int width = (int) ((PluginRely.getDisplayWidth() - margin) / (double) perLineCount);
        int height = (int) (width * 4.f / 3);
        return height + CommonUtils.dipToPixel2(getContext(), 35);
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }

    /**
     * 设置角色
     */
    public void setTeacherRole(boolean isTeacher, int perLineCount, String reportPicUrl,
            boolean showReportLoading, String defaultPicUrl, boolean showDefaultLoading) {
        this.isTeacher = isTeacher;
        if (isTeacher) {
            editButton.setVisibility(VISIBLE);
            myStuText.setText(R.string.txt_my_stu);
            // The report text is shown only when showReportLoading is true and defaultPicUrl is
            // non-empty. Its text is that string, and a tap goes to onClassReadReportClick.
            if (showReportLoading && !TextUtils.isEmpty(defaultPicUrl)) {
                classReportText.setVisibility(View.VISIBLE);
                classReportText.setText(defaultPicUrl);
                classReportText.setOnClickListener(new ReadReportClickListener(this));
            } else {
                classReportText.setVisibility(GONE);
            }
            String noBookText = getResources().getString(R.string.tip_corner_teacher_no_book);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#08AAE6"));
            SpannableString spannableString = new SpannableString(noBookText);
            // Colours characters 7 to 10 of the teacher tip, so that string must be at least 11
            // characters long or setSpan throws.
            spannableString.setSpan(foregroundColorSpan, 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.noBookText.setText(spannableString);

            // The cast needs the tip's parent in the inflated layout to be a LinearLayout. Both
            // role branches set the height and both margins, so switching roles leaves no value
            // behind from the other role.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.noBookText.getLayoutParams();
            layoutParams.height = CommonUtils.dipToPixel2(getContext(), 60);
            layoutParams.topMargin = CommonUtils.dipToPixel2(getContext(), 20);
            layoutParams.bottomMargin = CommonUtils.dipToPixel2(getContext(), 20);
            this.noBookText.setLayoutParams(layoutParams);
            this.noBookText.setOnClickListener(new TeacherNoBookClickListener(this));
        } else {
            editButton.setVisibility(GONE);
            classReportText.setVisibility(View.GONE);
            myStuText.setText(R.string.txt_my_class_mate);
            String noBookText = getResources().getString(R.string.tip_corner_stu_no_book);
            this.noBookText.setText(noBookText);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.noBookText.getLayoutParams();
            layoutParams.height = CommonUtils.dipToPixel2(getContext(), 45);
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = CommonUtils.dipToPixel2(getContext(), 30);
            this.noBookText.setLayoutParams(layoutParams);
            // Removing the listener stops a student's tap from reaching onTeacherNoBookClick after
            // an earlier teacher role.
            this.noBookText.setOnClickListener(null);
        }
    }


    public void showBooksView() {
        booksCornerView.requestLayout();
        noBookText.setVisibility(GONE);
        noDataView.setVisibility(GONE);
        bookRecycler.setVisibility(VISIBLE);
        myStuText.setVisibility(VISIBLE);
    }

    /**
     * 没有学生时隐藏学生标题
     */
    public void showStuNoStuView() {
        // INVISIBLE keeps the title's space, so the rows below do not move up.
        myStuText.setVisibility(INVISIBLE);
    }

    /**
     * 展示空界面
     */
    public void showEmptyView() {
        myStuText.setVisibility(VISIBLE);
        // -1 marks the height as not yet computed. It is worked out once for three covers per line
        // and then reused, so a later change in display width does not resize the container.
        if (emptyViewHeight == -1) {
            emptyViewHeight = initEmptyViewHeight(3);
            ViewGroup.LayoutParams params = booksCornerView.getLayoutParams();
            params.height = (int) emptyViewHeight;
            booksCornerView.setLayoutParams(params);
        }
        // Hidden here. Only setTeacherRole, or setBooks called with a non-empty list for a
        // teacher, shows the button again.
        editButton.setVisibility(GONE);
        if (isTeacher) {
            noDataView.setVisibility(GONE);
        } else {
            noDataView.setVisibility(VISIBLE);
        }
        noBookText.setVisibility(VISIBLE);
        bookRecycler.setVisibility(GONE);
    }

    private void initView(Context context) {
        inflate(context, R.layout.header_my_class_room, this);
        bookRecycler = (HorizontalRecycleView) findViewById(R.id.books_rv);
        noBookText = (TextView) findViewById(R.id.no_book_tv);
        editButton = findViewById(R.id.edit_btn);
        classReportText = (TextView) findViewById(R.id.class_report_tv);
        booksCornerView = findViewById(R.id.books_cornerView);
        myStuText = (TextView) findViewById(R.id.my_stu_tv);
        noDataView = findViewById(R.id.no_data_iv);
        editButton.setOnClickListener(new EdtBtnClickListener(this));
        bookRecycler.addItemDecoration(new SpaceItemDecoration(0, 0, itemSpacing, 0));
        bookRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // The right padding is the dipToPixel2 value for 20 minus itemSpacing, the gap passed to
        // the decoration. With clipToPadding off, items scroll through the padding instead of
        // being cut off at it.
        bookRecycler.setPadding(CommonUtils.dipToPixel2(context, 20), 0, CommonUtils.dipToPixel2(context, 20) - itemSpacing, 0);
        bookRecycler.setClipToPadding(false);
    }


    /**
     * 设置书籍列表
     */
    public void setBooks(List<CornerBook> books) {
        // The adapter is created and attached on the first call. Later calls swap its list and ask
        // for a full refresh.
        if (bookAdapter == null) {
            bookAdapter = new CornerBookAdapter(getContext(), books);
            bookAdapter.setOnBookClickListener(this);
            bookRecycler.setAdapter(bookAdapter);
        } else {
            bookAdapter.setBooks(books);
            bookAdapter.notifyDataSetChanged();
        }
        // This can only show the edit button. A null or empty list, or the student role, leaves
        // its visibility as it was.
        if (books != null && books.size() > 0 && isTeacher) {
            editButton.setVisibility(VISIBLE);
        }
    }

    /**
     * 管理事件的监听
     */
    public void setOnEdtBtnClickListener(ClassGradeActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void onBookClickListener(CornerBook bookModel) {
        // Only a positive book id is opened. A null book, or an id of zero or below, shows an
        // error toast instead.
        if (bookModel != null && bookModel.getIntBookId() > 0) {
            K12Rely.openBook(bookModel.getIntBookId());
        } else {
            PluginRely.showToast(getContext().getString(R.string.book_resource_error));
        }
    }


    /**
     * 班级霸事件回调
     */
    public interface ClassGradeActionListener {
        /**
         * 管理班级书架角标书籍
         */
        void onEdtBtnClick();

        /**
         * 老师点击未布置书籍提示
         */
        void onTeacherNoBookClick();

        /**
         * 点击老师班级阅读报告
         */
        void onClassReadReportClick();
    }
}
