/*
 * Shows a two-column staggered list of entries fetched page by page from a remote service, with
 * two tabs that choose the kind of list, pull-to-refresh, and loading of further pages near the
 * bottom. A refresh resets the page to 0, empties the adapter and asks for page 0. A refresh
 * starts on a pull, on a tab change, or once shortly after setup. Scrolling near the end adds one
 * to the page and asks again. mPending holds the latest request's callback so answers from
 * outdated requests are ignored, and a failed or empty load steps the page back so the same page
 * is asked again.
 */
package com.elvatec.said.activity.trending;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.adapter.SpacesItemDecoration;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.BeautyShowModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.state.BusProvider;
import com.elvatec.said.state.event.LocationChangedEvent;
import com.elvatec.said.state.event.SelectCityStoreEvent;
import com.elvatec.said.util.IntentUtil;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.LocalDisplay;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.SystemServiceUtil;
import com.elvatec.said.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BeautyShowActivity extends BaseActivity {
    /**
     * Number of rows from the end at which the next page is asked: with 20 rows, reaching position
     * 14 counts as the bottom.
     */
    private static final int PRELOAD_SIZE = 6;

    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rg_tab)
    RadioGroup rg_tab;

    private BeautyShowAdapter adapter;
    /**
     * true for the rb_hot tab and false for rb_smart; loadData sends it as ctype "1" or "2".
     */
    private boolean currentType = true;
    private String mCurrentCity;
    /**
     * Set only from a city selection result; loadData sends this id as cityid with every list
     * request.
     */
    private String mCurrentCityId;
    private String cityId;
    /**
     * The first bottom hit is swallowed without loading. A list that holds no rows yet has no
     * bottom.
     */
    private boolean mIsFirstTimeTouchBottom = true;
    /**
     * Zero-based page sent as _curpage. A refresh sets it to 0 and a bottom hit adds one. Each
     * failed or empty load takes one back, and the mPage > 0 checks keep it from going below 0.
     */
    private int mPage = 0;
    /** The list request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_show_activity);
        // Binding comes before the setup calls because each of them uses the bound views.
        ButterKnife.bind(this);
        setupTab();
        setupToolbar();
        setupPulltoRefresh();
        setupRecyclerView();
    }

    private void setupTab() {
        ((RadioButton) rg_tab.getChildAt(0)).setChecked(true);
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_hot:
                        currentType = true;
                        break;
                    case R.id.rb_smart:
                        currentType = false;
                        break;
                }
                // Empties the list at once so rows of the old tab are not shown. autoRefresh then
                // runs onRefreshBegin, which resets the page and loads the new type.
                clearData();
                mPtrFrameLayout.autoRefresh();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_beauty_show, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("美丽秀");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // city selection result
            case 274:
                if (data != null) {
                    mCurrentCity = data.getStringExtra("city_name");
                    mCurrentCityId = data.getStringExtra("city_id");
                    // Saved in preferences and posted on the bus; the next loadData sends the new
                    // id as cityid.
                    Preference.setCity(mCurrentCity);
                    Preference.setCityId(mCurrentCityId);
                    BusProvider.getInstance().post(new SelectCityStoreEvent(mCurrentCity, mCurrentCityId));
                }
                break;
        }
    }

    private void setupRecyclerView() {
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BeautyShowAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Gap between items of 10 dp converted to pixels.
        recyclerView.addItemDecoration(new SpacesItemDecoration(LocalDisplay.dp2px(10f)));
        recyclerView.addOnScrollListener(getOnBottomListener(layoutManager));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields. The delayed first refresh and the network
        // callbacks may run after this, so they test mPtrFrameLayout for null.
        ButterKnife.unbind(this);
    }

    private void setupPulltoRefresh() {
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);

        // The refresh indicator stays at least 1000 ms even when the answer comes sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // Starts the first load 100 ms after setup; the null check covers an activity already
        // unbound by then.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) mPtrFrameLayout.autoRefresh(false);
            }
        }, 100);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the RecyclerView rather than the passed content view, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets the page before loading so the request asks for page 0. The new call
                // replaces mPending, so the answer of any older page request is dropped.
                mPage = 0;
                clearData();
                loadData(currentType);
            }
        });
    }

    /**
     * Removes all items from the adapter.
     */
    public void clearData() {
        if (adapter != null) {
            // Takes the count before clear because notifyItemRangeRemoved needs the number of
            // removed rows, and after clear the size is 0.
            int size = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Loads the next page when the list is scrolled near its bottom.
     **/
    RecyclerView.OnScrollListener getOnBottomListener(final StaggeredGridLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // findLastCompletelyVisibleItemPositions gives one position per column, and [1] is
                // the second column's. With 20 rows and PRELOAD_SIZE 6, the list counts as at the
                // bottom once that position reaches 14. An empty adapter is never at the bottom.
                boolean isBottom = adapter.getItemCount() > 0 && layoutManager.findLastCompletelyVisibleItemPositions(new int[2])[1] >=
                        adapter.getItemCount() - PRELOAD_SIZE;
                // No page is appended while a refresh or another page is running, so a reload is
                // not mixed with the next page.
                if (mPending == null && !mPtrFrameLayout.isRefreshing() && isBottom) {
                    if (!mIsFirstTimeTouchBottom) {
                        // Incremented before the call so loadData asks for the next page; loadData
                        // or its callbacks take it back if that page fails.
                        mPage++;
                        loadData(currentType);
                    } else {
                        mIsFirstTimeTouchBottom = false;
                    }
                }
            }
        };
    }

    @Subscribe
    public void onLocationChanged(LocationChangedEvent event) {
        Logger.d("onLocationChanged " + event.adCode);
        cityId = event.adCode;
    }

    /**
     * Keeps its rows in one list that the activity edits directly through getValues.
     */
    private class BeautyShowAdapter extends RecyclerView.Adapter<BeautyShowAdapter.ViewHolder> {

        private List<BeautyShowModel.DataEntity> mList;

        public BeautyShowAdapter() {
            mList = new ArrayList<>();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_beauty_show_activity, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Builds the image address from the build's server host, port 8081 and the entry's
            // first photo path.
            holder.sdv_avatar.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + mList.get(position).getPhotopath1()));
            holder.tv_name.setText(mList.get(position).getNickname());
            holder.tv_comments.setText(mList.get(position).getMsgnum());
            holder.tv_like.setText(mList.get(position).getNicenum());
            holder.tv_introduce.setText(mList.get(position).getIntroduction());
            Logger.d(mList.get(position).getNicenum() + " | " +mList.get(position).getMsgnum());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the works details screen with the entry's csid as an extra.
                    Intent intentShowWorksDetails = IntentUtil.createIntentShowWorksDetails(v.getContext());
                    intentShowWorksDetails.putExtra("csid", mList.get(position).getCsid());
                    v.getContext().startActivity(intentShowWorksDetails);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Returns the adapter's own list, so clearData and setResult change the rows directly and
         * must notify the adapter themselves.
         */
        public List<BeautyShowModel.DataEntity> getValues() {
            return mList;
        }

        /**
         * Looks up the row views once per holder so binding only sets their content.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public final SimpleDraweeView sdv_avatar;
            public final TextView tv_name;
            public final TextView tv_like;
            public final TextView tv_comments;
            public final TextView tv_introduce;

            public ViewHolder(View itemView) {
                super(itemView);
                sdv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_like = (TextView) itemView.findViewById(R.id.tv_date);
                tv_comments = (TextView) itemView.findViewById(R.id.tv_comments);
                tv_introduce = (TextView) itemView.findViewById(R.id.tv_introduce);
            }
        }
    }

    private void loadData(boolean type) {
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            // Makes no request without a network. The page increment is taken back and the refresh
            // indicator stopped, so the same page is asked on the next bottom hit.
            ToastUtil.showMidLong(this, "请检查网络连接");
            if (mPage > 0) mPage--;
            mPtrFrameLayout.refreshComplete();
        } else {
            RequestBodyParams bodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            params.addParameters("cityid", mCurrentCityId);
            // Sends ctype "1" for the rb_hot tab and "2" otherwise; _curpage is the current
            // zero-based page.
            params.addParameters("ctype", type ? "1" : "2");
            params.addParameters("_curpage", String.valueOf(mPage));
            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.13.1", params);
            // The assignment to mPending is evaluated before getServices runs, so the reply can
            // compare itself with it. A later loadData replaces it, and the earlier reply is then
            // ignored.
            APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    // Ignores this reply because a refresh or another load started after it, so
                    // its rows must not be appended.
                    if (this != mPending) return;
                    // Cleared before handling, which lets the scroll listener ask for another
                    // page.
                    mPending = null;
                    // Accepts any status up to 300 that comes with a non-empty body. Otherwise the
                    // page is asked again on the next scroll.
                    if (response.getStatus() <= 300 &&
                            !TextUtils.isEmpty(simpleResponse.getResponseReturn())) {
                        BeautyShowModel beautyShowModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(),
                                BeautyShowModel.class);
                        if (beautyShowModel != null) {
                            setResult(beautyShowModel);
                            return;
                        }
                    }
                    // Reached on a bad status, an empty body or a failed parse: the page is taken
                    // back and the indicator stopped.
                    if (mPage > 0) mPage--;
                    if (mPtrFrameLayout != null)
                        mPtrFrameLayout.refreshComplete();
                }

                @Override
                public void failure(RetrofitError error) {
                    if (this != mPending) return;
                    // Cleared so a later bottom hit can ask for the same page again once mPage is
                    // stepped back.
                    mPending = null;
                    if (mPage > 0) mPage--;
                    if (mPtrFrameLayout != null)
                        mPtrFrameLayout.refreshComplete();
                }
            });
        }
    }

    private void setResult(BeautyShowModel beautyShowModel) {
        // Appends only when the return code is "00" and there is at least one item, so an empty
        // page adds nothing and is asked again on the next scroll.
        if ("00".equals(beautyShowModel.getRetcode()) && beautyShowModel.getData().size() > 0) {
            adapter.getValues().addAll(beautyShowModel.getData());
            // The start index is the new count minus the added count: 10 rows plus 6 new gives 16
            // - 6 = 10, so positions 10 to 15 are inserted.
            adapter.notifyItemRangeInserted(adapter.getItemCount() - beautyShowModel.getData().size(),
                    beautyShowModel.getData().size());
        } else if (mPage > 0) {
            mPage--;
        }
        // Stops the indicator for both refreshes and page loads; the null check covers a reply
        // that arrives after unbinding.
        if (mPtrFrameLayout != null)
            mPtrFrameLayout.refreshComplete();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home closes the screen and action_upload starts the intent from
        // IntentUtil.createIntentBeautyShow. Any other item goes to the superclass, whose answer
        // is returned.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_upload:
                Intent intent = IntentUtil.createIntentBeautyShow(BeautyShowActivity.this);
                startActivity(intent);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
