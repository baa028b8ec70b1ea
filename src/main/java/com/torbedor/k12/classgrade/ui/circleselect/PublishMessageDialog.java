/*
 * Full-height dialog for typing a short message of up to 50 characters. TextLimitWatcher keeps a
 * live length counter as the text changes. Confirming passes the trimmed text to a listener, with
 * a flag saying whether it differs from the text given through setData. Closing through the icon
 * or the back key asks for confirmation when the box holds any non-blank text. That confirmation's
 * footer listener, DialogFooterListener, is what finally dismisses the dialog.
 */
package com.torbedor.k12.classgrade.ui.circleselect;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.CommonUtils;

public final class PublishMessageDialog extends BaseDialog implements View.OnClickListener {
    private EditText editText;
    private TextView confirmView;
    private ImageView closeView;
    private OnMessageSelectedListener messageListener;
    /**
     * Package-private so that TextLimitWatcher can write the length counter directly.
     */
    TextView contentTintView;
    /**
     * Set by setData before the dialog is shown. It fills the editor in onCreate and is the
     * baseline for the changed flag passed to the listener.
     */
    private String initialText;

    public PublishMessageDialog(Context context) {
        super(context);
    }


    protected final int getDialogHeight() {
        return -1;
    }

    protected final float getDimAmount() {
        return 0.0F;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish_message);
        closeView = (ImageView) findViewById(R.id.iv_close);
        confirmView = (TextView) findViewById(R.id.tv_complete);
        editText = (EditText) findViewById(R.id.edit_recommend);
        contentTintView = (TextView) findViewById(R.id.tv_content_tint);
        confirmView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // The watcher is attached before setText, so the counter is also updated for the initial
        // text.
        editText.addTextChangedListener(new TextLimitWatcher(this));
        editText.setText(initialText);
        CommonUtils.showSoftInput(editText);
    }

    /**
     * Back is consumed here so it goes through the same discard check as the close icon instead of
     * closing the dialog directly.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkAndDismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Text made only of whitespace counts as empty and closes the dialog at once. Otherwise a
     * confirmation is shown, and its DialogFooterListener dismisses this dialog on event type 11.
     */
    private void checkAndDismiss() {
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            PluginRely.showDialog(getContext().getString(R.string.abandon_change), getContext().getString(R.string.dialog_publish_message_close), R.array.alert_btn_d, new DialogFooterListener(this), null);
        } else {
            dismiss();
        }
    }

    /**
     * Only stores the text, which onCreate reads. To take effect it must be called before the
     * dialog is first shown.
     */
    public final void setData(String message) {
        initialText = message;
    }

    public final void setISelectedListener(OnMessageSelectedListener listener) {
        messageListener = listener;
    }

    /**
     * The 50-character limit is checked on the untrimmed text, while the listener gets the trimmed
     * text. For example, 48 letters plus three trailing spaces (51 characters) are refused, even
     * though they would trim to 48. With no listener set, a valid confirm still dismisses the
     * dialog.
     */
    @Override
    public final void onClick(View view) {
        if (view == closeView) {
            checkAndDismiss();
        } else if (view == confirmView) {
            if (editText.getText().toString().length() > 50) {
                PluginRely.showToast(String.format(getContext().getString(R.string.dialog_content_max_tip), 50));
            } else {
                if (messageListener != null) {
                    // The changed flag compares the trimmed text with initialText. When
                    // initialText is null, the flag is always true, because equals(null) returns
                    // false.
                    messageListener.onSelected(editText.getText().toString().trim(), !editText.getText().toString().trim().equals(initialText));
                }
                dismiss();
            }
        }
    }

    public interface OnMessageSelectedListener {
        void onSelected(String message, boolean textChanaedComparedOld);
    }
}
