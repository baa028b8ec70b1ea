/*
 * Handles a tap on a created-class row in the default mode. It stores the tapped ClassBean as the
 * adapter's selected class, rebinds all rows so only that one shows as selected, then notifies
 * stuSelectListener if one is set.
 */
package com.torbedor.k12.classgrade.adapter;

import android.view.View;

import com.torbedor.k12.classgrade.model.bean.ClassBean;

/**
 * @Description: 检测已经创建好的班级点击监听事件类
 */

final class ClassBeanClickListener implements View.OnClickListener {
    private ClassAdapter classAdapter;
    private ClassBean classBean;

    ClassBeanClickListener(ClassAdapter classAdapter, ClassBean classBean) {
        this.classAdapter = classAdapter;
        this.classBean = classBean;
    }

    @Override
    public void onClick(View v) {
        classAdapter.selectedClass = classBean;
        classAdapter.notifyDataSetChanged();
        if (classAdapter.stuSelectListener != null) {
            classAdapter.stuSelectListener.onStuSelectClass(classBean);
        }
    }
}
