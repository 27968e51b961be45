/*
 * Loads an avatar bitmap from a URL on a separate thread and posts it to the settings fragment's
 * handler as a message with what set to 20.
 */
package com.zendeza.derivative.fragment;

import android.os.Message;

import com.zendeza.derivative.toolUtil.BitmapLoader;

class AvatarUpdateThread extends Thread {
    final SettingFragment fragment;
    private final String url;

    AvatarUpdateThread(SettingFragment settingFragment, String icon) {
        fragment = settingFragment;
        url = icon;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 20;
        msg.obj = BitmapLoader.loadBitmap(url);
        // The bitmap is handed to the handler here rather than set on the view from this thread.
        fragment.handler.sendMessage(msg);
    }
}
