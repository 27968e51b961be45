/*
 * Lists invited friends from a JSON array, one row per entry with the member name, order state,
 * returned money and money state. getView builds an InviteFriendViewHolder for each new row and
 * calls bindData on every call, which copies the four string fields into the row's text views.
 */
package com.zendeza.derivative.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendeza.derivative.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendAdapter extends BaseAdapter {
    private JSONArray items;
    private LayoutInflater inflater;

    public InviteFriendAdapter(Context context, JSONArray array) {
        this.inflater = LayoutInflater.from(context);
        this.items = array;
    }

    @Override
    public int getCount() {
        return this.items.length();
    }

    @Override
    public Object getItem(int position) {
        // opt returns null for an index outside the array instead of throwing.
        return this.items.opt(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteFriendViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new InviteFriendViewHolder();
            convertView = this.inflater.inflate(R.layout.invite_friend_listview_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.invite_friend_listview_item_name);
            viewHolder.orderDetailView = (TextView) convertView.findViewById(R.id.invite_friend_listview_item_order_detail);
            viewHolder.moneyView = (TextView) convertView.findViewById(R.id.invite_friend_listview_item_money);
            viewHolder.conditionView = (TextView) convertView.findViewById(R.id.invite_friend_listview_item_condition);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InviteFriendViewHolder) convertView.getTag();
        }
        viewHolder.bindData(position);
        return convertView;
    }


    public class InviteFriendViewHolder {
        public TextView nameView;
        public TextView orderDetailView;
        public TextView moneyView;
        public TextView conditionView;

        /**
         * All four keys are read with getString, which throws when a key is missing; the views are
         * set in order, so a missing key leaves that view and the ones after it with their
         * previous text, and the exception is only printed.
         */
        public void bindData(int position) {
            try {
                JSONObject object = InviteFriendAdapter.this.items.getJSONObject(position);
                // Values are shown as the server sends them, with no formatting; a numeric
                // return_money appears in its JSON text form.
                this.nameView.setText(object.getString("member_name"));
                this.orderDetailView.setText(object.getString("order_state"));
                this.moneyView.setText(object.getString("return_money"));
                this.conditionView.setText(object.getString("money_state"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
