/*
 * Shows one designer's profile and a paged, two-column grid of their works. onCreate reads the
 * designer id, binds the views, and then sends two requests: setupRecyclerView sends the first
 * works request (service "1.5.3", page 0), and requestLoadData sends the profile request (service
 * "1.5.1"). The profile reply fills the header, the title, isFavorite, shopid and uaid. Near the
 * grid's end the scroll listener raises mPage and calls loadData, and mPending keeps just one
 * works request in flight. The favorite menu item toggles through service "1.14", and tapping the
 * description expands or collapses it.
 */
package com.elvatec.said.activity.designer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.RatingBar;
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
import com.elvatec.said.model.datamodel.DesignerDetailModel;
import com.elvatec.said.model.datamodel.DesignerWorksModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.IntentUtil;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.LocalDisplay;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.SystemServiceUtil;
import com.elvatec.said.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DesignerDetailActivity extends BaseActivity {
    /**
     * ButterKnife.bind in onCreate fills these through the generated binder, which assigns them
     * directly, so they cannot be private.
     */
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.sdv_designer_avatar) SimpleDraweeView  sdv_designer_avatar;
    @Bind(R.id.tv_professional_title) TextView             tv_professional_title;
    @Bind(R.id.tv_store_location)     TextView             tv_store_location;
    @Bind(R.id.tv_selected_project)   TextView             tv_selected_project;
    @Bind(R.id.rab_rating)            RatingBar            rab_rating;
    @Bind(R.id.tv_designer_description)            TextView             tv_designer_description;
    @Bind(R.id.tv_hairstyle_price)    TextView             tv_hairstyle_price;
    @Bind(R.id.recv_works)            RecyclerView         recv_works;
    @Bind(R.id.tv_store_name)         TextView             tv_store_name;

    /**
     * Sent as uaid to the works and profile services and as tuaid to the favorite service, and
     * passed on to DesignerWorksActivity.
     */
    private String designerId;
    private String shopid;
    private String uaid;
    private String storePhone;
    /**
     * Zero-based page of works. It is raised before each scroll-triggered load and lowered again
     * when that load fails or brings no works.
     */
    private int    mPage         = 0;
    /** The works request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;
    /**
     * Set from the profile's iscoll flag ("Y" means true). It chooses the menu icon and the type
     * sent to "1.14", and it flips only after that request succeeds.
     */
    private boolean isFavorite;
    private DesignerDetailAdapter adapter;
    private DesignerDetailModel designerDetailModel;
    private Menu                mMenu;
    /**
     * Example: with 20 works held, the next page is asked once the second column's last fully
     * visible position is 14 or more.
     */
    private static final int PRELOAD_SIZE = 6;
    /**
     * Pixel width allowed for two lines of collapsed description, minus room for the arrow. While
     * it is 0, the layout listener has not measured yet; once it is set, that listener does
     * nothing.
     */
    private              float availableTextWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.designert_detail_activity_layout);
        ButterKnife.bind(this);
        // The key must match the one the starting screen put, and the same key is passed on to
        // DesignerWorksActivity.
        designerId = getIntent().getStringExtra("designeId");
        tv_selected_project.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), DesignerWorksActivity.class);
                intent.putExtra("designeId", designerId);
                startActivity(intent);
            }
        });
        setupToolbar();
        // This already sends the works request for page 0, so the grid is asked for even when
        // requestLoadData stops because there is no network.
        setupRecyclerView();
        requestLoadData();
    }

    /**
     * The up arrow shown here reaches onOptionsItemSelected as android.R.id.home.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store_details, menu);
        // Kept so the detail response can set the favorite icon. A response that arrived before
        // the menu existed has already set isFavorite.
        menu.getItem(0).setIcon(isFavorite ? R.drawable.icon_favorite_press : R.drawable.icon_favorite_normal);
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * shopid and uaid stay null until a profile reply with retcode "00" sets them.
     */
    public String getShopid() {
        return shopid;
    }

    public String getUaid() {
        return uaid;
    }

    public String getStorePhone() {
        return storePhone;
    }

    @OnClick(R.id.tv_designer_evaluation) void gotoEvaluation() {
        // The evaluations show this designer's profile, so they open once it has come.
        if (designerDetailModel == null || designerDetailModel.getData() == null) return;
        Intent intent = IntentUtil.createIntentDesignerEvaluation(this);
        intent.putExtra("designerDetailModel", designerDetailModel);
        startActivity(intent);
    }

    private void setupRecyclerView() {
        // There are two spans, so the scroll listener gets exactly two last-visible positions, one
        // per column.
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Auto-measure lets the grid's size follow its items when its layout size wraps its
        // content.
        layoutManager.setAutoMeasureEnabled(true);
        recv_works.setLayoutManager(layoutManager);
        adapter = new DesignerDetailAdapter();
        recv_works.setHasFixedSize(true);
        recv_works.setAdapter(adapter);
        // 10 dp of spacing around the cells, converted to pixels.
        recv_works.addItemDecoration(new SpacesItemDecoration(LocalDisplay.dp2px(10)));
        recv_works.addOnScrollListener(getOnScrollListener(layoutManager));
        // Page 0; later pages come only from the scroll listener.
        loadData();
    }

    /**
     * Home goes back. The favorite item is consumed even when requestFavorites refuses because the
     * user is not logged in. All other items go to the superclass.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                consume = true;
                onBackPressed();
                return consume;
            case R.id.action_favorites:
                consume = true;
                requestFavorites(item);
                break;
            default:
                consume = super.onOptionsItemSelected(item);
        }
        return consume;
    }

    /**
     * Holds works in arrival order. loadData appends each page to mlist through getValues and
     * reports the inserted range itself, so rows already shown are not rebound.
     */
    class DesignerDetailAdapter extends RecyclerView.Adapter<DesignerDetailAdapter.ViewHolder> {
        List<DesignerWorksModel.DataEntity> mlist;

        public DesignerDetailAdapter() {
            mlist = new ArrayList<>();
        }

        @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_designer_envaluation, parent, false);
            return new ViewHolder(view);
        }

        @Override public void onBindViewHolder(ViewHolder holder, final int position) {
            // The URL is built from the server host, port 8081 and the work's stored photopath1.
            holder.sdv_beauty.setImageURI(Uri.parse(
                    "http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + mlist.get(position).photopath1));
            holder.tv_hairstyle_name.setText(mlist.get(position).title);
            // Works are only ever appended, so the position captured at bind time still points at
            // the same work when the row is clicked.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = IntentUtil.createIntentDesignerWorksDetails(v.getContext());
                    intent.putExtra("dsid", mlist.get(position).dsid);
                    v.getContext().startActivity(intent);
                }
            });
        }

        public List<DesignerWorksModel.DataEntity> getValues() {
            return mlist;
        }

        @Override public int getItemCount() {
            return mlist.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final SimpleDraweeView sdv_beauty;
            private final TextView         tv_hairstyle_name;

            public ViewHolder(View itemView) {
                super(itemView);
                sdv_beauty = (SimpleDraweeView) itemView.findViewById(R.id.sdv_beauty);
                tv_hairstyle_name = (TextView) itemView.findViewById(R.id.tv_hairstyle_name);
            }
        }
    }

    /**
     * Requests page mPage of this designer's works and appends it to the adapter. The reply is
     * used only if its callback is still the one stored in mPending.
     */
    private void loadData() {
        RequestBodyParams requestBodyParams = new RequestBodyParams();
        RequestParams requestParams = new RequestParams();
        requestParams.addParameters("uaid", designerId);

        // mPage is sent as is; the scroll listener advances it.
        requestParams.addParameters("_curpage", String.valueOf(mPage));

        RequestEnvelope requestEnvelope = requestBodyParams.setRequestBody("1.5.3", requestParams);
        // mPending is assigned while the arguments are evaluated, before getServices runs, so even
        // an immediate reply finds its callback pending.
        APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
            @Override public void success(SimpleResponse simpleResponse, Response response) {
                if (this != mPending) return;
                // Clearing this lets the scroll listener ask for the next page.
                mPending = null;
                // Any status up to 300 counts as success. Other statuses and failures leave the
                // list unchanged, and the page is asked again on the next scroll.
                if (response.getStatus() <= 300) {
                    Logger.d(simpleResponse.getResponseReturn());
                    DesignerWorksModel designerWorksModel =
                            JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(),
                                    DesignerWorksModel.class);
                    // Only retcode "00" with works is appended. Anything else is dropped without a
                    // message.
                    if (designerWorksModel != null && "00".equals(designerWorksModel.getRetcode()) &&
                            designerWorksModel.getData() != null && !designerWorksModel.getData().isEmpty()) {
                        // Example: with 10 works held and 8 arriving, positions 10 to 17 are
                        // reported as inserted.
                        int insertStart = adapter.getItemCount();
                        adapter.getValues().addAll(designerWorksModel.getData());
                        adapter.notifyItemRangeInserted(insertStart,
                                designerWorksModel.getData().size());
                        recv_works.requestLayout();
                        // Returning here keeps mPage at the page just loaded; every other path
                        // falls through to the rollback below.
                        return;
                    }
                }
                // Example: this request was for page 3, so mPage drops to 2 and the next trigger
                // asks for 3 again. Page 0 stays at 0.
                if (mPage > 0) mPage--;
            }

            @Override public void failure(RetrofitError error) {
                if (this != mPending) return;
                mPending = null;
                // Network and conversion errors roll back the page in the same way.
                if (mPage > 0) mPage--;
            }
        });
    }

    /**
     * Opens the reservation screen with the shop and designer ids from the profile reply; before
     * that reply arrives both extras are null.
     */
    public void onlineReservationsClick(View view) {
        Intent intent = new Intent(this, OnlineReservationsActivity.class);
        intent.putExtra("shopId", getShopid());
        intent.putExtra("uaid", getUaid());
        startActivity(intent);
    }

    /**
     * Fetches the designer's profile as seen by the logged-in user (cuaid) and fills the header
     * from it. With no network it only shows a toast. A failure, a status over 300, a null body or
     * a retcode other than "00" leaves the header as laid out.
     */
    private void requestLoadData() {
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            return;
        }

        RequestBodyParams requestBodyParams = new RequestBodyParams();
        RequestParams requestParams = new RequestParams();
        requestParams.addParameters("uaid", designerId);
        requestParams.addParameters("cuaid", Preference.getUaid());
        RequestEnvelope requestEnvelope = requestBodyParams.setRequestBody("1.5.1", requestParams);
        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override public void success(SimpleResponse simpleResponse, Response response) {
                if (response.getStatus() <= 300 &&
                        simpleResponse.getResponseReturn() != null) {
                    Log.i("1.5.1 =", simpleResponse.getResponseReturn());
                    // The model is replaced before its retcode is checked, so gotoEvaluation can
                    // pass on a non-"00" reply whose data is not null.
                    designerDetailModel = JsonParseUtil.jsonTobean(
                            simpleResponse.getResponseReturn(), DesignerDetailModel.class);
                    if (designerDetailModel != null &&
                            "00".equals(designerDetailModel.getRetcode())) {
                        setTitle(designerDetailModel.getData().nickname);
                        isFavorite = "Y".equals(designerDetailModel.getData().iscoll);
                        shopid = designerDetailModel.getData().shopid;
                        uaid = designerDetailModel.getData().uaid;
                        sdv_designer_avatar.setImageURI(Uri.parse(
                                "http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + designerDetailModel.getData().photopath1));
                        tv_store_name.setText(designerDetailModel.getData().nickname);
                        tv_professional_title.setText(designerDetailModel.getData().postlevelname);
                        tv_store_location.setText(designerDetailModel.getData().shopname);
                        // rate is divided by 20; for example, 90 gives a rating of 4.5.
                        rab_rating.setRating(designerDetailModel.getData().rate / 10.0F / 2.0F);
                        setupDescription(tv_designer_description,
                                designerDetailModel.getData().introduction);
                        // The price is shown with exactly two decimals, rounded half up; for
                        // example, 38 is shown as 38.00元.
                        BigDecimal bigDecimal =
                                new BigDecimal(designerDetailModel.getData().xjcprice).setScale(2,
                                        BigDecimal.ROUND_HALF_UP);
                        tv_hairstyle_price.setText(String.format("%s元", bigDecimal));
                        tv_selected_project.setText(
                                String.format("作品:(%s)", designerDetailModel.getData().showlistcount));
                        if (mMenu != null) {
                            MenuItem menuItem = mMenu.getItem(0);
                            if (menuItem != null) {
                                menuItem.setIcon(isFavorite ? getResources().getDrawable(
                                        R.drawable.icon_favorite_press)
                                        : getResources().getDrawable(R.drawable.icon_favorite_normal));
                            }
                        }
                    }
                }
            }

            // Failures are dropped without a message.
            @Override public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Sends the favorite toggle for this designer and the logged-in user. Without a login it only
     * shows a toast. isFavorite and the icon change only after a reply with retcode "00", so a
     * failed request leaves both as they were.
     */
    private void requestFavorites(final MenuItem item) {
        if (!Preference.isLogin()) {
            ToastUtil.showMidShort(this, "请先登陆!");
            return;
        }
        RequestBodyParams requestBodyParams = new RequestBodyParams();
        RequestParams requestParams = new RequestParams();
        requestParams.addParameters("tuaid", designerId);
        requestParams.addParameters("uaid", Preference.getUaid());
        // The type is "1" while the designer is not a favorite and "2" while it is.
        requestParams.addParameters("type", isFavorite ? "2" : "1");
        RequestEnvelope requestEnvelope = requestBodyParams.setRequestBody("1.14", requestParams);
        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override public void success(SimpleResponse simpleResponse, Response response) {
                if (response.getStatus() <= 300) {
                    BaseDataModel baseDataModel =
                            JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(),
                                    BaseDataModel.class);
                    if (baseDataModel != null && "00".equals(baseDataModel.getRetcode())) {
                        // The flip is based on the current isFavorite value, not on anything read
                        // from the reply.
                        isFavorite = !isFavorite;
                        item.setIcon(isFavorite ? getResources().getDrawable(
                                R.drawable.icon_favorite_press)
                                : getResources().getDrawable(R.drawable.icon_favorite_normal));
                    }
                }
            }

            @Override public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * A null description is left as it is, with no click handling. Otherwise a global layout
     * listener builds the collapsed form once the view has a width, and taps switch between the
     * full text and the collapsed form.
     */
    private void setupDescription(final TextView textView, final String descriptions) {
        if (descriptions != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                // True while the text is collapsed, so the first tap expands it.
                Boolean flag = true;

                @Override public void onClick(View v) {
                    if (flag) {
                        flag = false;
                        textView.setText(descriptions);
                        textView.setEllipsize(null);
                        // flag has just been set to false, so this turns single-line mode off and
                        // lets the full text wrap.
                        textView.setSingleLine(flag);
                    } else {
                        flag = true;
                        insertArrowDown(textView, descriptions);
                        textView.setLines(2);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
            });

            textView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override public void onGlobalLayout() {
                            // Layout passes before the view has a width are skipped. After the
                            // first measured pass the field is non-zero and the listener removes
                            // itself.
                            if (availableTextWidth == 0 && textView.getWidth() > 0) {
                                TextPaint textPaint = textView.getPaint();

                                int padding = textView.getPaddingLeft() +
                                        textView.getPaddingRight();

                                // The cast applies before the multiply; for example, text size
                                // 14.5 px gives 14 * 3 = 42 px.
                                int bufferWidth = (int) textPaint.getTextSize() * 3;

                                // Two lines minus the buffer; for example, width 300, padding 20
                                // and text size 14 give (300 - 20) * 2 - 42 = 518 px.
                                availableTextWidth = (textView.getWidth() - padding) * 2 -
                                        bufferWidth;

                                String snippet = (String) TextUtils.ellipsize(descriptions,
                                        textPaint, availableTextWidth, TextUtils.TruncateAt.END);

                                // The three tag characters are covered by the arrow's ImageSpan
                                // below, so the arrow is drawn in their place after the snippet.
                                String tag = "img";

                                int start = snippet.length();
                                int end = start + tag.length();

                                String content = snippet + tag;

                                SpannableStringBuilder ssBuilder =
                                        new SpannableStringBuilder(content);

                                Drawable drawable = getResources().getDrawable(
                                        R.drawable.ic_keyboard_arrow_down_black_24dp);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                        drawable.getIntrinsicHeight());

                                ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

                                ssBuilder.setSpan(imgSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textView.setText(ssBuilder);

                                // removeOnGlobalLayoutListener exists only from API 16; older
                                // versions use removeGlobalOnLayoutListener.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }

                            }
                        }
                    });
        }
    }

    /**
     * Builds the same collapsed text as the layout listener, but measures from the view's width at
     * the moment of the collapsing tap. Its local availableTextWidth hides the field and leaves it
     * unchanged.
     */
    private void insertArrowDown(final TextView textView, final String descriptions) {
        final TextPaint textPaint = textView.getPaint();
        int padding = textView.getPaddingLeft() + textView.getPaddingRight();
        int bufferWidth = (int) textPaint.getTextSize() * 3;
        int availableTextWidth = (textView.getWidth() - padding) * 2 - bufferWidth;

        String snippet =
                (String) TextUtils.ellipsize(descriptions, textPaint, availableTextWidth, TextUtils.TruncateAt.END);

        String tag = "img";

        int start = snippet.length();
        int end = start + tag.length();

        String content = snippet + tag;

        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(content);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

        ssBuilder.setSpan(imgSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssBuilder);
    }

    /**
     * Loads more only when the second column's last fully visible item is within PRELOAD_SIZE of
     * the end, no works request is pending, and the grid already holds works.
     */
    private RecyclerView.OnScrollListener getOnScrollListener(
            final StaggeredGridLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                boolean loadMore = false;

                int lastPositions[] = layoutManager.findLastCompletelyVisibleItemPositions(
                        new int[2]);

                // With 6 or fewer works, the item count minus 6 is at most 0, so any reported
                // position counts as near the end.
                if (lastPositions[1] < (recv_works.getAdapter().getItemCount() - PRELOAD_SIZE)) {

                    loadMore = false;
                } else {

                    loadMore = true;
                }

                // Not while a page is still out, and an empty grid has no end yet.
                if (loadMore && mPending == null && adapter.getItemCount() > 0) {
                    // Raised before the call so loadData sends the new page; loadData lowers it
                    // again if that page brings nothing.
                    mPage++;
                    loadData();
                }
            }
        };
    }
}
