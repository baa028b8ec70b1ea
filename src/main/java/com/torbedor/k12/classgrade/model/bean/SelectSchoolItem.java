/*
 * A row in the school picker list. Its type is either an address row (the default) or a letter
 * header that holds its initial.
 */
package com.torbedor.k12.classgrade.model.bean;

public class SelectSchoolItem {
	public static final int ADDRESS_TYPE_ADDRESS = 1;
	public static final int ADDRESS_TYPE_LETTER = 2;
	public static final int ADDRESS_TYPE_SCHOOL = 3;


	public int getType() {
		return type;
	}

	/**
	 * The field is protected, so subclasses can set other types such as ADDRESS_TYPE_SCHOOL.
	 */
	protected int type = ADDRESS_TYPE_ADDRESS;


	public void setShowLetter(String showLetter) {
		this.showLetter = showLetter;
	}
	protected String showLetter;

	public SelectSchoolItem() {

	}

	/**
	 * Passing true makes a letter header; passing false leaves the default address type.
	 */
	public SelectSchoolItem(boolean isType) {
		if (isType) {
			type = ADDRESS_TYPE_LETTER;
		}
	}

	public String getInitial() {
		return showLetter;
	}

}
