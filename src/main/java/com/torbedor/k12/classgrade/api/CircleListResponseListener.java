/*
 * Turns the HTTP result of a circle-list request into a FetchCallback outcome through CommonUtils.
 * On success, body.list is parsed into CircleBean objects. Failures carry -10 for a transport
 * failure, -20 when the outer response cannot be handled, and -30 for a non-zero server code or an
 * unparsable list.
 */
package com.torbedor.k12.classgrade.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.CircleBean;
import com.torbedor.k12.classgrade.util.CommonUtils;

import java.util.List;

import org.json.JSONObject;

/*
 * 圈子列表请求回调
 */
 final class CircleListResponseListener implements PluginRely.IPluginHttpListener {
    private FetchCallback listener;

    CircleListResponseListener(FetchCallback listener) {
        this.listener = listener;
    }

    @Override
    public <T> void onHttpEvent(int eventType, Object resultObj, Object... parems) {
        switch (eventType) {
            case 0:// 服务器获取失败
                CommonUtils.onFetchFail(listener, -10, "");
                break;
            case 5:// 服务器获取成功
                try {
                    JSONObject result = new JSONObject(String.valueOf(resultObj));
                    int code = result.optInt("code");
                    String msg = result.optString("msg", "");
                    // With no listener, the parsed code and msg are dropped and no callback is
                    // made.
                    if (listener != null) {

                        if (code == 0) {//成功
                            JSONObject body = result.optJSONObject("body");
                            try {
                                // If body is absent, body is null and this line throws. The inner
                                // catch then reports -30 with the server msg, so {"code":0} gives
                                // -30.
                                List<CircleBean> circleBeanList = JSON.parseArray(body.optString("list"), CircleBean.class);
                                CommonUtils.onFetchSuccess(listener, circleBeanList, false);
                            } catch (Throwable e) {
                                LOG.e(e);
                                CommonUtils.onFetchFail(listener, -30, msg);
                            }
                        } else {//code!=0
                            CommonUtils.onFetchFail(listener, -30, msg);
                        }
                    }

                } catch (Throwable e) {
                    // Reached when the text is not a JSON object; for example,
                    // String.valueOf(null) yields "null". The server msg is not available at this
                    // point.
                    CommonUtils.onFetchFail(listener, -20, "");
                }
                break;
            default:
                break;
        }
    }

}
