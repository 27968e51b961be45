package com.zendeza.derivative.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendeza.derivative.activity.HelpDetailActivity;

/**
 * Opens HelpDetailActivity with the title and web URL taken from the clicked view's tag.
 */
class HelpItemClickListener implements View.OnClickListener {
    final HelpCenterAdapter adapter;

    HelpItemClickListener(HelpCenterAdapter helpcenteradapter) {
        this.adapter = helpcenteradapter;
    }
    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(this.adapter.context, HelpDetailActivity.class);
        Bundle bundle = new Bundle();
        // Splits on the first "_" only, so the URL keeps any "_" it contains; a title that contains
        // one is cut there, and a tag with no "_" throws.
        String[] strs = ((String) arg0.getTag()).split("_", 2);
        bundle.putString("titleName", strs[0]);
        bundle.putString("web_url", strs[1]);
        intent.putExtras(bundle);
        this.adapter.context.startActivity(intent);
    }
}
