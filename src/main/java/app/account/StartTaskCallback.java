package app.account;

import app.session.SessionChecker;

/**
 * After a session check passes, loads the cart on a new LoadCartThread; on failure nothing is
 * loaded.
 */
class StartTaskCallback implements SessionChecker.SessionCallback {

	final CartPage page;

	StartTaskCallback(CartPage cartPage) {
		this.page = cartPage;
	}

	@Override
	public void onSuccess() {
		this.page.new LoadCartThread().start();
	}

	@Override
	public void onFailure() {
	}

}
