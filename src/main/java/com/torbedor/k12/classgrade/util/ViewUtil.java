package com.torbedor.k12.classgrade.util;

import com.torbedor.iReader.plugin.PluginRely;

public class ViewUtil {
	
	/**
	 * Read once when the class loads, so the app context must exist by then. Later configuration
	 * changes do not update these values.
	 */
	public static int sPaddingLeft = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.ia_home_pad);
	
	public static int sPaddingRight = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.ia_home_pad);
	
	/**
	 * 16dp converted to pixels for the density at load time.
	 */
	public static int sProgramPaddingTop = Util.dipToPixel(PluginRely.getAppContext(), 16);
	
	public static int sBookRightMargin = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.ia_home_book_margin_right);
	
	public static int sBookHeight = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.ia_home_book_h);
	
	public static int sBookWidth = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.ia_home_book_w);
	
	public static int sHomeCardTopMargin = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.ia_home_card_margin_top);

}
