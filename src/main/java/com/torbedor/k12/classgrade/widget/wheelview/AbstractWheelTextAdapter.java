package com.torbedor.k12.classgrade.widget.wheelview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 文字滚轮的适配器：每一项是一个等高的TextView，未选中14sp、选中17sp
 */
public abstract class AbstractWheelTextAdapter {
    public static final int DEFAULT_TEXT_COLOR = WheelStyle.DEFAULT_TEXT_COLOR;
    public static final int SELETED_TEXT_COLOR = WheelStyle.SELECTED_TEXT_COLOR;

    /**
     * 每一项的高度（dp）
     */
    private static final int ITEM_HEIGHT_DP = 40;

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    /**
     * 第 index 项的视图，convertView 不为空时复用
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
        view.setText(getItemText(index));
        return view;
    }

    /**
     * 首尾之外填位置的空项
     */
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
        view.setText("");
        return view;
    }

    void setItemSelected(View view, boolean selected) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(selected ? SELETED_TEXT_COLOR : DEFAULT_TEXT_COLOR);
            ((TextView) view).setTextSize(selected ? 17 : 14);
        }
    }

    private TextView createTextView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setMaxLines(1);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setItemSelected(view, false);
        return view;
    }
}
