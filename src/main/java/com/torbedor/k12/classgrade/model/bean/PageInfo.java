/*
 * Serializable fastjson bean, so it can be put in a Bundle or Intent; both ints default to 0.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 分页信息：当前页与总页数
 */
public class PageInfo implements Serializable {
    @JSONField(name = "page")
    public int page;
    @JSONField(name = "totalPage")
    public int totalPage;
}
