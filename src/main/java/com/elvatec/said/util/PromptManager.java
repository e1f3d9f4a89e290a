/*
 * Shows the user service agreement by loading the given URL into a WebView and presenting that
 * WebView as the body of a light-themed alert dialog with one dismiss button.
 */
package com.elvatec.said.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

public class PromptManager {

    /**
     * 注册时显示 用户协议
     **/
    @SuppressLint({"InlinedApi", "NewApi"})
    public static void showRegisterProtocol(Context ct, String url) {
        WebView wv = new WebView(ct);
        wv.loadUrl(url);
        new AlertDialog.Builder(ct, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("用户服务协议")
                .setView(wv).setNegativeButton("确定", null).create().show();
    }

}
