/*
 * Holds per-user tip keys, each formed by prefixing the current user name, plus a global enabled
 * flag.
 */
package com.torbedor.k12.classgrade.util;

import com.torbedor.iReader.plugin.PluginRely;

public final class TipFlags {

    private static final String TIP_ID_IDENTIFY = PluginRely.getUserName() + "TIP_IDENTIFY";
    private static final String TIP_ID_CIRCLE_RENAME = PluginRely.getUserName() + "TIP_ID_CR";

    public static boolean enabled = true;
}
