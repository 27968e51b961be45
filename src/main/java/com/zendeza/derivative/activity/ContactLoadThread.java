package com.zendeza.derivative.activity;

import com.zendeza.derivative.toolUtil.ContactUtil;

import java.util.Collections;

/**
 * Contact load thread.
 */
class ContactLoadThread extends Thread {
    final SelectContactActivity activity;

    /**
     * Instantiates a new Contact load thread.
     *
     * @param activity the activity
     */
    ContactLoadThread(SelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Contacts are read on this worker thread, then sorted before the UI is told.
        activity.sourceDataList = activity.filledData(ContactUtil.readContacts(activity));
        Collections.sort(activity.sourceDataList, activity.pinyinComparator);
        // The UI is touched only through the handler, on the main thread.
        activity.handler.sendEmptyMessage(888);
    }
}
