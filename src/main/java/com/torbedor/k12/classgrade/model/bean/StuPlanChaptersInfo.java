/*
 * One page of StuPlaneChapterItem entries with its paging counters. No field has a JSONField
 * annotation, so each binds by its Java name.
 */
package com.torbedor.k12.classgrade.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 学生端查看学生本计划的书籍章节列表
 */
public class StuPlanChaptersInfo implements Serializable {

    public List<StuPlaneChapterItem> list;
    public int currentPage;
    public int totalPage;
    public int pageSize;
    public int totalRecord;

}
