/*
 * Shows a freshly loaded avatar on the fragment and caches it on disk. Messages with code 20, the
 * code AvatarLoadThread sends, carry the bitmap; any other code is ignored.
 */
package com.zendeza.derivative.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.zendeza.derivative.toolUtil.BitmapUtil;

class AvatarHandler extends Handler {
    final HomeFragment2 fragment;

    AvatarHandler(HomeFragment2 view) {
        fragment = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 20:
                // The handler's looper thread runs this, so the view is updated there rather than
                // on the loader thread.
                fragment.avatarView.setImageBitmap((Bitmap) msg.obj);
                // The file name is fixed, so each new avatar overwrites the previous temphead.jpg.
                BitmapUtil.saveBitmap(fragment.context, "temphead.jpg", (Bitmap) msg.obj);
                break;

            default:
                break;
        }

    }

}
