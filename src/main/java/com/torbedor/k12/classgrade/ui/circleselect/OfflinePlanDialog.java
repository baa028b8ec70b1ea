/*
 * Shows a centered dialog built from the dialog_whats_offline_plan layout whose confirm button
 * only dismisses it. The size hooks make it three quarters of the display width and as tall as its
 * content.
 */
package com.torbedor.k12.classgrade.ui.circleselect;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.classgrade.R;

/**
 * 离线计划说明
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

        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        // findViewById works here only because setContentView ran just before.
        confirmButton.setOnClickListener(new OfflinePlanDismissListener(this));
    }

    protected int getDialogWidth() {
        // A 1080 px wide display gives a width of 810 px.
        return (int) (PluginRely.getDisplayWidth() * 0.75f);
    }

    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

}
