/*
 * Wheel change callback for PublishPlanDialog. It logs each move, then returns the row at the old
 * index to the normal color and 14 size and gives the row at the new index the selected color and
 * 17 size.
 */
package com.torbedor.k12.classgrade.ui.circleselect;

import android.widget.TextView;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.widget.wheelview.ArrayWheelAdapter;
import com.torbedor.k12.classgrade.widget.wheelview.OnWheelChangedListener;
import com.torbedor.k12.classgrade.widget.wheelview.WheelStyle;
import com.torbedor.k12.classgrade.widget.wheelview.WheelView;

final class WheelChangeListener implements OnWheelChangedListener {

    private ArrayWheelAdapter adapter;

    WheelChangeListener(PublishPlanDialog dialog, ArrayWheelAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public final void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // The looked-up text is used only in the log line below.
        String currentText = adapter.getItemText(wheelView.getCurrentItem());
        LOG.e("oldValue:" + oldValue + " newValue:" + newValue + " getCurrentItem:" + wheelView.getCurrentItem() + " currentText:" + currentText);
        // Either row lookup may return null. A null row is skipped and keeps its current style.
        TextView textView = (TextView) wheelView.getIndexView(oldValue);
        if (textView != null) {
            textView.setTextColor(WheelStyle.NORMAL_TEXT_COLOR);
            // TextView.setTextSize(float) takes scaled pixels, so 14 and 17 follow the user's font
            // scale.
            textView.setTextSize(14.0F);
        }
        TextView newTextView = (TextView) wheelView.getIndexView(newValue);
        if (newTextView != null) {
            newTextView.setTextColor(WheelStyle.SELECTED_TEXT_COLOR);
            newTextView.setTextSize(17.0F);
        }
    }
}
