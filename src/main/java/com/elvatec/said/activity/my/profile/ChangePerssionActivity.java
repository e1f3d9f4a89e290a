/*
 * Lets the user edit their personal signature and send it to the server. Butter Knife binds the
 * views in onCreate and unbinds them in onDestroy. While the field is empty, the text listener
 * keeps the submit button disabled. A click trims the text, builds a request with the logged-in
 * uaid and the signature, and sends it as service "1.23.1". On retcode "00" the screen shows a
 * toast and closes; any other retcode shows the server's retmsg.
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

public class ChangePerssionActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.et_content)
    EditText et_content;

    @Bind(R.id.bt_submit)
    Button bt_submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_perssion_activity);
        // bind must come after setContentView, because the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(this);
        // setupToolbar reads mToolbar, so it has to run after bind has filled that field.
        setupToolbar();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("个性签名");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow enabled in setupToolbar arrives as android.R.id.home and is handled as
            // Back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs after every edit. Text of only spaces still counts as non-empty and enables the button,
     * which is why changePerssion trims and checks again.
     */
    @OnTextChanged(value = R.id.et_content, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void signatureListener(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            bt_submit.setEnabled(false);
        } else {
            bt_submit.setEnabled(true);
            Log.i("OnTextChanged", text.toString());
        }
    }

    @OnClick({R.id.bt_submit})
    void changePerssion() {
        String perssign = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(perssign)) {
            ToastUtil.showMidShort(ChangePerssionActivity.this, "请输入签名");
        } else {
            RequestBodyParams params = new RequestBodyParams();
            RequestParams requestParams = new RequestParams();
            // When the user is not logged in, neither uaid nor perssign is added, so the envelope
            // is sent with empty parameters.
            if (Preference.isLogin()) {
                requestParams.addParameters("uaid", Preference.getUaid());
                requestParams.addParameters("perssign", perssign);
            }
            RequestEnvelope envelope = params.setRequestBody("1.23.1", requestParams);
            APIProvider.getApi().getServices(envelope, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse responseModel, Response response) {
                    // Only statuses up to 300 are read. Anything else, like a network failure,
                    // ends with no message to the user.
                    if (response.getStatus() <= 300) {
                        Logger.d(responseModel.getResponseReturn());
                        UserProfileModel userinfo = JsonParseUtil.jsonTobean(responseModel.getResponseReturn(), UserProfileModel.class);
                        // Putting the literal first means a null retcode falls to the else branch
                        // instead of throwing.
                        if ("00".equals(userinfo.getRetcode())) {
                            ToastUtil.showMidShort(ChangePerssionActivity.this, "修改成功");
                            ChangePerssionActivity.this.onBackPressed();
                        } else {
                            ToastUtil.showMidShort(ChangePerssionActivity.this, userinfo.getRetmsg());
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
        // Clears the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }
}
