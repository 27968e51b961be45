/*
 * Finishes an evaluation image upload: on success it shows the bitmap in the preview view, hides
 * the add-image view, parses the JSON reply and, when flag is 1, stores the returned path in the
 * matching evaluation's imgMaps. The row comes from the preview view's tag and the slot from its
 * resource name, both fixed by the view the slot pick listeners recorded.
 */
package com.zendeza.derivative.activity;

import android.graphics.Bitmap;
import android.view.View;

import java.util.Iterator;
import java.util.Set;

import callback.HttpCallback;
import response.HttpResponse2;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.toolUtil.LogUtil;

class ImageUploadCallback extends HttpCallback<String> {
    final OrderEvaluationActivity activity;
    private final Bitmap bitmap;

    ImageUploadCallback(OrderEvaluationActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onSuccess(HttpResponse2<String> responseInfo) {
        activity.ivPreview.setVisibility(View.VISIBLE);
        activity.ivPreview.setImageBitmap(bitmap);
        activity.ivCurrentImage.setVisibility(View.GONE);
        LogUtil.logInfo("UploadImg", "success>>>>" + responseInfo.result);

        Gson g = new Gson();
        OrderEvaluationActivity.ImgPathBean imgPathBean = g.fromJson(responseInfo.result, OrderEvaluationActivity.ImgPathBean.class);
        // Any other flag leaves imgMaps unchanged, though the preview already shows the image.
        if (1 == imgPathBean.flag) {
            String imgPath = imgPathBean.img_path;
            String ordergoodsidInt; int index = 0;
            // Compares each ordergoodsid with the preview's String tag; the last match wins, and
            // index stays 0 when nothing matches.
            for (int j = 0; j < activity.evaluations.size(); j++) {
                ordergoodsidInt = activity.evaluations.get(j).ordergoodsid;
                String gid = ordergoodsidInt + "";
                String gid2 = (String) activity.ivPreview.getTag();
                LogUtil.logInfo("pppp", gid + "::" + gid2);
                if (gid.equals(gid2)) {
                    index = j;
                }
            }
            String str = activity.ivPreview.getResources().getResourceName(activity.ivPreview.getId());
            str = str.substring(str.indexOf("/") + 1);
            LogUtil.logInfo("pppp", str + ":::" + str);
            // The slot number is the last character of the view id's entry name: an entry ending
            // in "3" gives i = 3 and map key 2, and a non-digit ending throws
            // NumberFormatException.
            int i = Integer.parseInt(str.substring(str.length() - 1, str.length()));
            LogUtil.logInfo("pppp", index + ":::" + imgPath);
            LogUtil.logInfo("pppp", "pppp" + i);
            activity.evaluations.get(index).imgMaps.put(i - 1, imgPath);
            Set s = activity.evaluations.get(index).imgMaps.keySet();
            Iterator i2 = s.iterator();
            while (i2.hasNext()) {
                Integer key = (Integer) i2.next();
                LogUtil.logInfo("KetSetValue", activity.evaluations.get(index).imgMaps.get(key));
                LogUtil.logInfo("KetSetValue", "-----------------------" + key + "----------------------");
            }
        }
        // The temporary photo file is deleted after every successful response, whatever the flag.
        if (activity.tempPhotoFile != null) {
            if (activity.tempPhotoFile.delete()) {
                LogUtil.logInfo("USER", "deleteTemp");
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
