/*
 * Generic holder for a finished request's body, read from its public result field.
 */
package response;

/** What a finished request hands to HttpCallback.onSuccess: the response body in result. */
public class HttpResponse2<T> {

	public T result;
}
