/*
 * Shows the user's followers as a paged list with pull-to-refresh and loading on scroll. A refresh
 * resets the page to 0, empties the list and calls loadData, and reaching the bottom of the list
 * advances the page and calls loadData again. loadData sends the page number under service code
 * 1.24, and its callback appends the returned rows through setResult. mPage, mPending and the
 * adapter's list are shared by these paths. mPending lets only the newest request's answer reach
 * the list.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.activity.designer.DesignerDetailActivity;
import com.elvatec.said.adapter.SpacesItemDecoration;
import com.elvatec.said.model.FollowModel;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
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

public class FansActivity extends AppCompatActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * The adapter owns the row list. clearData and setResult edit that list directly through
     * getValues and then send the matching change notice.
     */
    private FansAdapter adapter;

    /**
     * Zero-based page index sent as _curpage. A refresh sets it to 0 and a bottom scroll adds 1. A
     * failed, rejected or empty load takes 1 back off, never going below 0: at page 2 a failure
     * returns it to 1, and the next scroll asks for page 2 again.
     */
    private int mPage = 0;
    /**
     * Sent unchanged as the searchtype parameter of every list request.
     */
    private int searchType =2;
    /** The list request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_layout_activity);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        setupToolbar();
        // The first refresh is posted to run after onCreate returns, so setupRecyclerView has
        // already created the adapter by the time onRefreshBegin calls clearData.
        setupPullToRefresh();
        setupRecyclerView();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle("我的粉丝");
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new FansAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // Rows are spaced 10dp apart, converted to pixels for the current screen.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(LocalDisplay.dp2px(10)));
        mRecyclerView.addOnScrollListener(getOnScrollListener(layoutManager));

    }

    private void setupPullToRefresh() {
        final MaterialHeader header = new MaterialHeader(this);
        // The header spinner takes its colours from a resource array and gets 15dp of padding
        // above and below.
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);

        // The refresh indicator stays visible for at least 1000 ms, even when the answer arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // The first page is loaded through the same path as a manual pull. The null check covers
        // the case where the activity is destroyed, and the field unbound, before the 100 ms delay
        // runs out.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) mPtrFrameLayout.autoRefresh(false);
            }
        }, 100);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The page is reset and the list emptied before loading, so page 0 fills an empty
                // list. loadData replaces mPending, so any answer still due for an older page is
                // dropped.
                mPage = 0;
                clearData();//下啦刷新时将数据清空
                loadData();
            }
        });
    }


    public void clearData() {
        if (adapter != null) {
            // The size is read before clearing so that the removal notice covers every old row. An
            // empty list gives a range of 0.
            int size = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
    }

    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With 10 items this holds once the last fully visible position is 9 or more. A
                // list with no items has no bottom.
                boolean isLastItemVisible = mRecyclerView.getAdapter().getItemCount() > 0 && layoutManager.findLastCompletelyVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1;
                // Paging is skipped while a refresh or another page request is running, so two
                // loads do not start together.
                if (!mPtrFrameLayout.isRefreshing() && mPending == null && isLastItemVisible) {
                    // The page is advanced before the request is built, so the request asks for
                    // the next page. The failure paths take the step back.
                    mPage++;
                    loadData();
                }
            }
        };
    }

    private void loadData() {
        // This branch never sets mPending, so the next bottom scroll may try again at once.
        if (!SystemServiceUtil.checkNetworkStatus(this)) {

            // The refresh ends, and the page is asked for again on the next scroll.
            ToastUtil.showMidLong(this, "请检查网络连接");
            if (mPage > 0) mPage--;
            mPtrFrameLayout.refreshComplete();

        } else {

            final RequestBodyParams bodyParams = new RequestBodyParams();

            RequestParams params = new RequestParams();
            // The request carries uaid, searchtype and the current page. It is wrapped in an
            // envelope with service code 1.24.
            params.addParameters("uaid", Preference.getUaid());
            params.addParameters("searchtype", String.valueOf(searchType));
            params.addParameters("_curpage", String.valueOf(mPage));

            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.24", params);
            // mPending is assigned in the same expression that sends the request, so the guard in
            // both callbacks compares against the newest request.
            APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
                @Override
                public void success(final SimpleResponse simpleResponse, Response response) {
                    // An answer to a request made before the last one, or after the screen is
                    // gone, is dropped. Any other answer ends the refresh. Statuses up to 300
                    // count as success. The body is used only when responseReturn is present and
                    // parses to a model.
                    if (this != mPending) return;
                    mPending = null;
                    // onDestroy unbinds the views and leaves this field null, so an answer that
                    // arrives after the screen is gone stops here.
                    if (mPtrFrameLayout == null) return;
                    mPtrFrameLayout.refreshComplete();
                    if (response.getStatus() <= 300) {

                        if (simpleResponse.getResponseReturn() != null) {
                            Log.i("1.24 =", simpleResponse.getResponseReturn());
                            FollowModel followModel =
                                    JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), FollowModel.class);
                            // If the text does not parse to a model, nothing is shown and mPage
                            // keeps its advanced value.
                            if (followModel != null)
                                if ("00".equals(followModel.getRetcode())) {
                                    setResult(followModel);
                                } else {
                                    // Any retcode other than "00" steps the page back and shows
                                    // the server's retmsg.
                                    if (mPage > 0) mPage--;
                                    ToastUtil.showMidShort(FansActivity.this, followModel.getRetmsg());
                                }
                        }
                    }
                }

                // A failure ends the refresh, and the page is asked for again on the next scroll.
                @Override
                public void failure(RetrofitError error) {
                    if (this != mPending) return;
                    mPending = null;
                    if (mPage > 0) mPage--;
                    if (mPtrFrameLayout != null) mPtrFrameLayout.refreshComplete();
                }
            });

        }
    }

    /**
     * Appends one page. An empty page leaves the list unchanged, and it is asked for again on the
     * next scroll.
     */
    private void setResult(FollowModel followModel) {
        if ("00".equals(followModel.getRetcode())) {
            if (followModel.getData().size() > 0) {
                // New rows go after the existing ones. With 20 rows shown and a 10-row page, the
                // notice covers positions 20 to 29.
                int start = adapter.getItemCount();
                adapter.getValues().addAll(followModel.getData());
                adapter.notifyItemRangeInserted(start, followModel.getData().size());
            } else if (mPage > 0) {
                mPage--;
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow acts as the back key. Other items go to the default handling.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which the posted refresh and the request callbacks
        // check before use.
        ButterKnife.unbind(this);
    }


    private class FansAdapter extends RecyclerView.Adapter<FansAdapter.ViewHolder> {
        /**
         * The same list object is handed to the activity by getValues, so edits made there change
         * what the adapter shows.
         */
        private List<FollowModel.DataEntity> mList = new ArrayList<>();

        @Override
        public FansAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_activity, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FansAdapter.ViewHolder holder, final int position) {
            // The avatar address is built from the build's server host and the row's photo path.
            holder.sdv_avatar.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + mList.get(position).getUaphotopath1()));
            holder.tv_name.setText(mList.get(position).getUaname());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only rows whose isdesi is "Y" respond to a click. They open the designer
                    // detail screen with the row's uaid under the key "designeId".
                    if("Y".equals(mList.get(position).getIsdesi())){
                        Intent intent = new Intent(v.getContext(), DesignerDetailActivity.class);
                        intent.putExtra("designeId",mList.get(position).getUaid());
                        startActivity(intent);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public List<FollowModel.DataEntity> getValues() {
            return mList;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public final SimpleDraweeView sdv_avatar;
            public final TextView tv_name;

            public ViewHolder(View itemView) {
                super(itemView);
                // Each row's views are looked up once, when it is inflated, and are then reused on
                // every bind.
                sdv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
