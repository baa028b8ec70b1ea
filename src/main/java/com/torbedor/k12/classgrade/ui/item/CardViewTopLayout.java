/*
 * Renders the top section shared by the home cards: class name, a student-count line, a book block
 * with cover, name and author, a default picture, an error line and a class-manager button. Each
 * card's bindData calls one bind method for its state. These methods hide some views, set texts,
 * store the ClassBean as the view tag and, for plan states, fill the book block through
 * bindBookInfo. The class-manager button's single listener reads that tag when clicked and reports
 * it with code 15.
 */
package com.torbedor.k12.classgrade.ui.item;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.model.bean.TaskDetail;
import com.torbedor.k12.classgrade.ui.widget.BookView;
import com.torbedor.k12.classgrade.ui.widget.ClassHomeViewPager;
import com.torbedor.k12.classgrade.util.Util;
import com.torbedor.k12.classgrade.util.ViewUtil;

public class CardViewTopLayout extends RelativeLayout {
    private TextView                              mTopClassName;
    private TextView                              mBtnClassMgr;

    private TextView                              mTopStuCount;

    private TextView                              mTopBookName;

    private TextView                              mTopBookAuthor;

    private BookView                              mTopBookCover;

    private ImageView                             mTopDefaultPic;

    private TextView                              mTopBookError;

    private View                                  mBookLayout;

    /**
     * The class-manager listener reads this when clicked, not when created, so a listener replaced
     * later is still used.
     */
    protected ClassHomeViewPager.OnClassHomeCardClicklistener mListener;

    /**
     * Created once, on first request, and reused for the life of the view.
     */
    private View.OnClickListener                  mClassManagerListener;

    public CardViewTopLayout(Context context) {
        super(context);
        init();
    }

