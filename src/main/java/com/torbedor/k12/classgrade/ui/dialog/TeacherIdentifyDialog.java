/*
 * Centered, 310dp-wide dialog that shows a teacher-verification flow built from an IdentifyBean: a
 * title, a date, numbered steps, up to two privilege texts and an action button. The view tree is
 * inflated in the constructor, so setData can be called before show. Click listeners are attached
 * in show and removed in onDetachedFromWindow, pairing each attach with a detach. The action
 * button opens its URL, when one is present, through PluginRely and then dismisses; the close view
 * only dismisses.
 */
package com.torbedor.k12.classgrade.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.IdentifyBean;
import com.torbedor.k12.classgrade.ui.layout.TeacherIdentifyFlowView;
import com.torbedor.k12.classgrade.util.Util;

/**
 * 教师认证弹窗
 */
public class TeacherIdentifyDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Kept as an Activity because startActivityOrFragment receives it when the button opens a URL.
     */
    private Activity mContext;
    private IdentifyBean mData;

    private TextView mTitle;
    private TextView mDate;
    private View mClose;
    private TextView mButton;
    private TeacherIdentifyFlowView mFlowView;

    public TeacherIdentifyDialog(Activity context) {
        super(context);
        // Only the close view, the button or back can close the dialog.
        setCanceledOnTouchOutside(false);
        mContext = context;
        init();
    }

    /**
     * Runs from the constructor, so every view field is non-null before setData or show.
     */
    protected void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.dialog_teacher_identify, null);
        mClose = view.findViewById(R.id.teacher_identify_flow_close);
        mFlowView = (TeacherIdentifyFlowView) view.findViewById(R.id.teacher_identify_flow_layout);
        mButton = (TextView) view.findViewById(R.id.teacher_identify_button);
        mDate = (TextView) view.findViewById(R.id.teacher_identify_flow_date);
        mTitle = (TextView) view.findViewById(R.id.teacher_identify_flow_title);
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        // Re-attached on every show because onDetachedFromWindow clears them.
        mClose.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mClose != null) {
            mClose.setOnClickListener(null);
        }
        if (mButton != null) {
            mButton.setOnClickListener(null);
        }
    }

    @Override
    protected int getDialogWidth() {
        return Util.dipToPixel(getContext(), 310);
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    public void setData(IdentifyBean data) {
        mData = data;
        if (mData != null) {
            // Title and date are left untouched when top is null, and null or empty values are
            // shown as empty strings.
            if (mData.top != null) {
                String title = mData.top.title;
                mTitle.setText(TextUtils.isEmpty(title) ? "" : title);
                title = mData.top.date;
                mDate.setText(TextUtils.isEmpty(title) ? "" : title);
            }
            String rightLeft = null;
            String rightRight = null;
            if (mData.info != null && mData.info.size() > 0) {
                // Steps are labelled from 1, so the first info entry gets "1".
                for (int i = 0; i < mData.info.size(); i++) {
                    IdentifyBean.FlowBean bean = mData.info.get(i);
                    mFlowView.addFlowItem(String.valueOf(i + 1), bean);
                }
            }

            if (mData.privilege != null && mData.privilege.size() > 0) {
                for (int i = 0; i < mData.privilege.size(); i++) {
                    IdentifyBean.PrivilegeBean bean = mData.privilege.get(i);
                    String rightItem = bean.getRightText();
                    // Only the first two privileges are used, index 0 on the left and index 1 on
                    // the right. With three entries, for example, the third is not shown.
                    switch (i) {
                        case 0:
                            rightLeft = rightItem;
                            break;

                        case 1:
                            rightRight = rightItem;
                            break;

                        default:
                            break;
                    }
                }
            }
            // Called even when there are no privileges, passing null for both sides.
            mFlowView.addRight(rightLeft, rightRight);
            // The button keeps its layout text unless buttonInfo has non-empty content.
            if (mData.buttonInfo != null && !TextUtils.isEmpty(mData.buttonInfo.content)) {
                mButton.setText(mData.buttonInfo.content);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mButton == v) {
            // Without a URL the button still dismisses. With one, PluginRely appends extra
            // parameters and the page is opened with sourceType 4 in the bundle.
            if (mData != null && mData.buttonInfo != null && !TextUtils.isEmpty(mData.buttonInfo.url)) {
                String url = mData.buttonInfo.url;
                url = PluginRely.appendURLParam(url);
                Bundle bundle = new Bundle();
                bundle.putInt("sourceType", 4);
                PluginRely.startActivityOrFragment(mContext, url, bundle);
            }
            dismiss();
        } else if (mClose == v) {
            dismiss();
        }
    }
}
