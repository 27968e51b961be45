/*
 * Loads the avatar bitmap from url on its own thread and sends it as message 20 to the settings
 * page's handler, where code 20 puts it into the avatar view.
 */
package app.account;

import android.os.Message;

import com.zendeza.derivative.toolUtil.BitmapLoader;

class AvatarDownloadThread extends Thread {
    final AvatarLoadCallback callback;
    private final String url;

    AvatarDownloadThread(AvatarLoadCallback avatarLoadCallback, String avatarUrl) {
        super();
        this.callback = avatarLoadCallback;
        this.url = avatarUrl;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 20;
        msg.obj = BitmapLoader.loadBitmap(url);
        callback.owner.handler.sendMessage(msg);
    }
}
