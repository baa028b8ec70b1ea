/*
 * Handles the plan-finish count request. It parses the response and reports through
 * GroupHomeLoader's static notify helpers to the callback the loader holds when the event arrives.
 * A failed request, or any exception while parsing, gives code -1 and an empty message. A non-zero
 * code gives that code and its msg, and code 0 with a body that does not parse gives code 0 and an
 * empty message.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.model.bean.PlanFinishCountData;

import org.json.JSONObject;

/**
 * 计划完成-调取任务内容后的响应
 *
 */
final class PlanFinishListener implements PluginRely.IPluginHttpListener {

    private GroupHomeLoader repository;

    PlanFinishListener(GroupHomeLoader repository) {
        this.repository = repository;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> void onHttpEvent(int nEventId, Object obj, Object ... args) {
        switch (nEventId) {
            case 0: // 请求失败
                GroupHomeLoader.notifyPlanFinishFail(repository.callback, -1, "");
                break;
            case 5: // 收到响应
                try {
                    JSONObject object = new JSONObject(String.valueOf(obj));
                    int code = object.optInt("code");
                    // e.g. {"code":3,"msg":"busy"} reports failure (3, "busy"); a missing msg
                    // becomes an empty string.
                    String msg = object.optString("msg", "");
                    if (code == 0) {
                        // A missing body is passed to parsePlanFinishCount as null; only a
                        // non-null result counts as success.
                        JSONObject body = object.optJSONObject("body");
                        PlanFinishCountData data = GroupHomeLoader.parsePlanFinishCount(body);
                        if (data != null) {
                            GroupHomeLoader.notifyPlanFinishSuccess(repository.callback, data);
                        } else {
                            GroupHomeLoader.notifyPlanFinishFail(repository.callback, code, "");
                        }
                    } else {
                        GroupHomeLoader.notifyPlanFinishFail(repository.callback, code, msg);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    GroupHomeLoader.notifyPlanFinishFail(repository.callback, -1, "");
                }
                break;
        }
    }

}
