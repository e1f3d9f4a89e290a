/*
 * Shows the user's account screen and keeps its header current. On every resume it sends two
 * requests through the shared API client, one with code "1.23" for the profile and one with
 * "1.26.3" for messages, adding the uaid when logged in. A response with status 300 or below is
 * parsed from JSON. It is applied only if its retcode is "00", its data is present and the
 * fragment is still added. Most click handlers pass the activity to an IntentUtil factory.
 * Customer care opens a dialog whose confirm button starts a phone call.
 */
package com.elvatec.said.fragment.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.fragment.base.BaseFragment;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.UserProfileModel;
import com.elvatec.said.model.datamodel.MessageModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.IntentUtil;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.Preference;
import com.elvatec.said.view.DialogWidget;
import com.elvatec.said.view.ServiceView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyFragment extends BaseFragment {
    /**
     * These three fields are filled by ButterKnife.bind in onCreateView and cleared by unbind in
     * onDestroyView; they are null outside that window.
     */
    @Bind(R.id.sdv_designer_avatar)
    SimpleDraweeView sdv_user_avatar;
    @Bind(R.id.tv_username)
    TextView tv_username;
    @Bind(R.id.tv_message_data)
    TextView tv_message_data;
    /**
     * Holds the dialog opened by service() so the cancel callback can dismiss it; each tap on
     * customer care replaces it.
     */
    private DialogWidget mDialogWidget;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_account_fragment_layout, container, false);
        // Binding must finish before the view is returned, because the click handlers and the
        // response setters use the bound fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run again on every resume, so the header refreshes after the user returns
        // from another screen. Responses arrive asynchronously and can land after the fragment is
        // detached, which is why the setters check isAdded.
        loadUserData();
        setMessageData();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_my_setup, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when the setup item was handled; any other item gets the superclass's
        // result.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_setup:
                Intent intentMySetup = IntentUtil.createIntentMySetup(getActivity());
                startActivity(intentMySetup);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void loadUserData() {
        //获取用户信息
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        // When not logged in, the envelope is sent without a uaid parameter.
        if (Preference.isLogin()) {
            params.addParameters("uaid", Preference.getUaid());
        }
        // The string passed here selects the service on the server; both requests use the same
        // getServices endpoint.
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.23", params);
        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // A status of 300 or below counts as success, so 200 and 300 pass and 301 is
                // ignored.
                if (response.getStatus() <= 300) {
                    Logger.d(simpleResponse.getResponseReturn());
                    UserProfileModel userProfile = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), UserProfileModel.class);
                    // A null parse result skips the update, so the header keeps its previous
                    // values.
                    if (userProfile != null) {
                        setUserInfo(userProfile);
                    }
                }
            }

            // Failures are ignored silently and the current header stays as it is.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void setMessageData() {
        //获取消息
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        if (Preference.isLogin()) {
            params.addParameters("uaid", Preference.getUaid());
        }
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.26.3", params);
        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // The raw response is logged before the status check, so every response is logged,
                // rejected ones included.
                Log.i("1.26.3=", simpleResponse.getResponseReturn());
                if (response.getStatus() <= 300) {
                    Logger.d(simpleResponse.getResponseReturn());
                    MessageModel messageModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), MessageModel.class);
                    if (messageModel != null) {
                        setMessageInfo(messageModel);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    //资料
    @OnClick(R.id.sdv_designer_avatar)
    void gotoProfile() {
        IntentUtil.createIntentUserInfo(getActivity());
    }

    //关注
    @OnClick(R.id.tv_follow)
    void follow() {
        IntentUtil.createIntentFollow(getActivity());
    }

    //粉丝
    @OnClick(R.id.tv_fans)
    void fans() {
        IntentUtil.createIntentFans(getActivity());
    }

    //收藏
    @OnClick(R.id.tv_favorite)
    void favourite() {
        IntentUtil.createIntentFavourite(getActivity());
    }

    //预约
    @OnClick(R.id.tv_order)
    void order() {
        IntentUtil.createIntentOrder(getActivity());
    }

    //卡包
    @OnClick(R.id.tv_card_bag)
    void cardBag() {
        IntentUtil.createIntentCardBag(getActivity());
    }

    //钱包
    @OnClick(R.id.tv_purse)
    void purse() {
        IntentUtil.createIntentPurse(getActivity());
    }

    //我的秀
    @OnClick(R.id.tv_my_show)
    void myShow() {
        IntentUtil.createIntentMyShow(getActivity());
    }

    //消息
    @OnClick(R.id.tv_message)
    void message() {
        IntentUtil.createIntentMessage(getActivity());
    }

    //消费
    @OnClick(R.id.tv_consume)
    void consume() {
        IntentUtil.createIntentConsumeActivity(getActivity());
    }

    @OnClick(R.id.tv_feedback)
    //反馈
    void feedback() {
        IntentUtil.createIntentFeedBack(getActivity());
    }

    //客服
    @OnClick(R.id.tv_customer_care)
    void service() {
        // A new dialog is built on each tap, with content view from getDecorViewDialog.
        mDialogWidget = new DialogWidget(getActivity(), getDecorViewDialog());
        mDialogWidget.show();
    }

    /**
     * Confirm places the call and cancel dismisses the dialog. Confirm does not itself dismiss the
     * dialog.
     */
    protected View getDecorViewDialog() {
        return ServiceView.
                getInstance(getActivity(), new ServiceView.OnConfirmListener() {
                    @Override
                    public void onSureBack() {
                        call();
                    }

                    @Override
                    public void onCancelBack() {
                        // This callback runs only after a user action, by which time service() has
                        // assigned mDialogWidget, even though this view is built inside that
                        // constructor call.
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                    }
                }).getView();
    }

    private void call() {
        // The number comes from the string resource service_phone.
        String phone = getString(R.string.service_phone);
        Intent intent = IntentUtil.createIntentPhoneCall(phone);
        startActivity(intent);
    }

    private void setupToolbar() {
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top and bottom margins equal the insets reported by tintManager's config, so the content
        // clears the system bars.
        lp.setMargins(0, tintManager.getConfig().getPixelInsetTop(false), 0, tintManager.getConfig().getPixelInsetBottom());
        return lp;
    }

    public void setUserInfo(UserProfileModel userInfo) {
        if ("00".equals(userInfo.getRetcode()) && userInfo.data != null && isAdded()) {
            //用户信息
            sdv_user_avatar.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + userInfo.data.photopath1));
            tv_username.setText(userInfo.data.nickname);
        }
    }

    public void setMessageInfo(MessageModel result) {
        // Uses the same guards as setUserInfo: retcode "00", a non-null dataEntity and an added
        // fragment before the message text is set.
        if ("00".equals(result.getRetcode()) && result.dataEntity != null && isAdded()) {
            //消息
            tv_message_data.setText(result.dataEntity.data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the three view fields, which are rebound when onCreateView runs again.
        ButterKnife.unbind(this);
    }
}
