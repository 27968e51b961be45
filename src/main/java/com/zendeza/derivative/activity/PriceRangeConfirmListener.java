/*
 * Applies a price range typed into the filter popup: spaces are stripped from both fields, the
 * current goods list is emptied, and a new SearchTask is started, by category when searchMark is 1
 * and by keyword and sort order otherwise. The popup is dismissed at the end in every branch.
 */
package com.zendeza.derivative.activity;

import android.view.View;

/**
 * Price range confirm listener.
 */
class PriceRangeConfirmListener implements View.OnClickListener {
    final SearchDetailActivity activity;

    /**
     * Instantiates a new Price range confirm listener.
     *
     * @param activity the activity
     */
    PriceRangeConfirmListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // replace(" ", "") removes inner spaces too, so "1 000" is read as 1000.
        activity.minPrice = activity.screenPopup.lowPriceEdit.getText().toString().replace(" ", "");
        activity.maxPrice = activity.screenPopup.highPriceEdit.getText().toString().replace(" ", "");
        activity.goodsList.clear();
        // A range is used only when both fields are non-empty; if either is blank both bounds
        // become null and the search runs with no price limits.
        if (activity.minPrice.length() > 0 && activity.maxPrice.length() > 0) {
            // A reversed range is swapped and written back to the fields, e.g. low 500 and high
            // 100 become 100 and 500, so the popup shows the range that was actually searched.
            if (Integer.parseInt(activity.minPrice) > Integer.parseInt(activity.maxPrice)) {
                String temp;
                temp = activity.minPrice;
                activity.minPrice = activity.maxPrice;
                activity.maxPrice = temp;
                activity.screenPopup.lowPriceEdit.setText(activity.minPrice);
                activity.screenPopup.highPriceEdit.setText(activity.maxPrice);
                activity.showLoading();
                if (activity.searchMark == 1) {
                    // The category search passes searchMark through as its last argument; the
                    // keyword search passes 0.
                    activity.new SearchTask(activity.categoryId, null, activity.pageSize, String.valueOf(activity.pageNo),
                            activity.minPrice, activity.maxPrice, activity.searchMark).start();
                } else {
                    activity.new SearchTask(activity.searchKey, null, activity.sortOrder, activity.pageSize, String.valueOf(activity.pageNo),
                            activity.minPrice, activity.maxPrice, 0).start();
                }
            } else {
                activity.showLoading();
                if (activity.searchMark == 1) {
                    activity.new SearchTask(activity.categoryId, null, activity.pageSize, String.valueOf(activity.pageNo),
                            activity.minPrice, activity.maxPrice, activity.searchMark).start();
                } else {
                    activity.new SearchTask(activity.searchKey, null, activity.sortOrder, activity.pageSize, String.valueOf(activity.pageNo),
                            activity.minPrice, activity.maxPrice, 0).start();
                }
            }
        } else {
            activity.minPrice = null;
            activity.maxPrice = null;
            if (activity.searchMark == 1) {
                activity.new SearchTask(activity.categoryId, null, activity.pageSize, String.valueOf(activity.pageNo),
                        activity.minPrice, activity.maxPrice, activity.searchMark).start();
            } else {
                activity.new SearchTask(activity.searchKey, null, activity.sortOrder, activity.pageSize, String.valueOf(activity.pageNo),
                        activity.minPrice, activity.maxPrice, 0).start();
            }
        }
        activity.screenPopup.dismiss();
    }
}
