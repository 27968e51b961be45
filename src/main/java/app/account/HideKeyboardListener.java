package app.account;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard on click, provided the activity's window has a decor view with a window
 * token; the context must be an Activity.
 */
class HideKeyboardListener implements View.OnClickListener {

	final CartPage page;

	HideKeyboardListener(CartPage cartPage) {
		this.page = cartPage;
	}

	@Override
	public void onClick(View v) {
		View view = ((Activity) this.page.context).getWindow().peekDecorView();
		if (view != null) {
			IBinder binder = view.getWindowToken();
			if (binder != null) {
				try {
					InputMethodManager manager = (InputMethodManager) ((Activity) this.page. context)
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The token comes from the focused view; any exception, such as when no view
					// has focus, is only logged. Flag 2 is HIDE_NOT_ALWAYS.
					manager.hideSoftInputFromWindow(((Activity) this.page. context).getCurrentFocus().getWindowToken(), 2);
				} catch (Exception e) {
					Log.w("AOS", "==软键盘关闭时出了异常");
				}
			}
		}
	}
}
