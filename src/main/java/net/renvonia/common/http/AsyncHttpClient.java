/*
 * Starts HTTP requests on background AsyncTasks and tracks them per caller so they can be
 * cancelled, builds Apache HttpClient instances for those requests, and holds session cookie state
 * shared by all requests. Each send method wraps its arguments in an InputHolder, executes a new
 * AsyncHttpSender with it, and records that sender in tasks under the caller object. getClient
 * chooses plain or TLS sockets from the URL and, when m_isHaveCer is set, loads a client key store
 * and a trusted CA from the app assets, so s_context and the certificate fields must be set first.
 * Cookies are kept in two forms: an Apache CookieStore, from which s_jsessionID is refreshed, and
 * OkHttp Cookie objects.
 */
package net.renvonia.common.http;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.FormBody;

import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class AsyncHttpClient {
	private static final Logger logger = LoggerFactory.getLogger();

	/**
	 * Mutable static defaults in milliseconds (60000 is 60 seconds), read by getClient each time
	 * it builds a client.
	 */
	public static int CONNECTION_TIMEOUT = 60000;
	public static int SOCKET_TIMEOUT = 60000;
	public static Context s_context=null;
	
	public static String s_cerPassword;
	public static String s_certificalName;
	public static String s_caCertificate;
	public static String s_Json;
	public static boolean m_isHaveCer;
	
	public static String s_jsessionID="";
	
	private static CookieStore s_cookieStore;
	private static List<Cookie> l_cookie;
	private static Cookie s_cookie;
	

	/**
	 * Holds each caller's most recent sender; a second send from the same caller overwrites the
	 * earlier entry.
	 */
	private static ConcurrentHashMap<Object, AsyncHttpSender> tasks = new ConcurrentHashMap<Object, AsyncHttpSender>();

	public static void sendRequest(Object who, String url, HttpEntity entity,
			AsyncResponseListener callback) {
		sendRequest(who, url, entity, callback, CONNECTION_TIMEOUT,
				SOCKET_TIMEOUT);
	}
	public static void sendRequestEx(Object who, String url, HttpEntity entity,
			AsyncResponseListener callback,int connectTimeout,
			int socketTimeout) {
		sendRequest(who, url, entity, callback, connectTimeout,	socketTimeout);
	}
	
	
	public static void sendRequestExOkHttpBody(Object who, String url, HttpEntity entity,
			AsyncResponseListener callback, FormBody.Builder builder) {
		sendRequestExOkHttpBody(who, url, entity, callback, CONNECTION_TIMEOUT,	SOCKET_TIMEOUT, builder);
	}
	
	public static void sendRequestExOkHttpBody(Object who, String url, HttpEntity entity,
			AsyncResponseListener callback,int connectTimeout,
			int socketTimeout,FormBody.Builder builder) {
	
		InputHolder ih = new InputHolder(url, entity, callback, builder);
			
		AsyncHttpSender sender = new AsyncHttpSender();
		sender.execute(ih);
		// The sender is registered after execute, so it is already started by the time
		// cancelRequest can find it.
		tasks.put(who, sender);
	}

	public static void sendRequest(Object who, String baseurl,
			HttpEntity entity, AsyncResponseListener callback,
			int connectTimeout, int socketTimeout) {
		// Passes no FormBody builder, unlike the sendRequestExOkHttpBody path.
		InputHolder ih = new InputHolder(baseurl, entity, callback, null);

		AsyncHttpSender sender = new AsyncHttpSender();
		sender.execute(ih);
		tasks.put(who, sender);
	}

	/**
	 * Cancels and forgets the request registered for the given object.
	 */
	public static void cancelRequest(Object who) {
		Set<Object> lstTaskName = null;
		if (tasks == null || (lstTaskName = tasks.keySet()).size() == 0) {
			return;
		}
		for (Object o : lstTaskName) {
			// Matches by reference identity, not equals(), so the caller must pass the exact
			// object it used when sending.
			if (who == o) {
				// find one
				AsyncTask task = tasks.get(o);
				if (task.getStatus() == null) {
				} else if (task.getStatus() != AsyncTask.Status.FINISHED) {
					// consider the task is running.
					logger.trace("AsyncTask of " + task + " cancelled.");
					// cancel(true) allows the running task's thread to be interrupted; finished
					// tasks are only dropped from the map.
					task.cancel(true);
				}
				// Removing during iteration works because ConcurrentHashMap key-set iterators are
				// weakly consistent and do not throw ConcurrentModificationException.
				tasks.remove(o);
			}
		}
	}

	/**
	 * 
	 * @return An org.apache.http.client.HttpClient implementation.
	 */
	public static synchronized HttpClient getClient(InputHolder aInputHolder) {

		// sets up parameters
		final HttpParams params = new BasicHttpParams();
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		if (aInputHolder.getUrl().indexOf("https://") != -1) {
			SSLSocketFactory sf = null;
			if(m_isHaveCer){
			 AssetManager assets = s_context.getAssets();
	            InputStream clientKeyStoreInput = null;
	            InputStream serverTrustedKeyStream = null;
	            try {
	                clientKeyStoreInput = assets.open(s_certificalName);
	                serverTrustedKeyStream = assets.open(s_caCertificate);

	                KeyStore clientKeyStore =
	                     SSLContextFactory.getInstance().loadPKCS12KeyStore(clientKeyStoreInput, s_cerPassword);
	                KeyStore serverTrustedKeyStore =
	                     SSLContextFactory.getInstance().loadPEMTrustStore(serverTrustedKeyStream);
	                // Pairs the PKCS12 client key store, opened with s_cerPassword, with the PEM
	                // trust store built from the CA asset.
	                sf = new SSLSocketFactoryEx(clientKeyStore, s_cerPassword, serverTrustedKeyStore);
	            } catch (Exception e) {
	                e.printStackTrace();
	            } finally {
	                // Each stream is closed in its own try so that a failure closing one still
	                // lets the other close.
	                try {
	                	if (clientKeyStoreInput!=null){
	                		clientKeyStoreInput.close(); 
	                	}
	                } catch (Exception e) {}
	                try {
	                	if (serverTrustedKeyStream != null){
	                		serverTrustedKeyStream.close();
	                	}                   
	                } catch (Exception e) {}
	            }
			}else{
				sf = SSLSocketFactory.getSocketFactory();
			}
          
			// Registers scheme for https
			schemeRegistry.register(new Scheme("https", sf, 443));
		} else {
			// The UTF-8 content charset is applied only to non-https URLs.
			HttpProtocolParams.setContentCharset(params, "UTF-8");
		}

		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		// Every call builds a new connection manager and client, so no connection pool is shared
		// between clients.
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				schemeRegistry);
		DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);
		
    	
		// Handing over the saved store gives every client built afterwards the same cookies, which
		// carries the session across requests.
		if (s_cookieStore != null) {
			httpClient.setCookieStore(s_cookieStore);
		}
		
		return httpClient;
	}
	
	/**
	 * 获取HttpClient对象的cookieStore值
	 * @param cookieStore
	 */
	public static synchronized void  saveCookieStore(CookieStore cookieStore)
    {   
		s_cookieStore = cookieStore;
		// Reads back the store just saved; if it holds no JSESSIONID, getJsession returns "" and
		// the stored ID is cleared.
		String jsession=getJsession();
		s_jsessionID = jsession;
    }
		
	public static synchronized CookieStore getCookieStore() {
        return s_cookieStore;
    }
	
	
	/**
	 * 保存会话Cookie
	 */
		
	public static synchronized void saveCookie(Cookie cookie)
    {   
		s_cookie = cookie;
		
    }
		
	public static synchronized Cookie  getCookie(){
		return  s_cookie;
	}
	
	public static synchronized void saveLstCookie(List<Cookie> cookie)
    {   
		l_cookie = cookie;
		
    }
	public static synchronized List<Cookie>  getLstCookie(){
		return  l_cookie;
	}
	
	/**
	 * Searches the OkHttp list set by saveLstCookie for the first cookie named exactly JSESSIONID
	 * (case-sensitive); for [a=1, JSESSIONID=xyz] it returns "xyz", and it returns "" for a null
	 * list or no match.
	 */
	public static String getCookieJsession() {
		List<Cookie> list = AsyncHttpClient.getLstCookie();	
		if (list != null) {
			for (Cookie cookie : list) {
				if (cookie.name().equals("JSESSIONID")) {
					String jsession = cookie.value();
					return jsession;
				}
			}
		}
		return "";
	}
	
	
	/**
	 * Same lookup over the Apache CookieStore; the method is not synchronized itself, but
	 * getCookieStore is.
	 */
	public static String getJsession(){
		CookieStore cookieStore =getCookieStore();
		
		if (cookieStore != null) {
			List<org.apache.http.cookie.Cookie> list = cookieStore.getCookies();
			for (org.apache.http.cookie.Cookie cookie : list) {
	            if (cookie.getName().equals("JSESSIONID")) {
	                String jsession= cookie.getValue();
	                return jsession;
	            }
	        }
		}
		return "";
	}
	
	/**
	 * 更新全局JSESSIONID
	 */
	public static synchronized void saveJsessionID(String jsessionID ){
		// Overwrites the value saveCookieStore derives, so whichever of the two runs last decides
		// s_jsessionID.
		s_jsessionID=jsessionID;
	}
	
}
