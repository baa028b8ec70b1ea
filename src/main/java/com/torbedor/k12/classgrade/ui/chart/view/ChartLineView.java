/*
 * Line-chart view that plugs a line renderer into the shared chart base and shows average reading
 * duration per date. setData scales the table axis from 0 to the largest rounded value, then
 * passes the table's top and bottom line values with the list to the line renderer before
 * populate() lays out and redraws. Tapping a point shows a fixed-label bubble, and scrolling
 * slides it horizontally with the chart.
 */
package com.torbedor.k12.classgrade.ui.chart.view;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.DataMap;
import com.torbedor.k12.classgrade.ui.chart.render.ChartLineRender;
import com.torbedor.k12.classgrade.ui.chart.render.ChartRender;
import com.torbedor.k12.classgrade.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ChartLineView extends ChartView implements ChartRender.OnClickItemListener, ChartRender.OnScrollListener {

	public ChartLineView(Context context) {
		super(context);
	}

	public ChartLineView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ChartLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void initVerticalRender(Context context) {
		mVerticalRender = new ChartLineRender(this);
		mVerticalRender.setOnClickItemListener(this);
		mVerticalRender.setOnScrollListener(this);
		mTableRender.setTitle(getContext().getString(R.string.text_chart_title_duration));
	}

	public void setData(List<DataMap> list, boolean needScrollToRight) {
		if (list == null) {
			list = new ArrayList<DataMap>();
		}
		mNeedScrollToRight = needScrollToRight;
		// For example, values 14.2 and 29.5 round to 14 and 30, giving an axis of 0..30; an empty
		// list leaves max at 0.
		int max = 0;
		for (DataMap data : list) {
			int i = Math.round(data.res);
			if (max < i) {
				max = i;
			}
		}
		mTableRender.setData(0, max);
		int top = mTableRender.getTopLineValue(), bottom = mTableRender.getBottomLineValue();
		// The renderer receives the axis bounds chosen by the table, not the raw max, so points
		// are placed on the same scale as the grid lines.
		mVerticalRender.setData(top, bottom, list);
		//如果图表已经显示，则重绘
		populate();
	}

	@Override
	public void onClickItem(View view, Point point, DataMap data) {
		String top = "日期：" + data.date;
		// The duration is formatted by the shared Util helper and suffixed with the minutes unit;
		// the date line always uses the fixed label.
		String bottom = "平均阅读时长：" + Util.getFormatChartDataString(data.res) + "分钟";
		mToastRender.setToastText(top, bottom, point, mRect);
	}

	@Override
	public void onScrollChart(int offsetX, int offsetY) {
		mToastRender.offsetX(offsetX);
	}

}
