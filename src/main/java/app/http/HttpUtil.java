/*
 * Sends GET and POST requests with AndroidHttpClient and returns the response body as a UTF-8
 * string. Each call creates its own client and closes it in finally. Only status 200 with a body
 * gives content, and other statuses give null. The two GET methods rethrow any exception, while
 * the three post methods catch every Throwable and return null, so for them null means either a
 * failure or a non-200 reply.
 */
package app.http;

import android.net.http.AndroidHttpClient;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	public static final String HTTP_TAG = "com.zendeza.derivative.httpUtil";

	/**
	 * send a http get request
	 */
	public static String get(String url) throws Exception {
		String content = null;

		// A new client per call, sending the user agent "ShopClient, Android".
		AndroidHttpClient client = AndroidHttpClient.newInstance("ShopClient, Android");

		try {
			// Connection timeout in milliseconds: 10 * 1000 gives ten seconds to set up the
			// connection; it does not bound reading the response.
			client.getParams().setParameter("http.connection.timeout", 10 * 1000);
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);

			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					byte[] resultBytes = EntityUtils.toByteArray(entity);
					if (resultBytes != null) {
						// The body is decoded as UTF-8 whatever charset the response declares.
						content = new String(resultBytes, HTTP.UTF_8);
					}
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (client != null) {
				client.close();
			}
		}

		return content;
	}

	public static String getWithSession(String url, String session) throws Exception {
		String content = null;

		AndroidHttpClient client = AndroidHttpClient.newInstance("ShopClient, Android");
		try {
			HttpGet request = new HttpGet(url);
			// The session value goes in a request header named "session"; unlike get, no
			// connection timeout is set here.
			request.setHeader("session",session);
			HttpResponse response = client.execute(request);

			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					byte[] resultBytes = EntityUtils.toByteArray(entity);
					if (resultBytes != null) {
						content = new String(resultBytes, HTTP.UTF_8);
					}
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (client != null)
				client.close();
		}

		return content;
	}


	public static String postWithCookie(String url,String cookie){
		String content = null;
		AndroidHttpClient client = AndroidHttpClient.newInstance("ShopClient, Android");

		try {
			try {
				client.getParams().setParameter("http.connection.timeout", 10 * 1000);
				HttpPost request = new HttpPost(url);
				// The cookie string is sent as given in the Cookie header, and the POST carries no
				// body.
				request.addHeader("Cookie",cookie);
				HttpResponse response = client.execute(request);

				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						byte[] resultBytes = EntityUtils.toByteArray(entity);
						if (resultBytes != null) {
							content = new String(resultBytes, HTTP.UTF_8);
						}
					}
				}
			} catch (Exception e) {
				// Rethrown only to reach the outer Throwable handler, which turns it into a null
				// result.
				throw e;
			}
		} catch (Throwable t) {
			// any failure yields null
			content = null;
		} finally {
			if (client != null) {
				client.close();
			}
		}

		return content;
	}

	public static String postFormEncoded(String url, List<NameValuePair> params,
										 String entityEncoding) {
		String content = null;

		AndroidHttpClient client = AndroidHttpClient.newInstance("ShopClient, Android");

		try {
			try {
				client.getParams().setParameter("http.connection.timeout", 10 * 1000);
				HttpPost request = new HttpPost(url);
				// The params are sent form-url-encoded in UTF-8.
				request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse response = client.execute(request);

				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						byte[] resultBytes = EntityUtils.toByteArray(entity);
						if (resultBytes != null) {
							content = new String(resultBytes, HTTP.UTF_8);
						}
					}
				}
			} catch (Exception e) {
				throw e;
			}
		} catch (Throwable t) {
			// any failure yields null
			content = null;
		} finally {
			if (client != null) {
				client.close();

			}

		}

		return content;
	}

	/**
	 * send a post request as a form
	 *
	 * @param url
	 *            post end-point url
	 * @param params
	 *            request
	 */
	public static String postForm(String url, List<NameValuePair> params) {
		String content = null;

		AndroidHttpClient client = AndroidHttpClient.newInstance("ShopClient, Android");

		try {
			try {
				client.getParams().setParameter("http.connection.timeout", 10 * 1000);
				HttpPost request = new HttpPost(url);
				// The params are sent form-url-encoded in UTF-8, as in postFormEncoded.
				request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse response = client.execute(request);

				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						byte[] resultBytes = EntityUtils.toByteArray(entity);
						if (resultBytes != null) {
							content = new String(resultBytes, HTTP.UTF_8);
						}
					}
				}
			} catch (Exception e) {
				throw e;
			}
		} catch (Throwable t) {
			// any failure yields null
			content = null;
		} finally {
			if (client != null) {
				client.close();
			}
		}

		// Null for a non-200 status, a missing entity or any failure.
		return content;
	}



}
