/*
 * Handles the response to an image upload started from BackMoneyActivity. On success it hides the
 * empty slot, shows the uploaded bitmap as a preview and parses the JSON result. It then stores
 * the returned image path in uploadedPicUrls under the slot's index; a failed request does
 * nothing.
 */
package com.zendeza.derivative.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import callback.HttpCallback;
import response.HttpResponse2;
import com.zendeza.derivative.toolUtil.LogUtil;

class UploadImageCallback2 extends HttpCallback<String> {
    final BackMoneyActivity activity;
    private final Bitmap bitmap;

    UploadImageCallback2(BackMoneyActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onSuccess(HttpResponse2<String> response) {
        activity.uploadSlotView.setVisibility(View.GONE);
        activity.uploadPreviewView.setVisibility(View.VISIBLE);
        activity.uploadPreviewView.setImageBitmap(bitmap);
        OrderEvaluationActivity.ImgPathBean bean = new Gson().fromJson(response.result,
                OrderEvaluationActivity.ImgPathBean.class);
        // Only flag 1 stores the path; any other flag logs bean.msg and leaves uploadedPicUrls
        // unchanged.
        if (1 == bean.flag) {
            LogUtil.logInfo("bean.img_path", bean.img_path);
            // the last character of the view's resource name is the 1-based slot number
            String tag = activity.uploadPreviewView.getResources().getResourceName(activity.uploadPreviewView.getId());
            String scr = tag.substring(tag.indexOf("/")+1);

            LogUtil.logInfo("pppp", scr+":::"+scr+"");
            int s = Integer.parseInt(scr.substring(scr.length()-1,scr.length() ));
            // For example, an id named "pkg:id/pic3" gives scr "pic3", s = 3 and map key 2, so
            // keys are 0-based and only the final digit is read.
            activity.uploadedPicUrls.put(s-1, bean.img_path);
        } else {
            LogUtil.logInfo("bean.img_path", bean.msg);
        }
    }

    @Override
    public void onFailure(HttpException e, String msg) {
    }
}
