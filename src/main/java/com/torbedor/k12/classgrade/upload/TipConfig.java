/*
 * Holds a global tip switch and a key suffix built from the current user name.
 */
package com.torbedor.k12.classgrade.upload;

import com.torbedor.iReader.plugin.PluginRely;

public final class TipConfig {

	public static boolean tipEnabled = true;

	public static final String IDENTIFY_TIP_CR_SUFFIX = PluginRely.getUserName() + "TIP_ID_CR";
}
