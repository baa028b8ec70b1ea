/*
 * Footer-button listener that, for event id 11, sends the user to this app's store page. It walks
 * a fixed list of store package names in order, opens the first one that is installed, and falls
 * back to a download web page.
 */
package com.torbedor.k12.classgrade.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

final class AppMarketListener implements IDefaultFooterListener{
	private Context context;

	AppMarketListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onEvent(int id, Object data) {
		if (id == 11) {
			boolean isMarketFinded = false;
			String[] markets = {"com.xiaomi.market",
								"com.huawei.appmarket",
								"com.tencent.android.qqdownloader",
			                    "com.oppo.market",
			                    "com.bbk.appstore",
								"com.meizu.mstore",
							    "com.lenovo.leos.appstore"
			                   };
			for (String market : markets) {
				if (CommonUtils.isAppInstalled(context, market)) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// NEW_TASK is set because the context is not guaranteed to be an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
						intent.setPackage(market);
						context.startActivity(intent);
					} catch (Throwable e) { // 应用市场打开失败时改为打开下载页
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(ClassGradeApiUrls.downloadIndexUrl));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
					// Counted as found even if the store failed to open, since the download page
					// was opened instead; the loop stops at the first installed store.
					isMarketFinded = true;
					break;
				}
			}

			if (!isMarketFinded) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(ClassGradeApiUrls.downloadIndexUrl));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

}
