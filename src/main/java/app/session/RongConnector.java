/*
 * Brings up the chat connection in two steps: fetchToken posts the stored session id on a worker
 * thread and hands the token, or a failure, back through the main looper, and connectWithListener
 * then passes that token to RongIM.connect. A static flag makes the input-provider setup run once
 * per process, while RongImManager.init runs on every successful connect.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendeza.derivative.DerivativeApplication;
import com.zendeza.derivative.im.RongImManager;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.NetworkUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.http.HttpUtil;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Logs the customer-service IM in: fetches the user's IM token from the backend, then connects
 * the IM with it. Listeners are called on the main thread.
 */
public class RongConnector {

	private static final String TAG = "RongConnector";
	/** POST app_sessionid; answers {"flag":1,"token":"..."}, flag -1 when not logged in. */
	private static final String TOKEN_URL = "http://mapi.store.example/user/home/imToken.do";
	/**
	 * Set after the first successful connect so that initInputProviders is not repeated on later
	 * connects.
	 */
	private static boolean inputProvidersSet;

	public interface TokenListener {
		void onToken(String token);

		void onFailure();
	}

	public interface ConnectListener {
		void onSuccess();

		void onFailure();
	}

	public static void fetchToken(final SharedPreferences prefs, Context context, final TokenListener listener) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		// Without a network the failure is still posted rather than called directly, so in both
		// paths the listener runs on the main thread after fetchToken has returned.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onFailure();
				}
			});
			return;
		}
		new Thread() {
			@Override
			public void run() {
				String token = null;
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("app_sessionid", prefs.getString("session_Id", "")));
					JSONObject json = new JSONObject(HttpUtil.postForm(TOKEN_URL, params));
					// Any flag other than 1, a failed request or unparsable JSON leaves token
					// null, which the main-thread step reports as onFailure.
					if (json.getInt("flag") == 1) {
						token = json.getString("token");
					}
				} catch (Exception e) {
					LogUtil.logError(TAG, "token: " + e);
				}
				final String result = token;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// An empty token string is treated the same as no token.
						if (TextUtils.isEmpty(result)) {
							listener.onFailure();
						} else {
							listener.onToken(result);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Connects the IM with the token; on the first connection the app's IM listeners and chat
	 * input extensions are set up.
	 */
	public static void connectWithListener(String token, final Context context,
			final DerivativeApplication application, final ConnectListener listener) {
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				LogUtil.logInfo(TAG, "connected as " + userId);
				// Runs on every successful connect, not only the first one.
				RongImManager.init(context.getApplicationContext(), application);
				if (!inputProvidersSet) {
					inputProvidersSet = true;
					RongImManager.getInstance().initInputProviders();
				}
				listener.onSuccess();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				LogUtil.logError(TAG, "connect: " + errorCode);
				listener.onFailure();
			}

			@Override
			public void onTokenIncorrect() {
				LogUtil.logError(TAG, "connect: token incorrect");
				listener.onFailure();
			}
		});
	}
}
