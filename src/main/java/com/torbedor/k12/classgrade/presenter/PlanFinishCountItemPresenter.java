/*
 * Serves one tab of the finished/unfinished student list. onCreate reads the completion data and
 * the tab index from the fragment arguments once. After that, the fragment asks for the list, the
 * empty tip and a count title. Tab 0 selects userNo, and any other index selects userOk.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;

import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.fragment.PlanFinishCountItemFragment;
import com.torbedor.k12.classgrade.model.bean.CornerStudent;
import com.torbedor.k12.classgrade.model.bean.PlanFinishCountData;

import java.util.ArrayList;

public class PlanFinishCountItemPresenter extends
        FragmentPresenter<PlanFinishCountItemFragment> {

    /**
     * Stays null when the argument is missing. The list getter then returns null and the title
     * reports zero.
     */
    private PlanFinishCountData mData;
    private int mTabIndex = 0;/* 标签的索引位置，0：代表未完成，1：代表已完成 */

    public PlanFinishCountItemPresenter(PlanFinishCountItemFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getView().getArguments();
        if (args != null) {
            if (args.containsKey("PlanFinishCountData")) {
                mData = (PlanFinishCountData) args
                        .getSerializable("PlanFinishCountData");
            }
            if (args.containsKey("mTabIndex")) {
                // The default of 0 is kept when the key is absent.
                mTabIndex = args.getInt("mTabIndex");
            }
        }
    }

    public ArrayList<CornerStudent> getListData() {
        ArrayList<CornerStudent> list = null;
        // Any non-zero index picks the finished list, not just 1.
        if (mTabIndex == 0) {
            if (mData != null) {
                list = mData.userNo;/* 未完成 */
            }
        } else {
            if (mData != null) {
                list = mData.userOk;/* 已完成 */
            }
        }
        // Null when there is no data or the chosen list is null.
        return list;
    }

    public String getNoDataTip() {
        // The tip is chosen by tab index in the same way as the list.
        String tip = mTabIndex == 0 ? "\u73ed\u7ea7\u6682\u65e0\u672a\u5b8c\u6210\u7684\u5b66\u751f\uff5e"
                : "\u73ed\u7ea7\u6682\u65e0\u5df2\u5b8c\u6210\u7684\u5b66\u751f\uff5e";
        return tip;
    }

    public String getCountTitle() {
        String title = "";
        if (mData == null) {
            // Without data, only the zero total is shown, with no tab-specific part.
            return "共0人";
        }
        // A null list counts as zero people.
        int unfinished = 0, finished = 0, sum = 0;
        if (mData.userOk == null) {
            finished = 0;
        } else {
            finished = mData.userOk.size();
        }
        if (mData.userNo == null) {
            unfinished = 0;
        } else {
            unfinished = mData.userNo.size();
        }
        // The sum covers both lists whatever the tab. With userOk of 3 and userNo of 2, tab 0
        // gives "未完成2人/共5人" and tab 1 gives "已完成3人/共5人".
        sum = finished + unfinished;
        if (mTabIndex == 0) {
            title += "未完成" + unfinished;
        } else {
            title += "已完成" + finished;
        }
        title += "人/共" + sum + "人";
        return title;
    }

    public void clickItem(CornerStudent mCornerStudent) {
    }
}
