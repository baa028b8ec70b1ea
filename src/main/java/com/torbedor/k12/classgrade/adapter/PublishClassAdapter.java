/*
 * Lists the classes a publish can go to, one row per ClassBean showing its grade-class name.
 * Selection lives on each bean's mIsSelectedTemp flag; a row tap toggles it and draws it straight
 * onto the row text, without a data-set refresh. A class with a plan in progress cannot be
 * toggled, nor can the class whose id was passed to the constructor; both cases show a toast
 * instead.
 */
package com.torbedor.k12.classgrade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页面班级选择适配器
 */
public class PublishClassAdapter extends BaseAdapter {
	private Context mContext;
	private List<ClassBean> mList;
	/**
	 * Id of the class this page was opened for; a tap cannot unselect that class. An empty value
	 * turns that lock off.
	 */
	private String mCurrentClassId;

	public PublishClassAdapter(Context context, ArrayList<ClassBean> data, String classId) {
		mContext = context;
		mList = data;
		mCurrentClassId = classId;
	}

	public void setDataList(List<ClassBean> data) {
		mList = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ClassBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_publish_class, null);
			viewHolder = new ContentViewHolder();
			viewHolder.mTvContent = (TextView) convertView.findViewById(R.id.class_name_tv);
			viewHolder.mIvDoing = (ImageView) convertView.findViewById(R.id.iv_doing);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentViewHolder) convertView.getTag();
		}
		final ClassBean addressItem = getItem(position);
		// 年级班级
		viewHolder.mTvContent.setText(addressItem.getGradeClassName());
		// 正在执行计划
		viewHolder.mIvDoing.setVisibility(addressItem.currentExcutePlan() ? View.VISIBLE : View.INVISIBLE);
		// Selection is read from the bean, so a recycled row redraws it correctly. The doing icon
		// uses INVISIBLE, which keeps its space in either state.
		viewHolder.mTvContent.setSelected(addressItem.mIsSelectedTemp);
		// Captured so the tap updates this row's text directly. addressItem is the bean bound when
		// the listener was set.
		final ContentViewHolder holder = viewHolder;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addressItem.currentExcutePlan()) {
					PluginRely.showToast(mContext.getString(R.string.tip_publish_class_hasplan));
				} else if (!TextUtils.isEmpty(mCurrentClassId) && mCurrentClassId.equals(addressItem.classId)) {
					PluginRely.showToast(mContext.getString(R.string.tip_publish_class_cannot_unselected));
				} else {
					addressItem.mIsSelectedTemp = !addressItem.mIsSelectedTemp;
					holder.mTvContent.setSelected(addressItem.mIsSelectedTemp);
				}
			}
		});
		return convertView;
	}

	private static class ContentViewHolder {
		private TextView mTvContent;
		private ImageView mIvDoing;
	}
}
