/*
 * Wraps a WebView: the constructor turns on JavaScript, file access, DOM storage and database
 * storage, and installs its own clients. Its WebViewClient hands each event to an optional
 * delegate set through setWebViewClient; for URL loading without a delegate it falls back to the
 * UrlOverrider chain. processBack lets the page route the back key through the WebView's history.
 */
package com.elvatec.said.web;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 负责管理WebView, 主要是设置WebSetting, WebChromeClient (处理)
 */
public class WebViewController {

    private WebView mWebView;

    /**
     * Read on every client callback, so a delegate set after construction applies to later
     * navigations; null means the built-in behaviour.
     */
    private WebViewClient mWebViewClient;

    public WebViewController(WebView webView) {
        mWebView = webView;
        WebSettings websetting = mWebView.getSettings();
        websetting.setJavaScriptEnabled(true);
        websetting.setAllowFileAccess(true);
        websetting.setJavaScriptCanOpenWindowsAutomatically(true);
        websetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        websetting.setDomStorageEnabled(true);
        websetting.setDatabaseEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient(){
        });
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // When a delegate is present, it alone decides the result and the UrlOverrider
                // chain is not consulted.
                return mWebViewClient != null ?mWebViewClient.shouldOverrideUrlLoading(webView,url)
                        :UrlOverrider.getInstance().processUrl(webView,url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Page start and finish events are only passed on to the delegate, and only when
                // one is set.
                if (mWebViewClient != null){
                    mWebViewClient.onPageStarted(webView,s,bitmap);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                if (mWebViewClient != null){
                    mWebViewClient.onPageFinished(webView,s);
                }
            }
        });
    }

    /**
     * 设置
     * @param webViewClient WebViewClient子类
     */
    public void setWebViewClient(WebViewClient webViewClient) {
        mWebViewClient = webViewClient;
    }

    /**
     * 根据WebView的back/forward list处理回退事件
     * @return true. WebView处理了回退事件
     *          false. WebView没有处理回退事件, 需要页面做处理
     */
    public boolean processBack(){
        // Returns false when there is no earlier history entry, leaving the caller to close or
        // leave the page.
        if (mWebView.canGoBack()){
            mWebView.goBack();
            return true;
        }else {
            return false;
        }
    }

}
