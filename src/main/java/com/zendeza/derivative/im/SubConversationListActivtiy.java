/*
 * Only inflates the subconversationlist layout, so the list shown is whatever that layout
 * declares.
 */
package com.zendeza.derivative.im;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zendeza.derivative.R;

/**
 * 显示子会话列表。
 */
public class SubConversationListActivtiy extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subconversationlist);
    }
}
