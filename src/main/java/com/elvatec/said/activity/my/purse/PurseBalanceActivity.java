/*
 * Shows the signed-in user's purse balance on a screen with a toolbar. onCreate sets the layout,
 * binds the two views and sets up the toolbar. Each onResume sends service request "1.25" through
 * the shared API provider, adding the user's uaid when logged in. A usable reply is parsed into
 * PurseBalanceModel and written to the text view with two decimals. onDestroy unbinds the views,
 * which lets setBalanceInfo skip replies that arrive after the screen is gone.
 */
package com.elvatec.said.activity.my.purse;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.R;
import com.elvatec.said.model.PurseBalanceModel;
import com.elvatec.said.model.SimpleResponse;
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

public class PurseBalanceActivity extends AppCompatActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_totEarn)
    TextView tv_totEarn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purse_balance_layout);
        // Must come after setContentView so the views exist, and before setupToolbar, which hands
        // mToolbar to the action bar.
        ButterKnife.bind(this);
        setupToolbar();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle("我的余额");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true only for the home item; every other item returns whatever the superclass
        // decides.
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

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the balance each time the user comes
        // back to this screen.
        loadUserData();
    }

    private void loadUserData() {
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        // When not logged in, the request still goes out, just without a uaid.
        if (Preference.isLogin()) {
            params.addParameters("uaid", Preference.getUaid());
        }
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.25", params);
        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // Statuses above 300 are dropped without any message; 300 itself still counts as a
                // success here.
                if (response.getStatus() > 300) {
                    return;
                }
                Logger.d(simpleResponse.getResponseReturn());
                PurseBalanceModel balanceInfo = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), PurseBalanceModel.class);
                if (balanceInfo != null) {
                    setBalanceInfo(balanceInfo);
                }
            }

            // Network errors are ignored, so the text keeps whatever it showed before.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    public void setBalanceInfo(PurseBalanceModel balanceInfo) {
        // Only retcode "00" updates the text. Any other code leaves the previous value on screen,
        // and an answer that comes after the screen is gone (the view is unbound) shows nothing.
        if (tv_totEarn == null || !"00".equals(balanceInfo.getRetcode())) {
            return;
        }
        if (balanceInfo.data != null) {
            // Building the BigDecimal from the printed text keeps the decimal digits as shown, so
            // a value printed as 12.345 rounds half up to 12.35, and 3 becomes 3.00.
            BigDecimal money = new BigDecimal(String.valueOf(balanceInfo.data.money)).setScale(2, BigDecimal.ROUND_HALF_UP);
            tv_totEarn.setText(String.format("%s", money));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls mToolbar and tv_totEarn, which is what the null check in setBalanceInfo
        // relies on.
        ButterKnife.unbind(this);
    }
}
