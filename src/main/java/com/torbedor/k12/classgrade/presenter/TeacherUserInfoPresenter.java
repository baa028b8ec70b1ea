/*
 * Collects a teacher's name, school and avatar for a verification submission. The arguments supply
 * an initial name, the school and a resubmit flag. toSelectSchool opens the picker, and
 * dealSchoolSelectSuccess takes its result. commitUserInfo sends the data through
 * TeacherInfoSubmitter, using either the first-time call or the resubmit call. Both success
 * callbacks lead to showCommitSuccess, which opens the success page and then finishes this page
 * 500 ms later. The submitter is created in onViewCreated, so commitUserInfo must come after it.
 * The end of an avatar upload arrives as message 8100.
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
import com.torbedor.k12.classgrade.api.TeacherInfoSubmitter;
import com.torbedor.k12.classgrade.fragment.SetTeacherUserInfoFragment;
import com.torbedor.k12.classgrade.util.CommonUtils;
import com.torbedor.k12.classgrade.util.Const;

/**
 * 老师用户信息填写
 */

public final class TeacherUserInfoPresenter extends FragmentPresenter<SetTeacherUserInfoFragment> implements TeacherInfoSubmitter.SetTeacherUserInfoListener, TeacherInfoSubmitter.UpdateTeacherInfoListener {

	/** 老师学校名称 */
	private String schoolName;
	/** 老师学校编码 */
	private String schoolCode;
	/***是否修改过老师姓名*/
	private boolean teacherNameEdited;
	/***是否是重新提交*/
	private boolean reSubmit;
	private String nickName;
	private String headFilePath;
	/** 账号相关的跟服务器交互的工具 */
	private TeacherInfoSubmitter userInfoRepository;

