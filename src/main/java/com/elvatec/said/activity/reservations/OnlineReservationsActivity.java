/*
 * Drives a salon booking screen. The user picks a designer from a horizontal list, a date and then
 * a time from two chained pickers, one or more services from a dialog, and optional coupons, then
 * submits. Service and coupon choices arrive through Otto event handlers that append to
 * ProjectAdapter and CouponsAdapter. Each addition or removal in those lists calls updatePayMoney,
 * which asks the server (call type 1.17.2) for the payable amount and keeps the answer in
 * reservationPayModel for the final submit. submit checks the inputs, sends the booking as call
 * type 1.17, and opens ReservationPayActivity on return code 00. Network answers come back through
 * Retrofit callbacks, which test bound views for null because onDestroy unbinds them.
 */
package com.elvatec.said.activity.reservations;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.UserProfileModel;
import com.elvatec.said.model.datamodel.DesignerListModel;
import com.elvatec.said.model.datamodel.DesignerServiceOptionModel;
import com.elvatec.said.model.datamodel.ReservationModel;
import com.elvatec.said.model.datamodel.ReservationPayModel;
import com.elvatec.said.model.datamodel.SaveReservationModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.CallMethod;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.network.SoapBody;
import com.elvatec.said.state.event.ClearCheckedList;
import com.elvatec.said.state.event.OnCheckedCouponsEvent;
import com.elvatec.said.state.event.OnCheckedListFinishEvent;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.SystemServiceUtil;
import com.elvatec.said.util.ToastUtil;
import com.elvatec.said.view.AutoLinearLayoutManager;
import com.elvatec.said.view.dialog.CopounTicketDialog;
import com.elvatec.said.view.dialog.SelectedProjectDialog;
import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SingleSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 在线预约界面
 */
