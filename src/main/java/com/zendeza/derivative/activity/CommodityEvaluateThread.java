package com.zendeza.derivative.activity;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import app.http.HttpUtil;

class CommodityEvaluateThread extends Thread {
    final CommodityDetialActivity activity;
    private final int nowPage;
    private final int pageSize;

    CommodityEvaluateThread(CommodityDetialActivity commodityDetialActivity, int i, int i2) {
        this.activity = commodityDetialActivity;
        this.nowPage = i;
        this.pageSize = i2;
    }

    @Override
    public void run() {
        List arrayList = new ArrayList();
        StringBuffer stringBuffer = new StringBuffer();
        if (this.activity.totalPage <= this.activity.evaluationCount + 1) {
            try {
                arrayList.add(new BasicNameValuePair("goodsid", this.activity.goodsId));
                arrayList.add(new BasicNameValuePair("nowPage", new StringBuilder(String.valueOf(this.nowPage)).toString()));
                arrayList.add(new BasicNameValuePair("apage", new StringBuilder(String.valueOf(this.pageSize)).toString()));
                stringBuffer.append("http://mapi.store.example/").append("trade/goodsEvaluate/getListByGoods.do");
                String postForm = HttpUtil.postForm(stringBuffer.toString(), arrayList);
                System.out.println("================评价信息==============response" + postForm);
                if (postForm != null) {
                    JSONObject jSONObject = new JSONObject(postForm).getJSONObject("list");
                    this.activity.evaluationCount = jSONObject.getInt("total");
                    JSONArray jSONArray = jSONObject.getJSONArray("rows");
                    this.activity.evaluationList = new ArrayList();
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                        List arrayList2 = new ArrayList();
                        String string = jSONObject2.getString("geval_addtime");
                        String string2 = jSONObject2.getString("memnber_face");
                        String string3 = jSONObject2.getString("geval_content");
                        String string4 = jSONObject2.getString("geval_frommembername");
                        String string5 = jSONObject2.getString("geval_image");
                        arrayList2.add(string);
                        arrayList2.add(string3);
                        arrayList2.add(string4);
                        arrayList2.add(string5);
                        arrayList2.add(string2);
                        this.activity.evaluationList.add(arrayList2);
                    }
                    Message obtain = Message.obtain();
                    obtain.what = 9;
                    this.activity.evaluationHandler.sendMessage(obtain);
                    return;
                }
                Message obtain = Message.obtain();
                obtain.what = 0;
                obtain.obj = "加载数据失败！";
                this.activity.detailResultHandler.sendMessage(obtain);
            } catch (Exception e) {
                e.getLocalizedMessage();
                Message obtain3 = Message.obtain();
                obtain3.what = 0;
                obtain3.obj = "加载数据失败！";
                this.activity.detailResultHandler.sendMessage(obtain3);
            }
        } else {
            Message obtain2 = Message.obtain();
            obtain2.what = 0;
            obtain2.obj = "网络链接超时，请检查网络！";
            this.activity.evaluationHandler.sendMessage(obtain2);
        }
    }
}
