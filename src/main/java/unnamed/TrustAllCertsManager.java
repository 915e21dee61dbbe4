package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/** Trust manager that accepts any and all certs. */
final class TrustAllCertsManager implements X509TrustManager {
  TrustAllCertsManager(final SslConnectionHelper helper) {
  }

  /** Accepts all certificates. */
  @Override
  public final void checkClientTrusted(final X509Certificate[] chain, final String authType) {
    return;
  }

  /** Accepts all certificates. */
  @Override
  public final void checkServerTrusted(final X509Certificate[] chain, final String authType) {
    return;
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers() {
    return null;
  }
}
