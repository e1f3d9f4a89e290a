/*
 * Runs a phone-number registration screen. onCreate finds the views, tints the status bar, fits
 * the toolbar below it, wires click and text listeners, and registers an SMS broadcast receiver
 * that fills in the code field; onDestroy unregisters that receiver. The send-code button starts a
 * 60-second TimeCount countdown that locks the button, then posts a request. The submit button
 * checks the fields in order and posts the registration request. Both requests are wrapped by
 * RequestBodyParams, sent through APIProvider.getApi().getServices, and their JSON reply is parsed
 * into a model inside a Retrofit callback.
 */
package com.elvatec.said.activity.user;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.LoginModel;
import com.elvatec.said.model.datamodel.SmsCodeModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.PromptManager;
import com.elvatec.said.util.SystemBarTintManager;
import com.elvatec.said.util.ToastUtil;
import com.elvatec.said.view.enegine.SMSBroadcastReceiver;
import com.elvatec.said.view.enegine.SmsListener;
import com.orhanobut.logger.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the click listener for all of its own buttons; onClick dispatches on the view id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mToolbar;

    private SystemBarTintManager tintManager;
    private EditText et_username;
    private EditText et_password;
    private EditText et_code;
    private Button btn_clear_username;
    private Button btn_clear_code;
    private CheckBox cb_checks;
    private Button btn_send_code;
    private Button btn_submit;
    private TextView tv_protocols;

    /**
     * Countdown shared by sendSmsCode and its callbacks; it is built once in onCreate, so every
     * send-code tap restarts the same timer.
     */
    private TimeCount time;
    /**
     * Registered in setSmsCodeReceiver and unregistered in onDestroy, so it must be non-null by
     * the time the activity is destroyed.
     */
    private SMSBroadcastReceiver smsReceiver;
    /**
     * Holds the trimmed code read in registerUser just before it is sent.
     */
    private String smscode;
    /**
     * Built from BuildConfig.SERVER_HOST at a fixed port and path; it is handed to PromptManager
     * when the protocol text is tapped.
     */
    private String protocolUrl="http://" + BuildConfig.SERVER_HOST + ":9999/mfo2oappws/xy_cust.html";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity_layout);
        // 60 * 1000 = 60000 ms in total with 1000 ms ticks, so the button counts down from about
        // 59 seconds to 1.
        time = new TimeCount(60 * 1000, 1000);
        // Translucent status is requested only on API 19 (KitKat) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        // Order matters here. findUis must run first because later steps use the views.
        // setSystemBarTint must run before setupToolbar, because getLayoutParams reads tintManager
        // and would hit a null field otherwise.
        findUis();
        setSystemBarTint();
        setupToolbar();

        setView();

        // Runs last, after findUis, so et_code already exists when the SMS listener writes into
        // it.
        setSmsCodeReceiver();
    }

    private void setSystemBarTint() {
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimary);//通知栏所需颜色
    }

    /**
     * The top margin equals the status-bar inset and the bottom margin equals the bottom inset
     * from the tint config, so the toolbar is not drawn under a translucent status bar.
     */
    protected ViewGroup.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.setMargins(0, tintManager.getConfig().getPixelInsetTop(false), 0, tintManager.getConfig().getPixelInsetBottom());
        return lp;
    }

    private void setupToolbar() {
        // setSupportActionBar must come before getSupportActionBar, or the lookup below would not
        // return this toolbar's action bar; the null check guards the case where none is set.
        setSupportActionBar(mToolbar);
        mToolbar.setLayoutParams(getLayoutParams());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("注册");
        }
    }

    private void setSmsCodeReceiver() {
        smsReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Integer.MAX_VALUE is the highest priority an IntentFilter can carry, so this receiver is
        // ordered as early as possible for the SMS_RECEIVED broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, intentFilter);
        // The listener receives the text the receiver extracts and writes it into the code field.
        smsReceiver.setSmsListener(new SmsListener() {
            @Override
            public void onSuccess(String text) {
                et_code.setText(text);
                // Moves the cursor to the end of the filled code; for "123456" the selection is 6.
                et_code.setSelection(text.length());
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen; returning true marks the item as handled,
            // so the superclass is not called.
            case android.R.id.home:
                finish();
                return true;
            default:

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setView() {

        btn_clear_username.setOnClickListener(this);
        btn_send_code.setOnClickListener(this);
        btn_clear_code.setOnClickListener(this);


        btn_submit.setOnClickListener(this);
        tv_protocols.setOnClickListener(this);

        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible while the field has any text and GONE when it is
                // empty; the inner length >= 1 check always holds once the length is not 0.
                if (s.length() != 0) {
                    if (s.length() >= 1) {
                        btn_clear_username.setVisibility(View.VISIBLE);

                    }
                } else {
                    btn_clear_username.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same show/hide rule as the username watcher, applied to the code field's clear
                // button.
                if (s.length() != 0) {
                    if (s.length() >= 1) {
                        btn_clear_code.setVisibility(View.VISIBLE);

                    }
                } else {
                    btn_clear_code.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Must run right after setContentView; every other setup step dereferences these fields.
     */
    private void findUis() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_clear_username = (Button) findViewById(R.id.btn_clear_username);
        btn_clear_code = (Button) findViewById(R.id.btn_clear_code);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_send_code = (Button) findViewById(R.id.btn_send_code);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        cb_checks = (CheckBox) findViewById(R.id.cb_checks);
        tv_protocols = (TextView) findViewById(R.id.tv_protocols);
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one action; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.btn_clear_username:
                clearUsername();
                break;
            case R.id.btn_clear_code:
                clearSendCode();
                break;
            case R.id.btn_send_code:
                sendSmsCode();
                break;
            case R.id.btn_submit:
                registerUser();
                break;
            case R.id.tv_protocols:
                protocols(this,protocolUrl);
                break;
            default:
                break;
        }
    }

    /*
    注册协议
     */
    private void protocols(Context ct,String url) {
        PromptManager.showRegisterProtocol(ct,url);
    }

    /**
     * Checks the phone number, password and code in that order and stops at the first empty one by
     * putting an error on that field. Because of trim(), input of only spaces counts as empty. The
     * protocol checkbox is checked last and reports through a toast instead of a field error.
     */
    private void registerUser() {
        String username = et_username.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            et_username.setError("请输入手机号");
            return;
        }
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            et_password.setError("请输入密码");
            return;
        }
        smscode = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(smscode)) {
            et_code.setError("请输入验证码");
            return;
        }

        if (!cb_checks.isChecked()) {
            ToastUtil.showMidShort(this, "请确认协议！");
            return;
        }
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        params.addParameters("user",username);
        params.addParameters("pwd",password);
        params.addParameters("smscode",smscode);
        // ctype is always the fixed string "1" for this request.
        params.addParameters("ctype","1");

        // The parameters are wrapped in an envelope tagged "1.2"; sendSmsCode uses "1.3" with the
        // same wrapper.
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.2", params);

        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // Only a status of 200 or below is processed; any higher status and a null return
                // body end the callback with no message to the user.
                if (response.getStatus() <= 200) {
                    //请求成功
                    if (simpleResponse.getResponseReturn() != null) {
                        Logger.d(simpleResponse.getResponseReturn());
                        LoginModel loginModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), LoginModel.class);
                        // The literal comes first in equals, so a null retcode takes the else
                        // branch instead of throwing; any code other than "00" shows the server's
                        // retmsg.
                        if ("00".equals(loginModel.getRetcode())) {
                            //注册成功
                            ToastUtil.showMidLong(RegisterActivity.this, "注册成功,请登陆!");
                            // On success the screen closes and the user goes back to the previous
                            // activity.
                            finish();
                        } else {
                            ToastUtil.showMidLong(RegisterActivity.this, loginModel.getRetmsg());
                        }
                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void clearSendCode() {
        et_code.getText().clear();
    }

    private void clearUsername() {
        et_username.getText().clear();
    }

    /*
发送短信按钮获取短信验证码
 */
    private void sendSmsCode() {
        String username = et_username.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            et_username.setError("请输入手机号");
            return;
        }

        time.start();

        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        // The phone number is sent under the key "mobile" here, but under "user" in registerUser.
        params.addParameters("mobile", username);

        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.3", params);

        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                if (response.getStatus() <= 200) {
                    //请求成功
                    time.onFinish();
                    if (simpleResponse.getResponseReturn() != null) {
                        SmsCodeModel smsCodeModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), SmsCodeModel.class);
                        // Guards against the parser returning null; in that case nothing is shown.
                        if (smsCodeModel != null) {
                            if ("00".equals(smsCodeModel.getRetcode())) {
                                //短信发送成功，请等待...

                                time.onFinish();
                            } else {
                                ToastUtil.showMidLong(RegisterActivity.this, smsCodeModel.getRetmsg());
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // A network or conversion failure also re-enables the button, so the user can tap
                // it again.
                time.onFinish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in onCreate.
        unregisterReceiver(smsReceiver);
    }

    /**
     * Declared as an inner (non-static) class, so its callbacks reach btn_send_code on the
     * enclosing activity.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Resets the label and re-enables the button, but leaves the grey text color set in
            // onTick.
            btn_send_code.setText("重新发送");
            btn_send_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables and greys the button and shows the whole seconds left. Integer
            // division rounds down, so 45300 ms remaining displays as 45.
            btn_send_code.setEnabled(false);
            btn_send_code.setTextColor(getResources().getColor(R.color.line_grey));
            btn_send_code.setText((millisUntilFinished / 1000) + "秒后重试");
        }
    }

}
