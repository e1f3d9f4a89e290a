package com.elvatec.said.util;

import android.app.Activity;

/**
 * 状态栏着色, handed on to the SystemBarTint library.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
