/*
 * Shows a web page inside a lazily loaded fragment, with a title bar, a progress bar and a loading
 * overlay. The start URL and a fallback title come through the constructor. When BaseFragment
 * triggers lazyLoad, the views are found and the WebView is configured, given its two clients and
 * loaded with the login token appended to the URL. The WebViewClient keeps navigation inside this
 * view and adds the token to same-origin links, while the WebChromeClient drives the progress bar
 * and turns script alerts into toasts. onDestroy detaches both clients and clears the cache.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;

@SuppressLint("ValidFragment")
public class WebFragment extends BaseFragment {

    private TextView mTitle;
    private RelativeLayout mRltitle;
    private ImageView mBackImg;
    private ProgressBar mProgressBar;
    private RelativeLayout rlLoading;

    private WebView webView;
    private String url,title_1;

    /**
     * url and title are kept only in fields, not in the arguments bundle.
     */
    @SuppressLint("ValidFragment")
    public WebFragment(String url,String title){

        this.url = url;
        this.title_1 = title;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected void lazyLoad() {
        // The setup runs only while BaseFragment's isLoad is false.
        if (!isLoad) {
            this.initView(getContentView());
            initWebView();
        }
    }

    private void initView(View view) {
        mRltitle = (RelativeLayout) view.findViewById(R.id.rl_title);
        mTitle = (TextView) view.findViewById(R.id.title);
        webView = (WebView) view.findViewById(R.id.webview);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        mProgressBar = (ProgressBar) view.findViewById(R.id.myProgressBar);
        mBackImg = (ImageView) view.findViewById(R.id.head_back_img);
    }

    public class JavaScriptinterface {

        Context context;

        public JavaScriptinterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void gobackiOSorAndroid() {
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        webView.requestFocusFromTouch();
        webView.getSettings().setJavaScriptEnabled(true);
        // A wide viewport together with overview mode lays the page out at its declared width and
        // then zooms out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.loadData("", "text/html", null);
        //js调用java，不安全
        webView.addJavascriptInterface(new JavaScriptinterface(getActivity()), "android");
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes every load go to the network rather than to the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        // 支持数据库存值
        webView.getSettings().setDatabaseEnabled(true);
        // Puts the database storage path in the app's private files directory, under webcache.
        String dir = getActivity().getFilesDir().getAbsolutePath() + "/webcache";
        webView.getSettings().setDatabasePath(dir);
        // 支持应用缓存
        webView.getSettings().setAppCacheEnabled(true);
        // 设置背景颜色 透明
        webView.setBackgroundColor(0x00067bb2);

        webView.loadUrl(url + (url.contains("?") ? "&" : "?") + "token=" + MyApplication.curApp.getAuthorization());

        webView.setWebViewClient(new WebViewClient() {   //接收特定的通知或响应

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The token is added only for links with the same scheme, host and port as the
                // start URL that don't carry it yet, after "&" when the link has a query already.
                // Other links load unchanged. Returning true means every navigation stays in this
                // WebView.
                if (isSameOrigin(url) && Uri.parse(url).getQueryParameter("token") == null) {
                    view.loadUrl(url + (url.contains("?") ? "&" : "?") + "token=" + MyApplication.curApp.getAuthorization());  //加载新的url到当前网页
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("LazyLoadFragment", "onPageStarted");
                // The overlay shown here is hidden again by onPageFinished, by onReceivedError or
                // by progress above 99.
                rlLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String titles = view.getTitle();
                Log.e("LazyLoadFragment", "onPageFinished WebView title=" + titles);
                // Falls back to the title given to the constructor when the page has none, for
                // example a document without a title element.
                if (TextUtils.isEmpty(titles)) {
                    mTitle.setText(title_1);
                } else {
                    mTitle.setText(titles);
                }
                mTitle.setVisibility(View.VISIBLE);
                rlLoading.setVisibility(View.GONE);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                rlLoading.setVisibility(View.GONE);
                Toast.makeText(getContext(), "", Toast.LENGTH_LONG).show();
            }

        });


        webView.setWebChromeClient(new WebChromeClient() {    //是专门为网页处理诸如JavaScript的对话框、网站图标、网站标题以及网页进度等
            // Shows the alert text as a toast and confirms at once, so the page's script resumes;
            // returning true keeps the WebView from showing its own dialog.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                Toast.makeText(getContext(), message,
                        Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;
            }

            public boolean onJsConfirm(WebView view, String url,
                                       String message, final android.webkit.JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Below 100 it is made visible again if hidden and set
                // to the new value, so the next page load brings the bar back.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                // Progress runs from 0 to 100, so this hides the overlay only at 100, in addition
                // to onPageFinished.
                if (newProgress > 99) {
                    rlLoading.setVisibility(View.GONE);
                }
            }
        });

        webView.loadUrl(url + (url.contains("?") ? "&" : "?") + "token=" + MyApplication.curApp.getAuthorization());
    }

    public void back(View view) {
        // Replaces the current page with a blank one; the WebView and its history stay in place.
        webView.loadUrl("about:blank");
    }

    private boolean isSameOrigin(String link) {
        if (url == null || link == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri target = Uri.parse(link);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && TextUtils.equals(base.getScheme(), target.getScheme())
                && base.getPort() == target.getPort();
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // The clients are removed so that later page events cannot reach the views of this
        // destroyed fragment; clearCache(true) also deletes cached files on disk.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webView.clearCache(true);
    }


}
