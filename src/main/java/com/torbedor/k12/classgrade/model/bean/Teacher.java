/*
 * Base fastjson bean with a name and an integer status. ReadPlanTeacher extends it, and because it
 * is Serializable, that subclass is serializable too.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Teacher implements Serializable {
    @JSONField(name = "name")
    public String name;

    @JSONField(name = "status")
    public int status;
}
