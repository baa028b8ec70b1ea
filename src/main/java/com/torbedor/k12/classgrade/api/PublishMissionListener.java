/*
 * Turns the publish-mission reply into FetchCallback results through the CommonUtils helpers. On
 * code 0 the "body" text is parsed by fastjson into a list of PublishMissionBean. Failures are
 * told apart by code: -10 for a failed request, -20 for an exception while parsing and -30 for a
 * non-zero server code with its message.
 */
package com.torbedor.k12.classgrade.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.PublishMissionBean;
import com.torbedor.k12.classgrade.util.CommonUtils;

import java.util.List;

import org.json.JSONObject;

final class PublishMissionListener implements PluginRely.IPluginHttpListener {
    private FetchCallback listener;

    PublishMissionListener(FetchCallback listener) {
        this.listener = listener;
    }

    @Override
    public <T> void onHttpEvent(int tag, Object instance, Object... params) {
        switch (tag) {
            case 0:
                CommonUtils.onFetchFail(listener, -10, "");
                break;
            case 5:
                try {
                    final JSONObject object = new JSONObject(String.valueOf(instance));
                    final int code = object.optInt("code");
                    final String message = object.optString("msg", "");
                    // A null listener skips the result on the normal path. The failure paths still
                    // hand it to CommonUtils.
                    if (listener != null) {
                        if (code == 0) {
                            final List<PublishMissionBean> list = JSON.parseArray(object.optString("body"), PublishMissionBean.class);
                            CommonUtils.onFetchSuccess(listener, list, false);
                        } else {
                            CommonUtils.onFetchFail(listener, -30, message);
                        }
                    }
                } catch (Throwable throwable) {
                    CommonUtils.onFetchFail(listener, -20, "");
                }
                break;
        }
    }
}
