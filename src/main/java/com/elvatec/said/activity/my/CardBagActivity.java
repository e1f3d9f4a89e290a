/*
 * Shows the user's cards as a paged list with pull-to-refresh, plus a button that opens the
 * receive-card screen. onCreate binds the views, then sets up the toolbar, the refresh header and
 * the list; a delayed auto-refresh fires the first request. Each refresh resets the page to 0,
 * empties the list and calls loadData, whose good answer is appended through setResult. Scrolling
 * to the last row raises the page and loads again. mPending allows one request at a time and lets
 * only its answer through, and a failed or empty later page steps mPage back so that page is asked
 * for again.
 */
package com.elvatec.said.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.activity.my.card.CardBagDetailActivity;
import com.elvatec.said.activity.my.card.CardBagReceiveActivity;
import com.elvatec.said.adapter.SpacesItemDecoration;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.CardBagListModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.state.event.LocationChangedEvent;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.LocalDisplay;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.SystemServiceUtil;
import com.elvatec.said.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的卡包界面
 */
public class CardBagActivity extends AppCompatActivity {


    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.btn_receive_card)
    Button btn_receive_card;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;


    /**
     * Created in setupRecyclerView; its list is the one store of shown cards, read and changed
     * through getValues.
     */
    private CardBagAdapter adapter;
    /**
     * Location sent with each request when both coordinates are present; while it is null, no
     * location parameters go out.
     */
    private LocationChangedEvent event;
    /**
     * Zero-based page asked for by the next loadData call. A refresh sets it to 0 and each
     * load-more adds 1. A failed, offline or empty later page takes 1 back, never going below 0.
     */
    private int mPage = 0;
    /** The list request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardbag_layout_activity);

        // Must run before the setup methods, which all use the bound fields.
        ButterKnife.bind(this);
        setupToolbar();
        setupPullToRefresh();
        setupRecyclerView();

    }

    private void setupToolbar() {
        // The toolbar becomes the action bar; the up arrow it shows is handled in
        // onOptionsItemSelected.
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle("我的卡包");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        switch (item.getItemId()) {
            // The up arrow behaves like the back key and closes this screen; other items go to the
            // default handling.
            case android.R.id.home:
                onBackPressed();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }


    private void setupPullToRefresh() {
        // The material header is both the refresh view and a UI handler, so it draws the pull and
        // spin states the frame reports.
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);

        // Keeps the refresh indicator up for at least 1000 ms even when the answer comes sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.disableWhenHorizontalMove(true); //解决横向滑动和下拉刷新冲突

        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // Starts the first load by running the refresh handler below, 100 ms after setup; the null
        // check covers a screen destroyed in that time.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) mPtrFrameLayout.autoRefresh(false);
            }
        }, 100);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list can't scroll up further, judged on
                // mRecyclerView rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Order matters: the page goes back to 0 and the old rows are removed before the
                // first page is asked for, so its rows are appended to an empty list.
                mPage = 0;
                clearData();
                loadData();
            }
        });
    }

    private void loadData() {
        // Without a connection a toast is shown, no request is sent, the refresh ends and the page
        // is asked for again on the next scroll.
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            if (mPage > 0) mPage--;
            mPtrFrameLayout.refreshComplete();
            return;
        }
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        // The user id is sent only when logged in; otherwise the request goes without it.
        if (Preference.isLogin()) {
            params.addParameters("uaid", Preference.getUaid());
        }
        if (event != null && event.latitude != null && event.longitude != null) {
            params.addParameters("bvalue", event.latitude); //纬度值
            params.addParameters("lvalue", event.longitude); //经度值
        }
        params.addParameters("_curpage", String.valueOf(mPage)); //当前页（从0开始）

        // The envelope wraps the parameters under the fixed string given to setRequestBody. The
        // callback is stored in mPending in the same expression, so the answer check and the
        // scroll guard both see it before any answer can arrive.
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.33", params);
        APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {

            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // An answer to a request made before the last one, or after the screen is gone,
                // is dropped. Any other answer ends the refresh. A status above 300, a null body
                // or a body that doesn't parse ends the callback here without touching the list.
                if (this != mPending) return;
                mPending = null;
                if (mPtrFrameLayout == null) return;
                mPtrFrameLayout.refreshComplete();
                if (response.getStatus() > 300) {
                    return;
                }
                if (simpleResponse.getResponseReturn() == null) {
                    return;
                }
                CardBagListModel cardbagListModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), CardBagListModel.class);
                if (cardbagListModel == null) {
                    return;
                }
                // "00"代表
                // 正确返回数据
                if ("00".equals(cardbagListModel.getRetcode())) {
                    setResult(cardbagListModel);
                } else {
                    // Any other return code leaves the list unchanged and shows the server's
                    // message in a short toast.
                    ToastUtil.showMidShort(CardBagActivity.this, cardbagListModel.getRetmsg());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Network or conversion errors stop the refresh indicator and leave the list as it
                // is; the failed page is asked for again on the next scroll.
                if (this != mPending) return;
                mPending = null;
                if (mPage > 0) mPage--;
                if (mPtrFrameLayout != null) mPtrFrameLayout.refreshComplete();
            }
        });
    }


    /**
     * Removes every shown card and tells the adapter how many rows went. The size is read before
     * clear, since afterwards it is 0; with 12 rows the call is notifyItemRangeRemoved(0, 12).
     * Nothing happens before the adapter exists.
     */
    public void clearData() {
        if (adapter != null) {
            int size = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Bound to the receive button by the generated ViewBinder, which wraps it in a debouncing
     * listener.
     */
    @OnClick(R.id.btn_receive_card)
    void gotoReceive() {
        Intent intent = new Intent(this, CardBagReceiveActivity.class);
        startActivity(intent);
    }

    private void setupRecyclerView() {
        // The layout manager is also handed to the scroll listener, which asks it for the last
        // fully visible row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new CardBagAdapter();
        // Tells the list that its own size doesn't depend on the adapter's contents, so item
        // changes don't re-measure it.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(LocalDisplay.dp2px(10)));
        mRecyclerView.addOnScrollListener(getOnScrollListener(layoutManager));
    }

    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // True once the last fully visible row is the last row. With 10 items that is
                // position 9. An empty list, whose first page is still to come, has no end.
                boolean loadMore = mRecyclerView.getAdapter().getItemCount() > 0
                        && layoutManager.findLastCompletelyVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1;
                // No paging happens while a pull-to-refresh or another page request is running,
                // so the reset to page 0 isn't followed by an increment.
                if (!mPtrFrameLayout.isRefreshing() && mPending == null && loadMore) {
                    // Example: with page 0 shown and the end reached, mPage becomes 1 and that
                    // page is requested; if it fails, mPage returns to 0 and the next scroll asks
                    // for page 1 again.
                    mPage = mPage + 1;
                    loadData();
                }
            }
        };
    }


    class CardBagAdapter extends RecyclerView.Adapter<CardBagAdapter.ViewHolder> {

        /**
         * Backing list for the rows; it grows by appending pages and is emptied only by clearData.
         */
        private List<CardBagListModel.CardbagEntity> mlist = new ArrayList<>();

        @Override
        public CardBagAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardbag_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The image URI joins the build's server host, a fixed port and upload path, and the
            // card's photo path. The other views show the shop name, card code and date string as
            // given.
            holder.sdv_store_card.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + mlist.get(position).getPhotopath1()));
            holder.tv_store_name.setText(mlist.get(position).getShopname());
            holder.tv_card_num.setText(mlist.get(position).getCsmcode());
            holder.tv_mark_time.setText(mlist.get(position).getRqsj());


            // A new listener is set on every bind, replacing the one from the row's earlier use.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CardBagActivity.this, CardBagDetailActivity.class);
                    // The entity is Serializable and is passed under the key card_detail.
                    intent.putExtra("card_detail", mlist.get(position));
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        /**
         * Returns the live list, not a copy, so callers must notify the adapter of any change they
         * make to it.
         */
        public List<CardBagListModel.CardbagEntity> getValues() {
            return mlist;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Row views are looked up once per inflated row and kept here, so binding doesn't
             * search the view tree again.
             */
            public final SimpleDraweeView sdv_store_card;
            public final TextView tv_store_name;
            public final TextView tv_card_num;
            public final TextView tv_mark_time;

            public ViewHolder(View itemView) {
                super(itemView);
                sdv_store_card = (SimpleDraweeView) itemView.findViewById(R.id.sdv_store_card);

                tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
                tv_card_num = (TextView) itemView.findViewById(R.id.tv_card_num);
                tv_mark_time = (TextView) itemView.findViewById(R.id.tv_mark_time);
            }
        }
    }

    /**
     * Appends a page of cards at the end of the list. The insert starts at the old count, so with
     * 10 rows and 10 new ones the call is notifyItemRangeInserted(10, 10).
     */
    public void setResult(CardBagListModel result) {
        if (result.getData() != null && result.getData().size() > 0) {
            int start = adapter.getItemCount();
            adapter.getValues().addAll(result.getData());
            adapter.notifyItemRangeInserted(start, result.getData().size());
        } else if (mPage > 0) {
            // A later page with no cards is asked for again on the next scroll.
            mPage--;
        }
    }


    /**
     * Unbinding nulls the bound views; the pending callback and the posted auto-refresh check
     * mPtrFrameLayout for null and stop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
