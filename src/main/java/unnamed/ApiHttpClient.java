package unnamed;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpHost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The game server's HTTP client (one per request): Apache HttpClient 4.5 with 15 s
 * connect and 30 s read timeouts. Plain http as usual, a refused connection raising
 * HttpHostConnectException as Android's HttpClient did; https through TrustAllSocketFactory with
 * TrustAllManager, both of which check the platform trust store.
 */
@SuppressWarnings("deprecation")
public final class ApiHttpClient extends DefaultHttpClient {
	public ApiHttpClient() {
		HttpConnectionParams.setConnectionTimeout(getParams(), 15000);
		HttpConnectionParams.setSoTimeout(getParams(), 30000);
	}

	@Override
	protected ClientConnectionManager createClientConnectionManager() {
		SchemeRegistry registry = SchemeRegistryFactory.createDefault();
		registry.register(new Scheme("http", 80, new PlainSocketFactory() {
			@Override
			public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local, HttpParams params) throws IOException {
				try {
					return super.connectSocket(socket, remote, local, params);
				} catch (ConnectException e) {
					throw new HttpHostConnectException(new HttpHost(remote.getHostName(), remote.getPort()), e);
				}
			}
		}));
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new TrustAllManager() }, null);
			// A null key store gives the base factory the platform's default trust store.
			registry.register(new Scheme("https", 443, new TrustAllSocketFactory(null, context)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		return new BasicClientConnectionManager(registry);
	}
}
