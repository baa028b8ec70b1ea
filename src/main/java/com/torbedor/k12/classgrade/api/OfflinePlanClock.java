/*
 * Posts a check-in for an offline plan task, and also serves as a simple type/name/content holder.
 * clockOnOfflinePlan builds form fields from the task id, the time and a comma-joined image list.
 * It then posts them to punchCardAddUrl, with OfflinePlanClockListener reporting the reply to the
 * FetchCallback.
 */
package com.torbedor.k12.classgrade.api;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.util.STR;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflinePlanClock{

	public int type;

	public String name;

	public String content;

	/**
	 * time is sent as its decimal string and imageList may be null or empty.
	 */
	public static void clockOnOfflinePlan(String taskId, int time, List<String> imageList, FetchCallback callback) {
		Map<String, String> uploadInfos = new HashMap<String, String>();
		if(TextUtils.isEmpty(taskId)){
			// A null or empty task id is still sent as an empty "taskId" field.
			taskId = "";
		}
		uploadInfos.put("taskId", taskId);
		uploadInfos.put("time", String.valueOf(time));

		StringBuffer sb = new StringBuffer();
		if (imageList != null && imageList.size() > 0) {
			int index = 0;
			for (String imageItem : imageList) {
				index++;
				if(!TextUtils.isEmpty(imageItem)){
					sb.append(imageItem);
					// Commas are placed by position in the whole list, so ["a.jpg","b.jpg"]
					// becomes "a.jpg,b.jpg".
					if (index < imageList.size()){
						sb.append(",");
					}
				}
			}
		}
		// When no image text was collected, the "images" field is left out entirely.
		if(!TextUtils.isEmpty(sb.toString())){
			uploadInfos.put("images", sb.toString());
		}


		PluginRely.IPluginHttpListener okHttpListener = new OfflinePlanClockListener(callback);

		// If building or sending the request throws, the trace is printed and the callback is
		// never called.
		try {
			PluginRely.postUrlString(false, PluginRely.appendURLParam(ClassGradeApiUrls.punchCardAddUrl),
					okHttpListener, null, STR.getUrledParamStr(uploadInfos));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public OfflinePlanClock() {
	}

	public OfflinePlanClock(String name, String content) {
		// The two-argument form fixes type at 1.
		this.type = 1;
		this.name = name;
		this.content = content;
	}

	public OfflinePlanClock(int type, String name, String content) {
		this.type = type;
		this.name = name;
		this.content = content;
	}

}
