/*
 * Requests one page of a book's chapter menu and reports the outcome through a
 * ChapterLoadListener. loadBookChapter builds the URL and registers one HTTP listener and one
 * cache listener. Both funnel their text into parseChapterResponse, which chooses between success,
 * server error and parse error and posts the matching task to the UI thread. The listener must be
 * set with setOnBookChaptersLoadListener before results arrive, and each posted task reads it only
 * when it runs.
 */
package com.torbedor.k12.classgrade.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.ChapterMenuInfo;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;

import org.json.JSONObject;

/*
 * 章节目录加载器
 */
public final class ChapterMenuLoader {
	/*
	 * 解析章节目录数据（网络或缓存），并在UI线程回调
	 */
	static void parseChapterResponse(ChapterMenuLoader loader, String response, int page, boolean fromCache, boolean refresh) {
		// With no listener set, nothing is parsed or posted.
		if (loader.listener != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// optInt yields 0 for a missing code, so a response without one is treated as
				// success. Any other code goes to the failure task with the server's msg.
				if (jsonObject.optInt("code") == 0) {
					ChapterMenuInfo chapterInfo = JSON.parseObject(jsonObject.optString("body"), ChapterMenuInfo.class);
					PluginRely.runOnUiThread(new ChapterLoadSuccessTask(loader, chapterInfo, page, fromCache));
				} else {
					String message = jsonObject.optString("msg");
					PluginRely.runOnUiThread(new ChapterLoadParseFailTask(loader, page, fromCache, refresh, message));
				}
			} catch (Exception e) {
				LOG.e(e.toString());
				// Any exception, including one from bad JSON or an empty string, becomes error
				// code 11 here.
				PluginRely.runOnUiThread(new ChapterLoadNetFailTask(loader, page, fromCache, refresh));
			}
		}
	}

	/*
	 * 加载书籍章节
	 */
	public final void loadBookChapter(String bookid, int page, boolean refresh) {
	     int pageNumber = page;
	     // Page size is fixed. For bookid 42 and page 3 the query is ?bid=42&page=3&size=20, and
	     // the URL is then passed through appendURLParam.
	     int pageSize = 20;
	     PluginRely.IPluginHttpListener listener = new ChapterLoadHttpListener(this, pageNumber, refresh);
	     PluginRely.IPluginHttpCacheListener cacheListener = new ChapterCacheListener(this, pageNumber, refresh);
	     int type = CacheMode.NET_ONLY.getRequstType();
	     String url = ClassGradeApiUrls.chapterUrl;
	     StringBuilder sb = new StringBuilder(url);
	     sb.append("?bid=").append(bookid)
		     .append("&page=").append(pageNumber)
		     .append("&size=").append(pageSize);
	     url = sb.toString();
	     url = PluginRely.appendURLParam(url);
	     PluginRely.getUrlString(type, url, listener, cacheListener, new Object[0]);
	}

	public final void setOnBookChaptersLoadListener(ChapterLoadListener listener) {
		this.listener = listener;
	}
	
	ChapterLoadListener listener;

    /*
     * 书籍章节加载回调
     */
    public static interface ChapterLoadListener {
        public abstract void onBookChaptersLoadSuccess(ChapterMenuInfo chapterInfo, int page, boolean fromCache);
        public abstract void onBookChaptersLoadFail(int page, boolean fromCache, boolean refresh, int errorCode, String errorMessage);
    }
}
