/*
 * Dialog that lets the user pick one value from an Integer array on a WheelView under a title bar,
 * and reports the chosen position to a listener. All inputs come from setData and are read only in
 * onCreate. A WheelChangeListener restyles the rows as the wheel turns.
 */
package com.torbedor.k12.classgrade.ui.circleselect;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;

import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.widget.DialogTitleLayout;
import com.torbedor.k12.classgrade.widget.wheelview.ArrayWheelAdapter;
import com.torbedor.k12.classgrade.widget.wheelview.WheelView;

public final class PublishPlanDialog extends BaseDialog implements View.OnClickListener {

    private DialogTitleLayout titleLayout;
    private Button confirmButton;
    private WheelView wheelView;

    private String title;
    private OnSelectedListener selectedListener;
    /**
     * Values shown on the wheel. Both the starting position and the reported position are
     * positions in this array.
     */
    private Integer[] items;
    private int selectedIndex;
    private String label;

    public PublishPlanDialog(Context context) {
        super(context);
    }

    /**
     * Reads title, label, items and selectedIndex. setData must therefore be called before the
     * first show, and later calls do not update the wheel.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish_plan);
        confirmButton = (Button) findViewById(R.id.btn_sure);
        titleLayout = (DialogTitleLayout) findViewById(R.id.titleLayout);
        wheelView = (WheelView) findViewById(R.id.wheelView);
        confirmButton.setOnClickListener(this);
        titleLayout.getCloseImageView().setOnClickListener(this);
        titleLayout.getTitleTextView().setText(title);

        wheelView.setInterpolator(new AccelerateDecelerateInterpolator());
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter<>(getContext(), items);
        arrayWheelAdapter.setLabel(label);
        wheelView.setViewAdapter(arrayWheelAdapter);
        // Attached so that each move of the wheel restyles the row it leaves and the row it lands
        // on.
        wheelView.addChangingListener(new WheelChangeListener(this, arrayWheelAdapter));
        wheelView.setCurrentItem(selectedIndex);


    }

    /**
     * Only stores the values. The position given here becomes the wheel's starting item when the
     * dialog is created.
     */
    public final void setData(String title, String label, Integer[] items, int position) {
        this.title = title;
        this.label = label;
        this.items = items;
        this.selectedIndex = position;
    }

    public final void setISelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * Confirm with no listener set does nothing and leaves the dialog open, unlike the close icon.
     * With a listener, it passes the wheel's current position, the same kind of value setData
     * takes, and then dismisses.
     */
    @Override
    public final void onClick(View view) {
        if (view == titleLayout.getCloseImageView()) {
            dismiss();
        } else if (view == confirmButton && selectedListener != null) {
            selectedListener.onSelected(wheelView.getCurrentItem());
            dismiss();
        }
    }

    public interface OnSelectedListener {
        void onSelected(int position);
    }
}
