// Stand-in for the WeChat Open SDK's API factory (WXAPIFactory.createWXAPI(...).registerApp(...)), which
// the app reaches as wechat.WechatApiFactory. WeChat is not available here: registering always fails.
package wechat;

import android.content.Context;

public class WechatApiFactory {

	/**
	 * The context and appId are both ignored here, whereas WXAPIFactory.createWXAPI binds the API
	 * it returns to them.
	 */
	public static WechatApi createApi(Context context, String appId) {
		return new WechatApi();
	}

	public static class WechatApi {
		public boolean registerApp(String appId) {
			return false;
		}

		/** Stands in for sendReq(PayReq): no WeChat, so nothing is sent and the order stays unpaid. */
		public boolean sendPayReq(String prepayId) {
			return false;
		}
	}
}
