/*
 * Runs a settings screen with a switch that turns push messages on or off, a link to change the
 * password, and a sign-out button that asks for confirmation first. On each change the switch
 * stores its state with Preference and starts or stops JPush. 700 ms after start, a posted task
 * toggles the switch once if the stored setting is on, and that toggle passes through the same
 * listener. Confirming sign-out clears the stored uaid and login flag, then moves on through
 * IntentUtil.
 */
package com.elvatec.said.activity.my;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.util.IntentUtil;
import com.elvatec.said.util.Preference;
import com.elvatec.said.view.DialogWidget;
import com.elvatec.said.view.SetupView;

public class MySetupActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.sc_msg)
    SwitchCompat sc_msg;
    @Bind(R.id.btn_sign_up)
    Button btn_sign_up;
    private DialogWidget mDialogWidget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_set);
        // Binding must come first, because setListener and setupToolbar use the bound views.
        ButterKnife.bind(this);
        setListener();
        setupToolbar();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle("设置");
        }
    }

    private void setListener() {
        // The listener is set before checkToggle runs, so the delayed toggle also saves the
        // setting and calls JPushInterface.init.
        sc_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preference.setSendMsg(isChecked);
                if (isChecked) {
                    JPushInterface.init(buttonView.getContext());
                } else {
                    JPushInterface.onKillProcess(buttonView.getContext());
                }
            }
        });
        checkToggle();
    }

    private void checkToggle() {
        new MyHandler(this).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen left within the delay has its switch unbound and is not touched.
                if (sc_msg != null && Preference.getSendMsg()) {
                    // toggle flips whatever state the switch is in at that moment; it does not
                    // force it to checked.
                    sc_msg.toggle();
                }
            }
        }, 700);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tv_modify_pwd)
    void modify() {
        IntentUtil.createIntentSetupModify(this);
    }

    @OnClick(R.id.btn_sign_up)
    void sign() {
        // A new dialog is built on each tap, with its content view from getDecorViewDialog.
        mDialogWidget = new DialogWidget(this, getDecorViewDialog());
        mDialogWidget.show();
    }

    protected View getDecorViewDialog() {
        SetupView setupView = SetupView.getInstance(this, new SetupView.OnConfirmListener() {
            @Override
            public void onSureBack() {
                // Sign-out runs before the dialog is dismissed.
                signOut();
                mDialogWidget.dismiss();
            }

            @Override
            public void onCancelBack() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        });
        return setupView.getView();
    }

    /**
     * 退出
     */
    private void signOut() {
        Preference.setUaid("");
        Preference.setLogin(false);
        IntentUtil.createIntentMainSignUp(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls sc_msg, which the delayed task in checkToggle checks before toggling.
        ButterKnife.unbind(this);
    }
}
