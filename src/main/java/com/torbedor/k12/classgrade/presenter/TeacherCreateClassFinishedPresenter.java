/*
 * Presenter for the screen shown after a teacher creates a class: it keeps the invite code from
 * the fragment's arguments and forwards it to the invite-students plugin page. onCreate must run
 * before toInvestStudentPage, or the code sent is null.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.fragment.TeacherCreateClassFinishedFragment;
import com.torbedor.k12.classgrade.util.CommonUtils;
import com.torbedor.k12.classgrade.util.Const;

public final class TeacherCreateClassFinishedPresenter extends FragmentPresenter<TeacherCreateClassFinishedFragment> {
  
  private String invitCode;
  
  public TeacherCreateClassFinishedPresenter(TeacherCreateClassFinishedFragment fragment) {
    super(fragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Bundle.getString yields null when the "invitCode" key is absent, and that null is forwarded
    // as is.
    invitCode = getView().getArguments().getString("invitCode");
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }
  
  public int getTitle() {
    return R.string.txt_class_create_finish;
  }
  
  /**
   * 邀请学生
   */
  public void toInvestStudentPage(){
    Bundle bd = new Bundle();
    bd.putString("invitCode", invitCode);
    // The target is the base URL from makePluginUrl with "/InvestStudentToClassFragment" appended,
    // opened for a result under Const.RequestCode.COMMON.
    PluginRely.startActivityOrFragmentForResult(
        getView().getActivity()
        ,CommonUtils.makePluginUrl("pluginwebdiff_schclass") + "/InvestStudentToClassFragment"
        , bd
        , Const.RequestCode.COMMON
        , false);
  }
  
}
