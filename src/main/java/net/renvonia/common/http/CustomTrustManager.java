/*
 * Wraps the first X509TrustManager that the platform's default TrustManagerFactory builds from the
 * given KeyStore, and forwards all three X509TrustManager checks to it unchanged.
 */
package net.renvonia.common.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 只信任给定证书库中证书签发的服务器证书
 */
public class CustomTrustManager implements X509TrustManager {
	private X509TrustManager mTrustManager;

	public CustomTrustManager(KeyStore trustStore) throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(trustStore);
		// A factory may return several managers; only the first X.509 one is kept.
		for (TrustManager tm : factory.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				mTrustManager = (X509TrustManager) tm;
				break;
			}
		}
		if (mTrustManager == null) {
			// Throwing here means a constructed instance always has a delegate, so the forwarding
			// methods below need no null check.
			throw new NoSuchAlgorithmException("no X509TrustManager");
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		mTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		mTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return mTrustManager.getAcceptedIssuers();
	}
}
