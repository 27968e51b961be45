/*
 * Handles a tap on the popup image. If the page's popup dialog is showing, it dismisses it and
 * opens a detail screen for the bean's adv_pic_url with an empty title. It chooses
 * EventDetailActivity2 when the link contains "jump" and EventDetailActivity otherwise.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import com.zendeza.derivative.activity.EventDetailActivity;
import com.zendeza.derivative.activity.EventDetailActivity2;
import com.zendeza.derivative.info.HomePopupBean;

class PopupClickListener implements View.OnClickListener {
    final HomePopupCallback popup;
    private final HomePopupBean homePopupBean;

    PopupClickListener(HomePopupCallback host, HomePopupBean bean) {
        popup = host;
        homePopupBean = bean;
    }

    @Override
    public void onClick(View v) {
        // After the first tap dismisses the dialog, isShowing() is false. A second quick tap
        // therefore opens nothing, so one tap opens at most one screen.
        if (null != popup.fragment.popupDialog && popup.fragment.popupDialog.isShowing()) {
            popup.fragment.popupDialog.dismiss();

            // The link comes from the bean captured when the dialog was built, not from a newer
            // response.
            String eventUrl = homePopupBean.data.adv_pic_url;
            if (eventUrl.contains("jump")) {
                // 跳转到详情页面
                Intent intent = new Intent(popup.fragment.context, EventDetailActivity2.class);
                intent.putExtra("title", "");
                intent.putExtra("eventUrl", eventUrl);
                popup.fragment.context.startActivity(intent);
            } else {
                // 跳转到详情页面
                Intent intent = new Intent(popup.fragment.context, EventDetailActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("eventUrl", eventUrl);
                popup.fragment.context.startActivity(intent);
            }
        }
    }
}