    public CardViewTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardViewTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CardViewTopLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_card_top_class_info, this);
        mTopClassName = (TextView) findViewById(R.id.card_view_class_name);
        mBtnClassMgr = (TextView) findViewById(R.id.card_view_class_manager_btn);
        mTopStuCount = (TextView) findViewById(R.id.card_view_class_stu_count);
        mTopBookAuthor = (TextView) findViewById(R.id.card_view_author_name);
        mTopBookName = (TextView) findViewById(R.id.card_view_book_name);
        mTopBookCover = (BookView) findViewById(R.id.card_view_book_cover);
        mTopDefaultPic = (ImageView) findViewById(R.id.card_view_top_pic);
        mTopBookError = (TextView) findViewById(R.id.card_view_book_error);
        mBookLayout = findViewById(R.id.card_view_book_layout);

        // When Util.isAspectRadioBeyond2 returns true, the section gets 10dp of top padding;
        // otherwise the padding is left as inflated.
        if (Util.isAspectRadioBeyond2(getContext())) {
            setPadding(0, Util.dipToPixel(getContext(), 10), 0, 0);
        }

        // On screens with density 1.5 or lower, the error text is pulled up by a negative top
        // margin of 5dp from Util.dipToPixel2. The cast requires the error text's parent in the
        // layout to be a LinearLayout; any other parent type makes it throw ClassCastException.
        if (Util.density(getContext()) <= 1.5) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTopBookError.getLayoutParams();
            params.topMargin = -Util.dipToPixel2(getContext(), 5);
            mTopBookError.setLayoutParams(params);

        }

        // The cover size and right margin come from static values in ViewUtil rather than from the
        // layout, and this also assumes a LinearLayout parent.
        LinearLayout.LayoutParams rlpFl = new LinearLayout.LayoutParams(ViewUtil.sBookWidth, ViewUtil.sBookHeight);
        rlpFl.rightMargin = ViewUtil.sBookRightMargin;
        mTopBookCover.setLayoutParams(rlpFl);
        mBtnClassMgr.setOnClickListener(getClassManagerListener());
    }

    /**
     * Null-safe and returns this, so calls chain as hide(a).show(b).
     */
    private CardViewTopLayout hide(View view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
        return this;
    }

    private CardViewTopLayout show(View view) {
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * There are three outcomes. A null taskDetail clears only the error text and leaves all
     * visibility untouched. A missing book, or one with an id of 0 or below, hides the book block
     * and shows the default picture with the error icon and message. Otherwise the book block is
     * shown and filled.
     */
    private void bindBookInfo(TaskDetail taskDetail) {
        if (taskDetail == null) {
            mTopBookError.setText("");
            return;
        }

        if (taskDetail.bookInfo == null || taskDetail.bookInfo.getIntId() <= 0) {
            hide(mBookLayout).show(mTopDefaultPic);
            mTopBookError.setText(getContext().getResources().getString(R.string.book_resource_error));
            mTopDefaultPic.setImageResource(R.drawable.icon_class_home_card_book_error);

        } else {
            show(mBookLayout);
            mTopBookName.setText(taskDetail.bookInfo.name);
            mTopBookAuthor.setText(taskDetail.bookInfo.author);

            Util.setCover(mTopBookCover, taskDetail.bookInfo.pic, null);

            // A reading level with an empty score counts as having no score, so the cover gets an
            // empty string instead of getScoreText.
            if (taskDetail.bookInfo.readingLevel == null || TextUtils.isEmpty(taskDetail.bookInfo.readingLevel.score)) {
                mTopBookCover.bindReadingScore("");
            } else {
                mTopBookCover.bindReadingScore(taskDetail.bookInfo.readingLevel.getScoreText());
            }

            // INVISIBLE rather than GONE, so the picture keeps its space in the layout while the
            // book block is showing.
            mTopDefaultPic.setVisibility(View.INVISIBLE);
            mTopBookError.setText("");
        }
    }

    public void setOnClassHomeViewClicklistener(ClassHomeViewPager.OnClassHomeCardClicklistener listener) {
        mListener = listener;
    }

    /**
     * State where the student has joined no class. No tag is set here, and the class-manager
     * button that reads the tag is hidden.
     */
    public void bindStuJoinClassView() {
        hide(mTopStuCount).hide(mBookLayout).hide(mBtnClassMgr);
        mTopClassName.setText(R.string.tip_not_join_class);
        mTopBookError.setText("");
        mTopDefaultPic.setImageResource(R.drawable.class_icon_home_card_no_class);
    }

    public void bindStuNoPlanView(ClassBean classBean) {
        hide(mBookLayout).hide(mBtnClassMgr);
        mTopClassName.setText(classBean.getGradeClassName());
        // With a non-empty teacher name, the line is the name followed by "老师 | N人"; otherwise it
        // is "班级人数：N人". Example: count 32 with no teacher gives "班级人数：32人".
        mTopStuCount.setText((classBean.teacher != null && !TextUtils.isEmpty(classBean.teacher.name))
                ? (classBean.teacher.name + String.format("老师 | %d人", classBean.count))
                : String.format("班级人数：%d人", classBean.count));
        // Stored so the class-manager listener can report this bean when clicked.
        setTag(classBean);
        mTopBookError.setText("");
        mTopDefaultPic.setImageResource(R.drawable.icon_class_home_card_teacher_has_class);
    }

    @SuppressLint("DefaultLocale")
    public void bindStuPlanCurrent(ClassBean classBean) {
        // The default picture is hidden first; bindBookInfo shows it again only for a missing or
        // invalid book.
        hide(mTopDefaultPic).hide(mBtnClassMgr);
        mTopClassName.setText(classBean.getGradeClassName());
        mTopStuCount.setText((classBean.teacher != null && !TextUtils.isEmpty(classBean.teacher.name))
                ? (classBean.teacher.name + String.format("老师 | %d人", classBean.count))
                : String.format("班级人数：%d人", classBean.count));
        setTag(classBean);
        bindBookInfo(classBean.taskDetail);

    }

    @SuppressLint("DefaultLocale")
    public void bindStuPlanHistroy(ClassBean classBean) {
        hide(mTopDefaultPic).hide(mBtnClassMgr);
        mTopClassName.setText(classBean.getGradeClassName());
        mTopStuCount.setText((classBean.teacher != null && !TextUtils.isEmpty(classBean.teacher.name))
                ? (classBean.teacher.name + String.format("老师 | %d人", classBean.count))
                : String.format("班级人数：%d人", classBean.count));
        setTag(classBean);
        bindBookInfo(classBean.taskDetail);
    }

    @SuppressLint("DefaultLocale")
    public void bindTeachInvistStu(ClassBean classBean) {
        // Teacher binders leave the class-manager button's visibility unchanged and show the count
        // as "N名学生"; for example, 28 gives "28名学生".
        hide(mBookLayout);
        mTopClassName.setText(classBean.getGradeClassName());
        mTopStuCount.setText(String.format("%d名学生", classBean.count));
        setTag(classBean);
        mTopBookError.setText("");
        mTopDefaultPic.setImageResource(R.drawable.icon_class_home_card_teacher_has_class);
    }

    @SuppressLint("DefaultLocale")
    public void bindTeachNoPlan(ClassBean classBean) {
        hide(mBookLayout);
        mTopClassName.setText(classBean.getGradeClassName());
        mTopStuCount.setText(String.format("%d名学生", classBean.count));
        setTag(classBean);
        mTopBookError.setText("");
        mTopDefaultPic.setImageResource(R.drawable.icon_class_home_card_teacher_has_class);
    }

    @SuppressLint("DefaultLocale")
    public void bindTeachPlanHistroy(ClassBean classBean) {
        hide(mBookLayout);
        mTopClassName.setText(classBean.getGradeClassName());
        mTopStuCount.setText(String.format("%d名学生", classBean.count));
        setTag(classBean);
        mTopBookError.setText("");
        mTopDefaultPic.setImageResource(R.drawable.icon_class_home_card_teacher_has_class);
    }

    @SuppressLint("DefaultLocale")
    public void bindTeachCurrentPlan(ClassBean classBean) {
        // Only the default picture is hidden here; bindBookInfo shows the book layout again when
        // the task has a valid book.
        hide(mTopDefaultPic);
        mTopClassName.setText(classBean.getGradeClassName());
        mTopStuCount.setText(String.format("%d名学生", classBean.count));
        setTag(classBean);
        mTopBookError.setText("");

        bindBookInfo(classBean.taskDetail);

    }

    /**
     * The anonymous listener reads getTag() when clicked and casts it to ClassBean, so the tag
     * must hold a ClassBean or be null. It reports code 15 and does nothing while mListener is
     * null.
     */
    private View.OnClickListener getClassManagerListener() {
        if (mClassManagerListener == null) {
            mClassManagerListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        ClassBean classBean = (ClassBean) getTag();
                        mListener.onHomeCardClick(v, 15, classBean);
                    }

                }

            };
        }

        return mClassManagerListener;
    }
}
