/*
 * Holds one book or audio resource, filled by fastjson from the JSON keys named in the
 * annotations, and is Serializable so it can be passed between screens. Its getters derive display
 * text from the raw fields. The resource form in wf_type selects which field a getter returns:
 * listener count, player or author. Rating and id strings are parsed defensively, and failures
 * fall back to 0.
 */
package com.torbedor.k12.classgrade.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.ReadingLevel;
import com.torbedor.k12.classgrade.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class Book implements Serializable {

    @JSONField(name = "id")
    public String id;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "category")
    public String category;
    @JSONField(name = "categoryNew")
    public String categoryNew; // 分类
    @JSONField(name = "categoryAttribute")
    public String categoryAttribute;
    @JSONField(name = "author")
    public String author;
    @JSONField(name = "authorIntro")
    public String authorIntro;
    @JSONField(name = "player")
    public String player;

    @JSONField(name = "book_type")
    public int book_type;
    @JSONField(name = "wf_type")
    public String wf_type; //wf_type：资源形式,参数含义 ting全本 book个本  ：daka闯关 passage.
    @JSONField(name = "bookRating")
    public String bookRating;

    @JSONField(name = "time")
    public String time;// 亲览时间
    @JSONField(name = "uv")
    public int uv; // uv
    @JSONField(name = "listenerCount")
    public String listenerCount;
    @JSONField(name = "completeState")
    public String completeState;
    @JSONField(name = "completeStateDesc")
    public String completeStateDesc;
    @JSONField(name = "voteNum")
    public int voteNum;
    @JSONField(name = "pic")
    public String pic;
    @JSONField(name = "picLarge")
    public String picLarge;
    @JSONField(name = "chapterCount")
    public int chapterCount;
    @JSONField(name = "desc")
    public String desc;
    @JSONField(name = "longDesc")
    public String longDesc;//详情
    @JSONField(name = "tagList")
    public ArrayList<String> tagList;
    @JSONField(name = "price")
    public String price;
    @JSONField(name = "basePrice")
    public String basePrice;
    @JSONField(name = "wordCount")
    public int wordCount;
    @JSONField(name = "discount")
    public float discount;
    @JSONField(name = "fee_unit")
    public int fee_unit;
    @JSONField(name = "updateInfo")
    public String updateInfo;
    @JSONField(name = "url")
    public String url;

    // 是否是限免 1:是 0:否
    public int isWholeFree;

    // 阅读等级
    @JSONField(name = "readingLevel")
    public ReadingLevel readingLevel;


    public String getCompleteStateDesc() {
        if (TextUtils.isEmpty(time)) {
            return completeStateDesc;
        }

        // For example, time "2h" and description "Done" give "2h · Done".
        return time + " · " + completeStateDesc;
    }

    /**
     * Formats bookRating through Util when present; otherwise falls back to the category attribute
     * text.
     */
    public String getScore() {

        if (!TextUtils.isEmpty(bookRating)) {
            return Util.getScore(bookRating);
        }

        return categoryAttribute;
    }

    /**
     * 获取半圆评分
     */
    public float getHalfRating() {
        float halfRating = 0;
        try {
            // Halves the parsed rating, e.g. "8.6" gives 4.3; a null or non-numeric rating is
            // caught and leaves 0.
            halfRating = Float.parseFloat(bookRating)/2;
        }catch (Throwable e){

        }
        return halfRating;
    }


    public boolean isBookInBookShelf() {
        // Unlike getIntId, a null or non-numeric id throws here instead of yielding 0.
        return PluginRely.isExistInBookshelf(Integer.valueOf(id));
    }
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isWholeFree() {
        // Only the value 1 counts as free; any other number is false.
        return isWholeFree == 1;
    }

    // daka:1 ting:2 book:0 comic:3 magazine:4，其余为0
    public int getWfType() {
        int type = 0;
        // The empty check is needed because switching on a null String throws
        // NullPointerException.
        if (!TextUtils.isEmpty(wf_type)) {
            switch (wf_type) {
                case "daka":
                    type = 1;
                    break;
                case "ting":
                    type = 2;
                    break;
                case "book":
                    type = 0;
                    break;
                case "comic":
                    type = 3;
                    break;
                case "magazine":
                    type = 4;
                    break;
                default:
                    type = 0;

            }
        }
        return type;
    }

    public boolean isTingOrAlbum() {
        // True for daka (1) and ting (2).
        return getWfType() == 2 || getWfType() == 1;
    }

    public int getResType() {
        // Every form except "daka" maps to 26, e.g. "comic" and a missing wf_type both give 26.
        int type = 26;
        if (!TextUtils.isEmpty(wf_type)) {
            switch (wf_type) {
                case "daka":
                    type = 27;
                    break;
                case "ting":
                    type = 26;
                    break;
                default:
                    type = 26;
            }
        }
        return type;
    }

    /**
     * 获取作者信息
     */
    public String getAuthorInfo() {

        // Only daka resources return author text, preferring the intro over the plain author; all
        // other forms give an empty string.
        if (getWfType() == 1) {
            return !TextUtils.isEmpty(authorIntro) ? authorIntro : author;
        }
        return "";
    }

    /**
     * 底部文字信息
     */
    public String getRatingInfoText() {
        if (isTingOrAlbum()) {
            return listenerCount;
        } else {
            // Non-audio items fill the book_uv template with the formatted uv; a uv of 0 or less
            // gives an empty string.
            return uv > 0 ? String.format(PluginRely.getAppContext().getResources().getString(R.string.book_uv), Util.getFormatNum(uv)) : "";
        }
    }

    /**
     * 底部文字信息
     */
    public String getHorRatingInfoText() {
        if (isTingOrAlbum()) {
            return listenerCount;
        } else {
            // A rating of "0" or one that cannot be parsed shows the no-rating text; otherwise the
            // raw rating string follows the label.
            return getHalfRating() > 0 ? ("评分  " + bookRating) : PluginRely.getAppContext().getResources().getString(R.string.book_no_rating);
        }
    }

    public String getSerial() {
        if (isTingOrAlbum()) {
            return listenerCount;
        }
        return author;
    }

    public String getBottomLeftText() {
        // Unlike getSerial, daka and ting differ here: daka gives the listener count, ting the
        // player, and all else the author.
        if (getWfType() == 1) {
            return listenerCount;
        } else if (getWfType() == 2) {
            return player;
        }

        return author;
    }

    /**
     * 详情
     */
    public String getDesc() {
        // The long description wins whenever it is non-empty.
        if (!TextUtils.isEmpty(longDesc)) {
            return longDesc;
        }
        return desc;
    }

    public boolean isPlaying() {
        // Compares the first element of the current-play array, as a string, with id; a null id
        // never matches.
        return ("" + PluginRely.getCurrentPlayBookClub()[0]).equals(id);
    }

    public int getIntId() {
        int integerId = 0;
        try {
            // A null or non-numeric id is caught and returns 0.
            integerId = Integer.parseInt(id);
        } catch (Throwable e) {

        }

        return integerId;
    }
}
