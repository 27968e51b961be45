/*
 * Opens a detail screen when a banner in the home header's rolling pager is tapped. The listener
 * reads the title and the link at the tapped index from the banner lists of the HomePage, which it
 * reaches through the header handler. It then picks one of two detail activities by whether the
 * link contains "jump".
 */
package app.account;

import android.content.Intent;

import com.zendeza.derivative.activity.EventDetailActivity;
import com.zendeza.derivative.activity.EventDetailActivity2;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.view.RollViewPager;

class BannerClickListener implements RollViewPager.OnItemClickListener {
    final HomeHeaderHandler handler;

    BannerClickListener(HomeHeaderHandler host) {
        handler = host;
    }

    @Override
    public void onItemClick(int index) {
        try {
            // Both lists must be non-empty, and the same index is read from each, so they have to
            // stay parallel. An index past the end of either list throws, the catch below prints
            // it, and the tap does nothing.
            if (handler.home.bannerTitles != null && handler.home.bannerTitles.size() > 0
                    && handler.home.bannerLinks != null
                    && handler.home.bannerLinks.size() > 0) {
                String title = handler.home.bannerTitles.get(index);
                String eventUrl = handler.home.bannerLinks.get(index);
                // Links containing "jump" go to EventDetailActivity2 and all others go to
                // EventDetailActivity. Both receive the same "title" and "eventUrl" extras.
                if (eventUrl.contains("jump")) {
                    LogUtil.logInfo("jumpTest", "jump2:" + eventUrl);
                    // 跳转到详情页面
                    Intent intent = new Intent(handler.home.context, EventDetailActivity2.class);
                    intent.putExtra("title", title);
                    intent.putExtra("eventUrl", eventUrl);
                    handler.home.context.startActivity(intent);
                } else {
                    LogUtil.logInfo("jumpTest", "jumpDetail" + eventUrl);
                    Intent intent = new Intent(handler.home.context, EventDetailActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("eventUrl", eventUrl);
                    handler.home.context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
