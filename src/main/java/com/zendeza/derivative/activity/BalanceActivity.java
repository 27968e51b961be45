/*
 * Builds an order-confirmation screen: worker threads fetch the address list, the cart summary
 * and, for buy-now orders, the buyer's phone, then one ListView shows an address header, one row
 * per product, a gift row and a totals and invoice footer. initData reads the intent extras and
 * starts the loaders for the flow chosen by isBuyNow. Each cart loader calls parseCartData, which
 * fills the shared fields, joins the most recently created address thread and then posts message 1
 * to handler. Workers report only through Message objects sent to handler or uiHandler. Submitting
 * first saves the invoice title, and SaveInvoiceThread posts 109 once it has an invoiceId.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.info.PresentInfo;
import com.zendeza.derivative.info.ShoppingInfo;
import com.zendeza.derivative.info.UserOrderInfo;
import com.zendeza.derivative.toolUtil.ActivityStack;
import com.zendeza.derivative.toolUtil.NetworkUtil;
import com.zendeza.derivative.toolUtil.UrlUtil;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;
import imageloader.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：订单确认页面
 */
@SuppressLint("NewApi")
public class BalanceActivity extends DerivativeActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ImageView returnButton;              //返回按钮
    private TextView evaluateButton;             //提交订单按钮
    private TextView totalPriceView;             //总金额
    TextView buyNumView;                         //购买商品的数量
    private TextView discountPriceView;          //优惠券金额
    ListView orderListView;                      //订单信息列表
    SharedPreferences prefs;                     //持久化存储类
    DecimalFormat priceFormat;                   //浮点数转换类，用于规范小数位数
    List<ShoppingInfo> goodsList;                //商品列表对象
    String totalMoney;                           //总价值
    ImageLoader imageLoader;
    String selectedAddressId;                    //选中的地址id
    List<UserOrderInfo> addresses;               //地址列表
    private Thread addressThread;                //最近一次加载地址的线程，订单列表显示前等它结束
    Dialog loadingDialog;
    OrderAdapter adapter;                        //适配器
    List<String> giftImageUris;
    boolean hasAddress = false;					 //是否有地址
    String goodsId;								 //立即购买时的商品id
    boolean needRefresh = true;
    private boolean buyNowMode = false;          //立即购买模式
    String cutString = "";						 //立即购买时传入的cutStr
    /**
     * Raw freight string from the server's statistics block, shown with a ¥ prefix in the footer
     * only for physical orders.
     */
    private String freight = "0.00";             //商品的总运费
    /**
     * Raw discount string from statistics; the footer compares it with the literal "0" to choose
     * between two display formats.
     */
    private String discount = "0.00";            //商品的总折扣
    /**
     * "0" means checkout from the cart and "1" means buy now; taken from the is_buy_now extra, so
     * if that extra is absent it is null and initData starts no loader.
     */
    String isBuyNow = "0";
    /**
     * Sent as sel_goods_ids, so the checkout cart request covers only the goods passed in by the
     * caller.
     */
    String selectedGoodsIds = "";
    private String buyerPhone = "";				 //用户手机号
    private String lastGoodsName = "";           //列表中最后一个商品的名称
    /**
     * Written by parseCartData with the goods total and by LoadAddressesThread with the address
     * total.
     */
    private int totalCount = 0;                  //商品的总数量
    private String lastMessage;
    /**
     * Invoice title sent by SaveInvoiceThread; defaults to the personal title, and a value longer
     * than 20 characters stops submission.
     */
    String tempCompanyName = "个人";             //发票抬头
    /**
     * Index into addresses used by the header row; set from the result extra for code 100 and
     * reset to 0 for code 95, so it must stay below addresses.size().
     */
    int addressPosition = 0;
    private List<PresentInfo> presents;
    private boolean pendingFlag = false;
    private List<String> giftGoodsIds;
    /**
     * "0" marks physical goods (address block and freight shown); any other value shows the buyer
     * phone input instead. Overwritten from the server's is_virtual.
     */
    String isVirtual = "0";
    private int unitStep = 1;
    /**
     * Sent as pay_message both when saving the order and to the pay screen.
     */
    String payMessage = "";
    /**
     * Receives codes 0, 1, 71, 73 and 109 from the worker threads in this class.
     */
    private Handler handler = new BalanceHandler(this);
    private String hasBigGoods = "";
    private String bigGoodsTip = "";
    String buyerPhoneInput = "";  //输入的手机号
    /**
     * Quantity string from the num extra in buy-now mode, displayed in the footer's quantity
     * field.
     */
    String buyNum = "0";
    int minNum = 1;
    /**
     * Receives code 99 and code 0 from AddToCartThread.
     */
    protected Handler uiHandler = new BalanceRefreshHandler(this);

    /**
     * Read from the threadFlag extra; onActivityResult reloads with LoadCheckoutCartThread when it
     * is 0 and with LoadCartThread otherwise.
     */
    private int threadFlag = 0;
    private String lastTip = "";
    private String voucher = "";         //选择的优惠券id
    /**
     * Subtracted from totalMoney wherever a payable amount is shown or passed on, so it must
     * always parse as a double.
     */
    private String voucherPrice = "0.00";//优惠券的总额

    /**
     * Activity启动方法
     *
     * @param savedInstanceState 缓存Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        ActivityStack.activities.add(this);
        System.out.println("BalanceActivity.onCreate()");
        initViews();
        initData();
    }

    /**
     * 描述：数据初始化方法
     */
    private void initData() {
        // Pattern "0.00" always prints two decimals, e.g. 100.5 becomes "100.50".
        priceFormat = new DecimalFormat("0.00");
        // The image cache goes under the app's external cache directory only when external storage
        // is mounted; otherwise ImageLoader's own default location is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //判断内存卡状态
            String cacheDir = getExternalCacheDir().getAbsolutePath() + "/imgCache/";
            imageLoader = new ImageLoader(this, cacheDir);
        } else {
            imageLoader = new ImageLoader(this);
        }
        prefs = getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
        // Sets select_status to true in the shared store on every entry to this screen.
        prefs.edit().putBoolean("select_status", true).commit();

        isBuyNow = getIntent().getStringExtra("is_buy_now");
        // buy_goods_num is a boolean extra separate from is_buy_now; it decides whether cutStr,
        // goods_id and num are read and whether the footer shows the quantity row.
        buyNowMode = getIntent().getBooleanExtra("buy_goods_num", false);
        threadFlag = getIntent().getIntExtra("threadFlag", 0);
        if(buyNowMode){
            cutString = getIntent().getStringExtra("cutStr");
            goodsId = getIntent().getStringExtra("goods_id");
            buyNum = getIntent().getStringExtra("num");
        }

        System.out.println(isBuyNow + "is_buy_now=============");
        // The loading dialog is shown before any loader starts.
        loadingDialog = LoadingDialogs.createProgressDialog(this, "订单加载...");
        loadingDialog.show();
        if ("0".equals(isBuyNow)) {
            totalMoney = getIntent().getStringExtra("totalMoney");
            selectedGoodsIds = getIntent().getStringExtra("sel_goods_ids");
            // The address loader is constructed first because its constructor sets addressThread,
            // which the cart loader's parseCartData later joins; creating the cart loader first
            // could leave that join without its target.
            new LoadAddressesThread().start();
            new LoadCheckoutCartThread().start();
        } else if ("1".equals(isBuyNow)) {
            loadAllData();
        }
    }

    /**
     * 描述：加载所有数据
     */
    final void loadAllData() {
        // Buy-now flow: fetches the buyer's mobile number, the addresses and the buy-now cart in
        // parallel, with the address loader again created before the cart loader.
        new LoadUserInfoThread().start();
        new LoadAddressesThread().start();
        new LoadCartThread().start();
    }

    /**
     * 描述：初始化UI组件
     */
    private void initViews() {
        orderListView = (ListView) findViewById(R.id.lv_order_detail);
        orderListView.setOnItemClickListener(this);
        //返回按钮
        returnButton = (ImageView) findViewById(R.id.left_iv_return);
        returnButton.setOnClickListener(this);
        //提交订单按钮
        evaluateButton = (TextView) findViewById(R.id.tv_publish_eva);
        evaluateButton.setOnClickListener(this);

    }
    /*
     * 弹出修改商品数量对话框
     */
    public void showUpdateNumberDialog() {
        // The inflated quantity layout is attached with setView before show; cancel and confirm
        // listeners receive this activity and the dialog so they can act on both.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(context, R.layout.view_update_good_number, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final EditText content = (EditText) view.findViewById(R.id.et_input_good_number);
        // Watches the typed quantity through QuantityWatcher, which is given both this activity
        // and the EditText.
        content.addTextChangedListener(new QuantityWatcher(this, content));
        cancel.setOnClickListener(new DismissDialogListener(this, dialog));
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(new ConfirmOrderListener(this, dialog));
        dialog.setView(view);
        dialog.show();
    }

    /**
     * ListView条目点击事件监听
     *
     * @param parent 适配器View
     * @param view   点击View
     * @param pos    点击条目的位置
     * @param id     点击条目的id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (pos >= 1) {
            goodsList.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 returns a chosen address index in the extras, so data must be non-null;
        // addresses and the matching cart are reloaded so the list is rebuilt with the new
        // address.
        if (resultCode == 100) {
            addressPosition = data.getIntExtra("addressPosition", 0);
            new LoadAddressesThread().start();  //加载地址数据
            if (threadFlag == 0) {
                new LoadCheckoutCartThread().start();//加载收款详情数据
            } else {
                new LoadCartThread().start();
            }
        }
        // Code 87 carries a selected voucher id and amount; redrawing the list recomputes the
        // footer total as totalMoney minus voucherPrice. data and adapter must both be non-null
        // here.
        if(resultCode==87){
            voucher=data.getStringExtra("voucher");//选择的优惠券的id
            voucherPrice=data.getStringExtra("voucher_price");//选择的优惠券的金额

            orderListView.requestLayout();
            adapter.notifyDataSetChanged();
        }
        // Code 92 clears the voucher id but still takes the amount from the extras, so the footer
        // shows whatever amount the caller returns.
        if(resultCode==92){//删除优惠券
            voucher="";
            voucherPrice=data.getStringExtra("voucher_price");
            orderListView.requestLayout();
            adapter.notifyDataSetChanged();
        }
        // Code 95 reloads without reading data and restarts from the first address.
        if(resultCode==95){
            addressPosition=0;
            new LoadAddressesThread().start();  //加载地址数据
            if (threadFlag == 0) {
                new LoadCheckoutCartThread().start();//加载收款详情数据
            } else {
                new LoadCartThread().start();
            }
        }
    }

    /**
     * 控件的点击事件处理
     *
     * @param v 被点击的View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv_return:  //点击返回按钮
                ToastUtil.cancelToast();//删除之前的toast
                // Leaving through the back arrow removes the stored voucher entry before
                // finishing.
                prefs.edit().remove("voucher").commit();
                finish();
                break;
            case R.id.tv_publish_eva:     //提交订单按钮
                // Submission happens only with a network connection; otherwise the click does
                // nothing.
                if(NetworkUtil.isNetworkAvailable((Context) this)){//网络处于可用状态
                    // Titles over 20 characters are rejected with a toast; a valid title starts
                    // SaveInvoiceThread, whose success message 109 carries on the submission.
                    if(tempCompanyName.length()>20){
                        ToastUtil.showToast(this,"公司名称不能超过20个字");
                    }else{
                        new SaveInvoiceThread(tempCompanyName).start();  //保存订单的发票信息
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 描述：检车手机号的格式是否正确
     *
     * @param show 手机号的字符串
     * @return true表示手机号格式正确，false表示手机号格式不正确
     */
    private boolean checkPhone(String show) {
        if (TextUtils.isEmpty(show)) {
            ToastUtil.showToast(context, "手机号不能为空");
            return false;
        } else if (!show.matches("[1][3587]\\d{9}")) {
            ToastUtil.showToast(context, "手机号格式不正确");
            return false;
        } else {
            return true;
        }

    }

    /**
     * 描述：返回键方法重写，在本Activity中，需要将toast去掉,并对是否是立即购买进行判断屏蔽
     */
    @Override
    public void onBackPressed() {
        ToastUtil.cancelToast();
        // return_state is set to "3" for every flow except buy now before the default back
        // handling runs.
        if (!"1".equals(isBuyNow)) {
            prefs.edit().putString("return_state", "3").commit();
        }
        super.onBackPressed();
    }

    /**
     * 描述：钩子方法，用于跳转支付页面
     *
     * @param intent intent信息
     */
    public void startPayActivity(Intent intent) {
        intent.putExtra("is_virtual", isVirtual);
        intent.putExtra("is_buy_now", isBuyNow);
        intent.putExtra("invoice_id", invoiceId);
        intent.putExtra("voucher", voucher);
        intent.putExtra("pay_message", payMessage);
        // The pay screen gets the amount after the voucher, e.g. totalMoney "120.50" and
        // voucherPrice "20.00" give "100.50"; both strings must parse or parseDouble throws.
        intent.putExtra("totalMoney", "" +priceFormat.format(Double.parseDouble(totalMoney) - Double.parseDouble(voucherPrice)));
        intent.putExtra("balance", "balance");
        startActivity(intent);
        // Finishing here keeps this confirmation screen off the back stack once payment starts.
        finish();
    }

    /**
     * 解析订单所有相关数据
     *
     * @param rootAll 数据总Json数据
     * @param data    统计信息Json数据
     * @throws JSONException
     * @throws InterruptedException
     */
    public void parseCartData(JSONObject rootAll, JSONObject data)
            throws JSONException, InterruptedException {
        // Runs on a cart loader thread, so every field set here is written off the UI thread and
        // read later by the adapter after message 1.
        freight = data.getString("freight");
        discount = data.getString("discount");
        // Order-level gifts fill giftImageUris and giftGoodsIds in matching order; the adapter's
        // gift row reads giftImageUris.
        JSONArray giftRows = data.getJSONArray("gift_rows");
        giftImageUris = new ArrayList<String>();
        giftGoodsIds = new ArrayList<String>();
        for (int i = 0; i < giftRows.length(); i++) {
            JSONObject object = (JSONObject) giftRows.get(i);
            String giftImageUri = object.getString("goods_image");
            giftImageUris.add(giftImageUri);
            giftGoodsIds.add(object.getString("goods_id"));
        }
        totalMoney = data.getString("total_money");
        hasBigGoods = data.getString("has_big_goods");

        isVirtual = data.getString("is_virtual");
        // The tip is read only when has_big_goods is "1"; otherwise bigGoodsTip keeps its previous
        // value, which is empty the first time.
        if ("1".equals(hasBigGoods)) {
            bigGoodsTip = data.getString("has_big_goods_tip");

        }

        JSONObject goodsListObj = rootAll.getJSONObject("goods_list");
        JSONArray rows = goodsListObj.getJSONArray("rows");
        totalCount = goodsListObj.getInt("total");
        // presents and goodsList are rebuilt together, one entry per row, so index i in one always
        // matches index i in the other; the adapter indexes both with position - 1.
        presents = new ArrayList<PresentInfo>();
        goodsList = new ArrayList<ShoppingInfo>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject obj = (JSONObject) rows.get(i);
            ShoppingInfo info = new ShoppingInfo();
            info.goodsName = obj.getString("goods_name");
            // After the loop this holds the name of the last row.
            lastGoodsName = obj.getString("goods_name");

            // The ¥ sign is prepended here, so goodsPrice holds display text rather than a number.
            info.goodsPrice = "¥" + obj.getString("goods_price");
            info.goodsNum = obj.getString("goods_num");
            String srcStr = obj.getString("goods_image");
            String imageUri_s = UrlUtil.stripBackslashes(srcStr);
            info.imageUri = imageUri_s;
            info.goodsId = obj.getString("goods_id");
            goodsList.add(info);
            PresentInfo info1 = new PresentInfo();

            JSONObject giftList = obj.getJSONObject("gift_list");
            info1.pressentTotal = giftList.getInt("total");
            info1.imgeUri = new ArrayList<String>();
            info1.goods_idList = new ArrayList<String>();
            JSONArray giftRows3 = giftList.getJSONArray("rows");
            for (int j = 0; j < giftRows3.length(); j++) {
                JSONObject object = (JSONObject) giftRows3.get(j);
                String giftImageUri = object.getString("gift_goodsimage");
                // This local goodsId shadows the field of the same name, which this loop does not
                // change.
                String goodsId = object.getString("gift_goodsid");
                giftImageUri = UrlUtil.stripBackslashes(giftImageUri);
                info1.imgeUri.add(giftImageUri);
                info1.goods_idList.add(goodsId);
            }
            presents.add(info1);
            // Each row adds a 150 ms pause, e.g. four goods delay message 1 by at least 600 ms.
            Thread.sleep(150);
        }
        // Blocks until the most recently created address loader finishes, so addresses has been
        // assigned before the list is built; the join returns whether that load succeeded or not.
        addressThread.join();
        Message message = Message.obtain();
        // Code 1 is sent only when every row parsed; any JSONException propagates to the calling
        // thread's catch block, so no message follows.
        message.what = 1;
        handler.sendMessage(message);
    }


    /**
     * 描述：Toast工具类方法的便捷调用接口，随时就可调用
     *
     * @param msg 显示的提示信息
     */
    public void showToast(String msg) {
        // Shows the message with this activity as the toast context, for callers that have no
        // Context of their own.
        ToastUtil.showToast(BalanceActivity.this, msg);
    }

    /**
     * 描述：保存发票
     *
     */
    private class SaveInvoiceThread extends Thread {
        private String companyName;

        public SaveInvoiceThread(String companyName) {
            this.companyName = companyName;
        }

        /**
         * Saves the invoice title for the session: flag "1" stores the returned id in invoiceId
         * and posts 109, a null response posts 0, and any other flag posts nothing.
         */
        @Override
        public void run() {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            StringBuffer url = new StringBuffer();
            try {
                params.add(new BasicNameValuePair("app_sessionid", prefs.getString("session_Id", null)));
                params.add(new BasicNameValuePair("inv_title", companyName));
                url.append("http://api.shop.example/").append("trade/invoice/saveMy.do");
                String response = HttpUtil.postForm(url.toString(), params);
                System.out.println("=====我的发票信息id=====" + response);
                if (response != null) {
                    JSONObject rootAll = new JSONObject(response);
                    String flag = rootAll.getString("flag");
                    if ("1".equals(flag)) {
                        invoiceId = rootAll.getString("id");
                        Message message = Message.obtain();
                        message.what = 109;
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = Message.obtain();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                // Any exception ends the thread without posting a message.
                e.getLocalizedMessage();
            }
        }
    }

    /**
     * 数据适配器
     **/
    class OrderAdapter extends BaseAdapter {
        final BalanceActivity outer = BalanceActivity.this;
        @Override
        public int getCount() {
            // The list has a header at 0, goods at 1..n, the gift row at n + 1 and the footer at n
            // + 2; with 2 goods that gives 5 rows. goodsList must be set before the adapter is
            // queried.
            return goodsList.size() + 3;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Address shown in the most recently built header row.
         */
        private UserOrderInfo currentAddress = null;

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            View v;
            // Each row is inflated anew and the recycled view is ignored, so every redraw rebinds
            // all listeners and values.
            if (position == 0) {
                v = getLayoutInflater().inflate(R.layout.balance_title_item, null);
                RelativeLayout haveAddress = (RelativeLayout) v.findViewById(R.id.address_have);
                RelativeLayout newAddress = (RelativeLayout) v.findViewById(R.id.address_empty);

                haveAddress.setOnClickListener(new AddressListClickListener(this));
                RelativeLayout buyerPhoneLayout = (RelativeLayout) v.findViewById(R.id.phone_input);
                LinearLayout logisticsLayout = (LinearLayout) v.findViewById(R.id.ll_wuliu);
                final EditText buyerEt = (EditText) v.findViewById(R.id.buyer_phone);
                buyerEt.setText(buyerPhone);
                // Every header redraw resets the phone used for virtual orders to the loaded buyer
                // phone.
                buyerPhoneInput = buyerPhone;
                if ("0".equals(isVirtual)) {
                    logisticsLayout.setClickable(false);
                    buyerPhoneLayout.setVisibility(View.GONE);
                    // Physical goods require addresses to be non-null here, which holds only after
                    // a successful address load.
                    if (addresses.size() != 0) {
                        haveAddress.setVisibility(View.VISIBLE);
                        newAddress.setVisibility(View.GONE);
                        haveAddress.setClickable(true);
                        logisticsLayout.setClickable(true);
                        currentAddress = addresses.get(addressPosition);
                        selectedAddressId = currentAddress.addressId;
                        invoiceId = currentAddress.name;
                        TextView usernameView = (TextView) v.findViewById(R.id.username);
                        TextView phoneView = (TextView) v.findViewById(R.id.phone);
                        TextView addressView = (TextView) v.findViewById(R.id.address);
                        usernameView.setText(currentAddress.name);
                        phoneView.setText(currentAddress.phone);
                        // The area and the street address are joined with two spaces.
                        String address = ""+currentAddress.area_info+"  "+currentAddress.address;
                        addressView.setText(address);
                        hasAddress = true;
                    } else {
                        haveAddress.setVisibility(View.GONE);
                        newAddress.setVisibility(View.VISIBLE);
                        newAddress.setClickable(true);
                        logisticsLayout.setClickable(true);
                        hasAddress = false;
                        newAddress.setOnClickListener(new NewAddressClickListener(this));
                    }
                } else {
                    logisticsLayout.setClickable(true);
                    buyerPhoneLayout.setVisibility(View.VISIBLE);
                    buyerEt.addTextChangedListener(new BuyerPhoneWatcher(this, buyerEt));
                }
                TextView tip = (TextView) v.findViewById(R.id.prompt);
                // The tip view changes only when bigGoodsTip is non-empty.
                if (!"".equals(bigGoodsTip)) {
                    tip.setVisibility(View.VISIBLE);
                    tip.setText(bigGoodsTip);
                }
            } else if (position == goodsList.size() + 1) {
                v = getLayoutInflater().inflate(R.layout.order_present_item, null);
                ImageView giftTextView = (ImageView) v.findViewById(R.id.iv_person);
                GridView gridv = (GridView) v.findViewById(R.id.iv_zeng_content);
                // The gift row hides its label and grid when the order-level gift list is empty.
                if (giftImageUris.size() == 0) {
                    giftTextView.setVisibility(View.GONE);
                    gridv.setVisibility(View.GONE);
                } else {
                    giftTextView.setVisibility(View.VISIBLE);
                    gridv.setVisibility(View.VISIBLE);
                    gridv.setOnTouchListener(new GalleryTouchListener(this));
                    gridv.setAdapter(new ImageListAdapter(this));
                    gridv.setOnItemClickListener(new ImageItemClickListener(this));
                }
            } else if (position == goodsList.size() + 2) {
                v = getLayoutInflater().inflate(R.layout.balance_bottom_title, null);
                // totalPriceView and buyNumView are reassigned on each footer build, so they
                // always refer to the latest footer view.
                totalPriceView = (TextView) v.findViewById(R.id.heji);
                RelativeLayout buyNumLayout = (RelativeLayout) v.findViewById(R.id.rl_buy_num);
                if (buyNowMode) {
                    buyNumLayout.setVisibility(View.VISIBLE);
                } else {
                    buyNumLayout.setVisibility(View.GONE);
                }
                buyNumView = (TextView) v.findViewById(R.id.tv_input_num);
                buyNumView.setText(buyNum);
                buyNumView.setOnClickListener(new RefreshClickListener(this));
                //立即购买商品数量加减
                TextView subtractView = (TextView) v.findViewById(R.id.tv_subtract);
                TextView addView = (TextView) v.findViewById(R.id.tv_add);
                addView.setOnClickListener(new QuantityIncreaseListener(this));
                subtractView.setOnClickListener(new QuantityDecreaseListener(this));
                EditText liuyanEt = (EditText) v.findViewById(R.id.liuyan);
                discountPriceView = (TextView) v.findViewById(R.id.price_id);
                TextView yunfeiTv = (TextView) v.findViewById(R.id.yunfei);
                TextView discountTv = (TextView) v.findViewById(R.id.discount);
                ImageView etSubCompany = (ImageView) v.findViewById(R.id.iv_zeng_content);
                ImageView etSubPerson = (ImageView) v.findViewById(R.id.iv_person);
                EditText choseCompanyName = (EditText) v.findViewById(R.id.company);
                RelativeLayout yunfeiRl = (RelativeLayout) v.findViewById(R.id.sheep_fee);
                // Only the exact string "0" takes the first format; e.g. "0.00" fails this test
                // and is shown as "- 0.00元".
                if ("0".equals(discount)) {
                    discountTv.setText(discount + "元");
                } else {
                    discountTv.setText("- " + discount + "元");
                }
                if ("0".equals(isVirtual)) {
                    yunfeiRl.setVisibility(View.VISIBLE);
                    yunfeiTv.setText("¥" + freight);
                } else {
                    yunfeiRl.setVisibility(View.GONE);
                }
                liuyanEt.addTextChangedListener(new NoteTextWatcher(this, liuyanEt));
                etSubCompany.setOnClickListener(new PersonalCheckListener(this, etSubPerson, etSubCompany, choseCompanyName));
                choseCompanyName.addTextChangedListener(new CompanyNameWatcher(this, choseCompanyName));
                etSubPerson.setOnClickListener(new PersonalSelectListener(this, etSubPerson, etSubCompany, choseCompanyName));
                // The total shown is total_money minus voucherPrice, e.g. 88.00 and 10.00 give
                // "¥78.00元".
                totalPriceView.setText("¥" + priceFormat.format(Double.parseDouble(totalMoney) - Double.parseDouble(voucherPrice)) + "元");
                discountPriceView.setText("-¥" + voucherPrice);
                //添加优惠券点击事件
                RelativeLayout rl_youhuiquan = (RelativeLayout) v.findViewById(R.id.rl_youhuiquan);

                rl_youhuiquan.setOnClickListener(new DiscountCouponClickListener(this));
            } else {
                v = getLayoutInflater().inflate(R.layout.balance_listview_item2, null);
                // Goods rows start at position 1, so position - 1 indexes the parallel goodsList
                // and presents lists.
                ShoppingInfo info = goodsList.get(position - 1);
                PresentInfo presentInfo = presents.get(position - 1);
                TextView goodsName = (TextView) v.findViewById(R.id.shopping_cart_good_name);
                TextView goodsPrice = (TextView) v.findViewById(R.id.good_unit_price);
                TextView goodsNum = (TextView) v.findViewById(R.id.good_number);
                ImageView iv = (ImageView) v.findViewById(R.id.shopping_cart_imageview);
                GridView gridView = (GridView) v.findViewById(R.id.iv_zeng_content);
                goodsName.setText(info.goodsName);
                goodsPrice.setText(info.goodsPrice);
                goodsNum.setText(info.goodsNum);
                // Requests an 82 by 82 image by appending the stored, backslash-stripped image
                // path as the path parameter.
                imageLoader.displayImage(iv, "http://images.shop.example/chk.php?width=82&height=82"
                        + "&decode=1" + "&path=" + info.imageUri);
                RelativeLayout presentItem = (RelativeLayout) v.findViewById(R.id.rl_present_gift);
                // The per-goods gift grid appears only when that goods' gift_list total is
                // non-zero.
                if (presentInfo.pressentTotal == 0) {
                    presentItem.setVisibility(View.GONE);
                } else {
                    presentItem.setVisibility(View.VISIBLE);
                    gridView.setOnTouchListener(new ListTouchListener(this));
                    gridView.setAdapter(new PresentImageAdapter(this, presentInfo));
                    gridView.setOnItemClickListener(new GalleryItemClickListener(this));
                }
            }
            return v;
        }
    }

    /**
     * 立即购买时将商品加入购物车
     **/
    class AddToCartThread extends Thread {
        private String goodsId;
        private String specKey;
        private String num;
        private String sessionId;

        public AddToCartThread(String goodsId, String specKey, String num, String sessionId) {
            this.goodsId = goodsId;
            this.specKey = specKey;
            this.num = num;
            this.sessionId = sessionId;
        }

        /**
         * Posts the goods id, spec key and quantity for buy now: flag "1" sends 99 to uiHandler,
         * any other flag sends 0 with the server's msg, a missing flag sends nothing, and a null
         * response sends 0 with a network error text.
         */
        @Override
        public void run() {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            StringBuffer url = new StringBuffer();
            try {
                params.add(new BasicNameValuePair("goodsid", goodsId));
                params.add(new BasicNameValuePair("spec_key", specKey));
                params.add(new BasicNameValuePair("num", num));
                params.add(new BasicNameValuePair("app_sessionid", sessionId));
                url.append("https://api.shop.example/").append("trade/cartBuyNow/addGoods.do");
                String response = HttpUtil.postForm(url.toString(), params);
                if (response != null) {
                    JSONObject rootObj = new JSONObject(response);
                    if (rootObj.has("flag")) {
                        String flag = rootObj.getString("flag");
                        if ("1".equals(flag)) {

                            Message message = Message.obtain();
                            message.what = 99;
                            uiHandler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 0;
                            String msg = rootObj.getString("msg");
                            message.obj = msg;
                            uiHandler.sendMessage(message);
                        }
                    }
                } else {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = "网络连接异常！";
                    uiHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    }

    /**
     * 用于加载购物车数据
     */
    private class LoadCartThread extends Thread {
        /**
         * Loads the buy-now cart for the session; on flag "1" the parsed statistics and goods go
         * through parseCartData, which ends by posting message 1.
         */
        @Override
        public void run() {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            StringBuffer url = new StringBuffer();
            try {
                params.add(new BasicNameValuePair("app_sessionid", prefs.getString("session_Id", null)));
                url.append("http://api.shop.example/").append("trade/CartBuyNow/myCartList.do");
                String response = HttpUtil.postForm(url.toString(), params);
                if (response != null) {
                    JSONObject rootAll = new JSONObject(response);
                    String flag = rootAll.getString("flag");
                    if ("1".equals(flag)) {
                        JSONObject data = rootAll.getJSONObject("statistics");

                        parseCartData(rootAll, data);
                    } else {
                        // A refusal from the server forwards its msg text with code 0.
                        Message message = Message.obtain();
                        message.what = 0;
                        String msg = rootAll.getString("msg");
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = "网络连接超时";
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    }

    /**
     * 保存订单详情
     *
     */
    class SaveOrderThread extends Thread {
        /**
         * Saves the order: buyer_phone is sent only for virtual orders, flag "1" posts 73 with
         * order_id, any other flag posts 71 with the server's msg, and a null response posts 0.
         */
        @Override
        public void run() {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            StringBuffer url = new StringBuffer();
            try {
                params.add(new BasicNameValuePair("app_sessionid", prefs.getString("session_Id", null)));
                if ("1".equals(isVirtual)) {
                    params.add(new BasicNameValuePair("buyer_phone", buyerPhoneInput));
                }
                params.add(new BasicNameValuePair("is_virtual", isVirtual));
                params.add(new BasicNameValuePair("is_buy_now", isBuyNow));
                // invoiceId must already hold the value SaveInvoiceThread stored on success.
                params.add(new BasicNameValuePair("invoice_id", invoiceId));
                params.add(new BasicNameValuePair("voucher", voucher));
                params.add(new BasicNameValuePair("pay_message", payMessage));
                url.append("http://api.shop.example/").append("trade/order/saveOrder.do");
                String response = HttpUtil.postForm(url.toString(), params);
                System.out.println("=====我的确认订单生成订单号=====" + response);
                if (response != null) {

                    JSONObject rootAll = new JSONObject(response);
                    String flag = rootAll.getString("flag");
                    if ("1".equals(flag)) {
                        Message message = Message.obtain();
                        message.what = 73;
                        message.obj = rootAll.getString("order_id");
                        handler.sendMessage(message);
                    } else {
                        String msg = rootAll.getString("msg");
                        Message message = Message.obtain();
                        message.obj = msg;
                        message.what = 71;
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = "网络请求失败！";
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    }

    /**
     * 加载地址数据，用于显示地址列表实现地址切换以及显示默认地址信息
     */
    private class LoadAddressesThread extends Thread {
        /**
         * Registers itself as addressThread on the creating thread before start, so a later join
         * in parseCartData waits on the most recently created loader.
         */
        LoadAddressesThread() {
            addressThread = this;
        }

        @Override
        public void run() {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            StringBuffer url = new StringBuffer();
            try {
                params.add(new BasicNameValuePair("app_sessionid", prefs.getString("session_Id", "")));
                url.append("http://api.shop.example/").append("trade/address/myList.do");
                String response = HttpUtil.postForm(url.toString(), params);
                if (response != null) {
                    JSONObject rootObj = new JSONObject(response);
                    String flag = rootObj.getString("flag");
                    if ("1".equals(flag)) {
                        JSONObject data = rootObj.getJSONObject("rows");
                        totalCount = data.getInt("total");
                        JSONArray rows = data.getJSONArray("rows");
                        // A new list replaces addresses only on success; on failure the previous
                        // list, or null on first load, stays.
                        addresses = new ArrayList<UserOrderInfo>();
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject obj = (JSONObject) rows.get(i);
                            UserOrderInfo info = new UserOrderInfo();
                            info.name = obj.getString("true_name");
                            info.phone = obj.getString("mob_phone");
                            info.address = obj.getString("address");
                            info.area_info=obj.getString("area_info");
                            info.addressId = obj.getString("address_id");
                            addresses.add(info);

                        }
                    } else {
                        String msg = rootObj.getString("msg");
                        Message message = Message.obtain();
                        message.obj = msg;
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = Message.obtain();
                    message.obj = "网络请求失败！";
                    message.what = 0;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }

    }


    /**
     * Holds the invoice id returned by SaveInvoiceThread; it is sent to the server as invoice_id
     * and passed to the pay screen.
     */
    String invoiceId;

    /**
     * 描述：获取订单收款详单数据，
     * 一起处理了订单和购物车信息数据
     */
    private class LoadCheckoutCartThread extends Thread {
        /**
         * Loads the normal cart limited to selectedGoodsIds and hands the result to parseCartData;
         * failures post code 0 with the server's msg or a timeout text.
         */
        @Override
        public void run() {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            StringBuffer url = new StringBuffer();
            try {
                params.add(new BasicNameValuePair("app_sessionid", prefs.getString("session_Id", null)));
                params.add(new BasicNameValuePair("sel_goods_ids", selectedGoodsIds));
                url.append("https://api.shop.example/").append("trade/cart/myCartList.do");
                String response = HttpUtil.postForm(url.toString(), params);
                System.out.println("=====我的订单确认页面购物信息response我的购物车=====" + response);
                if (response != null) {
                    JSONObject rootObj = new JSONObject(response);
                    String flag = rootObj.getString("flag");
                    if ("1".equals(flag)) {
                        JSONObject data = rootObj.getJSONObject("statistics");
                        parseCartData(rootObj, data);
                    } else {
                        Message message = Message.obtain();
                        message.what = 0;
                        String msg = rootObj.getString("msg");
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = "网络连接超时";
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    }

    /**
     * 描述：加载购买会者的信息
     */
    private class LoadUserInfoThread extends Thread {
        /**
         * Fetches the user's profile; buyerPhone changes only when flag is "1" and member_mobile
         * is present, and a non-"1" flag posts nothing.
         */
        @Override
        public void run() {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            StringBuffer url = new StringBuffer();
            try {
                params.add(new BasicNameValuePair("app_sessionid", prefs.getString("session_Id", "")));
                url.append("https://api.shop.example/").append("user/home/baseinfo.do");
                String response = HttpUtil.postForm(url.toString(), params);
                if (response != null) {
                    JSONObject rootObj = new JSONObject(response);
                    String flag = rootObj.getString("flag");
                    if ("1".equals(flag)) {
                        JSONObject obj = rootObj.getJSONObject("user");
                        if (obj.has("member_mobile")) {
                            buyerPhone = obj.getString("member_mobile");
                        }
                    }
                } else {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = "网络请求失败！";
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    }
}
