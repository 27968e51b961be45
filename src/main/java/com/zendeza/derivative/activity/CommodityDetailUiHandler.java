/*
 * Main-thread handler that renders the commodity detail once the loader has filled the activity's
 * fields, and that wires up the share popup. Code 1 fills the photo pager, the gift and
 * recommendation grids, the prices, the sales count, the discount badge and the detail WebView. It
 * then starts the timed task and calls fetchShareStatus. Code 5 attaches the cancel and WeChat
 * share listeners to sharePopup. Code 0 dismisses the loading dialog and shows obj as a toast. The
 * share listeners take this handler and reach the activity through its activity field.
 */
package com.zendeza.derivative.activity;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class CommodityDetailUiHandler extends Handler {
    final CommodityDetialActivity activity;

    CommodityDetailUiHandler(CommodityDetialActivity commodityDetialActivity) {
        this.activity = commodityDetialActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // detailLoadingDialog must be non-null here, since it is dismissed without a
                // check.
                this.activity.detailLoadingDialog.dismiss();
                Toast.makeText(this.activity.context, (String) message.obj, Toast.LENGTH_SHORT).show();
                return;
            case 1:
                this.activity.pcDetailImage.setVisibility(View.VISIBLE);
                if (this.activity.photoUrls.size() > 0) {
                    // The counter starts on page 1, so 3 photos show 1/3;
                    // CommodityImagePageChangeListener updates it on each swipe.
                    this.activity.photoCountText.setText("1/" + this.activity.photoUrls.size());
                } else {
                    this.activity.photoCountText.setText("0/0");
                }
                this.activity.photoPagerAdapter = this.activity.new PhotoPagerAdapter();
                this.activity.viewPager.setAdapter(this.activity.photoPagerAdapter);
                this.activity.detailLoadingDialog.dismiss();
                this.activity.startTimedTask(this.activity.pageNumber, this.activity.columnPage);
                this.activity.giftAdapter = this.activity.new GiftAdapter();
                this.activity.giftGrid.setAdapter(this.activity.giftAdapter);
                this.activity.recommendAdapter = this.activity.new RecommendAdapter();
                this.activity.caiNiLoveGrid.setAdapter(this.activity.recommendAdapter);
                this.activity.caiNiLoveGrid.setOnItemClickListener(this.activity.new RecommendItemClickListener());
                this.activity.goodsDescText.setText(this.activity.goodsInfo.goodsName);
                // Any haveGift other than "0", null included, shows the gift views; this code
                // never hides them.
                if (!"0".equals(this.activity.goodsInfo.haveGift)) {
                    this.activity.giftText.setVisibility(View.VISIBLE);
                    this.activity.zengLayout.setVisibility(View.VISIBLE);
                }
                this.activity.currentPriceText.setText("\u00a5" + this.activity.goodsInfo.goodsCurrentPrice);
                this.activity.costText.setText("\u00a5" + this.activity.goodsInfo.goodsMarketPrice);
                // setFlags replaces all the paint's flags with the strike-through flag, which
                // draws the market price struck out.
                this.activity.costText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                this.activity.saleNumText.setText(this.activity.goodsSaleNum + "件已售");
                this.activity.tuwenWebView.loadUrl(this.activity.goodsDetailViewUrl);
                // The values "10" and "0" hide the badge; any other value, for example "8.5",
                // shows as 8.5折.
                if ("10".equals(this.activity.goodsInfo.goodsDiscount) || "0".equals(this.activity.goodsInfo.goodsDiscount)) {
                    this.activity.discountText.setVisibility(View.GONE);
                } else {
                    this.activity.discountText.setVisibility(View.VISIBLE);
                    this.activity.discountText.setText(this.activity.goodsInfo.goodsDiscount + "折");
                }
                this.activity.bottomTitleLayout.setVisibility(View.VISIBLE);
                // fetchShareStatus is called only on this successful load path, after the bottom
                // bar is shown.
                this.activity.fetchShareStatus();
                return;
            case 5:
                // New listener objects are attached on every code 5 message and replace the
                // earlier ones.
                this.activity.sharePopup.cancelTextView.setOnClickListener(new CommodityShareDialogCancelListener(this));
                this.activity.sharePopup.shareMomentsImageView.setOnClickListener(new CommodityWechatMomentsShareListener(this));
                this.activity.sharePopup.shareWeixinImageView.setOnClickListener(new CommodityWechatShareListener(this));
                this.activity.sharePopup.sharedContentTextView.setText("您需要先分享该商品后才可以参加一分钱活动哦！");
                return;
            default:
                return;
        }
    }
}
