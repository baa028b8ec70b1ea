/*
 * Forwards select and deselect events from the class list to the adapter of the presenter's view,
 * which adds or removes the class. After each change it asks the presenter to refresh the
 * selection count.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.k12.classgrade.adapter.ClassSelectAdapter;
import com.torbedor.k12.classgrade.model.bean.ClassToSelect;

final class ClassClickHandler implements ClassSelectAdapter.OnClassSelectListener {
  private TeacherSelectClassPresenter mTeacherSelectClassPresenter;

  ClassClickHandler(TeacherSelectClassPresenter presenter) {
    mTeacherSelectClassPresenter = presenter;
  }

  @Override
  public boolean onClassSelect(ClassToSelect classToSelect) {
    // The class is stored under whatever grade the presenter holds at the moment of the click.
    mTeacherSelectClassPresenter.getView().getSelectedCreatedClassRvAdapter()
        .addSelectedClass(mTeacherSelectClassPresenter.getCurrentGrade(), classToSelect);
    // The count is refreshed only after the adapter change, so it already includes this class.
    mTeacherSelectClassPresenter.updateSelectNum();
    // 设置选择的状态
    return true;
  }

  @Override
  public boolean onClassDisSelect(ClassToSelect classToSelect) {
    mTeacherSelectClassPresenter.getView().getSelectedCreatedClassRvAdapter()
        .removeSelectedClass(classToSelect);
    mTeacherSelectClassPresenter.updateSelectNum();
    return true;
  }
}
