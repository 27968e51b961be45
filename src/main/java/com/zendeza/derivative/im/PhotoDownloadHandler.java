/*
 * Receives download results from the chat library's photo view and, on success, stores the
 * downloaded thumbnail uri on the PhotoActivity it was built with.
 */
package com.zendeza.derivative.im;

import android.net.Uri;

import io.rong.imkit.tools.PhotoFragment;

class PhotoDownloadHandler implements PhotoFragment.PhotoDownloadListener {

	PhotoDownloadHandler(PhotoActivity activity) {
		photoActivity = activity;
	}

	@Override
	public void onDownloadError() {

	}

	@Override
	public void onDownloaded(Uri thumb) {
		photoActivity.thumbnailUri = thumb;
	}

	final PhotoActivity photoActivity;
}
