/*
 * Passes a tap on the select view's error text to its network-error listener, if one is set. Only
 * showNetError enables that text.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.view.View;

final class NetErrorClickListener implements View.OnClickListener {
    private SchoolSelectView selectView;

    NetErrorClickListener(SchoolSelectView selectView) {
        this.selectView = selectView;
    }

    @Override
    public void onClick(View v) {
        if (selectView.netErrorListener != null) {
            selectView.netErrorListener.onNetErrorClick();
        }
    }
}
