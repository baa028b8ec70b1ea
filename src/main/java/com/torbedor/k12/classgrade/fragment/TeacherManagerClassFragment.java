/*
 * Shows a teacher the students of one class, with a paged list, a student count and an empty or
 * error view, and lets the teacher delete the class or a single student after confirming in a
 * dialog. The presenter is created in the constructor, and the views are built in onCreateView.
 * The public show and set methods switch which of the list, the empty view and the footer's three
 * rows are visible. Paging runs through onLoadMore and the empty-view click, which both call
 * requestStudentsInClass with opposite flags. Deletions pass through a PluginRely dialog before
 * reaching the presenter.
 */
package com.torbedor.k12.classgrade.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.TeacherManagerClassStudentAdapter;
import com.torbedor.k12.classgrade.model.bean.StudentInClass;
import com.torbedor.k12.classgrade.presenter.TeacherManagerClassPresenter;
import com.torbedor.k12.classgrade.ui.widget.BallProgressBar;
import com.torbedor.k12.classgrade.ui.widget.EmptyView;
import com.torbedor.k12.classgrade.util.Util;
import com.torbedor.k12.classgrade.widget.SuperRecycleView;

/**
 * The list calls back into onLoadMore through LoadMoreListener, so scrolling to the end drives
 * paging from this fragment.
 */
