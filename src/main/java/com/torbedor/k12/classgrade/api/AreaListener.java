/*
 * Turns the HTTP events of the area request into work on the UI thread. Event 0 posts an
 * AreaFailTask, and event 5 posts a SchoolAreaTask carrying the raw response with refresh false.
 * Both are skipped when the selector has no area callback, and other event ids are ignored.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * 地区信息的请求回调
 */
final class AreaListener implements PluginRely.IPluginHttpListener {

    final SchoolSelector owner;

    AreaListener(SchoolSelector owner) {
        this.owner = owner;
    }

    @Override
    public final void onHttpEvent(int what, Object obj, Object... args) {
        switch (what) {
            case 0: // 请求失败
                if (owner.areaListener != null) {
                    PluginRely.runOnUiThread(new AreaFailTask(this));
                }
                break;
            case 5: // 收到响应
                if (owner.areaListener != null) {
                    PluginRely.runOnUiThread(new SchoolAreaTask(owner,obj, owner.areaListener, false));
                }
                break;
        }
    }
}
