/*
 * Posts a form with goodsid, nowPage and apage to the goods-evaluation list endpoint and parses
 * the JSON reply. It reports through activity.handler: code 1 with the parsed rows, code 0 with a
 * message string, and -1 on any exception. Each row becomes a list of six strings in a fixed
 * order. It also writes totalCount on the activity from this thread.
 */
package com.zendeza.derivative.activity;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import app.http.HttpUtil;

/**
 * Background thread that fetches one page of evaluations and hands the rows to the UI thread,
 * which appends them to activity.evaluations.
 */
class EvaluationLoadThread extends Thread {
    EvaluationLoadThread(EvaluationListActivity activity, int page,
                         int pageSize) {
        this.activity = activity;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // 追加服务器地址
        StringBuffer stringBuffer = new StringBuffer();
        // Creates the list lazily; only the UI thread adds to it.
        if (activity.evaluations == null) {
            activity.evaluations = new ArrayList<List<String>>();
        }
        try {
            // All values are sent as strings; e.g. page 2 with pageSize 10 sends nowPage=2 and
            // apage=10.
            params.add(new BasicNameValuePair("goodsid", activity.goodsId));
            params.add(new BasicNameValuePair("nowPage", page + ""));
            params.add(new BasicNameValuePair("apage", pageSize + ""));
            stringBuffer.append("http://mapi.store.example/").append(
                    "trade/goodsEvaluate/getListByGoods.do");
            String url = stringBuffer.toString();
            // A null reply from postForm is reported under code 0 with a network-error text rather
            // than -1.
            String response = HttpUtil.postForm(url, params);
            System.out.println("================评价信息==============response"
                    + response);
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws if flag is missing, which lands in the catch and sends -1.
                String flag = jsonObject.getString("flag");
                // Only flag "1" counts as success. Any other value forwards the server's msg under
                // code 0, and a missing msg throws into the -1 path.
                if ("1".equals(flag)) {
                    JSONObject list = jsonObject.getJSONObject("list");
                    // totalCount is assigned here on the worker thread before the rows are posted.
                    activity.totalCount = list.getInt("total");
                    // This local shadows the page field inside this block; the request above
                    // already used the field.
                    List<List<String>> page = new ArrayList<List<String>>();
                    // Without a rows key, an empty list is still sent under code 1.
                    if (list.has("rows")) {
                        JSONArray rows = list.getJSONArray("rows");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject object = rows.getJSONObject(i);
                            List<String> list2 = new ArrayList<String>();
                            String geval_addtime = object
                                    .getString("geval_addtime");
                            String geval_content = object
                                    .getString("geval_content");
                            String memnber_face = object
                                    .getString("memnber_face");
                            String geval_frommembername = object
                                    .getString("geval_frommembername");
                            String geval_image = object.getString("geval_image");
                            String geval_scores = object
                                    .getString("geval_scores");
                            // Stored order is add time, content, member name, image, scores, then
                            // memnber_face, even though memnber_face is read earlier. Any missing
                            // field throws, and the whole page becomes -1.
                            list2.add(geval_addtime);
                            list2.add(geval_content);
                            list2.add(geval_frommembername);
                            list2.add(geval_image);
                            list2.add(geval_scores);
                            list2.add(memnber_face);
                            page.add(list2);
                        }
                    }
                    // Message.obtain takes a message from the shared pool; sendMessage queues it
                    // on the handler's looper.
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = page;
                    activity.handler.sendMessage(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = jsonObject.getString("msg");
                    activity.handler.sendMessage(message);
                }

            } else {
                Message message = Message.obtain();
                message.what = 0;
                message.obj = "网络连接异常！";
                activity.handler.sendMessage(message);
            }
        } catch (Exception e) {
            // The message text is fetched and dropped; only the -1 code reaches the handler.
            e.getLocalizedMessage();
            activity.handler.sendEmptyMessage(-1);
        }
    }

    final EvaluationListActivity activity;
    private final int pageSize;
    private final int page;
}
