/*
 * Shared chain of URL handlers. getInstance creates it on first use with a GSchemeUrlOverrider
 * registered, and processUrl asks the handlers in the order they were added.
 */
package com.elvatec.said.web;

import android.webkit.WebView;

import java.util.ArrayList;

public class UrlOverrider {

    private static UrlOverrider sUrlOverrider;

    private ArrayList<IUrlOverrider> mUrlOverriders;

    public static UrlOverrider getInstance(){
        if (sUrlOverrider == null){
            sUrlOverrider = new UrlOverrider();
            sUrlOverrider.addUrlOverrider(new GSchemeUrlOverrider());
        }
        return sUrlOverrider;
    }

    public boolean processUrl(WebView webView, String url) {
        if (mUrlOverriders != null){
            for(int i = 0; i < mUrlOverriders.size(); i++){
                // The first handler that returns true ends the search, so the handlers after it
                // are not asked.
                if(mUrlOverriders.get(i).processUrl(webView,url)){
                    return true;
                }
            }
        }
        // Reached when no handler is registered or none claims the URL.
        return false;
    }

    public void addUrlOverrider(IUrlOverrider urlOverrider){
        if (mUrlOverriders == null){
            mUrlOverriders = new ArrayList<>();
        }

        mUrlOverriders.add(urlOverrider);
    }

}
