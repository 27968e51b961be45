/*
 * Returns the tapped contact's phone number to the calling screen and closes the picker.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendeza.derivative.view.sortlist.ContactModel;

/**
 * Contact item click listener.
 * 联系人列表的点击监听
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final SelectContactActivity activity;

    /**
     * Instantiates a new Contact item click listener.
     *
     * @param activity the activity
     */
    ContactItemClickListener(SelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        String contact = ((ContactModel) activity.adapter.getItem(position)).getNumber();
        Intent intent = new Intent();
        intent.putExtra("safe_number", contact);
        // The number travels as the "safe_number" extra under result code 99, so the caller's
        // onActivityResult has to check for 99 rather than RESULT_OK.
        activity.setResult(99, intent);
        activity.finish();
    }
}
