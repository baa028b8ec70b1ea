/*
 * Shows a full-height, undimmed dialog where the user edits a short message of up to 50
 * characters, prefilled from setData. A text watcher keeps a live "count/50" counter that changes
 * color once the text passes the limit. The complete button rejects over-long text with a toast;
 * otherwise it reports the trimmed text, and whether it differs from the prefill, to the
 * ISelectedListener, then dismisses. The close icon and the back key both go through exit, which
 * asks for confirmation before discarding non-blank text.
 */
package com.torbedor.k12.classgrade.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.Util;

public class PublishMessageDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Limit in characters as counted by String.length on the untrimmed text; the counter and the
     * complete check share it.
     */
    private static final int MAX_INPUT_MESSAGE = 50;
    private EditText mEditRecommend;
    private TextView mTvContentTint;
    private TextView mTvComplete;
    private ImageView mIvClose;
    /**
     * Prefill text, which is also the baseline for the isModify flag. setData must run before
     * onCreate (the first show) for the text to appear in the editor.
     */
    private String mContent;
    private ISelectedListener mISelectedListener;


    public PublishMessageDialog(Context context) {
        super(context);
    }

    @Override protected float getDimAmount() {
        return 0;
    }

    @Override protected int getDialogHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish_message);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTvComplete = (TextView) findViewById(R.id.tv_complete);
        mEditRecommend = (EditText) findViewById(R.id.edit_recommend);
        mTvContentTint = (TextView) findViewById(R.id.tv_content_tint);

        mTvComplete.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        mEditRecommend.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Recomputes the counter on every edit. For example, 51 characters shows "51/50" in
            // the warning color, and 50 shows "50/50" in the normal color.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                int size = s == null ? 0 : s.toString().length();
                mTvContentTint.setText(size + "/" + MAX_INPUT_MESSAGE);
                if (size > MAX_INPUT_MESSAGE) {
                    mTvContentTint.setTextColor(getContext().getResources().getColor(R.color.color_FF7652));
                } else {
                    mTvContentTint.setTextColor(getContext().getResources().getColor(R.color.item_h3_text_color));
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        // Set after the watcher is attached so the counter reflects the prefilled text at once.
        mEditRecommend.setText(mContent);
        Util.showSoftInput(mEditRecommend);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is always consumed and routed through exit, so back never closes the dialog without
        // the discard check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void exit() {
        // Blank or whitespace-only text is dismissed directly. Any other text asks first, and the
        // dialog closes only when the listener receives event 11.
        if (!TextUtils.isEmpty(mEditRecommend.getText().toString().trim())) {
            PluginRely.showDialog(getContext().getString(R.string.abandon_change), getContext().getString(R.string.dialog_publish_message_close), R.array.alert_btn_d, new IDefaultFooterListener() {
                @Override public void onEvent(int event, Object obj) {
                    if (event == 11) {
                        dismiss();
                    }
                }
            }, null);
        } else {
            dismiss();
        }
    }

    public void setData(String content) {
        mContent = content;
    }

    public interface ISelectedListener {
        void onSelected(String content, boolean isModify);
    }

    public void setISelectedListener(ISelectedListener ISelectedListener) {
        mISelectedListener = ISelectedListener;
    }

    @Override public void onClick(View v) {
        if (v == mIvClose) {
            exit();
        } else if (mTvComplete == v) {
            // The limit is checked on the untrimmed text, so trailing spaces count toward it even
            // though the reported text is trimmed.
            if (mEditRecommend.getText().toString().length() > MAX_INPUT_MESSAGE) {
                PluginRely.showToast(String.format(getContext().getString(R.string.dialog_content_max_tip), MAX_INPUT_MESSAGE));
            } else {
                if (mISelectedListener != null) {
                    // isModify compares the trimmed text with mContent. With no prefill (null) it
                    // is always true, and changes to leading or trailing spaces alone do not count
                    // as a modification.
                    mISelectedListener.onSelected(mEditRecommend.getText().toString().trim(), !mEditRecommend.getText().toString().trim().equals(mContent));
                }
                dismiss();
            }
        }
    }

}
