package unnamed;

import android.util.Log;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Host name check of the chat connection: the wrapped verifier decides; a refused host is logged
 * with the certificate the trust manager accepted.
 */
public final class SslHostnameVerifier implements HostnameVerifier {
	private final SslTrustManager trustManager;
	private final HostnameVerifier verifier;

	public SslHostnameVerifier(SslTrustManager trustManager, HostnameVerifier verifier) {
		this.trustManager = trustManager;
		this.verifier = verifier;
	}

	@Override
	public final boolean verify(String hostname, SSLSession session) {
		if (this.verifier.verify(hostname, session)) {
			return true;
		}
		X509Certificate[] chain = this.trustManager.lastServerChain;
		Log.e("zzz", "mtm: host " + hostname + " not in certificate "
				+ ((chain != null && chain.length > 0) ? chain[0].getSubjectX500Principal().getName() : "(none)"));
		return false;
	}
}
