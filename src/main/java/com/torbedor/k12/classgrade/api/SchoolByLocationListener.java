/*
 * Forwards the HTTP events of the location school query to the UI thread. Event 0 posts
 * SchoolByLocationFailTask, and event 5 posts SchoolByLocationTask with the raw response and the
 * callback read at that moment. Nothing is posted when the selector has no location callback, and
 * other events are ignored.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * 按地理位置查询学校的请求回调
 *
 */
final class SchoolByLocationListener implements PluginRely.IPluginHttpListener {

    final SchoolSelector owner;

    SchoolByLocationListener(SchoolSelector owner) {
        this.owner = owner;
    }

    @Override
    public final void onHttpEvent(int what, Object obj, Object... args) {
        switch (what) {
            case 0: // 请求失败
                if (owner.schoolByLocationListener != null) {
                    PluginRely.runOnUiThread(new SchoolByLocationFailTask(this));
                }
                break;
            case 5: // 收到响应
                if (owner.schoolByLocationListener != null) {
                    PluginRely.runOnUiThread(new SchoolByLocationTask(owner,obj, owner.schoolByLocationListener));
                }
                break;
        }
    }
}
