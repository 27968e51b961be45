// Stand-in for ShareSDK's PlatformDb: a platform's stored account; no account is ever signed in here, so all are null.
package cn.sharesdk.framework;

public class PlatformDb {
	PlatformDb() {
	}

	public String getUserId() {
		return null;
	}

	public String getUserName() {
		return null;
	}

	public String getToken() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}
}
