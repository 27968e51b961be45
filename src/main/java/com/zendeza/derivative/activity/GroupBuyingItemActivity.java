/*
 * Shows the detail screen for one group-buy item, keyed by the "goods_id" intent extra. onCreate
 * injects the views, then wires the click handlers. It then sends two GET requests through one
 * shared HttpRequest, one for the item detail and one for its first evaluations, with the
 * responses going to separate callback objects. bindInfo fills the views from a TuanInfoBean,
 * stores a browsing-history record and clears infoLoaded, so each later onResume fetches the
 * evaluations again. Purchases go through a session check in onClick, while buyNow builds the
 * add-to-cart request from tuanInfo and the quantity box.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.info.TuanCommBean;
import com.zendeza.derivative.info.TuanEvaBean;
import com.zendeza.derivative.info.TuanInfoBean;
import com.zendeza.derivative.toolUtil.DateUtil;
import com.zendeza.derivative.toolUtil.LogUtil;
import core.HttpRequest;
import imageloader.ImageLoader;
import core.ViewInjector;
import request.Request;
import app.session.SessionChecker;
import app.dialog.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyingItemActivity extends DerivativeActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_return)
    private ImageView backButton;

    @ViewInject(R.id.tv_tuan_title)
    private TextView titleText;

    @ViewInject(R.id.iv_tuan_share)
    private ImageView shareButton;

    @ViewInject(R.id.iv_tuan_collect)
    ImageView collectButton;

    // detail
    @ViewInject(R.id.rl_tu_detail)
    private RelativeLayout detailLayout;

    @ViewInject(R.id.iv_tuan_detail)
    private ImageView detailImageView;

    @ViewInject(R.id.iv_tuan_desc)
    private ImageView descImageView;

    @ViewInject(R.id.tv_tuan_name)
    private TextView tuanNameText;

    @ViewInject(R.id.tv_tuan_desc)
    private TextView tuanDescText;

    @ViewInject(R.id.iv_num_add)
    private ImageView addNumButton;

    @ViewInject(R.id.iv_num_jian)
    private ImageView minusNumButton;

    @ViewInject(R.id.et_input_num)
    EditText numInput;

    @ViewInject(R.id.tv_tuan_current_price)
    private TextView currentPriceText;

    @ViewInject(R.id.tv_tuan_old_price)
    private TextView oldPriceText;

    @ViewInject(R.id.bt_ljgm)
    private Button buyButton;

    @ViewInject(R.id.tv_indate)
    private TextView indateText;

    @ViewInject(R.id.tv_tuan_distance)
    private TextView distanceText;

    // vip info
    @ViewInject(R.id.rl_vip)
    private RelativeLayout vipLayout;

    @ViewInject(R.id.iv_call)
    private ImageView callButton;

    @ViewInject(R.id.tv_shangjia_title)
    private TextView shopTitleText;

    @ViewInject(R.id.tv_shangjia_desc)
    private TextView shopDescText;

    // vip evaluation
    @ViewInject(R.id.rl_first_pj)
    private RelativeLayout firstEvaluationLayout;
    @ViewInject(R.id.rb_pj_first)
    RatingBar firstRatingBar;

    @ViewInject(R.id.tv_pj_start_num)
    TextView evaluationStartNumText;

    @ViewInject(R.id.tv_pj_num)
    TextView evaluationNumText;

    // web view
    @ViewInject(R.id.wb_tuan_detail)
    WebView detailWebView;

    // detail evaluations
    @ViewInject(R.id.tv_wangyou_pj)
    TextView userEvaluationText;
    @ViewInject(R.id.rb_pj_second)
    RatingBar secondRatingBar;

    @ViewInject(R.id.lv_pingjia)
    ListView evaluationListView;

    @ViewInject(R.id.rl_wangyou)
    RelativeLayout userEvaluationLayout;
    @ViewInject(R.id.tv_see_all_pingjia)
    TextView seeAllEvaluationText;

    // bottom
    @ViewInject(R.id.tv_see_other)
    TextView seeOtherText;

    @ViewInject(R.id.rl_see_other)
    RelativeLayout seeOtherLayout;

    @ViewInject(R.id.lv_more_sale)
    ListView moreSaleListView;

    @ViewInject(R.id.tv_current_location)
    private TextView currentLocationText;

    /**
     * Read by the buy and call branches of onClick and by buyNow. Nothing in this class assigns
     * it, so while it is null the buy button only shows a toast and the call icon does nothing.
     */
    TuanInfoBean tuanInfo;

    HttpRequest requester;

    private ImageLoader imageLoader;

    /**
     * Gallery URLs for the pager screen; tapping the main image does nothing until this list is
     * non-null.
     */
    ArrayList<String> imageUrls;

    List<TuanCommBean> moreSaleList;

    boolean resumePending = false;

    /**
     * Starts true, so onResume skips the evaluation reload until bindInfo has run with a non-null
     * bean and set it to false.
     */
    private boolean infoLoaded = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_tuan_detail);

        // Must run before bindClickListeners, because the listeners are attached to the injected
        // fields, which are still null before injection.
        ViewInjector.inject(this);

        ShareSDK.initSDK(this);

        imageLoader = new ImageLoader(this);

        requester = new HttpRequest();
        // A cache expiry of zero: every request goes to the network, none is answered from the cache.
        requester.setCacheExpiry(0L);

        bindClickListeners();

        // Both requests share the requester configured above, so neither is answered from its
        // cache.
        loadDetail();

        loadEvaluations();

        // 让详情区域获取焦点
        detailLayout.setFocusable(true);  
        detailLayout.setFocusableInTouchMode(true);  
        detailLayout.requestFocus(); 
    }

    /**
     * Fetches the first page of evaluations with apage=2. If the goods_id extra is absent, string
     * concatenation puts the text null into the URL.
     */
    private void loadEvaluations() {
        String goods_id = this.getIntent().getStringExtra("goods_id");
        String url = "http://api.storefront.example/trade/goodsEvaluate/getListByGoods.do?goodsid="
                + goods_id + "&nowPage=1&apage=2";
        requester.send(Request.HttpMethod.GET, url, new GroupBuyingEvaluationCallback(this));
    }

    /**
     * Coordinates come from the intent unless lng is null or empty and the app has a location. In
     * that case both lat and lng are replaced, e.g. a location of 1.5, 2.25 gives
     * &pos_lat=1.5&pos_lng=2.25. Only lng is tested, so a present lng with a missing lat is sent
     * unchanged.
     */
    private void loadDetail() {
        String goods_id = this.getIntent().getStringExtra("goods_id");
        String lat = this.getIntent().getStringExtra("pos_lat");
        String lng = this.getIntent().getStringExtra("pos_lng");
        if (TextUtils.isEmpty(lng) && application.currentLocation != null) {
            lat = "" + application.currentLocation.getLatitude();
            lng = "" + application.currentLocation.getLongitude();
        }
        LogUtil.logInfo("GroupBuy", "xx:" + goods_id + lat + lng);
        String url = "http://api.storefront.example/union/goods/detail.do?id=" + goods_id + "&pos_lat="
                + lat + "&pos_lng=" + lng;
        requester.send(Request.HttpMethod.GET, url, new GroupBuyingDetailCallback(this));
    }

    /**
     * Does nothing for a null bean, which leaves infoLoaded true. Prices are prefixed with ¥
     * without a null check, so a missing price shows as ¥null.
     */
    final void bindInfo(TuanInfoBean tuanInfo, String imageUrl, String distance, String thumbUrl) {

        if (tuanInfo != null) {

            // show image
            imageLoader.display(detailImageView, imageUrl);

            // other info;
            tuanNameText.setText(tuanInfo.goods_name);
            tuanDescText.setText(tuanInfo.goods_jingle);
            currentPriceText.setText("¥" + tuanInfo.goods_price);
            oldPriceText.setText("¥" + tuanInfo.goods_old_price);
            // Crosses out the old price. Calling setFlags replaces the paint's other flags too.
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // virtual_indate must hold a numeric timestamp. Long.parseLong throws
            // NumberFormatException on anything else, and nothing here catches it.
            if (tuanInfo.virtual_indate != null) {
                long timeStamp = Long.parseLong(tuanInfo.virtual_indate);
                indateText.setText("有效期: " + DateUtil.formatDate(timeStamp));
            }
            
            distanceText.setText(distance);

            // vip info
            shopTitleText.setText(tuanInfo.goods_tuan_shop_name + "(" + tuanInfo.goods_tuan_business_time + ")");
            shopDescText.setText(tuanInfo.goods_tuan_shop_address);

            // current location
            if (application.currentLocation != null) {
                currentLocationText.setText(application.currentLocation.getCity() + " "
                        + application.currentLocation.getDistrict() + " "
                        + application.currentLocation.getStreet());
            } else {
                currentLocationText.setText("郑州");
            }

 
             // Records the view before infoLoaded changes. The record is skipped unless name,
             // price and thumbnail URL are all non-null.
             saveBrowsingHistory(tuanInfo, thumbUrl);

            infoLoaded = false;
        }

    }

    /**
     * Every view here routes to onClick, which tells them apart by view id. The more-sales list
     * uses its own item listener.
     */
    private void bindClickListeners() {

        backButton.setOnClickListener(this);
        addNumButton.setOnClickListener(this);
        minusNumButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        firstEvaluationLayout.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        detailImageView.setOnClickListener(this);
        evaluationNumText.setOnClickListener(this);
        seeAllEvaluationText.setOnClickListener(this);
        userEvaluationLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        moreSaleListView.setOnItemClickListener(new MoreSaleItemClickListener(this));

    }

    @Override
    public void onClick(View v) {

        // Read on every click, because the share, collect and evaluation branches all key their
        // requests or intents by it.
        String goods_id = this.getIntent().getStringExtra("goods_id");

        switch (v.getId()) {
            case R.id.iv_return:
                this.finish();
                break;

            case R.id.iv_tuan_share:
                String shareUrl = "http://api.storefront.example/goods/goods/shareUrl.do?goodsid=" + goods_id;
                // Only sends the request; whatever is shared comes from ShareContentCallback's
                // handling of the response.
                requester.send(Request.HttpMethod.GET, shareUrl, new ShareContentCallback(this));
                break;

            case R.id.iv_tuan_collect:
                // Collecting is deferred to the session check; the callback carries goods_id,
                // since the click context is gone by the time it runs.
                SessionChecker.checkSession(this, new CollectGoodsLoginCallback(this, goods_id));
                break;

            case R.id.iv_tuan_detail:
                if (imageUrls != null) {
                    Intent intent = new Intent(this, PagerImageActivity.class);
                    intent.putStringArrayListExtra("imageUrl", imageUrls);
                    startActivity(intent);
                }
                break;

            case R.id.iv_num_add:
                // An empty box becomes 1 with the cursor after it. Otherwise the text is parsed
                // and incremented, e.g. 3 → 4. Non-numeric text makes Integer.parseInt throw.
                if (!TextUtils.isEmpty(numInput.getText().toString())) {
                    int num = Integer.parseInt(numInput.getText().toString());
                    num++;
                    numInput.setText("" + num);
                } else {
                    numInput.setText("1");
                    numInput.setSelection(1);
                }
                break;

            case R.id.iv_num_jian:
                if (!TextUtils.isEmpty(numInput.getText().toString())) {
                    int num = Integer.parseInt(numInput.getText().toString());
                    num--;
                    // Clamps at 1: a value of 1 decrements to 0 and is reset to 1, and a typed 0
                    // or negative number also ends at 1.
                    if (num <= 0) {
                        num = 1;
                    }
                    numInput.setText("" + num);
                } else {
                    numInput.setText("1");
                    numInput.setSelection(1);
                }
                break;

            case R.id.bt_ljgm:
                // Buying requires a loaded bean with a goods_id. Only then does the session check
                // run, so buyNow's use of tuanInfo depends on this test.
                if (tuanInfo == null || TextUtils.isEmpty(tuanInfo.goods_id)) {
                    ToastUtil.showToast(this, "还没有获取到团购信息哦");
                } else {
                    SessionChecker.checkSession(this, new BindPhoneLoginCallback(this));
                }
                break;

            case R.id.iv_call:
                // The dialog opens only when both the bean and its shop phone number are present.
                if (tuanInfo != null) {
                    String phoneNum = tuanInfo.goods_tuan_shop_phone;
                    if (phoneNum != null) {
                        showCallDialog(phoneNum);
                    }

                }

                break;

            // This branch, rl_wangyou and tv_see_all_pingjia all open the same full evaluation
            // list for this item.
            case R.id.rl_first_pj:
                openEvaluationList(goods_id);

                break;

            case R.id.rl_wangyou:
                openEvaluationList(goods_id);
                break;

            case R.id.tv_see_all_pingjia:
                openEvaluationList(goods_id);
                break;

            default:
                break;

        }

    }

    private void openEvaluationList(String goods_id) {
        Intent intent = new Intent(this, EvaluationListActivity.class);
        intent.putExtra("goods_id", goods_id);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // The reload below depends on infoLoaded having been cleared by bindInfo, e.g. when the
        // user comes back from the evaluation list.
        resumePending = false;

        if (!infoLoaded) {
            LogUtil.logInfo("im_xx", "重新加载评价数据");
            loadEvaluations();
        }

        super.onResume();
    }

    /**
     * The record's id comes from the intent extra, not from the bean. The price is stored already
     * formatted with the ¥ prefix.
     */
    private void saveBrowsingHistory(TuanInfoBean tuanInfoBean, String thumbnailUrl) {
        String good_id = this.getIntent().getStringExtra("goods_id");
        String name = tuanInfoBean.goods_name;
        String price = tuanInfoBean.goods_price;
        if (price != null && thumbnailUrl != null && name != null) {

            // save browsing history
            ContentValues cv = new ContentValues();

            // create data
            cv.put("good_id", good_id);
            cv.put("good_name", name);
            cv.put("good_price", "¥" + price);
            cv.put("good_image", thumbnailUrl);

            userStore.saveRecord("browsingHistory", cv);
        }
    }

    @SuppressLint("InflateParams")
    private void showCallDialog(final String phoneNumber) {
        // Both listeners receive this dialog instance along with the context. MATCH_PARENT layout
        // params make the inflated view fill the full-screen dialog window.
        final Dialog dialog = new Dialog(this, R.style.FullScreenDialog);
        View dialogView = View.inflate(this, R.layout.view_call, null);

        TextView cancelButon = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView confirmButton = (TextView) dialogView.findViewById(R.id.tv_confirm);
        TextView phoneNumberText = (TextView) dialogView.findViewById(R.id.tv_phone);
        TextView promtText = (TextView) dialogView.findViewById(R.id.tv_call_kefu);
        promtText.setText("是否拨打商家电话？");

        phoneNumberText.setText(phoneNumber);

        cancelButon.setOnClickListener(new CallCancelClickListener(this, dialog));

        confirmButton.setOnClickListener(new CallPhoneListener(this, phoneNumber, dialog));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.addContentView(dialogView, lp);
        dialog.show();
    }

    /**
     * Precondition: tuanInfo must be non-null, because it is read without a check. Parsing and
     * re-formatting the quantity normalizes it, e.g. "007" becomes "7", and non-numeric text
     * throws NumberFormatException.
     */
    final void buyNow() {

        String goods_id = tuanInfo.goods_id;
        String num = numInput.getText().toString();

        
        if (!TextUtils.isEmpty(num)) {
            int buyNum = Integer.parseInt(num);
            num = buyNum + "";

            String buyUrl = "https://api.storefront.example/trade/cartBuyNow/addGoods.do?goodsid=" + goods_id
                    + "&num=" + num;
            // The session id is appended only to the URL that is sent. The log line below prints
            // buyUrl, which does not contain it.
            String url = buyUrl + "&app_sessionid=" + userStore.getSession();
            LogUtil.logInfo("GroupBuy", buyUrl);
            requester.send(Request.HttpMethod.GET, url, new BuyNowCallback(this));

        } else {
            ToastUtil.showToast(this, "请填写购买数量");
        }

    }

    /**
     * Inflates a fresh row and holder on every getView call and ignores convertView, so no view
     * state carries over between rows.
     */
    class EvaluationAdapter extends BaseAdapter {
        final GroupBuyingItemActivity activity = GroupBuyingItemActivity.this;

        private List<TuanEvaBean.Rows> rows;

        public EvaluationAdapter(List<TuanEvaBean.Rows> rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(GroupBuyingItemActivity.this, R.layout.lv_tuan_eva_item, null);

            EvaluationViewHolder holder = new EvaluationViewHolder();
            ViewInjector.inject(holder, view);

            TuanEvaBean.Rows eva = rows.get(position);

            holder.nameText.setText(eva.geval_frommembername);

            if (eva.geval_addtime != null) {
                long timeStamp = Long.parseLong(eva.geval_addtime);
                holder.dateText.setText(DateUtil.formatDate(timeStamp));
            }
            holder.contentText.setText(eva.geval_content);

            if (eva.geval_scores != null) {
                // geval_scores must be an integer string; the parsed value becomes the star count,
                // e.g. "4" gives four stars.
                int numStart = Integer.parseInt(eva.geval_scores);
                holder.ratingBar.setRating(numStart);
            }

            // geval_image must be non-null. Splitting an empty string yields one empty element, so
            // the check below hides the grid. A value such as ",b.jpg" also hides it, because only
            // the first element is tested.
            String[] imageIds = eva.geval_image.split(",");

            final ArrayList<String> imageUrls = new ArrayList<String>();

            if (TextUtils.isEmpty(imageIds[0])) {
                holder.imageGrid.setVisibility(View.GONE);
            } else {

                // Each comma-separated id becomes one image URL, e.g. "a.jpg,b.jpg" gives two URLs
                // in the same order as the ids passed alongside them.
                for (int i = 0; i < imageIds.length; i++) {
                    String url = "http://img.storefront.example/chk.php?path=" + imageIds[i];
                    imageUrls.add(url);
                }
                holder.imageGrid.setVisibility(View.VISIBLE);

                holder.imageGrid.setAdapter(new EvaImageAdapter(this, imageIds, imageUrls));

            }

            return view;
        }

        class EvaluationViewHolder {
            @ViewInject(R.id.tv_name)
            TextView nameText;

            @ViewInject(R.id.tv_pj_date)
            TextView dateText;

            @ViewInject(R.id.rb_pj)
            RatingBar ratingBar;

            @ViewInject(R.id.tv_pj_content)
            TextView contentText;

            @ViewInject(R.id.gv_eva)
            GridView imageGrid;
        }

    }

    /**
     * Rows for the more-sales list. Like the evaluation rows, each one is inflated fresh, so a row
     * without an image cannot show a stale one.
     */
    class GoodsAdapter extends BaseAdapter {
        private List<TuanCommBean> goods;

        public GoodsAdapter(List<TuanCommBean> goods) {
            this.goods = goods;
        }

        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(GroupBuyingItemActivity.this, R.layout.lv_goods_item, null);

            GoodsViewHolder holder = new GoodsViewHolder();

            ViewInjector.inject(holder, view);

            TuanCommBean tuanComm = goods.get(position);

            if (tuanComm.goods_image != null) {
                // Requests a 164×164 thumbnail of the item image; the load is skipped when
                // goods_image is null.
                String imageUrl = "http://img.storefront.example/chk.php?width=164&height=164&decode=1&path="
                        + tuanComm.goods_image;
                imageLoader.display(holder.imageView, imageUrl);
            }

            holder.nameText.setText(tuanComm.goods_name);

            holder.descText.setText(tuanComm.goods_jingle);
            
            // INVISIBLE rather than GONE, so the discount and gift labels still take up their
            // space in the row layout.
            holder.discountText.setVisibility(View.INVISIBLE);
            
            holder.hasGiftText.setVisibility(View.INVISIBLE);

            holder.priceText.setText("¥" + tuanComm.goods_price);

            holder.oldPriceText.setText("¥" + tuanComm.goods_old_price);

            holder.salesText.setText("已售:" + tuanComm.goods_salenum);

            return view;
        }

        class GoodsViewHolder {
            @ViewInject(R.id.iv_goods_img)
            ImageView imageView;

            @ViewInject(R.id.tv_goods_name)
            TextView nameText;

            @ViewInject(R.id.tv_goods_desc)
            TextView descText;

            @ViewInject(R.id.tv_discount)
            TextView discountText;

            @ViewInject(R.id.tv_is_has_zeng)
            TextView hasGiftText;

            @ViewInject(R.id.tv_now_price)
            TextView priceText;

            @ViewInject(R.id.tv_original_price)
            TextView oldPriceText;

            @ViewInject(R.id.tv_sales_num)
            TextView salesText;

        }

    }

}
