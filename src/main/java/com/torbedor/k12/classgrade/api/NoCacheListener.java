package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * 始终不使用缓存
 */
final class NoCacheListener implements PluginRely.IPluginHttpCacheListener {

    /**
     * The argument is not stored.
     */
    NoCacheListener(GroupHomeLoader repository) {
    }

    @Override
    public final <T> boolean isCacheAvailable(String cache, Object... args) {
        return false;
    }
}
