// Stand-in for ShareSDK's OnekeyShare share sheet: there is no share service here, so show() only says sharing is unavailable.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

public class OnekeyShare {
	/**
	 * Kept only: show() reads none of these, so nothing set here reaches any platform.
	 */
	private final HashMap<String, String> values = new HashMap<String, String>();

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		values.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		values.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		values.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		values.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		values.put("url", url);
	}

	public void setSite(String site) {
		values.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		values.put("siteUrl", siteUrl);
	}

	public void show(Context context) {
		Toast.makeText(context, "分享不可用", Toast.LENGTH_SHORT).show();
	}
}
