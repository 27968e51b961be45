/*
 * Adds a camera button to the chat input's extension panel; clicking it starts the system camera,
 * and the result comes back through onActivityResult. There the thumbnail bitmap the camera
 * returns is written to a JPEG in the cache by BitmapUtil.saveBitmap. It is then wrapped in an
 * image message with that file's URI and sent to the fixed customer-service conversation. The send
 * result is only logged and nothing is shown on screen.
 */
package com.zendeza.derivative.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.zendeza.derivative.toolUtil.BitmapUtil;

import java.io.File;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

/**
 * “拍照” input extension of the customer-service chat: takes a photo with the camera app and sends
 * it to the service as an image message.
 */
public class ChatInputProvider1 extends InputProvider.ExtendProvider {

    /**
     * Tags the camera launch so onActivityResult can tell its result from other results routed to
     * this provider.
     */
    private static final int CAMERA_REQUEST_CODE = 21;

    public ChatInputProvider1(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_camera);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onPluginClick(View view) {
        // No output URI is given, so the camera app returns only a small bitmap in the result's
        // "data" extra, which is what onActivityResult reads.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Proceeds only for this provider's request, a confirmed capture, a result with extras and
        // an existing IM client; anything else falls through to super untouched.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null
                && data.getExtras() != null && RongIM.getInstance().getRongIMClient() != null) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (photo != null) {
                // The millisecond timestamp gives each photo its own file name, so earlier photos
                // in the cache are not overwritten.
                Uri uri = Uri.fromFile(new File(BitmapUtil.saveBitmap(getContext(),
                        "im_photo_" + System.currentTimeMillis() + ".jpg", photo)));
                // The saved file's URI is passed as both arguments of ImageMessage.obtain; the
                // callback below only logs the outcome.
                RongIM.getInstance().getRongIMClient().sendMessage(
                        Conversation.ConversationType.CUSTOMER_SERVICE, "KEFU1443055769099",
                        ImageMessage.obtain(uri, uri), null, null, new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onSuccess(Integer messageId) {
                                Log.d("ExtendProvider", "photo sent--" + messageId);
                            }

                            @Override
                            public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                                Log.d("ExtendProvider", "photo onError--" + errorCode);
                            }
                        });
            }
        }
        // Called for every result, matched or not, so the base provider still sees it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
