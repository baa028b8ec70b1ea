/*
 * Hands each grade tapped in the grade list to the presenter as its current grade.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.k12.classgrade.adapter.GradeAdapter;
import com.torbedor.k12.classgrade.model.bean.GradeToSelect;

final class GradeClickHandler implements GradeAdapter.OnGradeClickListener {
  private TeacherSelectClassPresenter mTeacherSelectClassPresenter;

  GradeClickHandler(TeacherSelectClassPresenter presenter) {
    mTeacherSelectClassPresenter = presenter;
  }

  @Override
  public void onGradeClick(GradeToSelect grade) {
    // Later class selections are stored under the grade set here, so it sets the context for
    // ClassClickHandler.
    mTeacherSelectClassPresenter.setCurrentGrade(grade);
  }
}
