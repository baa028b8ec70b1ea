/*
 * fastjson bean mapping the keys id and name onto public fields; it has getters but no setters.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 可选的年级
 */
public class GradeToSelect {
    @JSONField(name = "id")
    public String id;
    @JSONField(name = "name")
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
