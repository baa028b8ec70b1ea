/*
 * Holds the invite code of a class the teacher has just created, read from the "invitCode"
 * argument in onCreate. toInvestStudentPage passes it on under the same key to the student-invite
 * page.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.fragment.TeacherCreateClassFinishedFragment;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Util;

public class TeacherCreateClassFinishPresenter extends FragmentPresenter<TeacherCreateClassFinishedFragment>{

    private String mInvestCode;

    public TeacherCreateClassFinishPresenter(TeacherCreateClassFinishedFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        Bundle bundle = getView().getArguments();
        // getString without a default leaves mInvestCode null when the key is absent, and
        // toInvestStudentPage then puts that null into the bundle.
        mInvestCode = bundle.getString("invitCode");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public int getTitle() {
        return R.string.txt_class_create_finish;
    }

    public void toInvestStudentPage() {
        Bundle bundle = new Bundle();
        bundle.putString("invitCode", mInvestCode);
        // The target fragment is named by a literal string and opened with request code COMMON.
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                Util.makePluginUrl("pluginwebdiff_schclass") + "/InvestStudentToClassFragment",
                bundle, Const.RequestCode.COMMON, false);
    }

}
