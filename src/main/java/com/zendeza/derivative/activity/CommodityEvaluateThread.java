/*
 * Worker thread that loads one page of the goods' evaluations and stores them on the activity for
 * CommodityDetailActionHandler to render. It posts the goods id, page number and page size. It
 * reads list.total into evaluationCount, rebuilds evaluationList from list.rows, and then sends
 * code 9 to evaluationHandler. A missing reply or any exception sends code 0 with a load-failure
 * text to detailResultHandler. If the page guard fails, it sends a timeout text to
 * evaluationHandler.
 */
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
    /**
     * The page index and page size are sent as nowPage and apage. They are fixed at construction,
     * so each page needs a new thread.
     */
    private final int nowPage;
    private final int pageSize;

    CommodityEvaluateThread(CommodityDetialActivity commodityDetialActivity, int nowPage, int pageSize) {
        this.activity = commodityDetialActivity;
        this.nowPage = nowPage;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        List params = new ArrayList();
        StringBuffer urlBuffer = new StringBuffer();
        // The request runs only when totalPage is at most evaluationCount plus one. For example,
        // totalPage 3 with evaluationCount 2 passes (3 <= 3), and with evaluationCount 1 it does
        // not.
        if (this.activity.totalPage <= this.activity.evaluationCount + 1) {
            try {
                params.add(new BasicNameValuePair("goodsid", this.activity.goodsId));
                params.add(new BasicNameValuePair("nowPage", String.valueOf(this.nowPage)));
                params.add(new BasicNameValuePair("apage", String.valueOf(this.pageSize)));
                urlBuffer.append("http://mapi.store.example/").append("trade/goodsEvaluate/getListByGoods.do");
                String response = HttpUtil.postForm(urlBuffer.toString(), params);
                System.out.println("================评价信息==============response" + response);
                if (response != null) {
                    JSONObject list = new JSONObject(response).getJSONObject("list");
                    // The fields are written from this worker thread: the count first, then a
                    // fresh list filled row by row. A parse error partway through therefore leaves
                    // the new count with a partly filled list.
                    this.activity.evaluationCount = list.getInt("total");
                    JSONArray rows = list.getJSONArray("rows");
                    this.activity.evaluationList = new ArrayList();
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        List evaluation = new ArrayList();
                        String addTime = row.getString("geval_addtime");
                        String face = row.getString("memnber_face");
                        String content = row.getString("geval_content");
                        String memberName = row.getString("geval_frommembername");
                        String image = row.getString("geval_image");
                        // The entry order is fixed as add time, content, member name, image, face,
                        // because the handler reads entries by these indexes.
                        evaluation.add(addTime);
                        evaluation.add(content);
                        evaluation.add(memberName);
                        evaluation.add(image);
                        evaluation.add(face);
                        this.activity.evaluationList.add(evaluation);
                    }
                    Message msg = Message.obtain();
                    msg.what = 9;
                    this.activity.evaluationHandler.sendMessage(msg);
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = "加载数据失败！";
                // Failures go to detailResultHandler, while success and a failed guard go to
                // evaluationHandler.
                this.activity.detailResultHandler.sendMessage(msg);
            } catch (Exception e) {
                e.getLocalizedMessage();
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = "加载数据失败！";
                this.activity.detailResultHandler.sendMessage(msg);
            }
        } else {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = "网络链接超时，请检查网络！";
            this.activity.evaluationHandler.sendMessage(msg);
        }
    }
}
