/*
 * Shows one store's detail screen and keeps the user's queue state for that store up to date.
 * onCreate reads shopid from the intent and sends the store-detail request. Its reply, handled by
 * setResult, fills the header, texts and ratings, sets the favourite icon, loads the first tab of
 * service options and may start queue polling; the works grid and the activities slider load on
 * delayed posts. Every request goes through getServices with a code string and a parameter
 * envelope, and a reply is used only when its status is at most 300 and its retcode is "00". Queue
 * state lives in isQueue and quid: toggleQueue joins or leaves the queue, and queuePoll, run on
 * the main-thread handler, refreshes the count while onPause and onResume stop and restart it.
 */
package com.elvatec.said.activity.store;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.activity.reservations.OnlineReservationsActivity;
import com.elvatec.said.adapter.SpacesItemDecoration;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.BaseDataModel;
import com.elvatec.said.model.datamodel.QueueModel;
import com.elvatec.said.model.datamodel.ServiceOptionsModel;
import com.elvatec.said.model.datamodel.SotreActivitiesModel;
import com.elvatec.said.model.datamodel.StoreDetailModel;
import com.elvatec.said.model.datamodel.StoreWorkModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.state.event.LocationChangedEvent;
import com.elvatec.said.util.IntentUtil;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.LocalDisplay;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.SystemServiceUtil;
import com.elvatec.said.util.ToastUtil;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.aakira.expandablelayout.ExpandableWeightLinearLayout;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StoreDeatilsActivity extends BaseActivity {
    /**
     * Number of lines the collapsed description shows. The width budget for the ellipsized text is
     * one line's width multiplied by this value.
     */
    private static final int LINE_COUNT = 2;
    /**
     * How close to the end of the list the second column's last fully visible item must be before
     * the next page is requested. With 20 items, reaching position 14 triggers a request, because
     * 14 >= 20 - 6.
     */
    private final int PRELOAD_SIZE = 6;
    @Bind(R.id.rv_see_our_work)
    RecyclerView mRecyclerView;
    /**
     * Created in setupRecyclerView. loadData appends each page straight into its list through
     * getValues and then sends the insert notification itself.
     */
    private StoreWorkAdapter adapter;
    @Bind(R.id.expandableLayout)
    ExpandableWeightLinearLayout mExpandLayout;
    @Bind(R.id.tv_see_our_work)
    TextView tv_see_our_work;
    @Bind(R.id.sdv_header_backdrop)
    SimpleDraweeView sdv_header_backdrop;
    @Bind(R.id.tv_store_detail_name)
    TextView tv_store_detail_name;
    @Bind(R.id.tv_store_description)
    TextView tv_store_description;
    @Bind(R.id.tv_store_adress)
    TextView tv_store_adress;
    @Bind(R.id.tv_work_time)
    TextView tv_work_time;
    @Bind(R.id.tv_technology)
    TextView tv_technology;
    @Bind(R.id.tv_service)
    TextView tv_service;
    @Bind(R.id.tv_environment)
    TextView tv_environment;
    @Bind(R.id.tv_store_see_the_evaluation)
    TextView tv_store_see_the_evaluation;
    @Bind(R.id.tv_store_see_designers)
    TextView tv_store_see_designers;
    @Bind(R.id.rb_store_option_tab)
    RadioGroup rb_store_option_tab;
    @Bind(R.id.store_activities_slider)
    SliderLayout mActivitiesSlider;
    @Bind(R.id.tv_number_of_line)
    TextView tv_number_of_line;
    @Bind(R.id.btn_queue)
    Button btn_queue;
    /**
     * Stored when the options menu is inflated, so setResult can update the favourite icon if the
     * detail reply arrives after the menu exists.
     */
    private Menu mMenu;
    /**
     * Page index sent as _curpage. It starts at 0; a page that fails or brings nothing is asked
     * again.
     */
    private int mPage = 0;
    /** The works request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;
    /**
     * Holds the shopid taken from the detail reply through setStoreId. Requests send the shopid
     * field read from the intent instead.
     */
    private String storeId;
    /**
     * The what code that handler turns into a queue-count update. arg1 carries the count and arg2
     * carries the user's call number.
     */
    private static final int REFRESH_QUEUE = 0;
    /**
     * Poll period for the queue count. It is used for the first delay after a queue click and for
     * every repeat of queuePoll.
     */
    public static final int QUEUE_DELAY_MILLIS = 5500;
    /**
     * The full store introduction from the detail reply. The description view switches between
     * this text and a two-line ellipsized copy that ends in an arrow image.
     */
    private CharSequence descriptions;
    /**
     * Stays zero until the first layout pass in which the description view has a width. Zero is
     * the test for "not computed yet", so the ellipsizing in the layout listener runs once.
     */
    private float availableTextWidth;
    /**
     * Latest location event from the bus. It is null until the first event arrives, and a join
     * request only carries coordinates when it is non-null.
     */
    private LocationChangedEvent event;
    /**
     * Queue entry id, taken from the join reply or from a poll reply. The leave request sends it,
     * or "" when it is null or empty.
     */
    private String quid;
    /**
     * True while the user is treated as queued. It decides whether a click joins or leaves,
     * whether onResume restarts polling, and whether the handler shows the call number on the
     * button.
     */
    private boolean isQueue;
    private String shopcode;
    /**
     * Store phone number from the detail reply. It stays null until that reply arrives, and
     * callPhhone passes it as it is.
     */
    private String phone;
    private String slideData;

    /**
     * Bound to the looper of the thread that builds the activity, the main thread. Its messages
     * and posted runnables therefore run where views may be touched.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_QUEUE:
                    Log.d("RUNNABLE", "start >> REFRESH_QUEUE =" + msg.arg1);
                    // arg1 is an int and %s prints its decimal text, so a count of 3 shows the
                    // number 3 in the count line.
                    tv_number_of_line.setText(String.format("排队人数:%s人", msg.arg1));
                    //排队号
                    if (isQueue) {
                        // When a poll finds no queue entry, arg2 stays 0, but that branch of the
                        // poll also cleared isQueue before sending, so this line is skipped.
                        btn_queue.setText(String.format("取消排队(%s号)", msg.arg2));
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };
    /**
     * Set from the detail reply's iscoll being "Y", and flipped only after a successful favourite
     * request. It selects the menu icon and the ctype value sent.
     */
    private boolean isFavorite;

    /**
     * Joins the queue when isQueue is false and leaves it otherwise. isQueue changes only inside
     * the success callbacks, so a second click before a reply sends the same kind of request
     * again. Failures are ignored, leaving the button and state as they were.
     */
    @OnClick(R.id.btn_queue)
    void toggleQueue() {
        if (!isQueue) {
            RequestBodyParams bodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            // This check runs before any parameter is added. A logged-out user gets a toast,
            // nothing is sent, and the return also skips the poll post at the end of the method.
            if (!Preference.isLogin()) {
                ToastUtil.showMidShort(this, "请先登陆");
                return;
            }
            params.addParameters("uaid", Preference.getUaid());
            // Coordinates are optional. Until a location event has arrived, the join request
            // carries no coordinates.
            if (event != null) {
                params.addParameters("bvalue", event.longitude);
                params.addParameters("lvalue", event.latitude);
            }
            // A null or empty shopid is sent as "".
            params.addParameters("shopid", TextUtils.isEmpty(shopid) ? "" : shopid);
            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.27.1", params);
            APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    // A null button means unbind has already run, so the reply is dropped without
                    // touching views.
                    if (btn_queue == null) return;
                    if (response.getStatus() <= 300) {
                        Log.i("1.27.1=",String.valueOf(simpleResponse.getResponseReturn()));
                        QueueModel queueModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), QueueModel.class);
                        if (queueModel != null) {
                            if ("00".equals(queueModel.getRetcode())) {
                                // The join counts only when the returned queue item belongs to the
                                // current uaid. Any other owner puts the button back into the join
                                // state.
                                if (Preference.getUaid().equals(queueModel.data.queuingitem.uaid)) {
                                    quid = queueModel.data.queuingitem.quid;
                                    btn_queue.setText("取消排队");
                                    ToastUtil.showMidShort(StoreDeatilsActivity.this, queueModel.getRetcode());
                                    isQueue = true;
                                } else {
                                    btn_queue.setText("到店排队");
                                    isQueue = false;
                                }
                            } else {
                                ToastUtil.showMidShort(StoreDeatilsActivity.this, queueModel.getRetcode());
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });

        } else {
            //取消
            RequestBodyParams bodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            // Leaving does not require login; when logged out the request simply carries no uaid.
            if (Preference.isLogin()) {
                params.addParameters("uaid", Preference.getUaid());
            }
            params.addParameters("quid", TextUtils.isEmpty(quid) ? "" : quid);
            params.addParameters("shopid", TextUtils.isEmpty(shopid) ? "" : shopid);
            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.27.2", params);
            APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    if (btn_queue == null) return;
                    if (response.getStatus() <= 300) {
                        Log.i("1.27.2=",String.valueOf(simpleResponse.getResponseReturn()));
                        QueueModel queueModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), QueueModel.class);
                        if (queueModel != null) {
                            // Only a "00" reply returns the button to the join state. Any other
                            // retcode just shows a toast, and isQueue stays true.
                            if ("00".equals(queueModel.getRetcode())) {
                                btn_queue.setText("到店排队");
                                isQueue = false;
                            } else {
                                ToastUtil.showMidShort(StoreDeatilsActivity.this, queueModel.getRetcode());
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
        //更新排队人数
        handler.postDelayed(queuePoll, QUEUE_DELAY_MILLIS);
    }

    /**
     * The Otto bus calls this for each LocationChangedEvent while this object is registered. It
     * only stores the event for the next join request.
     */
    @Subscribe
    public void onLocationChanged(LocationChangedEvent event) {
        Logger.d("onLocationChanged " + event.adCode);
        this.event = event;
    }

    /**
     * Queue poll. It reposts itself before doing any work, so the loop continues while offline or
     * after a failed request. onPause stops it with removeCallbacks, which drops every pending
     * post of this one instance, and onResume starts it again while the user is queued.
     */
    Runnable queuePoll = new Runnable() {
        @Override
        public void run() {
            Log.d("RUNNABLE", "start");
            handler.postDelayed(this, QUEUE_DELAY_MILLIS);//延迟后再次执行自身,实现定时刷新
            // Offline runs skip the request, but the repost above has already scheduled the next
            // run.
            if (SystemServiceUtil.checkNetworkStatus(StoreDeatilsActivity.this)) {
                RequestBodyParams bodyParams = new RequestBodyParams();
                RequestParams params = new RequestParams();
                if (Preference.isLogin()) {
                    params.addParameters("uaid", Preference.getUaid());
                }
                params.addParameters("shopid", TextUtils.isEmpty(shopid) ? "" : shopid);
                RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.27", params);
                APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                    @Override
                    public void success(SimpleResponse simpleResponse, Response response) {
                        if (btn_queue == null) return;
                        if (response.getStatus() <= 300) {
                            QueueModel queueModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), QueueModel.class);
                            if (queueModel != null) {

                                // On "00" the count goes to the handler in a message rather than
                                // being written here. The presence of queuingitem decides whether
                                // the user is still queued.
                                if ("00".equals(queueModel.getRetcode())) {
                                    Message message = new Message();
                                    message.what = REFRESH_QUEUE;
                                    message.arg1 = queueModel.data.queuing.qunum;
                                    // When an item is present, quid and the call number are
                                    // refreshed. When it is absent, the server lists no entry for
                                    // this user, so the screen returns to the join state while the
                                    // loop keeps running until onPause.
                                    if (queueModel.data.queuingitem != null) {
                                        Log.i("1.27","quid="+queueModel.data.queuingitem.quid);
                                        quid = queueModel.data.queuingitem.quid;
                                        message.arg2 = queueModel.data.queuingitem.callnum;
                                    } else {
                                        isQueue = false;
                                        btn_queue.setText("到店排队");
                                    }
                                    handler.sendMessage(message);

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
    };

    /**
     * Order matters here: views are bound before any request whose reply writes to them, and
     * shopid is read from the intent before requestData sends it. The works grid and the slider
     * load later through delayed posts on handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        ButterKnife.bind(this);
        initDialog();
        getIntentData();
        requestData();

        setupToolbar();

        setupRecyclerView();

        requestActivitiesData();
    }

    /**
     * Asks for the slider data 5000 ms after onCreate. If the screen has closed by then,
     * setSlideData's view check drops the reply.
     */
    private void requestActivitiesData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupSlider();
            }
        }, 5000);
    }


    /**
     * isQueue stays false until a reply sets it, so the first resume usually starts nothing;
     * setResult and toggleQueue post the poll themselves.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isQueue) {
            handler.postDelayed(queuePoll, 0);
        }
    }

    /**
     * removeCallbacks drops only pending posts of queuePoll. The delayed works and slider
     * runnables, and any REFRESH_QUEUE messages already sent, still run.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("onPause","removeCallbacks");
        handler.removeCallbacks(queuePoll);
    }

    /**
     * After unbind the bound fields are null, and the callbacks that test one of them skip their
     * view work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private String shopid;

    /**
     * Either value is null when its key is absent. Most requests map a null or empty shopid to "",
     * while loadData, setupSlider and requestFavorites send getShopid as it is.
     */
    private void getIntentData() {
        shopid = getIntent().getExtras().getString("shopid");
        shopcode = getIntent().getExtras().getString("shopcode");
    }

    /**
     * The dialog is shown before the network check, so offline it appears and is dismissed right
     * away. Every other exit also dismisses it: failure does, and success dismisses first, even
     * for replies that fail the status or parse checks.
     */
    private void requestData() {
        if (dialog == null) {
            initDialog();
        }
        dialog.show();
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            dialog.dismiss();
        } else {
            RequestBodyParams bodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            if (Preference.isLogin()) {
                params.addParameters("uaid", Preference.getUaid());
            }
            params.addParameters("shopid", TextUtils.isEmpty(shopid) ? "" : shopid);
            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.9", params);
            APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // A screen already closed has no views left to fill.
                    if (sdv_header_backdrop == null) return;
                    if (response.getStatus() <= 300) {
                        if (simpleResponse.getResponseReturn() != null) {
                            Log.i("1.9 ", simpleResponse.getResponseReturn());
                            StoreDetailModel storeDetailModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), StoreDetailModel.class);
                            if (storeDetailModel != null) {
                                // setResult runs only for a reply that parsed into a model; the
                                // retcode check happens inside it.
                                setResult(storeDetailModel);
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Uses the phone from the detail reply. Before that reply arrives, phone is still null.
     */
    @OnClick(R.id.call_servier_phone)
    void callPhhone() {
        Intent intentPhoneCall = IntentUtil.createIntentPhoneCall(phone);
        startActivity(intentPhoneCall);
    }

    public String getShopid() {
        return shopid;
    }

    private void setResult(final StoreDetailModel storeDetailModel) {

        if ("00".equals(storeDetailModel.getRetcode())) {
            setStoreId(storeDetailModel.getData().getShopid());
            isFavorite = "Y".equals(storeDetailModel.getData().iscoll);
            Uri uri = Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + storeDetailModel.getData().getPhotopath1());
            sdv_header_backdrop.setImageURI(uri);
            tv_store_detail_name.setText(storeDetailModel.getData().getShopname());
            // descriptions must be set before setupStoreDescription, because its layout listener
            // ellipsizes this text.
            descriptions = storeDetailModel.getData().getIntroduction();
            setupStoreDescription(tv_store_description);
            setupOptionService(rb_store_option_tab, "1");
            tv_store_adress.setText(String.format("门店地址:%s", storeDetailModel.getData().getAddress()));
            tv_work_time.setText(String.format("上班时间:%s-%s", storeDetailModel.getData().getOpentime(), storeDetailModel.getData().getClosetime()));
            phone = storeDetailModel.getData().getTel();
            // "%%" prints a literal percent sign, so a rate of 95 shows "95%", then a new line,
            // then the label.
            tv_technology.setText(String.format("%s%% \n 技术", storeDetailModel.getData().getRate1()));
            tv_service.setText(String.format("%s%% \n 服务", storeDetailModel.getData().getRate2()));
            tv_environment.setText(String.format("%s%% \n 环境", storeDetailModel.getData().getRate3()));
            tv_see_our_work.setText(String.format("查看本店作品(%s)", storeDetailModel.getData().getShownum()));
            tv_store_see_the_evaluation.setText(String.format("查看本店评价(%s)", storeDetailModel.getData().getMsgnum()));
            tv_store_see_the_evaluation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentStoreEvaluation = IntentUtil.createIntentStoreEvaluation(StoreDeatilsActivity.this);
                    // The whole model goes into the intent as an extra, which requires
                    // StoreDetailModel to be Serializable or Parcelable.
                    intentStoreEvaluation.putExtra("evaluation", storeDetailModel);
                    startActivity(intentStoreEvaluation);
                }
            });
            tv_store_see_designers.setText(String.format("查看本店设计师(%s)", storeDetailModel.getData().getDesinum()));
            tv_store_see_designers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentSeeOurDesigner = IntentUtil.createIntentSeeOurDesigner(StoreDeatilsActivity.this);
                    intentSeeOurDesigner.putExtra("desilist", storeDetailModel);
                    startActivity(intentSeeOurDesigner);
                }
            });

            // The detail reply can arrive before or after the menu is inflated. If it comes first,
            // mMenu is null here and onCreateOptionsMenu sets the icon. Item 0 is taken to be the
            // favorite action.
            if (mMenu != null) {
                MenuItem item = mMenu.getItem(0);
                if (item != null) {
                    item.setIcon(isFavorite ? getResources().getDrawable(R.drawable.icon_favorite_press) : getResources().getDrawable(R.drawable.icon_favorite_normal));
                }
            }

            // A positive qunum marks the user as queued and posts the poll at once. Zero or less
            // puts the button into the join state.
            if (storeDetailModel.getData().getQunum() > 0) {
                tv_number_of_line.setText("排队人数:" + storeDetailModel.getData().getQunum() + "人");
                handler.postDelayed(queuePoll, 0);
                isQueue = true;
                btn_queue.setText("取消排队");
            } else {
                isQueue = false;
                btn_queue.setText("到店排队");
            }
        } else {
            isQueue = false;
            btn_queue.setText("到店排队");
        }
    }

    private void setupRecyclerView() {
        // Two-column vertical staggered grid. The scroll listener's int[2] buffer matches these
        // two spans.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new StoreWorkAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(LocalDisplay.dp2px(10)));
        mRecyclerView.addOnScrollListener(getOnScrollListener(layoutManager));
        // The first page, mPage 0, is requested 3000 ms after setup rather than immediately.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 3000);
    }


    private RecyclerView.OnScrollListener getOnScrollListener(final StaggeredGridLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The array holds one slot per span, and index 1 is the second column's last fully
                // visible position, or -1 when that column has none.
                int[] lastVisibleItemPositions = layoutManager.findLastCompletelyVisibleItemPositions(new int[2]);
                // Not while a page is still out, and an empty grid has no end yet.
                boolean isNearEnd = mPending == null && mRecyclerView.getAdapter().getItemCount() > 0
                        && lastVisibleItemPositions[1] >= mRecyclerView.getAdapter().getItemCount() - PRELOAD_SIZE;
                if (isNearEnd) {
                    // loadData sets mPending before it returns, so later scroll events cannot
                    // trigger another page until this one answers.
                    mPage++;
                    loadData();
                }
            }
        };
    }

    /**
     * Appends the page's entries to the adapter; an empty or missing data list adds nothing.
     * After a failure or an empty page mPage is rolled back, so the next scroll asks again.
     */
    private void loadData() {
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        params.addParameters("shopid", getShopid());
        params.addParameters("_curpage", String.valueOf(mPage));
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.9.4", params);
        // mPending is assigned before getServices receives the callback. A later loadData replaces
        // it, and each reply first checks that its own callback is still the current one.
        APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                if (this != mPending) return;
                mPending = null;
                if (response.getStatus() <= 300) {
                    Logger.d(simpleResponse.getResponseReturn());
                    StoreWorkModel storeWorkModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), StoreWorkModel.class);
                    if (storeWorkModel != null) {
                        if ("00".equals(storeWorkModel.getRetcode())) {
                            if (storeWorkModel.getData() != null && !storeWorkModel.getData().isEmpty()) {
                                adapter.getValues().addAll(storeWorkModel.getData());
                                // The insert range starts at the old size. With 20 entries and a
                                // page of 10, addAll makes 30 and positions 20 to 29 are notified.
                                adapter.notifyItemRangeInserted(adapter.getItemCount() - storeWorkModel.getData().size(), storeWorkModel.getData().size());
                                return;
                            }
                        }
                    }
                }
                // Reached on a bad status, a parse failure, another retcode or an empty page. Page
                // 0 is never decremented below zero.
                if (mPage > 0) mPage--;
            }

            @Override
            public void failure(RetrofitError error) {
                if (this != mPending) return;
                mPending = null;
                if (mPage > 0) mPage--;
            }
        });
    }

    /**
     * Takes a View, the form that an XML onClick attribute calls. It passes the shop id and, when
     * logged in, the user's mobile number under "shopPhone".
     */
    public void onlineReservationsClick(View view) {
        Intent intent = new Intent(this, OnlineReservationsActivity.class);
        intent.putExtra("shopId", getShopid());
        if (Preference.isLogin()) {
            intent.putExtra("shopPhone", Preference.getMobile());
        }
        startActivity(intent);
    }

    /**
     * The raw reply text is handed to setSlideData, which parses it.
     */
    private void setupSlider() {
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        params.addParameters("shopid", getShopid());
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.9.5", params);
        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                if (response.getStatus() <= 300) {
                    if (simpleResponse != null) {
                        setSlideData(simpleResponse.getResponseReturn());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


    /**
     * Sets up collapsing and expanding of the description. A click switches between the full text
     * and the ellipsized two-line form with an arrow. The collapsed form is first built once, on
     * the first layout pass in which the view has a width.
     */
    private void setupStoreDescription(final TextView tv_store_description) {
        tv_store_description.setOnClickListener(new View.OnClickListener() {
            // Kept per listener; true means the collapsed form is shown, so the first click
            // expands.
            Boolean flag = true;

            @Override
            public void onClick(View v) {
                if (flag) {
                    flag = false;
                    tv_store_description.setText(descriptions);
                    tv_store_description.setEllipsize(null);
                    // flag is false at this point, so single-line mode is turned off, which also
                    // removes the two-line limit that setLines set and lets the full text wrap.
                    tv_store_description.setSingleLine(flag);
                } else {
                    flag = true;
                    insertArrowDown(tv_store_description);
                    // setLines fixes the height at exactly LINE_COUNT lines, and END ellipsizing
                    // trims any overflow.
                    tv_store_description.setLines(LINE_COUNT);
                    tv_store_description.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
        tv_store_description.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Layout passes before the view is measured are skipped; after the first
                        // real pass the width is non-zero and the listener removes itself.
                        if (availableTextWidth == 0 && tv_store_description.getWidth() > 0) {
                            TextPaint paint = tv_store_description.getPaint();
                            int left = tv_store_description.getPaddingLeft();
                            int right = tv_store_description.getPaddingRight();

                            // The text size is truncated to an int before being multiplied by 3,
                            // leaving room for the ellipsis and the arrow. Width 1000, padding 20
                            // per side and size 40 give (960 * 2) - 120 = 1800 px.
                            int bufferWidth = (int) paint.getTextSize() * 3;
                            availableTextWidth = ((tv_store_description.getWidth() - left - right) * LINE_COUNT) - bufferWidth;

                            String ellipsizeStr = (String) TextUtils.ellipsize(descriptions,
                                    paint, availableTextWidth, TextUtils.TruncateAt.END);

                            // The ImageSpan covers the three characters appended after the
                            // ellipsized text, from start to end, so they are drawn as the arrow
                            // drawable.
                            String imgTag = "img";
                            int start = ellipsizeStr.length();
                            int end = start + imgTag.length();

                            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(ellipsizeStr + imgTag);

                            Drawable drawable = getResources()
                                    .getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp);
                            // ImageSpan sizes the image from the drawable's bounds, so these are
                            // set to its intrinsic size first.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

                            ssBuilder.setSpan(imgSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_store_description.setText(ssBuilder);
                            // removeOnGlobalLayoutListener exists from API 16, and older versions
                            // use the earlier method name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                tv_store_description.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                tv_store_description.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Repeats the layout listener's ellipsize-and-arrow steps for re-collapsing after an expand.
     * It uses the view's current width each time and a local budget, leaving the field unchanged.
     */
    private void insertArrowDown(TextView textView) {

        TextPaint paint = textView.getPaint();
        int left = textView.getPaddingLeft();
        int right = textView.getPaddingRight();

        int bufferWidth = (int) paint.getTextSize() * 3;
        //multiple max lines by width of one line
        int availableTextWidth = ((textView.getWidth() - left - right) * LINE_COUNT) - bufferWidth;

        String ellipsizeStr = (String) TextUtils.ellipsize(descriptions,
                paint, availableTextWidth, TextUtils.TruncateAt.END);

        String imgTag = "img";
        int start = ellipsizeStr.length();
        int end = start + imgTag.length();

        SpannableStringBuilder ssBuilder
                = new SpannableStringBuilder(ellipsizeStr + imgTag);

        Drawable drawable = getResources()
                .getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        ssBuilder.setSpan(imgSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ssBuilder);
    }

    /**
     * The title is set on the collapsing layout, and the home button is handled in
     * onOptionsItemSelected as back.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle("门店详情");

    }

    /**
     * Item 0 gets the pressed icon only if the detail reply has already set isFavorite; otherwise
     * it keeps the menu's own icon and setResult updates it later through mMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store_details, menu);
        if (isFavorite) {
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.icon_favorite_press));
        }
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns false only for ids other than home and favourites, leaving those items unhandled
     * here.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_favorites:
                //存储到本地或上传服务器
                if (!Preference.isLogin()) {
                    ToastUtil.showMidShort(this, "请先登陆!");
                } else {
                    requestFavorites(item);
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * ctype is chosen from the current state: "2" when already a favourite, "1" otherwise. The
     * state and icon flip only on a "00" reply, so a failure leaves both unchanged.
     */
    private void requestFavorites(final MenuItem item) {
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        params.addParameters("shopid", getShopid());
        params.addParameters("uaid", Preference.getUaid());
        params.addParameters("ctype", isFavorite ? "2" : "1");
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.43", params);
        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                if (response.getStatus() <= 300) {
                    BaseDataModel baseDataModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), BaseDataModel.class);
                    if (baseDataModel != null && "00".equals(baseDataModel.getRetcode())) {
                        isFavorite = !isFavorite;
                        item.setIcon(isFavorite ? getResources().getDrawable(R.drawable.icon_favorite_press) : getResources().getDrawable(R.drawable.icon_favorite_normal));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Loads the service rows for one tab, where type "1" to "4" names the tab. Each call sets a
     * new checked-change listener, replacing the last one. setChecked in setServiceOptions fires
     * the listener only when it changes the checked button, which stops the reloads from
     * repeating.
     */
    public void setupOptionService(final RadioGroup optionTabs, final String type) {
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
        } else {
            if (dialog == null) {
                initDialog();
            }
            dialog.show();
            RequestBodyParams bodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            params.addParameters("shopid", TextUtils.isEmpty(shopid) ? "" : shopid);
            params.addParameters("sgcode", type);
            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.9.2", params);
            APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    if (response.getStatus() <= 300) {
                        if (simpleResponse.getResponseReturn() != null) {
                            ServiceOptionsModel serviceOptionsModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), ServiceOptionsModel.class);
                            if (serviceOptionsModel != null) {
                                setServiceOptions(optionTabs, serviceOptionsModel, type);
                            }
                        }
                    }
                    // Dismissed on every success path, including replies that fail the status or
                    // parse checks.
                    dialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    dialog.dismiss();
                }
            });
            optionTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Rows are cleared before the new request, so the old tab's rows vanish while
                    // the next ones load. toggle then switches the expanded state.
                    if (mExpandLayout != null) {
                        mExpandLayout.removeAllViews();
                    }
                    // An id outside the four cases loads nothing but still clears the rows and
                    // toggles the layout.
                    switch (checkedId) {
                        case R.id.rb_service_option_wash:
                            setupOptionService(optionTabs, "1");
                            break;
                        case R.id.rb_service_option_cut:
                            setupOptionService(optionTabs, "2");
                            break;
                        case R.id.rb_service_option_marcel:
                            setupOptionService(optionTabs, "3");
                            break;
                        case R.id.rb_service_option_dye:
                            setupOptionService(optionTabs, "4");
                            break;
                    }

                    if (mExpandLayout != null) {
                        mExpandLayout.toggle();
                    }
                }
            });
        }
    }

    /**
     * Checks the tab at index type minus one, so "3" checks child 2, then rebuilds one row per
     * entry. A price of 30 shows as "30元".
     */
    private void setServiceOptions(RadioGroup optionTabs, ServiceOptionsModel model, String type) {
        ((RadioButton) optionTabs.getChildAt(Integer.valueOf(type) - 1)).setChecked(true);
        // A screen closed before the options came has no rows left to fill.
        if (mExpandLayout == null) {
            return;
        }
        mExpandLayout.removeAllViews();
        for (int i = 0; i < model.getData().size(); i++) {
            // Inflating with a null parent ignores the row root's XML layout params, and addView
            // gives the row default ones.
            View view = LayoutInflater.from(mExpandLayout.getContext()).inflate(R.layout.item_store_service_option, null);
            TextView tv_service_money = (TextView) view.findViewById(R.id.tv_service_option_money);
            TextView tv_service_name = (TextView) view.findViewById(R.id.tv_service_option_name);
            tv_service_money.setText(String.format("%s元", model.getData().get(i).getPrice()));
            tv_service_name.setText(model.getData().get(i).getName());
            mExpandLayout.addView(view, i);
        }
    }

    /**
     * Holds the works shown in the grid. loadData adds to mValues directly through getValues and
     * sends the range notification itself.
     */
    private class StoreWorkAdapter extends RecyclerView.Adapter<StoreWorkAdapter.ViewHolder> {
        private List<StoreWorkModel.DataEntity> mValues = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_see_store_work, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.sdv_hairstyle_works.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + mValues.get(position).photopath1));
            holder.tv_hairstyle_works_name.setText(mValues.get(position).title);
            // Entries are only appended, so the position captured at bind time still names the
            // same entry when the row is clicked.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentDesignerWorksDetails = IntentUtil.createIntentDesignerWorksDetails(v.getContext());
                    intentDesignerWorksDetails.putExtra("dsid", mValues.get(position).dsid);
                    Logger.d("dddddd" + mValues.get(position).dsid);
                    v.getContext().startActivity(intentDesignerWorksDetails);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        public List<StoreWorkModel.DataEntity> getValues() {
            return mValues;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final SimpleDraweeView sdv_hairstyle_works;
            private final TextView tv_hairstyle_works_name;

            public ViewHolder(View itemView) {
                super(itemView);
                sdv_hairstyle_works = (SimpleDraweeView) itemView.findViewById(R.id.sdv_hairstyle_works);
                tv_hairstyle_works_name = (TextView) itemView.findViewById(R.id.tv_hairstyle_works_name);
            }
        }

    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * The view check guards against a late reply arriving after unbind has nulled the slider. Each
     * slide carries its pdid under "extra" in its bundle. Tapping a slide opens that activity's
     * screen.
     */
    public void setSlideData(String slideData) {

        // The slider is styled on every call, and slides from each call are added after any
        // already present.
        if (mActivitiesSlider != null) {
            mActivitiesSlider.setPresetTransformer(SliderLayout.Transformer.Stack);
            mActivitiesSlider.getPagerIndicator().setDefaultSelectedIndicatorSize(10, 10, PagerIndicator.Unit.DP);
            mActivitiesSlider.getPagerIndicator().setDefaultUnselectedIndicatorSize(9, 9, PagerIndicator.Unit.DP);
            mActivitiesSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mActivitiesSlider.setCustomAnimation(new DescriptionAnimation());
            mActivitiesSlider.setDuration(4000);
            SotreActivitiesModel slideModel = JsonParseUtil.jsonTobean(slideData, SotreActivitiesModel.class);
            // Null or empty data adds no slides.
            if (slideModel.data != null) {
                int size = slideModel.data.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        TextSliderView textSliderView = new TextSliderView(this);
                        textSliderView.description(slideModel.data.get(i).introduction);
                        textSliderView.image("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + slideModel.data.get(i).photopath1)
                                .setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                Intent intentStoreActivity = IntentUtil.createIntentStoreActivity(slider.getContext());
                                intentStoreActivity.putExtra("shopId", getShopid());
                                intentStoreActivity.putExtra("pdid", slider.getBundle().getString("extra"));
                                slider.getContext().startActivity(intentStoreActivity);
                            }
                        });

                        //add your extra information
                        textSliderView.bundle(new Bundle());
                        // The bundle is created before the put, and the click handler reads this
                        // "extra" value back to send the pdid.
                        textSliderView.getBundle()
                                .putString("extra", slideModel.data.get(i).pdid);
                        mActivitiesSlider.addSlider(textSliderView);
                    }
                }
            }
        }
    }

}
