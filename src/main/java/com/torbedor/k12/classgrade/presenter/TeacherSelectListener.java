/*
 * Message dialog callback. On confirm it saves the text on the presenter, shows it on the view,
 * and copies it into the current task detail when one exists.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.k12.classgrade.ui.dialog.PublishMessageDialog.ISelectedListener;

final class TeacherSelectListener implements ISelectedListener {
    private PublishPlanPresenter presenter;

    TeacherSelectListener(PublishPlanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSelected(String selectContent, boolean selectedOK) {
        // A cancelled selection leaves all state unchanged.
        if (selectedOK) {
            presenter.mTeacherMessage = selectContent;
            presenter.getView().setPublishMessageRightText(selectContent);
            if (presenter.mCurrentTaskDetail != null) {
                presenter.mCurrentTaskDetail.teacherText = presenter.mTeacherMessage;
            }
        }
    }
}
