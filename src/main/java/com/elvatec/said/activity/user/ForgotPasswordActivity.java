/*
 * Lets a user reset a password by requesting an SMS code for a phone number (envelope "1.3") and
 * then submitting the number, new password and code together (envelope "1.2.1"). onCreate builds
 * the countdown timer and looks up the views before tinting, toolbar setup and listener wiring,
 * because the toolbar margins read tintManager and the listeners use the view fields. A 60-second
 * TimeCount disables the send-code button while it counts down, and each clear button is visible
 * only while its field holds text. Both replies are parsed into SmsCodeModel, and retcode "00" is
 * taken as success.
 */
package com.elvatec.said.activity.user;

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
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.SmsCodeModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.SystemBarTintManager;
import com.elvatec.said.util.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 忘记密码.
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private Button btn_send_code;
    private Button btn_submit;
    private Button btn_clear_username;
    private Button btn_clear_code;
    private Button btn_clear_password;
    private EditText et_username;
    private EditText et_code;
    private EditText et_password;
    private SystemBarTintManager tintManager;
    /**
     * Countdown for the send-code button: 60000 ms total with a tick every 1000 ms, started in
     * sendSmsCode.
     */
    private TimeCount time;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_activity_layout);
        // Created before findUis, which is fine because its callbacks only touch btn_send_code
        // after start() is called, and by then the button has been looked up.
        time = new TimeCount(60000, 1000);
        findUis();
        // Must run before setupToolbar, since getLayoutParams reads tintManager to size the
        // toolbar margins and would fail if it were still null.
        setSystemBarTint();
        setupToolbar();
        setView();
    }

    private void setSystemBarTint() {
        // Translucent status is requested only on API 19 and above, but the tint manager is
        // created on every version because getLayoutParams needs its config.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimary);
    }

    private void setView() {
        btn_clear_username.setOnClickListener(this);
        btn_send_code.setOnClickListener(this);
        btn_clear_code.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_clear_password.setOnClickListener(this);

        // The same pattern repeats for all three fields: each watcher toggles its field's clear
        // button on every edit, so clearing a field by button or by typing also hides the button.
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides the clear button and any non-empty text shows it, so a
                // single typed character makes it appear.
                if (s.length() == 0) {
                    btn_clear_username.setVisibility(View.GONE);
                } else {
                    if (s.length() >= 1) {
                        btn_clear_username.setVisibility(View.VISIBLE);
                    }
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
                if (s.length() == 0) {
                    btn_clear_code.setVisibility(View.GONE);
                } else {
                    if (s.length() >= 1) {
                        btn_clear_code.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    btn_clear_password.setVisibility(View.GONE);
                } else {
                    if (s.length() >= 1) {
                        btn_clear_password.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The toolbar up arrow just closes this screen and returns to whatever started it;
            // other items go to the superclass.
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setLayoutParams(getLayoutParams());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("忘记密码");
        }
    }


    /**
     * The top margin is the status bar inset and the bottom margin is the tint config's bottom
     * inset, so the toolbar is not drawn under the translucent status bar. RelativeLayout params
     * are built here, so the toolbar's parent must accept them.
     */
    protected ViewGroup.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, tintManager.getConfig().getPixelInsetTop(false), 0, tintManager.getConfig().getPixelInsetBottom());
        return lp;
    }

    @Override
    public void onClick(View v) {
        // Dispatches the five buttons registered in setView; clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.btn_clear_username:
                clearUsername();
                break;
            case R.id.btn_send_code:
                sendSmsCode();
                break;
            case R.id.btn_clear_code:
                clearSendCode();
                break;
            case R.id.btn_clear_password:
                clearPassword();
                break;
            case R.id.btn_submit:
                modifyUser();
                break;
        }
    }

    private void findUis() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_clear_username = (Button) findViewById(R.id.btn_clear_username);
        btn_clear_code = (Button) findViewById(R.id.btn_clear_code);
        btn_clear_password = (Button) findViewById(R.id.btn_clear_password);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_send_code = (Button) findViewById(R.id.btn_send_code);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    /**
     * Validates username, then password, then code, and stops at the first empty one, so only one
     * field shows an error at a time. Values are trimmed first, so a password of three spaces
     * counts as empty and no request is sent.
     */
    private void modifyUser() {
        final String username = et_username.getText().toString().trim();
        String password;
        String code;
        if (TextUtils.isEmpty(username)) {
            et_username.setError("请输入手机号");
            return;
        } else {
            password = et_password.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                et_password.setError("请输入密码");
                return;
            } else {
                code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    et_code.setError("请输入验证码");
                    return;
                } else {
                    RequestBodyParams bodyParams = new RequestBodyParams();
                    RequestParams params = new RequestParams();
                    params.addParameters("user", username);
                    params.addParameters("pwd", password);
                    params.addParameters("smscode", code);
                    // The "1.2.1" envelope carries the keys user, pwd and smscode, all holding the
                    // trimmed field values.
                    RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.2.1", params);
                    APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                        @Override
                        public void success(SimpleResponse simpleResponse, Response response) {
                            // Any status up to 300 is processed; a null return string shows
                            // nothing and leaves the screen open.
                            if (response.getStatus() <= 300) {
                                if (simpleResponse.getResponseReturn() != null) {
                                    SmsCodeModel smsCodeModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), SmsCodeModel.class);
                                    // On "00" the server message, or a default success text when
                                    // it is empty, is shown and the screen closes. Any other code
                                    // shows the message or a default failure text and keeps the
                                    // form so the user can retry.
                                    if ("00".equals(smsCodeModel.getRetcode())) {
                                        ToastUtil.showMidLong(ForgotPasswordActivity.this, TextUtils.isEmpty(smsCodeModel.getRetmsg()) ? "修改成功" : smsCodeModel.getRetmsg());
                                        finish();
                                    } else {
                                        ToastUtil.showMidLong(ForgotPasswordActivity.this, TextUtils.isEmpty(smsCodeModel.getRetmsg()) ? "修改失败" : smsCodeModel.getRetmsg());
                                    }
                                }
                            }
                        }

                        // Transport errors are ignored here: no message is shown and the form
                        // stays as it was.
                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
                }
            }
        }
    }

    private void clearSendCode() {
        et_code.getText().clear();

    }

    private void clearUsername() {
        et_username.getText().clear();
    }

    private void clearPassword() {
        et_password.getText().clear();
    }

    /**
     * The phone number is required, and the countdown starts before the request is sent, so the
     * button is disabled while the call is in flight and a second tap cannot send a duplicate
     * request.
     */
    private void sendSmsCode() {
        String username;
        username = et_username.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            et_username.setError("请输入手机号");
            return;
        }
        time.start();
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        // The "1.3" envelope carries only the trimmed number under the key mobile.
        params.addParameters("mobile", username);
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.3", params);
        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // Calling onFinish directly runs its own body, which re-enables the button and
                // sets the resend label once a reply with status up to 200 arrives.
                if (response.getStatus() <= 200) {
                    time.onFinish();
                    if (simpleResponse.getResponseReturn() != null) {
                        SmsCodeModel smsCodeModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), SmsCodeModel.class);
                        if (smsCodeModel != null) {
                            if ("00".equals(smsCodeModel.getRetcode())) {
                                time.onFinish();
                            }
                        }
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport failure also re-enables the button so the user can request the code
                // again without waiting out the full minute.
                time.onFinish();
            }
        });

    }

    /**
     * An inner class so its callbacks can reach btn_send_code and getResources of the enclosing
     * activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * Runs when the 60 s elapse or when called directly from the request callbacks, restoring
         * the button with the resend label.
         */
        @Override
        public void onFinish() {
            btn_send_code.setText("重新发送");
            btn_send_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick disables and greys the button and shows the remaining whole seconds.
            // Integer division truncates: 45800 ms left shows 45.
            btn_send_code.setEnabled(false);
            btn_send_code.setTextColor(getResources().getColor(R.color.line_grey));
            btn_send_code.setText(millisUntilFinished / 1000 + "秒后重试");
        }
    }
}
