/*
 * Bar-chart view that plugs a bar renderer into the shared chart base, scales the value axis to
 * the largest rounded data value, and builds the bubble shown when a bar is tapped. setData
 * computes the maximum, hands 0..max to the table renderer, then passes the table's resulting top
 * and bottom line values, a status and the list to the bar renderer before populate() lays out and
 * redraws. Tap callbacks format a two-line tip, and scroll callbacks shift that tip sideways so it
 * follows the scrolled bars.
 */
package com.torbedor.k12.classgrade.ui.chart.view;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.DataMap;
import com.torbedor.k12.classgrade.ui.chart.render.ChartBarRender;
import com.torbedor.k12.classgrade.ui.chart.render.ChartRender;

import java.util.ArrayList;
import java.util.List;

public class ChartBarView extends ChartView implements ChartRender.OnClickItemListener, ChartRender.OnScrollListener {

	public ChartBarView(Context context) {
		super(context);
	}

	public ChartBarView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ChartBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void initVerticalRender(Context context) {
		// Runs from the base class constructor, after mTableRender has been created, so the
		// default title can already be set here.
		mVerticalRender = new ChartBarRender(this);
		mVerticalRender.setOnClickItemListener(this);
		mVerticalRender.setOnScrollListener(this);
		mTableRender.setTitle(getContext().getString(R.string.text_chart_title_finish_stu_count));
	}

	public void setData(int status, List<DataMap> list, boolean needScrollToRight) {
		if (list == null) {
			list = new ArrayList<DataMap>();
		}
		mNeedScrollToRight = needScrollToRight;
		// Starting at 0 means an empty or all-negative list yields an axis of 0..0; for values 3.4
		// and 7.6, rounding gives 3 and 8, so max becomes 8.
		int max = 0;
		for (DataMap data : list) {
			int i = Math.round(data.res);
			if (max < i) {
				max = i;
			}
		}
		mTableRender.setData(0, max);
		int top = mTableRender.getTopLineValue(), bottom = mTableRender.getBottomLineValue();
		((ChartBarRender) mVerticalRender).setStatus(status);
		mVerticalRender.setData(top, bottom, list);
		//如果图表已经显示，则重绘
		populate();
	}

	/**
	 * Optional labels for the bubble; when either is null or empty, the built-in date or count
	 * label is used instead.
	 */
	public String mKeyTip, mValueTip;

	public void setTipText(String keyTip, String valueTip) {
		mKeyTip = keyTip;
		mValueTip = valueTip;
	}

	/**
	 * 点击展开气泡
	 */
	@Override
	public void onClickItem(View view, Point point, DataMap data) {
		String top = (TextUtils.isEmpty(mKeyTip) ? "日期：" : mKeyTip) + data.date;

		String key = TextUtils.isEmpty(mValueTip) ? "完成人数：" : mValueTip;
		String value = "" + data.res;
		// A label that mentions a head count shows the value cast to int, so 12.0 appears as "12"
		// rather than "12.0".
		if (key.contains("人数")) {
			value = "" + (int) data.res;
		}
		String bottom = key + value;

		mToastRender.setToastText(top, bottom, point, mRect);
	}

	/**
	 * 调整气泡位置
	 */
	@Override
	public void onScrollChart(int offsetX, int offsetY) {
		mToastRender.offsetX(offsetX);
	}
	
	public void setTitle(String title) {
		mTableRender.setTitle(title);
	}

}
