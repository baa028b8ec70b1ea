/*
 * Gathers a class room's students, books, teacher block and link, as fastjson maps them, and
 * decides from the link whether task performance is shown.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassRoom implements Serializable {
    @JSONField(name = "students")
    public ArrayList<CornerStudent> students;
    @JSONField(name = "books")
    public ArrayList<CornerBook> books;
    @JSONField(name = "teacherInfo")
    public ClassRoomTeacherInfo teacherInfo;
    @JSONField(name = "link")
    public ClassRoomLink link;

    /**
     * Compares show with 1, the same value as ClassRoomLink.LINK_TAG_SHOW; a missing link gives
     * false.
     */
    public boolean isShowTaskPerformance() {
        return link != null && link.show == 1;
    }
}
