/*
 * Shows a list of shop rows from GroundShopBean.ResultRows, each with an image, a name and a
 * digest split over two lines. The constructor chooses the ImageLoader's cache location once;
 * getView reuses the row holder and passes each image URL to that loader.
 */
package com.zendeza.derivative.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.R;
import com.zendeza.derivative.info.GroundShopBean;
import com.zendeza.derivative.toolUtil.TimeUtil;

import java.util.List;

import imageloader.ImageLoader;
import core.ViewInjector;

public class GroundShopAdapter extends BaseAdapter {
    private Context context;
    private List<GroundShopBean.ResultRows> shops;
    private ImageLoader imageLoader;

    public GroundShopAdapter(Context context,List<GroundShopBean.ResultRows> shops){
        this.context = context;
        this.shops = shops;
        // With storage mounted, the loader is given an imgCache folder under the app's external
        // cache dir; otherwise the single-argument constructor is used.
        if (TimeUtil.isSdCardMounted()) {
            String cacheDir = context.getExternalCacheDir().getAbsolutePath() + "/" + "imgCache" + "/";
            imageLoader = new ImageLoader(context, cacheDir);
        } else {
            imageLoader = new ImageLoader(context);
        }
    }
    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroundShopViewHolder holder;
        if (convertView == null){
            holder = new GroundShopViewHolder();
            convertView = View.inflate(context, R.layout.lv_ground_item, null);
            // The holder's fields are never assigned in this class; they are bound from
            // convertView by their @ViewInject ids here, once per new row.
            ViewInjector.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroundShopViewHolder) convertView.getTag();
        }
        // img is appended to the image server path as is; a null img puts the text "null" into the
        // URL.
        String url = "http://img.mall.example/chk.php?path="+ shops.get(position).img;
        imageLoader.display(holder.showImage,url);
        holder.titleView.setText(shops.get(position).name);
        // Example: area_info "A", address "B" and proverbs "C" give "A B" on the first line and
        // "C" on the second.
        String digest = shops.get(position).area_info + " " + shops.get(position).address + "\n" + shops.get(position).proverbs;
        holder.digestView.setText(digest);
        return convertView;
    }

    private class GroundShopViewHolder {
        @ViewInject(R.id.iv_ground_show)
        private ImageView showImage;
        @ViewInject(R.id.tv_ground_title)
        private TextView titleView;
        @ViewInject(R.id.tv_ground_digest)
        private TextView digestView;
    }
}
