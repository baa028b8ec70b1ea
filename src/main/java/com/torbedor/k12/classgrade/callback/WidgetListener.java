/*
 * Gathers callbacks for several widgets in one interface: wheel scrolling and item clicks,
 * RecyclerView scrolling, the animation lifecycle of an AnimatedItem, RoundCheckBox check changes,
 * keyed data changes carrying two values, a network-error click, and success or failure messages.
 * An implementer must supply every method, even ones it does not use.
 */
package com.torbedor.k12.classgrade.callback;

import android.support.v7.widget.RecyclerView;

import com.torbedor.k12.classgrade.ui.animation.AnimatedItem;
import com.torbedor.k12.classgrade.ui.widget.RoundCheckBox;
import com.torbedor.k12.classgrade.widget.wheelview.WheelView;

public interface WidgetListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);

    void onItemClicked(WheelView wheel,int position);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onAnimationStart(AnimatedItem item);

    void onAnimationEnd(AnimatedItem item);

    void onAnimationCancel(AnimatedItem item);

    void onAnimationRepeat(AnimatedItem item);

    void onCheckedChanged(RoundCheckBox checkBox, boolean isChecked);

    void onDataPrefChange(String key, Object data, Object preData);

    void onNetErrorClick();

    void onSuccess(String message);

    void onFail(String message);


}
