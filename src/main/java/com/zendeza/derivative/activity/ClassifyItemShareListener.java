/*
 * Session check callback that opens AddSubscibeActivity for the activity's current article once
 * the session is confirmed. It does nothing when the check fails.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Bundle;

import app.session.SessionChecker;

class ClassifyItemShareListener implements SessionChecker.SessionCallback {
    final ClassifyItemActivity activity;

    ClassifyItemShareListener(ClassifyItemActivity classifyItemActivity) {
        this.activity = classifyItemActivity;
    }

    @Override
    public void onSuccess() {
        Intent intent = new Intent(this.activity.context, AddSubscibeActivity.class);
        Bundle bundle = new Bundle();
        // Only the article id is passed, under the extra key article_id.
        bundle.putString("article_id", this.activity.articleId);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }

    @Override
    public void onFailure() {
    }
}
