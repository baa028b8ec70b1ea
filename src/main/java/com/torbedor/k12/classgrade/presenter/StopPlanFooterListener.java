/*
 * Confirmation footer callback for ending a plan. On event code 11 it posts a close-task request
 * carrying the class id and the current task id, and StopPlanHttpListener handles the reply. The
 * presenter field is package-visible so that listener can reach the presenter's view and book.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.k12.classgrade.ui.circleselect.CircleSelector;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 结束读计划提示
 */
final class StopPlanFooterListener implements IDefaultFooterListener {
    final PublishPlanPresenter presenter;

    StopPlanFooterListener(PublishPlanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEvent(int eventCode, Object data) {
        // The two tests together reduce to eventCode == 11; any other code, including 1, does
        // nothing.
        if (eventCode != 1
                && Boolean.valueOf(eventCode == 11)) {
            Map<String, String> params = new HashMap<>();
            params.put("kclassId", presenter.mClassId);
            // With no current task detail, taskId is sent as an empty string rather than left out.
            params.put("taskId", presenter.mCurrentTaskDetail != null ? presenter.mCurrentTaskDetail.taskId : "");
            StopPlanHttpListener listener = new StopPlanHttpListener(this);
            try {
                PluginRely.postUrlString(false,
                        PluginRely.appendURLParam(ClassGradeApiUrls.closeTaskUrl), listener, null,
                        CircleSelector.getUrledParamStr(params));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
