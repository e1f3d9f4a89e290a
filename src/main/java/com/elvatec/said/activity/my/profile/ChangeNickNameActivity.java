/*
 * Lets the user set a new nickname. Each finished edit enables the confirm button only while the
 * field is non-empty. A click trims the text, rejects an empty result with a toast, and sends
 * request code "2.2" with the user's uaid and the nickname. A "00" retcode shows a success toast
 * and leaves the screen, while any other code shows the server's retmsg. Views are bound in
 * onCreate before the toolbar is set up and unbound in onDestroy.
 */
package com.elvatec.said.activity.my.profile;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.elvatec.said.R;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.UserProfileModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.ToastUtil;
import com.orhanobut.logger.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangeNickNameActivity extends AppCompatActivity{

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.edit_nickname)
    EditText edit_nickname;

    @Bind(R.id.btn_confirm)
    Button btn_confirm;


    @Override
    public void onCreate(Bundle savedInstanceStates) {
        super.onCreate(savedInstanceStates);
        setContentView(R.layout.change_nickname_actiity);
        // Binding must come before setupToolbar, which reads mToolbar.
        ButterKnife.bind(this);
        setupToolbar();
    }


    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("昵称");
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow enabled in setupToolbar acts like the back key.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @OnTextChanged(value = R.id.edit_nickname,callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void nicknameListener(CharSequence charSequence) {
        // Spaces alone count as text here, so the button can be enabled for "  ". changeNickname
        // trims and re-checks, which turns that case into the empty-name toast.
        if (TextUtils.isEmpty(charSequence)) {
            btn_confirm.setEnabled(false);

        }else {
            btn_confirm.setEnabled(true);
            Log.i("OnTextChanged",charSequence.toString());
        }
    }


    @OnClick(R.id.btn_confirm)
    void changeNickname() {
        String nickname = edit_nickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showMidShort(this,"请输入昵称");
        }else {
            RequestBodyParams bodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            // When no user is logged in, neither parameter is added and the envelope is still sent
            // with an empty parameter set.
            if (Preference.isLogin()){
                params.addParameters("uaid",Preference.getUaid());
                params.addParameters("nickname", nickname);
            }

            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("2.2",params);

            APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    if (response.getStatus() <= 300) {
                        Logger.d(simpleResponse.getResponseReturn());
                        // The answer is parsed as a profile model, but only its retcode and retmsg
                        // are read.
                        UserProfileModel userProfile = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), UserProfileModel.class);

                        if ("00".equals(userProfile.getRetcode())) {
                            ToastUtil.showMidShort(ChangeNickNameActivity.this,"修改成功");
                            // onBackPressed closes this screen the same way the back key would.
                            onBackPressed();
                        }else {
                            ToastUtil.showMidShort(ChangeNickNameActivity.this, userProfile.getRetmsg());
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });

        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super clears the three bound fields through the binder.
        ButterKnife.unbind(this);
    }
}
