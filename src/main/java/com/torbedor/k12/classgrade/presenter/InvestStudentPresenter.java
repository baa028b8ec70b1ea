/*
 * Backs the invite-students screen. onCreate reads the invite code from the fragment arguments,
 * and onViewCreated shows that code with the current user's nickname and avatar. The two share
 * methods send the same title, content, link and image through K12Rely.doShare and differ only in
 * shareType. The share link is the invite page URL with the code added as the inviteCode query
 * parameter.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.fragment.InvestStudentToClassFragment;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;

/**
 * 邀请学生加入班级 Presenter
 */
public final class InvestStudentPresenter extends FragmentPresenter<InvestStudentToClassFragment>
{

    private String invitCode; // 邀请码

    public InvestStudentPresenter(InvestStudentToClassFragment mvpView) {
        super(mvpView);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments on each create rather than from saved state; a missing bundle or
        // key leaves the code null.
        if (getView() != null) {
            Bundle bundle = getView().getArguments();
            if (bundle != null)
                invitCode = bundle.getString("invitCode");
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no code the code field is left as it is, while the teacher info is still set.
        if (invitCode != null)
            getView().setInvestCode(invitCode);
        String userName = K12Rely.getNickName();
        String userIcon = K12Rely.getAvatar();
        getView().setTeacherInfo(userIcon, userName);
    }

    public final int getTitle() {
        return R.string.txt_invest_stu_to_class;
    }

    private String getShareTitle() {
        // Formats the title resource with the current nickname as its argument.
        return getView().getString(R.string.tip_teacher_invest_stn_after_create_class, K12Rely.getNickName());
    }

    private String getShareUrl() {
        // Example: a code ABC gives the invite URL followed by ?inviteCode=ABC.
        return ClassGradeApiUrls.inviteIndexUrl + "?inviteCode=" + invitCode;
    }

    public final void shareToWx() {
        Bundle bundle = new Bundle();
        bundle.putString("shareType", "weixin");
        bundle.putString("title", getShareTitle());
        bundle.putString("content", getView().getString(R.string.tip_teacher_invest_stn_after_create_class_content));
        // An empty summary is sent rather than leaving the key out.
        bundle.putString("summary", "");
        bundle.putString("url", getShareUrl());
        bundle.putString("picUrl", "http://static.cdn.example/app/static/i/logo.png?20180828AA");
        K12Rely.doShare(getView().getActivity(), bundle);
    }

    public final void shareToQQ() {
        Bundle bundle = new Bundle();
        bundle.putString("shareType", "qq");
        bundle.putString("title", getShareTitle());
        bundle.putString("content", getView().getString(R.string.tip_teacher_invest_stn_after_create_class_content));
        bundle.putString("summary", "");
        bundle.putString("url", getShareUrl());
        bundle.putString("picUrl", "http://static.cdn.example/app/static/i/logo.png?20180828AA");
        K12Rely.doShare(getView().getActivity(), bundle);
    }

}
