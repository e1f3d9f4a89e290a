/*
 * Shows one designer work, picked by the intent extra "dsid": its photo slider, author avatar,
 * title, date, description and like and comment counts, with a comment list below that takes new
 * comments and replies. onCreate binds the views, then starts the detail request (requestData) and
 * the comment request (loadData); both answer later through Retrofit callbacks that fill the
 * views. The like and favorite toggles post to the server and flip isNice or isFavorite only when
 * the answer's retcode is "00". A comment or reply that succeeds goes through handler, which
 * empties the adapter and calls loadData again.
 */
package com.elvatec.said.activity.designer;

import android.content.Context;
import android.content.Intent;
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
import com.elvatec.said.model.AccountantWorksReplyModel;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.BaseDataModel;
import com.elvatec.said.model.datamodel.DesignerWorksDetailModel;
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

public class DesignerWorksDetailsActivity extends BaseActivity {

    @Bind(R.id.sl_slider)
    SliderLayout mSlider;
    @Bind(R.id.sdv_avatar)
    SimpleDraweeView sdv_avatar;
    @Bind(R.id.tv_pop_hairstyle_name)
    TextView tv_pop_hairstyle_name;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.tv_description)
    TextView tv_description;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.root)
    CoordinatorLayout root;
    @Bind(R.id.tv_like)
    TextView tv_like;
    @Bind(R.id.tv_comments)
    TextView tv_comments;
    /**
     * Whether the current user has favorited this work. It is set from the detail answer's iscoll
     * and flipped only by a successful favorite request, and it picks both the menu icon and the
     * ctype sent next.
     */
    private boolean isFavorite;
    /**
     * Page number sent as _curpage with each comment request; it starts at 0.
     */
    private int mPage = 0;
    /** The comments request still out: only its answer is taken, and no other is asked meanwhile. */
    private Callback<SimpleResponse> mPending;
    /**
     * Menu kept from onCreateOptionsMenu, so that a detail answer arriving after the menu exists
     * can set the favorite icon; it is null until then.
     */
    private Menu mMenu;
    private Adapter adapter;
    /**
     * Last parsed detail answer. initSlider and the avatar click read its data, so they rely on
     * requestData having stored one with non-null data first.
     */
    private DesignerWorksDetailModel designerWorksDetailModel;
    /**
     * Id of the work, read from the intent before any request is built and sent with every request
     * here.
     */
    private String dsid;
    public Context context;
    /**
     * Whether the current user has liked this work; it picks the ctype that like() sends and the
     * tint that likeStatus applies.
     */
    private boolean isNice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dsid must be read before requestData and loadData run, since both send it.
        dsid = getIntent().getStringExtra("dsid");
        setContentView(R.layout.designer_works_details_activity);
        // Binding comes after setContentView, because it looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        setupToolbar();
        // Both requests answer later on the main thread, so the adapter that setupRecyclerView
        // creates already exists when loadData's answer fills it.
        requestData();
        setupRecyclerView();
        loadData();
    }

    private static final int RELOAD_COMMENTS = 0;
    /**
     * Built on the main thread with the default looper, so handleMessage runs there. A successful
     * comment post sends RELOAD_COMMENTS, which empties the list and reloads it from the page in
     * mPage.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RELOAD_COMMENTS:
                    // The list is emptied and redrawn before the reload, so the old comments
                    // disappear even if the reload fails or is skipped while offline.
                    adapter.getValues().clear();
                    adapter.notifyDataSetChanged();
                    loadData();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends a like or unlike for this work; on retcode "00" it shows the new count from the answer
     * and flips isNice and the icon tint.
     */
    @OnClick(R.id.tv_like)
    void like() {
        // Offline, only a toast is shown and isNice stays as it was.
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            return;
        }
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        params.addParameters("uaid", Preference.getUaid());
        params.addParameters("dsid", dsid);
        if (isNice) {
            //取消赞
            params.addParameters("ctype", "2");
        } else {
            //赞
            params.addParameters("ctype", "1");
        }

        // The envelope pairs request code 1.42 with the parameters; every request in this class
        // goes through the same getServices call and differs only by that code and its parameters.
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.42", params);
        APIProvider.getApi().getServices(requestEnvelope,
                new Callback<SimpleResponse>() {
                    @Override
                    public void success(SimpleResponse respond, Response response) {
                        // A screen destroyed before the answer came has null views after unbind,
                        // so nothing is touched.
                        if (tv_like == null) return;
                        if (response.getStatus() < 300) {
                            Log.i("1.42=", String.valueOf(respond.getResponseReturn()));
                            BaseDataModel baseDataModel = JsonParseUtil.jsonTobean(respond.getResponseReturn(), BaseDataModel.class);
                            if (baseDataModel == null) return;
                            // Only retcode "00" counts as done; any other code just shows the
                            // server's message and leaves isNice and the tint unchanged.
                            if ("00".equals(baseDataModel.getRetcode())) {
                                ToastUtil.showMidShort(DesignerWorksDetailsActivity.this, baseDataModel.getRetmsg());
                                try {
                                    JSONObject jsonObject = new JSONObject(respond.getResponseReturn());
                                    // The new like count is read from the raw JSON's "data" field.
                                    // A parse error leaves the old count on screen but still flips
                                    // the state below.
                                    String likeCount = jsonObject.optString("data");
                                    tv_like.setText(likeCount);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The like state follows the server only when it took the change.
                                isNice = !isNice;
                                likeStatus();
                            } else {
                                ToastUtil.showMidShort(DesignerWorksDetailsActivity.this, baseDataModel.getRetmsg());
                            }
                        }
                    }

                    // A network failure leaves isNice and the shown count as they were.
                    @Override
                    public void failure(RetrofitError error) {

                    }
                }
        );
    }

    /**
     * Tints or clears the left compound drawable of tv_like to match isNice. getCompoundDrawables
     * returns left, top, right and bottom in that order, so index 0 is the left icon; with no left
     * icon, nothing changes.
     */
    private void likeStatus() {
        Drawable[] drawables = tv_like.getCompoundDrawables();
        if (isNice) {
            if (drawables[0] != null) {
                // SRC_IN keeps the icon's shape and paints it fully in colorPrimary.
                drawables[0].setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            }
        } else {
            if (drawables[0] != null) {
                drawables[0].clearColorFilter();
            }
        }
    }

    /**
     * Opens a popup at the bottom with a text field for a top-level comment on this work. Sending
     * posts it with request code 1.5.6 and closes the popup once the answer or a failure comes.
     */
    @OnClick(R.id.tv_comments)
    void comments() {
        // Inflated with no parent, so the popup's size comes only from the PopupWindow
        // constructor: full width and 50 dp high.
        View view = getLayoutInflater().inflate(R.layout.item_edit, null);

        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(50));
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT); // 设置PopupWindow背景为透明
        // A background drawable is what lets touches outside close the popup when outside touch is
        // on, on Android versions that require one for that.
        pop.setBackgroundDrawable(cd);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        // Focusable lets the EditText in the popup take keyboard input.
        pop.setFocusable(true);
        // Resize mode is in force when the popup is shown, so the keyboard pushes the input up
        // rather than covering it; the UNSPECIFIED call after showing only applies at a later show
        // or update.
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.update();
        // Anchored to the CoordinatorLayout root at its bottom edge, with no offset.
        pop.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        Button btn_replay = (Button) view.findViewById(R.id.btn_replay);
        final EditText editText = (EditText) view.findViewById(R.id.edit_replay);
        // The work's id comes from the intent, so a comment can be written before the detail
        // answer has come, or after it failed.
        if (!TextUtils.isEmpty(dsid)) {
            editText.setHint("评论");
        }
        btn_replay.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // Trimmed, so text of only spaces counts as empty
                                              // and nothing is sent.
                                              final String content = editText.getText().toString().trim();
                                              if (TextUtils.isEmpty(content)) {
                                                  ToastUtil.showMidShort(DesignerWorksDetailsActivity.this,
                                                          "请输入评论内容");
                                              } else {

                                                  RequestBodyParams bodyParams = new RequestBodyParams();
                                                  RequestParams params = new RequestParams();
                                                  // A top-level comment sends no tuaid, unlike the
                                                  // replies sent from Adapter.comments.
                                                  params.addParameters("dsid", dsid);
                                                  params.addParameters("content", content);
                                                  params.addParameters("uaid", Preference.getUaid());
                                                  RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.5.6", params);
                                                  APIProvider.getApi().getServices(requestEnvelope,
                                                          new Callback<SimpleResponse>() {
                                                              @Override
                                                              public void success(SimpleResponse respond, Response response) {
                                                                  // A failed post or a retcode other than "00" still
                                                                  // closes the popup below and drops the typed text;
                                                                  // only success triggers a reload.
                                                                  if (response.getStatus() <= 300) {
                                                                      BaseDataModel baseDataModel = JsonParseUtil.jsonTobean(respond.getResponseReturn(),
                                                                              BaseDataModel.class);
                                                                      if (baseDataModel != null && "00".equals(baseDataModel.getRetcode())) {
                                                                          // Posting through handler runs the reload as its own
                                                                          // message on the main thread, after this callback
                                                                          // returns.
                                                                          handler.sendEmptyMessage(RELOAD_COMMENTS);
                                                                      }
                                                                  }
                                                                  pop.dismiss();
                                                              }

                                                              @Override
                                                              public void failure(RetrofitError error) {
                                                                  pop.dismiss();
                                                              }
                                                          }
                                                  );
                                              }
                                          }
                                      }
        );
    }

    /**
     * Uses mToolbar as the action bar and shows the up arrow, which onOptionsItemSelected maps to
     * onBackPressed.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setTitle("详情");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so that both handled cases report the event as consumed; any other item is
        // left to the base class.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_favorites:
                requestFavorites(item);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Auto-measure lets the list take its height from its content rather than from a fixed
        // size.
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Fixed size tells RecyclerView that adapter changes do not change its own dimensions, so
        // item updates do not relayout the list's parent.
        mRecyclerView.setHasFixedSize(true);
        adapter = new Adapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The listener reads mPending, so the list asks for loadData only when no comment request
        // is out.
        mRecyclerView.addOnScrollListener(getOnScrollListener(linearLayoutManager));
    }

    /**
     * Fires loadData whenever the last item is fully visible and no load is out. With 10 items,
     * last visible position 9 >= 10 - 1 triggers it. An empty list has no last item. onScrolled
     * also runs on layout with dx = dy = 0, so it can fire without a user scroll.
     */
    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean isSlidingToLast = mRecyclerView.getAdapter().getItemCount() > 0 &&
                        layoutManager.findLastCompletelyVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1;
                // Requiring mPending to be null keeps a burst of scroll events from sending one
                // request per frame.
                if (mPending == null && isSlidingToLast) {
                    loadData();
                }
            }
        };
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item 0 gets its icon from isFavorite as known at this moment; if the detail answer comes
        // later, requestData sets the icon again through mMenu.
        getMenuInflater().inflate(R.menu.store_details, menu);
        menu.getItem(0).setIcon(isFavorite ? R.drawable.icon_favorite_press : R.drawable.icon_favorite_normal);
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Toggles the favorite only for a logged-in user. isFavorite and the icon flip only on retcode
     * "00"; any other outcome keeps the current state.
     */
    private void requestFavorites(final MenuItem item) {
        if (!Preference.isLogin()) {
            ToastUtil.showMidShort(this, "请先登陆!");
            return;
        }
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        params.addParameters("dsid", dsid);
        params.addParameters("uaid", Preference.getUaid());
        // ctype follows the state before the tap: 2 when already a favorite, 1 otherwise.
        params.addParameters("ctype", isFavorite ? "2" : "1");
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.44", params);
        APIProvider.getApi().getServices(requestEnvelope,
                new Callback<SimpleResponse>() {
                    @Override
                    public void success(SimpleResponse respond, Response response) {
                        if (response.getStatus() <= 300) {
                            BaseDataModel baseDataModel = JsonParseUtil.jsonTobean(respond.getResponseReturn(),
                                    BaseDataModel.class);
                            if (baseDataModel != null && "00".equals(baseDataModel.getRetcode())) {
                                // Flipping only after success keeps isFavorite, the icon and the
                                // next ctype in step with the server.
                                isFavorite = !isFavorite;
                                item.setIcon(isFavorite ?
                                        getResources().getDrawable(R.drawable.icon_favorite_press) :
                                        getResources().getDrawable(R.drawable.icon_favorite_normal));
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                }
        );
    }

    /**
     * Asks for comment page mPage of this work and replaces the adapter's content with the answer.
     * The callback is stored in mPending before the request goes out, because Java evaluates the
     * assignment inside the argument before getServices is called. An answer is taken only while
     * its callback is still mPending, and either outcome clears it so the scroll listener may ask
     * again.
     */
    private void loadData() {
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            return;
        }

        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        // A null or empty dsid is replaced by one space before it is sent.
        params.addParameters("dsid", TextUtils.isEmpty(dsid) ? " " : dsid);
        params.addParameters("_curpage", String.valueOf(mPage));
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.5.5", params);
        APIProvider.getApi().getServices(requestEnvelope,
                mPending = new Callback<SimpleResponse>() {
                    @Override
                    public void success(SimpleResponse respond, Response response) {
                        if (this != mPending) return;
                        mPending = null;
                        // The answer needs a status of at most 300 and a body; otherwise the list
                        // stays as it is.
                        if (response.getStatus() <= 300 && null != respond.getResponseReturn()) {
                            Log.i("1.5.5 =", respond.getResponseReturn());
                            AccountantWorksReplyModel worksReplyModel = JsonParseUtil.jsonTobean(respond.getResponseReturn(), AccountantWorksReplyModel.class);
                            if (worksReplyModel != null && "00".equals(worksReplyModel.getRetcode())) {
                                // The answer replaces the whole list, so the list holds one
                                // answer's entries at a time; an answer with 10 entries leaves
                                // exactly 10 rows.
                                adapter.getValues().clear();
                                adapter.getValues().addAll(worksReplyModel.getData());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Only the pending callback clears mPending, so a stale failure cannot
                        // reopen loading while a newer request is out.
                        if (this == mPending) mPending = null;
                    }
                }
        );
    }

    /**
     * Fetches the work's details for the current user with code 1.5.4 and fills the header views,
     * the like and favorite state, the slider and the avatar. Offline, only a toast is shown and
     * the header stays empty.
     */
    private void requestData() {
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            return;
        }
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        params.addParameters("uaid", Preference.getUaid());
        params.addParameters("dsid", dsid);
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.5.4", params);
        APIProvider.getApi().getServices(requestEnvelope,
                new Callback<SimpleResponse>() {
                    @Override
                    public void success(SimpleResponse respond, Response response) {
                        // A screen already closed has no views left.
                        if (tv_description == null) return;
                        if (response.getStatus() <= 300 && null != respond.getResponseReturn()) {
                            Log.i("1.5.4=", respond.getResponseReturn());
                            designerWorksDetailModel = JsonParseUtil.jsonTobean(respond.getResponseReturn(), DesignerWorksDetailModel.class);
                            // data must be non-null, since every field read below, and initSlider,
                            // go through it.
                            if (designerWorksDetailModel != null && "00".equals(designerWorksDetailModel.getRetcode()) && designerWorksDetailModel.data != null) {
                                // The server flags are strings; anything other than "Y", null
                                // included, counts as not favorited or not liked.
                                isFavorite = "Y".equals(designerWorksDetailModel.data.iscoll);
                                isNice = "Y".equals(designerWorksDetailModel.data.isnice);
                                tv_description.setText(Html.fromHtml(safeNull(designerWorksDetailModel.data.introduction)));
                                tv_date.setText(designerWorksDetailModel.data.rqsj);
                                tv_pop_hairstyle_name.setText(designerWorksDetailModel.data.title);
                                initSlider();
                                sdv_avatar.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + designerWorksDetailModel.data.uaphotopath1));
                                sdv_avatar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(v.getContext(), DesignerDetailActivity.class);
                                        // Passes the author's uaid under the key designeId, read
                                        // from the model stored at the time of the tap.
                                        intent.putExtra("designeId", designerWorksDetailModel.data.uaid);
                                        startActivity(intent);
                                    }
                                });
                                // Concatenating with "" turns the counts into Strings, so setText
                                // shows them as text.
                                tv_comments.setText(designerWorksDetailModel.data.msgnum + "");
                                tv_like.setText(designerWorksDetailModel.data.nicenum + "");

                                // Only the liked case is tinted here; after a toggle, likeStatus
                                // handles both cases.
                                if (isNice) {
                                    Drawable[] drawables = tv_like.getCompoundDrawables();
                                    if (drawables[0] != null) {
                                        drawables[0].setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                                    }
                                }

                                // If the menu does not exist yet, onCreateOptionsMenu picks the
                                // icon from isFavorite later instead.
                                if (mMenu != null) {
                                    MenuItem item = mMenu.getItem(0);
                                    if (item != null) {
                                        item.setIcon(isFavorite ?
                                                getResources().getDrawable(R.drawable.icon_favorite_press)
                                                : getResources().getDrawable(R.drawable.icon_favorite_normal)
                                        );
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                }
        );
    }

    /**
     * Sets up the slider and adds one slide for each non-empty path among photopath1 to
     * photopath3, in that order. It reads designerWorksDetailModel.data, so it is called only
     * after requestData has checked that data is non-null.
     */
    private void initSlider() {
        mSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        PagerIndicator pagerIndicator = mSlider.getPagerIndicator();
        // The selected dot is 10 dp and the others are 9 dp, so the current dot stands slightly
        // larger.
        pagerIndicator.setDefaultSelectedIndicatorSize(10, 10, PagerIndicator.Unit.DP);
        pagerIndicator.setDefaultUnselectedIndicatorSize(9, 9, PagerIndicator.Unit.DP);
        pagerIndicator.setDefaultIndicatorColor(Color.parseColor("#f12f45"), Color.parseColor("#ffffff"));
        mSlider.setCustomAnimation(new DescriptionAnimation());
        // Each slide shows for 4000 ms while auto-cycling.
        mSlider.setDuration(4000);
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(designerWorksDetailModel.data.photopath1)) {
            urls.add(designerWorksDetailModel.data.photopath1);
        }
        if (!TextUtils.isEmpty(designerWorksDetailModel.data.photopath2)) {
            urls.add(designerWorksDetailModel.data.photopath2);
        }
        if (!TextUtils.isEmpty(designerWorksDetailModel.data.photopath3)) {
            urls.add(designerWorksDetailModel.data.photopath3);
        }
        // A single photo does not cycle, while zero, two or three photos start auto-cycling. With
        // photopath1 and photopath3 set and photopath2 empty, urls holds two entries and the
        // slider cycles between them.
        if (urls.size() == 1) {
            mSlider.stopAutoCycle();
        } else {
            mSlider.startAutoCycle();
        }
        int size = urls.size();
        for (int i = 0; i < size; i++) {
            DefaultSliderView sliderView = new DefaultSliderView(mSlider.getContext());
            // Each slide's address is built the same way as the avatar's, from SERVER_HOST, port
            // 8081 and the imageUpLoad path.
            sliderView.image("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + urls.get(i))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView baseSliderView) {
                            if (!TextUtils.isEmpty(baseSliderView.getBundle().getString("baid"))) {
                            }
                        }
                    }
                    );
            // The bundle must be set before getBundle is used on the next line; each slide stores
            // the work's dsid under baid, which the click listener reads.
            sliderView.bundle(new Bundle());
            sliderView.getBundle().putString("baid", designerWorksDetailModel.data.dsid + "");
            mSlider.addSlider(sliderView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From here on, the like and detail callbacks find their views null and return.
        ButterKnife.unbind(this);
    }

    /**
     * Holds the comment entries shown under the work. values is created once and handed out live
     * through getValues; loadData and handler change it directly and then call
     * notifyDataSetChanged.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        private List<AccountantWorksReplyModel.DataEntity> values;

        public Adapter() {
            values = new ArrayList<>();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_designer_work_detail,
                    parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Null or empty names become empty text, so the span offsets below are taken from a
            // real length.
            String tname = "";
            String name = "";
            if (!TextUtils.isEmpty(values.get(position).tname)) {
                tname = values.get(position).tname;
            }
            if (!TextUtils.isEmpty(values.get(position).name)) {
                name = values.get(position).name;
            }
            String content = values.get(position).content;

            SpannableString ss;
            final boolean isReply;
            // An entry with a tname is a reply, drawn as name, 回复, tname, "：" and content, with
            // both names clickable. The tname span starts two characters after the name to skip
            // 回复: for name ab and tname cd the text begins ab回复cd： and the spans cover 0 to 2 and
            // 4 to 6.
            if (!TextUtils.isEmpty(tname)) {
                ss = new SpannableString(name + "回复" + tname + "：" + content);
                isReply = true;
                ss.setSpan(new TextSpanClick(position), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextSpanClick(position), name.length() + 2, name.length() + tname.length() + 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                isReply = false;
                // A plain comment shows the name, "：" and the content, with the name blue and
                // clickable.
                ss = new SpannableString(name + "：" + content);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
                ss.setSpan(colorSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextSpanClick(position), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.tv_comments.setText(ss);
            // LinkMovementMethod routes touches on the text to the ClickableSpans; without it, the
            // spans would not react.
            holder.tv_comments.setMovementMethod(LinkMovementMethod.getInstance());
            // Tapping the row opens the reply popup; position and isReply are the values captured
            // in this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comments(position, isReply);
                }
            });
        }


        /**
         * Reply popup for the entry at position. When that entry is itself a reply (isReply), the
         * new reply targets its tname and tuaid; otherwise it targets the author's name and uaid.
         * position is the value captured at bind time.
         */
        private void comments(final int position, final boolean isReply) {
            View view = getLayoutInflater().inflate(R.layout.item_edit, null);

            final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(50));
            ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT); // 设置PopupWindow背景为透明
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
            // The hint names the person being answered, the same one whose id is sent as tuaid
            // below.
            if (isReply) {
                editText.setHint("回复:" + values.get(position).tname);
            } else {
                editText.setHint("回复:" + values.get(position).name);
            }

            btn_replay.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  final String content = editText.getText().toString().trim();
                                                  if (TextUtils.isEmpty(content)) {
                                                      ToastUtil.showMidShort(DesignerWorksDetailsActivity.this,
                                                              "请输入评论内容");
                                                  } else {
                                                      RequestBodyParams bodyParams = new RequestBodyParams();
                                                      RequestParams params = new RequestParams();
                                                      // dsid comes from the entry itself, not from the
                                                      // activity's field.
                                                      params.addParameters("dsid", values.get(position).dsid);
                                                      params.addParameters("content", content);
                                                      if (isReply) {
                                                          params.addParameters("tuaid", values.get(position).tuaid);
                                                      } else {
                                                          params.addParameters("tuaid", values.get(position).uaid);
                                                      }
                                                      params.addParameters("uaid", Preference.getUaid());

                                                      RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.5.6", params);
                                                      APIProvider.getApi().getServices(requestEnvelope,
                                                              new Callback<SimpleResponse>() {
                                                                  @Override
                                                                  public void success(SimpleResponse respond, Response response) {
                                                                      if (response.getStatus() <= 300) {
                                                                          BaseDataModel baseDataModel = JsonParseUtil.jsonTobean(respond.getResponseReturn(),
                                                                                  BaseDataModel.class);
                                                                          if (baseDataModel != null && "00".equals(baseDataModel.getRetcode())) {
                                                                              handler.sendEmptyMessage(RELOAD_COMMENTS);
                                                                          }
                                                                      }
                                                                      // The popup closes on every answer and on failure;
                                                                      // only retcode "00" reloads the list.
                                                                      pop.dismiss();
                                                                  }

                                                                  @Override
                                                                  public void failure(RetrofitError error) {
                                                                      pop.dismiss();
                                                                  }
                                                              }
                                                      );
                                                  }
                                              }
                                          }
            );
        }

        @Override
        public int getItemCount() {
            return values.size();
        }

        /**
         * Returns the live list, not a copy, so callers must call notifyDataSetChanged after
         * changing it.
         */
        public List<AccountantWorksReplyModel.DataEntity> getValues() {
            return values;
        }

        /**
         * Holds the one comment TextView of item_designer_work_detail, looked up once for each
         * created holder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_comments;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_comments = (TextView) itemView.findViewById(R.id.tv_comments);
            }
        }

        /**
         * Span laid over the names in a comment row; it keeps the position of the row it was made
         * for.
         */
        private final class TextSpanClick extends ClickableSpan {

            private final int position;

            public TextSpanClick(int position) {
                this.position = position;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the paint's link color; turning off the underline leaves the names
                // looking like colored text rather than links.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        }

    }
}
