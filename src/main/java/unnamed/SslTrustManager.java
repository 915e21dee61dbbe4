package unnamed;

import android.content.Context;
import android.util.Log;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the chat connection (CamChatManager): the platform's trusted certificates
 * decide; the last server chain it accepted is kept for SslHostnameVerifier's log.
 */
public final class SslTrustManager implements X509TrustManager {
	private final X509TrustManager platform;
	volatile X509Certificate[] lastServerChain = null;

	public SslTrustManager(Context context) throws Exception {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		for (TrustManager tm : factory.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				found = (X509TrustManager) tm;
				break;
			}
		}
		if (found == null) {
			throw new IllegalStateException("no X509TrustManager");
		}
		this.platform = found;
		Log.d("zzz", "mtm: init for " + (context != null ? context.getPackageName() : null));
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		this.platform.checkClientTrusted(chain, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		this.platform.checkServerTrusted(chain, authType);
		this.lastServerChain = chain;
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return this.platform.getAcceptedIssuers();
	}
}
