/*
 * Loads the user's avatar off the calling thread and hands the bitmap to the fragment's handler in
 * a message with code 20.
 */
package com.zendeza.derivative.fragment;

import android.os.Message;

import com.zendeza.derivative.toolUtil.BitmapLoader;

class AvatarLoadThread extends Thread {
    final HomeFragment2 fragment;

    AvatarLoadThread(HomeFragment2 homeFragment2) {
        fragment = homeFragment2;
    }

    @Override
    public void run() {
        // Message.obtain reuses a pooled message instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = 20;
        // The load blocks this worker thread; its result, possibly null, goes straight into the
        // message.
        msg.obj = BitmapLoader.load(fragment.userInfo._avatar);
        fragment.handler.sendMessage(msg);
    }
}
