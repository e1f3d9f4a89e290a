package com.elvatec.said.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.elvatec.said.state.BusProvider;
import com.elvatec.said.util.Preference;

import java.lang.ref.WeakReference;

import cn.jpush.android.api.JPushInterface;

/**
 * The base of every screen: registers each screen on the shared bus while it exists, so the
 * events of its dialogs and of the location reach its @Subscribe methods.
 */
public class BaseActivity extends AppCompatActivity {

    protected ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    protected void initDialog() {
        dialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        dialog.setMessage("加载中..");
    }

    /**
     * Full screen: only window flags, so it may run before super.onCreate.
     */
    protected void fullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }

    /**
     * Sets the push alias: the logged-in user's uaid.
     */
    protected void initAlias() {
        JPushInterface.setAlias(getApplicationContext(), Preference.getUaid());
    }

    protected String safeNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * A main-thread handler that holds its activity weakly and drops what is posted once the
     * activity is gone or finishing, so a delayed runnable never touches unbound views.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<Activity> activity;

        public MyHandler(Activity activity) {
            super(Looper.getMainLooper());
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            Activity current = activity.get();
            if (current != null && !current.isFinishing()) {
                super.dispatchMessage(msg);
            }
        }
    }
}
