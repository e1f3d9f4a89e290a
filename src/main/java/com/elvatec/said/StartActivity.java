/*
 * Splash screen: it shows start_activity full-screen, then a worker thread waits one second, calls
 * IntentUtil.createIntentMain4Login and finishes.
 */
package com.elvatec.said;

import android.os.Bundle;

import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.util.IntentUtil;

public class StartActivity extends BaseActivity implements Runnable {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        fullScreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);

        // If the wait is interrupted, the hand-off and finish are both skipped.
        new Thread(this).start();
    }

    @Override public void run() {
        try {
            Thread.sleep(1000);
            IntentUtil.createIntentMain4Login(this);
            finish();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
