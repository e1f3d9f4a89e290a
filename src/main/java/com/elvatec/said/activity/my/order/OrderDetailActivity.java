/*
 * Shows one appointment order passed in through the launching Intent and offers the one action its
 * status allows. setupView copies the order's status and appid into fields that the button handler
 * status and the cancel request later read, and it picks the button label. Codes "0" to "2" lead
 * through a confirmation dialog to cancel, "3" sends a completion request, "4" opens the
 * evaluation screen, and any other code hides the button. Both requests carry the stored uaid and
 * appid. A "00" retcode closes the screen, while any other code shows the server's message.
 */
package com.elvatec.said.activity.my.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvatec.said.R;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.BaseDataModel;
import com.elvatec.said.model.datamodel.OrderInfoModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.ToastUtil;
import com.elvatec.said.view.DialogWidget;
import com.elvatec.said.view.SetupView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderDetailActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_order_num)
    TextView tv_order_num;//订单编号
    @Bind(R.id.tv_status)
    TextView tv_status;//状态
    @Bind(R.id.tv_store_name)
    TextView tv_store_name;//预约门店名字
    @Bind(R.id.tv_designer_name)
    TextView tv_designer_name;

    @Bind(R.id.tv_choice_name)
            TextView tv_choice_name;

    @Bind(R.id.tv_order_time)
    TextView tv_order_time;//预约时间

    @Bind(R.id.btn_submit)
    Button btn_submit;


    /**
     * Order read from the Intent extra "extra". It stays null when the screen is opened without
     * it, and then no field is filled and the button keeps its layout state.
     */
    private OrderInfoModel.DataEntity dataEntity;
    /**
     * String form of the order's appid, sent as a request parameter by both the completion and
     * cancel requests.
     */
    private String appid;
    /**
     * Status code copied from the order. setupView and status both branch on it, so labels and
     * actions stay matched only while the two switches list the same codes.
     */
    private String statusType;
    /**
     * Dialog shown for a cancel. It is created in status and read by the dialog's callbacks.
     */
    private DialogWidget mDialogWidget;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity);
        // Binding must happen before setupToolbar and setupView, which both use the bound views.
        ButterKnife.bind(this);
        setupToolbar();
        setupView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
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

    private void setupView() {
        dataEntity = (OrderInfoModel.DataEntity) getIntent()
                .getSerializableExtra("extra");
        if (dataEntity != null) {
            tv_order_num.setText(String.format("订单编号:%s", dataEntity.billcode));

            tv_status.setText(getSpannableString(dataEntity));

            tv_store_name.setText(String.format("预约门店:%s", dataEntity.shopname));
            tv_designer_name.setText(String.format("预约设计师:%s", dataEntity.tuaname));
            tv_choice_name.setText(String.format("预约项目:%s", dataEntity.sbnames));
            tv_order_time.setText(String.format("预约时间:%s", dataEntity.apprqsj));
            appid = String.valueOf(dataEntity.appid);
            statusType = dataEntity.status;
            Log.i("statusType =",dataEntity.status);
            // Example: status "1" shows the cancel label, "4" shows the evaluate label, and "5"
            // falls to default and hides the button.
            switch (statusType) {
                case "0":
                case "1":
                case "2":
                    btn_submit.setVisibility(View.VISIBLE);
                    btn_submit.setText("取消");

                    break;
                case "3":
                    btn_submit.setText("确认完成");
                    btn_submit.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    btn_submit.setText("去评价");
                    btn_submit.setVisibility(View.VISIBLE);
                    break;
                default:
                    btn_submit.setVisibility(View.GONE);
                    break;
            }

        }

    }

    /**
     * Builds the dialog body with two callbacks that use mDialogWidget. status assigns that field
     * right after this returns and before show, so it is set by the time the user taps. Confirm
     * dismisses the dialog and then sends the cancel; the other choice dismisses it and drops the
     * reference.
     */
    protected View getDecorViewDialog() {
        SetupView setupView = SetupView.getInstance(this, new SetupView.OnConfirmListener() {
            @Override
            public void onSureBack() {
                mDialogWidget.dismiss();
                cancel();
            }

            @Override
            public void onCancelBack() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        });
        return setupView.getView();
    }

    @OnClick(R.id.btn_submit)
    void status() {
        // Status "3" sends request code "1.40" with the user and order ids, and its reply handling
        // mirrors cancel.
        if ("3".equals(statusType)) {
            RequestBodyParams bodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            params.addParameters("uaid", Preference.getUaid());
            params.addParameters("appid", appid);
            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.40", params);
            APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    // Only HTTP statuses up to 300 are read; any other reply is ignored and the
                    // screen stays as it is.
                    if (response.getStatus() <= 300) {

                        BaseDataModel baseDataModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), BaseDataModel.class);

                        // Retcode "00" is success and closes the screen (by finish, which an answer
                        // that comes after the screen stopped may still call, unlike the back
                        // key). Any other code shows the server's retmsg and keeps the screen open.
                        if ("00".equals(baseDataModel.getRetcode())) {
                            ToastUtil.showMidShort(OrderDetailActivity.this, "确认成功");
                            finish();
                        } else {
                            ToastUtil.showMidShort(OrderDetailActivity.this, baseDataModel.getRetmsg());
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        } else if ("0".equals(statusType) || "1".equals(statusType) || "2".equals(statusType)
                ) {

            // A new dialog is made on every tap for statuses "0" to "2", and confirming it runs
            // cancel.
            mDialogWidget = new DialogWidget(OrderDetailActivity.this, getDecorViewDialog());
            mDialogWidget.show();
        } else if ("4".equals(statusType)) {

            Intent intent = new Intent(OrderDetailActivity.this, OrderEvaluateActivity.class);
            // The evaluation screen gets the order's own appid value rather than the string copy,
            // plus its shopid.
            intent.putExtra("appid", dataEntity.appid);
            intent.putExtra("shopid", dataEntity.shopid);
            startActivity(intent);
        }
    }

    /**
     * Sends the cancel (1.39) once the user has confirmed it in the dialog.
     */
    private void cancel() {
        // Same request shape as the completion request in status, differing only in the code and
        // the success text.
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        params.addParameters("uaid", Preference.getUaid());
        params.addParameters("appid", appid);
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.39", params);
        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                if (response.getStatus() <= 300) {

                    BaseDataModel baseDataModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), BaseDataModel.class);

                    if ("00".equals(baseDataModel.getRetcode())) {
                        ToastUtil.showMidShort(OrderDetailActivity.this, "取消成功");
                        finish();
                    } else {
                        ToastUtil.showMidShort(OrderDetailActivity.this, baseDataModel.getRetmsg());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Colours only the part after the first colon. With a three-character status name the text is
     * six long and the colon sits at index 2, so the span covers indices 3 to 6. The label stays
     * in the default colour.
     */
    @NonNull
    private SpannableString getSpannableString(OrderInfoModel.DataEntity dataEntity) {
        StringBuilder builder = new StringBuilder();
        builder.append("状态:").append(dataEntity.statusname);
        SpannableString spannableString = new SpannableString(builder);
        //状态颜色
        spannableString.setSpan(
                new ForegroundColorSpan(getStatusColor(dataEntity.status)),
                builder.indexOf(":") + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Status "2" gets the platform's light green, and every other status gets the app's primary
     * colour.
     */
    public int getStatusColor(String status) {
        int result;
        switch (status) {
            case "2":
                result = getResources().getColor(android.R.color.holo_green_light);
                break;
            default:
                result = getResources().getColor(R.color.colorPrimary);
        }
        return result;
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // Enabling the up arrow makes its taps reach onOptionsItemSelected as
            // android.R.id.home.
            supportActionBar.setTitle("订单详情");
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


}
