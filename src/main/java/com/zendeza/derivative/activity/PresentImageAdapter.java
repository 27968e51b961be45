/*
 * Adapter for the image strip of one gift entry. It shows one thumbnail for each URI in the given
 * PresentInfo's imgeUri list and loads each one through the balance activity's imageLoader.
 */
package com.zendeza.derivative.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendeza.derivative.R;
import com.zendeza.derivative.info.PresentInfo;

class PresentImageAdapter extends BaseAdapter {

    final BalanceActivity.OrderAdapter adapter;
    private final PresentInfo presentInfo;

    PresentImageAdapter(BalanceActivity.OrderAdapter adapter, PresentInfo presentInfo) {
        super();
        this.adapter = adapter;
        this.presentInfo = presentInfo;
    }

    @Override
    public int getCount() {
        // Unlike the gift list adapter, the count comes from the PresentInfo passed in and not
        // from the activity.
        return presentInfo.imgeUri.size();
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
        // A new g_list_item is inflated on every call and the recycled view arg1 goes unused;
        // getItem and getItemId return null and 0 for every position.
        view = inflater.inflate(R.layout.g_list_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.g_iv_list);
        // The thumbnail address is the fixed 80×80 image-service prefix followed by this entry's
        // path.
        adapter.outer.imageLoader.display(
                imageView,
                "http://img.shop.example/chk.php?width=80&height=80&decode=1&path="
                        + presentInfo.imgeUri.get(arg0));
        return view;
    }

}
