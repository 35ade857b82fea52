/*
 * Builds a TLS SSLContext for mutual authentication: the client key comes from a PKCS12 stream and
 * the trusted CAs from a PEM stream, and the two stores feed a KeyManagerFactory and a
 * CustomTrustManager. The singleton holds no state, so its methods can be called in any order.
 */
package net.renvonia.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * 由客户端证书(PKCS12)和服务器CA证书(PEM)生成SSLContext
 */
public class SSLContextFactory {
	private static SSLContextFactory s_instance = null;

	private SSLContextFactory() {
	}

	/**
	 * Created lazily; synchronized so two first callers cannot each build an instance.
	 */
	public static synchronized SSLContextFactory getInstance() {
		if (s_instance == null) {
			s_instance = new SSLContextFactory();
		}
		return s_instance;
	}

	/** 读取PKCS12格式的客户端证书库 */
	public KeyStore loadPKCS12KeyStore(InputStream input, String password)
			throws GeneralSecurityException, IOException {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(input, password.toCharArray());
		return keyStore;
	}

	/** 读取PEM格式的CA证书，放进信任证书库 */
	public KeyStore loadPEMTrustStore(InputStream input) throws GeneralSecurityException, IOException {
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with a null stream creates an empty store that is ready for entries.
		trustStore.load(null, null);
		int i = 0;
		for (Certificate cert : CertificateFactory.getInstance("X.509").generateCertificates(input)) {
			// Each certificate in the stream gets its own alias in order, so a PEM file with two
			// certificates yields ca0 and ca1.
			trustStore.setCertificateEntry("ca" + (i++), cert);
		}
		return trustStore;
	}

	public SSLContext makeContext(InputStream clientKeyStoreInput, String password, InputStream caInput)
			throws GeneralSecurityException, IOException {
		KeyStore keyStore = loadPKCS12KeyStore(clientKeyStoreInput, password);
		KeyStore trustStore = loadPEMTrustStore(caInput);

		KeyManagerFactory keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		// The same password unlocks both the PKCS12 file and the private keys inside it.
		keyFactory.init(keyStore, password.toCharArray());

		SSLContext sslContext = SSLContext.getInstance("TLS");
		// A null SecureRandom makes the context use the default source of randomness.
		sslContext.init(keyFactory.getKeyManagers(), new TrustManager[] { new CustomTrustManager(trustStore) }, null);
		return sslContext;
	}

	/** 读取整个流为UTF-8文本 */
	public static String readFully(InputStream input) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = input.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		input.close();
		return out.toString("UTF-8");
	}
}
