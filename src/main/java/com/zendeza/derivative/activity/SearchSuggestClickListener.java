package com.zendeza.derivative.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Search suggest click listener.
 * 设置自动补完关键字点击事件监听器
 */
class SearchSuggestClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    /**
     * Instantiates a new Search suggest click listener.
     *
     * @param activity the activity
     */
    SearchSuggestClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Suggestion rows reuse the history click path, so a tapped suggestion behaves exactly like a
     * tapped history entry.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                            long arg3) {
        activity.searchHistoryItem(arg1);
    }
}
