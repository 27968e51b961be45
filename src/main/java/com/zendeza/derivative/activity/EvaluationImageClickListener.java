/*
 * Opens PicActivity on an evaluation image list, passing the list under "picUri" and the tapped
 * index under "position".
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class EvaluationImageClickListener implements View.OnClickListener {

    private final ArrayList imageList;
    private final int position;

    EvaluationImageClickListener(EvaluationImageAdapter adapter, ArrayList list,
                                 int p) {
        this.adapter = adapter;
        this.imageList = list;
        this.position = p;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.owner.activity, PicActivity.class);
        // The raw ArrayList goes into a string-list extra, so it has to hold strings for
        // PicActivity to read it back as one.
        intent.putStringArrayListExtra("picUri", imageList);
        intent.putExtra("position", position);
        adapter.owner.activity.startActivity(intent);
    }

    final EvaluationImageAdapter adapter;
}
