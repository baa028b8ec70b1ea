/*
 * Carries the paging counters fastjson reads for a chapter list; keys left out of the JSON leave
 * their field at 0, and ChapterMenuInfo reads totalRecord from here.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ChapterPageInfo implements Serializable {
    @JSONField(name = "currentPage")
    public int currentPage;
    @JSONField(name = "pageSize")
    public int pageSize;
    @JSONField(name = "totalRecord")
    public int totalRecord;
    @JSONField(name = "totalPage")
    public int totalPage;
}
