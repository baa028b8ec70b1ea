/*
 * Builds the screen where a teacher publishes a new reading plan or adjusts an existing one,
 * leaving every decision and action to PublishPlanPresenter. The presenter is created in the
 * constructor, and its flags (mAdjustReadPlan, isPublishOffline, mSourceType, mTeacherMessage) are
 * read while the views are built, so they must already be set when onCreateView runs. onCreateView
 * inflates the layout, then initView wires the rows, initTitleBar sets the title and menus, and
 * refreshBtnPublish sets the publish button's enabled state. After that the presenter pushes state
 * back through the set*RightText setters, refreshBookLayout and the offline-button methods. Every
 * click goes to one onClick that matches the view and forwards to the presenter.
 */
package com.torbedor.k12.classgrade.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.roundedimageview.RoundedImageView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.Book;
import com.torbedor.k12.classgrade.presenter.PublishPlanPresenter;
import com.torbedor.k12.classgrade.ui.widget.VerticalBookLayout;
import com.torbedor.k12.classgrade.util.Util;
import com.torbedor.k12.classgrade.widget.PlanItemLayout;

/**
 * 发布阅读计划
 */
public class PublishPlanFragment extends BaseFragment<PublishPlanPresenter> implements View.OnClickListener {
    /**
     * Root of the inflated layout, used for every findViewById; the cast means the layout's root
     * must be a RelativeLayout.
     */
    private RelativeLayout mRootView;
    private VerticalBookLayout mBookLayout;
    /**
     * Looked up with the same id as mWhatsPaperPlanView, so both fields hold one view: this field
     * controls its visibility and the other is its click target.
     */
    private View mTipOfflinePlanTv;
    /**
     * Stays null until showPublishPlanOfflineBtn builds it inside a title bar menu; the show and
     * hide methods check for null because of this.
     */
    private TextView mPublishPlanOffLineBtn;
    private Button mBtnPublish;
    private TitleBar mTitleBar;
    private View mAddBookLayout;
    private RoundedImageView mCoverImageView;
    private PlanItemLayout mPublishClassLayout;
    private PlanItemLayout mEverydayTaskLayout;
    private PlanItemLayout mPlanPeriodLayout;
    private PlanItemLayout mPublishMessageLayout;
    private View mWhatsPaperPlanView;

    /**
     * Creating the presenter here means mPresenter exists before onCreateView reads its flags.
     */
    public PublishPlanFragment() {
        PublishPlanPresenter presenter = new PublishPlanPresenter(this);
        setPresenter(presenter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_publish_plan, container, false);
        initView();
        initTitleBar();
        // Must run after initView, because it reads mBtnPublish, which initView assigns.
        refreshBtnPublish();
        return mRootView;
    }

