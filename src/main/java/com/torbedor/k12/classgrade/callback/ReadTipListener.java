/*
 * Three tap callbacks: the reading-time tip, other students' reading, and book detail.
 */
package com.torbedor.k12.classgrade.callback;

public interface ReadTipListener {

    void onReadTimeTipTapped();

    void onOtherStuReadTapped();

    void onBookDetailTapped();
}
