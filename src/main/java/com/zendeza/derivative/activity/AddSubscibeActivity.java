/*
 * Collects a consignee name, mobile number, a province, city and county picked level by level from
 * the server's area tree, a detail address and a message, then validates them in a fixed order and
 * posts them as an activity sign-up or a custom-made subscription. The area pickers cascade: each
 * one queries the area endpoint with the id of the level above as pid (0 for provinces), and the
 * reply goes to AreaQueryCallback along with the TextView to fill. On submit, the session id is
 * read from the app_data_store preferences and the save button is disabled. The form is then
 * posted through the shared core.HttpRequest, and AddSubscribeCallback receives the reply.
 * Separately, a background thread started in onCreate fetches the user's saved address list and
 * reports to the handler.
 */
package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import params.RequestParams;
import app.http.HttpUtil;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.info.UserOrderInfo;
import com.zendeza.derivative.toolUtil.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预定 收货地址新建activity
 */
public class AddSubscibeActivity extends DerivativeActivity implements
        View.OnClickListener {

    @ViewInject(R.id.tv_add_subscribe)
    private TextView titleText;
    @ViewInject(R.id.iv_return)
    private ImageView returnButton;
    @ViewInject(R.id.et_consignee)
    EditText etConsignee;
    @ViewInject(R.id.et_phone)
    EditText etPhone;
    @ViewInject(R.id.tv_province)
    TextView tvProvince;
    @ViewInject(R.id.tv_city)
    TextView tvCity;
    @ViewInject(R.id.tv_counties)
    TextView tvCounties;
    @ViewInject(R.id.et_detail_address)
    EditText etDetailAddress;
    @ViewInject(R.id.et_msg)
    private EditText et_msg;
    @ViewInject(R.id.tv_save_subscribe)
    TextView tvSaveSubscribe;
    //网络请求
    private core.HttpRequest httpRequester;
    /**
     * Receives LoadAddressesThread results on the main thread: what 1 after addressList has been
     * filled, what 0 with a message string in obj.
     */
    private Handler handler = new AddSubscibeHandler(this);
    /**
     * Used as the pid for the county query; the city branch of onClick checks only tvCity's text,
     * not this value.
     */
    int cityId;// 选的市的id
    int provinceId;// 选的省的id
    int areaId;// 地区的id

    /**
     * 加载框
     */
    Dialog dialog;
    private String articleId;//文章ID 个性化定制ID
    /**
     * Only the exact string "1" selects the sign-up endpoint in postAddress; null or any other
     * value posts to the custom-made subscribe endpoint.
     */
    private String mark;//标识 1活动  否则个性化定制

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subscribe_view);
        // Fills the @ViewInject fields; it must run after setContentView and before the listener
        // calls below, which dereference those fields.
        core.ViewInjector.inject(this);

        returnButton.setOnClickListener(this);
        tvSaveSubscribe.setOnClickListener(this);
        tvProvince.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvCounties.setOnClickListener(this);

        // Created before any click can reach loadAreas or postAddress, both of which send through
        // it.
        httpRequester = new core.HttpRequest();
        articleId = getIntent().getStringExtra("article_id");
        mark = getIntent().getStringExtra("mark");
        // The fetch runs on its own thread because run() calls HttpUtil.postForm and waits for the
        // response string.
        LoadAddressesThread loadAddressesThread = new LoadAddressesThread();
        loadAddressesThread.start();
    }

    @Override
    public void onBackPressed() {
        ToastUtil.cancelToast();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                ToastUtil.cancelToast();
                finish();
                break;
            case R.id.tv_province:
                // A new province makes the old city and county meaningless, so both are cleared;
                // pid 0 requests the top-level areas.
                tvCity.setText("");
                tvCounties.setText("");
                loadAreas(0, tvProvince, "省份");
                break;
            case R.id.tv_city:
                // The county belongs to the previous city and is cleared; the city list is
                // requested only once a province name is shown, with provinceId as the parent.
                tvCounties.setText("");
                if (TextUtils.isEmpty(tvProvince.getText().toString())) {
                    ToastUtil.showToast(context, "请选择省份");
                } else {
                    loadAreas(provinceId, tvCity, "城市");
                }
                break;
            case R.id.tv_counties:
                if (TextUtils.isEmpty(tvCity.getText().toString())) {
                    ToastUtil.showToast(context, "请选择城市");
                } else {
                    loadAreas(cityId, tvCounties, "县市");
                }
                break;
            case R.id.tv_save_subscribe:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 请求地区的url
     * areaId:要添加到url后面的地区id或0
     */
    final void loadAreas(int areaId, final TextView textView, final String str) {
        // The parent id is appended as a query value, e.g. areaId 12 sends pid=12 and 0 lists the
        // provinces.
        String url = "http://api.shop.example/common/area/getByPid.do" + "?pid=" + areaId;
        showLoadingDialog();
        // str is the label of the level being chosen and textView the field to fill; both go to
        // AreaQueryCallback with this activity.
        httpRequester.send(request.Request.HttpMethod.GET, url, null,
                new AreaQueryCallback(this, str, textView));
    }

    /**
     * 提交之前验证
     */
    private void submit() {
        // All spaces are removed from name and phone, so "a b c" counts as 3 characters in the 2
        // to 15 length check.
        String consignee = etConsignee.getText().toString()
                .replaceAll(" ", "");// 收货人姓名
        String phone = etPhone.getText().toString()
                .replaceAll(" ", "");// 收货人手机号
        String province = tvProvince.getText().toString();// 省
        String city = tvCity.getText().toString();// 市
        String counties = tvCounties.getText().toString();// 县市
        String detailAddress = etDetailAddress.getText().toString();// 详细地址
        // The message is trimmed but never validated, so an empty string is posted as is.
        String msg= et_msg.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure, each showing one toast: name,
        // name length, phone present, phone format, province, city, county, detail address,
        // address length, then login.
        if (!TextUtils.isEmpty(consignee)) {
            if (consignee.length() < 2 || consignee.length() > 15) {
                ToastUtil.showToast(context, "收件人的名字长度控制在2到15位之内");
            } else {
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(context, "手机号不能为空");
                } else {
                    // Format goes through TimeUtil.isValidMobile, not the private isValidMobile of
                    // this class.
                    if (!TimeUtil.isValidMobile(phone)) {
                        ToastUtil.showToast(context, "手机号格式不正确");
                    } else {
                        if (TextUtils.isEmpty(province)) {
                            ToastUtil.showToast(context, "省份不能为空");
                        } else {
                            if (TextUtils.isEmpty(city)) {
                                ToastUtil.showToast(context, "城市不能为空");
                            } else {
                                if (TextUtils.isEmpty(counties)) {
                                    ToastUtil.showToast(context, "县市不能为空");
                                } else {
                                    if (TextUtils
                                            .isEmpty(detailAddress)) {
                                        ToastUtil.showToast(context,
                                                "详细地址不能为空");
                                    } else {
                                        // detailAddress is not trimmed, so leading or trailing
                                        // spaces count toward the 5 to 60 range.
                                        if (detailAddress.length() < 5
                                                || detailAddress.length() > 60) {
                                            ToastUtil.showToast(
                                                    context,
                                                    "详细地址长度需控制在5到60个字之内");
                                        } else {
                                            // 检查是否已经登录
                                            SharedPreferences prefs = getSharedPreferences(
                                                    "app_data_store", 0);
                                            // An empty string, the default when the key is absent,
                                            // is treated as not logged in.
                                            String sessionId = prefs
                                                    .getString(
                                                            "session_Id",
                                                            "");
                                            if (TextUtils
                                                    .isEmpty(sessionId)) {
                                                ToastUtil.showToast(
                                                        context, "您还未登录");
                                            } else {
                                                showLoadingDialog();
                                                // Disabled before posting so a second tap cannot
                                                // send a duplicate; nothing in this class enables it
                                                // again.
                                                tvSaveSubscribe.setEnabled(false);
                                                // The order is fixed and must match the indices
                                                // postAddress reads, from 0 articleId to 8
                                                // sessionId.
                                                final String[] array = new String[]{
                                                        articleId,
                                                        consignee, phone,
                                                        province, city,
                                                        counties,
                                                        detailAddress,
                                                        msg,
                                                        sessionId
                                                };
                                                postAddress(array);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        } else {
            ToastUtil.showToast(context, "收货人姓名不能为空");
        }
    }

    /**
     * 提交预定信息
     */
    private void postAddress(String[] array) {
        RequestParams params = new RequestParams();
        // Indices follow the array built in submit; madeid carries articleId, which is null if the
        // intent had no article_id extra.
        params.put("madeid", array[0]);
        params.put("name", array[1]);
        params.put("mobile", array[2]);
        params.put("province", array[3]);
        params.put("city", array[4]);
        params.put("area", array[5]);
        params.put("address", array[6]);
        params.put("msg", array[7]);
        params.put("app_sessionid", array[8]);
        String append = "1".equals(mark) ? "article/activitySignUp/addMy.do" : "article/customMadeSubscribe/addMy.do";
        final String url = "http://api.shop.example/" + append;
        httpRequester.send(request.Request.HttpMethod.POST, url, params,
                new AddSubscribeCallback(this));
    }

    /**
     * 验证手机号格式是否合法
     */
    private boolean isValidMobile(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToast(context, "手机号不能为空");
            return false;
        } else {
            // Requires exactly 11 digits: a 1, then 3, 5, 7 or 8, then nine more, e.g. 13812345678
            // passes and 12812345678 fails.
            return phoneNum.matches("[1][3578]\\d{9}");
        }
    }

    /**
     * 加载框
     */
    private void showLoadingDialog() {
        // The dialog is created once and reused, so later calls only show it again.
        if (dialog == null) {
            dialog = LoadingDialogs.createProgressDialog(this, "数据加载中...");
            dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * 区域信息类(地址bean)
     */
    public class LocationBean {
        /**
         * Holds the fields of an area-query reply: flag, message, total count and the list of
         * rows.
         */
        public long flag;
        public String msg;
        public List<Rows> rows;
        public long total;


        /**
         * One area entry; ids and sort values are kept as strings and city_code as an untyped
         * Object.
         */
        public class Rows {
            public String area_region;
            public String area_name;
            public String area_sort;
            public Object city_code;
            public String area_id;
            public String area_parent_id;
            public String area_deep;

        }
    }

    /**
     * 加载地址Thread
     */
    private class LoadAddressesThread extends Thread {

        public LoadAddressesThread() {
        }

        @Override
        public void run() {

            List<NameValuePair> userParams = new ArrayList<NameValuePair>();
            StringBuffer stringBuffer = new StringBuffer();
            try {
                // The session comes from userStore here, not from the preferences that submit
                // reads.
                userParams.add(new BasicNameValuePair("app_sessionid", userStore.getSession()));
                stringBuffer.append("http://api.shop.example/").append("trade/address/myList.do");
                String response = HttpUtil.postForm(stringBuffer.toString(),
                        userParams);
                System.out.println("AddressList" + response);
                // A null response is reported to the handler as a failure with a fixed message.
                if (response != null) {
                    JSONObject json = new JSONObject(response);
                    String flag = json.getString("flag");
                    // flag is read as a string and only "1" counts as success; any other value
                    // forwards the server's msg.
                    if ("1".equals(flag)) {
                        // The list sits one level deeper than the top-level key: rows is an object
                        // that holds a rows array.
                        JSONObject rowJson = json.getJSONObject("rows");
                        JSONArray array = rowJson.getJSONArray("rows");
                        // A fresh list replaces addressList on every successful load and is filled
                        // before the what-1 message is sent.
                        addressList = new ArrayList<UserOrderInfo>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject order = (JSONObject) array.get(i);
                            UserOrderInfo info = new UserOrderInfo();
                            // Each field is required: a missing key makes getString throw, and the
                            // catch below ends the thread without sending any message.
                            info.name = order.getString("true_name");
                            info.phone = order.getString("mob_phone");
                            info.address = order.getString("address");
                            info.area_info = order.getString("area_info");
                            info.addressId = order.getString("address_id");
                            addressList.add(info);
                        }
                        Message msg = Message.obtain();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        String msg = json.getString("msg");
                        Message msg2 = Message.obtain();
                        msg2.obj = msg;
                        msg2.what = 0;
                        handler.sendMessage(msg2);
                    }
                } else {
                    Message msg2 = Message.obtain();
                    msg2.what = 0;
                    msg2.obj = "加载失败！";
                    handler.sendMessage(msg2);
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    }

    /**
     * Written by LoadAddressesThread; it stays null until a load succeeds.
     */
    ArrayList<UserOrderInfo> addressList;

}