	public TeacherUserInfoPresenter(SetTeacherUserInfoFragment view) {
		super(view);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only message 8100 is handled here. Every other message goes to the superclass.
		boolean result = false;
		switch (msg.what) {
			case 8100://头像上传成功
				result = true;
				PluginRely.hideProgressDialog();
				PluginRely.showToast(R.string.tip_head_img_update_success);
				K12Rely.refreshMineData();
				// If no local file path was recorded, the path is taken from K12Rely's upload icon
				// URI. This is the case when the upload went through PluginRely.uploadIcon with an
				// empty path.
				if (headFilePath == null) {
					headFilePath = K12Rely.getUploadIconUri().getPath();
				}
				if (isViewAttached()) {
					getView().updateHeadIcon(headFilePath);
				}
				break;
		}
		if (!result) {
			return super.handleMessage(msg);
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getView() != null) {
			Bundle arguments = getView().getArguments();
			if (arguments != null) {
				nickName = arguments.getString("nickName");
				schoolName = arguments.getString("schoolName");
				schoolCode = arguments.getString("schoolCode");
				String resubmit = arguments.getString("isSubmit");
				// Only the exact string "1" marks a resubmission. Null, "0" or any other value
				// means a first submission.
				reSubmit = resubmit != null && resubmit.equals("1");
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The submitter and its two listeners must be set up here before any commitUserInfo call.
		userInfoRepository = new TeacherInfoSubmitter();
		userInfoRepository.setSetTeacherUserInfoListener(this);
		userInfoRepository.setUpdateTeacherInfoListener(this);
		if (reSubmit && getView() != null) {
			// When a name was carried over for a resubmission, it already counts as edited.
			teacherNameEdited = !TextUtils.isEmpty(nickName);
			getView().updateUserInfo(nickName, schoolName);
		}
	}

	public void commitUserInfo(String teacherName) {
		getView().showProgressDialog("申请提交中");
		//重新提交时走重新提交接口
		nickName = teacherName;
		// nickName was just set to the submitted name, so showCommitSuccess passes that name to
		// updateAvatar.
		if (reSubmit) {
			// schoolCode is null or empty if no school was chosen; isSchoolSelected lets callers
			// check this first.
			userInfoRepository.reSubmitTeacherInfo(teacherName, schoolCode);
		} else {
			userInfoRepository.commitTeacherInfo(teacherName, schoolCode);
		}
	}

	public String getTitle() {
		return getView().getActivity().getResources().getString(R.string.txt_input_msg);
	}

	/**
	 * Reads the same result keys that AddressItemClickHandler writes when a school is picked.
	 */
	public void dealSchoolSelectSuccess(Intent data) {
		if (getView() != null) {
			//设置学校名称
			schoolName = data.getStringExtra("KAY_SELECT_NAME");
			//设置学校编码
			schoolCode = data.getStringExtra("KAY_SELECT_CODE");

			getView().updateSchoolName(schoolName);
		}
	}

	/***
	 * 重新提交成功
	 *
	 */
	@Override
	public void onUpdateTeacherUserInfoSuccess() {
		// The empty date means the success page gets no "validDate" extra.
		showCommitSuccess("");
	}

	/***
	 * 第一次请求成功
	 *
	 * @param validDate 过期日期
	 */
	@Override
	public void onSetTeacherUserInfoSuccess(String validDate) {
		showCommitSuccess(validDate);
	}

	private void showCommitSuccess(String validDate) {
		//更新插件自己的头像数据
		K12Rely.updateAvatar(nickName, K12Rely.getAvatar());
		//跳转到成功页面
		Bundle data = new Bundle();
		data.putBoolean("isReSubmit", reSubmit);
		if (!TextUtils.isEmpty(validDate)) {
			data.putString("validDate", validDate);
		}
		if (getView() != null) {
			PluginRely.startActivityOrFragmentForResult(getView().getActivity(), CommonUtils.makePluginUrl("pluginwebdiff_schclass") + "/TeacherAuthCommitSuccessFragment", data, Const.RequestCode.COMMON, false);
		}
		//延时finish本页面
		if (getView() != null && getView().getHandler() != null) {
			// FinishRunnable checks that the view is still attached, so a view detached during the
			// 500 ms is left alone.
			getView().getHandler().postDelayed(new FinishRunnable(this), 500L);
		}
	}

	/**
	 * 跳转到选择学校页面
	 */
	public void toSelectSchool() {
		Bundle bundle = new Bundle();
		//设置选择学校页面选择模式（0：定位模式；1：省市区模式；2：按字母模式）
		bundle.putInt("KAY_SELECT_TYPE", 0);
		// This uses the SELECT_SCHOOL request code, so the picker's result can be told apart from
		// COMMON results.
		PluginRely.startActivityOrFragmentForResult(getView().getActivity(), CommonUtils.makePluginUrl("pluginwebdiff_schclass") + "/SelectSchoolFragment", bundle, Const.RequestCode.SELECT_SCHOOL, true);
	}

	/***
	 * 设置头像
	 */
	public void setAvatar() {
		K12Rely.showUploadIconDialog(getView().getActivity(), true);
	}

	/***
	 * 给服务器上传图片
	 *
	 * @param mImageCapturePath 用户选择的图片path
	 */
	public void uploadAvatar(String mImageCapturePath) {
		// An empty path falls back to PluginRely's upload. Otherwise the path is kept for
		// handleMessage and the file is sent to the profile-photo URL.
		if (TextUtils.isEmpty(mImageCapturePath)) {
			PluginRely.uploadIcon((ActivityBase) getView().getActivity());
		} else {
			headFilePath = mImageCapturePath;
			String url = PluginRely.URL_BASE_PHP + "/zybook3/u/p/api.php?pca=User_Space.Profile&Act=userUploadPhoto";
			K12Rely.uploadIcon((ActivityBase) getView().getActivity(), url, mImageCapturePath, false);
		}
	}

	public void setHeadFilePath(String headFilePath) {
		this.headFilePath = headFilePath;
	}

	public void setTeacherNameEdtInput(boolean teacherNameEdtInputed) {
		this.teacherNameEdited = teacherNameEdtInputed;
	}

	public boolean isReSubmit() {
		return reSubmit;
	}

	public boolean isSchoolSelected() {
		// Only the code is checked, not the school name.
		return !TextUtils.isEmpty(schoolCode);
	}

	public boolean isTeacherNameEdtInput() {
		return teacherNameEdited;
	}
}
