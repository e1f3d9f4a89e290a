/*
 * Stand-in of the JPush push service SDK: no push server is reached; it only keeps whether push
 * runs and the alias in memory.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean stopped = true;
    private static String alias;

    public static void init(Context context) {
        stopped = false;
    }

    public static void onKillProcess(Context context) {
        stopped = true;
    }

    public static void setAlias(Context context, String newAlias) {
        alias = newAlias;
    }
}
