/*
 * Loads the type data for one goods item. onCreate reads the goods_id extra and, if it is present
 * and the network is available, starts a worker thread that posts it to the server. The thread
 * stores the raw reply in the response field and signals TransferHandler with what 1 on a non-null
 * reply, or with what 0 and an error text in obj on a null reply or an exception. Without an id or
 * a network the activity finishes at once.
 */
package com.zendeza.derivative.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import app.http.HttpUtil;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TransferActivity extends DerivativeActivity {
    String goodsId;
    private String reservedValueA, reservedValueB, reservedValueC;
    private String defaultFlag = "0";
    /**
     * Written by the worker thread before it sends the what 1 message, so the reply is already set
     * when that message is handled.
     */
    String response = null;
    private Handler handler = new TransferHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);

        loadGoodsType();
    }


    /**
     * 加载商品型号
     */
    private void loadGoodsType() {
        goodsId = getIntent().getStringExtra("goods_id");
        if (!TextUtils.isEmpty(goodsId)) {
            // With no network the screen closes and a toast says so; with no id it closes without
            // a message.
            if (NetworkUtil.isNetworkAvailable((Context) this)) {
                new GoodsTypeThread(goodsId).start();
            } else {
                finish();
                Toast.makeText(this, "无网络连接！", Toast.LENGTH_SHORT).show();
            }
        } else {
            finish();
        }
    }

    /**
     * 加载数据
     */
    private class GoodsTypeThread extends Thread {
        private String goodsId;

        public GoodsTypeThread(String goodsId) {
            this.goodsId = goodsId;
        }

        @Override
        public void run() {
            List<NameValuePair> paramValues = new ArrayList<NameValuePair>();
            StringBuffer buffer = new StringBuffer();
            try {
                // The form carries a single field, id, set to the goods id.
                paramValues.add(new BasicNameValuePair("id", goodsId));
                System.out.println(goodsId);
                buffer.append("http://api.shop.example/").append("goods/goods/tplType.do");
                response = HttpUtil.postForm(buffer.toString(), paramValues);
                LogUtil.logInfo("response", response);
                if (response != null) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = "网络异常！";
                    handler.sendMessage(msg);
                }

            } catch (Exception e) {
                // Any exception, including one from the request, ends in the same what 0 message
                // as a null reply.
                e.getLocalizedMessage();
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = "网络异常！";
                handler.sendMessage(msg);
            }
        }

    }

}
