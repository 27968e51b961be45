/*
 * Grid adapter for the images of one evaluation in EvaluationListActivity. Each cell loads its
 * path from imageUrls through the ImageLoader singleton, with a stub while loading, an error image
 * on failure, and memory plus disk caching. A tap opens PicActivity with imageList and the cell's
 * index. imageUrls sets the cell count, while imageList is only forwarded to the click listener.
 */
package com.zendeza.derivative.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.UrlUtil;

import java.util.ArrayList;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

class EvaluationImageAdapter extends BaseAdapter {// 评价展示图片适配器

    /**
     * A raw list forwarded to PicActivity on tap; this adapter never reads it.
     */
    private final ArrayList imageList;
    private final String[] imageUrls;

    EvaluationImageAdapter(EvaluationListActivity.EvaluationAdapter owner,
                           String[] imageUrls, ArrayList imageList) {
        this.owner = owner;
        this.imageUrls = imageUrls;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        // One cell per path string, including empty ones.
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
        // A fresh view is inflated for each cell and convertView is ignored.
        View view = owner.activity.getLayoutInflater().inflate(
                R.layout.gv_eva_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_gv_pic);
        String img_uri = imageUrls[position];
        // Empty or null paths skip loading, so the ImageView stays as inflated, but the cell
        // remains clickable.
        if (!TextUtils.isEmpty(img_uri)) {

            // The options are rebuilt for every cell. RGB_565 stores two bytes per pixel, half of
            // ARGB_8888.
            DisplayOptions imgoptions = new DisplayOptions.DisplayOptionsBuilder()
                    .showImageOnLoading(R.drawable.ic_stub)
                    .showImageOnFail(R.drawable.ic_error)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            // The same address is logged and then loaded.
            LogUtil.logInfo("EvaImg",UrlUtil.stripBackslashes("http://img.store.example/chk.php?path="
                    + img_uri));
            ImageLoader.getInstance().displayImage(
                    UrlUtil.stripBackslashes("http://img.store.example/chk.php?path=" + img_uri),
                    imageView, imgoptions);
        }
        // The index here counts within imageUrls, but PicActivity uses it as the start index into
        // imageList, so the two only match if they list images in the same order.
        imageView
                .setOnClickListener(new EvaluationImageClickListener(this,
                        imageList, position));

        return view;
    }

    final EvaluationListActivity.EvaluationAdapter owner;
}
