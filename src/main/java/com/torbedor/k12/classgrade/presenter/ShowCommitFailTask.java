/*
 * Runnable, posted on a transport failure, that toasts a failed name commit while the presenter's
 * view is still attached.
 */
package com.torbedor.k12.classgrade.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.util.Const;

final class ShowCommitFailTask implements Runnable {
    private WriteNameHttpListener listener;

    ShowCommitFailTask(WriteNameHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!this.listener.presenter.isViewAttached()) return;
        // The switch value is fixed at -1, so the ID_EXISTS branch runs only if that constant
        // equals -1; in the default branch -1 != -1 is false, so the fixed fallback toast is
        // shown.
        switch (-1) {
            case Const.ErrorCode.ID_EXISTS:
                if (!TextUtils.isEmpty("")) {
                    PluginRely.showToast("");
                }
                this.listener.presenter.onCommitSuccess(this.listener.studentName);
                break;
            default:
                if (-1 != -1 && !TextUtils.isEmpty("")) {
                    PluginRely.showToast("");
                } else {
                    PluginRely.showToast("\u59d3\u540d\u586b\u5199\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
                break;
        }
    }
}
