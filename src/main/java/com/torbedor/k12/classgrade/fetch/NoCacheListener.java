/*
 * Cache listener that answers false for every URL, declaring no usable cached copy.
 */
package com.torbedor.k12.classgrade.fetch;

import com.torbedor.iReader.plugin.PluginRely;

final class NoCacheListener implements PluginRely.IPluginHttpCacheListener {

    NoCacheListener(CircleRepository owner) {

    }

    @Override
    public <T> boolean isCacheAvailable(String url, Object... objects) {

        return false;
    }
}
