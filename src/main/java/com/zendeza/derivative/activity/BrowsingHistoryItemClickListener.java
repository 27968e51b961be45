/*
 * Opens TransferActivity for a tapped browsing-history row and passes that row's good id, image,
 * name and price as extras.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BrowsingHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final BrowsingHostoryActivity activity;

    BrowsingHistoryItemClickListener(BrowsingHostoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes historyList directly, so the list must line up with the adapter's
        // rows; each good_* map value is passed under a goods_* key.
        Intent intent = new Intent(activity.context,TransferActivity.class);
        intent.putExtra("goods_id",activity.historyList.get(i).get("good_id"));
        intent.putExtra("goods_imageurl",activity.historyList.get(i).get("good_image"));
        intent.putExtra("goods_name",activity.historyList.get(i).get("good_name"));
        intent.putExtra("goods_price",activity.historyList.get(i).get("good_price"));
        activity.startActivity(intent);
    }
}
