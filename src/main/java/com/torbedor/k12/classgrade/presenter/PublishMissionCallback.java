/*
 * Handles the publish-mission request result for PublishMissionPresenter: on success it shows a
 * toast and closes the host with RESULT_OK, and on failure it shows the server message or a
 * default text.
 */
package com.torbedor.k12.classgrade.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.PublishMissionBean;

import java.util.List;

final class PublishMissionCallback implements FetchCallback<List<PublishMissionBean>> {
    private PublishMissionPresenter presenter;

    PublishMissionCallback(PublishMissionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(List<PublishMissionBean> publishMissionBean, boolean usedCache) {
        // The request may finish after the view is gone, so the view is touched only while it is
        // attached.
        if (presenter.isViewAttached()) {
            PluginRely.showToast("发布任务成功");
            presenter.getView().setResult(Activity.RESULT_OK);
            presenter.getView().finish();
        }
    }

    @Override
    public void onFetchFail(int errorCode, String errorInfo) {
        if (presenter.isViewAttached()) {
            // An empty or null errorInfo falls back to the generic failure text.
            PluginRely.showToast(TextUtils.isEmpty(errorInfo) ? "发布任务失败" : errorInfo);
        }
    }
}
