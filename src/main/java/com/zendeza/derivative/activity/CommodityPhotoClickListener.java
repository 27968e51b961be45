/*
 * Click handler for one page of CommodityDetialActivity's photo pager. It opens PagerImageActivity
 * on the whole photoUrls list, starting at the page it was built for.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CommodityPhotoClickListener implements android.view.View.OnClickListener {

    private final int position;

    CommodityPhotoClickListener(CommodityDetialActivity.PhotoPagerAdapter owner, int p) {
        this.OWNER = owner;
        this.position = p;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(OWNER.activity.context, PagerImageActivity.class);
        Bundle bundle = new Bundle();
        // The whole list is passed rather than one address, and the index under "position" tells
        // the viewer which entry to show first.
        bundle.putStringArrayList("imageUrl", OWNER.activity.photoUrls);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        OWNER.activity.startActivity(intent);
    }

    final CommodityDetialActivity.PhotoPagerAdapter OWNER;
}
