/*
 * A class-room header that shows either a horizontal list of books or an empty state, plus
 * role-dependent labels, an edit button and an optional report link. setTeacherRole stores the
 * role in isTeacherRole, and both showEmptyView and setBooks read it, so the role should be set
 * before those are called. The edit, report and teacher no-book taps are forwarded to one
 * IOnEdtBtnClickListener. Book taps are handled here, by opening the book through K12Rely or
 * showing a toast. The height of the book area is fixed once, on the first showEmptyView, and kept
 * afterwards.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.torbedor.k12.classgrade.adapter.ClassRoomBookAdapter;
import com.torbedor.k12.classgrade.model.bean.CornerBook;
import com.torbedor.k12.classgrade.ui.widget.HorizontalRecycleView;
import com.torbedor.k12.classgrade.ui.widget.SpaceItemDecoration;
import com.torbedor.k12.classgrade.util.Util;

import java.util.List;

public class MyClassHeaderView extends RelativeLayout implements ClassRoomBookAdapter.IOnBookClickListener {
    /**
     * This is computed once, at class load, from the app context rather than from a view's
     * context. It serves as the gap between books and as the spacing term in initEmptyViewHeight.
     */
    private static final int ITEM_DISTANCE = Util.dipToPixel2(PluginRely.getAppContext(), 14);

    private HorizontalRecycleView booksRv;
    private TextView noBookTv;
    private View editBtn;
    private TextView myStuTv;
    private ClassRoomBookAdapter mClassRoomBookAdapter;
    private View booksCornerView;
    private boolean isTeacherRole;
    private IOnEdtBtnClickListener onEdtBtnClickListener;
    private View noDataIv;
    private TextView classReportTv;
    /**
     * -1 marks the empty-area height as not yet computed. showEmptyView replaces it with a pixel
     * value only once.
     */
    private float topEmptyViewHeight = -1;

    public MyClassHeaderView(Context context) {
        super(context);
        init(context);
    }

    public MyClassHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyClassHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public MyClassHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Splits the full display width into columnNumber items separated by ITEM_DISTANCE gaps, then
     * gives each item a 4:3 height plus 35dp. For example, with a display width of 1080, 3 columns
     * and a gap of 42px: (1080 - 84) / 3 = 332, then 332 * 4/3 = 442, plus 35dp.
     */
    public int initEmptyViewHeight(int columnNumber) {
        int width = PluginRely.getDisplayWidth();
        int itemWidth = (int) ((width - Math.ceil(columnNumber - 1) * ITEM_DISTANCE) / columnNumber);
        int itemHeight = (int) (itemWidth * 4f / 3f) + Util.dipToPixel2(getContext(), 35);
        return itemHeight;
    }


    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }

    /**
     * Teacher mode shows the edit button, shows the report link only if isShowTaskPerformance is
     * set and the title is non-empty, and uses a tall, tappable no-book prompt with a coloured
     * span. Student mode hides both buttons and uses a shorter, plain prompt with no click
     * handler.
     */
    public void setTeacherRole(boolean isTeacherRole, int mTeaIdentifyStatus, String teaIdentifyStatusText, boolean isShowTaskPerformance, String title, boolean isTipShowed) {
        this.isTeacherRole = isTeacherRole;
        if (isTeacherRole) {
            editBtn.setVisibility(View.VISIBLE);
            myStuTv.setText(R.string.txt_my_stu);
            if (isShowTaskPerformance && !TextUtils.isEmpty(title)){
                classReportTv.setVisibility(View.VISIBLE);
                classReportTv.setText(title);
                // A new handler replaces the previous one on every call. The handler checks for a
                // listener at click time, so one set later still receives clicks.
                classReportTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null != onEdtBtnClickListener){
                            onEdtBtnClickListener.onClassReadReportClick();
                        }
                    }
                });
            } else {
                classReportTv.setVisibility(View.GONE);
            }
            String msg = getResources().getString(R.string.tip_corner_teacher_no_book);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#08AAE6"));
            SpannableString teacherNoBookStr = new SpannableString(msg);
            // Colours chars 7 to 10 (the end index is exclusive). The string resource must be at
            // least 11 chars long, or setSpan throws IndexOutOfBoundsException.
            teacherNoBookStr.setSpan(colorSpan, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            noBookTv.setText(teacherNoBookStr);

            // The cast requires noBookTv to sit inside a LinearLayout, in both branches.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) noBookTv.getLayoutParams();
            params.height = Util.dipToPixel2(getContext(), 60);
            params.topMargin = Util.dipToPixel2(getContext(), 20);
            params.bottomMargin = Util.dipToPixel2(getContext(), 20);
            noBookTv.setLayoutParams(params);
            noBookTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != onEdtBtnClickListener){
                        onEdtBtnClickListener.onTeacherNoBookClick();
                    }
                }
            });
        } else {
            editBtn.setVisibility(View.GONE);
            classReportTv.setVisibility(View.GONE);
            myStuTv.setText(R.string.txt_my_class_mate);
            String msg = getResources().getString(R.string.tip_corner_stu_no_book);
            noBookTv.setText(msg);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) noBookTv.getLayoutParams();
            params.height = Util.dipToPixel2(getContext(), 45);
            params.topMargin = 0;
            params.bottomMargin = Util.dipToPixel2(getContext(), 30);
            noBookTv.setLayoutParams(params);
            // Clears any teacher click handler left over from an earlier call with the teacher
            // role.
            noBookTv.setOnClickListener(null);
        }
    }

    /**
     * Does not reset the height that showEmptyView fixed on booksCornerView, and does not change
     * the edit button's visibility.
     */
    public void showBooksView() {
        booksCornerView.requestLayout();
        noBookTv.setVisibility(View.GONE);
        noDataIv.setVisibility(View.GONE);
        booksRv.setVisibility(View.VISIBLE);
        myStuTv.setVisibility(View.VISIBLE);
    }

    public void showStuNoStuView() {
        // Only the label is hidden. The book area and empty views are left as they were.
        myStuTv.setVisibility(View.INVISIBLE);

    }

    public void showEmptyView() {
        myStuTv.setVisibility(View.VISIBLE);

        // Only the first call measures a 3-column item and pins booksCornerView to that height.
        // Later calls, and later calls to showBooksView, keep it.
        if (topEmptyViewHeight == -1) {
            topEmptyViewHeight = initEmptyViewHeight(3);
            ViewGroup.LayoutParams params = booksCornerView.getLayoutParams();
            params.height = (int) topEmptyViewHeight;
            booksCornerView.setLayoutParams(params);
        }

        // The edit button is hidden here for every role. A later setBooks with a non-empty list
        // shows it again for a teacher.
        editBtn.setVisibility(View.GONE);
        // The role comes from the last setTeacherRole call, and is false if that was never called.
        // Students get the extra no-data image.
        if(isTeacherRole ){
            noDataIv.setVisibility(View.GONE);
        } else {
            noDataIv.setVisibility(View.VISIBLE);
        }
        noBookTv.setVisibility(View.VISIBLE);
        booksRv.setVisibility(View.GONE);

    }

    private void init(Context context) {
        inflate(context, R.layout.header_my_class_room, this);
        booksRv = (HorizontalRecycleView) findViewById(R.id.books_rv);
        noBookTv = (TextView) findViewById(R.id.no_book_tv);
        editBtn = findViewById(R.id.edit_btn);
        classReportTv = (TextView) findViewById(R.id.class_report_tv);
        booksCornerView = findViewById(R.id.books_cornerView);
        myStuTv = (TextView) findViewById(R.id.my_stu_tv);
        noDataIv = findViewById(R.id.no_data_iv);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onEdtBtnClickListener) {
                    onEdtBtnClickListener.onEdtBtnClick();
                }
            }
        });
        booksRv.addItemDecoration(new SpaceItemDecoration(0, 0, ITEM_DISTANCE, 0));
        booksRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The left padding is 20dp and the right padding is 20dp less ITEM_DISTANCE.
        // setClipToPadding(false) lets items draw into the padding while scrolling.
        booksRv.setPadding(Util.dipToPixel2(context, 20), 0, Util.dipToPixel2(context, 20) - ITEM_DISTANCE, 0);
        booksRv.setClipToPadding(false);
    }

    /**
     * The first call builds the adapter around the list and registers this view for book taps.
     * Later calls swap the list and refresh it. Which of the list or the empty state is visible is
     * left to showBooksView and showEmptyView.
     */
    public void setBooks(List<CornerBook> books) {
        if (null == mClassRoomBookAdapter) {
            mClassRoomBookAdapter = new ClassRoomBookAdapter(getContext(), books);
            mClassRoomBookAdapter.setOnBookClickListener(this);
            booksRv.setAdapter(mClassRoomBookAdapter);
        } else {
            mClassRoomBookAdapter.setBooks(books);
            mClassRoomBookAdapter.notifyDataSetChanged();
        }
        // This can only show the edit button, never hide it. A null or empty list, or the student
        // role, leaves it as it was.
        if (null != books && books.size() > 0 && isTeacherRole) {
            editBtn.setVisibility(View.VISIBLE);
        }

    }

    public void setOnEdtBtnClickListener(IOnEdtBtnClickListener onEdtBtnClickListener) {
        this.onEdtBtnClickListener = onEdtBtnClickListener;
    }

    @Override
    public void onBookClickListener(CornerBook book) {
        // A null book, or a book whose id is zero or negative, shows the resource-error toast
        // instead of opening.
        if (book != null && book.getIntBookId() > 0) {
            K12Rely.openBook(book.getIntBookId());
        } else {
            PluginRely.showToast(getContext().getString(R.string.book_resource_error));
        }
    }

    /**
     * Each callback matches one tap target: the edit button, the report link, and the teacher's
     * no-book prompt.
     */
    public interface IOnEdtBtnClickListener {
        void onEdtBtnClick();
        void onClassReadReportClick();
        void onTeacherNoBookClick();
    }
}
