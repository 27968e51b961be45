/*
 * Base class whose onStart and onLoading do nothing, so subclasses override them only when they
 * need progress; success and failure must always be implemented.
 */
package callback;

import com.lidroid.xutils.exception.HttpException;

import response.HttpResponse2;

/** Receives the outcome of a core.HttpRequest on the main thread: onStart, onLoading, then onSuccess or onFailure. */
public abstract class HttpCallback<T> {

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(HttpResponse2<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
