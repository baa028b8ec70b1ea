/*
 * Manages a teacher's class book corner, switching between add mode and delete mode according to
 * the presenter's mEdtType. The public show methods toggle between the empty view and the list,
 * and also hide or show the right title menu. updateData attaches or refreshes the adapter, while
 * updateEditMode and updateDeleteBtnNum redraw for the current mode and the number of selected
 * books. The right menu, the bottom delete button and the empty view send their taps to the
 * presenter. Leaving while not in add mode needs a dialog confirmation. Picked books come back
 * through onActivityResult under ADD_BOOK.
 */
package com.torbedor.k12.classgrade.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.TeacherManagerBookCornerAdapter;
import com.torbedor.k12.classgrade.presenter.TeacherManagerBookCornerPresenter;
import com.torbedor.k12.classgrade.ui.widget.EmptyView;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Util;
import com.torbedor.k12.classgrade.widget.SuperRecycleView;

/**
 * 教师版管理班级书角界面
 */
public class TeacherManagerBookCornerFragment extends BaseFragment<TeacherManagerBookCornerPresenter> {

    private View mRootView;
    private TitleBar mTitleBar;
    private SuperRecycleView mRecycleView;
    /**
     * A LinearLayoutManager with the activity, so corners appear as a single vertical list.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private TeacherManagerBookCornerAdapter mManagerBookCornerAdapter;
    private EmptyView mEmptyView;

    /**
     * The shadow and the delete button are shown only outside add mode, as set in updateEditMode.
     */
    private View         mBottomShadowView;
    private TextView     mDelBookBtn;
    /**
     * Created inside the title bar menu's getMenuView rather than in onCreateView, so it stays
     * null until the title bar asks for that view; the show methods and updateEditMode all use it.
     */
    private TextView     mRightBtn;

    public TeacherManagerBookCornerFragment() {
        TeacherManagerBookCornerPresenter presenter = new TeacherManagerBookCornerPresenter(this);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_teacher_manager_book_corner, container, false);

        initView();
        initTitleBar();

        return mRootView;
    }

    private void initView() {
        mRecycleView = (SuperRecycleView) mRootView.findViewById(R.id.manager_book_corner_recycle_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(mLayoutManager);

        mEmptyView = (EmptyView) mRootView.findViewById(R.id.empty_view);
        mBottomShadowView = mRootView.findViewById(R.id.detail_bottom_shadow);
        mDelBookBtn = (TextView) mRootView.findViewById(R.id.del_book_btn);
        mDelBookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//删除书籍
                mPresenter.onDeleteBookClick();
            }
        });
        // The empty view is given the network error tip and the no-class tip; tapping it calls
        // queryAllBookCornersOfTeacher to load again.
        mEmptyView.setTips(R.string.tip_network_error, R.string.tip_teacher_no_class_to_create);
        mEmptyView.setOnViewClickListener(new EmptyView.OnViewClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.queryAllBookCornersOfTeacher();
            }
        });
    }

    /**
     * The loading, error and empty states all hide the list together with the right menu, so the
     * delete menu is shown only alongside a visible list.
     */
    public void showLoadingView() {
        mEmptyView.loading();
        mRecycleView.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.GONE);
    }

    public void showNetErrorView() {
        mEmptyView.loadError(false);
        mRecycleView.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        // Uses the same call as showSuccessView but passes true, and the list stays hidden.
        mEmptyView.loadSuccess(true);
        mRecycleView.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.GONE);
    }

    public void showSuccessView() {
        mEmptyView.loadSuccess(false);
        mRecycleView.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.VISIBLE);
    }

    /**
     * The first call builds the adapter with the presenter, gives it the corner list once and
     * attaches it. Later calls only notify, so the adapter keeps the list object it received then;
     * a new list from getClassBookCorners would not reach it.
     */
    public void updateData() {
        if (mManagerBookCornerAdapter == null) {
            mManagerBookCornerAdapter = new TeacherManagerBookCornerAdapter(getActivity(), mPresenter);
            mManagerBookCornerAdapter.setCorners(mPresenter.getClassBookCorners());
            mRecycleView.setAdapter(mManagerBookCornerAdapter);
        } else {
            mRecycleView.getAdapter().notifyDataSetChanged();
        }
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(mPresenter.getTitle());
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPress, so it gets the same confirmation as the
                // system back key.
                onBackPress();
            }
        });

        mTitleBar.addMenu(new Menu() {
            @Override
            public View getMenuView() {
                // 20 dp of horizontal padding on each side and full bar height; the text size is
                // set in dip, not sp.
                mRightBtn = new TextView(getActivity());
                mRightBtn.setPadding(Util.dipToPixel2(getActivity(), 20), 0, Util.dipToPixel2(getActivity(), 20), 0);
                mRightBtn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mRightBtn.setGravity(Gravity.CENTER);
                mRightBtn.setTextColor(getActivity().getResources().getColor(R.color.item_h1_text_color));
                mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                mRightBtn.setText(R.string.txt_delete);
                mRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The presenter decides what a tap on delete or finish does;
                        // updateEditMode then changes the label from the presenter's mEdtType.
                        mPresenter.onRightMenuClick();
                    }
                });
                return mRightBtn;
            }
        });
    }

    @Override
    public boolean onBackPress() {
        // In add mode the screen closes at once. In any other mode a dialog is shown, and only
        // event 11 from it closes the screen. Both branches return true, so the back press is
        // always consumed here.
        if (mPresenter.mEdtType == Const.B_CORNER_EDIT_TYPE_ADD) {
            finish();
        } else {
            PluginRely.showDialog(null, getString(R.string.dialog_tip_del_cancel), R.array.alert_btn_d, new IDefaultFooterListener() {
                @Override
                public void onEvent(int event, Object msg) {
                    if (event == 11) {
                        finish();
                    }
                }
            }, null);
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Const.RequestCode.ADD_BOOK:
                // Both RESULT_OK and non-null data are required before the data goes to
                // onSelectBookResult; a cancelled or empty result is ignored.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mPresenter.onSelectBookResult(data);
                }
                break;
        }
    }

    /**
     * 改变删除按钮的状态
     */
    public void updateDeleteBtnNum() {
        // With a count of 0 the button is disabled; with 3 it is enabled. In both cases the count
        // is formatted into the label through txt_del_select_num.
        int num = mPresenter.getDelBookCount();
        if (num == 0) {
            mDelBookBtn.setEnabled(false);
        } else {
            mDelBookBtn.setEnabled(true);
        }
        mDelBookBtn.setText(getString(R.string.txt_del_select_num, num));
    }

    /**
     * 更新编辑模式
     */
    public void updateEditMode() {
        // Add mode shows "delete" on the right and hides the bottom bar. Other modes show
        // "finish", reveal the bar and refresh the count. The adapter is notified only once it
        // exists, so rows redraw for the new mode without failing before the first updateData.
        if (mPresenter.mEdtType == Const.B_CORNER_EDIT_TYPE_ADD) {
            mRightBtn.setText(R.string.txt_delete);
            mBottomShadowView.setVisibility(View.GONE);
            mDelBookBtn.setVisibility(View.GONE);
        } else {
            mRightBtn.setText(R.string.text_finish);
            mBottomShadowView.setVisibility(View.VISIBLE);
            mDelBookBtn.setVisibility(View.VISIBLE);
            updateDeleteBtnNum();
        }
        if (mManagerBookCornerAdapter != null) {
            mRecycleView.getAdapter().notifyDataSetChanged();
        }
    }
}
