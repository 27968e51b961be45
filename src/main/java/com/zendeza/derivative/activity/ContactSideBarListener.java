package com.zendeza.derivative.activity;

import com.zendeza.derivative.view.sortlist.SideBar;

/**
 * Contact side bar listener.
 * 侧边点击监听
 */
class ContactSideBarListener implements SideBar.SideBarSectionListener {
    final SelectContactActivity activity;

    /**
     * Instantiates a new Contact side bar listener.
     *
     * @param activity the activity
     */
    ContactSideBarListener(SelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionSelected(String s) {
        //该字母首次出现的位置
        int position = activity.adapter.getPositionForSection(s.charAt(0));
        // -1 means no contact under that letter, so the list is not moved.
        if (position != -1) {
            activity.contactListView.setSelection(position);
        }
    }
}
