/*
 * Shows one work, keyed by the "csid" intent extra, with its photos, author avatar, date,
 * description, like count and comment list, and lets the user like it, favourite it from the menu,
 * and post comments or replies. onCreate() binds the views, then fires showData() for the work and
 * loadData() for its comments; both answer through Retrofit callbacks that fill the views and set
 * the isNice and isFavorite flags. like() and requestFavorites() read those flags to pick the
 * request's ctype and flip them only on a "00" retcode. A successful comment or reply sends
 * RELOAD_COMMENTS to the handler, which empties the adapter and calls loadData() again.
 */
package com.elvatec.said.activity.trending.show;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.model.BeautyShowWorksReplyModel;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.BaseDataModel;
import com.elvatec.said.model.datamodel.BeautyShowDataModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.LocalDisplay;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.SystemServiceUtil;
import com.elvatec.said.util.ToastUtil;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShowWorksDetailsActivity extends BaseActivity {

    @Bind(R.id.sl_slider)
    SliderLayout mSlider;
    @Bind(R.id.tv_description)
    TextView tv_description;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.sdv_avatar)
    SimpleDraweeView sdv_avatar;
    @Bind(R.id.tv_pop_hairstyle_name)
    TextView tv_pop_hairstyle_name;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.root)
    CoordinatorLayout root;
    @Bind(R.id.tv_like)
    TextView tv_like;
    @Bind(R.id.tv_comments)
    TextView tv_comments;
    public Context context;
    /**
     * Id of the shown work, read from the intent; sent as "csid" by the detail, comment-list,
     * like, favourite and top-level comment requests. It is null when the extra is absent.
     */
    private String csid;

    /**
     * Set from iscoll == "Y" by showData(), flipped by requestFavorites() after a "00" answer, and
     * read by onCreateOptionsMenu() to pick the icon.
     */
    private boolean isFavorite;
    /**
     * Sent as "_curpage" by loadData(); the shown code keeps it at 0.
     */
    private int mPage = 0;
    private CommentAdapter adapter;
    private List<String> urlList = new ArrayList<>();
    /**
     * Last parsed detail answer; initSlider() reads its photo paths and csid, so it runs only
     * after this is assigned.
     */
    private BeautyShowDataModel beautyShowDataModel;
    /**
     * Kept by onCreateOptionsMenu() so that a detail answer arriving after the menu exists can
     * still set the favourite icon; null until then.
     */
    private Menu mMenu;
    /**
     * Selects ctype in like() and whether likeStatus() tints or clears the like icon.
     */
    private boolean isNice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        csid = getIntent().getStringExtra("csid");
        setContentView(R.layout.designer_works_details_activity);
        // Binding must come before setupToolbar() and setupRecyclerView(), which use the bound
        // mToolbar and mRecyclerView.
        ButterKnife.bind(this);
        setupToolbar();
        setupRecyclerView();
        // Both requests are asynchronous and fill separate views, so their answers can return in
        // either order.
        showData();
        loadData();
    }

    @OnClick(R.id.tv_like)
    void like() {
        // Without a network the method shows a toast and sends nothing, so isNice stays unchanged.
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            return;
        }
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        params.addParameters("uaid", Preference.getUaid());
        params.addParameters("csid", csid);
        // ctype follows the current state: "2" while isNice is true, "1" while false; the success
        // path flips isNice, so the next tap sends the other value.
        if (isNice) {
            params.addParameters("ctype", "2");
        } else {
            params.addParameters("ctype", "1");
        }
        // Each action is wrapped in an envelope with its own tag; posting comments and replies
        // uses "1.13.2".
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.41", params);
        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // tv_like is null once onDestroy() has unbound the views, so a late answer stops
                // here.
                if (tv_like == null) return;
                if (response.getStatus() < 300) {
                    Log.i("1.42=", String.valueOf(simpleResponse.getResponseReturn()));
                    BaseDataModel baseDataModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), BaseDataModel.class);
                    if (baseDataModel != null && "00".equals(baseDataModel.getRetcode())) {
                        String data = null;
                        try {
                            // The label becomes the raw answer's "data" string; a missing key
                            // gives an empty label, and a parse failure keeps the old text while
                            // the state below still flips.
                            data = new JSONObject(simpleResponse.getResponseReturn()).optString("data");
                            tv_like.setText("" + data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The toggle and the icon redraw run only when the server took the like.
                        isNice = !isNice;
                        likeStatus();
                    } else if (baseDataModel != null) {
                        ToastUtil.showMidShort(ShowWorksDetailsActivity.this, baseDataModel.getRetmsg());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }

    /**
     * Index 0 of getCompoundDrawables() is the left drawable; with none set, nothing changes.
     * SRC_IN with colorPrimary recolours the icon's opaque pixels but keeps its shape.
     */
    private void likeStatus() {
        Drawable[] compoundDrawables = tv_like.getCompoundDrawables();
        if (isNice) {
            if (compoundDrawables[0] != null) {
                compoundDrawables[0].setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            }
        } else {
            if (compoundDrawables[0] != null) {
                compoundDrawables[0].clearColorFilter();
            }
        }
    }

    @OnClick(R.id.tv_comments)
    void comments() {
        // Inflated with no parent; the popup's own width and 50dp height below set its size.
        final View view = getLayoutInflater().inflate(R.layout.item_edit, null);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(50));
        // A background drawable, even a transparent one, lets the popup close on an outside touch
        // on older platform versions.
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        pop.setBackgroundDrawable(cd);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        // Focusable so the EditText inside can take keyboard input.
        pop.setFocusable(true);
        // The resize mode is the one in force when showAtLocation() creates the window; the later
        // UNSPECIFIED call only changes the value used by a later update or show.
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.update();
        pop.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        Button btn_replay = (Button) view.findViewById(R.id.btn_replay);
        final EditText editText = (EditText) view.findViewById(R.id.edit_replay);
        // The show's own csid, from the intent, so that this works before showData() has
        // answered or after it failed.
        if (!TextUtils.isEmpty(csid)) {
            editText.setHint("评论");
        }
        btn_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString().trim();
                // Empty or whitespace-only input shows a toast and keeps the popup open.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showMidShort(ShowWorksDetailsActivity.this, "请输入评论内容");
                } else {
                    RequestBodyParams bodyParams = new RequestBodyParams();
                    RequestParams params = new RequestParams();
                    params.addParameters("csid", csid);
                    params.addParameters("content", content);
                    params.addParameters("uaid", Preference.getUaid());
                    RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.13.2", params);
                    APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                        @Override
                        public void success(SimpleResponse simpleResponse, Response response) {
                            Log.i("1.13.2", String.valueOf(simpleResponse.getResponseReturn()));
                            if (response.getStatus() <= 300) {
                                BaseDataModel baseDataModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), BaseDataModel.class);
                                if (baseDataModel != null && "00".equals(baseDataModel.getRetcode())) {
                                    // RELOAD_COMMENTS clears the list and
                                    // reloads it so the new comment appears.
                                    handler.sendEmptyMessage(RELOAD_COMMENTS);
                                }
                            }
                            // The popup closes after any answer, whatever its retcode, and also on
                            // failure below; only "00" triggers the reload.
                            pop.dismiss();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            pop.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Makes mToolbar the action bar with an up arrow, which onOptionsItemSelected() maps to
     * onBackPressed().
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("详情");
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Starts true so the two handled cases report the event consumed; only the default case
        // returns the superclass's answer.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            case R.id.action_favorites: {
                requestFavorites(item);
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size.
        mRecyclerView.setHasFixedSize(true);
        adapter = new CommentAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(getOnScrollListener(linearLayoutManager));
    }

    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // True when the last item is fully on screen. Example: 5 comments, last fully
                // visible position 4 ≥ 4, so loadData() runs. With no items, both sides are -1
                // (NO_POSITION and 0 - 1), so the test also holds.
                boolean isRefreshable = layoutManager.findLastCompletelyVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1;
                if (isRefreshable) {
                    // loadData() resends the same csid and mPage, and its answer replaces the
                    // list.
                    loadData();
                }
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store_details, menu);
        // If showData() has already answered, isFavorite is set and the icon is right here;
        // otherwise showData() sets it later through mMenu.
        menu.getItem(0).setIcon(isFavorite ? R.drawable.icon_favorite_press : R.drawable.icon_favorite_normal);
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 收藏
     *
     * @param item
     */
    private void requestFavorites(final MenuItem item) {
        // When not logged in, only a toast is shown and no request is sent.
        if (!Preference.isLogin()) {
            ToastUtil.showMidShort(this, "请先登陆!");
        } else {
            RequestBodyParams bodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            params.addParameters("csid", csid);
            params.addParameters("uaid", Preference.getUaid());
            // Same scheme as like(): "2" while favourited, "1" otherwise.
            params.addParameters("ctype", isFavorite ? "2" : "1");
            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.45", params);
            APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    if (response.getStatus() <= 300) {
                        BaseDataModel baseDataModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), BaseDataModel.class);
                        if (baseDataModel != null && "00".equals(baseDataModel.getRetcode())) {
                            // As in like(), the state and icon change only when the retcode is
                            // "00".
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
    }

    /**
     * Fetches the comment list for csid at page mPage and, on a "00" answer, replaces the
     * adapter's list with it. Called from onCreate(), the scroll listener and the RELOAD_COMMENTS
     * handler.
     */
    private void loadData() {
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            return;
        }
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        params.addParameters("csid", csid);
        params.addParameters("_curpage", String.valueOf(mPage));
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.18.2", params);
        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // A status up to 300 counts as success; a null body or a non-"00" retcode leaves
                // the list as it was.
                if (response.getStatus() <= 300) {
                    if (null != simpleResponse.getResponseReturn()) {
                        Log.i("1.18.2 =", simpleResponse.getResponseReturn());
                        BeautyShowWorksReplyModel replyModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), BeautyShowWorksReplyModel.class);
                        if (null != replyModel && "00".equals(replyModel.getRetcode())) {
                            // Clearing before addAll makes the list mirror the latest answer, so
                            // reloading the same page adds no duplicate rows.
                            adapter.getValues().clear();
                            adapter.getValues().addAll(replyModel.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }

    private void showData() {
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            return;
        }
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        // uaid is sent only when logged in.
        if (Preference.isLogin()) {
            params.addParameters("uaid", Preference.getUaid());
        }
        params.addParameters("csid", csid);
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.18.1", params);
        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // An answer after the screen is gone fills no views.
                if (tv_description == null) return;
                if (response.getStatus() <= 300) {
                    if (null != simpleResponse.getResponseReturn()) {
                        Log.i("1.18.1=", simpleResponse.getResponseReturn());
                        beautyShowDataModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), BeautyShowDataModel.class);
                        if (null != beautyShowDataModel && "00".equals(beautyShowDataModel.getRetcode())) {
                            // Only the exact string "Y" counts as true; any other value, or null,
                            // gives false.
                            isFavorite = "Y".equals(beautyShowDataModel.data.iscoll);
                            isNice = "Y".equals(beautyShowDataModel.data.isnice);
                            // A null or empty introduction becomes "", which Html.fromHtml turns
                            // into empty text; otherwise its HTML markup is shown as styled text.
                            tv_description.setText(Html.fromHtml(TextUtils.isEmpty(beautyShowDataModel.data.introduction) ? "" : beautyShowDataModel.data.introduction));
                            tv_date.setText(beautyShowDataModel.data.rqsj);
                            // initSlider() reads beautyShowDataModel, which was assigned just
                            // above.
                            initSlider();
                            sdv_avatar.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + beautyShowDataModel.data.uaphotopath1));
                            // The icon is only tinted here, never cleared; showData() runs once,
                            // from onCreate(), so no earlier tint exists.
                            if (isNice) {
                                Drawable[] compoundDrawables = tv_like.getCompoundDrawables();
                                if (compoundDrawables[0] != null) {
                                    compoundDrawables[0].setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                                }
                            }
                            tv_like.setText("" + beautyShowDataModel.data.nicenum);
                            // mMenu is null when the menu is not yet created;
                            // onCreateOptionsMenu() then reads the isFavorite value set above.
                            if (mMenu != null) {
                                MenuItem item = mMenu.getItem(0);
                                if (item != null) {
                                    item.setIcon(isFavorite ? getResources().getDrawable(R.drawable.icon_favorite_press) : getResources().getDrawable(R.drawable.icon_favorite_normal));
                                }
                            }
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
     * 设置轮播图
     */
    private void initSlider() {
        mSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        PagerIndicator pagerIndicator = mSlider.getPagerIndicator();
        // The selected dot is drawn at 10dp and the others at 9dp, coloured with the two parsed
        // values.
        pagerIndicator.setDefaultSelectedIndicatorSize(10, 10, PagerIndicator.Unit.DP);
        pagerIndicator.setDefaultUnselectedIndicatorSize(9, 9, PagerIndicator.Unit.DP);
        pagerIndicator.setDefaultIndicatorColor(Color.parseColor("#f12f45"), Color.parseColor("#ffffff"));
        mSlider.setCustomAnimation(new DescriptionAnimation());
        mSlider.setDuration(4000);
        ArrayList<String> urls = new ArrayList<>();
        // Up to three paths, in photopath1 to photopath3 order, skipping null or empty ones; e.g.
        // photopath1 and photopath3 set gives two slides and auto-cycling.
        if (!TextUtils.isEmpty(beautyShowDataModel.data.photopath1)) {
            urls.add(beautyShowDataModel.data.photopath1);
        }
        if (!TextUtils.isEmpty(beautyShowDataModel.data.photopath2)) {
            urls.add(beautyShowDataModel.data.photopath2);
        }
        if (!TextUtils.isEmpty(beautyShowDataModel.data.photopath3)) {
            urls.add(beautyShowDataModel.data.photopath3);
        }
        // Exactly one photo stops auto-cycling; zero, two or three starts it.
        if (urls.size() == 1) {
            mSlider.stopAutoCycle();
            mSlider.getPagerIndicator();
        } else {
            mSlider.startAutoCycle();
        }
        for (int i = 0, size = urls.size(); i < size; i++) {
            DefaultSliderView sliderView = new DefaultSliderView(mSlider.getContext());
            sliderView
                    .image("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + urls.get(i))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            if (!TextUtils.isEmpty(slider.getBundle().getString("baid"))) {

                            }
                        }
                    });
            // Each slide's bundle stores the work's csid under "baid", the key the click listener
            // above reads back.
            sliderView.bundle(new Bundle());
            sliderView.getBundle()
                    .putString("baid", "" + beautyShowDataModel.data.csid);
            mSlider.addSlider(sliderView);
        }
    }

    /**
     * Sent to handler after a comment or reply is posted.
     */
    private static final int RELOAD_COMMENTS = 0;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it handles
     * messages on the main looper; the network callbacks post here to trigger a reload.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RELOAD_COMMENTS:
                    // The list on screen is empty while loadData() runs; if the network check or
                    // the load fails, it stays empty.
                    adapter.getValues().clear();
                    adapter.notifyDataSetChanged();
                    loadData();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views. Network callbacks that arrive later find them null
        // and return.
        ButterKnife.unbind(this);
    }

    /**
     * values belongs to the adapter but is changed in place through getValues() by loadData() and
     * the handler, each of which calls notifyDataSetChanged() after the change.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

        private List<BeautyShowWorksReplyModel.DataEntity> values = new ArrayList<>();

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_comments;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_comments = (TextView) itemView.findViewById(R.id.tv_comments);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, so the row gets layout params from the
            // RecyclerView.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_designer_work_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Null or empty tname and name both become "", so the length arithmetic below never
            // meets null.
            String replyName = "";
            String commentName = "";
            if (!TextUtils.isEmpty(values.get(position).tname)) {
                replyName = values.get(position).tname;
            }
            if (!TextUtils.isEmpty(values.get(position).name)) {
                commentName = values.get(position).name;
            }
            String replyContent = values.get(position).content;
            SpannableString ss;
            final boolean isReply;
            // isReply records which form was built. true means the row replies to tname, and
            // tapping it replies to tname/tuaid. false means replying to name/uaid.
            if (!TextUtils.isEmpty(replyName)) {
                // Reply form: name, two-character separator, tname, "：", content. Example: name
                // "Ann", tname "Bo" gives clickable spans [0,3) over Ann and [5,7) over Bo; the +2
                // skips the separator.
                ss = new SpannableString(commentName + "回复" + replyName + "：" + replyContent);
                ss.setSpan(new TextSpanClick(position), 0,
                        commentName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextSpanClick(position), commentName.length() + 2, commentName.length()
                                + replyName.length() + 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                isReply = true;
            } else {
                // Plain form: name, "：", content, with the name blue and clickable.
                ss = new SpannableString(commentName + "：" + replyContent);
                ss.setSpan(new ForegroundColorSpan(Color.BLUE), 0, commentName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextSpanClick(position), 0,
                        commentName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                isReply = false;
            }
            holder.tv_comments.setText(ss);
            // LinkMovementMethod passes touches to the ClickableSpans; without it they are drawn
            // but never clicked.
            holder.tv_comments.setMovementMethod(LinkMovementMethod.getInstance());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time and indexes values inside
                    // comments().
                    comments(position, isReply);
                }
            });
        }

        /**
         * Same popup as the activity's comments(), but for a reply to one row: the hint and tuaid
         * follow isReply, and csid comes from the row, not the activity's field.
         */
        private void comments(final int position, final boolean isReply) {
            final View view = getLayoutInflater().inflate(R.layout.item_edit, null);
            final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(50));
            ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
            pop.setBackgroundDrawable(cd);
            pop.setAnimationStyle(R.style.PopupAnimation);
            pop.setTouchable(true);
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            pop.update();
            pop.showAtLocation(root, Gravity.BOTTOM, 0, 0);
            pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
            Button btn_replay = (Button) view.findViewById(R.id.btn_replay);
            final EditText editText = (EditText) view.findViewById(R.id.edit_replay);
            if (isReply) {
                // The hint names whoever is being answered: tname for a reply row, name otherwise.
                editText.setHint("回复:" + values.get(position).tname);
            } else {
                editText.setHint("回复:" + values.get(position).name);
            }
            btn_replay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = editText.getText().toString().trim();
                    // Empty input shows a toast and keeps the popup open.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showMidShort(ShowWorksDetailsActivity.this, "请输入评论内容");
                    } else {
                        RequestBodyParams bodyParams = new RequestBodyParams();
                        RequestParams params = new RequestParams();
                        params.addParameters("csid", values.get(position).csid);
                        params.addParameters("content", content);
                        // The reply target follows isReply: the row's tuaid when it was itself a
                        // reply, otherwise its author's uaid.
                        if (isReply) {
                            params.addParameters("tuaid", values.get(position).tuaid);
                        } else {
                            params.addParameters("tuaid", values.get(position).uaid);
                        }
                        params.addParameters("uaid", Preference.getUaid());
                        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.13.2", params);
                        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                            @Override
                            public void success(SimpleResponse simpleResponse, Response response) {
                                if (response.getStatus() <= 300) {
                                    BaseDataModel baseDataModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), BaseDataModel.class);
                                    if (baseDataModel != null && "00".equals(baseDataModel.getRetcode())) {
                                        handler.sendEmptyMessage(RELOAD_COMMENTS);
                                    }
                                }
                                // The popup closes after any answer; only a "00" retcode sends
                                // RELOAD_COMMENTS, which refetches the whole list.
                                pop.dismiss();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                pop.dismiss();
                            }
                        });
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return values.size();
        }

        /**
         * Returns the live list, not a copy, so a caller that changes it must notify the adapter.
         */
        public List<BeautyShowWorksReplyModel.DataEntity> getValues() {
            return values;
        }

        /**
         * Clickable span over the name ranges, drawn in the link colour without an underline.
         */
        private final class TextSpanClick extends ClickableSpan {

            private final int position;

            public TextSpanClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super sets the link colour and turns the underline on; the next line turns off
                // only the underline.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }
    }

}
