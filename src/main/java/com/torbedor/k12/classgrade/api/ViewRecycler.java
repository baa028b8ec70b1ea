/*
 * Combines static helpers for the invite-code lookup with a per-WheelView pool of item views
 * removed from a LinearLayout. recycleItems moves views outside the visible range into one of two
 * lists, one for regular items and one for empty slots. getItem and getEmptyItem hand those views
 * back for reuse. Both lists are created lazily on the first recycle, and clearAll empties them.
 */
package com.torbedor.k12.classgrade.api;

import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.InvitCodeInfo;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;
import com.torbedor.k12.classgrade.widget.wheelview.ItemsRange;
import com.torbedor.k12.classgrade.widget.wheelview.WheelView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ViewRecycler {
	private List<View> items;

	private List<View> emptyItems;

	private WheelView wheelView;

	public ViewRecycler() {
	}

	public static void fetch(String inviteCode, FetchCallback<InvitCodeInfo> callback) {
		// inviteCode is appended as given. The request is NET_ONLY and uses NoCacheListener2.
		String url = PluginRely.appendURLParam(ClassGradeApiUrls.searchClassUrl + "?inviteCode="+inviteCode);
		InviteCodeHttpListener listener = new InviteCodeHttpListener(callback);
		NoCacheListener2 cacheListener = new NoCacheListener2();
		PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, cacheListener);
	}

	/**
	 * 解析邀请码数据
	 *
	 * @param body     要解析的数据JSON对象
	 */
	static InvitCodeInfo parseInviteCode(JSONObject body) {
		// Returns null when fastjson throws, and also when body is null, because body.toString()
		// throws inside the try.
		InvitCodeInfo record = null;
		try {
			record = JSON.parseObject(body.toString(), InvitCodeInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return record;
	}

	public ViewRecycler(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	/**
	 * Walks the children while tracking their item positions, starting at firstItem. Each child
	 * whose position is outside range is pooled and removed. The returned first position grows by
	 * one for each removal made at index 0. Example: firstItem 3, a range containing 5 to 9, and
	 * four children. Positions 3 and 4 are removed from the front, so the method returns 5.
	 */
	public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range) {
		int index = 0;
		int newFirstItem = firstItem;
		while (index < layout.getChildCount()) {
			if (!range.contains(firstItem)) {
				View view = layout.getChildAt(index);
				int count = this.wheelView.getViewAdapter().getItemsCount();

				// Positions outside 0..count-1 go to the empty pool only when the wheel is not
				// cyclic; in a cyclic wheel every removed view counts as a regular item.
				if ((firstItem < 0 || firstItem >= count) && !this.wheelView.isCyclic()) {
					this.emptyItems = addRecycled(view, this.emptyItems);
				} else {
					this.items = addRecycled(view, this.items);
				}
				// Removing at index moves the next child into the same index, which is why index
				// is not advanced on this path.
				layout.removeViewAt(index);
				if (index == 0) {
					newFirstItem++;
				}
			} else {
				index++;
			}
			firstItem++;
		}
		return newFirstItem;
	}

	public View getItem() {
		return pollRecycled(this.items);
	}

	public View getEmptyItem() {
		return pollRecycled(this.emptyItems);
	}

	public void clearAll() {
		if (this.items != null) {
			this.items.clear();
		}
		if (this.emptyItems != null) {
			this.emptyItems.clear();
		}
	}

	private static List<View> addRecycled(View view, List<View> list) {
		if (list == null) {
			list = new LinkedList<View>();
		}
		list.add(view);
		return list;
	}

	private static View pollRecycled(List<View> list) {
		// A view is handed out only when more than five are pooled, so the first five recycled
		// into each list remain until clearAll. Otherwise, including for a list never created,
		// this returns null.
		if ((list != null) && (list.size() > 5)) {
			return list.remove(0);
		}
		return null;
	}
}
