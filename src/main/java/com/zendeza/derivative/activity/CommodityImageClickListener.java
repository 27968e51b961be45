package com.zendeza.derivative.activity;

import java.util.ArrayList;
import java.util.Arrays;

import android.content.Intent;
import android.view.View;

/**
 * Opens the tapped commodity image in PicActivity.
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

        // PicActivity reads the comma-separated paths from entry 3 of an evaluation row and builds
        // the address itself; this row holds the tapped image only.
        intent.putStringArrayListExtra("picUri", new ArrayList<String>(Arrays.asList("", "", "", url)));
        intent.putExtra("position", 0);
        ADAPTER.OWNER.activity.activity.startActivity(intent);

    }

    final CommodityImageAdapter ADAPTER;
}
