/*
 * Text watcher for PublishMessageDialog. It writes the current length over 50 into the dialog's
 * counter view, in a highlight color once the text runs past 50 characters.
 */
package com.torbedor.k12.classgrade.ui.circleselect;

import android.text.Editable;
import android.text.TextWatcher;

import com.torbedor.k12.classgrade.R;

final class TextLimitWatcher implements TextWatcher {

    private PublishMessageDialog dialog;

    TextLimitWatcher(PublishMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A null sequence counts as length 0. For example, 51 characters show "51/50" in the
        // highlight color, while 50 show "50/50" in the normal color. The 50 here matches the
        // limit that PublishMessageDialog.onClick checks before accepting the text.
        int textLength = (charSequence == null) ? 0 : charSequence.toString().length();
        this.dialog.contentTintView.setText(textLength + "/50");
        if (textLength > 50) {
            this.dialog.contentTintView.setTextColor(this.dialog.getContext().getResources().getColor(R.color.color_FF7652));
        } else {
            this.dialog.contentTintView.setTextColor(this.dialog.getContext().getResources().getColor(R.color.item_h3_text_color));
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
