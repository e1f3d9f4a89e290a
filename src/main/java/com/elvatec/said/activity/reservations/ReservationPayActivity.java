/*
 * Shows a saved reservation's bill, and on the pay button swaps the details for a result panel
 * marked unpaid. onCreate unpacks the reservation from the serialized extra and creates the WeChat
 * API handle before setupView, because the view's labels and pay() rely on both fields. pay() only
 * consults the handle to see whether WeChat is installed. The result panel is built through
 * PayResultView, and closing it finishes the activity.
 */
package com.elvatec.said.activity.reservations;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.model.datamodel.SaveReservationModel;
import com.elvatec.said.util.ToastUtil;
import com.elvatec.said.view.PayResultView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;

/**
 * Payment of a saved reservation (extra "data", the 1.17 reply). Shows what is to be paid, pays
 * through WeChat, then shows PayResultView in place of the details.
 */
public class ReservationPayActivity extends BaseActivity {
    /**
     * Set once in onCreate from the intent and read by setupView; the extra must be a non-null
     * SaveReservationModel, or the cast and the field access fail.
     */
    private SaveReservationModel.DataEntity reservation;
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_pay_activity);
        reservation = ((SaveReservationModel) getIntent().getSerializableExtra("data")).data;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        setupToolbar();
        setupView();
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("支付");
        }
    }

    private void setupView() {
        // Two fixed decimal places with at least one integer digit: 8.5 prints as 8.50 and 0.3 as
        // 0.30.
        DecimalFormat df = new DecimalFormat("#0.00");
        ((TextView) findViewById(R.id.tv_bill_code)).setText(String.format("订单号:%s", safeNull(reservation.billcode)));
        ((TextView) findViewById(R.id.tv_shop_name)).setText(String.format("门店:%s", safeNull(reservation.shopname)));
        ((TextView) findViewById(R.id.tv_designer_name)).setText(String.format("设计师:%s", safeNull(reservation.tuaname)));
        ((TextView) findViewById(R.id.tv_time)).setText(String.format("预约时间:%s", safeNull(reservation.apprqsj)));
        // Each service adds its own line made of its name, two spaces and its price, so a service
        // at 30 ends its line with 30.00; lisappserv must be non-null, and an empty list leaves
        // only the heading.
        StringBuilder services = new StringBuilder("服务项目:");
        for (SaveReservationModel.DataEntity.LisappservEntity service : reservation.lisappserv) {
            services.append("\n").append(service.sbname).append("  ").append(df.format(service.price));
        }
        ((TextView) findViewById(R.id.tv_services)).setText(services);
        ((TextView) findViewById(R.id.tv_total_money)).setText(String.format("合计:%s", df.format(reservation.hjje)));
        ((TextView) findViewById(R.id.tv_pay_money)).setText(String.format("应付:%s", df.format(reservation.ysje)));
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /**
     * Asks the payment service (WeChat) whether it can pay. This screen charges nothing itself, so
     * the result shows the reservation unpaid; it is listed in 我的订单 either way.
     */
    private void pay() {
        if (!api.isWXAppInstalled()) {
            ToastUtil.showMidShort(this, "未安装微信,无法支付");
        }
        // The back listener finishes this activity, so leaving the result panel also leaves the
        // payment screen.
        PayResultView payResultView = PayResultView.getInstance(this, new PayResultView.OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        ((TextView) payResultView.getView().findViewById(R.id.pay_status)).setText("未支付");
        // The details in fl_pay_content are removed before the result view is added, so the panel
        // replaces them rather than stacking beneath them.
        FrameLayout content = (FrameLayout) findViewById(R.id.fl_pay_content);
        content.removeAllViews();
        content.addView(payResultView.getView());
        getSupportActionBar().setTitle("支付结果");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves as Back and finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
