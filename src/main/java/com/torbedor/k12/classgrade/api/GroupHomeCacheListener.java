/*
 * Offers a cached group-list reply: when the cache parses with code 0, its GroupHomeBody goes to
 * the callback with the flag true, whereas GroupHomeListener passes false.
 */
package com.torbedor.k12.classgrade.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.bean.GroupHomeBody;
import com.torbedor.k12.classgrade.util.CommonUtils;

import org.json.JSONObject;

final class GroupHomeCacheListener implements PluginRely.IPluginHttpCacheListener {
    private FetchCallback callback;

    GroupHomeCacheListener(FetchCallback callback) {
        this.callback = callback;
    }

    public final boolean isCacheAvailable(String cache, Object... args) {
        try {
            JSONObject json = new JSONObject(String.valueOf(cache));
            int code = json.optInt("code");
            if(code == 0) {
                GroupHomeBody body = JSON.parseObject(json.optString("body"), GroupHomeBody.class);
                CommonUtils.onFetchSuccess(this.callback, body, true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The result depends only on the cache being non-empty, not on it parsing or having code
        // 0; a null cache fails to parse as "null" and returns false.
        return !TextUtils.isEmpty(cache);
    }
}
