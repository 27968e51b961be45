/*
 * Loads one refund or return request from the shop API and renders it. onCreate injects the
 * annotated views, hides the scroll content and calls loadDetail, which sends a GET with the
 * session id and the refund_id intent extra to a callback object. parseBean turns a JSON object
 * into a RefundDetailBean. bindDetail fills the views and hands work to updateState for the
 * progress header, loadPictures for evidence images and bindShipping for the return-shipping form
 * or its filled-in summary. The same activity also requests the express-company list and submits
 * the shipment, sharing httpClient, sessionId, refundId and expressId across those calls.
 */
package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import request.Request;
import core.HttpRequest;
import imageloader.ImageLoader;
import core.ViewInjector;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.info.RefundDetailBean;
import com.zendeza.derivative.toolUtil.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款详情
 * 包括退货详情
 *
 */
public class RefundDetailActivity extends DerivativeActivity implements View.OnClickListener {


    /**
     * Both are read once in onCreate and reused by loadDetail and by the shipment submission; an
     * empty value makes loadDetail stop before sending any request.
     */
    private String sessionId;
    private String refundId;

    //退货退款信息
    @ViewInject(R.id.tv_order_sn)
    private TextView orderSnText;

    @ViewInject(R.id.ll_refund_goods)
    private LinearLayout refundGoodsLayout;
    @ViewInject(R.id.ll_good)
    private LinearLayout goodsLayout;
    @ViewInject(R.id.iv_goods)
    private ImageView goodsImage;
    @ViewInject(R.id.tv_goods_name)
    private TextView goodsName;
    @ViewInject(R.id.tv_goods_size)
    private TextView goodsSize;
    @ViewInject(R.id.tv_refund_reason)
    private TextView refundReason;
    @ViewInject(R.id.tv_refund_num)
    private TextView refundNum;
    @ViewInject(R.id.tv_refund_amount)
    private TextView refundAmount;
    @ViewInject(R.id.tv_refund_desc)
    private TextView refundDesc;
    @ViewInject(R.id.ll_pz_info)
    private LinearLayout pzInfoLayout;
    @ViewInject(R.id.iv_pz1)
    private ImageView pzImage1;
    @ViewInject(R.id.iv_pz2)
    private ImageView pzImage2;
    @ViewInject(R.id.iv_pz3)
    private ImageView pzImage3;
    @ViewInject(R.id.tv_state)
    private TextView stateText;
    @ViewInject(R.id.tv_shenhe_info)
    private TextView shenheInfoText;
    @ViewInject(R.id.rl_shenhe_info)
    private RelativeLayout shenheLayout;
    @ViewInject(R.id.ll_wl_total)
    private LinearLayout wlTotalLayout;
    @ViewInject(R.id.rl_wl_com)
    private RelativeLayout wlCompanyLayout;
    @ViewInject(R.id.tv_return_address)
    private TextView returnAddressText;
    @ViewInject(R.id.tv_wl_name)
    TextView wlNameText;
    @ViewInject(R.id.et_wl_no)
    private EditText wlNoEdit;
    @ViewInject(R.id.bt_wl_submit)
    private Button wlSubmitButton;
    @ViewInject(R.id.ll_wl_total_info)
    private LinearLayout wlTotalInfoLayout;
    @ViewInject(R.id.tv_return_address_info)
    private TextView returnAddressInfo;
    @ViewInject(R.id.tv_wl_name_info)
    private TextView wlNameInfo;
    @ViewInject(R.id.tv_wl_no)
    private TextView wlNoInfo;

    @ViewInject(R.id.ll_refund_money_desc)
    private LinearLayout moneyDescLayout;
    @ViewInject(R.id.ll_refund_goods_desc)
    private LinearLayout goodsDescLayout;
    @ViewInject(R.id.ll_return_num)
    private LinearLayout returnNumLayout;

    //滚动布局
    @ViewInject(R.id.sv_content)
    ScrollView contentScroll;

    @ViewInject(R.id.title_textview)
    private TextView titleText;
    @ViewInject(R.id.iv_return)
    private ImageView backImage;
    @ViewInject(R.id.tv_refund_state1)
    private TextView stateLabel1;
    @ViewInject(R.id.tv_refund_state2)
    private TextView stateLabel2;
    @ViewInject(R.id.iv_refund_state1)
    private ImageView stateIcon1;
    @ViewInject(R.id.iv_refund_state2)
    private ImageView stateIcon2;
    @ViewInject(R.id.iv_refund_line)
    private ImageView stateLine;

