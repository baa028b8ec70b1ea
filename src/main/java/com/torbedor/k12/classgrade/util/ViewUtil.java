/*
 * Caches pixel sizes for item padding, book cover size and home card margin, read from dimension
 * resources or converted from dp once, when the class is first loaded. This needs PluginRely's app
 * context to be ready before first access. The fields are public and not final, so a change by any
 * writer is seen by every reader.
 */
package com.torbedor.k12.classgrade.util;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;

public class ViewUtil {
	
	/**
	 * Left and right padding read the same dimension, so both start equal and differ only if one
	 * is later reassigned.
	 */
	public static int sPaddingLeft = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_padding_left_right);
	
	public static int sPaddingRight = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_padding_left_right);
	
	/**
	 * The only value not read from a dimension resource; it is 16 dp converted to pixels for the
	 * current screen.
	 */
	public static int sProgramPaddingTop = Util.dipToPixel(PluginRely.getAppContext(), 16);
	
	public static int sBookRightMargin = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_book_vertical_right_margin);
	
	/**
	 * Height and width come from separate dimensions, so the cover's aspect ratio is set by the
	 * resources.
	 */
	public static int sBookHeight = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_book_vertical_height);
	
	public static int sBookWidth = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_book_vertical_width);
	
	public static int sHomeCardTopMargin = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.home_card_top_margin);

}
