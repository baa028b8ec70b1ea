/*
 * Extends Teacher with one more string read from the statusText key. Parsed objects carry name,
 * status and statusText.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ReadPlanTeacher extends Teacher {
    @JSONField(name = "statusText")
    public String statusText;
}
