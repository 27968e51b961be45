/*
 * Handles messages for the settings fragment: a message with what 20 carries a loaded Bitmap,
 * which is set on the fragment's avatar image view.
 */
package com.zendeza.derivative.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class SettingHandler extends Handler {
    final SettingFragment fragment;

    SettingHandler(SettingFragment settingFragment) {
        fragment = settingFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Same code that AvatarUpdateThread sends.
            case 20: {
                // 加载图片成功
                Bitmap bitmap = (Bitmap) msg.obj;
                fragment.avatarImageView.setImageBitmap(bitmap);
                break;
            }
        }
    }
}
