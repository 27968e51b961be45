package com.zendeza.derivative.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Search item click listener.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    /**
     * Instantiates a new Search item click listener.
     *
     * @param activity the activity
     */
    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the clicked row view is passed on; the position and id are ignored, so the activity
     * must read the keyword from the view itself.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                            long arg3) {
        activity.searchHistoryItem(arg1);
    }
}
