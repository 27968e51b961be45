// Stand-in for ShareSDK's Platform: one sign-in/share platform. There is no sign-in or share service here:
// it is never authorised, and every sign-in (showUser) or share ends in the listener's onError, posted to the main thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_WEBPAGE = 4;
	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public boolean isValid() {
		return false;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The flag is ignored here; in ShareSDK, true makes sign-in skip the platform's installed app
	 * and use its web page instead.
	 */
	public void SSOSetting(boolean disableSSO) {
	}

	public void showUser(String account) {
		fail(ACTION_USER_INFOR);
	}

	public void share(ShareParams params) {
		fail(ACTION_SHARE);
	}

	/** Answers later on the main thread, as the service does, so callers' own steps after the call run first. */
	private void fail(final int action) {
		final PlatformActionListener l = listener;
		if (l != null) {
			new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					l.onError(Platform.this, action, new IllegalStateException(name + " is not available: no sign-in or share service"));
				}
			});
		}
	}

	public static class ShareParams {
		private final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}
	}
}
