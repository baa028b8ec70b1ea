/*
 * Parses the chapter-list reply and posts the result to the loader's listener on the UI thread.
 * The refresh flag and page number from the request are passed back on success. A failed request,
 * a non-zero code and invalid JSON each use their own failure runnable. All are skipped when the
 * loader has no listener at that moment.
 */
package com.torbedor.k12.classgrade.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.model.bean.StuPlanChaptersInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class PlanChapterResponseListener implements PluginRely.IPluginHttpListener {
    final PlanChapterLoader owner;
    final boolean refresh;
    final int page;

    PlanChapterResponseListener(PlanChapterLoader owner, boolean refresh, int page) {
        this.owner = owner;
        this.refresh = refresh;
        this.page = page;
    }

    @Override
    public void onHttpEvent(int tag, Object instance, Object... params) {
        switch (tag) {
            case 0:
                // The failure path for a dropped request does not hide the progress dialog.
                if (owner.listener != null) {
                    PluginRely.runOnUiThread(new StuPlanLoadFailTask(this));
                }
                break;

            case 5:
                PluginRely.hideProgressDialog();
                try {
                    JSONObject dataOb = new JSONObject(String.valueOf(instance));
                    int code = dataOb.optInt("code");
                    if (owner.listener != null) {
                        if (code == 0) {
                            JSONObject bodyOb = dataOb.optJSONObject("body");
                            // The chapter data arrives as a JSON string under body.chapterInfo and
                            // is parsed by fastjson into StuPlanChaptersInfo.
                            String chapterInfoStr = bodyOb.optString("chapterInfo");
                            StuPlanChaptersInfo chaptersInfo = JSON.parseObject(chapterInfoStr, StuPlanChaptersInfo.class);
                            PluginRely.runOnUiThread(new PlanChapterSuccessRunnable(this, chaptersInfo));
                        } else {
                            PluginRely.runOnUiThread(new PlanChapterFailRunnable(this, dataOb));
                        }
                    }
                } catch (JSONException e) {
                    if (owner.listener != null) {
                        PluginRely.runOnUiThread(new PlanChapterEmptyFailRunnable(this));
                    }
                }

                break;
        }
    }
}
