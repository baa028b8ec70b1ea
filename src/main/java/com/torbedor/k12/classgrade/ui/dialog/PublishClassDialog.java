/*
 * Multi-select dialog for picking the classes a plan is published to, laid out as a grid of class
 * items. Each ClassBean carries two flags: mIsSelectedTemp is the pending choice while the dialog
 * is open, and mIsSelected is the confirmed choice. Confirming copies pending flags to confirmed
 * ones and reports the joined names and ids; every dismissal resets the pending flags from the
 * confirmed ones, discarding unconfirmed changes. The beans belong to the caller's list, so
 * selections persist across shows.
 */
package com.torbedor.k12.classgrade.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.PublishClassAdapter;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.ui.widget.CustomGridLayout;
import com.torbedor.k12.classgrade.util.Util;
import com.torbedor.k12.classgrade.widget.DialogTitleLayout;

import java.util.ArrayList;

public class PublishClassDialog extends BaseDialog implements
		View.OnClickListener {

	private Button mBtnSure;
	private DialogTitleLayout mTitleLayout;
	private String mTitle;
	private ArrayList<ClassBean> mDataList;
	private String mCurrentClassId;
	private CustomGridLayout customLayout;

	public PublishClassDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_publish_class);
		mBtnSure = (Button) findViewById(R.id.btn_sure);
		mTitleLayout = (DialogTitleLayout) findViewById(R.id.titleLayout);
		customLayout=(CustomGridLayout) findViewById(R.id.customLayout);
		// Spacing is converted from dp to pixels: 20 dp between columns and 10 dp between rows.
		customLayout.setHSpacingPX(Util.dipToPixel2(getContext(), 20));
		customLayout.setVerticalSpacing(Util.dipToPixel2(getContext(), 10));
		mBtnSure.setOnClickListener(this);
		mTitleLayout.getCloseImageView().setOnClickListener(this);
		mTitleLayout.getTitleTextView().setText(mTitle);

		PublishClassAdapter adapter = new PublishClassAdapter(getContext(),
				mDataList, mCurrentClassId);
		customLayout.setAdapter(adapter);
		
		// Runs on every dismissal, including after confirm, where pending and confirmed flags
		// already match.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mDataList != null) {
					for (ClassBean bean : mDataList) {
						bean.mIsSelectedTemp = bean.mIsSelected;
					}
				}
			}
		});
	}

	public void setData(String title, ArrayList<ClassBean> dataList,
			String classId) {
		this.mTitle = title;
		this.mDataList = dataList;
		this.mCurrentClassId = classId;
		// A lone class that is not running a plan is preselected as a pending choice.
		if (mDataList != null && mDataList.size() == 1 && !mDataList.get(0).currentExcutePlan()) {
			mDataList.get(0).mIsSelectedTemp = true;
		}
	}

	public void setISelectedListener(ISelectedListener listner) {
		this.mISelectedListener = listner;
	}

	@Override
	public void onClick(View v) {
		if (v == mTitleLayout.getCloseImageView()) {
			dismiss();
		} else if (v == mBtnSure) {
			if (mDataList != null && mISelectedListener != null) {
				StringBuilder names = new StringBuilder();
				StringBuilder ids = new StringBuilder();
				for (ClassBean bean : mDataList) {
					if (bean.mIsSelectedTemp) {
						// Names are joined with the Chinese enumeration comma and ids with ASCII
						// commas, and each item is followed by a separator.
						names.append(bean.getGradeClassName()).append("、");
						ids.append(bean.classId).append(",");
						bean.mIsSelected = true;
					} else {
						bean.mIsSelected = false;
					}
				}

				// Drops the trailing separator; for example, "12,15," becomes "12,15", and with
				// nothing selected both strings stay empty.
				if (names.length() >= 1) {
					names.deleteCharAt(names.length() - 1);
				}
				if (ids.length() >= 1) {
					ids.deleteCharAt(ids.length() - 1);
				}
				mISelectedListener.onSelected(names.toString(), ids.toString());
			}
			// The dialog closes even when the list or the listener is null, without reporting
			// anything.
			dismiss();
		}
	}

	public interface ISelectedListener {

		void onSelected(String names, String ids);
	}

	private ISelectedListener mISelectedListener;

}
