/*
 * Drives CustomizationHomeActivity's screen from message codes. Code 1 shows the category grid and
 * starts loading articles for the first category. Code 2 merges a fetched page of articles into
 * selectedArticles, which is reset when page is 1. Code 0 shows the no-data layout with a toast,
 * and -1 shows the no-network view. The article adapter is built once through setupArticleList and
 * only notified on later pages.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

import app.dialog.ToastUtil;

import com.zendeza.derivative.toolUtil.LogUtil;

class CustomizationHomeHandler extends Handler {

    CustomizationHomeHandler(CustomizationHomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.showCategoryGrid();
                // This always queries the first category, so categories must hold at least one
                // entry or get(0) throws. The task arguments are the category id, pageSize and
                // page, all as strings.
                activity.new LoadArticlesTask().execute(new String[] { activity.categories.get(0).get("ac_id"),
                        activity.pageSize, String.valueOf(activity.page) });
                break;
            case 2:
                // Codes 2, 0 and -1 each dismiss the loading dialog first; code 1 leaves it
                // showing while articles load.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.listView.setVisibility(View.VISIBLE);
                activity.noDataLayout.setVisibility(View.GONE);
                activity.noNetworkView.setVisibility(View.GONE);
                // An empty page hides the list even when earlier pages are already held in
                // selectedArticles.
                if (activity.articles.length() == 0) {
                    LogUtil.logInfo("FlashSale", "定制无数据");
                    activity.listView.setVisibility(View.GONE);
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.noDataLayout.setVisibility(View.GONE);
                    if (activity.page == 1) {
                        activity.selectedArticles = new JSONArray();
                    }
                    // New rows are appended by explicit index after the existing ones; e.g. with
                    // 10 kept and 5 new, indexes 10 to 14 are filled. A row that fails
                    // getJSONObject is skipped before length is bumped, so no gap is left.
                    int length = activity.selectedArticles.length();
                    for (int i = 0; i < activity.articles.length(); i++) {
                        try {
                            activity.selectedArticles.put(length++, activity.articles.getJSONObject(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The first page with data builds the adapter; later pages reuse it.
                    if (activity.articleAdapter == null) {
                        activity.setupArticleList();
                    } else {
                        if (activity.isLoadingMore != 1) {
                            // Unless isLoadingMore is 1, the list jumps to the entry just before
                            // the new rows; e.g. 15 held and 5 new selects index 9.
                            activity.listView.setSelection(activity.selectedArticles.length() - 1 - activity.articles.length());
                        }
                        activity.articleAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Codes 0 and -1 both hide the list. Code 0 shows the no-data layout and a toast, and
            // -1 shows only the no-network view.
            case 0:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.listView.setVisibility(View.GONE);
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.noNetworkView.setVisibility(View.GONE);
                ToastUtil.showToast(activity.context, "暂无数据,请稍候再试!");
                break;
            case -1:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.listView.setVisibility(View.GONE);
                activity.noDataLayout.setVisibility(View.GONE);
                activity.noNetworkView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    final CustomizationHomeActivity activity;
}
