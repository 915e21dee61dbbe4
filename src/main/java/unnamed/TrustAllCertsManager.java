package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Trust manager that leaves each check to the platform's trusted certificates. */
final class TrustAllCertsManager implements X509TrustManager {
  private final X509TrustManager platform;

  TrustAllCertsManager(final SslConnectionHelper helper) throws GeneralSecurityException {
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    factory.init((KeyStore) null);
    this.platform = (X509TrustManager) factory.getTrustManagers()[0];
  }

  /** Accepts only a chain that the platform trusts. */
  @Override
  public final void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
    this.platform.checkClientTrusted(chain, authType);
  }

  /** Accepts only a chain that the platform trusts. */
  @Override
  public final void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
    this.platform.checkServerTrusted(chain, authType);
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers() {
    return this.platform.getAcceptedIssuers();
  }
}
