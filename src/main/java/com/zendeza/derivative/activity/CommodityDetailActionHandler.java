/*
 * Main-thread handler that turns worker-thread messages for the commodity detail screen into UI
 * changes. It shows toasts for -1 and 0 and the cart-success toast for 3. Codes 1 and 4 set or
 * clear the collect state, 7 refreshes the evaluation list, 8 opens the share sheet, and 9 fills
 * the first evaluation preview. It reads and writes activity fields directly, so a worker must
 * fill those fields before it sends the message. Codes 1 and 4 also persist the shou_cang flag in
 * appDataPrefs so the collect state outlives the screen.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.ShareHelper;

import app.dialog.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class CommodityDetailActionHandler extends Handler {
    private String pendingText;
    final CommodityDetialActivity activity;

    CommodityDetailActionHandler(CommodityDetialActivity commodityDetialActivity) {
        this.activity = commodityDetialActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case -1:
                Toast.makeText(this.activity.context, "出现异常,请稍候", Toast.LENGTH_SHORT).show();
                return;
            case 0:
                // obj is cast to String, so senders of code 0 must put a String or null there.
                Toast.makeText(this.activity.context, (String) message.obj, Toast.LENGTH_SHORT).show();
                return;
            case 1:
                // The stored flag and the icon are changed together so the saved collect state and
                // the picture match; commit writes synchronously.
                this.activity.appDataPrefs.edit().putBoolean("shou_cang", true).commit();
                this.activity.collectImage.setBackgroundResource(R.drawable.spxq_yishoucang);
                ToastUtil.showToast(this.activity.activity, (String) message.obj);
                return;
            case 3:
                Toast.makeText(this.activity.activity, "加入购物车成功！", Toast.LENGTH_SHORT).show();
                return;
            case 4:
                this.activity.appDataPrefs.edit().putBoolean("shou_cang", false).commit();
                this.activity.collectImage.setBackgroundResource(R.drawable.spxq_weishoucang);
                ToastUtil.showToast(this.activity.activity, (String) message.obj);
                return;
            case 7:
                // The adapter is created and attached to the popup's list only on the first 7.
                // Later 7 messages just report that the data changed.
                if (this.activity.evaluationAdapter == null) {
                    this.activity.evaluationAdapter = this.activity.new EvaluationAdapter();
                    this.activity.commodityPopup.evaluationListView.setAdapter(this.activity.evaluationAdapter);
                    return;
                }
                this.activity.evaluationAdapter.notifyDataSetChanged();
                return;
            case 8:
                // bundleText must already hold the share content; CommodityShareUrlThread sets it
                // before sending 8.
                ShareHelper.showShare(this.activity.context, this.activity.bundleText);
                return;
            case 9:
                // Each entry in evaluationList is a list ordered add time, content, member name,
                // image, face, as built by CommodityEvaluateThread. So index 1 is the comment,
                // index 2 the name, and index 4 the face used for the avatar.
                if (this.activity.evaluationList.size() != 0) {
                    this.activity.wireImage.setVisibility(View.VISIBLE);
                    List arrayList = (List) this.activity.evaluationList.get(0);
                    this.activity.contentEvaLayout.setVisibility(View.VISIBLE);
                    this.activity.evaContentRelLayout.setVisibility(View.VISIBLE);
                    this.activity.evaContentLayout.setVisibility(View.VISIBLE);
                    this.activity.commentContentText.setText((CharSequence) arrayList.get(1));
                    this.activity.userNameText.setText((CharSequence) arrayList.get(2));
                    // evaluationCount is the total the server reported, not the size of the loaded
                    // page.
                    this.activity.evaNumText.setText("商品评价(" + this.activity.evaluationCount + ")");
                    // the add time is given in seconds
                    long currentTimeMillis = (long) Integer.parseInt((String) arrayList.get(0));
                    // The value is widened to long before multiplying, so the millisecond product
                    // cannot overflow int; for example 60 seconds becomes 60000 ms. parseInt still
                    // limits the seconds to int range.
                    currentTimeMillis *= 1000;
                    Date date = new Date(currentTimeMillis);
                    // The pattern formats in the device's default time zone and locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String format = simpleDateFormat.format(date);
                    String str = (String) arrayList.get(4);
                    // The face path is appended as is to the thumbnail query, which asks for a 160
                    // by 160 image.
                    this.activity.imageLoader.displayImage(this.activity.appIconImage,
                            "http://img.store.example/chk.php?width=160&height=160&decode=1&path=" + str);
                    this.activity.timeText.setText(format);
                    return;
                }
                // With no evaluations the sections are still shown, but the avatar is hidden.
                this.activity.contentEvaLayout.setVisibility(View.VISIBLE);
                this.activity.evaContentRelLayout.setVisibility(View.VISIBLE);
                this.activity.evaContentLayout.setVisibility(View.VISIBLE);
                this.activity.appIconImage.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
