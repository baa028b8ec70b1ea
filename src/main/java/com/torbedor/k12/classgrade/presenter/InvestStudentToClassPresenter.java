/*
 * Backs the page where a teacher invites students into a class. It takes the invite code from the
 * "invitCode" argument at creation. Once the view exists it shows that code with the current
 * user's nickname and avatar. The two share methods build the same Bundle and differ only in the
 * shareType value, and both put the code into the shared page address.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.fragment.InvestStudentToClassFragment;
import com.torbedor.k12.classgrade.util.Url;

public class InvestStudentToClassPresenter extends FragmentPresenter<InvestStudentToClassFragment> {
    private String mInvestCode;
    public InvestStudentToClassPresenter(InvestStudentToClassFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // The arguments come from the class home page, which sets "invitCode" to an empty string
        // when it has no user info.
        if (getView() != null) {
            Bundle bundle = getView().getArguments();
            if(bundle != null ){
                mInvestCode = bundle.getString("invitCode");
            }


        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null only when the fragment had no arguments or no such key, and then the code is not
        // shown.
        if (mInvestCode != null) {
            getView().setInvestCode(mInvestCode);
        }

        String userName = K12Rely.getNickName();
        String userIcon = K12Rely.getAvatar();
        getView().setTeacherInfo(userIcon, userName);
    }


    public int getTitle() {
        return R.string.txt_invest_stu_to_class;
    }

    private String getShareTitle (){
        // The nickname is formatted into the title string resource at share time.
        return getView().getString(R.string.tip_teacher_invest_stn_after_create_class, K12Rely.getNickName());
    }

    private String getShareUrl (){
        // For example, code AB12 gives URL_H5_INVITE_STUDENT followed by "?inviteCode=AB12".
        return Url.URL_H5_INVITE_STUDENT + "?inviteCode=" + mInvestCode;
    }

    //微信分享
    public void shareToWx() {
        Bundle bundle = new Bundle();
        // The shareType value is the only field that differs from shareToQQ.
        bundle.putString("shareType", "weixin");
        bundle.putString("title", getShareTitle());
        bundle.putString("content", getView().getString(R.string.tip_teacher_invest_stn_after_create_class_content));
        // Summary is always sent as an empty string.
        bundle.putString("summary", "");
        bundle.putString("url", getShareUrl());
        String imgUrl = "http://k12.static.reader-cdn.example/app/static/i/logo_k12.png?20180828AA";
        bundle.putString("picUrl",imgUrl);
        K12Rely.doShare(getView().getActivity(),bundle);
    }

    //qq分享
    public void shareToQQ() {
      Bundle bundle = new Bundle();
      // The shareType value is the only field that differs from shareToWx.
      bundle.putString("shareType", "qq");
      bundle.putString("title", getShareTitle());
      bundle.putString("content", getView().getString(R.string.tip_teacher_invest_stn_after_create_class_content));
      bundle.putString("summary", "");
      bundle.putString("url", getShareUrl());
      String imgUrl = "http://k12.static.reader-cdn.example/app/static/i/logo_k12.png?20180828AA";
      bundle.putString("picUrl",imgUrl);
      K12Rely.doShare(getView().getActivity(),bundle);
    }


}
