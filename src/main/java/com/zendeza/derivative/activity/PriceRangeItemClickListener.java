/*
 * Runs a search for a preset price range picked from the popup's list. The tapped row's label is
 * read back from its view and turned into minPrice and maxPrice, the goods list is cleared, the
 * loading indicator shown, and a SearchTask started, by category when searchMark is 1 and by
 * keyword otherwise, with no sort order in the keyword case.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zendeza.derivative.R;

/**
 * Price range item click listener.
 */
class PriceRangeItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDetailActivity activity;

    /**
     * Instantiates a new Price range item click listener.
     *
     * @param activity the activity
     */
    PriceRangeItemClickListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The header adapter is told the position minus one, while the label below is read at the
        // raw position.
        activity.screenPopup.headerAdapter.setSelectedPosition(position - 1);
        // 关闭Popwindow
        activity.screenPopup.dismiss();
        // 获取价格值
        int itemPosition;
        itemPosition = position;
        Adapter adapter = parent.getAdapter();
        // getView is asked again for the clicked row, reusing the clicked view, only to reach its
        // label TextView.
        View itemView = adapter.getView(itemPosition,
                view, parent);
        TextView textView = (TextView) itemView.findViewById(R.id.good_price_listview_item_textview_id);
        // A label like "100-500" splits into "100" and "500", used as minimum and maximum in the
        // final branch.
        String[] strPrice = textView.getText().toString().split("-");
        activity.showLoading();
        activity.goodsList.clear();
        if (activity.searchMark == 1) {
            // "全部" clears both bounds and searches with null prices and a mark of 0.
            if ("全部".equals(textView.getText().toString())) {
                activity.maxPrice = null;
                activity.minPrice = null;
                activity.new SearchTask(activity.categoryId, null, activity.pageSize, String.valueOf(activity.pageNo),
                        null, null, 0).start();
            } else if ("9000以上".equals(textView.getText().toString())) {
                activity.maxPrice = null;
                // The open-ended label splits on "以上", so "9000以上" yields "9000" as the minimum
                // with no maximum.
                String[] price = textView.getText().toString().split("以上");
                activity.minPrice = price[0];
                activity.new SearchTask(activity.categoryId, null, activity.pageSize, String.valueOf(activity.pageNo),
                        activity.minPrice, activity.maxPrice, activity.searchMark).start();
            } else {
                activity.minPrice = strPrice[0];
                activity.maxPrice = strPrice[1];
                activity.new SearchTask(activity.categoryId, null, activity.pageSize, String.valueOf(activity.pageNo),
                        activity.minPrice, activity.maxPrice, activity.searchMark).start();
            }
        } else {
            if ("全部".equals(textView.getText().toString())) {
                activity.maxPrice = null;
                activity.minPrice = null;
                // Here the keyword search passes null for the sort order, where the typed-range
                // listener passes sortOrder.
                activity.new SearchTask(activity.searchKey, null, null, activity.pageSize, String.valueOf(activity.pageNo),
                        null, null, 0).start();
            } else if ("9000以上".equals(textView.getText().toString())) {
                activity.maxPrice = null;
                String[] price = textView.getText().toString().split("以上");
                activity.minPrice = price[0];
                activity.new SearchTask(activity.searchKey, null, null, activity.pageSize, String.valueOf(activity.pageNo),
                        activity.minPrice, activity.maxPrice, activity.searchMark).start();
            } else {
                activity.minPrice = strPrice[0];
                activity.maxPrice = strPrice[1];
                activity.new SearchTask(activity.searchKey, null, null, activity.pageSize, String.valueOf(activity.pageNo),
                        activity.minPrice, activity.maxPrice, activity.searchMark).start();
            }
        }
    }
}
