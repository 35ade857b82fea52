/*
 * Apache HttpClient SSL socket factory whose sockets come from its own SSLContext rather than the
 * parent's setup. One constructor checks server chains against the given key store through the
 * default trust algorithm; the other loads client keys from keyStore with keyPass and hands server
 * checks to CustomTrustManager over trustStore. Both createSocket overrides go through sslContext,
 * so the context built in the constructor governs every socket this factory makes.
 */
package net.renvonia.common.http;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLSocketFactoryEx extends SSLSocketFactory {

    /**
     * Set by both constructors; each createSocket call depends on it.
     */
    SSLContext sslContext =null;

    public SSLSocketFactoryEx(KeyStore keyStore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(keyStore);

        TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustFactory.init(keyStore);
        // Takes the first trust manager the factory returns and casts it, assuming it is an
        // X509TrustManager.
        final X509TrustManager defaultTm = (X509TrustManager) trustFactory.getTrustManagers()[0];

        X509TrustManager tm = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
            }

            // Server chains are checked by the default trust manager built over the given key
            // store.
            public void checkServerTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
                defaultTm.checkServerTrusted(chain, authType);
            }

            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };

        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] { tm }, null);
    }
    public SSLSocketFactoryEx(KeyStore keyStore,String keyPass,KeyStore trustStore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(keyStore,keyPass,trustStore);

        KeyManagerFactory keyFactory =KeyManagerFactory.getInstance("X509");
        // keyPass must be non-null, since its characters unlock the keys in keyStore.
        keyFactory.init(keyStore,keyPass.toCharArray());
        KeyManager[]  keyManagers =keyFactory.getKeyManagers();

        CustomTrustManager customTrustManager =new CustomTrustManager(trustStore);
        TrustManager[]  trustManagers =new TrustManager[] { customTrustManager };

        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers, trustManagers, null);
    }
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException, UnknownHostException {
        // Layers TLS over an already connected socket, as when tunnelling through a proxy.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
