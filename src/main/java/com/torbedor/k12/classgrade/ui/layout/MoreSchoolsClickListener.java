/*
 * Shows the next page of schools when the more button is tapped, by calling the select view's
 * appendPage.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.view.View;

final class MoreSchoolsClickListener implements View.OnClickListener {
    private SchoolSelectView selectView;

    MoreSchoolsClickListener(SchoolSelectView selectView) {
        this.selectView = selectView;
    }

    @Override
    public void onClick(View v) {
        selectView.appendPage();
    }
}
