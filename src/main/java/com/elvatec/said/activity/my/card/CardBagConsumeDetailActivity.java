/*
 * Shows one consumption bill whose id arrives in the "billid" extra, which the list screen sets
 * when a row is tapped. onCreate reads the id, binds the views and sets up the toolbar. Each
 * onResume sends a fresh detail request, so coming back to the screen reloads it. The success
 * callback parses the body into CardBagConsumeDetailModel and hands it to setBillDetail, which
 * writes the bill code, shop, designer, service names and amount into the bound text views.
 */
package com.elvatec.said.activity.my.card;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.R;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.CardBagConsumeDetailModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.Preference;
import com.orhanobut.logger.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CardBagConsumeDetailActivity extends AppCompatActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_order_number)
    TextView tv_order_number;
    @Bind(R.id.tv_consume_store)
    TextView tv_consume_store;
    @Bind(R.id.tv_consume_data)
    TextView tv_consume_data;
    @Bind(R.id.tv_serve_designer)
    TextView tv_serve_designer;
    @Bind(R.id.tv_consume_project)
    TextView tv_consume_project;
    @Bind(R.id.tv_order_amount)
    TextView tv_order_amount;
    @Bind(R.id.tv_coupon_expire)
    TextView tv_coupon_expire;
    /**
     * Bill id from the launching intent; it is added to the request only while logged in.
     */
    private String billid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardbag_consume_detail_layout);
        billid = getIntent().getStringExtra("billid");
        ButterKnife.bind(this);
        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent on every resume, not only on creation, so the fields are refreshed
        // each time the screen returns to the front.
        requestData();
    }

    private void requestData() {
            RequestBodyParams bodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            if (Preference.isLogin()) {
                params.addParameters("billid", billid);
            }
            // Built the same way as the list screen's request, with a different service string and
            // without a page number.
            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.37", params);
            APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    // Any status up to 300 is parsed here; the retcode is checked later in
                    // setBillDetail.
                    if (response.getStatus() <= 300) {
                        // The raw return body is written to the debug log before it is parsed.
                        Logger.d(simpleResponse.getResponseReturn());
                        CardBagConsumeDetailModel billDetail = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), CardBagConsumeDetailModel.class);
                        // A null result from the parser is skipped, and the fields keep their
                        // current text.
                        if (billDetail != null) {
                            setBillDetail(billDetail);

                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
    }

    /**
     * Fills the fields only when retcode is "00"; any other code, or an answer that comes after
     * the screen is gone (unbind has nulled the fields), leaves them unchanged.
     */
    public void setBillDetail(CardBagConsumeDetailModel result) {
        if (tv_order_number == null) return;
        if ("00".equals(result.getRetcode())) {
            tv_order_number.setText(result.data.billcode);
            tv_consume_store.setText(result.data.shopname);
            tv_serve_designer.setText(result.data.sjsname);
            tv_consume_project.setText(result.data.sbnames);
            tv_order_amount.setText(result.data.money);
        }
    }

    /**
     * 设置ActionBar
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("消费详情");
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like the back key and is consumed by returning true.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound fields; setBillDetail's null check depends on this when an
        // answer arrives after the screen is closed.
        ButterKnife.unbind(this);
    }
}
