/*
 * Supplies the list, empty-list hint and count title for one tab of a plan's finish statistics,
 * using data and a tab index read from the fragment arguments in onCreate.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;

import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.fragment.PlanFinishCountItemFragment;
import com.torbedor.k12.classgrade.model.bean.CornerStudent;
import com.torbedor.k12.classgrade.model.bean.PlanFinishCountData;

import java.util.ArrayList;

public final class PlanFinishCountPresenter extends FragmentPresenter<PlanFinishCountItemFragment> {
    /**
     * Tab 0 shows the members who have not finished (userNo); any other index shows those who have
     * (userOk).
     */
    private int tabIndex = 0;
    private PlanFinishCountData planData;

    public PlanFinishCountPresenter(PlanFinishCountItemFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getView().getArguments();
        if (bundle != null) {
            if (bundle.containsKey("PlanFinishCountData")) {
                // Without this argument planData stays null, so getListData returns null and
                // getCountTitle reports zero people.
                planData = (PlanFinishCountData) bundle.getSerializable("PlanFinishCountData");
            }
            if (bundle.containsKey("mTabIndex")) {
                tabIndex = bundle.getInt("mTabIndex");
            }
        }
    }

    public ArrayList<CornerStudent> getListData() {
        if (tabIndex == 0) {
            return planData != null ? planData.userNo : null;
        } else {
            return planData != null ? planData.userOk : null;
        }
    }

    public String getNoDataTip() {
        if (tabIndex == 0) {
            return "暂无未完成的组员～";
        } else {
            return "暂无已完成的组员～";
        }
    }

    public String getCountTitle() {
        String title;
        if (planData == null) {
            title = "共0人";
        } else {
            // Null lists count as zero. For example, with 3 in userOk and 2 in userNo, tab 0 gives
            // "未完成2人/共5人" and tab 1 gives "已完成3人/共5人".
            int okCount = planData.userOk == null ? 0 : planData.userOk.size();
            int noCount = planData.userNo == null ? 0 : planData.userNo.size();
            int totalCount = okCount + noCount;
            if (tabIndex == 0) {
                title = "未完成" + noCount + "人" + "/共" + totalCount + "人";
            } else {
                title = "已完成" + okCount + "人" + "/共" + totalCount + "人";
            }
        }
        return title;
    }

    public void clickItem(CornerStudent plan) {
    }
}
