/*
 * Finishes contact loading on the handler's thread: when message 888 arrives, sent by the loader
 * thread after it has filled and sorted sourceDataList, the loading dialog is closed, a list
 * adapter is built over that data and the search box is wired to filtering. Any other message code
 * is ignored.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;

import com.zendeza.derivative.R;
import com.zendeza.derivative.view.sortlist.ClearEditText;
import com.zendeza.derivative.view.sortlist.ContactListAdapter;

/**
 * 联系人列表适配器管理类
 */
class ContactListHandler extends Handler {
    final SelectContactActivity activity;

    /**
     * Instantiates a new Contact list handler.
     *
     * @param activity the activity
     */
    ContactListHandler(SelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 888:
                activity.dismissLoadingDialog();
                activity.adapter = new ContactListAdapter(activity, activity.sourceDataList);
                activity.contactListView.setAdapter(activity.adapter);
                activity.searchEdit = (ClearEditText) activity.findViewById(R.id.filter_edit);

                activity.searchEdit.addTextChangedListener(new ContactFilterWatcher(ContactListHandler.this));
                break;
        }
    }
}
