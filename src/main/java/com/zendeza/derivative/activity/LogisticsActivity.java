/*
 * Shows the logistics details of one order: ViewInjector fills the views from their @ViewInject
 * annotations, then a GET for the order's logistics data is sent and its reply handled by
 * LogisticsCallback. The back arrow and the back key both lead out through their own handlers.
 */
package com.zendeza.derivative.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;

import app.dialog.ToastUtil;
import request.Request;
import core.HttpRequest;
import core.ViewInjector;

public class LogisticsActivity extends DerivativeActivity {

    @ViewInject(R.id.iv_return)
    private ImageView returnIcon;
    @ViewInject(R.id.tv_express_no)
    TextView expressNoView;
    @ViewInject(R.id.tv_express_name)
    TextView expressNameView;
    @ViewInject(R.id.lv_express_info)
    ListView expressInfoList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        // The annotated fields are filled by this call and are null before it, so it must follow
        // setContentView and come before any use.
        ViewInjector.inject(this);
        //不用再写findviewbyid
        returnIcon.setOnClickListener(new LogisticsCloseListener(this));
        loadLogistics();
    }

    private void loadLogistics(){

        String orderId = this.getIntent().getStringExtra("orderId");
        String tradeId = this.getIntent().getStringExtra("recId");

        HttpRequest httpRequest = new HttpRequest();//加载物流信息
        httpRequest.setCacheExpiry(0L);

        SharedPreferences configPreferences = getSharedPreferences("app_data_store",0);
        // The session id is read from app_data_store under "session_Id", empty when absent.
        String session_id = configPreferences.getString("session_Id","");
        String url ;//订单物流信息

        // rec_id is added only when the intent carries a non-empty recId; otherwise only the order
        // id is sent.
        if(!TextUtils.isEmpty(tradeId)){
            url = "https://api.store.example/trade/order/logisticsMsg.do?app_sessionid="+session_id+"&id="+orderId+"&rec_id="+tradeId;
        }else{
            url = "https://api.store.example/trade/order/logisticsMsg.do?app_sessionid="+session_id+"&id="+orderId;
        }

        httpRequest.send(Request.HttpMethod.GET, url,
                new LogisticsCallback(LogisticsActivity.this));
    }

    @Override
    public void onBackPressed() {
        // The toast is cancelled before leaving so it does not outlive the screen.
        ToastUtil.cancelToast();
        super.onBackPressed();
    }

}
