/*
 * Plain fastjson bean: the JSONField names map the JSON keys id and name onto protected fields,
 * which subclasses and same-package code can read directly.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 可选的班级（班号，如“1班”），各年级共用
 */
public class ClassToSelect {
    @JSONField(name = "id")
    protected String id;
    @JSONField(name = "name")
    protected String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
