/*
 * Backs the screen shown after a teacher's verification is submitted. It reads a resubmission flag
 * and a valid date from the fragment arguments for the view to query, supplies the title string,
 * and opens the teacher class-selection page.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.fragment.TeacherAuthCommitSuccessFragment;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Util;

public class TeacherAuthCommitSuccessPresenter extends FragmentPresenter<TeacherAuthCommitSuccessFragment> {
    private boolean isReSubmit;
    /**
     * Empty by default. getString with an empty default also returns empty when the argument holds
     * null, so getValidDate does not return null.
     */
    private String  mValidDate   = "";

    public TeacherAuthCommitSuccessPresenter(TeacherAuthCommitSuccessFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // A missing view or missing arguments leave both fields at their defaults: false and an
        // empty string.
        if (getView() == null) {
            return;
        }
        Bundle bundle = getView().getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("isReSubmit")) {
            isReSubmit = bundle.getBoolean("isReSubmit", false);
        }

        if (bundle.containsKey("validDate")) {
            mValidDate = bundle.getString("validDate", "");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public int getTitle() {
        return R.string.commit_invest;
    }

    public void toCreateClass() {
        Bundle bundle = new Bundle();
        // The target fragment is named by a literal string rather than a class reference, and it
        // receives an empty bundle.
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                Util.makePluginUrl("pluginwebdiff_schclass") + "/TeacherSelectClassFragment",
                bundle, Const.RequestCode.COMMON, false);
    }

    public boolean isReSubmit() {
        return isReSubmit;
    }

    public String getValidDate() {
        return mValidDate;
    }
}
