/*
 * Shows a paged list of consumption records for the card id passed in the "csmid" extra, and opens
 * the detail screen for a tapped row. onCreate binds the views, then sets up the toolbar,
 * pull-to-refresh and list. The refresh handler, also started automatically soon after creation,
 * resets mPage to 0, clears the adapter and calls loadData; the scroll listener raises mPage and
 * calls loadData when the bottom of the list is reached. loadData sends one request whose callback
 * is kept in mPending and appends rows through setResult. mPage is lowered again when a page fails
 * or comes back empty, so that page is requested again.
 */
package com.elvatec.said.activity.my.card;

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

public class CardBagConsumeActivity extends AppCompatActivity {
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    /**
     * Created in setupRecyclerView; it owns the row list that clearData empties and setResult
     * extends.
     */
    private CardBagConsumeAdapter adapter;
    /**
     * Zero-based page index sent as "_curpage": set to 0 by a refresh, raised by one per bottom
     * scroll, and lowered again, never below 0, when that page fails or is empty.
     */
    private int mPage = 0;
    /** The list request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;
    /**
     * Card id from the launching intent; it is added to each list request only while logged in.
     */
    private String csmid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardbag_consume_layout);
        // The views must be bound before the setup calls below, because each of them uses the
        // bound fields.
        ButterKnife.bind(this);
        csmid = getIntent().getStringExtra("csmid");
        setupToolbar();
        // setupPullToRefresh only posts the first refresh, and that post runs after onCreate
        // returns, so setupRecyclerView has already created the adapter that the refresh clears.
        setupPullToRefresh();
        setupRecyclerView();
    }

    /**
     * 设置ActionBar
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle("消费记录");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's up arrow behaves like the back key and is consumed by returning true; any
        // other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void setupPullToRefresh() {
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);
        // The refresh animation lasts at least 1000 ms, even when the answer comes back sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setHeaderView(header);
        // The header is both placed as the header view and registered to follow the pull's
        // progress.
        mPtrFrameLayout.addPtrUIHandler(header);

        // The first page is loaded by a refresh started 100 ms later. The null check covers the
        // case where onDestroy has already unbound the views by then.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) mPtrFrameLayout.autoRefresh(false);
            }
        }, 100);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // A pull may start only when the RecyclerView itself is scrolled to its top, not
                // the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A refresh restarts from page 0 and empties the list before sending the request,
                // so the first page replaces the old rows instead of being appended to them.
                mPage = 0;
                clearData();
                loadData();
            }
        });

    }

    /**
     * 接口数据获取
     */
    private void loadData() {
        // With no network a toast is shown, no request is sent, the refresh ends and the page is
        // asked for again on the next scroll.
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            if (mPage > 0) mPage--;
            mPtrFrameLayout.refreshComplete();
        } else {
            RequestBodyParams bodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            if (Preference.isLogin()) {
                // When not logged in, the request carries only the page number.
                params.addParameters("csmid", csmid);
            }
            // The page is sent as a decimal string; for example, the third page is sent as "2".
            params.addParameters("_curpage", String.valueOf(mPage));
            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.35", params);
            // The new callback is stored in mPending as the request is sent, replacing any earlier
            // one, so answers to earlier requests fail the identity check in both methods.
            APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    // An answer to a request made before the last one, or after the screen is
                    // gone, is dropped. Any other answer ends the refresh. Any status up to 300
                    // counts as success; a body without a return field is ignored.
                    if (this != mPending) return;
                    mPending = null;
                    if (mPtrFrameLayout == null) return;
                    mPtrFrameLayout.refreshComplete();
                    if (response.getStatus() <= 300 && simpleResponse.getResponseReturn() != null) {
                        // The body's return field is parsed into the list model; a null result
                        // from the parser is skipped without a message.
                        CardBagConsumeListModel cardbagListModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), CardBagConsumeListModel.class);
                        if (cardbagListModel != null) {
                            // "00" is the success code; any other code shows the server's retmsg
                            // in a short toast and adds no rows.
                            if ("00".equals(cardbagListModel.getRetcode())) {
                                setResult(cardbagListModel);
                            } else {
                                ToastUtil.showMidShort(CardBagConsumeActivity.this,cardbagListModel.getRetmsg());
                            }

                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A transport failure ends the refresh animation, and the failed page is asked
                    // for again on the next scroll.
                    if (this != mPending) return;
                    mPending = null;
                    if (mPage > 0) mPage--;
                    if (mPtrFrameLayout != null) mPtrFrameLayout.refreshComplete();
                }
            });
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        if (adapter != null) {
            // The size is read before clearing so the removal notice covers every old row; for
            // example, 25 rows gives notifyItemRangeRemoved(0, 25).
            int size = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * 设置RecyclerVIew
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new CardBagConsumeAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // Adds 10 dp of spacing around the rows.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(LocalDisplay.dp2px(10)));
        mRecyclerView.addOnScrollListener(getOnScrollListener(layoutManager));
    }

    /**
     * 滑动监听,并请求数据
     */
    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Bottom means the last fully visible position is at or past the last index. With
                // 10 items this holds once item 9 is fully visible; an empty list, whose first
                // page is still to come, has no bottom.
                boolean isBottom = mRecyclerView.getAdapter().getItemCount() > 0
                        && layoutManager.findLastCompletelyVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1;
                // No next page is requested while a refresh or another page request is running.
                if (!mPtrFrameLayout.isRefreshing() && mPending == null && isBottom) {
                    // The flags checked above keep a second page request from starting until
                    // mPending is cleared by the current request's answer.
                    mPage++;
                    loadData();
                }
            }
        };
    }

    /**
     * Appends one page of rows; a null or empty page leaves the list as it is, and a later one is
     * asked for again on the next scroll.
     */
    public void setResult(CardBagConsumeListModel result) {
        if (result.getData() != null && result.getData().size() > 0) {
            // start is the old row count. With 10 rows and a 10-row page, positions 10 to 19 are
            // announced as inserted.
            int start = adapter.getItemCount();
            adapter.getValues().addAll(result.getData());
            adapter.notifyItemRangeInserted(start, result.getData().size());
        } else if (mPage > 0) {
            mPage--;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which the posted refresh and the request callbacks
        // check before they touch the views.
        ButterKnife.unbind(this);
    }

    /**
     * An inner, non-static class, so that a row click can start the detail activity from the
     * enclosing activity.
     */
    class CardBagConsumeAdapter extends RecyclerView.Adapter<CardBagConsumeAdapter.ViewHolder> {
        private List<CardBagConsumeListModel.CardBagConsumeEntity> mlist;

        public CardBagConsumeAdapter() {
            mlist = new ArrayList<>();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardbag_consume_layout,
                    parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.tv_consume_date.setText(mlist.get(position).getRqsj());
            holder.tv_consume_type.setText(mlist.get(position).getSbnames());
            // The amount goes through its String form into BigDecimal and is rounded half-up to
            // two decimals; a value printing as 12.345 shows as "12.35元", and 8 shows as "8.00元".
            BigDecimal amount = new BigDecimal(String.valueOf(mlist.get(position).getMoney())).setScale(2,
                    BigDecimal.ROUND_HALF_UP);
            holder.tv_consume_yuan.setText(String.format("%s元", amount));

            // A new listener is set on every bind. It reads the row at the bound position and
            // passes that row's billid to the detail screen under the "billid" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CardBagConsumeActivity.this,CardBagConsumeDetailActivity.class);
                    intent.putExtra("billid",mlist.get(position).getBillid());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }


        /**
         * Returns the live list, not a copy, so callers that change it must send the matching
         * notify call themselves, as clearData and setResult do.
         */
        public List<CardBagConsumeListModel.CardBagConsumeEntity> getValues() {
            return mlist;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView tv_consume_date;
            public final TextView tv_consume_type;
            public final TextView tv_consume_yuan;

            public ViewHolder(View itemView) {
                super(itemView);
                // The three text views are looked up once per holder and reused each time the
                // holder is bound.
                tv_consume_date = (TextView) itemView.findViewById(R.id.tv_consume_date);
                tv_consume_type = (TextView) itemView.findViewById(R.id.tv_consume_type);
                tv_consume_yuan = (TextView) itemView.findViewById(R.id.tv_consume_yuan);
            }
        }
    }
}
