/*
 * Shows the student's list of classes and lets them join more classes or leave one, with the
 * presenter doing the loading and the fragment only switching views. The presenter calls back into
 * the show* methods to move between the loading, network-error, no-class and list states, and into
 * setData to fill the adapter. The presenter's isExitOnly flag hides the join button and its
 * shadow in every state. When the list is full, a footer tip replaces the join button. Leaving a
 * class is a two-step path: showExitConfirmDialog asks first, then showExitSuccessDialog reports
 * success.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.StuManagerClassRvAdapter;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.presenter.StuManagerClassPresenter;
import com.torbedor.k12.classgrade.ui.widget.EmptyView;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Util;
import com.torbedor.k12.classgrade.widget.SuperRecycleView;

import java.util.List;

public class StuManagerClassFragment extends BaseFragment<StuManagerClassPresenter> {
    private View                  mRootView;
    private TitleBar              mTitleBar;
    private SuperRecycleView      mClassRv;
    private EmptyView             mCommEmptyView;
    private LinearLayout          mEndViewLayout;
    private StuManagerClassRvAdapter mClassAdapter;
    private RecyclerView.LayoutManager mClassRvLayoutManager;
    private View bottomShadowView;
    private TextView joinMoreClassBtn;

    public StuManagerClassFragment() {
        super();
        // The presenter is created in the constructor so mPresenter already exists when
        // onCreateView runs, because initView reads isExitOnly and initTitleBar reads getTitle
        // from it.
        StuManagerClassPresenter presenter = new StuManagerClassPresenter(this);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_manager_class, container, false);
        initView();
        initTitleBar();
        return mRootView;
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Coming back from the join-more screen with RESULT_OK closes this screen without
            // animation. A cancelled return does nothing, and a result for any other request code
            // reloads the list with the flag false.
            case Const.RequestCode.JOIN_CLASS_MORE:
                if(resultCode == Activity.RESULT_OK){
                    finishWithoutAnimation();
                }
                break;
            default:
                mPresenter.getClassList(false);
                break;
        }
    }
    private void initView(){
        mClassRv = (SuperRecycleView) mRootView.findViewById(R.id.manager_class_class_list_rv);
        bottomShadowView = mRootView.findViewById(R.id.detail_bottom_shadow);
        mCommEmptyView = (EmptyView) mRootView.findViewById(R.id.empty_view);
        // The empty view's retry click reloads with the flag true, while a returning result
        // reloads with false.
        mCommEmptyView.setTips(R.string.tip_network_error,R.string.tip_stu_no_class_to_join);
        mCommEmptyView.setOnViewClickListener(new EmptyView.OnViewClickListener() {
            public void onClick(View v) {
                mPresenter.getClassList(true);
            }
        });
        joinMoreClassBtn = (TextView) mRootView.findViewById(R.id.join_more_class_btn);
        mClassRvLayoutManager = new LinearLayoutManager(getActivity());
        mClassRv.setLayoutManager(mClassRvLayoutManager);
        // getEndViewLayout builds mEndViewLayout here. showClassListView later calls it without a
        // null check, so this must run before the presenter reports any list.
        mClassRv.addFooterView(getEndViewLayout());
        // The same isExitOnly test is repeated in showNoClassView and showClassListView, because
        // those calls overwrite the visibility set here.
        if(mPresenter.isExitOnly){
            joinMoreClassBtn.setVisibility(View.GONE);
            bottomShadowView.setVisibility(View.GONE);
        }else {
            joinMoreClassBtn.setVisibility(View.VISIBLE);
            bottomShadowView.setVisibility(View.VISIBLE);
            joinMoreClassBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.joinMoreClass();
                }
            });
        }
    }

    private void initTitleBar(){
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(mPresenter.getTitle());
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The join button and shadow are hidden while loading whatever isExitOnly says.
     * showNetWorkErrorView does the same on failure.
     */
    public void showLoadingView() {
        mCommEmptyView.loading();
        mClassRv.setVisibility(View.GONE);
        bottomShadowView.setVisibility(View.GONE);
        joinMoreClassBtn.setVisibility(View.GONE);
    }

    public void showNetWorkErrorView(){
        mCommEmptyView.loadError(false);
        mClassRv.setVisibility(View.GONE);
        joinMoreClassBtn.setVisibility(View.GONE);
        bottomShadowView.setVisibility(View.GONE);
    }

    /**
     * Same visibility rule as initView, but the button text is the plain join text, not the
     * join-more text used when classes exist.
     */
    public void showNoClassView(){
        mCommEmptyView.loadSuccess(true);
        mClassRv.setVisibility(View.GONE);
        if(mPresenter.isExitOnly){
            joinMoreClassBtn.setVisibility(View.GONE);
            bottomShadowView.setVisibility(View.GONE);
        }else {
            joinMoreClassBtn.setVisibility(View.VISIBLE);
            bottomShadowView.setVisibility(View.VISIBLE);
            joinMoreClassBtn.setText(R.string.text_join_class);
        }
    }

    /**
     * isFull wins over isExitOnly: a full list always shows the end tip and hides the join button.
     * A list that is not full hides the tip and falls back to the isExitOnly rule.
     */
    public void showClassListView(boolean isFull){

        mCommEmptyView.loadSuccess();
        mClassRv.setVisibility(View.VISIBLE);
        if(isFull){
            mEndViewLayout.setVisibility(View.VISIBLE);
            joinMoreClassBtn.setVisibility(View.GONE);
            bottomShadowView.setVisibility(View.GONE);
        }else {
            mEndViewLayout.setVisibility(View.GONE);
            if(mPresenter.isExitOnly){
                joinMoreClassBtn.setVisibility(View.GONE);
                bottomShadowView.setVisibility(View.GONE);
            }else {
                joinMoreClassBtn.setVisibility(View.VISIBLE);
                bottomShadowView.setVisibility(View.VISIBLE);
                joinMoreClassBtn.setText(R.string.txt_join_more_class);
            }
        }

    }

    /**
     * Built lazily and only once, so every later call returns the same footer instance. It is a
     * centred 11sp tip, 65dp tall, with 10dp side margins.
     */
    private LinearLayout getEndViewLayout() {
        if (mEndViewLayout == null) {
            mEndViewLayout = new LinearLayout(getActivity());
            mEndViewLayout.setGravity(Gravity.CENTER);
            TextView mTipTxt = new TextView(getActivity());
            mTipTxt.setId(R.id.id_recyleview_end_text);
            mTipTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mTipTxt.setTextColor(getResources().getColor(R.color.item_h3_text_color));
            mTipTxt.setGravity(Gravity.CENTER);
            String text = getString(R.string.tip_stu_join_class_max);
            mTipTxt.setText(text);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dipToPixel2(PluginRely.getAppContext(), 65));
            int margin = Util.dipToPixel(PluginRely.getAppContext(),10);
            params.leftMargin = margin;
            params.rightMargin = margin;
            mEndViewLayout.addView(mTipTxt, params);
        }
        return mEndViewLayout;
    }
    /**
     * The first call creates the adapter around the given list. Later calls swap in the new list
     * and notify through the adapter the recycler view reports.
     */
    public void setData(List<ClassBean> list){
        if(mClassAdapter == null){
            mClassAdapter = new StuManagerClassRvAdapter(this,list);
            mClassRv.setAdapter(mClassAdapter);
        }else {
            mClassAdapter.setClassList(list);
            getClassAdapter().notifyDataSetChanged();
        }
    }

    /**
     * position and item are final so the dialog listener can pass them on to exitClass when the
     * user confirms.
     */
    public void showExitConfirmDialog(final int position,final ClassBean item){
        String tip = getView().getResources().getString(R.string.tip_exit_class_confirm);
        PluginRely.showDialog(null, tip, R.array.alert_btn_exit_class,
                new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int which, Object msg) {
                        Boolean isConfirm = false;
                        switch (which) {
                            // Only event code 11 counts as a confirm. Any other which value closes
                            // the dialog without leaving the class.
                            case 11:
                                isConfirm = true;
                                break;
                            default:
                                break;
                        }
                        if(isConfirm){
                            mPresenter.exitClass(position,item);
                        }
                    }
                }, null);
    }

    public void showExitSuccessDialog(ClassBean item){
        // The class name is formatted into the success string and shown as a toast, not a dialog,
        // despite the method name.
        PluginRely.showToast(getString(R.string.tip_exit_class_success,item.getGradeClassName()));
    }

    public RecyclerView.Adapter getClassAdapter() {
        return mClassRv.getAdapter();
    }
}
