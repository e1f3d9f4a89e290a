/*
 * Signs a user in with a username and password, and uses two check boxes whose state is stored in
 * Preference to remember the account or to log in automatically. onCreate looks up the views, sets
 * up the tint that the toolbar margins depend on, wires the listeners and then runs checkOption,
 * which prefills the fields and, when auto-login is stored, calls login immediately. login sends a
 * "1.1" envelope, and on retcode "00" it saves credentials according to the stored flags, stores
 * the returned uaid, marks the session as logged in and opens the main screen. The forgot-password
 * and register links open other screens through IntentUtil.
 */
package com.elvatec.said.activity.user;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.LoginModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.IntentUtil;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.SystemBarTintManager;
import com.elvatec.said.util.SystemServiceUtil;
import com.elvatec.said.util.ToastUtil;
import com.orhanobut.logger.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Login
 */
public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private AppCompatCheckBox acb_auto_login;
    private AppCompatCheckBox acb_remember;
    private EditText edit_login;
    private EditText edit_password;
    private SystemBarTintManager tintManager;
    private TextView tv_account_forgot_password;
    private TextView tv_account_register;
    private CoordinatorLayout mCoordinatorLayout;
    private Toolbar mToolbar;
    private Button btn_submit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        findUis();
        setSystemBarTint();
        setupToolbar();
        // Listeners are attached before checkOption, so its setChecked(true) calls trigger
        // onCheckedChanged, which writes the flag back and validates the text that checkOption has
        // just filled in.
        setListener();
        checkOption();

    }

    /**
     * Text is set before each box is checked so the validation in the check listener sees a filled
     * field. If the stored username is empty, the remember box unchecks itself and its flag is
     * reset to false.
     */
    private void checkOption() {
        if (Preference.isRememberAccount()) {
            edit_login.setText(Preference.getUsername());
            acb_remember.setChecked(true);
        }
        // Auto-login also fills the password and logs in at once, so a stored auto-login skips the
        // form entirely when the fields validate.
        if (Preference.isAutoLogin()) {
            edit_login.setText(Preference.getUsername());
            edit_password.setText(Preference.getPassword());
            acb_auto_login.setChecked(true);
            login();

        }
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setLayoutParams(getLayoutParams());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("登录");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow opens the main screen through IntentUtil instead of only finishing,
                // and counts as handled.
                IntentUtil.createIntentMain4Login(this);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * The same insets as the other screens, but with LinearLayout params, so the toolbar's parent
     * here must accept those.
     */
    protected ViewGroup.LayoutParams getLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, tintManager.getConfig().getPixelInsetTop(false), 0, tintManager.getConfig().getPixelInsetBottom());
        return lp;
    }

    private void setSystemBarTint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimary);
    }

    private void setListener() {
        acb_auto_login.setOnCheckedChangeListener(this);
        acb_remember.setOnCheckedChangeListener(this);
        tv_account_forgot_password.setOnClickListener(this);
        tv_account_register.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    private void findUis() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.mCoordinatorLayout);
        edit_login = (EditText) findViewById(R.id.edit_login);
        edit_password = (EditText) findViewById(R.id.edit_password);
        acb_auto_login = (AppCompatCheckBox) findViewById(R.id.acb_auto_login);
        acb_remember = (AppCompatCheckBox) findViewById(R.id.acb_remember);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_account_forgot_password = (TextView) findViewById(R.id.tv_account_forgot_password);
        tv_account_register = (TextView) findViewById(R.id.tv_account_register);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is stored first and validated after. For example, checking remember with an
        // empty username stores true, then checkRememberAccount calls setChecked(false), which
        // re-enters this method and stores false.
        switch (buttonView.getId()) {
            case R.id.acb_auto_login:
                Preference.setAutoLogin(isChecked);
                checkAutoLogin(isChecked);
                break;
            case R.id.acb_remember:
                Preference.setRemember(isChecked);
                checkRememberAccount(isChecked);
                break;
        }
    }

    /**
     * Unchecking needs no validation; only checking with an empty trimmed username is rejected.
     */
    private void checkRememberAccount(boolean isChecked) {
        if (isChecked) {
            if (TextUtils.isEmpty(edit_login.getText().toString().trim())) {
                edit_login.setError("请输入用户名");
                acb_remember.setChecked(false);
            }
        }
    }

    private void checkAutoLogin(boolean isChecked) {
        if (isChecked) {
            // Auto-login needs both fields filled; if either is empty the error is shown on the
            // username field only, and the box is unchecked.
            if (TextUtils.isEmpty(edit_login.getText().toString().trim()) || TextUtils.isEmpty(edit_password.getText().toString().trim())) {
                edit_login.setError("请输入用名户或密码");
                acb_auto_login.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                login();
                break;
            case R.id.tv_account_forgot_password:
                forgotPassword();
                break;
            case R.id.tv_account_register:
                register();
                break;
        }
    }

    private void register() {
        IntentUtil.createIntentRegister(this);
    }

    private void forgotPassword() {
        IntentUtil.createIntentForgotPassword(this);
    }

    /**
     * Checks the network first, then the username, then the password; each failure shows one
     * message and sends nothing. Both values are trimmed before they are checked and sent.
     */
    private void login() {
        String username, password;
        boolean hasNetwork = SystemServiceUtil.checkNetworkStatus(this);
        if (!hasNetwork) {
            Toast.makeText(this, "网络好像断了，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            username = edit_login.getText().toString().trim();
            password = edit_password.getText().toString().trim();
            if (TextUtils.isEmpty(username)) {
                edit_login.setError("请输入用户名");
            } else {
                if (TextUtils.isEmpty(password)) {
                    edit_password.setError("请输入密码");
                } else {
                    RequestBodyParams bodyParams = new RequestBodyParams();
                    RequestParams params = new RequestParams();
                    params.addParameters("user", username);
                    params.addParameters("pwd", password);
                    // ctype is always sent as "1" alongside the user and pwd keys.
                    params.addParameters("ctype", "1");
                    RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.1", params);
                    APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                        @Override
                        public void success(SimpleResponse simpleResponse, Response response) {
                            Logger.d("success" + response.getStatus() + " body " + response.getBody());
                            // Only a status up to 200 with a non-null body, return string and
                            // parsed model gets past this point; anything else is silently
                            // dropped.
                            if (response.getStatus() <= 200) {
                                if (simpleResponse != null) {
                                    if (simpleResponse.getResponseReturn() != null) {
                                        Logger.d(simpleResponse.getResponseReturn());
                                        LoginModel loginModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), LoginModel.class);
                                        if (loginModel != null) {
                                            if ("00".equals(loginModel.getRetcode())) {
                                                // Credentials are written only after the server
                                                // accepts them, so a failed attempt never overwrites
                                                // the stored username or password.
                                                checkLoginOptions(username, password);
                                                Preference.setUaid(loginModel.getData().getUaid());
                                                Preference.setLogin(true);
                                                initAlias();
                                                IntentUtil.createIntentMain4Login(LoginActivity.this);
                                            } else if ("xz".equals(loginModel.getRetcode())) {
                                                ToastUtil.showMidLong(LoginActivity.this, "出现未知错误!");
                                            } else {
                                                Snackbar.make(mCoordinatorLayout, loginModel.getRetmsg(), Snackbar.LENGTH_LONG).show();
                                            }
                                        }
                                    }

                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Transport errors are logged and their message is shown to the user
                            // as a toast.
                            Logger.d("failure" + error.getMessage());
                            ToastUtil.showMidLong(LoginActivity.this, error.getMessage());
                        }
                    });
                }
            }
        }
    }

    /**
     * Reads the stored flags, not the check boxes, which match because the check listener writes
     * each change to Preference. Remember saves only the username, while auto-login saves both
     * username and password. With neither flag set, previously stored values are left unchanged.
     */
    private void checkLoginOptions(String username, String password) {
        if (Preference.isRememberAccount()) {
            Preference.setUsername(username);
        }
        if (Preference.isAutoLogin()) {
            Preference.setUsername(username);
            Preference.setPassword(password);
        }
    }
}
