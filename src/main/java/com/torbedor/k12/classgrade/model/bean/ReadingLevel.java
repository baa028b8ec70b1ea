/*
 * Reading level data parsed by fastjson: a score kept as a string, a description, and a helper
 * that formats the score for display.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 阅读等级
 */
public class ReadingLevel implements Serializable {

    /**
     * 等级
     */
    @JSONField(name = "score")
    public String score;

    /**
     * 描述
     */
    @JSONField(name = "desc")
    public String desc;

    /**
     * Appends the 级 suffix to score as it stands. A null score gives "null级" through string
     * concatenation.
     */
    public String getScoreText() {
        return score + "级";
    }

}
