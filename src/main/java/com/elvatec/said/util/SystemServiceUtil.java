/*
 * Reports whether an active network is connected; with no active network getActiveNetworkInfo
 * returns null and the answer is false.
 */
package com.elvatec.said.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 系统服务工具类
 */
public class SystemServiceUtil {

    /**
     * 检查网络是否可用
     */
    public static boolean checkNetworkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
