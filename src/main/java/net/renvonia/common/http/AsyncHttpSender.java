package net.renvonia.common.http;

import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Http异步传输类
 *
 */
public class AsyncHttpSender extends AsyncTask<InputHolder, Void, OutputHolder> {
    /**
     * Header name looked up in the HttpURLConnection response headers in doHttps.
     */
    private static final String COOKIES_KEY = "Set-Cookie";
    /**
     * Static and shared by every sender: doHttps sends all of its cookies and adds response
     * cookies to it, and getJsession reads the session id from it.
     */
    static public CookieManager s_CookieManager = new CookieManager();
    private static final Logger logger = LoggerFactory.getLogger();
    /**
     * Cookie store for both OkHttp paths, keyed by host name; each saveFromResponse replaces the
     * whole list for that host instead of merging with it.
     */
    private static final HashMap<String, List<Cookie>> cookieStore = new HashMap<String, List<Cookie>>();

    public AsyncHttpSender() {
        super();
    }

    /**
     * 请求处理
     *
     * @param args 请求处理的数据
     */
    @Override
    protected OutputHolder doInBackground(InputHolder... args) {
        // Only the first holder is used; calling execute with no arguments fails here with an
        // ArrayIndexOutOfBoundsException.
        InputHolder holder = args[0];
        String url = holder.getUrl();
        if (url.indexOf("https://") != -1) {
            if (!AsyncHttpClient.m_isHaveCer) {
                return doOkHttpsNotHaveCer(holder);
            } else
                return doHttps(holder);
        } else {
            return doOkHttp(holder);
        }
    }

    /**
     * 请求处理
     **/
    protected OutputHolder doHttpsNotHaveCer(InputHolder holder) {
        HttpResponse resp;
        HttpClient client;
        HttpEntity entity=null;
        String sRespText = null;

        try {
            HttpPost post = new HttpPost(holder.getUrl());
            if (holder.getEntity() != null) {
                post.setEntity(holder.getEntity());
            }

            // The client comes from AsyncHttpClient.getClient, configured from the holder.
            client = AsyncHttpClient.getClient(holder);
            resp = client.execute(post);
            StatusLine status = resp.getStatusLine();

            // Cancellation is checked only after the request has completed, so a cancelled task
            // still sends the POST but returns null instead of a result.
            if (isCancelled()) {
                return null;
            }
            int code = status.getStatusCode();
            // Any status of 300 or above, redirects included, becomes an HttpResponseException
            // carrying the status code and reason phrase.
            if (code >= 300) {
                Throwable cause =
                        new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
                return new OutputHolder(cause, holder.getResponseListener());
            }
            entity=resp.getEntity();
            // The body is read once into text here; the holder also keeps the entity.
            sRespText=convertEntity2String(entity);
            // The cast requires getClient to return an AbstractHttpClient; a ClassCastException is
            // not caught by the clauses below and leaves doInBackground.
            AsyncHttpClient.saveCookieStore(((AbstractHttpClient) client).getCookieStore());
        } catch (IllegalArgumentException iaex) {
            logger.debug(iaex.getMessage() + iaex);
            if (isCancelled()) {
                return null;
            }
            return new OutputHolder(iaex, holder.getResponseListener());
        } catch (ClientProtocolException cpex) {
            logger.debug(cpex.getMessage() + cpex);
            if (isCancelled()) {
                return null;
            }
            return new OutputHolder(cpex, holder.getResponseListener());
        } catch (IOException ioex) {
            logger.debug(ioex.getMessage() + ioex);
            if (isCancelled()) {
                return null;
            }
            return new OutputHolder(ioex, holder.getResponseListener());
        }
        // Success holder: entity and text are set, and there is no OkHttp body.
        return new OutputHolder(entity, holder.getResponseListener(),sRespText,null);
    }

