/*
 * A cache listener whose availability check answers false for every URL and argument list.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

final class NoCacheListener2 implements PluginRely.IPluginHttpCacheListener {
	public final <T> boolean isCacheAvailable(String url, Object... args) {
		return false;
	}
}
