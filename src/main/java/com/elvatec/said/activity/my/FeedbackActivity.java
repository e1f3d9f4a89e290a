/*
 * Lets the user send free-text feedback to the server. onCreate binds the toolbar, builds a
 * progress dialog that can't be cancelled, finds the text field and submit button, and registers
 * this activity as their click listener. A submit click runs feedback, which checks the text and
 * the network and then sends the trimmed text, plus uaid when the user is logged in, under service
 * code 1.28.2. The callback shows the server's message or a default one, and on code "00" leaves
 * the screen.
 */
package com.elvatec.said.activity.my;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.R;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.ModifyReturnModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.SystemServiceUtil;
import com.elvatec.said.util.ToastUtil;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * These two views are found with findViewById in initView rather than bound by ButterKnife, so
     * initView must run before setView uses them.
     */
    private EditText et_content;
    private Button bt_submit;
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout_activity);
        ButterKnife.bind(this);
        initDialog();
        setupToolbar();
        initView();
        setView();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle("意见反馈");
        }
    }

    protected void initDialog() {
        dialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setCancelable(false);// 设置是否可以通过点击Back键取消

        dialog.setMessage("加载中..");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    private void initView() {
        et_content = (EditText) findViewById(R.id.et_content);
        bt_submit = (Button) findViewById(R.id.bt_submit);
    }

    private void setView() {
        et_content.setOnClickListener(this);
        bt_submit.setOnClickListener(this);

    }

    private void feedback() {
        // The text is trimmed before the check, so text made only of spaces counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            ToastUtil.showMidLong(this, "请输入至少六个字");
        } else if (!SystemServiceUtil.checkNetworkStatus(this)) {

            ToastUtil.showMidLong(this, "请检查网络连接");

        } else {
            final RequestBodyParams bodyParams = new RequestBodyParams();

            RequestParams params = new RequestParams();
            // uaid is added only for a logged-in user. Otherwise the content goes out without it.
            if(Preference.isLogin()){
                params.addParameters("uaid", Preference.getUaid());
            }
            params.addParameters("content", et_content.getText().toString().trim());

            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.28.2", params);
            APIProvider.getApi().getServices(requestEnvelope, new retrofit.Callback<SimpleResponse>() {
                @Override
                public void success(final SimpleResponse simpleResponse, Response response) {
                    // Statuses up to 300 count as success, and the body is read only when
                    // responseReturn is present.
                    if (response.getStatus() <= 300) {
                        if (simpleResponse.getResponseReturn() != null) {
                            ModifyReturnModel modifyReturnModel =
                                    JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), ModifyReturnModel.class);
                            if ("00".equals(modifyReturnModel.getRetcode())) {
                                if(dialog!=null){
                                    dialog.show();
                                }

                                // An empty retmsg is replaced by a fixed success message. The
                                // activity then closes through onBackPressed.
                                ToastUtil.showMidLong(FeedbackActivity.this,
                                        TextUtils.isEmpty(modifyReturnModel.getRetmsg()) ? "提交成功" : modifyReturnModel.getRetmsg());
                                FeedbackActivity.this.onBackPressed();
                            } else {
                                // On any code other than "00", the user stays on the screen with
                                // the text still in place and sees the server's message or a
                                // default one.
                                ToastUtil.showMidLong(FeedbackActivity.this,
                                        TextUtils.isEmpty(modifyReturnModel.getRetmsg()) ? "提交失败" : modifyReturnModel.getRetmsg());
                            }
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
    public void onClick(View v) {
        // Clicks on the text field also reach this method, but only the submit button matches a
        // case.
        switch (v.getId()) {
            case R.id.bt_submit:
                feedback();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears mToolbar after the activity is destroyed.
        ButterKnife.unbind(this);
    }
}
