/*
 * Lists the user's offline consumption records page by page under a pull-to-refresh header, and
 * each row opens the record's detail screen. onCreate binds the views and sets up the toolbar, the
 * refresh header and the list; a delayed auto-refresh triggers the first load. A refresh resets
 * mPage to 0, empties the list and calls loadData, whose answer is appended through setResult when
 * the return code is "00". Reaching the last row asks for the next page. mPending allows a single
 * request at a time, and a failed, offline or empty later page lowers mPage so it is requested
 * again.
 */
package com.elvatec.said.activity.my;

import android.content.Intent;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.R;
import com.elvatec.said.activity.my.consume.LineConsumeDetailActivity;
import com.elvatec.said.adapter.SpacesItemDecoration;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.CardBagConsumeListModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.LocalDisplay;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.SystemServiceUtil;
import com.elvatec.said.util.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 线下消费界面
 */
public class ConsumeActivity extends AppCompatActivity {


    /**
     * Filled by ButterKnife.bind in onCreate and nulled in onDestroy, which is why the callbacks
     * and the delayed refresh test mPtrFrameLayout for null.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;

    private CardBagConsumeAdapter adapter;
    /**
     * Zero-based page the next loadData sends as _curpage. It is reset to 0 on refresh and raised
     * by 1 on load-more. It is lowered by 1, not below 0, when a later page fails, is empty or
     * can't be sent.
     */
    private int mPage = 0;
    /** The list request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.line_consume_layout_activity);

        // Binding comes first because every setup method uses the bound views.
        ButterKnife.bind(this);
        setupToolbar();
        setupPullToRefresh();
        setupRecyclerView();

    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle("线下消费");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        switch (item.getItemId()) {
            // The toolbar's up arrow acts as back; any other item falls to the default handling.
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
        // The header is set both as the frame's header view and as a UI handler, so it follows the
        // pull and refresh states.
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);

        // The refresh indicator stays up for at least 1000 ms.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.disableWhenHorizontalMove(true); //解决横向滑动和下拉刷新冲突

        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // Fires the refresh handler 100 ms after setup to load page 0; it is skipped if the view
        // was already unbound.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) mPtrFrameLayout.autoRefresh(false);
            }
        }, 100);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh can start only while mRecyclerView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The page reset and clearing come before loading, so page 0's rows fill an empty
                // list.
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
        // The uaid is added only for a logged-in user; this request sends no location.
        if (Preference.isLogin()) {
            params.addParameters("uaid", Preference.getUaid());
        }
        params.addParameters("_curpage", String.valueOf(mPage)); //当前页（从0开始）

        // mPending is assigned within the call so it is set before any answer arrives; the answer
        // check and the scroll guard both rely on it.
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.36", params);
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
                CardBagConsumeListModel cardbagListModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), CardBagConsumeListModel.class);
                if (cardbagListModel == null) {
                    return;
                }
                // "00"代表
                // 正确返回数据
                if ("00".equals(cardbagListModel.getRetcode())) {
                    setResult(cardbagListModel);
                } else {
                    // Other return codes show the server's message and leave the list as it is.
                    ToastUtil.showMidShort(ConsumeActivity.this, cardbagListModel.getRetmsg());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Errors stop the refresh indicator and leave the list unchanged; the failed page
                // is asked for again on the next scroll.
                if (this != mPending) return;
                mPending = null;
                if (mPage > 0) mPage--;
                if (mPtrFrameLayout != null) mPtrFrameLayout.refreshComplete();
            }
        });
    }


    /**
     * Empties the list and reports the removed range, from 0 to the old size read before clear;
     * with 8 rows that is notifyItemRangeRemoved(0, 8). Does nothing before setupRecyclerView has
     * made the adapter.
     */
    public void clearData() {
        if (adapter != null) {
            int size = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
    }


    private void setupRecyclerView() {
        // The same layout manager is given to the scroll listener to find the last fully visible
        // row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new CardBagConsumeAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(LocalDisplay.dp2px(10)));
        mRecyclerView.addOnScrollListener(getOnScrollListener(layoutManager));
    }

    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // True once the last fully visible row is the last one. With 8 items that is
                // position 7. An empty list, whose first page is still to come, has no end.
                boolean loadMore = mRecyclerView.getAdapter().getItemCount() > 0
                        && layoutManager.findLastCompletelyVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1;
                // Paging is held back during a pull-to-refresh or another page request, so page 0
                // isn't followed by an increment.
                if (!mPtrFrameLayout.isRefreshing() && mPending == null && loadMore) {
                    // Example: page 1 is shown and the end is reached, so page 2 is requested; on
                    // failure mPage returns to 1 and the next scroll retries page 2.
                    mPage = mPage + 1;
                    loadData();
                }
            }
        };
    }

    class CardBagConsumeAdapter extends RecyclerView.Adapter<CardBagConsumeAdapter.ViewHolder> {

        /**
         * Rows in display order; pages are appended and only clearData empties it.
         */
        private List<CardBagConsumeListModel.CardBagConsumeEntity> mlist = new ArrayList<>();

        @Override
        public CardBagConsumeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_line_consume_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_consume_store.setText(mlist.get(position).getShopname());
            holder.tv_consume_data.setText(mlist.get(position).getRqsj());
            // The amount goes through its string form into a BigDecimal and is rounded half-up to
            // two places, so 12.5 shows as 12.50元 and 12.345 as 12.35元.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(mlist.get(position).getMoney())).setScale(2, BigDecimal.ROUND_HALF_UP);
            String str_yuan = String.format("%s元", bigDecimal);
            holder.tv_consume_yuan.setText(str_yuan);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ConsumeActivity.this, LineConsumeDetailActivity.class);
                    // The detail screen receives the record's bill id and shop id as the extras
                    // billid and shopid.
                    intent.putExtra("billid", mlist.get(position).getBillid());
                    intent.putExtra("shopid", mlist.get(position).getShopid());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        /**
         * Hands out the live list itself; whoever changes it must notify the adapter.
         */
        public List<CardBagConsumeListModel.CardBagConsumeEntity> getValues() {
            return mlist;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Found once per inflated row so later binds reuse them.
             */
            public final TextView tv_consume_store;
            public final TextView tv_consume_data;
            public final TextView tv_consume_yuan;

            public ViewHolder(View itemView) {
                super(itemView);

                tv_consume_store = (TextView) itemView.findViewById(R.id.tv_consume_store);
                tv_consume_data = (TextView) itemView.findViewById(R.id.tv_consume_data);
                tv_consume_yuan = (TextView) itemView.findViewById(R.id.tv_consume_yuan);
            }
        }
    }

    /**
     * Appends a non-empty page after the current rows; with 8 rows and 8 new ones, the call is
     * notifyItemRangeInserted(8, 8).
     */
    public void setResult(CardBagConsumeListModel result) {
        if (result.getData() != null && result.getData().size() > 0) {
            int start = adapter.getItemCount();
            adapter.getValues().addAll(result.getData());
            adapter.notifyItemRangeInserted(start, result.getData().size());
        } else if (mPage > 0) {
            // A later page with no records is asked for again on the next scroll.
            mPage--;
        }
    }


    /**
     * Unbinding sets the views to null, which ends any late callback or pending auto-refresh at
     * its null check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
