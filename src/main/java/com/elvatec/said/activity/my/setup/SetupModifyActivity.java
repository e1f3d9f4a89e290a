/*
 * Lets the user change their password with three fields: old password, new password and repeated
 * new password. Each field has a clear button that is shown only while its field holds text.
 * onCreate binds the toolbar, then initView looks up the other views and setView attaches the
 * listeners, so initView has to run first. The confirm button runs local checks, then sends
 * service "1.20" with the uaid (when logged in) and the old and new passwords. The reply's retcode
 * picks a success or failure toast, and the server's own message is shown in place of the default
 * text when it has one.
 */
package com.elvatec.said.activity.my.setup;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.R;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.ModifyReturnModel;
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetupModifyActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText et_old_password;//原密码
    private EditText et_new_password;//新密码
    private EditText et_new_password_again;//重复密码
    private Button btn_clear_old;//清除原密码
    private Button btn_clear_new;//清除新密码
    private Button btn_clear_new_pwd;//重复密码清除
    private Button btn_agree_modify;//确认修改密码
    private TextView tv_account_forgot_password;//忘记密码
    private SystemBarTintManager tintManager;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting_modif_password);
        ButterKnife.bind(this);
        setupToolbar();
        // setView attaches listeners to the fields initView fills in, so swapping these two calls
        // would call methods on null views.
        initView();
        setView();

    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle("修改密码");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }


    private void initView() {
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_new_password_again = (EditText) findViewById(R.id.et_new_password_again);
        btn_clear_old = (Button) findViewById(R.id.btn_clear_old);
        btn_clear_new = (Button) findViewById(R.id.btn_clear_new);
        btn_clear_new_pwd = (Button) findViewById(R.id.btn_clear_new_pwd);
        btn_agree_modify = (Button) findViewById(R.id.btn_agree_modify);
        tv_account_forgot_password = (TextView) findViewById(R.id.tv_account_forgot_password);
    }

    private void setView() {
        btn_clear_old.setOnClickListener(this);
        btn_clear_new.setOnClickListener(this);
        btn_clear_new_pwd.setOnClickListener(this);
        btn_agree_modify.setOnClickListener(this);
        tv_account_forgot_password.setOnClickListener(this);
        // onTextChanged receives the whole current text, so an empty field hides its clear button
        // and any text shows it; before the first edit, the button keeps whatever visibility the
        // layout gives it.
        et_old_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    btn_clear_old.setVisibility(View.GONE);
                } else if (s.length() >= 1) {
                    btn_clear_old.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same show-or-hide rule as above, for the new password's clear button.
        et_new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    btn_clear_new.setVisibility(View.GONE);
                } else if (s.length() >= 1) {
                    btn_clear_new.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same rule again, for the repeated password's clear button.
        et_new_password_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    btn_clear_new_pwd.setVisibility(View.GONE);
                } else if (s.length() >= 1) {
                    btn_clear_new_pwd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 修改密码
     */
    private void modifyPassword() {
        // The checks run in order and only the first one that fails shows a toast; because of
        // trim, a field holding only spaces counts as empty, so "   " here gives the old-password
        // prompt.
        if (TextUtils.isEmpty(et_old_password.getText().toString().trim())) {
            ToastUtil.showMidLong(this, "请输入旧密码");
        } else if (TextUtils.isEmpty(et_new_password.getText().toString().trim())) {
            ToastUtil.showMidLong(this, "请输入新密码");
        } else if (TextUtils.isEmpty(et_new_password_again.getText().toString().trim())) {
            ToastUtil.showMidLong(this, "请确认密码");
        } else if (!et_new_password.getText().toString().trim().equals(et_new_password_again.getText().toString().trim())) {
            ToastUtil.showMidLong(this, "确认密码不一致");
        } else if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
        } else {
            RequestBodyParams bodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            // Without a login the request is still sent, only without a uaid.
            if (Preference.isLogin()) {
                params.addParameters("uaid", Preference.getUaid());
            }
            // The trimmed text is what gets sent, so spaces the user typed at either end are not
            // part of the old or new password.
            params.addParameters("opassword", et_old_password.getText().toString().trim());
            params.addParameters("npassword", et_new_password.getText().toString().trim());
            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.20", params);
            APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    // Replies with a status above 300, or with no return body, end here with no
                    // toast at all.
                    if (response.getStatus() > 300) {
                        return;
                    }
                    if (simpleResponse.getResponseReturn() == null) {
                        return;
                    }
                    ModifyReturnModel modifyReturnModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), ModifyReturnModel.class);
                    // Only retcode "00" counts as success; for example, a reply with retcode "01"
                    // and an empty retmsg shows the failure fallback text.
                    if ("00".equals(modifyReturnModel.getRetcode())) {
                        ToastUtil.showMidLong(SetupModifyActivity.this, TextUtils.isEmpty(modifyReturnModel.getRetmsg()) ? "修改成功" : modifyReturnModel.getRetmsg());
                    } else {
                        ToastUtil.showMidLong(SetupModifyActivity.this, TextUtils.isEmpty(modifyReturnModel.getRetmsg()) ? "修改失败" : modifyReturnModel.getRetmsg());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Every request failure shows the same network message, whatever the error.
                    ToastUtil.showMidLong(SetupModifyActivity.this, "请检查网络连接");
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        // Picks the action by view id; a click from any view not listed does nothing.
        switch (v.getId()) {
            case R.id.btn_clear_old://清除原密码
                clearOldPassword();
                break;
            case R.id.btn_clear_new://清除新密码
                clearNewPassword();
                break;
            case R.id.btn_clear_new_pwd://重复密码清除
                clearAgainPassword();
                break;
            case R.id.tv_account_forgot_password://重设密码
                forgotPassword();
                break;
            case R.id.btn_agree_modify://确认修改密码
                modifyPassword();
                break;
        }
    }


    /**
     * 清除旧密码
     */
    private void clearOldPassword() {
        // Clearing the field's text fires its watcher, which then hides this clear button because
        // the text is now empty.
        et_old_password.getText().clear();
    }

    /**
     * 清除新密码
     */
    private void clearNewPassword() {
        et_new_password.getText().clear();
    }

    /**
     * 清除重复密码
     */
    private void clearAgainPassword() {
        et_new_password_again.getText().clear();
    }

    private void forgotPassword() {
        IntentUtil.createIntentForgotPassword(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the ButterKnife field mToolbar is set to null here; the views from findViewById
        // keep their references.
        ButterKnife.unbind(this);
    }
}
