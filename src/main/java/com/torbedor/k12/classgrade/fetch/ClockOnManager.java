/*
 * Submits an offline reading-plan clock-on as a URL-encoded form post, and ClockOnHttpListener
 * passes the server's answer to the given callback.
 */
package com.torbedor.k12.classgrade.fetch;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.util.STR;
import com.torbedor.k12.classgrade.upload.ApiUrls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ClockOnManager {

    /**
     * 离线计划打卡
     */
    public static void clockOnOfflinePlan(String planId, int dailyTime, List<String> imageList,
                                          final FetchCallback callback) {

        Map<String, String> params = new HashMap<>();
        // A null or empty plan id is sent as an empty taskId rather than left out.
        params.put("taskId", TextUtils.isEmpty(planId) ? "" : planId);
        params.put("time", String.valueOf(dailyTime));

        // Non-empty image entries are joined with commas, e.g. ["a", "b"] gives "a,b"; index
        // counts every entry, so no comma follows the final one.
        StringBuffer builder = new StringBuffer();
        int index = 0;
        if (imageList != null && imageList.size() > 0) {
            for (String item : imageList) {
                index++;
                if (!TextUtils.isEmpty(item)) {
                    builder.append(item);
                    if (index < imageList.size()) {
                        builder.append(",");
                    }
                }
            }
        }
        // The images field is sent only when at least one entry had text.
        if (!TextUtils.isEmpty(builder.toString())) {
            params.put("images", builder.toString());
        }

        ClockOnHttpListener listener = new ClockOnHttpListener(callback);
        try {
            String formUrl = PluginRely.appendURLParam(ApiUrls.PUNCH_CARD_ADD_URL);
            String postBody = STR.getUrledParamStr(params);
            PluginRely.postUrlString(false, formUrl, listener, null, postBody);
        } catch (Exception e) {
            // A failure while building or posting is only printed, so the callback gets no call
            // for it.
            e.printStackTrace();
        }
    }
}
