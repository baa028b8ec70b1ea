/*
 * Turns the reply of a circle-list request into FetchCallback results through CommonUtils, using
 * fastjson to parse body.list into CircleBean objects. Failure codes are -10 for event 0, -20 when
 * something in the outer try throws (such as a reply that is not JSON), and -30 for a nonzero
 * server code or a list that fails to parse.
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

final class CircleListHttpListener implements PluginRely.IPluginHttpListener {

    /**
     * 数据拉取结果回调接口
     */
    private FetchCallback callback;

    /**
     * 构造方法
     *
     * @param callback 数据加载回调监听器
     */
    CircleListHttpListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int event, Object data, Object... args) {
        switch (event) {
            case 0: {
                // Event 0 reports -10 with an empty message and parses nothing.
                CommonUtils.onFetchFail(this.callback, -10, "");
                break;
            }
            case 5: {
                try {
                    JSONObject json = new JSONObject(String.valueOf(data));
                    int code = json.optInt("code");
                    String msg = json.optString("msg", "");
                    // With a null callback the reply is parsed but nothing is reported, and the
                    // break below still skips the -20 path.
                    if (this.callback != null) {
                        if (code == 0) {
                            // If "body" is missing, body is null and the NPE is caught below,
                            // giving -30 instead of success.
                            JSONObject body = json.optJSONObject("body");
                            try {
                                List<CircleBean> circle = JSON.parseArray(body.optString("list"), CircleBean.class);
                                CommonUtils.onFetchSuccess(this.callback, circle, false);
                                // This break leaves the switch from inside the try. The -30 call
                                // below therefore runs only when parsing or onFetchSuccess threw.
                                break;
                            } catch (Throwable e) {
                                LOG.e(e);
                            }
                            CommonUtils.onFetchFail(this.callback, -30, msg);
                        } else {
                            CommonUtils.onFetchFail(this.callback, -30, msg);
                        }
                    }
                    // Every handled path leaves the switch here, so the -20 report below is
                    // reached only through the empty catch.
                    break;
                } catch (Throwable e) {
                }
                CommonUtils.onFetchFail(this.callback, -20, "");
                break;
            }
        }
    }
}
