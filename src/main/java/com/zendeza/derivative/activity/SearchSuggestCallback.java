/*
 * Shows keyword suggestions returned by the server: a reply that is JSON with both "flag" and
 * "list" keys is parsed with Gson, and a non-empty list becomes a suggestion adapter on
 * associateListView, which takes the place of the search history view on screen.
 */
package com.zendeza.derivative.activity;

import android.view.View;

import callback.HttpCallback;
import response.HttpResponse2;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.SuggestKWBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search suggest callback.
 */
class SearchSuggestCallback extends HttpCallback<String> {
    final SearchActivity activity;

    /**
     * Instantiates a new Search suggest callback.
     *
     * @param activity the activity
     */
    SearchSuggestCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse2<String> data) {
        try {
            String result = data.result;
            JSONObject json = new JSONObject(result);
            // A body missing either key, or an empty list, leaves the screen as it was.
            if (json.has("flag") && json.has("list")) {
                Gson gson = new Gson();
                SuggestKWBean suggestKWBean = gson.fromJson(result, SuggestKWBean.class);
                if (suggestKWBean.list.size() > 0) {
                    String[] keywords = (String[]) suggestKWBean.list.toArray(new String[suggestKWBean.list.size()]);
                    SearchActivity.SearchHistoryAdapter ahAdapter = activity.new SearchHistoryAdapter(keywords, true);
                    activity.associateListView.setAdapter(ahAdapter);
                    activity.historyLayout.setVisibility(View.GONE);
                    activity.associateListView.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged and no suggestion is shown.
            e.printStackTrace();
        }
    }

    /**
     * A failed request is ignored, so the history view stays in place.
     */
    @Override
    public void onFailure(HttpException t, String strMsg) {

    }
}
