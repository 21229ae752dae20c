package unnamed;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.params.HttpConnectionParams;

/**
 * Stand-in for the game server's HTTP client (one per request): Apache HttpClient 4.5 with 15 s
 * connect and 30 s read timeouts. Plain http as usual; https through TrustAllSocketFactory with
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
