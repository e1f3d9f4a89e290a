/*
 * URL handler that returns false for every URL, so it never claims one.
 */
package com.elvatec.said.web;

import android.webkit.WebView;

public class GSchemeUrlOverrider implements IUrlOverrider{
    @Override
    public boolean processUrl(WebView webView, String url) {
        return false;
    }
}
