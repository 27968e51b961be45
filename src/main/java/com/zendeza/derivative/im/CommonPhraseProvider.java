/*
 * Adds a common-phrases button, with icon and title, to the Rong IM input extension bar. Its click
 * toggles the phrase panel held in ConversationActivity's static fields. Those statics are null
 * until ConversationActivity.onCreate has run, so before then the click does nothing.
 */
package com.zendeza.derivative.im;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.zendeza.derivative.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * 文件描述： 自定义融云的常用语功能插件
 */
public class CommonPhraseProvider extends InputProvider.ExtendProvider{


    public CommonPhraseProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.zxkf_changyongyu);
        return drawable;
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "常用语";
    }

    @Override
    public void onPluginClick(View view) {
        // When the panel opens, the phrase list takes the widget frame's current width and height
        // and is pinned to the bottom of its parent. A frame not yet laid out reports 0 by 0.
        if (ConversationActivity.changPanel != null && ConversationActivity.changPanel.getVisibility() == View.GONE) {
            if (ConversationActivity.changFrame != null) {
                int height = ConversationActivity.changFrame.getHeight();
                int width = ConversationActivity.changFrame.getWidth();
                Log.i("yao_im", "MyCommWidth:" + width);
                Log.i("yao_im", "MyCommHeight:" + height);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ConversationActivity.conversationList.setLayoutParams(layoutParams);
            }
            ConversationActivity.changPanel.setVisibility(View.VISIBLE);
        } else if (ConversationActivity.changPanel != null && ConversationActivity.changPanel.getVisibility() == View.VISIBLE) {
            ConversationActivity.changPanel.setVisibility(View.GONE);
        }
    }

}
