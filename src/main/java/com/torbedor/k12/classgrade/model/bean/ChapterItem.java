/*
 * Holds one chapter entry as fastjson maps it from JSON, plus two flags for list selection and
 * task membership, and turns the string word count into a number.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.tools.LOG;

import java.io.Serializable;

public class ChapterItem implements Serializable{
    @JSONField(name = "encStr")
    public String encStr;
    @JSONField(name = "id")
    public int id;
    @JSONField(name = "chapterName")
    public String chapterName;
    @JSONField(name = "price")
    public int price;
    @JSONField(name = "wordCount")
    public String wordCount;

    public boolean isSelected;
    public boolean isInTask;

    /**
     * Parses wordCount as a decimal int; a null, non-numeric or out-of-int-range value is logged
     * and yields 0, so callers never see an exception.
     */
    public int getWordCount(){
        int resultCount = 0;
        try{
            resultCount = Integer.valueOf(wordCount);
        }catch (Exception e){
            LOG.e(e.toString());
        }
        return resultCount;
    }
}
