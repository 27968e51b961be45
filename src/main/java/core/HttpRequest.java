/*
 * Runs each send on a new thread and posts every callback through a main-looper Handler, so
 * callbacks arrive in the order posted. A fresh GET hit in the shared static cache is answered
 * without a network call. Otherwise the request runs on a new client, and a successful GET body is
 * stored with its expiry time. The client's connection manager is shut down in every case once a
 * request has been made.
 */
package core;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import callback.HttpCallback;
import params.RequestParams;
import request.Request.HttpMethod;
import response.HttpResponse2;

/**
 * Sends a GET or POST on a background thread and reports to the callback on the main thread:
 * onStart, onLoading, then onSuccess with the body in result, or onFailure. A GET body is kept
 * for the cache expiry (60 s unless set) and answered again for the same url; 0 turns that off.
 */
public class HttpRequest {

	/**
	 * Shared by all instances and keyed by url alone; each value holds the expiry time in ms, then
	 * the body string.
	 */
	private static final Map<String, Object[]> GET_CACHE = new ConcurrentHashMap<String, Object[]>();

	private final int timeout;

	/**
	 * In ms; 0 or less neither reads nor writes the cache.
	 */
	private long cacheExpiry = 60 * 1000;

	public HttpRequest() {
		this(0);
	}

	/** @param timeout connect and read timeout in ms; 0 keeps the client's default */
	public HttpRequest(int timeout) {
		this.timeout = timeout;
	}

	public void setCacheExpiry(long expiry) {
		cacheExpiry = expiry;
	}

	public <T> void send(HttpMethod method, String url, HttpCallback<T> callback) {
		send(method, url, null, callback);
	}

	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final HttpCallback<T> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		// Read once per send, so changing the expiry later does not affect requests already sent.
		final long expiry = cacheExpiry;
		// onStart is posted before the thread starts, so it always comes before the other
		// callbacks of this send.
		main.post(() -> callback.onStart());
		new Thread(() -> {
			Object[] cached = method == HttpMethod.GET && expiry > 0 ? GET_CACHE.get(url) : null;
			// An entry stored at time t with the 60 000 ms default answers until t + 60 000; after
			// that the url is fetched again and the entry is overwritten. A cache hit posts no
			// onLoading.
			if (cached != null && (Long) cached[0] > System.currentTimeMillis()) {
				deliver(main, callback, (String) cached[1]);
				return;
			}
			DefaultHttpClient client = HttpsScheme.on(new DefaultHttpClient());
			try {
				// Both the connect and the read timeout are set only for a positive value.
				if (timeout > 0) {
					HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
					HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
				}
				HttpUriRequest request;
				long sent = 0;
				if (method == HttpMethod.POST) {
					HttpPost post = new HttpPost(url);
					if (params != null) {
						HttpEntity entity = params.getEntity();
						post.setEntity(entity);
						// Remembered only to report upload progress; an entry that cannot tell its
						// length gives no report.
						sent = entity.getContentLength();
					}
					request = post;
				} else {
					request = new HttpGet(url);
				}
				HttpResponse response = client.execute(request);
				if (sent > 0) {
					final long total = sent;
					// Reported once, as fully sent, after the response arrives.
					main.post(() -> callback.onLoading(total, total, true));
				}
				byte[] bytes = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
				int status = response.getStatusLine().getStatusCode();
				// Any status of 300 or more counts as a failure. The body has already been read,
				// but it is not delivered or cached.
				if (status >= 300) {
					final String reason = response.getStatusLine().getReasonPhrase();
					main.post(() -> callback.onFailure(new HttpException(status, reason), reason));
					return;
				}
				main.post(() -> callback.onLoading(bytes.length, bytes.length, false));
				// The body is always decoded as UTF-8, whatever the response declares.
				String body = new String(bytes, "UTF-8");
				if (method == HttpMethod.GET && expiry > 0) {
					GET_CACHE.put(url, new Object[] { System.currentTimeMillis() + expiry, body });
				}
				deliver(main, callback, body);
			} catch (final Exception e) {
				// Any exception from building, sending or reading ends in one onFailure, with the
				// exception's message as the text.
				main.post(() -> callback.onFailure(new HttpException(e), e.getMessage()));
			} finally {
				client.getConnectionManager().shutdown();
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	private static <T> void deliver(Handler main, final HttpCallback<T> callback, String body) {
		final HttpResponse2<T> response = new HttpResponse2<T>();
		// The body string is placed in result unchecked, so callers must use String as T or they
		// will get a ClassCastException when reading it.
		response.result = (T) body;
		main.post(() -> callback.onSuccess(response));
	}
}
