/*
 * Sends a tapped common phrase as a text message and then closes the phrase panel.
 */
package com.zendeza.derivative.im;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zendeza.derivative.R;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    final ConversationActivity activity;

    ConversationItemClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the text from the row's text1 view, so the sent text is what the row shows. An
        // empty row is ignored and leaves the panel open.
        TextView tv = (TextView) view.findViewById(R.id.text1);
        String temp = tv.getText().toString();
        Log.i("yao_im_test2","条目点击："+temp);
        if (!TextUtils.isEmpty(temp)) {
            // Posted to the activity's handler, so the send runs on its background thread.
            activity.handler.post(activity.new MessageSender(temp));
            ConversationActivity.changPanel.setVisibility(View.GONE);
        }
    }
}
