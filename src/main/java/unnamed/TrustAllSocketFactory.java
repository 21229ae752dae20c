/*
 * Apache HttpClient SSL socket factory that creates its sockets from a supplied SSLContext instead
 * of its own. This means the trust managers set in that context decide how servers are validated.
 * The KeyStore is only handed to the parent constructor.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TrustAllSocketFactory extends SSLSocketFactory {
  private SSLContext sslContext;

  TrustAllSocketFactory(KeyStore store, SSLContext context) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
    super(store);
    this.sslContext = context;
  }


  @Override
  public final Socket createSocket() throws IOException {
    // Returns an unconnected socket; the client connects it afterwards.
    return this.sslContext.getSocketFactory().createSocket();
  }

  @Override
  public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    // Layers TLS over an existing socket, as used for connections through a proxy; autoClose
    // decides whether closing the TLS socket also closes the one beneath it.
    return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
  }
}
