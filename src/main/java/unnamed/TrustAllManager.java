/*
 * X509 trust manager whose server check is handed to the platform's default trust store. Each call
 * builds a default TrustManagerFactory, finds the first X509 trust manager it offers and lets that
 * manager decide.
 */
package unnamed;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
  @Override
  public final void checkClientTrusted(X509Certificate[] chain, String authType) {
  }

  @Override
  public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    // validate the server against the platform's default trust store
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory load the system's default trust anchors.
      factory.init((KeyStore) null);
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          ((X509TrustManager) manager).checkServerTrusted(chain, authType);
          // Only the first X509 manager is consulted, and any exception it throws passes straight
          // to the caller.
          return;
        }
      }
    } catch (NoSuchAlgorithmException | KeyStoreException e) {
      // Setup failures are reported as certificate failures, so the chain is refused.
      throw new CertificateException(e);
    }
    // Reached only when the factory offers no X509 manager; the chain is then rejected.
    throw new CertificateException("No default trust manager");
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers() {
    return null;
  }
}
