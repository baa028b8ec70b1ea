/*
 * Request body with a class id and a list of book ids, as plain public fields with no JSONField
 * annotations.
 */
package com.torbedor.k12.classgrade.model.bean;

import java.util.List;

public class CornerDelBookReqBean {
    public String kclassId;
    public List<String> bookIds;
}
