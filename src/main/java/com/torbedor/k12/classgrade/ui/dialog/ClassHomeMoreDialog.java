/*
 * Small top-right popup menu with two entries, invite students and create class. Clicking either
 * entry reports a fixed action code to the optional listener, and every click on these entries
 * closes the menu.
 */
package com.torbedor.k12.classgrade.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.Util;

public class ClassHomeMoreDialog extends BaseDialog implements View.OnClickListener {

	private View rootView;
	private TextView mInvistStu;
	private TextView mCreateClz;
	private OnMenuClickListener mOnMenuClickListener;

	public ClassHomeMoreDialog(Context context) {
		super(context, R.style.dialog_default);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.dialog_home_class_more_menu, null);
		setContentView(rootView);
		mInvistStu = (TextView) findViewById(R.id.menu_class_home_more_invist_stu);
		mCreateClz = (TextView) findViewById(R.id.menu_class_home_more_create_clz);
		mInvistStu.setOnClickListener(this);
		mCreateClz.setOnClickListener(this);

	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();	
		PluginRely.setBookDetailWindowAnim(getWindow());
	}

	/**
	 * The width is fixed at 128 dp, converted to pixels for the screen density; the height wraps
	 * the menu content.
	 */
	protected int getDialogWidth() {
		return Util.dipToPixel(getContext(), 128);
	}

	protected int getDialogHeight() {
		return WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * A dim amount of 0 leaves the content behind the menu undarkened.
	 */
	protected float getDimAmount() {
		return 0.0f;
	}

	protected int getDialogGravity() {
		// The menu is anchored to the top-right corner, 10 dp from the right edge and 50 dp from
		// the top.
		return Gravity.RIGHT | Gravity.TOP;
	}

	protected int getOffsetX() {
		return Util.dipToPixel(getContext(),10);
	}

	protected int getOffsetY() {
		return Util.dipToPixel(getContext(), 50);
	}

	public void setOnMenuClickListener(OnMenuClickListener l) {
		mOnMenuClickListener = l;
	}

	@Override
	public void onClick(View v) {
		if (v == mInvistStu) {
			if (mOnMenuClickListener != null) {
				mOnMenuClickListener.onMenuClick(OnMenuClickListener.ACTION_MENU_INVIST_STU);
			}
		} else if (v == mCreateClz) {
			if (mOnMenuClickListener != null) {
				mOnMenuClickListener.onMenuClick(OnMenuClickListener.ACTION_MENU_CREATE_CLZ);
			}
		}
		// The menu is dismissed even when no listener is set.
		dismiss();
	}

	public interface OnMenuClickListener {
		/**
		 * Action codes passed to onMenuClick to tell which entry was chosen.
		 */
		int ACTION_MENU_INVIST_STU = 22;
		int ACTION_MENU_CREATE_CLZ = 23;

		void onMenuClick(int action);
	}

}
