/*
 * Requests one store activity from the server and fills the header image, start and end times,
 * name and introduction from the reply. onCreate only builds the layout and toolbar. Every
 * onResume rereads both extras and sends a new request, so the page is refetched whenever the
 * screen returns. The Retrofit callback writes into the bound views, and onDestroy clears those
 * views through ButterKnife.unbind.
 */
package com.elvatec.said.activity.store;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.StoreActivityDetailModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.JsonParseUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows details of one store activity. They are requested by the "pdid" extra each time the
 * screen resumes.
 */
public class StoreActivityDetailsActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.sdv_header_backdrop)
    SimpleDraweeView sdv_header_backdrop;
    @Bind(R.id.tv_sdate_time)
    TextView tv_sdate_time;
    @Bind(R.id.tv_edate_time)
    TextView tv_edate_time;
    @Bind(R.id.tv_edate_content)
    TextView tv_edate_content;
    @Bind(R.id.tv_store_name)
    TextView tv_store_name;
    @Bind(R.id.tv_store_adress)
    TextView tv_store_adress;
    @Bind(R.id.tv_work_phone)
    TextView tv_work_phone;
    @Bind(R.id.tv_store_introduction)
    TextView tv_store_introduction;

    /**
     * Both come from intent extras and are null when an extra is absent.
     */
    private String shopId;
    private String pdid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_layout);
        ButterKnife.bind(this);
        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extras are read before the request is built, since requestData sends these two
        // fields.
        handleIntentData();
        requestData();
    }

    private void handleIntentData() {
        shopId = getIntent().getStringExtra("shopId");
        pdid = getIntent().getStringExtra("pdid");
    }

    private void requestData() {
        RequestBodyParams requestBodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        // The store and its activity are sent whether or not the user is logged in.
        params.addParameters("shopid", shopId);
        params.addParameters("pdid", pdid);
        // The envelope wraps the two parameters with the fixed code passed to setRequestBody, and
        // this screen's request goes through getServices with it.
        RequestEnvelope envelope = requestBodyParams.setRequestBody("1.9.5", params);
        APIProvider.getApi().getServices(envelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // A screen already closed has no views left to fill.
                if (tv_sdate_time == null) return;
                // A status of 300 or lower counts as success, for example 200. The reply text is
                // logged and parsed, and a null parse result leaves the views unchanged.
                if (response.getStatus() <= 300) {
                    Logger.d(simpleResponse.getResponseReturn());
                    StoreActivityDetailModel resultBean = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), StoreActivityDetailModel.class);
                    if (resultBean != null) {
                        setActivityInfo(resultBean);
                    }
                }
            }

            // A failed request leaves the views as they are.
            @Override
            public void failure(RetrofitError error) {
            }
        });

    }

    /**
     * Fills the views only when retcode is exactly "00"; any other code, or null, leaves them
     * untouched.
     */
    public void setActivityInfo(StoreActivityDetailModel result) {
        if ("00".equals(result.getRetcode())) {
            sdv_header_backdrop.setImageURI
                    (Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + result.data.photopath1));
            tv_sdate_time.setText(result.data.sdate);
            tv_edate_time.setText(result.data.edate);
            tv_edate_content.setText(result.data.name);
            tv_store_introduction.setText(result.data.introduction);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("活动详情");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views, so a late network reply finds tv_sdate_time null and returns
        // early.
        ButterKnife.unbind(this);
    }
}
