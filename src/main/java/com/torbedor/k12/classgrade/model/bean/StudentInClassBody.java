/*
 * One page of StudentInClass entries parsed by fastjson, together with the paging counters and the
 * class-level counts sent alongside it.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 班级内学生列表  分页
 */
public class StudentInClassBody implements Serializable {

    /**
     * Holds only the current page's entries. The total and studentCount fields are separate
     * counters, so list.size() need not equal either of them.
     */
    @JSONField(name = "list")
    public List<StudentInClass> list;

    /**
     * 当前页数
     */
    @JSONField(name = "currentPage")
    public int currentPage;

    /**
     * 总页数
     */
    @JSONField(name = "totalPage")
    public int totalPage;

    /**
     * 总数
     */
    @JSONField(name = "total")
    public int total;

    /**
     * 班级人数
     */
    @JSONField(name = "studentCount")
    public int studentCount;

    /**
     * 班级类型
     */
    @JSONField(name = "classType")
    public int classType;
}
