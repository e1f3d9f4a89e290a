/*
 * Shows one consumption bill and the user's purse balance, both loaded from the service API using
 * the billid and the stored uaid. onCreate reads billid and shopid from the intent, binds the
 * views and asks service 1.25 for the balance once. onResume asks service 1.37 for the bill each
 * time the screen comes back, and the receive button posts service 1.38. Each answer is parsed
 * from its JSON return into a model and written to the views only while they are still bound.
 */
package com.elvatec.said.activity.my.consume;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvatec.said.R;
import com.elvatec.said.model.PurseBalanceModel;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.CardBagConsumeDetailModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.Preference;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 消费详情界面
 */

@SuppressWarnings("ALL")
public class LineConsumeDetailActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_order_number)
    TextView tv_order_number;
    @Bind(R.id.tv_consume_store)
    TextView tv_consume_store;
    @Bind(R.id.tv_serve_designer)
    TextView tv_serve_designer;
    @Bind(R.id.tv_consume_project)
    TextView tv_consume_project;
    @Bind(R.id.tv_order_amount)
    TextView tv_order_amount;
    @Bind(R.id.tv_coupon_expire)
    TextView tv_coupon_expire;
    @Bind(R.id.tv_payment_money_yuan)
    TextView tv_payment_money_yuan;
    @Bind(R.id.tv_payment_card_yuan)
    TextView tv_payment_card_yuan;
    @Bind(R.id.btn_receive_card)
    Button btn_receive_card;

    /**
     * Read once from the intent in onCreate and sent as the billid parameter of both the 1.37 and
     * 1.38 requests.
     */
    private String billid;
    private String shopid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.line_consume_payment_layout);
        Intent intent = getIntent();
        billid = intent.getStringExtra("billid");
        shopid = intent.getStringExtra("shopid");
        // Binding comes before setupToolbar and loadBalance, so mToolbar and the balance view are
        // set before they are used.
        ButterKnife.bind(this);
        setupToolbar();
        // The balance is fetched only once per creation, unlike the bill, which onResume fetches
        // again.
        loadBalance();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen fetches the bill again and
        // overwrites the views.
        requestData();
    }

    private void requestData() {
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();

        // When no user is logged in, the envelope carries no billid at all.
        if (Preference.isLogin()) {
            params.addParameters("billid", billid);
        }
        // setRequestBody wraps the parameters under the service code "1.37", and the reply is
        // parsed below as a CardBagConsumeDetailModel.
        RequestEnvelope envelope = bodyParams.setRequestBody("1.37", params);
        APIProvider.getApi().getServices(envelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // Any status up to and including 300 counts as success; only a non-null parsed
                // model reaches the views.
                if (response.getStatus() <= 300) {
                    Logger.d(simpleResponse.getResponseReturn());
                    CardBagConsumeDetailModel model = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), CardBagConsumeDetailModel.class);
                    if (model != null) {
                        setBillDetail(model);
                    }
                }
            }

            // A failed request is dropped silently and the views keep their previous text.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


    public void setBillDetail(CardBagConsumeDetailModel consumeModel) {

        // Only retcode "00" updates the views; any other code, or an answer that comes after the
        // screen is gone (unbind has nulled the views), leaves them unchanged.
        if (tv_order_number == null) return;
        if ("00".equals(consumeModel.getRetcode())) {

            tv_order_number.setText(consumeModel.data.billcode);
            tv_consume_store.setText(consumeModel.data.shopname);
            tv_serve_designer.setText(consumeModel.data.sjsname);
            tv_consume_project.setText(consumeModel.data.sbnames);
            // Built from the value's string form and rounded half-up to two places, so 12.345
            // becomes 12.35 and 8 becomes 8.00; the unit character is then appended.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(consumeModel.data.ysje)).setScale(2, BigDecimal.ROUND_HALF_UP);
            tv_order_amount.setText(String.format("%s元", bigDecimal));
        }
    }

    /**
     * Sends the bill to service "1.38" and renders the reply through setBillDetail, so that reply
     * must parse as a CardBagConsumeDetailModel.
     */
    @OnClick(R.id.btn_receive_card)
    void receiveCard() {
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();

        if (Preference.isLogin()) {
            params.addParameters("billid", billid);

        }
        // Same envelope as requestData apart from the service code, including the empty parameters
        // when logged out.
        RequestEnvelope envelope = bodyParams.setRequestBody("1.38", params);
        APIProvider.getApi().getServices(envelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                if (response.getStatus() <= 300) {
                    Logger.d(simpleResponse.getResponseReturn());
                    CardBagConsumeDetailModel model = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), CardBagConsumeDetailModel.class);
                    if (model != null) {
                        setBillDetail(model);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle("消费详情");
            // Home-as-up shows the back arrow, and onOptionsItemSelected turns its
            // android.R.id.home press into onBackPressed.
            bar.setHomeButtonEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void loadBalance() {
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();

        if (Preference.isLogin()) {
            // The user id comes from stored preferences, not from the intent.
            params.addParameters("uaid", Preference.getUaid());
        }
        RequestEnvelope envelope = bodyParams.setRequestBody("1.25", params);
        APIProvider.getApi().getServices(envelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                if (response.getStatus() <= 300) {
                    Logger.d(simpleResponse.getResponseReturn());
                    PurseBalanceModel model = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), PurseBalanceModel.class);
                    if (model != null) {
                        setBalanceInfo(model);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    public void setBalanceInfo(PurseBalanceModel model) {
        // An answer that comes after the screen is gone finds the view unbound and shows nothing.
        if (tv_payment_money_yuan == null) return;
        if ("00".equals(model.getRetcode())) {
            // Both a 00 retcode and a data object are needed; money is shown rounded half-up to
            // two places with no unit, so 5 shows as 5.00.
            if (model.data != null) {
                BigDecimal bigDecimal = new BigDecimal(String.valueOf(model.data.money)).setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_payment_money_yuan.setText(String.format("%s", bigDecimal));
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the view fields are null, so network answers that arrive late change nothing.
        ButterKnife.unbind(this);
    }
}
