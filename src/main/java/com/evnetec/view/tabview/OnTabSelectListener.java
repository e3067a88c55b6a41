/*
 * Callbacks that pass a tab position, one for a selection and one for a reselection.
 */
package com.evnetec.view.tabview;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
