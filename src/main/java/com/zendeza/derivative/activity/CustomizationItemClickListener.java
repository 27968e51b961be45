/*
 * Opens ClassifyItemActivity for the tapped article, passing its article_id, article_title and
 * web_view_url from the adapter's JSON item as bundle extras.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class CustomizationItemClickListener  implements AdapterView.OnItemClickListener {

    CustomizationItemClickListener(CustomizationHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject articleJson = null;
        String articleId = null;
        String articleTitle = null;
        String webViewUrl = null;
        try {
            // The list position is shifted down by one before reading the adapter, so list
            // position 3 reads adapter item 2.
            articleJson = (JSONObject) activity.articleAdapter.getItem(position - 1);
            articleId = articleJson.getString("article_id");
            articleTitle = articleJson.getString("article_title");
            webViewUrl = articleJson.getString("web_view_url");
        } catch (JSONException e) {
            // If a key is missing, that string and any read after it stay null, and the activity
            // still starts with null for those extras.
            e.printStackTrace();
        }
        Intent intent = new Intent(activity.context, ClassifyItemActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleId);
        bundle.putString("article_title", articleTitle);
        bundle.putString("web_view_url", webViewUrl);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    final CustomizationHomeActivity activity;
}
