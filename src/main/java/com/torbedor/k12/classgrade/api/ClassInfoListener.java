/*
 * Parses replies to CornerBookLoader.queryClassInfo and reports each outcome by posting a runnable
 * through PluginRely.runOnUiThread: a cancel task on event 0, a success task with a ClassRoom, a
 * fail task with the server message, or an error task when parsing throws. Each task reaches the
 * callback through the owner field, so the loader's callback is read when the reply arrives, not
 * when the request is made.
 */
package com.torbedor.k12.classgrade.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.model.bean.ClassRoom;

import org.json.JSONObject;

final class ClassInfoListener implements PluginRely.IPluginHttpListener {
    final CornerBookLoader owner;

    ClassInfoListener(CornerBookLoader owner) {
        this.owner = owner;
    }

    public final <T> void onHttpEvent(int event, Object data, Object... args) {
        switch(event) {
            case 0:
                PluginRely.runOnUiThread(new ClassInfoCancelTask(this));
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                break;
            case 5:
                try {
                    JSONObject json = new JSONObject(String.valueOf(data));
                    int code = json.optInt("code");
                    String msg = json.optString("msg", "");
                    // Without a callback, a well-formed reply posts nothing.
                    if(this.owner.callback != null) {
                        if(code == 0) {
                            ClassRoom room = JSON.parseObject(json.optString("body"), ClassRoom.class);
                            PluginRely.runOnUiThread(new ClassInfoSuccessTask(this, room));
                        } else {
                            PluginRely.runOnUiThread(new ClassInfoFailTask(this, msg));
                        }
                    }
                } catch (Throwable e) {
                    PluginRely.runOnUiThread(new ClassInfoErrorTask(this, e));
                }
        }

    }
}
