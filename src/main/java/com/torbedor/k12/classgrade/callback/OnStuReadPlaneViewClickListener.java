/*
 * Tap callbacks for a reading-plan view; none of the methods takes arguments.
 */
package com.torbedor.k12.classgrade.callback;

public interface OnStuReadPlaneViewClickListener {

    /** 点击书籍简介*/
    void onBookDetailTapped();
    /** 点击阅读进度*/
    void onOtherStuReadTapped();
    /** 点击阅读时长问号提示*/
    void onReadTimeTipTapped();
}
