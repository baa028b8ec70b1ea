/*
 * Dialog footer callback that closes the presenter's view: it acts only on event code 11, and only
 * while the presenter still has a view attached.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

/**
 * 关闭读计划界面
 */
final class CloseFooterListener implements IDefaultFooterListener {
    private PublishPlanPresenter presenter;

    CloseFooterListener(PublishPlanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onEvent(int eventCode, Object data) {
        if (eventCode == 11) {
            if (presenter.isViewAttached()) {
                presenter.getView().finish();
            }
        }
    }
}