    private void initView() {
        mBookLayout = mRootView.findViewById(R.id.ll_book);
        mTipOfflinePlanTv = mRootView.findViewById(R.id.tv_offline_plan_tip);
        mBtnPublish = mRootView.findViewById(R.id.btn_publish);
        mAddBookLayout = mRootView.findViewById(R.id.add_book_layout);
        mCoverImageView = (RoundedImageView) mRootView.findViewById(R.id.cover);
        // Rounds the cover corners with a 4 dp radius, converted to pixels for this activity.
        mCoverImageView.setCornerRadius(Util.dipToPixel2(getActivity(), 4));

        //发布给班级
        mPublishClassLayout = mRootView.findViewById(R.id.plan_publish_class);
        mPublishClassLayout.getLeftTextView().setText(getResources().getString(R.string.publish_class));
        //每天的任务
        mEverydayTaskLayout = mRootView.findViewById(R.id.everyday_task);
        mEverydayTaskLayout.getLeftTextView().setText(getResources().getString(R.string.everyday_task));
        //阅读计划的周期
        mPlanPeriodLayout = mRootView.findViewById(R.id.plan_period);
        mPlanPeriodLayout.getLeftTextView().setText(getResources().getString(R.string.plan_period));
        //老师传讯
        mPublishMessageLayout = mRootView.findViewById(R.id.publish_message);
        mPublishMessageLayout.getLeftTextView().setText(getResources().getString(R.string.publish_message));
        // Fills the message row at once, showing the hint text when the presenter holds no message
        // yet.
        setPublishMessageRightText(mPresenter.mTeacherMessage);
        //纸书阅读计划
        mWhatsPaperPlanView = mRootView.findViewById(R.id.tv_offline_plan_tip);

        mEverydayTaskLayout.setOnClickListener(this);
        mPlanPeriodLayout.setOnClickListener(this);
        mPublishMessageLayout.setOnClickListener(this);
        mCoverImageView.setOnClickListener(this);
        mBtnPublish.setOnClickListener(this);
        mBookLayout.setOnClickListener(this);
        mWhatsPaperPlanView.setOnClickListener(this);

        //调整读物计划隐藏选择班级
        if (!mPresenter.mAdjustReadPlan) {
            //选中量阅书籍的来源，增加”调整范围“的功能
            if (mPresenter.mSourceType == 1 || mPresenter.mSourceType == 2) {
                // The extra "update range" control is added only when creating a plan whose source
                // type is 1 or 2; mTvOperate gets its click listener only in that case.
                mBookLayout.addOperateView();
                mBookLayout.mTvOperate.setText(getString(R.string.publish_read_plan_update));
                mBookLayout.mTvOperate.setOnClickListener(this);
            }
            mPublishClassLayout.setOnClickListener(this);
        } else {
            // In adjust mode the class row gets no listener and its arrow is hidden, so the target
            // class cannot be changed.
            mPublishClassLayout.goneImageArrow();
        }
    }

    @Override
    public String getPageFeatureKey() {
        // Returns the feature key "OFFLINE" for paper-book plans and an empty key otherwise.
        return mPresenter.isPublishOffline ? "OFFLINE" : "";
    }


    public void hidePublishPlanOfflineBtn() {
        if (null != mPublishPlanOffLineBtn) {
            mPublishPlanOffLineBtn.setVisibility(View.GONE);
        }
    }

