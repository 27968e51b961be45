package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

import com.zendeza.derivative.toolUtil.UrlUtil;

/**
 * Opens a single commodity image in PicActivity, built from the same base address the grid used.
 */
class CommodityImageClickListener implements View.OnClickListener {

    private final String url;

    CommodityImageClickListener(CommodityImageAdapter adapter, String u) {
        this.ADAPTER = adapter;
        this.url = u;
    }

    @Override
    public void onClick(View v) {

        Intent intent =new Intent(ADAPTER.OWNER.activity.activity,PicActivity.class);

        // The URL is rebuilt the same way as in the adapter so the viewer shows the image the cell
        // loaded.
        intent.putExtra("picUri", UrlUtil.stripBackslashes("http://img.store.example/chk.php?path=" + url));
        ADAPTER.OWNER.activity.activity.startActivity(intent);

    }

    final CommodityImageAdapter ADAPTER;
}
