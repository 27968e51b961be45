package app.account;

import android.view.View;

/**
 * Sends the user to the home fragment's function tab; setHomeFragment must have been called on the
 * page first.
 */
class HomeRetryClickListener implements View.OnClickListener {

	final CartHandler handler;

	HomeRetryClickListener(CartHandler cartHandler) {
		this.handler = cartHandler;
	}

	@Override
	public void onClick(View v) {
		handler. page.getHomeFragment().selectFunctionTab();

	}

}
