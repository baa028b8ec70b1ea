/*
 * Pairs one page of chapter items with its paging block, as fastjson reads them from a response.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterMenuInfo implements Serializable {
    @JSONField(name = "page")
    public ChapterPageInfo page;
    @JSONField(name = "list")
    public ArrayList<ChapterItem> list;

    /**
     * Returns 0 when the page block is absent, so callers need no null check.
     */
    public int getTotalRecord(){
        return page == null ? 0 : page.totalRecord;
    }
}
