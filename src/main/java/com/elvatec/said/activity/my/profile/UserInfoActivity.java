/*
 * Shows the logged-in user's profile and saves a new birthday. On every resume it requests the
 * profile as service "1.23" and fills the avatar, nickname, signature, gender, phone and birthday
 * views. Only a "00" retcode with data fills them. Tapping the birthday opens a date picker. The
 * picked date is shown at once and sent as service "1.23.1"; the reply gives a success or error
 * toast. Tapping the name, signature or avatar rows opens their edit screens through IntentUtil.
 */
package com.elvatec.said.activity.my.profile;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.UserProfileModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.IntentUtil;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserInfoActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.sdv_avatar)
    SimpleDraweeView sdv_avatar;//用户头像

    @Bind(R.id.tv_nick_name)
    TextView tv_nick_name;//昵称

    @Bind(R.id.tv_comments)
    TextView tv_comments;//个性签名


    @Bind(R.id.tv_gender)
    TextView tv_gender;

    @Bind(R.id.tv_phone)
    TextView tv_phone;

    @Bind(R.id.tv_birthday)
    TextView tv_birthday;

    /**
     * Day, month and year of the most recently picked birthday. mMonth is stored 1-based for
     * display.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    private int mHour;
    private int mMinute;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);
        ButterKnife.bind(this);
        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes saved in the nickname, signature or avatar
        // screens show up when the user returns here.
        requestData();

    }

    private void requestData() {
        RequestBodyParams params = new RequestBodyParams();
        RequestParams requestParams = new RequestParams();
        if (Preference.isLogin()) {
            requestParams.addParameters("uaid", Preference.getUaid());
        }
        RequestEnvelope envelope = params.setRequestBody("1.23", requestParams);
        APIProvider.getApi().getServices(envelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse responseModel, Response response) {
                // Replies with a status above 300, and failed calls, leave the views as they were.
                if (response.getStatus() <= 300) {
                    Logger.d(responseModel.getResponseReturn());
                    UserProfileModel userinfo = JsonParseUtil.jsonTobean(responseModel.getResponseReturn(), UserProfileModel.class);
                    if (userinfo != null) {
                        setUserInfo(userinfo);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


    @OnClick({R.id.ll_change_name})
    void changename() {
        IntentUtil.createIntentChangeNickName(this);
    }

    @OnClick(R.id.ll_change_perssion)
    void changePerssion() {
        IntentUtil.createIntentChangePerssion(this);
    }


    public void setUserInfo(UserProfileModel userinfo) {
        // The retcode literal comes first, so a null retcode does not throw. Without data, the
        // views keep their old text.
        if ("00".equals(userinfo.getRetcode()) && userinfo.data != null) {
            sdv_avatar.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + userinfo.data.photopath1));
            tv_nick_name.setText(userinfo.data.nickname);
            tv_comments.setText(userinfo.data.perssign);
            tv_gender.setText(getGender(userinfo.data.sex));
            // Keeps the first 10 characters, e.g. "1990-05-06 00:00:00" becomes "1990-05-06". A
            // shorter birthday shows whole, and a missing one shows nothing.
            String birthday = userinfo.data.birthday == null ? "" : userinfo.data.birthday;
            tv_birthday.setText(birthday.substring(0, Math.min(10, birthday.length())));
            tv_phone.setText(userinfo.data.mobile);
        }
    }


    @OnClick(R.id.tv_birthday)
    void pickBirthday() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, the same as the picker expects, so the dialog opens on
        // today's date.
        DatePickerDialog dpd = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    private void saveBirthday(Calendar calendar) {
        // Sends a zero-padded date: 6 May 1990 becomes "1990-05-06".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(calendar.getTime());

        RequestBodyParams params = new RequestBodyParams();
        RequestParams requestParams = new RequestParams();
        if (Preference.isLogin()) {
            requestParams.addParameters("uaid", Preference.getUaid());
        }
        // Unlike uaid, the birthday is added even when the user is not logged in.
        requestParams.addParameters("birthday", date);
        RequestEnvelope envelope = params.setRequestBody("1.23.1", requestParams);
        APIProvider.getApi().getServices(envelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse responseModel, Response response) {
                Log.i("1.23.1=", String.valueOf(responseModel.getResponseReturn()));
                if (response.getStatus() <= 300) {
                    Logger.d(responseModel.getResponseReturn());
                    UserProfileModel userinfo = JsonParseUtil.jsonTobean(responseModel.getResponseReturn(), UserProfileModel.class);
                    // Only retcode "00" counts as saved; otherwise the server's retmsg is shown. A
                    // body that does not parse shows nothing.
                    if (userinfo == null) return;
                    if ("00".equals(userinfo.getRetcode())) {
                        ToastUtil.showMidShort(UserInfoActivity.this, "修改成功");
                    } else {
                        ToastUtil.showMidShort(UserInfoActivity.this, userinfo.getRetmsg());
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
            }

        });
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        mDay = dayOfMonth;
        // The picker passes months 0-based, so May arrives as 4 and becomes 5. The text shows
        // "1990-5-6" without padding, while saveBirthday sends "1990-05-06".
        mMonth = monthOfYear + 1;
        mYear = year;
        tv_birthday.setText(String.format("%d-%d-%d", mYear, mMonth, mDay));
        Calendar calendar = Calendar.getInstance();
        // set changes only the date; the time of day stays as now, and the yyyy-MM-dd format
        // ignores it.
        calendar.set(year, monthOfYear, dayOfMonth);
        saveBirthday(calendar);
    }

    private String getGender(String gender) {
        // Only "1" maps to 男. Any other value, including null, shows 女.
        if ("1".equals(gender)) {
            return "男";
        } else {
            return "女";
        }
    }

    @OnClick(R.id.ll_avatar)
    void avatar() {
        IntentUtil.createIntentUploadImage(this);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("个人资料");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow enabled in setupToolbar arrives as android.R.id.home and closes the
            // screen like Back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
