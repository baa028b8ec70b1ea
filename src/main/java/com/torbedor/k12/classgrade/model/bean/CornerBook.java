/*
 * Describes one book on the book corner as fastjson maps it, and gives a copy that does not share
 * its reading level plus the string id as an int.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CornerBook implements Serializable {
    @JSONField(name = "id")
    public String id;
    @JSONField(name = "pic")
    public String pic;
    @JSONField(name = "author")
    public String author;
    @JSONField(name = "bookRating")
    public String bookRating;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "desc")
    public String desc;
    @JSONField(name = "readingLevel")
    public ReadingLevel readingLevel;

    /**
     * Strings are shared with the original, and since Java strings are immutable this is harmless,
     * but a fresh ReadingLevel is built with desc and score copied, so changing the copy's level
     * leaves the original alone.
     */
    public CornerBook copy() {
        CornerBook bookTemp = new CornerBook();
        bookTemp.id = id;
        bookTemp.pic = pic;
        bookTemp.author = author;
        bookTemp.bookRating = bookRating;
        bookTemp.name = name;
        bookTemp.desc = desc;
        if (readingLevel == null) {
            bookTemp.readingLevel = null;
        } else {
            bookTemp.readingLevel = new ReadingLevel();
            bookTemp.readingLevel.desc = readingLevel.desc;
            bookTemp.readingLevel.score = readingLevel.score;
        }
        return bookTemp;
    }

    /**
     * Any failure, such as a null id or "abc", is caught with no log and gives 0, so 0 cannot be
     * told apart from a real id of 0.
     */
    public int getIntBookId() {
        int intBookId = 0;
        try {
            intBookId = Integer.valueOf(id);
        } catch (Throwable e) {
        }
        return intBookId;
    }
}
