/*
 * Runs one level of a school picker that drills down from areas to schools. The select type and
 * parent code from the arguments decide which fetcher listeners are attached and what gets loaded.
 * That is either the child areas of the parent code or pages of schools in an area. The first
 * level loads the area list and, when needLocation is set, nearby schools for the header from the
 * device location. Tapping an area opens a new picker level for result. Tapping a school returns
 * its name and code to the calling activity and closes this one.
 */
package com.torbedor.k12.classgrade.presenter;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.SelectSchoolAdapter;
import com.torbedor.k12.classgrade.fetcher.SelectSchoolFetcher;
import com.torbedor.k12.classgrade.fragment.SelectSchoolFragment;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolArea;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolItem;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolSchool;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.SysLocationUtil;
import com.torbedor.k12.classgrade.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SelectSchoolPresenter
        extends FragmentPresenter<SelectSchoolFragment> implements
        SysLocationUtil.OnLocationFinishedListener,
        SelectSchoolFetcher.IOnSchoolByLocationLoadedListener {

    private SysLocationUtil mLocationUtil;
    private SelectSchoolFetcher.IOnSchoolOfAreaLoadedListener
            mOnSchoolOfAreaLoadedListener;
    /**
     * Last area result. Once it is non-null, a later failure does not replace the shown areas with
     * an error view.
     */
    List<SelectSchoolArea> mAreaList;
    List<SelectSchoolSchool> mSchoolList;
    /**
     * Page number for the next school request. It starts at 1 and goes up after every successful
     * page.
     */
    int mSchoolCurrentIndex = 1;
    private SelectSchoolFetcher.IOnAreasLoadedListener mOnAreasLoadedListener;
    private SelectSchoolFetcher mSelectSchoolFetcher;
    /**
     * Replaced in onCreate by the "KAY_SELECT_TYPE" argument. A missing key reads as 0, which is
     * the first level.
     */
    private int mSelectType = TYPE_SELECT_ADDRESS_FIRST;
    public static final int TYPE_SELECT_ADDRESS_FIRST = 0;
    public static final int TYPE_SELECT_AREA = 2;
    public static final int TYPE_SELECT_SCHOOL = 1;
    /**
     * Code of the area whose children or schools are listed. It stays null when there are no
     * arguments.
     */
    private String parentCode;
    /**
     * Read only in onViewCreated, so it must be set before the view is created to have any effect.
     */
    public boolean needLocation = false;

    public SelectSchoolPresenter(SelectSchoolFragment view) {
        super(view);
    }

    public int getSelectType() {
        return mSelectType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectSchoolFetcher = new SelectSchoolFetcher();
        if (getView() != null && getView().getArguments() != null) {
            Bundle args = getView().getArguments();
            mSelectType = args.getInt("KAY_SELECT_TYPE");
            parentCode = args.getString("KAY_SELECT_CODE");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listeners are attached before any fetch below starts, so that results reach this
        // presenter.
        initFetcher();
        getView().updateViews();
        // A type that matches no case loads nothing.
        switch (mSelectType) {
            case TYPE_SELECT_SCHOOL:
                fetchSchoolOfAreaList(false);
                break;
            case TYPE_SELECT_AREA:
                fetchAreasList();
                break;
            case TYPE_SELECT_ADDRESS_FIRST:
                // Location runs alongside the area fetch. Its result only fills the header.
                if (needLocation) {
                    mLocationUtil = SysLocationUtil
                            .getInstance(getView().getActivity());
                    mLocationUtil.setOnLocationFinishedListener(this);
                    startLocation();
                }
                fetchAreasList();
                break;
        }
    }

    private void initFetcher() {
        switch (mSelectType) {
            case TYPE_SELECT_SCHOOL:
                initOnSchoolOfAreaLoadedListener();
                mSelectSchoolFetcher
                        .setOnSchoolOfAreaLoadedListener(
                                mOnSchoolOfAreaLoadedListener);
                break;
            case TYPE_SELECT_AREA:
                initOnAreasLoadedListener();
                mSelectSchoolFetcher
                        .setOnAreasLoadedListener(mOnAreasLoadedListener);
                break;
            case TYPE_SELECT_ADDRESS_FIRST:
                initOnAreasLoadedListener();
                mSelectSchoolFetcher
                        .setOnAreasLoadedListener(mOnAreasLoadedListener);
                mSelectSchoolFetcher
                        .setOnSchoolByLocationLoadedListener(this);
                break;
        }
    }

    public void startLocation() {
        // Does nothing unless onViewCreated created the location helper on the first-level path.
        if (mLocationUtil != null) {
            mLocationUtil.startLocation(true);
        }
    }

    public Location getLocationInfo() {
        if (mLocationUtil != null) {
            return mLocationUtil.getLocation();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationUtil != null) {
            mLocationUtil.destroy();
        }
    }

    public void fetchSchoolByLocation(Location location) {
        // The coordinates are narrowed to float and passed to the fetcher as longitude first, then
        // latitude.
        float lat = (float) location.getLatitude();
        float lng = (float) location.getLongitude();
        mSelectSchoolFetcher.fetchSchoolByLocation(lng, lat);
    }

    public void fetchAreasList() {
        getView().showLoadingView();
        mSelectSchoolFetcher.fetchAreaInfo(parentCode);
    }

    /**
     * When loading more, the full-screen loading view is skipped. The page requested is
     * mSchoolCurrentIndex.
     */
    public void fetchSchoolOfAreaList(boolean isLoadingMore) {
        if (!isLoadingMore) {
            getView().showLoadingView();
        }
        mSelectSchoolFetcher.fetchSchoolOfArea(parentCode, mSchoolCurrentIndex,
                isLoadingMore);
    }

    public void toSelectSchoolFragment(Bundle bundle) {
        PluginRely
                .startActivityOrFragmentForResult(
                        getView().getActivity(),
                        Util.makePluginUrl("pluginwebdiff_schclass") +
                                "/SelectSchoolFragment",
                        bundle,
                        Const.RequestCode.SELECT_SCHOOL, false);
    }

    public SelectSchoolAdapter.OnAddressItemClickListener getOnAddressItemClickListener() {
        return onAddressItemClickListener;
    }

    /**
     * Items of type 3 are treated as schools and items of type 1 as areas. Other types are
     * ignored.
     */
    private SelectSchoolAdapter.OnAddressItemClickListener onAddressItemClickListener = new SelectSchoolAdapter.OnAddressItemClickListener() {

        @Override
        public void onAddressItemClick(SelectSchoolItem item) {
            if (item == null) {
                return;
            }
            int itemType = item.getType();
            if (itemType == 3) {
                SelectSchoolSchool school = (SelectSchoolSchool) item;
                Intent data = new Intent();
                data.putExtra("KAY_SELECT_NAME", school.getSchoolName());
                data.putExtra("KAY_SELECT_CODE",
                        school.getSchoolCode());
                // The chosen school's name and code go back under the same keys that the next
                // level reads from its arguments.
                getView().getActivity().setResult(Activity.RESULT_OK,
                        data);
                getView().getActivity().finish();
            } else if (itemType == 1) {
                SelectSchoolArea areas = (SelectSchoolArea) item;
                String areaName = areas.getAreaName();
                int isEnd = areas.getIsEnd(); /* 是否为底层地址，1：是，0：否 */
                String areaCode = areas.getAreaCode();/* 地址代码 */
                Bundle bundle = new Bundle();
                bundle.putString("KAY_SELECT_CODE", areaCode);
                // An area with isEnd 0 opens a level listing sub-areas (type 2). An area with
                // isEnd 1 opens a level listing its schools (type 1).
                bundle.putInt("KAY_SELECT_TYPE",
                        isEnd == 0 ? 2 : 1);
                bundle.putString("KAY_SELECT_NAME", areaName);
                toSelectSchoolFragment(bundle);
            }
        }
    };

    @Override
    public void onLocationSuccess(Location info) {
        if (info != null) {
            fetchSchoolByLocation(info);
        }
    }

    @Override
    public void onLocationFail(SysLocationUtil.LocationError error) {
        // The header shows the location error. The area list being loaded is not affected.
        PluginRely.showToast(error.getMsg());
        getView().getHeaderView()
                .showLocationError();
    }

    public int getTitle() {
        return R.string.txt_select_school;
    }

    private void initOnSchoolOfAreaLoadedListener() {
        mOnSchoolOfAreaLoadedListener = new SelectSchoolFetcher.IOnSchoolOfAreaLoadedListener() {

            @Override
            public void onSuccess(int totalCount,
                                  List<SelectSchoolSchool> data,
                                  boolean isCache, boolean isLoadMore,
                                  int currentPage) {
                if (isViewAttached()) {
                    // Goes up on every success, cached or not. The first load asks for page 1, so
                    // the first load-more asks for page 2.
                    mSchoolCurrentIndex++;
                    // A first load replaces the stored list. A load-more appends to it.
                    if (!isLoadMore) {
                        mSchoolList = data;
                        if (data != null && data.size() > 0) {
                            getView().showLoadSuccessView(false);

                        } else {
                            getView().showLoadSuccessView(true);
                        }

                    } else {
                        if (mSchoolList == null) {
                            mSchoolList = new ArrayList<SelectSchoolSchool>();
                        }
                        mSchoolList.addAll(data);

                    }
                    // For example, with totalCount 25, 20 loaded schools means more remain, and 25
                    // loaded means no more data.
                    if (mSchoolList != null && totalCount > mSchoolList.size()) {
                        getView().setIsNoMoreData(false);
                    } else {
                        getView().setIsNoMoreData(true);
                    }
                    getView().setLoadingMore(false);
                    // Only the new page is passed. isLoadMore tells the view whether to append it
                    // or replace its list.
                    getView().setSchoolList(data, isLoadMore);
                }
            }

            @Override
            public void onFail(boolean isCache) {
                if (isViewAttached()) {
                    getView().setLoadingMore(false);
                    // If a later page fails after schools have loaded, only the load-more
                    // indicator is stopped.
                    if (mSchoolList == null) {
                        getView().showLoadingErrorView();
                    }

                }
            }
        };
    }

    private void initOnAreasLoadedListener() {
        mOnAreasLoadedListener = new SelectSchoolFetcher.IOnAreasLoadedListener() {

            @Override
            public void onSuccess(List<SelectSchoolArea> result,
                                  boolean isCache) {
                // Checks only for a non-null view, not isViewAttached as the school listener does.
                if (getView() != null) {
                    // The result is stored and given to the view before choosing between the
                    // content and empty states.
                    mAreaList = result;
                    getView().setAreaList(mAreaList);
                    if (result != null && result.size() > 0) {
                        getView().showLoadSuccessView(false);
                        getView().setAreaList(result);
                    } else {
                        getView().showLoadSuccessView(true);
                    }
                }
            }

            @Override
            public void onFail(boolean isCache) {
                if (getView() != null) {
                    if (mAreaList == null) {
                        getView().showLoadingErrorView();
                    }

                }
            }
        };
    }

    @Override
    public void onSchoolByLocationLoadedSuccess(List<SelectSchoolSchool> data) {
        if (isViewAttached()) {
            // Null or no nearby schools shows a success with no results in the header. Only a
            // non-empty list is handed to the header.
            if (data == null || data.size() == 0) {
                getView().getHeaderView()
                        .showLocationSuccess(false);
            } else {
                getView().getHeaderView()
                        .showLocationSuccess(true);
                getView().getHeaderView().setData(data);
            }
        }
    }

    @Override
    public void onSchoolByLocationLoadedFail() {
        if (isViewAttached()) {
            getView().getHeaderView()
                    .showLocationError();
        }

    }
}
