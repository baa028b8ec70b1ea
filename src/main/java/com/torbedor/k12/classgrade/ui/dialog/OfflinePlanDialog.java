/*
 * Shows the offline-plan explanation layout as a centered dialog. It is three quarters of the
 * display wide and as tall as its content. The confirm button closes it through
 * DismissClickListener.
 */
package com.torbedor.k12.classgrade.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.classgrade.R;

/**
 * 
 * @desc 离线计划说明弹框
 */
public final class OfflinePlanDialog extends BaseDialog {

    private TextView confirmButton;

    public OfflinePlanDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_whats_offline_plan);
        // The layout must contain a TextView with id confirm_btn, or the cast or the listener
        // assignment fails.
        confirmButton = (TextView) this.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new DismissClickListener(this));
    }

    protected int getDialogWidth() {

        // For example, a 1080-pixel-wide display gives a dialog 810 pixels wide.
        return (int) (0.75f * PluginRely.getDisplayWidth());
    }

    protected int getDialogHeight() {

        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

}
