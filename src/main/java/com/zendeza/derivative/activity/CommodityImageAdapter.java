/*
 * Grid adapter that shows one image per entry of a path array for an evaluation row in
 * CommodityDetialActivity. Each cell is loaded through the owning activity's imageLoader, and a
 * tap hands that cell's path to CommodityImageClickListener.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.UrlUtil;

class CommodityImageAdapter extends BaseAdapter {

    private final String[] imageUrls;

    CommodityImageAdapter(CommodityDetialActivity.EvaluationAdapter owner, String[] urls) {
        OWNER = owner;
        this.imageUrls = urls;
    }

    @Override
    public int getCount() {
        // One cell per array entry.
        return imageUrls.length;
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
        // A fresh view is inflated on every call and convertView is ignored, so no cell is
        // recycled.
        View view = OWNER.activity.getLayoutInflater().inflate(R.layout.gv_eva_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_gv_pic);
        String img_uri = imageUrls[position];

        // The path is appended to a fixed image endpoint, and the whole address goes through
        // UrlUtil.stripBackslashes before loading.
        OWNER.activity.imageLoader.displayImage(imageView, UrlUtil
                        .stripBackslashes("http://img.store.example/chk.php?path=" + img_uri));

        // The listener gets the raw path, not the built address.
        imageView.setOnClickListener(new CommodityImageClickListener(this, img_uri));

        return view;
    }

    final CommodityDetialActivity.EvaluationAdapter OWNER;
}
