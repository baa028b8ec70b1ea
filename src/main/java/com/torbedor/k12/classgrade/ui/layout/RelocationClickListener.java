/*
 * Passes a tap on the select view's relocate button to its relocation listener, if one has been
 * set. Otherwise the tap does nothing.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.view.View;

final class RelocationClickListener implements View.OnClickListener {
    private SchoolSelectView selectView;

    RelocationClickListener(SchoolSelectView selectView) {
        this.selectView = selectView;
    }

    @Override
    public void onClick(View v) {
        if (selectView.relocationListener != null) {
            selectView.relocationListener.onRelocationClick();
        }
    }
}