public class TeacherManagerClassFragment extends BaseFragment<TeacherManagerClassPresenter> implements
        SuperRecycleView.LoadMoreListener {

    /**
     * Inflated once per onCreateView; every findViewById in initView and initTitleBar goes through
     * it, so those methods need it set first.
     */
    private View mRootView;

    // view
    // studentListView
    private SuperRecycleView mStudentRecyclerView;
    // empty view
    private EmptyView mEmptyView;
    // student num
    private TextView studentNumTv;
    /**
     * 加载更多的ViewLayout
     */
    private FrameLayout mLoadingLayout;
    /**
     * 加载更多Error Txt
     */
    private TextView mErrorTxt;
    /**
     * 加载中的Ball ProgressBar
     */
    private BallProgressBar mBallView;

    /**
     * The "no more data" row, made of a centred tip between two short rules; getEndViewLayout
     * builds it lazily and reuses it afterwards.
     */
    private LinearLayout mEndViewLayout;
    private TitleBar mTitleBar;

    // adapter
    private TeacherManagerClassStudentAdapter studentsAdapter;

    /**
     * Binding the presenter here makes mPresenter available before any view exists; initTitleBar
     * reads the title from it during onCreateView.
     */
    public TeacherManagerClassFragment() {
        // 创建并绑定Presenter
        TeacherManagerClassPresenter presenter = new TeacherManagerClassPresenter(this);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 获取父布局
        mRootView = inflater.inflate(R.layout.fragment_class_detail, container, false);
        // initView must run before initListener, because the listeners attach to
        // mStudentRecyclerView and mEmptyView, which initView looks up.
        initView();
        initListener();
        initTitleBar();
        return mRootView;
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(mPresenter.getTitle());
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                TeacherManagerClassFragment.this.finish();
            }
        });
        // The menu is a plain TextView with 15dp of padding on each side, so the tap target is
        // wider than its text.
        mTitleBar.addMenu(new Menu() {
            @Override
            public View getMenuView() {
                TextView deleteClassBtn = new TextView(getActivity());
                deleteClassBtn.setPadding(Util.dipToPixel2(getActivity(), 15), 0, Util.dipToPixel2(getActivity(), 15), 0);
                deleteClassBtn.setTextColor(getResources().getColor(R.color.item_h1_text_color));
                deleteClassBtn.setText(R.string.txt_delete_class);
                deleteClassBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteClassDialog();
                    }
                });
                return deleteClassBtn;
            }
        });
    }

    private void showDeleteClassDialog() {
        // The question tells whether students would leave with the class.
        String tip = getString(mPresenter.getRealStudentNum() > 0 ? R.string.tip_delete_class_confirm_has_stu : R.string.tip_delete_class_confirm_no_stu);
        // Only footer event id 11 leads to deleteClass; any other id is ignored here.
        PluginRely.showDialog(null, tip, R.array.alert_btn_d, new IDefaultFooterListener() {
            @Override
            public void onEvent(int id, Object obj) {
                if (id == 11) {
                    mPresenter.deleteClass();
                }
            }
        }, null);
    }

    /**
     * item is final so the anonymous listener can capture it; only event id 11 passes it to
     * deleteStudent.
     */
    private void showDeleteStudentDialog(final StudentInClass item) {
        PluginRely.showDialog(null, getString(R.string.tip_delete_student_confirm),
                R.array.alert_btn_delete_stu_class, new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int id, Object obj) {
                        // 11: 确认删除
                        if (id == 11) {

                            mPresenter.deleteStudent(item);
                        }
                    }
                }, null);
    }

    /**
     * The footer is a FrameLayout that stacks three children in the same place: a retry text, a
     * ball progress bar and the end row. It is created on the first call only, and later calls
     * return the same instance.
     */
    private FrameLayout getLoadingLayout() {
        if (null == mLoadingLayout) {
            // Integer math, with the multiply done before the divide: a display width of 1080
            // gives 1080 * 15 = 16200, and 16200 / 360 = 45 px of side margin for the end row.
            int mEndVewLeftMargin = Util.DisplayWidth(getActivity()) * 15 / 360;
            mLoadingLayout = new FrameLayout(PluginRely.getAppContext());
            mLoadingLayout.setBackgroundDrawable(null);
            // 创建Error View
            mErrorTxt = new TextView(PluginRely.getAppContext());
            mErrorTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            mErrorTxt.setTextColor(-14540254);
            mErrorTxt.setGravity(Gravity.CENTER);
            mErrorTxt.setText("\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5");
            // Tapping the error text retries by calling onLoadMore, which swaps this text for the
            // ball and requests the next page again.
            mErrorTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLoadMore();
                }
            });
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mLoadingLayout.addView(mErrorTxt, fl);
            // 加载中...
            mBallView = new BallProgressBar(PluginRely.getAppContext());
            FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Util.dipToPixel2(getActivity(), 15),
                    Gravity.CENTER);
            mLoadingLayout.addView(mBallView, fl1);
            // 没有更多数据
            getEndViewLayout();
            FrameLayout.LayoutParams fl2 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            fl2.leftMargin = mEndVewLeftMargin;
            fl2.rightMargin = mEndVewLeftMargin;
            mLoadingLayout.addView(mEndViewLayout, fl2);
            // The whole footer is full width and 65dp tall; its children are laid out inside that
            // height.
            mLoadingLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel2(getActivity(), 65)));

            // All three rows start hidden. showLoadMoreError, setIsNoMoreData and onLoadMore each
            // choose which one to reveal.
            mErrorTxt.setVisibility(View.INVISIBLE);
            mBallView.setVisibility(View.INVISIBLE);
            mEndViewLayout.setVisibility(View.INVISIBLE);
        }
        return mLoadingLayout;
    }

    /**
     * Builds a horizontal row of a 60dp by 1px rule, the tip text with 10dp margins on each side,
     * and a second matching rule. It uses getActivity, so it must run while the fragment is
     * attached.
     */
    public LinearLayout getEndViewLayout() {
        if (null == mEndViewLayout) {
            mEndViewLayout = new LinearLayout(getActivity());
            mEndViewLayout.setGravity(Gravity.CENTER);
            TextView mTipTxt = new TextView(getActivity());
            mTipTxt.setId(R.id.id_recyleview_end_text);
            mTipTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            mTipTxt.setTextColor(getResources().getColor(R.color.item_h3_text_color));
            mTipTxt.setGravity(Gravity.CENTER);
            String text = getString(R.string.tip_no_more);
            mTipTxt.setText(text);
            // 左横线
            View view = new View(getActivity());
            view.setBackgroundColor(getResources().getColor(R.color.item_h3_text_color));
            LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(
                    Util.dipToPixel2(PluginRely.getAppContext(), 60), 1);
            mEndViewLayout.addView(view, rl);
            // 居中文字
            LinearLayout.LayoutParams rl1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, Util.dipToPixel2(
                    PluginRely.getAppContext(), 60));
            int margin = Util.dipToPixel(PluginRely.getAppContext(), 10);
            rl1.leftMargin = margin;
            rl1.rightMargin = margin;
            mEndViewLayout.addView(mTipTxt, rl1);
            // 右横线
            View view1 = new View(getActivity());
            view1.setBackgroundColor(getResources().getColor(R.color.item_h3_text_color));
            LinearLayout.LayoutParams rl2 = new LinearLayout.LayoutParams(
                    Util.dipToPixel2(PluginRely.getAppContext(), 60), 1);
            mEndViewLayout.addView(view1, rl2);
        }
        return mEndViewLayout;
    }

    /**
     * 网络加载动画
     */
    public void showLoadingView() {
        // The empty view shows the loading state while the list and the count are hidden, so no
        // stale rows stay visible.
        mEmptyView.loading();
        mStudentRecyclerView.setVisibility(View.GONE);
        studentNumTv.setVisibility(View.GONE);
    }

    /**
     * 网络加载失败
     */
    public void showNetworkErrorView() {
        mStudentRecyclerView.setVisibility(View.GONE);
        studentNumTv.setVisibility(View.GONE);
        mEmptyView.loadError(false);
    }

    /**
     * 空班级的状态
     */
    public void showNoStudentView() {
        mStudentRecyclerView.setVisibility(View.GONE);
        studentNumTv.setVisibility(View.GONE);
        mEmptyView.loadSuccess(true);
    }

    /**
     * loading more error状态
     */
    public void showLoadMoreError() {
        // This relies on getLoadingLayout having run in initView; otherwise these fields are null.
        // The ball's animation is stopped as well as hidden.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mErrorTxt.setVisibility(View.VISIBLE);
        mBallView.setVisibility(View.GONE);
        mBallView.stopBallAnimation();
        mEndViewLayout.setVisibility(View.GONE);
    }

    /**
     * student list view状态
     */
    public void showStudentsListView() {
        mEmptyView.loadSuccess();
        mStudentRecyclerView.setVisibility(View.VISIBLE);
        studentNumTv.setVisibility(View.VISIBLE);
    }

    /**
     * update students number
     * @param summary number of students in the class
     */
    public void updateStudentsNum(int summary) {
        // summary fills the format argument of tip_place_class_num.
        studentNumTv.setText(getResources().getString(R.string.tip_place_class_num, summary));
    }

    public void updateData() {
        // The adapter is created once, over the list object returned by getStudentList at that
        // moment. Later calls only notify it, or set it on a list view that was created again, so
        // new data appears only through changes to that same list object.
        if (studentsAdapter == null) {
            studentsAdapter = new TeacherManagerClassStudentAdapter(getActivity(), mPresenter.getStudentList());
            // A delete tap on a row opens the confirmation dialog first; the presenter is reached
            // only through that dialog.
            studentsAdapter.setOnDeleteBtnClickListener(new TeacherManagerClassStudentAdapter.OnDeleteBtnClickListener() {
                @Override
                public void onDeleteBtnClick(StudentInClass item) {
                    showDeleteStudentDialog(item);
                }
            });
            mStudentRecyclerView.setAdapter(studentsAdapter);
        } else if (mStudentRecyclerView.getAdapter() == null) {
            mStudentRecyclerView.setAdapter(studentsAdapter);
        } else {
            mStudentRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void initView() {
        // init student list view
        mStudentRecyclerView = (SuperRecycleView) mRootView.findViewById(
                R.id.class_detail_member_listview);
        // init empty view
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.empty_view);
        mEmptyView.setTips(R.string.tip_network_error, R.string.tip_teacher_class_no_stu);
        // student number
        studentNumTv = (TextView) mRootView.findViewById(R.id.student_num_class_tv);
        // setting loadlayout
        FrameLayout loadingLayout = getLoadingLayout();
        // mLoadingLayout is kept as a field across onCreateView calls, so it may still belong to
        // the list from an earlier view. Android does not allow a view to have two parents, so it
        // is detached before being added as the new footer.
        if (loadingLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingLayout.getParent()).removeView(loadingLayout);
        }
        mStudentRecyclerView.addFooterView(loadingLayout);
        // set layout manager
        LinearLayoutManager mStudentRvLayoutManager = new LinearLayoutManager(getActivity());
        mStudentRecyclerView.setLayoutManager(mStudentRvLayoutManager);
    }

    private void initListener() {
        mStudentRecyclerView.setLoadMoreListener(this);

        mEmptyView.setOnViewClickListener(new EmptyView.OnViewClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the list's loading-more flag before the retry, so a paging request that
                // failed earlier does not leave the list stuck in that state.
                mStudentRecyclerView.setLoadingMore(false);
                // Retries from the empty view use the flags (true, false), the opposite of
                // onLoadMore's (false, true).
                mPresenter.requestStudentsInClass(true, false);
            }
        });
    }

    public void setIsLoadingMore(boolean isLoadingMore) {
        mStudentRecyclerView.setLoadingMore(isLoadingMore);
    }

    /**
     * true shows the footer with only the end row; false hides the whole footer. In both cases the
     * list is told, so it can decide whether to call onLoadMore again.
     */
    public void setIsNoMoreData(boolean isNoMoreData) {

        if (isNoMoreData) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            mErrorTxt.setVisibility(View.GONE);
            mBallView.setVisibility(View.GONE);
            mEndViewLayout.setVisibility(View.VISIBLE);
        } else {
            mLoadingLayout.setVisibility(View.GONE);
        }
        mStudentRecyclerView.setIsNoMoreData(isNoMoreData);
    }

    @Override
    public void onLoadMore() {
        // INVISIBLE is used here rather than GONE, so the hidden rows keep their place in the
        // FrameLayout while the ball shows. The animation starts before the request is sent, so
        // the loading state is shown even if the request fails right away.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mErrorTxt.setVisibility(View.INVISIBLE);
        mBallView.setVisibility(View.VISIBLE);
        mEndViewLayout.setVisibility(View.INVISIBLE);
        mBallView.startBallAnimation();
        mPresenter.requestStudentsInClass(false, true);
    }
}
