/*
 * Removes a class from the selected-classes list through the view's adapter, then has the
 * presenter recount the selection.
 */
package com.torbedor.k12.classgrade.presenter;

import com.torbedor.k12.classgrade.adapter.ClassAdapter;
import com.torbedor.k12.classgrade.model.bean.ClassSelected;

final class SelectedClassRemoveHandler implements ClassAdapter.OnClassRemoveListener {
  private TeacherSelectClassPresenter mTeacherSelectClassPresenter;

  SelectedClassRemoveHandler(TeacherSelectClassPresenter presenter) {
    mTeacherSelectClassPresenter = presenter;
  }

  @Override
  public void onClassRemove(final ClassSelected classSelected) {
    mTeacherSelectClassPresenter.getView().getSelectClassClassRvAdapter().removeSelectItem(classSelected);
    // The recount runs after the removal, so the total no longer includes this item.
    mTeacherSelectClassPresenter.updateSelectNum();
  }
}
