/*
 * Book-corner data for one class, with its book list and a local list of books the user has marked
 * for deletion. Once a delete succeeds, dealDeleteSuccess removes the marked books from the list
 * and clears the marks.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class ClassBookCorner {

    @JSONField(name = "classId")
    public String classId;
    @JSONField(name = "tClassName")
    public String tClassName;
    @JSONField(name = "tGradeName")
    public String tGradeName;
    @JSONField(name = "books")
    public List<CornerBook> books;



    public String getClassName() {
        // Puts the grade name before the class name. A null part is joined as the text "null".
        return tGradeName + tClassName;
    }


    public void dealDeleteSuccess() {
        if (books != null && books.size() != 0 && selectedBooksToDel.size() != 0) {
            // removeAll matches books using CornerBook's equals. Clearing afterwards empties the
            // selection for the next delete.
            books.removeAll(selectedBooksToDel);
            selectedBooksToDel.clear();
        }
    }

    /**
     * 记录被选中待删除的图书
     */
    public List<CornerBook> selectedBooksToDel = new ArrayList<>();
    public boolean isAddAnimalShowed;

}