public class OnlineReservationsActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and set back to null by
     * ButterKnife.unbind in onDestroy, so any callback that can run after destruction must test
     * them first.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.tv_phone)
    TextView tv_phone;  //手机号

    @Bind(R.id.tv_time)
    TextView tv_time;   //日期

    @Bind(R.id.tv_total_money)
    TextView tv_total_money;

    @Bind(R.id.tv_pay_money)
    TextView tv_pay_money;

    @Bind(R.id.rc_selected_project)
    RecyclerView rv_selected_project;

    @Bind(R.id.rc_selected_designer)
    RecyclerView rv_selected_designer;

    @Bind(R.id.rc_select_coupons)
    RecyclerView rv_selected_coupons;

    @Bind(R.id.rl_designer_container)
    ExpandableRelativeLayout rl_designer_container;


    /**
     * onDateSet stores mMonth 1-based, so 0 in mYear or mMonth means no date has been picked yet.
     * The time that handleIntentData writes into tv_time does not set these fields. mHour and
     * mMinute stay 0 until onTimeSet runs.
     */
    private int mYear, mMonth, mHour, mMinute, mDay;   //选择的时间
    /**
     * Starts as the intent's uaid extra and is replaced when a designer row is tapped.
     * selectedProject requires it and sends it as uaid; the JSON booking requests send it as
     * tuaid.
     */
    private String designerId;
    /**
     * Taken from the intent's shopId extra. selectedProject and requestDesignerData send an empty
     * string in its place when it is missing.
     */
    private String shopId;
    /**
     * Set by selectedProject. The checkedList handler turns each checked index into an entry of
     * this model's data list, so it must hold the list those indices were chosen from.
     */
    private DesignerServiceOptionModel optionModel;  //设计师返回的数据
    /**
     * Last index list received from OnCheckedListFinishEvent. It is cleared only when at least one
     * entry was appended to the project list.
     */
    private List<Integer> checkedList;
    private UserProfileModel userInfo;
    /**
     * 选择后的项目服务
     */
    private ProjectAdapter project_adapter;

    /**
     * 选择的券
     */
    private CouponsAdapter couponsAdapter;
    /**
     * 设计师列表
     */
    private DesignerAdapter designerAdapter;

    /**
     * Result of the last payable-amount request. Once it is set, submitPayInfo takes the payable
     * amount from here instead of computing it.
     */
    private ReservationPayModel reservationPayModel;  //计算应付金额返回的结果

    private IWXAPI api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_reservationsa_ctivity);
        // Binding must come before handleIntentData, which writes into tv_time.
        ButterKnife.bind(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntentData must come before setupDesignerRecyclerView, because that method starts
        // the designer request at once and sends shopId in it.
        handleIntentData();
        setupToolbar();
        setupDesignerRecyclerView();
        setupProjectRecyclerView();
        setupCouponsRecyclerView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the phone number is fetched again each time,
        // including after a login elsewhere.
        loadUserData();     //获取用户的电话号码
    }

    private void handleIntentData() {
        shopId = getIntent().getStringExtra("shopId");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Shows the current time as a default only. mYear and mMonth stay 0, so selectedProject
        // and submit still demand a picked date.
        tv_time.setText(sdf.format(new Date()));
        designerId = getIntent().getStringExtra("uaid");
    }

    private void setupCouponsRecyclerView() {
        AutoLinearLayoutManager layout = new AutoLinearLayoutManager(this);
        // Coupon rows are appended by the coupons handler and removed by tapping a row's name.
        rv_selected_coupons.setLayoutManager(layout);
        couponsAdapter = new CouponsAdapter();
        rv_selected_coupons.setHasFixedSize(true);
        rv_selected_coupons.setAdapter(couponsAdapter);
    }

    /**
     * 预约时间
     */
    @OnClick(R.id.tv_time)
    void selectedTime() {
        // The date picker opens on today. Dismissing it, whether or not a date was set, opens the
        // time picker. onDateSet and onTimeSet store what was picked.
        final Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                OnlineReservationsActivity.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.show(getFragmentManager(), "Datepickerdialog");
        dpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                final Calendar now = Calendar.getInstance();
                // The false argument turns off 24-hour mode for display. onTimeSet still receives
                // hourOfDay in the range 0 to 23.
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        OnlineReservationsActivity.this,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        false
                );
                tpd.setThemeDark(false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });

    }

    /****
     * 选择项目
     */
    @OnClick(R.id.tv_selected_project)
    void selectedProject() {
        // With no designer there is nothing to list. The designer panel is opened if it is
        // collapsed, so the user can choose one, and the call stops.
        if (TextUtils.isEmpty(designerId)) {
            ToastUtil.showMidLong(this, "请先选择一个设计师");
            if (!rl_designer_container.isExpanded()) {
                rl_designer_container.toggle();
            }
            return;
        }
        // Same unset test as submit. Because mMonth is 1-based, a January pick gives 1 and passes.
        if (mYear == 0 || mMonth == 0) {
            ToastUtil.showMidShort(this, "请选择预约时间");
            return;
        }
        // The inherited dialog is built on first use and shown before the network check, so every
        // exit below, including the offline one, dismisses it.
        if (dialog == null) {
            initDialog();
        }
        dialog.show();
        if (!SystemServiceUtil.checkNetworkStatus(OnlineReservationsActivity.this)) {
            ToastUtil.showMidLong(OnlineReservationsActivity.this, "请检查网络连接");
            dialog.dismiss();
            return;
        }

        // Call type 1.12, with the shop and the chosen designer as uaid, asks for that designer's
        // service options.
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        params.addParameters("shopid", TextUtils.isEmpty(shopId) ? "" : shopId);
        params.addParameters("uaid", TextUtils.isEmpty(designerId) ? "" : designerId);
        RequestEnvelope requestBody = bodyParams.setRequestBody("1.12", params);
        APIProvider.getApi().getServices(requestBody, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // The progress dialog closes on every answer, whatever it holds.
                dialog.dismiss();
                // A status of 300 or lower with a non-null body counts as success. For example,
                // 200 goes on to parse, while a 404 only closes the dialog.
                if (response.getStatus() <= 300 && simpleResponse.getResponseReturn() != null) {
                    // Kept in optionModel because the checkedList handler later maps the checked
                    // indices back into this model's data list.
                    optionModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), DesignerServiceOptionModel.class);
                    if (optionModel == null) {
                        return;
                    } else {
                        SelectedProjectDialog selectedProjectDialog = SelectedProjectDialog.newInstance(optionModel);
                        selectedProjectDialog.show(getFragmentManager(), "dialog");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and behaves like the Back button.
        // Other items fall through to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 优惠券
     */
    @OnClick(R.id.tv_ticket)
    void onTicketClick() {
        // Checks run in this order: network, login, then at least one selected service. The first
        // one that fails shows a toast and stops the call.
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            return;
        }
        if (!Preference.isLogin()) {
            ToastUtil.showMidLong(this, "请先登陆!");
            return;
        }
        if (project_adapter.values.isEmpty()) {
            ToastUtil.showMidShort(this, "请选择所要预约的服务");
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final Calendar c = Calendar.getInstance();
        // When a date was picked, Calendar is given it with mMonth - 1 and seconds set to 0; for
        // example, a stored month of 3 becomes Calendar month 2, which is March. Otherwise the
        // current moment, with its real seconds, is formatted.
        String date_time = null;
        if (mYear != 0 && mMonth != 0) {
            c.set(mYear, mMonth - 1, mDay, mHour, mMinute, 0);
            date_time = format.format(c.getTime());
        } else {
            date_time = format.format(c.getTime());
        }

        // Prices are strings parsed as doubles and summed; for example, "30" and "45.5" give 75.5.
        // A price that does not parse throws NumberFormatException.
        double totalMoney = 0;
        int len = project_adapter.values.size();
        for (int index = 0; index < len; index++) {
            totalMoney += Double.parseDouble(project_adapter.values.get(index).getPrice());
        }
        // The dialog receives the local total as both hjje and ysje, with zqje "0", plus
        // project_adapter's own list object.
        CopounTicketDialog copounTicketDialog = CopounTicketDialog.newInstance(shopId, Preference.getUaid(), date_time, String.valueOf(totalMoney), "0", String.valueOf(totalMoney), project_adapter.getValues());
        copounTicketDialog.show(getSupportFragmentManager(), "dialog");

    }

    /**
     * 提交信息
     */
    @OnClick(R.id.btn_submit)
    void submit() {
        // Each check shows a toast and stops on failure. The designer check passes whenever the
        // loaded designer list has entries.
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidShort(this, "请检查网络链接");
            return;
        }

        if (mYear == 0 || mMonth == 0) {
            ToastUtil.showMidShort(this, "请选择预约时间");
            return;
        }
        if (designerAdapter.getValues().isEmpty()) {
            ToastUtil.showMidShort(this, "请选择一个设计师");
            return;
        }

        if (project_adapter.values.isEmpty()) {
            ToastUtil.showMidShort(this, "请选择所要预约的服务");
            return;
        }
        submitPayInfo();
    }

    /**
     * Builds the booking JSON, wraps it as call type 1.17 through CallMethod, SoapBody and
     * RequestEnvelope, and posts it. The JSON has three parts: an app object with ids, time and
     * amounts; an appserv array with one entry per selected service; and an appzq array of coupon
     * codes.
     */
    private void submitPayInfo() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final Calendar c = Calendar.getInstance();
        String date_time = null;
        if (mYear != 0 && mMonth != 0) {
            c.set(mYear, mMonth - 1, mDay, mHour, mMinute, 0);
            date_time = format.format(c.getTime());
        } else {
            date_time = format.format(c.getTime());
        }

        double totalMoney = 0;
        int len = project_adapter.values.size();
        for (int index = 0; index < len; index++) {
            totalMoney += Double.parseDouble(project_adapter.values.get(index).getPrice());
        }
        RequestEnvelope mEnvelope = new RequestEnvelope();
        try {
            JSONObject params = new JSONObject();
            JSONObject app = new JSONObject();
            app.put("shopid", shopId);
            app.put("uaid", Preference.getUaid());
            app.put("tuaid", designerId);
            // The chosen time is sent. Once a payable-amount response exists, its payable amount
            // is sent instead of the local one. hjje is always the local total.
            app.put("apprqsj", date_time);
            app.put("hjje", totalMoney);
            app.put("zqje", "0");
            app.put("ysje", reservationPayModel == null ? totalMoney : reservationPayModel.data.app.ysje);
            // accumulate on a key that is not yet present stores the value as it is, so app is
            // sent as a plain object, not an array. The same holds for appserv and appzq.
            params.accumulate("app", app);


            JSONArray appserv = new JSONArray();
            int size = project_adapter.getValues().size();
            for (int index = 0; index < size; index++) {
                JSONObject service = new JSONObject();
                service.put("sbid", project_adapter.getValues().get(index).getSbid());
                service.put("sbcode", project_adapter.getValues().get(index).getSbcode());
                service.put("sgcode", project_adapter.getValues().get(index).getSgcode());
                service.put("price", project_adapter.getValues().get(index).getPrice());
                service.put("sbname", project_adapter.getValues().get(index).getSbname());
                service.put("zqje", "0");
                // Each service entry carries the payable amount of the whole order as its ysje,
                // not its own price.
                service.put("ysje", reservationPayModel == null ? totalMoney : reservationPayModel.data.app.ysje);
                appserv.put(service);
            }
            params.accumulate("appserv", appserv);

            JSONArray appzq = new JSONArray();
            // When no coupon was chosen, appzq is sent as an empty array.
            int length = couponsAdapter.getList().size();
            for (int index = 0; index < length; index++) {
                JSONObject appzqData = new JSONObject();
                appzqData.put("zqcode", couponsAdapter.getList().get(index).zqcode);
                appzq.put(appzqData);
            }
            params.accumulate("appzq", appzq);
            String requestBody = params.toString();
            Logger.d(requestBody);
            CallMethod callMethod = new CallMethod();
            callMethod.setType("1.17");
            callMethod.setInpara(requestBody);
            SoapBody soapBody = new SoapBody();
            soapBody.setCallMethod(callMethod);
            mEnvelope.setBody(soapBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIProvider.getApi().getServices(mEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                Log.i("1.17 =", String.valueOf(simpleResponse.getResponseReturn()));
                // On return code 00, the parsed SaveReservationModel is passed on as the data
                // extra of ReservationPayActivity. Any other code shows retmsg as a toast. A body
                // that parses to null leads to no action.
                if (response.getStatus() <= 300) {
                    Logger.d(simpleResponse.getResponseReturn());
                    SaveReservationModel reservationModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), SaveReservationModel.class);
                    if (reservationModel != null) {
                        if ("00".equals(reservationModel.getRetcode())) {  //如果返回的是00
                            Intent mIntent = new Intent(OnlineReservationsActivity.this, ReservationPayActivity.class);
                            mIntent.putExtra("data", reservationModel);
                            startActivity(mIntent);
                        } else {
                            ToastUtil.showMidShort(OnlineReservationsActivity.this, reservationModel.getRetmsg());
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Asks the server for the payable amount of the current selection using call type 1.17.2. The
     * request carries the local total as both hjje and ysje, the picked or current time, and every
     * coupon code. The answer updates tv_pay_money and reservationPayModel. It is called after
     * services or coupons are added or removed, and after a designer tap clears the services.
     */
    private void updatePayMoney() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final Calendar c = Calendar.getInstance();
        String date_time = null;
        if (mYear != 0 && mMonth != 0) {
            c.set(mYear, mMonth - 1, mDay, mHour, mMinute, 0);
            date_time = format.format(c.getTime());
        } else {
            date_time = format.format(c.getTime());
        }

        double totalMoney = 0;
        int len = project_adapter.values.size();
        for (int index = 0; index < len; index++) {
            totalMoney += Double.parseDouble(project_adapter.values.get(index).getPrice());
        }
        RequestEnvelope mEnvelope = new RequestEnvelope();
        try {
            JSONObject params = new JSONObject();
            JSONObject app = new JSONObject();
            app.put("tuaid", designerId);
            app.put("shopid", shopId);
            app.put("uaid", Preference.getUaid());
            app.put("apprqsj", date_time);
            app.put("hjje", totalMoney);
            app.put("zqje", "0");
            app.put("ysje", totalMoney);
            params.accumulate("app", app);


            JSONArray appserv = new JSONArray();
            int size = project_adapter.getValues().size();
            for (int index = 0; index < size; index++) {
                JSONObject service = new JSONObject();
                service.put("sbid", project_adapter.getValues().get(index).getSbid());
                service.put("sbcode", project_adapter.getValues().get(index).getSbcode());
                service.put("sgcode", project_adapter.getValues().get(index).getSgcode());
                service.put("price", project_adapter.getValues().get(index).getPrice());
                service.put("sbname", project_adapter.getValues().get(index).getSbname());
                // Here ysje is always the local total and never an earlier server value, so each
                // request starts again from the plain sum.
                service.put("ysje", totalMoney);
                service.put("zqje", "0");
                appserv.put(service);
            }
            params.accumulate("appserv", appserv);

            JSONArray appzq = new JSONArray();
            int length = couponsAdapter.getList().size();
            for (int index = 0; index < length; index++) {
                JSONObject appzqData = new JSONObject();
                appzqData.put("zqcode", couponsAdapter.getList().get(index).zqcode);
                Log.i("zqcode =", couponsAdapter.getList().get(index).zqcode);
                appzq.put(appzqData);
            }

            params.accumulate("appzq", appzq);
            String requestBody = params.toString();
            Logger.d(requestBody);
            CallMethod callMethod = new CallMethod();
            callMethod.setType("1.17.2");
            callMethod.setInpara(requestBody);
            SoapBody soapBody = new SoapBody();
            soapBody.setCallMethod(callMethod);
            mEnvelope.setBody(soapBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIProvider.getApi().getServices(mEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // An answer after the screen is gone fills no views.
                if (tv_pay_money == null) return;
                Log.i("1.17.2 =", String.valueOf(simpleResponse.getResponseReturn()));
                if (response.getStatus() <= 300) {
                    // Overwritten even when parsing yields null or the server refuses; in that
                    // case submitPayInfo falls back to the local total.
                    reservationPayModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), ReservationPayModel.class);
                    if (reservationPayModel != null) {
                        // On 00 the payable amount is shown with two decimals; for example, 75.5
                        // is shown as 75.50 after the label.
                        if ("00".equals(reservationPayModel.getRetcode())) {  //如果返回的是00
                            DecimalFormat df = new DecimalFormat("#0.00");
                            tv_pay_money.setText(String.format("应付:%s", df.format(reservationPayModel.data.app.ysje)));
                        } else {
                            ToastUtil.showMidShort(OnlineReservationsActivity.this, reservationPayModel.getRetmsg());
                            // Dropped so that submitPayInfo does not reuse a refused answer and
                            // sends the local total instead.
                            reservationPayModel = null;
                        }

                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * 设置已选项目列表
     */
    private void setupProjectRecyclerView() {
        // Auto-measure is turned on and nested scrolling is turned off for this list. A row is
        // removed by tapping it.
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setAutoMeasureEnabled(true);
        rv_selected_project.setLayoutManager(layout);
        project_adapter = new ProjectAdapter();
        rv_selected_project.setHasFixedSize(true);
        rv_selected_project.setNestedScrollingEnabled(false);
        rv_selected_project.setAdapter(project_adapter);
    }

    @Subscribe
    public void checkedList(OnCheckedListFinishEvent event) {
        // Each checked index picks an entry of optionModel.getData(). When the project list is
        // empty, every picked entry is taken; otherwise an entry whose sbcode matches an already
        // selected service is skipped. Example: the list holds sbcode A and the indices point to A
        // and B, so only B is appended.
        checkedList = event.getList();

        // If no service request has been answered yet, optionModel is null and the event changes
        // nothing.
        if (optionModel != null) {
            if (checkedList.size() > 0) {
                ArrayList<DesignerServiceOptionModel.DataEntity> selectedOption = new ArrayList<>();
                int length = checkedList.size();
                for (int index = 0; index < length; index++) {
                    if (project_adapter.getValues().size() == 0) {  //如果数据为空，则添加
                        selectedOption.add(optionModel.getData().get(checkedList.get(index)));
                    } else {
                        boolean chosen = false;
                        for (DesignerServiceOptionModel.DataEntity value : project_adapter.getValues()) {
                            chosen |= value.getSbcode().equals(optionModel.getData().get(checkedList.get(index)).getSbcode());
                        }
                        if (!chosen) {
                            selectedOption.add(optionModel.getData().get(checkedList.get(index)));
                        }
                    }
                }
                if (selectedOption.size() > 0) {
                    project_adapter.getValues().addAll(selectedOption);
                    // New rows sit at the end of the list. For example, with 2 old rows and 1
                    // added, the count is 3 and the inserted range starts at index 2.
                    project_adapter.notifyItemRangeInserted(project_adapter.getItemCount() - selectedOption.size(), selectedOption.size());
                    rv_selected_project.getLayoutManager().requestLayout();
                    updateTotalMoney();
                    updatePayMoney();
                    // Reached only when rows were added. The total and the pay request also run
                    // only in that case.
                    checkedList.clear();
                }
            }
        }
    }


    @Subscribe
    public void clearCheckedList(ClearCheckedList event) {
    }


    @Subscribe
    public void coupons(OnCheckedCouponsEvent event) {
        // Each index in selectedList picks a coupon from dataList, and the picks are appended to
        // couponsAdapter's list in order.
        List<ReservationModel.DataEntity> dataList = event.getDataList();
        List<Integer> selectedList = event.getSelectedList();
        if (dataList != null && selectedList != null) {
            if (dataList.size() > 0) {
                List<ReservationModel.DataEntity> couponList = new ArrayList<ReservationModel.DataEntity>();
                for (int index = 0; index < selectedList.size(); index++) {
                    couponList.add(dataList.get(selectedList.get(index)));
                }
                if (couponList.size() > 0) {
                    couponsAdapter.getList().addAll(couponList);
                    couponsAdapter.notifyItemRangeInserted(couponsAdapter.getItemCount() - couponList.size(), couponList.size());
                    rv_selected_coupons.requestLayout();
                }
            }
        }
        // Runs even when the event carried no lists, so the payable amount is requested again for
        // the current coupons.
        updatePayMoney();
    }


    @Subscribe
    public void clearCoupons(ClearCheckedList event) {
    }

    private void setupToolbar() {
        // The up arrow enabled here is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("预约");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 选择设计师
     */
    @OnClick(R.id.tv_selected_designer)
    void selectedDesigner() {
        // toggle flips the expandable designer panel between shown and hidden.
        rl_designer_container.toggle();
    }

    /**
     * 设置设计师的列表
     */
    private void setupDesignerRecyclerView() {
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_selected_designer.setLayoutManager(layout);
        designerAdapter = new DesignerAdapter();
        rv_selected_designer.setHasFixedSize(true);
        rv_selected_designer.setAdapter(designerAdapter);
        // The designer request starts during onCreate, and its answer fills designerAdapter.
        requestDesignerData();
    }

    /**
     * 请求设计师数据
     */
    private void requestDesignerData() {
        // The progress dialog is closed by every answer and by failure.
        if (dialog == null) {
            initDialog();
        }
        dialog.show();
        if (!SystemServiceUtil.checkNetworkStatus(OnlineReservationsActivity.this)) {
            ToastUtil.showMidLong(OnlineReservationsActivity.this, "请检查网络连接");
            dialog.dismiss();
            return;
        }
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        params.addParameters("shopid", TextUtils.isEmpty(shopId) ? "" : shopId);
        // Call type 1.9.1 with only shopid asks for the shop's designers.
        RequestEnvelope requestBody = bodyParams.setRequestBody("1.9.1", params);
        APIProvider.getApi().getServices(requestBody, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // The progress dialog closes on every answer, whatever it holds.
                dialog.dismiss();
                if (response.getStatus() <= 300 && simpleResponse.getResponseReturn() != null) {
                    DesignerListModel designerResult = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), DesignerListModel.class);
                    if (designerResult == null) {
                        return;
                    } else {
                        setDesignerResult(designerResult);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Appends designers only on return code 00 with data. Then, whatever the code, it schedules
     * checkSelectedDesigner on handler 1000 ms later and dismisses the dialog.
     */
    public void setDesignerResult(DesignerListModel designerResult) {
        if ("00".equals(designerResult.getRetcode())) {
            if (designerResult.getData().size() > 0) {
                designerAdapter.getValues().addAll(designerResult.getData());
                designerAdapter.notifyItemRangeInserted(designerAdapter.getItemCount() - designerResult.getData().size(), designerResult.getData().size());
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing to preselect once the screen is gone.
                if (rl_designer_container == null) return;
                checkSelectedDesigner();
            }
        }, 1000);
        dialog.dismiss();
    }

    private void checkSelectedDesigner() {
        //已传入设计师时，展开列表并选中该设计师
        if (!TextUtils.isEmpty(designerId)) {
            // toggle flips the panel instead of forcing it open, so a panel that is already open
            // closes here.
            rl_designer_container.toggle();
            if (designerAdapter.getValues().size() > 0) {
                int len = designerAdapter.getValues().size();
                for (int index = 0; index < len; index++) {
                    // Every row whose uaid matches is checked. The action mode is started, and the
                    // row is selected and scrolled to, only when it is not already selected. Id 0
                    // is used to match getItemId.
                    if (designerId.equals(designerAdapter.getValues().get(index).getUaid())) {
                        if (!mSingleSelector.isSelected(index, 0)) {
                            startSupportActionMode(mSingleAction);
                            mSingleSelector.setSelected(index, 0, true);
                            rv_selected_designer.smoothScrollToPosition(index);
                        }
                    }
                }
            }
        }
    }


    /**
     * Holds the chosen coupons in mList. submitPayInfo and updatePayMoney read their zqcode values
     * through getList.
     */
    private class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.ViewHolder> {
        List<ReservationModel.DataEntity> mList = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_copoun_ticket, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_service_name.setText(mList.get(position).znname);
            holder.tv_service_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time. notifyItemRangeChanged rebinds
                    // the rows after it, so their listeners pick up their new positions before the
                    // next tap.
                    mList.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, mList.size());
                    updateTotalMoney();
                    updatePayMoney();
                }
            });
            // The label comes from ctype and mlevel: "01" gets the first label, and "02" splits on
            // mlevel above 0 versus exactly 0. Any other ctype, or a negative mlevel, leaves the
            // text as the holder last had it.
            if ("01".equals(mList.get(position).ctype)) {
                holder.tv_name_type.setText("折扣卷");
            } else if ("02".equals(mList.get(position).ctype) && mList.get(position).mlevel > 0) {
                holder.tv_name_type.setText("满减卷");
            } else if ("02".equals(mList.get(position).ctype) && mList.get(position).mlevel == 0) {
                holder.tv_name_type.setText("现金卷");
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public List<ReservationModel.DataEntity> getList() {
            return mList;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_service_name;
            private final TextView tv_name_type;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_service_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_name_type = (TextView) itemView.findViewById(R.id.tv_name_type);
            }
        }
    }

    /**
     * 设计师列表适配器
     */
    private class DesignerAdapter extends RecyclerView.Adapter<DesignerAdapter.ViewHolder> {

        /**
         * Filled by setDesignerResult and never cleared here. checkSelectedDesigner searches it by
         * uaid.
         */
        private List<DesignerListModel.DataEntity> values;

        public DesignerAdapter() {
            values = new ArrayList<>();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_designer_seleted, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The image address joins the build's server host with the row's photopath1.
            holder.sdv_designer.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + values.get(position).getPhotopath1()));
            holder.tv_designer_name.setText(values.get(position).getNickname());
            holder.tv_designer_badger.setText(values.get(position).getPostlevelname());
            // The price goes through its string form into a BigDecimal rounded half up to two
            // places. For example, 35 shows as 35.00 and 12.345 shows as 12.35.
            BigDecimal bg = new BigDecimal(String.valueOf(values.get(position).getXjcprice())).setScale(2, BigDecimal.ROUND_HALF_UP);
            holder.tv_money.setText(String.format("理发:%s元", bg));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap starts the single-choice action mode, selects this row and makes it
                    // the designer. Services picked for the previous designer are then cleared,
                    // and the total and payable amount are refreshed.
                    startSupportActionMode(mSingleAction);
                    mSingleSelector.setSelected(position, getItemId(position), true);
                    designerId = values.get(position).getUaid();
                    //清空项目服务
                    if(project_adapter.getItemCount()>0){
                        project_adapter.getValues().clear();
                        project_adapter.notifyItemMoved(0,project_adapter.getItemCount());
                        project_adapter.notifyDataSetChanged();
                        updateTotalMoney();
                        updatePayMoney();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return values.size();
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. checkSelectedDesigner selects with the same id, so the two
            // must stay in step.
            return 0;
        }

        public List<DesignerListModel.DataEntity> getValues() {
            return values;
        }

        /**
         * SwappingHolder ties each row to mSingleSelector, so the row's look follows its selected
         * state.
         */
        public class ViewHolder extends SwappingHolder {
            private final SimpleDraweeView sdv_designer;
            private final TextView tv_designer_name;
            private final TextView tv_designer_badger;
            private final TextView tv_money;

            public ViewHolder(View itemView) {
                super(itemView, mSingleSelector);
                sdv_designer = (SimpleDraweeView) itemView.findViewById(R.id.sdv_designer);
                tv_designer_name = (TextView) itemView.findViewById(R.id.tv_designer_name);
                tv_designer_badger = (TextView) itemView.findViewById(R.id.tv_designer_badger);
                tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            }


        }
    }

    /**
     * Sums the service prices as doubles and shows the sum with two decimals. For example, 30 and
     * 45.5 give 75.50, and an empty list gives 0.00.
     */
    private void updateTotalMoney() {
        double totalMoney = 0;
        int len = project_adapter.values.size();
        for (int index = 0; index < len; index++) {
            totalMoney += Double.parseDouble(project_adapter.values.get(index).getPrice());
        }
        DecimalFormat df = new DecimalFormat("#0.00");
        tv_total_money.setText(String.format("合计:%s", df.format(totalMoney)));
    }

    /**
     * Holds the selected services. onTicketClick, submitPayInfo, updatePayMoney and
     * updateTotalMoney read the list directly or through getValues. Tapping a row removes its
     * service.
     */
    private class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ViewHolder> {

        private List<DesignerServiceOptionModel.DataEntity> values;


        public ProjectAdapter() {
            values = new ArrayList<>();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_service_option, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.tv_service_name.setText(values.get(position).getSbname());
            holder.tv_service_money.setText(values.get(position).getPrice());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in CouponsAdapter, rebinding the rows that follow refreshes the positions
                    // their listeners captured.
                    values.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, values.size());
                    updateTotalMoney();
                    updatePayMoney();
                    rv_selected_project.getLayoutManager().requestLayout();
                }
            });
        }

        @Override
        public int getItemCount() {
            return values.size();
        }

        public List<DesignerServiceOptionModel.DataEntity> getValues() {
            return values;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_service_money;
            private final TextView tv_service_name;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_service_money = (TextView) itemView.findViewById(R.id.tv_service_option_money);
                tv_service_name = (TextView) itemView.findViewById(R.id.tv_service_option_name);
            }
        }
    }


    /**
     * A SingleSelector keeps at most one position selected. The designer rows, mSingleAction and
     * checkSelectedDesigner all share this one instance.
     */
    private MultiSelector mSingleSelector = new SingleSelector();
    /**
     * Runs the delayed designer preselection on the thread that created the activity.
     */
    Handler handler = new Handler();
    /**
     * Action mode callback bound to mSingleSelector. Returning false means no action item is
     * handled.
     */
    private ActionMode.Callback mSingleAction = new ModalMultiSelectorCallback(mSingleSelector) {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            return false;
        }
    };

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is 0-based. Storing it plus one keeps 0 free as the unset marker; for
        // example, January arrives as 0 and is stored as 1.
        mDay = dayOfMonth;
        mMonth = monthOfYear + 1;
        mYear = year;
    }


    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        mHour = hourOfDay;
        mMinute = minute;
        // The numbers are printed without padding; for example, hour 9 and minute 5 show as 9:5.
        tv_time.setText(String.format("%d-%d-%d %d:%d", mYear, mMonth, mDay, mHour, mMinute));
    }

    /**
     * 获取券返回的结果
     */

    public void getCouponsData(String shopId, String designerId, String time, String hjje, String zqje, String ysje, List<DesignerServiceOptionModel.DataEntity> values) {

        // Builds a coupon query from the amounts passed in.
        // Unlike submit, service entries carry memo and uaid and no amounts.
        RequestEnvelope mEnvelope = new RequestEnvelope();
        try {
            JSONObject params = new JSONObject();
            JSONObject app = new JSONObject();
            app.put("shopid", shopId);
            app.put("uaid", Preference.getUaid());
            app.put("tuaid", designerId);
            app.put("apprqsj", time);
            // The amounts are the strings passed in by the caller, put as given and not recomputed
            // here.
            app.put("hjje", hjje);
            app.put("zqje", zqje);
            app.put("ysje", ysje);
            params.accumulate("app", app);


            JSONArray appserv = new JSONArray();
            int size = values.size();
            for (int index = 0; index < size; index++) {
                JSONObject service = new JSONObject();
                service.put("sbid", values.get(index).getSbid());
                service.put("sbcode", values.get(index).getSbcode());
                service.put("sgcode", values.get(index).getSgcode());
                service.put("price", values.get(index).getPrice());
                service.put("memo", values.get(index).getMemo());
                service.put("uaid", values.get(index).getUaid());
                service.put("sbname", values.get(index).getSbname());
                service.put("sbid", values.get(index).getSbid());
                appserv.put(service);
            }
            params.accumulate("appserv", appserv);
            String requestBody = params.toString();
            Logger.d(requestBody);
            CallMethod callMethod = new CallMethod();
            // Call type 1.17.1. This request has no appzq array.
            callMethod.setType("1.17.1");
            callMethod.setInpara(requestBody);
            SoapBody soapBody = new SoapBody();
            soapBody.setCallMethod(callMethod);
            mEnvelope.setBody(soapBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIProvider.getApi().getServices(mEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // Uses the same status and body test as the other calls. A return code other than
                // 00 shows retmsg as a toast.
                if (response.getStatus() <= 300 && simpleResponse.getResponseReturn() != null) {
                    ReservationModel reservationModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), ReservationModel.class);
                    if (reservationModel != null) {
                        if ("00".equals(reservationModel.getRetcode())) {  //如果返回的是00
                            if (reservationModel.data.size() > 0) {

                            }
                        } else {
                            ToastUtil.showMidShort(OnlineReservationsActivity.this, reservationModel.getRetmsg());
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });


    }

    /**
     * 获取用户的手机号
     */
    private void loadUserData() {
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        // When the user is not logged in, the request carries no uaid.
        if (Preference.isLogin()) {
            params.addParameters("uaid", Preference.getUaid());
        }
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.23", params);
        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // Views are null after onDestroy unbinds them, so a late answer stops here.
                if (tv_phone == null) return;
                if (response.getStatus() <= 300) {
                    Logger.d(simpleResponse.getResponseReturn());
                    UserProfileModel userProfile = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), UserProfileModel.class);
                    if (userProfile != null) {
                        setUserInfo(userProfile);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    public void setUserInfo(UserProfileModel userInfo) {
        // The phone number is shown only for code 00 with non-null data and mobile. Otherwise
        // tv_phone keeps its current text.
        if ("00".equals(userInfo.getRetcode())) {
            if (userInfo.data != null) {
                if (userInfo.data.mobile != null) {
                    tv_phone.setText(safeNull(userInfo.data.mobile));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound views to null, which the network callbacks test before using
        // them.
        ButterKnife.unbind(this);
    }
}
