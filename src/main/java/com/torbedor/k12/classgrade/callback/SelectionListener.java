package com.torbedor.k12.classgrade.callback;

// Describe: A simple callback for onSelected
public interface SelectionListener {

    /**
     * Reports the chosen grade as an id and name pair.
     */
    void onSelected(String gradeId, String gradeName);

}
