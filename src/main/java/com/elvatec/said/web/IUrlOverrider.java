package com.elvatec.said.web;

import android.webkit.WebView;

/**
 * Return true when the URL was handled and must not load normally.
 */
public interface IUrlOverrider {
    /**
     *
     * @param view 当前
     * @param url  url
     * @return
     */
    boolean processUrl(WebView view , String url);
}
