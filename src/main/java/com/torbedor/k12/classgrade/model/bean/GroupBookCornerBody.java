/*
 * Describes a group's book corner as fastjson maps it: whether the caller owns it, the book limit,
 * the books and a verify status block.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GroupBookCornerBody implements Serializable {
    @JSONField(name = "isOwner")
    public int isOwner;
    @JSONField(name = "maxBookNum")
    public int maxBookNum;
    @JSONField(name = "books")
    public List<CornerBook> books;
    @JSONField(name = "verify")
    public Verify verifyInfo;

    /**
     * Only 1 means owner; 0 or any other value gives false.
     */
    public boolean isOwner() {
        return isOwner == 1;
    }

    /**
     * Nested verify block whose status code and text describe the same state.
     */
    public static class Verify {
        @JSONField(name = "statusText")
        public String statusText;/*未设置、通过、未通过*/

        @JSONField(name = "status")
        public int status; //0未设置，1通过，2不通过

    }
}