    /**
     * On the first call it adds a title bar menu whose view builds the button; later calls only
     * make it visible again. Nothing happens if initTitleBar has not run yet and mTitleBar is
     * null.
     */
    public void showPublishPlanOfflineBtn(final Context context) {
        if (null == mPublishPlanOffLineBtn && null != mTitleBar) {
            mTitleBar.addMenu(new Menu() {
                @Override
                public View getMenuView() {
                    mPublishPlanOffLineBtn = new TextView(getActivity());
                    // The button has 12 dp of horizontal padding and a fixed height of 30 dp, both
                    // converted to pixels with the passed context.
                    int dp12 = Util.dipToPixel(context, 12);
                    mPublishPlanOffLineBtn.setPadding(dp12, 0, dp12, 0);
                    mPublishPlanOffLineBtn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dipToPixel(context, 30)));
                    mPublishPlanOffLineBtn.setGravity(Gravity.CENTER);
                    mPublishPlanOffLineBtn.setText("纸书阅读");
                    mPublishPlanOffLineBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    mPublishPlanOffLineBtn.setTextColor(getResources().getColor(R.color.color_ff08AAE6));
                    mPublishPlanOffLineBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rapid repeated taps are ignored, so the offline-plan view is not
                            // opened twice.
                            if (!PluginRely.inQuickClick()) {
                                mPresenter.toPublishOfflinePlanView();
                            }
                        }
                    });
                    return mPublishPlanOffLineBtn;
                }
            });
        } else if (null != mPublishPlanOffLineBtn) {
            mPublishPlanOffLineBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示纸书阅读提示的按钮
     * @param visible
     */
    public void setTipOfflinePlanTvVisible(boolean visible){
        // The null check lets the presenter call this before the view is inflated without failing.
        if(null != mTipOfflinePlanTv){
            mTipOfflinePlanTv.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        // Adjust mode gets its own title and a stop-plan menu; otherwise the title depends only on
        // whether the plan is offline.
        if (mPresenter.mAdjustReadPlan) {
            mTitleBar.setTitle(R.string.adjust_read_plan);
            mTitleBar.addMenu(new Menu() {
                @Override
                public View getMenuView() {
                    TextView tvStopPlan = new TextView(getActivity());
                    tvStopPlan.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    tvStopPlan.setGravity(Gravity.CENTER);
                    tvStopPlan.setText(PluginRely.getAppContext().getString(R.string.menu_stop_plan));
                    // Pads the stop-plan label by 10 dp on every side.
                    tvStopPlan.setPadding(Util.dipToPixel(getActivity(), 10), Util.dipToPixel(getActivity(), 10), Util.dipToPixel(getActivity(), 10), Util.dipToPixel(getActivity(), 10));
                    tvStopPlan.setTextColor(getResources().getColor(R.color.color_common_text_primary));
                    // The single-argument setTextSize reads the value as scaled pixels, so this is
                    // 13 sp.
                    tvStopPlan.setTextSize(13);
                    tvStopPlan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!PluginRely.inQuickClick()) {
                                mPresenter.stopPlan();
                            }
                        }
                    });
                    return tvStopPlan;

                }
            });
            // Sets the title bar's right padding to 10 dp and keeps the other three sides as they
            // were.
            mTitleBar.setPadding(mTitleBar.getPaddingLeft(), mTitleBar.getPaddingTop(), Util.dipToPixel(getActivity(), 10), mTitleBar.getPaddingBottom());
        } else {
            if (mPresenter.isPublishOffline) {
                mTitleBar.setTitle(R.string.publish_offline_read_plan);
            } else {
                mTitleBar.setTitle(R.string.publish_read_plan);
            }
        }
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation goes through onBackPress, so the presenter's exit prompt appears
                // instead of the page closing at once.
                onBackPress();
            }
        });
    }


    /**
     * The presenter calls this setter and the two below to show the currently chosen value on the
     * right of each row.
     */
    public void setEverydayRightText(String rightText) {
        mEverydayTaskLayout.getRightTextView().setText(rightText);
    }


    public void setPublishClassRightText(String rightText) {
        mPublishClassLayout.getRightTextView().setText(rightText);
    }


    public void setPlanPeriodRightText(String rightText) {
        mPlanPeriodLayout.getRightTextView().setText(rightText);
    }

    /**
     * A null or empty message falls back to the hint string, so the row is never blank.
     */
    public void setPublishMessageRightText(String teacherMessage) {
        if (TextUtils.isEmpty(teacherMessage)) {
            mPublishMessageLayout.getRightTextView().setText(getResources().getString(R.string.publish_message_hint));
        } else {
            mPublishMessageLayout.getRightTextView().setText(teacherMessage);
        }
    }


    @Override
    public void onClick(View view) {
        // Views are matched by identity. mTvOperate is checked before mBookLayout, and when it was
        // never added it is null, so a click on the book card still reaches enterBookDetail.
        if (view == mBtnPublish) {
            mPresenter.publishPlan();
        } else if (view == mPublishClassLayout) {//发布给班级
            mPresenter.showPublishClassTaskDialog();
        } else if (view == mEverydayTaskLayout) {//每天的任务
            mPresenter.showEverydayTaskDialog();
        } else if (view == mPlanPeriodLayout) {//阅读计划的周期
            mPresenter.showPlanPeriodDialog();
        } else if (view == mCoverImageView) {
            mPresenter.enterLibrary(false);
        } else if (view == mBookLayout.mTvOperate) {//点击”更新阅读范围“内容
            mPresenter.updateBookOrChapter();
        } else if (view == mBookLayout) {
            mPresenter.enterBookDetail();
        } else if (view == mPublishMessageLayout) {
            mPresenter.showPubMessageDialog();
        } else if (view == mWhatsPaperPlanView) {
            mPresenter.whatsOfflineReadPlan();
        }
    }

    @Override
    public boolean onBackPress() {
        mPresenter.exitTip();
        // Returning true consumes the back press, and the presenter decides whether the page
        // actually closes.
        return true;
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The same check appears in both result callbacks, so a selection reaches selectBook
        // whichever one delivers it; any other code, a cancelled result or missing data is
        // ignored.
        if (requestCode == 1002 && Activity.RESULT_OK == resultCode && data != null) {
            mPresenter.selectBook(data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && Activity.RESULT_OK == resultCode && data != null) {
            mPresenter.selectBook(data);
        }
    }

    public void refreshBtnPublish() {
        // The enabled state is taken from the presenter each time, so this must be called again
        // whenever the presenter's publish conditions change.
        mBtnPublish.setEnabled(mPresenter.isPublishEnable());
    }


    /**
     * With a description, the author text sits right of the cover, aligned to its bottom, with a
     * 15 dp top margin; without one, it sits right of the cover directly below the name. If any
     * needed view is missing, nothing changes.
     */
    private void resetAuthorLayoutParams(boolean isHaveDescription) {
        if (mBookLayout == null || mBookLayout.mBookView == null || mBookLayout.mTvAuthor == null || mBookLayout.mTvBookName == null) {
            return;
        }
        if (isHaveDescription) {
            RelativeLayout.LayoutParams rlpAuthor = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlpAuthor.addRule(RelativeLayout.ALIGN_BOTTOM, mBookLayout.mBookView.getId());
            rlpAuthor.addRule(RelativeLayout.RIGHT_OF, mBookLayout.mBookView.getId());
            rlpAuthor.topMargin = Util.dipToPixel(getActivity(), 15);
            mBookLayout.mTvAuthor.setLayoutParams(rlpAuthor);
        } else {
            RelativeLayout.LayoutParams rlpAuthor = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlpAuthor.addRule(RelativeLayout.RIGHT_OF, mBookLayout.mBookView.getId());
            rlpAuthor.addRule(RelativeLayout.BELOW, mBookLayout.mTvBookName.getId());
            mBookLayout.mTvAuthor.setLayoutParams(rlpAuthor);
        }
    }

    /**
     * Shows the book card and hides the add-book placeholder, which uses INVISIBLE and so keeps
     * its space.
     */
    public void refreshBookLayout(Book book, String selectBookSize) {
        mBookLayout.setVisibility(View.VISIBLE);
        mAddBookLayout.setVisibility(View.INVISIBLE);
        mBookLayout.mTvBookName.setText(book.name);
        mBookLayout.mTvAuthor.setText(book.author);
        // Offline plans show the description only when it is non-empty, move the author text to
        // match, and always hide the selection size; online plans always show both the description
        // and the size text.
        if (mPresenter.isPublishOffline) {
            if (TextUtils.isEmpty(book.desc)) {
                mBookLayout.mTvDesc.setVisibility(View.GONE);
                resetAuthorLayoutParams(false);
            } else {
                mBookLayout.mTvDesc.setVisibility(View.VISIBLE);
                resetAuthorLayoutParams(true);
                mBookLayout.mTvDesc.setText(book.desc);
            }
            mBookLayout.mTvSelectBookSize.setVisibility(View.GONE);
        } else {
            mBookLayout.mTvDesc.setVisibility(View.VISIBLE);
            mBookLayout.mTvDesc.setText(book.desc);
            mBookLayout.mTvSelectBookSize.setVisibility(View.VISIBLE);
            mBookLayout.mTvSelectBookSize.setText(selectBookSize);
        }

        Util.setCover(mBookLayout.mBookView, book.pic);

        // A missing reading level, or one with an empty score, binds an empty string, which clears
        // any score text.
        if (book.readingLevel == null || TextUtils.isEmpty(book.readingLevel.score)) {
            mBookLayout.mBookView.bindReadingScore("");
        } else {
            mBookLayout.mBookView.bindReadingScore(book.readingLevel.getScoreText());
        }
    }
}
