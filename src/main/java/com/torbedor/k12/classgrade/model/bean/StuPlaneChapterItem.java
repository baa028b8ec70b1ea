/*
 * Adds reading progress and a finished flag to ChapterItem for a student's view of a plan's
 * chapters.
 */
package com.torbedor.k12.classgrade.model.bean;

public class StuPlaneChapterItem extends ChapterItem {

    /**
     * 章节阅读进度
     */
    public int progress;
    public static final int STATE_FINISHED = 1;

    /**
     * 是否读完该章节，读完为 1
     */
    public int finished;

    /**
     * Only the value 1 counts as finished. A value of 0, any other number, or a missing field
     * (which leaves the int at 0) returns false.
     */
    public boolean isFinished() {
        return finished == STATE_FINISHED;
    }
}
