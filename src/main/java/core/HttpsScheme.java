/*
 * Supplies the https scheme of an Apache DefaultHttpClient with sockets from the platform's
 * default TLS factory. on registers an instance for port 443 on the client's scheme registry. The
 * connection operator then calls createSocket and connectSocket for direct connections, or
 * createLayeredSocket to put TLS over a socket it already has. Every socket passes through
 * checked, which turns on HTTPS endpoint identification so the handshake matches the server
 * certificate against the host name.
 */
package core;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The https scheme of a DefaultHttpClient on the platform's TLS sockets, with the host name checked.
 * The framework's own org.apache.http.conn.ssl.SSLSocketFactory, which is picked before httpclient
 * 4.5's on Android, is not a SchemeSocketFactory, so 4.5's connection operator cannot use it.
 */
public final class HttpsScheme implements SchemeLayeredSocketFactory {

	private HttpsScheme() {
	}

	/** Registers the scheme on the client and answers the client. */
	public static DefaultHttpClient on(DefaultHttpClient client) {
		// Replaces any https scheme registered before; the same client is returned so the call can
		// be chained onto its construction.
		client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", 443, new HttpsScheme()));
		return client;
	}

	private static javax.net.ssl.SSLSocketFactory tls() {
		return (javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault();
	}

	private static Socket checked(Socket socket) {
		// getSSLParameters hands back a copy, so the copy is changed and then set back on the
		// socket.
		SSLParameters p = ((SSLSocket) socket).getSSLParameters();
		p.setEndpointIdentificationAlgorithm("HTTPS");
		((SSLSocket) socket).setSSLParameters(p);
		return socket;
	}

	@Override
	public Socket createSocket(HttpParams params) throws IOException {
		return checked(tls().createSocket());
	}

	@Override
	public Socket connectSocket(Socket sock, InetSocketAddress remote, InetSocketAddress local, HttpParams params)
			throws IOException {
		Socket socket = sock != null ? sock : createSocket(params);
		if (local != null) {
			socket.bind(local);
		}
		// A connection timeout of 0 in params waits without limit; the read timeout is applied
		// only once the socket is connected.
		socket.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
		socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		return socket;
	}

	@Override
	public boolean isSecure(Socket sock) {
		return true;
	}

	@Override
	public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params) throws IOException {
		// autoClose is true: closing the TLS socket also closes the socket it wraps.
		return checked(tls().createSocket(socket, target, port, true));
	}
}
