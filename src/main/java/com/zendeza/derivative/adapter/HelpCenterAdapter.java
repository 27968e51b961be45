/*
 * Lists help articles from a JSON array by title. Each row's container is tagged with the article
 * title and web_view_url, and its HelpItemClickListener reads that tag to open HelpDetailActivity.
 */
package com.zendeza.derivative.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeza.derivative.R;

import org.json.JSONArray;
import org.json.JSONException;

public class HelpCenterAdapter extends BaseAdapter {
    private JSONArray items;
    private LayoutInflater inflater;
    /**
     * title and url are shared by every getView call; each call overwrites them, and after a
     * failed lookup they still hold the last values read, or null before any success.
     */
    private String title = null;
    private String url = null;
    Context context;

    public HelpCenterAdapter(Context context, JSONArray array) {
        this.inflater = LayoutInflater.from(context);
        this.items = array;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.items.length();
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        try {
            item = this.items.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
            // An index outside the array returns Integer 0 rather than null.
            item = 0;
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelpCenterViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HelpCenterViewHolder();
            convertView = this.inflater.inflate(R.layout.help_center_listview_item, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.help_center_listview_item_textview);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.activity_setting_attention_relativelayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HelpCenterViewHolder) convertView.getTag();
        }
        try {
            // Both keys are required; either one missing throws and skips the tag update.
            title = this.items.getJSONObject(position).getString("article_title");
            url = this.items.getJSONObject(position).getString("web_view_url");
            // Title and url are joined with "_" and split again by the click listener.
            viewHolder.container.setTag(title + "_" + url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        viewHolder.titleView.setText(title);
        // A new listener is attached on every bind; it reads the container's tag at click time, so
        // it uses whatever article was bound last.
        viewHolder.container.setOnClickListener(new HelpItemClickListener(this));
        return convertView;
    }


    public class HelpCenterViewHolder {
        public TextView titleView;
        public RelativeLayout container;
    }
}
