/*
 * Grid adapter that draws as many identical star cells as its count string states, for a row of
 * EvaluationListActivity's evaluation list.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendeza.derivative.R;

class EvaluationStarAdapter extends BaseAdapter {

    private final String count;

    EvaluationStarAdapter(EvaluationListActivity.EvaluationAdapter owner, String count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public int getCount() {
        // The string is parsed on each call. "3" yields three cells, while a non-integer such as
        // "4.5" throws NumberFormatException.
        return Integer.parseInt(count);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each cell is a new inflation of the same layout; the ImageView it looks up is left
        // unchanged.
        View view = owner.activity.getLayoutInflater().inflate(
                R.layout.start_eva_xml, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.iv_eva_start);
        return view;
    }

    final EvaluationListActivity.EvaluationAdapter owner;
}
