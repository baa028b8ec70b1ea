/*
 * Passes cached class-list text to ReadPlanApi.parseClassList together with the API's current
 * class listener, and reports the cache as usable only when the text is non-empty.
 */
package com.torbedor.k12.classgrade.api;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;

final class ClassCacheListener
implements PluginRely.IPluginHttpCacheListener {
    ClassCacheListener(ReadPlanApi api) {
        this.parent = api;
    }

    @Override
    public final <T> boolean isCacheAvailable(String response, Object ... extra) {
        this.parent.parseClassList(response, this.parent.classListListener);
        return !TextUtils.isEmpty(response);
    }

    private ReadPlanApi parent;
}
