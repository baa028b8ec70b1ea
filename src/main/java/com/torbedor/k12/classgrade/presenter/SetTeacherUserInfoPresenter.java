/*
 * Runs a teacher info form that is either submitted for the first time or resubmitted, plus an
 * avatar upload. onCreate reads the starting name, school and resubmit flag from the fragment
 * arguments. onViewCreated builds the fetcher, and commitUserInfo then sends the name with the
 * stored school code. Both fetcher success callbacks lead to toAuthSuccessPage, which opens the
 * success page and closes this form 500 ms later. The avatar path is separate: setAvatar opens the
 * upload dialog, uploadAvatar sends the chosen file, and message 8100 shows mHeadFilePath as the
 * new head image.
 */
package com.torbedor.k12.classgrade.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.fetcher.SetTeacherUserInfoFetcher;
import com.torbedor.k12.classgrade.fragment.SetTeacherUserInfoFragment;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Util;

public class SetTeacherUserInfoPresenter extends FragmentPresenter<SetTeacherUserInfoFragment> implements SetTeacherUserInfoFetcher.IOnSetTeacherUserInfoListener, SetTeacherUserInfoFetcher.IOnUpdateTeacherUserInfoListener {

    private SetTeacherUserInfoFetcher mFetcher;
    private boolean isReSubmit;
    private boolean isTeacherNameEdtInput;
    private String nickName;
    private String schoolName;
    private String schoolCode;
    private String mHeadFilePath;

    public SetTeacherUserInfoPresenter(SetTeacherUserInfoFragment view) {
        super(view);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean ret = false;
        switch (msg.what){
            // Message 8100 is handled here, and setting ret to true keeps it from reaching super.
            case 8100:
                PluginRely.hideProgressDialog();
                updateAvatar();
                ret = true;
                break;
        }
        // Any other message falls through to the base presenter.
        return ret || super.handleMessage(msg);
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        if(getView() != null) {
            Bundle bundle = getView().getArguments();
            if (bundle != null) {
                nickName = bundle.getString("nickName");
                schoolName = bundle.getString("schoolName");
                schoolCode = bundle.getString("schoolCode");
                String isSubmit = bundle.getString("isSubmit");
                // Only the exact string "1" marks a resubmission; a missing key or any other value
                // means a first submission.
                isReSubmit = isSubmit != null && isSubmit.equals("1");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetcher is created here and not in onCreate, so commitUserInfo must only run after
        // onViewCreated.
        mFetcher = new SetTeacherUserInfoFetcher();
        mFetcher.setSetTeacherUserInfoListener(this);
        mFetcher.setUpdateTeacherInfoListener(this);

        if(isReSubmit && getView() != null){
            // A name filled in from the arguments counts as typed into the name field.
            isTeacherNameEdtInput  = !TextUtils.isEmpty(nickName);
            getView().updateUserInfo(nickName, schoolName);
        }
    }

    public void commitUserInfo(String teacherName) {
        getView().showProgressDialog("申请提交中");
        // The name is kept so that toAuthSuccessPage can pass it to K12Rely.updateAvatar.
        nickName = teacherName;
        if(isReSubmit){
            // schoolCode comes from the arguments or from dealSchoolSelectSuccess;
            // isSchoolSelected tells callers whether it is non-empty.
            mFetcher.reSubmitTeacherInfo(teacherName, schoolCode);
        }else{
            mFetcher.commitTeacherInfo(teacherName, schoolCode);
        }
    }

    public String getTitle() {
        return getView().getActivity().getResources().getString(R.string.txt_input_msg);
    }

    public void dealSchoolSelectSuccess(Intent data) {
        if (getView() != null) {
            // Both extras come from the result Intent; a missing code leaves schoolCode null, so
            // isSchoolSelected returns false.
            schoolName = data.getStringExtra("KAY_SELECT_NAME");
            schoolCode = data.getStringExtra("KAY_SELECT_CODE");
            getView().updateSchoolName(schoolName);
        }
    }

    //修改成功
    @Override
    public void onUpdateTeacherUserInfoSuccess() {
        // An update carries no date, so the success page gets no validDate.
        toAuthSuccessPage("");
    }
    //提交成功
    @Override
    public void onSetTeacherUserInfoSuccess(String date) {
        toAuthSuccessPage(date);
    }

    private void updateAvatar() {
        PluginRely.showToast(R.string.tip_head_img_update_success);
        K12Rely.refreshMineData();
        // When no file path was recorded, as after PluginRely.uploadIcon, the path of K12Rely's
        // upload icon URI is used instead.
        if (mHeadFilePath == null) {
            mHeadFilePath = K12Rely.getUploadIconUri().getPath();
        }
        if(isViewAttached()) {
            getView().updateHeadIcon(mHeadFilePath);
        }
    }

    private void toAuthSuccessPage(String date) {
        // The avatar is left as is; only the name passed with it changes.
        K12Rely.updateAvatar(nickName, K12Rely.getAvatar());
        Bundle bundle = new Bundle();
        bundle.putBoolean("isReSubmit", isReSubmit);
        // validDate is added only for a non-empty date, such as the one returned by a first
        // submission.
        if(!TextUtils.isEmpty(date)){
            bundle.putString("validDate", date);
        }
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                Util.makePluginUrl("pluginwebdiff_schclass") + "/TeacherAuthCommitSuccessFragment", bundle, Const.RequestCode.COMMON, false);

        if (getView() != null && getView().getHandler() != null) {
            // The form closes 500 ms after the success page is launched; the attach check skips
            // the finish if the view is gone by then.
            getView().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isViewAttached()) {
                        getView().finishWithoutAnimation();
                    }
                }
            }, 500);
        }
    }

    public void toSelectSchool() {
        Bundle bundle = new Bundle();
        bundle.putInt("KAY_SELECT_TYPE", 0);
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                Util.makePluginUrl("pluginwebdiff_schclass") + "/SelectSchoolFragment", bundle, Const.RequestCode.SELECT_SCHOOL, true);
    }

    public void setAvatar() {
        K12Rely.showUploadIconDialog(getView().getActivity(), true);
    }

    public void uploadAvatar(String filePath) {
        // An empty path goes to the plugin's own upload flow, while a real path is posted to the
        // profile upload API.
        if(TextUtils.isEmpty(filePath)) {
            PluginRely.uploadIcon((ActivityBase) getView().getActivity());
        } else {
            // Stored first so that updateAvatar later shows this same file.
            mHeadFilePath = filePath;
            String extra = "pca=User_Space.Profile&Act=userUploadPhoto";
            String url = PluginRely.URL_BASE_PHP + "/zybook3/u/p/api.php?" + extra;
            K12Rely.uploadIcon((ActivityBase) getView().getActivity(), url, filePath, false);
        }
    }

    public void setHeadFilePath(String mHeadFilePath) {
        this.mHeadFilePath = mHeadFilePath;
    }

    /**
     * Keeps the flag in step with the fragment's name field, which can change it after
     * onViewCreated.
     */
    public void setTeacherNameEdtInput(boolean teacherNameEdtInput) {
        this.isTeacherNameEdtInput  = teacherNameEdtInput;
    }

    public boolean isReSubmit() {
        return isReSubmit;
    }

    public boolean isSchoolSelected() {
        return !TextUtils.isEmpty(schoolCode);
    }

    public boolean isTeacherNameEdtInput() {
        return isTeacherNameEdtInput;
    }
}
