/*
 * Wheel-picker dialog for choosing one value from an Integer array. setData stores the title, item
 * label, options and starting index, and onCreate reads them to build the wheel, so setData must
 * be called before the dialog is first shown. While the wheel moves, the item leaving the
 * selection is restyled to normal and the incoming item is enlarged and highlighted. Confirming
 * reports the selected index to the listener.
 */
package com.torbedor.k12.classgrade.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.widget.DialogTitleLayout;
import com.torbedor.k12.classgrade.widget.wheelview.AbstractWheelTextAdapter;
import com.torbedor.k12.classgrade.widget.wheelview.ArrayWheelAdapter;
import com.torbedor.k12.classgrade.widget.wheelview.OnWheelChangedListener;
import com.torbedor.k12.classgrade.widget.wheelview.WheelView;

public class PlanPeriodDialog extends BaseDialog implements View.OnClickListener {

	private Button mBtnSure;
	private DialogTitleLayout mTitleLayout;
	private WheelView mWheelView;
	private String mTitle;
	private String mLabel;
	private Integer[] mData;
	private int mCurrentIndex;

	public PlanPeriodDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_publish_plan);
		mBtnSure = (Button) findViewById(R.id.btn_sure);
		mTitleLayout = (DialogTitleLayout) findViewById(R.id.titleLayout);
		mWheelView = (WheelView) findViewById(R.id.wheelView);
		mBtnSure.setOnClickListener(this);
		mTitleLayout.getCloseImageView().setOnClickListener(this);
		// Uses the title stored by setData; later setData calls do not update a dialog that is
		// already created.
		mTitleLayout.getTitleTextView().setText(mTitle);

		mWheelView.setInterpolator(new AccelerateDecelerateInterpolator());
		final ArrayWheelAdapter adapter = new ArrayWheelAdapter(getContext(), mData);
		adapter.setLabel(mLabel);
		mWheelView.setViewAdapter(adapter);

		mWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = adapter.getItemText(wheel.getCurrentItem());
				LOG.e("oldValue:" + oldValue + " newValue:" + newValue + " getCurrentItem:" + wheel.getCurrentItem() + " currentText:" + currentText);

				// Outgoing item goes back to 14sp in the default color, and incoming item becomes
				// 17sp in the selected color; either view may be null, so each one is checked.
				TextView oldItem = (TextView) wheel.getIndexView(oldValue);
				if (oldItem != null) {
					oldItem.setTextColor(AbstractWheelTextAdapter.DEFAULT_TEXT_COLOR);
					oldItem.setTextSize(14);
				}
				TextView newItem = (TextView) wheel.getIndexView(newValue);
				if (newItem != null) {
					newItem.setTextColor(AbstractWheelTextAdapter.SELETED_TEXT_COLOR);
					newItem.setTextSize(17);
				}
			}
		});

		// The starting index is applied only after the adapter and the changing listener are
		// attached.
		mWheelView.setCurrentItem(mCurrentIndex);
	}

	public void setData(String title, String label, Integer[] data, int currentIndex) {
		mTitle = title;
		mLabel = label;
		mData = data;
		mCurrentIndex = currentIndex;
	}

	public void setISelectedListener(ISelectedListener listner) {
		this.mISelectedListener = listner;
	}

	@Override
	public void onClick(View v) {
		if (v == mTitleLayout.getCloseImageView()) {
			dismiss();
		} else if (v == mBtnSure) {

			// Without a listener, the confirm button does nothing and the dialog stays open.
			if (mISelectedListener != null) {
				// Reports the wheel position, not the Integer value; for example, with data {7,
				// 14, 30}, choosing 14 reports 1.
				mISelectedListener.onSelected(mWheelView.getCurrentItem());
				dismiss();
			}
		}
	}

	public interface ISelectedListener {

		void onSelected(int value);
	}

	private ISelectedListener mISelectedListener;

}
