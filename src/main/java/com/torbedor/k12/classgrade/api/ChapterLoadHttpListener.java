/*
 * Receives the network result of one chapter-page request and routes it: a failure becomes a
 * code-10 report on the UI thread, and a success goes to the shared parser as non-cache data.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * 书籍章节目录，网络请求回调
 */
final class ChapterLoadHttpListener implements PluginRely.IPluginHttpListener {
		
		ChapterLoadHttpListener(ChapterMenuLoader loader, int page, boolean refresh) {
			this.loader = loader;
		    this.page = page;
		    this.refresh = refresh;
		}
		
		public final void onHttpEvent(int what, Object data, Object... args) {
		    switch (what) {
			    case 0: //网络请求失败
			    	// Skipped when no listener is set, because the posted task calls the listener
			    	// directly.
			    	if (loader.listener != null) {
			            PluginRely.runOnUiThread(new ChapterLoadFailTask(this));
			        }
			        break;
			    case 5: //网络请求成功
			    	String string2 = String.valueOf(data);
			    	ChapterMenuLoader.parseChapterResponse(loader, string2, page, false, refresh);
			        break;
			    default:
			    	break;
		    }
		}
		
		final ChapterMenuLoader loader;
		final int page;
		final boolean refresh;
	}
