/*
 * A selectable class tied to the grade it belongs to. createClassSelectedBy builds one from a
 * grade and a class. equals treats two of them as the same when both the class id and the grade id
 * match.
 */
package com.torbedor.k12.classgrade.model.bean;

/**
 * Desc: 已经被选中的同时也被标记
 */
public class ClassSelected extends ClassToSelect {

    /**
     * 所属年级
     */
    private GradeToSelect gradeToSelect;

    public GradeToSelect getGradeToSelect() {
        return gradeToSelect;
    }

    public void setGradeToSelect(GradeToSelect mGradeToSelect) {
        gradeToSelect = mGradeToSelect;
    }

    /**
     * Copies only the id and the name from classToSelect and keeps a reference to the given grade.
     */
    public static ClassSelected createClassSelectedBy(GradeToSelect gradeToSelect, ClassToSelect classToSelect) {
        ClassSelected mClassSelected = new ClassSelected();
        mClassSelected.setId(classToSelect.getId());
        mClassSelected.setName(classToSelect.getName());
        mClassSelected.setGradeToSelect(gradeToSelect);
        return mClassSelected;
    }

    /**
     * {班级id和年级id都相同}时，两个班级相等
     */
    @Override
    public boolean equals(final Object obj) {
        boolean hasEqual = false;
        if (obj != null) {
            if (obj == this) {
                hasEqual = true;
            } else if (obj.getClass() == ClassSelected.class) {
                ClassSelected other = (ClassSelected) obj;
                // Expects id and both grades to be set, as createClassSelectedBy does.
                hasEqual = id.equals(other.getId())
                        && other.getGradeToSelect().getId().equals(getGradeToSelect().getId());
            }
        }
        return hasEqual;
    }
}
