/*
 * Opens a category search when a category image is tapped: it fills the adapter's searchIntent and
 * searchExtras with mark 1, the holder's title text and the category id, then starts
 * SearchDetailActivity.
 */
package com.zendeza.derivative.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendeza.derivative.activity.SearchDetailActivity;

class SearchTagClickListener implements View.OnClickListener {
    final CategoryAdapter2.CategoryViewHolder holder;
    private final String categoryId;
    private final CategoryAdapter2 categoryAdapter;

    SearchTagClickListener(CategoryAdapter2 categoryaadapter, CategoryAdapter2.CategoryViewHolder categoryviewholder, String s1) {
        this.categoryAdapter = categoryaadapter;
        this.holder = categoryviewholder;
        this.categoryId = s1;
    }

    @Override
    public void onClick(View arg0) {
        this.categoryAdapter.searchIntent = new Intent(this.categoryAdapter.context, SearchDetailActivity.class);
        this.categoryAdapter.searchExtras = new Bundle();
        this.categoryAdapter.searchExtras.putInt("mark", 1);
        // The title is read at click time, while categoryId was fixed when bindData created this
        // listener.
        this.categoryAdapter.searchExtras.putString("search_key", this.holder.titleView.getText().toString());
        this.categoryAdapter.searchExtras.putString("category_id", this.categoryId);
        this.categoryAdapter.searchIntent.putExtras(this.categoryAdapter.searchExtras);
        this.categoryAdapter.context.startActivity(this.categoryAdapter.searchIntent);
    }
}
