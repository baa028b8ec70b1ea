/*
 * Forwards the HTTP events of one school-by-area page request to the UI thread. Event 0 posts
 * SchoolOfAreaFailTask. Event 5 posts a SchoolPageTask with the response, the cache flag false,
 * and the refresh flag and page fixed at construction. Nothing is posted without a callback, and
 * other events are ignored.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * 按地区查询学校的请求回调
 *
 */
final class SchoolOfAreaListener implements PluginRely.IPluginHttpListener {

    final SchoolSelector owner;
    private boolean refresh;
    private int page;

    SchoolOfAreaListener(SchoolSelector owner, boolean refresh, int page) {
        this.owner = owner;
        this.refresh = refresh;
        this.page = page;
    }

    @Override
    public final void onHttpEvent(int what, Object obj, Object... args) {
        switch (what) {
            case 0: // 请求失败
                if (owner.schoolOfAreaListener != null) {
                    PluginRely.runOnUiThread(new SchoolOfAreaFailTask(this));
                }
                break;
            case 5: // 收到响应
                if (owner.schoolOfAreaListener != null) {
                    PluginRely.runOnUiThread(new SchoolPageTask(owner,obj, owner.schoolOfAreaListener,
                            false, refresh, page));
                }
                break;
        }
    }
}
