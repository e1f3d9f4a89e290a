/*
 * Shows a paged list of rows, each with an avatar and a name, fetched from a remote service, with
 * pull-to-refresh and load-more on scroll. A refresh starts by itself 100 ms after creation; each
 * refresh resets mPage to 0, empties the adapter and calls loadData. Reaching the bottom of the
 * list raises mPage and calls loadData. loadData stores its callback in mPending, and only that
 * callback's answer is applied; setResult then appends the parsed rows. mPage is stepped back when
 * the device is offline, the request fails or the page comes back empty, so that page is asked for
 * again.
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

public class FollowActivity extends AppCompatActivity {

    /**
     * These three views are set by the generated binder in onCreate and set to null in onDestroy.
     * That is why the network callbacks check mPtrFrameLayout for null.
     */
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    private FollowAdapter adapter;

    /**
     * The page index sent as _curpage, where 0 is the first page. It is raised before a load-more
     * request and lowered again when that page yields nothing.
     */
    private int mPage = 0;
    /** The list request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;
    private boolean isDesi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_activity);
        // This must run before the setup calls below, since they all use the bound views.
        ButterKnife.bind(this);
        setupToolbar();
        // The auto-refresh posted here runs only after onCreate returns, so the adapter made in
        // setupRecyclerView already exists when onRefreshBegin clears it.
        setupPullToRefresh();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new FollowAdapter();

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // Puts a 10 dp gap between rows.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(LocalDisplay.dp2px(10.0F)));

        mRecyclerView.addOnScrollListener(getOnScrollListener(layoutManager));
    }

    /**
     * An empty list has no bottom, so a scroll event then loads nothing.
     */
    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load the next page once the last item has scrolled into view
                boolean isSlideToBottom = mRecyclerView.getAdapter().getItemCount() > 0 && layoutManager.findLastCompletelyVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1;
                // Skipped during a refresh so the page reset in onRefreshBegin is not followed by
                // an increment for the same load, and while another page request is running.
                if (!mPtrFrameLayout.isRefreshing() && mPending == null && isSlideToBottom) {
                    // For example, with page 0 shown, mPage becomes 1 before the request. If page
                    // 1 fails or comes back empty, mPage goes back to 0.
                    mPage += 1;
                    loadData();
                }
            }
        };
    }

    /**
     * Requests page mPage. When offline it shows a toast, ends the refresh and returns, and the page
     * is asked for again on the next scroll. "uaid" is sent only for a logged-in user.
     */
    private void loadData() {
        if (!SystemServiceUtil.checkNetworkStatus(this)){

            ToastUtil.showMidLong(this, "请检查网络连接");
            // The guard keeps a failed first page at mPage 0 instead of -1.
            if (mPage > 0) mPage--;
            mPtrFrameLayout.refreshComplete();
            return ;
        }
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        if (Preference.isLogin()){
            params.addParameters("uaid", Preference.getUaid());
        }
        params.addParameters("searchtype", "1");
        params.addParameters("_curpage", String.valueOf(mPage));
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.24", params);
        // mPending is assigned as the call is made, which marks this request as the current one. A
        // later loadData, such as a refresh, replaces it, so the answer from this older callback
        // is then ignored.
        APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // An answer to a request made before the last one, or after the screen is gone, is
                // dropped. Any other answer ends the refresh.
                if (this != mPending) return;
                mPending = null;
                // After onDestroy the unbind has set the views to null, so there is nothing left
                // to update.
                if (mPtrFrameLayout == null) return;
                // The header stops even when the status is an error or the body is missing.
                mPtrFrameLayout.refreshComplete();
                Log.i("1.28 =", String.valueOf(simpleResponse.getResponseReturn()));
                // For a status above 300 or an empty body, nothing is appended and mPage is left
                // as it is.
                if (response.getStatus() > 300 || simpleResponse.getResponseReturn() == null) {
                    return;
                }
                // A null result from parsing the JSON means nothing is shown for this page.
                FollowModel followModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(),FollowModel.class);
                if (null != followModel) {
                    setResult(followModel);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The refresh ends, and the page is asked for again on the next scroll.
                if (this != mPending) return;
                mPending = null;
                // For example, if loading page 3 fails, mPage drops to 2, so the next bottom
                // scroll asks for page 3 again.
                if (mPage > 0) mPage--;
                if (mPtrFrameLayout != null) mPtrFrameLayout.refreshComplete();
            }
        } );
    }

    /**
     * Appends one page at the end. With 5 items shown and 3 received, start is 5 and positions 5
     * to 7 are reported as inserted. A null or empty page appends nothing, and it is asked for
     * again on the next scroll.
     */
    public void setResult(FollowModel result) {
        if (result.getData() != null && result.getData().size() > 0) {
            int start = adapter.getItemCount();
            // The rows go into the same list the adapter reads from, so the insert notice below
            // must match it.
            adapter.getValues().addAll(result.getData());
            adapter.notifyItemRangeInserted(start, result.getData().size());
        } else if (mPage > 0) {
            // For example, an empty answer for page 4 sets mPage to 3, so the next bottom scroll
            // requests page 4 again.
            mPage--;
        }
    }

    private void setupPullToRefresh() {
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15.0F), 0, LocalDisplay.dp2px(15.0F));
        header.setPtrFrameLayout(mPtrFrameLayout);

        // The refresh header stays visible for at least 1000 ms.
        mPtrFrameLayout.setLoadingMinTime(1000);
        // A mostly horizontal drag does not start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable may run after the activity is destroyed, so the null check stops
                // autoRefresh from being called on an unbound view.
                if (mPtrFrameLayout != null) mPtrFrameLayout.autoRefresh(false);
            }
        }, 100);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only while the RecyclerView cannot scroll further up, that is,
                // when its top is showing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The old rows are cleared before loading, so page 0 is not appended after them.
                // Resetting mPage first makes the request ask for page 0.
                mPage = 0;
                clearData();
                loadData();
            }
        });
    }

    public void clearData() {
        if (adapter != null) {
            // The size is read before clearing so the removed range matches. For example, 12 rows
            // give a removal of positions 0 to 11.
            int oldSize = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(0, oldSize);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle("我的关注");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is handled here as back. Any other item goes to the superclass, which
        // decides the result.
        boolean ret = true;
        switch (item.getItemId()) {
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
        // Unbinding sets the views to null, and late callbacks check for that.
        ButterKnife.unbind(this);
    }

    class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.ViewHolder>{

        /**
         * This list is owned by the adapter but is changed from outside through getValues, by
         * setResult and clearData, each followed by a matching notify call.
         */
        private List<FollowModel.DataEntity> mList = new ArrayList<>();
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_activity, parent, false);
            return  new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The avatar URL joins the build's server host, a fixed port and an upload path with
            // the row's photo path.
            holder.sdv_avatar.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + mList.get(position).getUaphotopath1()));
            holder.tv_name.setText(mList.get(position).getUaname());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only rows whose isdesi flag is "Y" open the detail screen; tapping any other
                    // row does nothing.
                    if ("Y".equals(mList.get(position).getIsdesi())){
                        Intent intent = new Intent(v.getContext(), DesignerDetailActivity.class);
                        // The row's uaid is passed under the extra key "designeId".
                        intent.putExtra("designeId", mList.get(position).getUaid());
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

        public class ViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.sdv_avatar)
            public SimpleDraweeView sdv_avatar;
            @Bind(R.id.tv_name)
            TextView tv_name;
            /**
             * The constructor looks up both views itself, so a holder has its fields set without a
             * separate bind call.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                sdv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