    protected OutputHolder doHttps(InputHolder holder) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(holder.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            // Only HTTPS connections get the custom SSL setup; plain http URLs never open the
            // assets.
            if (connection instanceof HttpsURLConnection) {
                //设置SSL参数
                AssetManager assetManager = AsyncHttpClient.s_context.getAssets();
                InputStream cer = null;
                InputStream ca = null;
                SSLContext sslContext = null;
                try {
                    // The certificate and CA file names and the password come from static fields
                    // on AsyncHttpClient; any failure is only printed, leaving sslContext null so
                    // the connection keeps the default socket factory.
                    cer = assetManager.open(AsyncHttpClient.s_certificalName);
                    ca = assetManager.open(AsyncHttpClient.s_caCertificate);
                    sslContext = SSLContextFactory.getInstance().makeContext(cer, AsyncHttpClient.s_cerPassword, ca);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    // Each stream is closed in its own try, so a null stream from a failed open,
                    // or a failing close, does not skip closing the other one.
                    try {
                        cer.close();
                    } catch (Exception e) {
                    }
                    try {
                        ca.close();
                    } catch (Exception e) {
                    }
                }
                if (sslContext != null)
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            }
            connection.setRequestMethod("POST");
            // Connect and read timeouts share the same value.
            connection.setConnectTimeout(AsyncHttpClient.CONNECTION_TIMEOUT);
            connection.setReadTimeout(AsyncHttpClient.CONNECTION_TIMEOUT);

            // The stored cookies are joined as name=value pairs, each followed by ';', without
            // regard to their domain or path; for cookies a=1 and b=2 the header is "a=1;b=2;".
            if (s_CookieManager.getCookieStore().getCookies().size() > 0) {
                //While joining the Cookies, use ',' or ';' as needed. Most of the servers are using ';'
                List<HttpCookie> listCookies = s_CookieManager.getCookieStore().getCookies();
                String cookieString;
                StringBuilder sbCookies = new StringBuilder();
                for (HttpCookie c : listCookies) {
                    String s = c.getName();
                    String sValue = c.getValue();
                    sbCookies.append(s);
                    sbCookies.append("=");
                    sbCookies.append(sValue);
                    sbCookies.append(";");
                }
                cookieString = sbCookies.toString();
                connection.setRequestProperty(
                        "Cookie",
                        cookieString);
            }

            // setDoOutput must be set before connect() for the body to be writable.
            if (holder.getEntity() != null) {
                connection.setDoOutput(true);
            }
            connection.connect();

            if (holder.getEntity() != null) {
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                // The whole request entity is serialized to a byte array and written in one call.
                byte[] data = EntityUtils.toByteArray(holder.getEntity());
                dos.write(data,0,data.length);
                dos.flush();
                dos.close();
            }

            int code = connection.getResponseCode();
            if(code >= 300) {
                // The exception message is the fixed text "code >= 300", not the server's reason
                // phrase.
                return new OutputHolder(new HttpResponseException(code, "code >= 300"), holder.getResponseListener());
            } else {
                Map<String,List<String>> MyCookies = connection.getHeaderFields();
                List<String> cooky = MyCookies.get(COOKIES_KEY);
                if(cooky != null){
                    for (String cook: cooky) {
                        // Only the first cookie returned by HttpCookie.parse is kept for each
                        // Set-Cookie value, and it is stored with a null URI, so it is sent to any
                        // later host.
                        s_CookieManager.getCookieStore().add(null,HttpCookie.parse(cook).get(0));
                    }
                }

                //Jsession ID
                String jsession = getJsession();
                // Runs after the new cookies are merged, so the saved id reflects this response;
                // it is "" when no JSESSIONID cookie exists.
                AsyncHttpClient.saveJsessionID(jsession);

                StringEntity entity;
                //Read response body from an HTTP(S) URL
                String sResp = SSLContextFactory.readFully(connection.getInputStream());
                entity = new StringEntity(sResp);
                // The body reaches the listener only inside the StringEntity; the response-text
                // slot stays null on this path.
                return new OutputHolder(entity, holder.getResponseListener(),null,null);
            }
        } catch (Exception e) {
            // Catches every exception, SSL handshake failures included, and reports it to the
            // listener unless the task was cancelled.
            if (isCancelled()) {
                return null;
            }
            return new OutputHolder(e, holder.getResponseListener());
        }
    }

    protected  String convertEntity2StringBody(ResponseBody responseBody) {
        StringBuilder sbResp = new StringBuilder();
        // The reader buffer is the body length when it is known and positive, otherwise 1024 *
        // 1024 = 1,048,576 chars; OkHttp reports -1 for an unknown length, which selects the 1 MB
        // buffer.
        int nlength = (int) responseBody.contentLength() > 0 ? (int) (responseBody.contentLength()) : 1024 * 1024;

        try {
            InputStream is = responseBody.byteStream();
            // InputStreamReader decodes with the platform default charset, not a charset taken
            // from the response.
            BufferedReader rd = new BufferedReader(new InputStreamReader(is), nlength);
            String line;
            // readLine drops line terminators, so a body "a\nb" becomes "ab".
            while ((line = rd.readLine()) != null) {
                sbResp.append(line);
            }
        } catch (IOException ex) {
            // On an IOException only a trace line is logged and the text read so far is returned.
            logger.trace("onResponseReceived IOException " + ex.getMessage());
        }
        return sbResp.toString();
    }

    protected  String convertEntity2String(HttpEntity entity) {
        StringBuilder sbResp = new StringBuilder();
        // Same buffer rule as convertEntity2StringBody: HttpEntity reports a negative length when
        // it is unknown, which selects 1,048,576.
        int nlength = (int) entity.getContentLength() > 0 ? (int) entity.getContentLength() : 1024 * 1024;
        logger.log(Level.INFO, "OutputHolder doHttp 6 nlength:" + nlength);

        try {
            InputStream is = entity.getContent();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is), nlength);
            String line;
            while ((line = rd.readLine()) != null) {
                sbResp.append(line);
            }
        } catch (IOException ex) {
            logger.trace("onResponseReceived IOException " + ex.getMessage());
        }

        logger.log(Level.INFO, "OutputHolder doHttp 7 nlength:" + nlength);
        return sbResp.toString();
    }

    /**
     * 请求处理, http post
     *
     * @param holder 请求处理的数据
     */
    protected OutputHolder doHttp(InputHolder holder) {
        HttpResponse resp;
        HttpClient client;
        HttpEntity entity=null;
        String sRespText = null;

        try {
            // Same Apache HttpClient POST flow as doHttpsNotHaveCer: execute, check for
            // cancellation, reject status codes of 300 or above, read the text, then save the
            // client's cookies.
            HttpPost post = new HttpPost(holder.getUrl());
            if (holder.getEntity() != null) {
                post.setEntity(holder.getEntity());
            }

            client = AsyncHttpClient.getClient(holder);
            resp = client.execute(post);
            StatusLine status = resp.getStatusLine();

            if (isCancelled()) {
                return null;
            }
            int code = status.getStatusCode();
            if (code >= 300) {
                Throwable cause =
                        new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
                return new OutputHolder(cause, holder.getResponseListener());
            }
            entity=resp.getEntity();
            sRespText=convertEntity2String(entity);
            AsyncHttpClient.saveCookieStore(((AbstractHttpClient) client).getCookieStore());
        } catch (IllegalArgumentException iaex) {
            logger.debug(iaex.getMessage() + iaex);
            if (isCancelled()) {
                return null;
            }
            return new OutputHolder(iaex, holder.getResponseListener());
        } catch (ClientProtocolException cpex) {
            logger.debug(cpex.getMessage() + cpex);
            if (isCancelled()) {
                return null;
            }
            return new OutputHolder(cpex, holder.getResponseListener());
        } catch (IOException ioex) {
            logger.debug(ioex.getMessage() + ioex);
            if (isCancelled()) {
                return null;
            }
            return new OutputHolder(ioex, holder.getResponseListener());
        }
        return new OutputHolder(entity, holder.getResponseListener(),sRespText,null);

    }
    /**
     * 请求处理, okhttp post
     *
     * @param holder 请求处理的数据
     */
    protected OutputHolder doOkHttp(InputHolder holder) {
        FormBody fb=null;
        ResponseBody responseBody;
        String sRespText = null;
        String URL = holder.getUrl();

        try {
            // A new client with 120-second timeouts is built for each request; cookies still
            // survive between requests because the jar reads and writes the static cookieStore.
            OkHttpClient.Builder okHttpBuilder= new OkHttpClient.Builder()
                    .readTimeout(120, TimeUnit.SECONDS)
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .cookieJar(new CookieJar() {
                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            cookieStore.put(url.host(), cookies);
                            // Cookies are also passed to AsyncHttpClient.saveLstCookie.
                            AsyncHttpClient.saveLstCookie(cookies);
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            List<Cookie> cookies = cookieStore.get(url.host());

                            if (cookies == null) {
                                System.out.println("没加载到cookie");
                            }

                            // An empty list is returned instead of null when the host has no
                            // stored cookies.
                            return cookies != null ? cookies : new ArrayList<Cookie>();
                        }
                    });

            // The holder supplies a form builder; it is built here only when present.
            if (holder.getFormBody() != null) {
                fb=holder.getFormBody().build();
            }

            Request requestNew=null;
            // With form fields the request is a POST; without them Request.Builder's default
            // method, GET, is used.
            if(fb!=null){
                requestNew=new Request.Builder().url(URL).post(fb).build();
            }else {
                requestNew=new Request.Builder().url(URL).build();
            }
            OkHttpClient okHttpClient = okHttpBuilder.build();

            Call call = okHttpClient.newCall(requestNew);
            Response response = call.execute();
            // isSuccessful covers codes 200 to 299; other responses are closed before returning,
            // so their body is never read.
            if (!response.isSuccessful()) {
                response.close();
                return new OutputHolder(new HttpResponseException(response.code(), response.message()), holder.getResponseListener());
            }
            responseBody =response.body();
            // The body is consumed into text here; the holder also keeps the ResponseBody object,
            // whose stream has already been read.
            sRespText = convertEntity2StringBody(responseBody);
        } catch (IllegalArgumentException iaex) {
            logger.debug(iaex.getMessage() + iaex);
            if (isCancelled()) {
                return null;
            }
            return new OutputHolder(iaex, holder.getResponseListener());
        } catch (ClientProtocolException cpex) {
            logger.debug(cpex.getMessage() + cpex);
            if (isCancelled()) {
                return null;
            }
            return new OutputHolder(cpex, holder.getResponseListener());
        } catch (IOException ioex) {
            logger.debug(ioex.getMessage() + ioex);
            if (isCancelled()) {
                return null;
            }
            return new OutputHolder(ioex, holder.getResponseListener());
        }
        // OkHttp paths leave the Apache entity null, so the listener receives null for it.
        return new OutputHolder(null, holder.getResponseListener(), sRespText,responseBody);
    }
    protected OutputHolder doOkHttpsNotHaveCer(InputHolder holder) {
        FormBody fb=null;
        ResponseBody responseBody;
        String sRespText = null;
        String URL = holder.getUrl();

        try {
            // The client uses the platform trust store and shares the same host-keyed cookie jar
            // as doOkHttp; its RuntimeException on setup failure is not caught by the clauses
            // below and leaves doInBackground.
            OkHttpClient okHttpClient = getDefaultTrustOkHttpClient();

            // The GET request built first is replaced by a POST when the holder carries form
            // fields.
            Request requestNew=new Request.Builder().url(URL).build();
            if (holder.getFormBody() != null) {
                fb=holder.getFormBody().build();
            }
            if(fb!=null){
                requestNew=new Request.Builder().url(URL).post(fb).build();
            }
            Call call = okHttpClient.newCall(requestNew);
            Response response = call.execute();
            if (!response.isSuccessful()) {
                response.close();
                return new OutputHolder(new HttpResponseException(response.code(), response.message()), holder.getResponseListener());
            }
            responseBody =response.body();
            sRespText = convertEntity2StringBody(responseBody);
        } catch (IllegalArgumentException iaex) {
            logger.debug(iaex.getMessage() + iaex);
            if (isCancelled()) {
                return null;
            }
            return new OutputHolder(iaex, holder.getResponseListener());
        } catch (ClientProtocolException cpex) {
            logger.debug(cpex.getMessage() + cpex);
            if (isCancelled()) {
                return null;
            }
            return new OutputHolder(cpex, holder.getResponseListener());
        } catch (IOException ioex) {
            logger.debug(ioex.getMessage() + ioex);
            if (isCancelled()) {
                return null;
            }
            return new OutputHolder(ioex, holder.getResponseListener());
        }
        return new OutputHolder(null, holder.getResponseListener(), sRespText,responseBody);
    }

    /**
     * 请求前的处理
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 请求后的数据处理及回调
     *
     * @param params
     */
    @Override
    protected void onPostExecute(OutputHolder params) {
        super.onPostExecute(params);
        // A cancelled task delivers nothing to the listener.
        if (isCancelled()) {
            logger.debug("AsyncHttpSender.onPostExecute(): isCancelled() is true");
            return;
        }
        AsyncResponseListener listener = params.getResponseListener();
        HttpEntity entity = params.getResponse();
        ResponseBody responseBody=params.getResponseBody();

        Throwable cause = params.getException();
        // Without a listener the result is dropped; with one, the exception decides the overload,
        // and which of entity, text and body are non-null depends on the transport path used.
        if (listener != null) {
            if(cause==null) {
                String sRespText = params.getResponseString();
                listener.onResponseReceived(entity, sRespText, responseBody);
            }else {
                listener.onResponseReceived(cause);
            }
        }
    }

    /**
     * 取消处理
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Returns the value of the first cookie named exactly "JSESSIONID" (case-sensitive) in the
     * shared CookieManager, or "" when there is none.
     */
    public static String getJsession() {
        String sJessionID = "";

        List<HttpCookie> lstCookies = s_CookieManager.getCookieStore().getCookies();
        for (HttpCookie cookie : lstCookies) {
            String sCookieName = cookie.getName();
            if (sCookieName.equals("JSESSIONID")) {
                sJessionID = cookie.getValue();
                break;
            }
        }
        return sJessionID;
    }
    /**
     * Builds a new client on each call; the lock only serializes the builds.
     */
    private static synchronized OkHttpClient getDefaultTrustOkHttpClient() {
        try {
            // 使用系统默认证书链校验的证书信任管理器。
            final TrustManager[] trustManagers = new TrustManager[] { getDefaultTrustManager() };
            // 安裝創建的信任管理器。
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // The context trusts only what the platform trust manager accepts; the null key
            // manager argument means no client certificate is presented.
            sslContext.init(null, trustManagers, new SecureRandom());
            // Create an ssl socket factory with our trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    cookieStore.put(url.host(), cookies);
                    AsyncHttpClient.saveLstCookie(cookies);
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> cookies = cookieStore.get(url.host());

                    if (cookies == null) {
                        System.out.println("没加载到cookie");
                    }

                    return cookies != null ? cookies : new ArrayList<Cookie>();
                }
            });
            builder.sslSocketFactory(sslSocketFactory);
            // Timeouts here are 60 seconds, half of doOkHttp's 120.
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(60, TimeUnit.SECONDS);
            return builder.build();

        } catch (Exception e) {
            // Any setup failure, such as a missing X509TrustManager, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Initializing with a null KeyStore makes the factory use the platform's default trust store;
     * the first X509TrustManager found is returned.
     */
    private static X509TrustManager getDefaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }
}
