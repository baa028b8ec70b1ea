/*
 * Lets the user pick an area or a school from a sectioned, letter-indexed list and hands the
 * choice back to the screen that opened it. SelectSchoolPresenter loads the data and pushes it in
 * through setAreaList or setSchoolList, and it drives the loading, success and error states
 * through the show methods. The first adapter build also fills the side letter bar, and later
 * calls swap or append data on that same adapter. Picks from list rows and from the optional
 * location header all go to the presenter's address click listener. A result that comes back OK
 * from a deeper screen is passed up, and this screen then closes.
 */
package com.torbedor.k12.classgrade.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.SelectSchoolAdapter;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolArea;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolItem;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolSchool;
import com.torbedor.k12.classgrade.presenter.SelectSchoolPresenter;
import com.torbedor.k12.classgrade.ui.layout.SelectSchoolHeaderView;
import com.torbedor.k12.classgrade.ui.widget.EmptyView;
import com.torbedor.k12.classgrade.widget.PinnedSectionListView;
import com.torbedor.k12.classgrade.widget.XSideBar;

import java.util.List;

/**
 * 选择学校界面
 */
public class SelectSchoolFragment extends BaseFragment<SelectSchoolPresenter> implements SelectSchoolHeaderView.IOnSchoolSelectListener, SelectSchoolHeaderView.IOnRelocationClickListener {

    private View mRootView;
    private TitleBar mTitleBar;
    private PinnedSectionListView mListView;
    private View listViewRl;
    private XSideBar mSidBar;

    private TextView areaTv;

    private SelectSchoolAdapter mAdapter;
    private EmptyView mEmptyView;

    private SelectSchoolHeaderView mSelectSchoolHeaderView;

    /**
     * The presenter is bound at construction, so mPresenter is ready before onCreateView runs.
     */
    public SelectSchoolFragment() {
        SelectSchoolPresenter presenter = new SelectSchoolPresenter(SelectSchoolFragment.this);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_select_school, container, false);
        // The first level lists the schools near the user's location too.
        mPresenter.needLocation = mPresenter.getSelectType() == SelectSchoolPresenter.TYPE_SELECT_ADDRESS_FIRST;
        // needLocation must be set before initView, because initView reads it to decide whether to
        // add the location header. The empty view is set up first so that a load the presenter
        // starts early already has somewhere to show its state.
        initEmptyView();
        initView();
        initTitleBar();

        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Returning false asks the base fragment to keep this screen rather than reclaim it.
     */
    public boolean canRecyle() {
        //学校选择界面不可回收
        return false;
    }

