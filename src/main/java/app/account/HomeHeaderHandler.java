/*
 * Builds the home header banner when message 200 arrives. It parses the cached header data and
 * makes sure a RollViewPager and at least one image URL exist. It wires the dots and the click
 * listener, swaps the pager into the top container, then ends the loading and refresh states.
 * Nearby shops are requested only when the network is available.
 */
package app.account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zendeza.derivative.toolUtil.NetworkUtil;
import com.zendeza.derivative.view.RollViewPager;

import java.util.ArrayList;

class HomeHeaderHandler extends Handler {
    final HomePage home;

    HomeHeaderHandler(HomePage ctx) {
        home = ctx;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                String headerData = home.prefs.getString("saved_header_data", "");
                // An empty cache skips parsing and leaves the page's banner lists as they were.
                if (!TextUtils.isEmpty(headerData)) {
                    home.parseHomeAds(headerData);
                }
                if (home.bannerPager == null) {
                    home.bannerPager = new RollViewPager(home.context);
                }
                // When there are no images, a single fallback URL is added, so the pager always
                // has one page to show.
                if (home.bannerImages == null || home.bannerImages.size() == 0) {
                    home.bannerImages = new ArrayList<String>();
                    home.bannerImages.add("http://media.shop.example/chk.php?path=");
                }
                // The dots are rebuilt before they are handed to the pager, so their count can
                // match the current image list.
                home.refreshDots();
                home.bannerPager.setImageUrls(home.bannerImages);
                home.bannerPager.setPointList(home.dotViews);
                home.bannerPager.setCurrentItem(0);
                home.bannerPager.startRoll();
                // The listener reads titles and links from the page through this handler.
                home.bannerPager.setOnItemClickListener(new BannerClickListener(this));
                // The container is cleared first, so repeated 200 messages do not stack several
                // pagers.
                home.topNewsContainer.removeAllViews();
                home.topNewsContainer.addView(home.bannerPager);
                if (NetworkUtil.isNetworkAvailable(home.context)) {
                    home.loadNearbyShops();
                }
                home.isRefreshing = true;
                home.hideLoading();
                home.goodsList.stopRefresh();
                break;
        }
    }
}
