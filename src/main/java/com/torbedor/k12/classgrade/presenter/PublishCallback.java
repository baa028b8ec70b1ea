/*
 * Reacts to the publish outcome: success hides the progress dialog, toasts, returns RESULT_OK and
 * closes the view; failure hides the dialog and toasts the message.
 */
package com.torbedor.k12.classgrade.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.PublishMissionBean;

import java.util.List;

// 发布任务
final class PublishCallback implements FetchCallback<List<PublishMissionBean>> {

	private PublishMissionPresenter presenter;

	PublishCallback(PublishMissionPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onFetchSuccess(List<PublishMissionBean> obj, boolean fromDb) {
		if (presenter.isViewAttached()) {
			PluginRely.hideProgressDialog();
			PluginRely.showToast("发布任务成功");
			// Set before finish so the result goes out with the closing view.
			presenter.getView().setResult(Activity.RESULT_OK);
			presenter.getView().finish();
		}
	}

	@Override
	public void onFetchFail(int code, String message) {
		if (presenter.isViewAttached()) {
			PluginRely.hideProgressDialog();
			// A null or empty message falls back to the fixed failure text.
			PluginRely.showToast(TextUtils.isEmpty(message) ? "发布任务失败" : message);
		}
	}

}
