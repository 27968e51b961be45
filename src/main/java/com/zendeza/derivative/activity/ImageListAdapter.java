/*
 * Fills a list of the balance screen's gift images. Each entry of giftImageUris becomes one row,
 * an ImageView that the activity's imageLoader fills.
 */
package com.zendeza.derivative.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendeza.derivative.R;

class ImageListAdapter extends BaseAdapter {

    final BalanceActivity.OrderAdapter adapter;

    ImageListAdapter(BalanceActivity.OrderAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        // The count is read from giftImageUris on each call, so the view must be notified after
        // that list changes.
        return adapter.outer.giftImageUris.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {

        LayoutInflater inflater = adapter.outer.getLayoutInflater();
        View view = null;
        // A new g_list_item is inflated on every call because the recycled view arg1 is not
        // reused; getItem and getItemId return null and 0 for every position.
        view = inflater.inflate(R.layout.g_list_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.g_iv_list);
        // The thumbnail address is a fixed 80×80 image-service prefix followed by the stored gift
        // path.
        adapter.outer.imageLoader.display(
                imageView,
                "http://img.shop.example/chk.php?width=80&height=80&decode=1&path="
                        + adapter.outer.giftImageUris.get(arg0));
        return view;
    }

}
