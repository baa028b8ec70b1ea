/*
 * Delivers the committed teacher info's date string to the submitter's SetTeacherUserInfoListener
 * on the UI thread.
 */
package com.torbedor.k12.classgrade.api;

final class CommitTeacherInfoSuccessRunnable implements Runnable {
    private CommitResponseListener owner;
    private String userInfo;

    CommitTeacherInfoSuccessRunnable(CommitResponseListener owner, String userInfo) {
        this.owner = owner;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        // The listener is read when the runnable runs, so a listener cleared in the meantime is
        // skipped.
        if (owner.owner.setListener != null) {
            owner.owner.setListener.onSetTeacherUserInfoSuccess(userInfo);
        }
    }
}