    public void updateViews() {
        // Select type 0 has no city line, so the list is pinned under the title bar. Any other
        // type shows the city name passed in the arguments under the "KAY_SELECT_NAME" key, and
        // the list sits below that line.
        if(mPresenter.getSelectType() == 0) {
            //隐藏城市栏，listview顶格
            areaTv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)listViewRl.getLayoutParams();
            params.addRule(RelativeLayout.BELOW,R.id.public_title);
            listViewRl.setLayoutParams(params);
        } else {
            areaTv.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)listViewRl.getLayoutParams();
            params.addRule(RelativeLayout.BELOW,R.id.tv_city);
            listViewRl.setLayoutParams(params);
            areaTv.setText(getArguments().getString("KAY_SELECT_NAME"));
        }
    }

    /**
     * 选择成功时将结果返回并关闭界面
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded. On cancel this screen stays open so the user can pick
        // again.
        if(resultCode == Activity.RESULT_OK){
            setResult(resultCode,data);
            finish();
        }
    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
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
     * 设置区域数据列表
     * @param areaList
     */
    public void setAreaList(List<SelectSchoolArea> areaList){
        // The first call builds the adapter and the side bar letters. Later calls only replace the
        // data and refresh it, and the side bar letters are not recomputed here.
        if (mAdapter == null) {
            mAdapter = new SelectSchoolAdapter(getActivity(), areaList);
            mAdapter.setOnAddressItemClickListener( mPresenter.getOnAddressItemClickListener());
            mListView.setAdapter(mAdapter);
            mSidBar.setLetters(mAdapter.getLetters());
        }else{
            mAdapter.setDataList(areaList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置学校数据列表
     * @param schoolList
     * @param isLoadMore 是否加载更多数据
     */
    public void setSchoolList(List<SelectSchoolSchool> schoolList, boolean isLoadMore) {
        // When the adapter is first built it already holds schoolList. The branch below then sets
        // the same list again and recomputes the letters.
        if (mAdapter == null) {
            mAdapter = new SelectSchoolAdapter(getActivity(), schoolList);
            mAdapter.setOnAddressItemClickListener(mPresenter.getOnAddressItemClickListener());
            mListView.setAdapter(mAdapter);
            mSidBar.setLetters(mAdapter.getLetters());
        }
        // A normal load replaces the rows and a load-more appends them. Either way the letters are
        // rebuilt, because appended schools may bring new initials.
        if(!isLoadMore) {
            mAdapter.setDataList(schoolList);
            mSidBar.setLetters(mAdapter.getLetters());
        } else {
            mAdapter.addDataList(schoolList);
            mSidBar.setLetters(mAdapter.getLetters());
        }
    }

    private void initView() {
        mListView = (PinnedSectionListView) mRootView.findViewById(R.id.listView);
        mListView.setShadowVisible(false);
        areaTv = (TextView) mRootView.findViewById(R.id.tv_city);
        listViewRl = mRootView.findViewById(R.id.listView_rl);
        mSidBar = (XSideBar) mRootView.findViewById(R.id.slidBar);
        mSidBar.setOnTouchingLetterChangedListener(new XSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Adapter letter positions do not count list headers, so the header count is
                // added. For example, a letter at adapter row 5 with one location header scrolls
                // to list row 6.
                final int position = mAdapter.getLetterPosition(s) + mListView.getHeaderViewsCount();
                if (position != -1) {
                    // The scroll is posted so it runs after any layout still pending on the list.
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mListView.smoothScrollToPositionFromTop(position, 0, 0);
                        }
                    });
                }
            }
        });
        mListView.setLoadMoreListener(new PinnedSectionListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks the presenter for the next page, then shows the list's loading-more state
                // until the presenter clears it.
                mPresenter.fetchSchoolOfAreaList(true);
                setLoadingMore(true);
            }
        });
        //去掉滑动后左侧出现的字母tip
        mListView.setFastScrollEnabled(false);

        mListView.setOnSectionChangeListener(new PinnedSectionListView.OnSectionChangeListener() {
            @Override
            public void onSectionChange(int position) {

                // The pinned position counts headers, so they are subtracted to get an adapter
                // index. A negative result means a header is at the top, and the side bar is left
                // unchanged.
                position = position - mListView.getHeaderViewsCount();
                if (position >= 0) {
                    SelectSchoolItem item = mAdapter.getItem(position);
                    if (item != null) {
                        String letter = item.getInitial();
                        mSidBar.setCurrentLetter(letter);
                    }
                }
            }
        });
        // The header that offers a city change and relocation is added only for type 0 when
        // location is needed. It is added once, during view setup.
        if((mPresenter.getSelectType() == 0) && mPresenter.needLocation ) {
            //增加一个头部可以改变城市，也可以定位
            mListView.addHeaderView(getHeaderView());
        }

        updateViews();
    }

    public SelectSchoolHeaderView getHeaderView() {
        // Created lazily and cached, so repeated calls return the same header with this fragment
        // registered for both callbacks.
        if(mSelectSchoolHeaderView == null) {
            mSelectSchoolHeaderView = new SelectSchoolHeaderView(getActivity());
            mSelectSchoolHeaderView.setOnSchoolSelectListener(this);
            mSelectSchoolHeaderView.setOnRelocationClickListener(this);
        }
        return mSelectSchoolHeaderView;
    }

    /**
     * The presenter uses these two setters to control the list's load-more footer.
     */
    public void setLoadingMore(boolean isLoadingMore) {
        mListView.setLoadingMore(isLoadingMore);
    }

    public void setIsNoMoreData(boolean isNoMoreData) {
        mListView.setIsNoMoreData(isNoMoreData);
    }

    private void initEmptyView() {
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.empty_view);
        mEmptyView.setTips(R.string.tip_no_Net, R.string.tip_no_school_area);
        mEmptyView.setOnViewClickListener(new EmptyView.OnViewClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty or error view retries the area list load.
                mPresenter.fetchAreasList();
            }
        });
    }

    /**
     * The list is hidden while loading and on error, so only the empty view shows. It is shown
     * again on success even when isNoData is true.
     */
    public void showLoadingView() {
        mEmptyView.loading();
        mListView.setVisibility(View.GONE);
    }

    public void showLoadSuccessView(boolean isNoData) {
        mEmptyView.loadSuccess(isNoData);
        mListView.setVisibility(View.VISIBLE);
    }

    public void showLoadingErrorView() {
        mEmptyView.loadError(false);
        mListView.setVisibility(View.GONE);
    }

    /**
     * 选择了某个学校，
     * @param school
     */
    @Override
    public void onSchoolSelected(SelectSchoolSchool school) {
        // A school picked in the header takes the same path as a school tapped in the list.
        mPresenter.getOnAddressItemClickListener().onAddressItemClick(school);
    }

    /**
     * 处理重新定位点击事件
     */
    @Override
    public void onRelocationClick() {
        mPresenter.startLocation();
    }
}