    private ImageLoader imageLoader;
    private HttpRequest httpClient;
    private Dialog loadingDialog;

    /**
     * Express company id sent with the shipment; this class only reads it and never assigns it, so
     * submit is refused with a toast while it is empty.
     */
    String expressId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);
        // Must run right after setContentView and before any annotated field is used; until then
        // every @ViewInject field, such as backImage below, is null.
        ViewInjector.inject(this);
        httpClient = new HttpRequest();
        httpClient.setCacheExpiry(0l);
        imageLoader = new ImageLoader(this);
        backImage.setOnClickListener(new RefundDetailBackListener(this));
        sessionId = userStore.getSession();
        refundId = getIntent().getStringExtra("refund_id");
        // The content stays hidden until bindDetail has filled it, so if loadDetail returns early
        // or binding never happens, the unfilled template is never shown.
        contentScroll.setVisibility(View.GONE);
        loadDetail();

    }

    /**加载详情*/
    final void loadDetail() {

        // Without both ids the request cannot be built; the toast is the only feedback, no loading
        // dialog is opened and the content stays hidden.
        if(TextUtils.isEmpty(refundId) || TextUtils.isEmpty(sessionId)){
            ToastUtil.showToast(this,"参数异常");
            return;
        }
        showLoading();
        String url = "http://mapi.shop.example/trade/orderRefund/getMy.do?app_sessionid=" + sessionId + "&id=" + refundId ;
        // The result goes to a RefundDetailCallback built around this activity and is not returned
        // here.
        httpClient.send(Request.HttpMethod.GET, url, new RefundDetailCallback(this));
    }

    /**填充数据*/
    protected void bindDetail(RefundDetailBean refundDetailBean){
        String refund_type = refundDetailBean.refund_type ;//1-退款,2-退货

        // updateState runs first because it decides which description layout is visible, and the
        // focus step at the end of this method reads those visibilities.
        updateState(refund_type,refundDetailBean.state_flag);

        String order_sn = refundDetailBean.order_sn ;//订单编号
        orderSnText.setText(order_sn);

        // For refund_type "1" the goods image and name are left untouched, since updateState has
        // already hidden refundGoodsLayout.
        if("2".equals(refund_type)){
            //退货退款-退货商品信息是需要显示的
            String goods_image = "http://img.shop.example/chk.php?path=" + refundDetailBean.goods_image ;//商品图片
            imageLoader.display(goodsImage,goods_image);
            String goods_name = refundDetailBean.goods_name ;//商品名称
            goodsName.setText(goods_name);
        }
        String reason_info = refundDetailBean.reason_info ;//退货/款原因
        // Concatenating with "" shows a null field as the text "null" instead of passing null to
        // setText.
        refundReason.setText("" + reason_info);

        String goods_num = refundDetailBean.goods_num ;//退货商品数量
        refundNum.setText("" + goods_num);

        String refund_amount = refundDetailBean.refund_amount ;//退款金额
        refundAmount.setText(refund_amount + "元");

        String buyer_message = refundDetailBean.buyer_message ; //申请说明
        refundDesc.setText("" + buyer_message);

        String state_text = refundDetailBean.state_text ;//处理状态
        stateText.setText("" + state_text);
        //审核信息，卖家和平台共同决定
        String seller_message = refundDetailBean.seller_message ;//卖家留言
        String plat_message = refundDetailBean.admin_message ;//平台留言
		// The review row is only changed when both messages are non-empty; otherwise its
		// visibility stays as the layout declares it. A JSON null arrives as the string "null",
		// which is why the inner checks compare against that text. Example: seller "ok" with
		// platform "null" shows "ok", both "null" shows the fallback text, and "ok" with "done"
		// shows "ok,done".
		if(!TextUtils.isEmpty(seller_message) && !TextUtils.isEmpty(plat_message)){
            //如果卖家和平台都有留言，则需要显示 否则不显示
            shenheLayout.setVisibility(View.VISIBLE);
            if("null".equals(seller_message) || "null".equals(plat_message)){
                if(!"null".equals(seller_message) && "null".equals(plat_message)){
                    shenheInfoText.setText(seller_message);
                }else if("null".equals(seller_message) && !"null".equals(plat_message)){
                    shenheInfoText.setText(plat_message);
                }else{
                    shenheInfoText.setText("暂无信息");
                }

            }else{
                shenheInfoText.setText(seller_message + "," + plat_message);
            }
        }
        //加载上传图片
        String pic_info = refundDetailBean.pic_info ;//凭证上传图片
        // pic_info must hold the text of a JSON object; an empty string fails to parse, and
        // loadPictures then keeps the evidence section hidden.
        loadPictures(pic_info);

        //寄货信息
        bindShipping(refundDetailBean);




        contentScroll.setVisibility(View.VISIBLE);

        // Focus goes to whichever description layout updateState made visible; when refund_type is
        // neither "1" nor "2", updateState changed neither, and the layout defaults decide which
        // branch, if any, runs.
        if(moneyDescLayout.getVisibility() == View.VISIBLE){
            moneyDescLayout.setFocusable(true);// 把焦点给父控件
            moneyDescLayout.setFocusableInTouchMode(true);
            moneyDescLayout.requestFocus();
        }else if(goodsDescLayout.getVisibility() == View.VISIBLE){
            goodsDescLayout.setFocusable(true);// 把焦点给父控件
            goodsDescLayout.setFocusableInTouchMode(true);
            goodsDescLayout.requestFocus();
        }

        // The listener is replaced on every bind, so it always holds the latest bean.
        goodsLayout.setOnClickListener(new GoodsClickListener(this,refundDetailBean));
    }



    private void bindShipping(RefundDetailBean refundDetailBean){
        //寄货信息
        if(1 == refundDetailBean.is_can_sendout){
            wlTotalLayout.setVisibility(View.VISIBLE);
            wlTotalInfoLayout.setVisibility(View.GONE);

        }else {
            wlTotalLayout.setVisibility(View.GONE);
        }
        String return_address = refundDetailBean.return_address ;//退货地址
        // Written on both paths, so the form's address line is filled even when the form is
        // hidden.
        this.returnAddressText.setText("退货地址  : " + return_address);

        // These listeners are set again on every bind; setOnClickListener replaces the previous
        // one, so repeats add no extra handlers.
        wlCompanyLayout.setOnClickListener(this);
        wlSubmitButton.setOnClickListener(this);

        String invoice_no = refundDetailBean.invoice_no ;//运单号

        // An existing waybill number overrides is_can_sendout: even when the flag is 1, the form
        // is hidden and the read-only summary is shown. Example: flag 1 with invoice_no "SF1"
        // shows only the summary, while flag 1 with "null" shows only the form.
        if(TextUtils.isEmpty(invoice_no) || "null".equals(invoice_no)){
            //运单号为空时，显示上面的信息
            wlTotalInfoLayout.setVisibility(View.GONE);
        }else{
            wlTotalLayout.setVisibility(View.GONE);
            wlTotalInfoLayout.setVisibility(View.VISIBLE);
            // The address and carrier name in the summary are written only as a pair; if either is
            // empty, both keep their layout text, while the waybill number is always written.
            if(!TextUtils.isEmpty(return_address) && !TextUtils.isEmpty(refundDetailBean.express_name)){
                returnAddressInfo.setText("退货地址  : " + return_address);
                wlNameInfo.setText(refundDetailBean.express_name);
            }
            wlNoInfo.setText(invoice_no);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_wl_com:{
            	String url = "http://mapi.shop.example/trade/express/comList.do";
                // Only requests the carrier list; this method neither shows the list nor sets
                // expressId.
                httpClient.send(Request.HttpMethod.GET,url,new ExpressCallback(this));
            }
            break;
            case R.id.bt_wl_submit:{
                String express_id = expressId ;//物流公司ID
                String invoice_no = wlNoEdit.getText().toString() ;//运单号
                LogUtil.logInfo("Express", refundId + ":"+express_id+":"+ invoice_no);
                // This break leaves the switch early, so the request below is skipped when either
                // field is missing.
                if(TextUtils.isEmpty(express_id)) {
                    ToastUtil.showToast(this,"请选择快递公司");
                    break ;
                }
                if(TextUtils.isEmpty(invoice_no)) {
                    ToastUtil.showToast(this,"请填写快递编号");
                    break ;
                }

                String url = "http://mapi.shop.example/trade/orderRefund/sendout.do?app_sessionid=" + sessionId + "&id=" + refundId
                        + "&express_id=" + express_id + "&invoice_no=" + invoice_no ;
                // RefundUpdateCallback receives the server's answer; the form fields are not
                // cleared here.
                httpClient.send(Request.HttpMethod.GET, url, new RefundUpdateCallback(this));
            }
            break;
        }
    }

    /**加载图片*/
    private void loadPictures(String spicInfos) {
        // Everything starts hidden so that only pictures actually present become visible, and a
        // failed parse leaves the whole section hidden.
        pzInfoLayout.setVisibility(View.GONE);
        pzImage1.setVisibility(View.GONE);
        pzImage2.setVisibility(View.GONE);
        pzImage3.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(spicInfos);
            // A JSON object without a "buyer" key leaves the section hidden without error.
            if(jsonObject.has("buyer")){
                pzInfoLayout.setVisibility(View.VISIBLE);
                JSONArray buyers = jsonObject.getJSONArray("buyer");
                // images holds only non-empty entries, so its positions can differ from the views:
                // with entries ["", "a", "b"], pzImage2 shows a, but a sits at images index 0.
                final ArrayList<String> images = new ArrayList<String>();
                // Only indexes 0 to 2 are displayed, one per image view; later entries are logged
                // and otherwise ignored.
                for(int i = 0 ; i < buyers.length() ; i++){
                    String image = (String)buyers.get(i);
                    LogUtil.logInfo("RefundDetail", "" + image);
                    if(i == 0){
                        if (!TextUtils.isEmpty(image)) {
                            pzImage1.setVisibility(View.VISIBLE);
                            imageLoader.display(pzImage1, "http://img.shop.example/chk.php?path=" + image);
                            images.add("http://img.shop.example/chk.php?path=" + image);
                        }
                    }
                    if(i == 1){
                        if (!TextUtils.isEmpty(image)) {
                            pzImage2.setVisibility(View.VISIBLE);
                            imageLoader.display(pzImage2, "http://img.shop.example/chk.php?path=" + image);
                            images.add("http://img.shop.example/chk.php?path=" + image);
                        }
                    }
                    if(i == 2){
                        if (!TextUtils.isEmpty(image)) {
                            pzImage3.setVisibility(View.VISIBLE);
                            imageLoader.display(pzImage3, "http://img.shop.example/chk.php?path=" + image);
                            images.add("http://img.shop.example/chk.php?path=" + image);
                        }
                    }
                }
                // All three listeners share the same compacted list and are attached even to views
                // that stay hidden.
                pzImage1.setOnClickListener(new FirstImageClickListener(this,images));
                pzImage2.setOnClickListener(new SecondImageClickListener(this,images));
                pzImage3.setOnClickListener(new ThirdImageClickListener(this,images));
            }
        } catch (JSONException e) {
            pzInfoLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**更新状态*/
    private void updateState(String refund_type, long state_flag) {
        // Only "1" and "2" are handled; any other refund_type, including the empty default from
        // parseBean, leaves the title, layouts and progress header unchanged.
        if("1".equals(refund_type)){
            //退款
            titleText.setText("退款详情");
            refundGoodsLayout.setVisibility(View.GONE);
            moneyDescLayout.setVisibility(View.VISIBLE);
            goodsDescLayout.setVisibility(View.GONE);
            returnNumLayout.setVisibility(View.GONE);//不显示退货数量
            stateLabel1.setText("买家申请退款");

            // Only state_flag 1, 2 and 3 change the second progress step; the -2 default from
            // parseBean leaves it as the layout draws it.
            if(1 == state_flag){//平台处理中
                stateLine.setBackgroundResource(R.drawable.xian);
                stateLabel2.setText("平台审核，退款完成");
                stateLabel2.setTextColor(Color.parseColor("#A5A5A5"));
                stateIcon2.setBackgroundResource(R.drawable.anniu2);
            }else if(2 == state_flag){//退款成功
                stateLine.setBackgroundResource(R.drawable.xian0);
                stateLabel2.setText("平台审核，退款完成");
                stateLabel2.setTextColor(Color.parseColor("#F40D00"));
                stateIcon2.setBackgroundResource(R.drawable.anniu);
            }else if(3 == state_flag){//已拒绝
                stateLine.setBackgroundResource(R.drawable.xian0);
                stateLabel2.setText("审核未通过,退款失败");
                stateLabel2.setTextColor(Color.parseColor("#F40D00"));
                stateIcon2.setBackgroundResource(R.drawable.anniu0);
            }

        }else if("2".equals(refund_type)){
            //退货
            refundGoodsLayout.setVisibility(View.VISIBLE);
            // A return shows the goods block and quantity row that the refund branch hides, and
            // uses the goods description layout instead of the money one.
            titleText.setText("退货详情");
            moneyDescLayout.setVisibility(View.GONE);
            goodsDescLayout.setVisibility(View.VISIBLE);
            returnNumLayout.setVisibility(View.VISIBLE);//显示退货数量
            stateLabel1.setText("买家申请退款/货");

            if(1 == state_flag){//平台处理中
                stateLine.setBackgroundResource(R.drawable.xian);
                stateLabel2.setText("平台审核，退款/货完成");
                stateLabel2.setTextColor(Color.parseColor("#A5A5A5"));
                stateIcon2.setBackgroundResource(R.drawable.anniu2);
            }else if(2 == state_flag){//退款成功
                stateLine.setBackgroundResource(R.drawable.xian0);
                stateLabel2.setText("平台审核，退款/货完成");
                stateLabel2.setTextColor(Color.parseColor("#F40D00"));
                stateIcon2.setBackgroundResource(R.drawable.anniu);
            }else if(3 == state_flag){//已拒绝
                stateLine.setBackgroundResource(R.drawable.xian0);
                stateLabel2.setText("平台审核未通过，退款/货失败");
                stateLabel2.setTextColor(Color.parseColor("#F40D00"));
                stateIcon2.setBackgroundResource(R.drawable.anniu0);
            }

        }
    }


    private void showLoading() {
        // The dialog is created once and kept, so later calls show the same instance again instead
        // of stacking new dialogs.
        if(loadingDialog == null){
            loadingDialog = LoadingDialogs.createProgressDialog(this,"数据加载中...");
            loadingDialog.show();
        }else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
    final void hideLoading(){
        // Does nothing when no dialog was ever created; the instance is kept after dismissal so
        // showLoading can reuse it.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    class RefundGoodsAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view ;
            view = View.inflate(RefundDetailActivity.this,R.layout.lv_refund_goods_item,null);
            ImageView goodsImage  = (ImageView)view.findViewById(R.id.iv_goods);
            TextView goodsName  = (TextView)view.findViewById(R.id.tv_goods_name);
            TextView goodsSize  = (TextView)view.findViewById(R.id.tv_goods_size);
            return view;
        }
    }

    /**
     * Every key is optional: missing strings become "" and missing numbers become -2, a value that
     * none of the state checks in this class match. A state_flag or is_can_sendout that is present
     * but not numeric makes getLong throw, and the JSONException goes to the caller.
     */
    RefundDetailBean parseBean(JSONObject date) throws JSONException {
        //退货退款
        String refund_type = date.has("refund_type") ? date.getString("refund_type") : "";//1-退款,2-退货
        long state_flag = date.has("state_flag") ? date.getLong("state_flag") : -2;//1平台处理中, 2退款成功.3已拒绝
        String order_sn = date.has("order_sn") ? date.getString("order_sn") : "";//订单编号
        String goods_id = date.has("goods_id") ? date.getString("goods_id") : "";//商品id
        String goods_image = date.has("goods_image") ? date.getString("goods_image") : "";//商品图片
        String goods_name = date.has("goods_name") ? date.getString("goods_name") : "";//商品名称
        String reason_info = date.has("reason_info") ? date.getString("reason_info") : "";//退货/款原因
        String goods_num = date.has("goods_num") ? date.getString("goods_num") : "";//退货商品数量
        String refund_amount = date.has("refund_amount") ? date.getString("refund_amount") : "";//退款金额
        String buyer_message = date.has("buyer_message") ? date.getString("buyer_message") : "";//申请说明
        String state_text = date.has("state_text") ? date.getString("state_text") : "";//处理状态
        String seller_message = date.has("seller_message") ? date.getString("seller_message") : "";//卖家留言
        String admin_message = date.has("admin_message") ? date.getString("admin_message") : "";//平台留言
        String pic_info = date.has("pic_info") ? date.getString("pic_info") : "";//凭证上传图片
        String return_address = date.has("return_address") ? date.getString("return_address") : "";//退货地址
        long is_can_sendout = date.has("is_can_sendout") ? date.getLong("is_can_sendout") : -2;//是否显示寄货信息
        String invoice_no = date.has("invoice_no") ? date.getString("invoice_no") : "";//运单号
        String express_name = date.has("express_name") ? date.getString("express_name") : "";//退货公司

        // Arguments are positional and most are Strings, so their order must match the
        // RefundDetailBean constructor exactly; a swap would still compile and put values into the
        // wrong fields.
        RefundDetailBean refundDetailBean = new RefundDetailBean(refund_type,state_flag,order_sn,goods_id,goods_image
                ,goods_name,reason_info,goods_num,refund_amount,buyer_message,state_text,seller_message,admin_message,pic_info,return_address,is_can_sendout,invoice_no,express_name);

        return refundDetailBean;
    }
}
