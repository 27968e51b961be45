/*
 * Holds the HttpMethod enum, GET or POST, that callers choose for a request.
 */
package request;

/** Owner of the HTTP method constants passed to core.HttpRequest.send and BasePage.fetchData. */
public class Request {

	public enum HttpMethod {
		GET, POST
	}
}
