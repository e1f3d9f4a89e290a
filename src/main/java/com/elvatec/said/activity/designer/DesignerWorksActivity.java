/*
 * Lists a designer's works in a two-column staggered grid, loaded page by page with the code 1.5.3
 * for the designer id passed in the intent. Page 0 is asked straight from onCreate. Later pages
 * are asked by the scroll listener once the tracked last visible work comes within six of the end.
 * mPage and mPending are shared by that listener, loadData and its callbacks: only the latest
 * callback is accepted, and a request that fails or brings nothing steps mPage back so the same
 * page is asked again. Tapping a work opens its details screen.
 */
package com.elvatec.said.activity.designer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.adapter.SpacesItemDecoration;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.DesignerWorksModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.IntentUtil;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.LocalDisplay;
import com.elvatec.said.util.SystemServiceUtil;
import com.elvatec.said.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 设计师作品
 */
public class DesignerWorksActivity extends BaseActivity {
    /**
     * How many items before the end the listener starts loading the next page. Example: with 20
     * works held, a load starts once the tracked position reaches 14.
     */
    private static final int PRELOAD_SIZE = 6;
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    private WorksAdapter adapter;
    /**
     * Read from the intent extra "designeId" and sent as uaid with every page request.
     */
    private String designerId;
    /**
     * Zero-based page last asked for. It is raised before a scroll load and lowered again, never
     * below 0, when that load fails or brings no works.
     */
    private int mPage=0;
    /** The list request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        designerId = getIntent().getStringExtra("designeId");
        setContentView(R.layout.designer_works_activity);
        ButterKnife.bind(this);
        setupToolbar();
        setupRecyclerView();
        // The first page, 0, is asked as soon as the toolbar and grid are set up.
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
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
        // Two vertical columns; the listener relies on this count when it sizes its position
        // array.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        adapter = new WorksAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(LocalDisplay.dp2px(10)));
        recyclerView.addOnScrollListener(getOnBottomListener(staggeredGridLayoutManager));
    }

    RecyclerView.OnScrollListener getOnBottomListener(final StaggeredGridLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The array holds the last fully visible position in each of the two columns, and
                // only the second column's entry is used.
                int[] lastPositions = layoutManager.findLastCompletelyVisibleItemPositions(new int[2]);
                int lastPosition = lastPositions[1];
                // A list that holds no works yet has no bottom.
                boolean isBottom = adapter.getItemCount() > 0 && lastPosition >= adapter.getItemCount() - PRELOAD_SIZE;

                // Paging is skipped while a refresh runs or a page is still out. Otherwise a
                // scroll in range advances mPage and sends a request.
                if (mPending == null && !mPtrFrameLayout.isRefreshing() && isBottom) {
                    mPage++;
                    loadData();
                }

            }
        };
    }


    private void setupToolbar() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("作品");
        }
    }

    private void loadData() {
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            // Stepping back undoes the scroll's increment, so the next scroll asks for the same
            // page.
            if (mPage > 0) mPage--;
        } else {
            RequestBodyParams requestBodyParams = new RequestBodyParams();
            RequestParams requestParams = new RequestParams();
            // _curpage is read from mPage when the request is built.
            requestParams.addParameters("uaid", designerId);
            requestParams.addParameters("_curpage", String.valueOf(mPage));

            RequestEnvelope requestEnvelope = requestBodyParams.setRequestBody("1.5.3", requestParams);
            // Storing the callback in mPending as it is handed over blocks further scroll loads
            // until it answers.
            APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    // Only the latest request's answer is used. Clearing mPending lets the next
                    // scroll load.
                    if (this != mPending) return;
                    mPending = null;
                    // Any status up to 300 counts as success. The page is appended when it parses
                    // and holds at least one work; no retcode is checked here.
                    if (response.getStatus() <= 300) {
                        if (simpleResponse.getResponseReturn() != null) {
                            Log.i("1.5.3=", simpleResponse.getResponseReturn());
                            DesignerWorksModel worksModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), DesignerWorksModel.class);
                            if (worksModel != null && worksModel.getData() != null && !worksModel.getData().isEmpty()) {
                                // The count is taken before addAll, so it is the index of the
                                // first new work. Example: with 20 works held and 10 arriving,
                                // positions 20 through 29 are inserted.
                                int insertStart = adapter.getItemCount();
                                adapter.mList.addAll(worksModel.getData());
                                adapter.notifyItemRangeInserted(insertStart, worksModel.getData().size());
                                return;
                            }
                        }
                    }
                    // A page that brings no works is asked again on the next scroll.
                    if (mPage > 0) mPage--;
                }

                @Override
                public void failure(RetrofitError error) {
                    if (this != mPending) return;
                    mPending = null;
                    // A failed request shows the network toast and steps the page back for another
                    // try.
                    ToastUtil.showMidLong(DesignerWorksActivity.this, "请检查网络连接");
                    if (mPage > 0) mPage--;
                }
            });
        }
    }

    /**
     * There is no header, so adapter positions equal list indices.
     */
    private class WorksAdapter extends RecyclerView.Adapter<WorksAdapter.ViewHolder> {
        /**
         * Filled by the loadData callback, which appends to this field directly.
         */
        private List<DesignerWorksModel.DataEntity> mList = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_designer_works, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The image URL joins the build's server host, port 8081, the imageUpLoad path and the
            // stored photo path.
            holder.sdv_designer.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + mList.get(position).photopath1));
            holder.tv_recommend.setText(mList.get(position).title);
            holder.tv_like.setText(mList.get(position).nicenum);
            holder.tv_comments.setText(mList.get(position).msgnum);
            holder.tv_date.setText(mList.get(position).rqsj);
            // A tap opens the works details screen with this work's dsid as the extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = IntentUtil.createIntentDesignerWorksDetails(v.getContext());
                    intent.putExtra("dsid", mList.get(position).dsid);
                    v.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            private final SimpleDraweeView sdv_designer;
            private final TextView tv_recommend;
            private final TextView tv_like;
            private final TextView tv_comments;
            private final TextView tv_date;

            /**
             * Views are looked up once here, so each bind reuses them.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                sdv_designer = (SimpleDraweeView) itemView.findViewById(R.id.sdv_designer);
                tv_recommend = (TextView) itemView.findViewById(R.id.tv_recommend);
                tv_like = (TextView) itemView.findViewById(R.id.tv_like);
                tv_comments = (TextView) itemView.findViewById(R.id.tv_comments);
                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            }
        }
    }
}
