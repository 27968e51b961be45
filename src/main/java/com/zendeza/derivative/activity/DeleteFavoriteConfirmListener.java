/*
 * Confirm button handler for deleting a favorite. It shows the loading dialog, starts a
 * DeleteCollectTask with the fav id and the row position as strings (position 3 becomes "3"), then
 * closes the dialog.
 */
package com.zendeza.derivative.activity;

import android.content.DialogInterface;

class DeleteFavoriteConfirmListener implements DialogInterface.OnClickListener {
	final UserCollectActivity activity;
	private final String favId;
	private final int position;

	DeleteFavoriteConfirmListener(UserCollectActivity activity, String favId,
			int position) {
		this.activity = activity;
		this.favId = favId;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showLoadingDialog();
		activity.new DeleteCollectTask().execute(favId, String.valueOf(position));
		dialog.dismiss();
	}
}
