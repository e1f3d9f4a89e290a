package com.elvatec.said;

import android.app.Application;

import com.elvatec.said.util.LocalDisplay;
import com.elvatec.said.util.Preference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: initialises what the screens use with no set-up of their own, and serves as the
 * context of the preferences.
 */
public class SaidApplication extends Application {

    private static SaidApplication instance;

    public static SaidApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        Hawk.init(this).build();
        Logger.init("said").logLevel(BuildConfig.DEBUG ? LogLevel.FULL : LogLevel.NONE);
        LocalDisplay.init(this);
        // Push: the switch in the settings keeps this flag.
        if (Preference.getSendMsg()) {
            JPushInterface.init(this);
        }
    }
}
