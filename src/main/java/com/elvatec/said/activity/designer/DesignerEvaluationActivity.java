/*
 * Shows a designer's profile header above a paged list of reviews, each asked with the code 1.5.2
 * for the designer passed in the intent. The list fills in two ways. A pull-to-refresh, which also
 * starts by itself 800 ms after creation, resets to page 0. A scroll to the bottom asks for the
 * next page. mPage and mPending are shared by the scroll listener, loadData and its callbacks, and
 * only the callback held in mPending is accepted. On a live screen, a failed, empty or unparsed
 * answer steps mPage back so that the same page is asked again. onCreate must bind views before
 * the setup methods run, and the unbind in onDestroy nulls the views that the callbacks check.
 */
package com.elvatec.said.activity.designer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.activity.picture.PictureActivity;
import com.elvatec.said.adapter.GridViewAdapter;
import com.elvatec.said.adapter.SpacesItemDecoration;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.DesignerDetailModel;
import com.elvatec.said.model.datamodel.DesignerEvaluationModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.LocalDisplay;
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
 * 设计师评价
 */
public class DesignerEvaluationActivity extends AppCompatActivity {
    /**
     * Bound in onCreate and nulled in onDestroy. The delayed auto refresh and the loadData
     * callbacks test it for null to know whether the screen still exists.
     */
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    @Bind(R.id.recv_item_comments)
    RecyclerView recv_item_comments;

    /**
     * Created in setupRecyclerView. Its list is the only store of loaded reviews: loadData appends
     * to it and clearData empties it.
     */
    private EvaluationAdapter adapter;
    /**
     * Read from the launching intent. The header is bound only when it is present, while loadData
     * reads its uaid directly.
     */
    private DesignerDetailModel designerDetailModel;
    /**
     * Zero-based page last asked for, sent as _curpage. A refresh resets it to 0, and a bottom
     * scroll raises it before loading. An answer that adds nothing lowers it again, never below 0.
     * Example: a scroll asks for page 3, the request fails, mPage returns to 2, and the next
     * bottom scroll asks for page 3 again.
     */
    private int mPage=0;
    /** The list request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.designer_evaluation_activity_work);
        designerDetailModel = (DesignerDetailModel) getIntent().getSerializableExtra("designerDetailModel");
        // The layout must be set before binding, and binding must come before the setup methods,
        // which use the bound views.
        ButterKnife.bind(this);
        setupToolbar();
        // There is no loadData call here: the first page arrives through the auto refresh that
        // setupPulltoRefresh schedules.
        setupRecyclerView();
        setupPulltoRefresh();
    }

    private void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("评价");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back. Any other item is left to the superclass, and its answer is returned.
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

    private void setupPulltoRefresh() {
        MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);

        // The refresh header stays shown for at least 1000 ms, even when the answer arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // About 800 ms after setup a refresh starts by itself, which runs onRefreshBegin and so
        // loads page 0. The null check covers a screen destroyed before the delay ends.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) mPtrFrameLayout.autoRefresh(false);
            }
        }, 800);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the comments list cannot scroll further up.
                // The list itself is checked, not the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recv_item_comments, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts from page 0 and empties the list first, so the answer
                // replaces the old rows instead of following them. The new callback from loadData
                // takes over mPending, so an answer still out for an earlier page is then dropped.
                mPage=0;
                clearData();
                loadData();
            }
        });

    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recv_item_comments.setLayoutManager(layoutManager);
        recv_item_comments.setHasFixedSize(true);
        adapter = new EvaluationAdapter();
        recv_item_comments.setAdapter(adapter);
        recv_item_comments.setItemAnimator(new DefaultItemAnimator());
        recv_item_comments.addItemDecoration(new SpacesItemDecoration(LocalDisplay.dp2px(10)));
        // The listener shares this layout manager to read the last fully visible position.
        recv_item_comments.addOnScrollListener(getOnScrollListener(layoutManager));
    }

    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The item count includes the header, so the last index is getItemCount() - 1.
                // With 10 evaluations there are 11 items, and the bottom is reached at position
                // 10. The header alone has no bottom.
                boolean isBottom = recv_item_comments.getAdapter().getItemCount() > 1 &&
                        layoutManager.findLastCompletelyVisibleItemPosition() >= recv_item_comments.getAdapter().getItemCount() - 1;

                // A scroll to the bottom advances mPage and sends the next request, unless one is
                // still out or a refresh is running.
                if (mPending == null && !mPtrFrameLayout.isRefreshing() && isBottom) {
                    mPage++;
                    loadData();
                }
            }
        };
    }

    /**
     * With no network, a toast is shown, the refresh ends and the page is asked again on the next
     * scroll.
     */
    private void loadData() {
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            mPtrFrameLayout.refreshComplete();
            if (mPage > 0) mPage--;
        } else {
            RequestBodyParams requestBodyParams = new RequestBodyParams();
            RequestParams requestParams = new RequestParams();
            // uaid comes from the designer passed in the intent. _curpage is read from mPage when
            // the request is built, not when the answer arrives.
            requestParams.addParameters("uaid", designerDetailModel.getData().uaid);
            requestParams.addParameters("_curpage", String.valueOf(mPage));

            RequestEnvelope requestEnvelope = requestBodyParams.setRequestBody("1.5.2", requestParams);
            // The callback is stored in mPending as it is handed over, so from this moment the
            // scroll listener sees a request out.
            APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    // An answer whose callback has been replaced by a newer request is dropped
                    // without touching mPage, the header or the list. Clearing mPending lets the
                    // next bottom scroll load.
                    if (this != mPending) return;
                    mPending = null;
                    // A screen already closed has no views left.
                    if (mPtrFrameLayout == null) return;
                    // Any HTTP status up to 300 counts as success. The refresh header is completed
                    // whatever the answer.
                    mPtrFrameLayout.refreshComplete();
                    if (response.getStatus() <= 300) {
                        if (simpleResponse.getResponseReturn() != null) {
                            Log.i("1.5.2=", simpleResponse.getResponseReturn());
                            DesignerEvaluationModel designerEvaluationModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), DesignerEvaluationModel.class);
                            // A page is appended only when it parses, its retcode is exactly "00"
                            // and it brings rows. Anything else is asked again on the next scroll.
                            if (designerEvaluationModel != null && "00".equals(designerEvaluationModel.getRetcode())
                                    && designerEvaluationModel.getData() != null && !designerEvaluationModel.getData().isEmpty()) {
                                adapter.getValues().addAll(designerEvaluationModel.getData());
                                // The new rows are the last size items. Example: with 10 reviews
                                // the adapter has 11 items; after 10 more it has 21, so the insert
                                // starts at 21 - 10 = 11.
                                adapter.notifyItemRangeInserted(adapter.getItemCount() - designerEvaluationModel.getData().size(), designerEvaluationModel.getData().size());
                                return;
                            }
                        }
                    }
                    // Reached for any answer that was not appended, including a status above 300,
                    // a null body or a retcode other than "00".
                    if (mPage > 0) mPage--;
                }

                @Override
                public void failure(RetrofitError error) {
                    // Same rules as success: a stale answer is dropped, the refresh header is
                    // completed, and the page is stepped back for another try.
                    if (this != mPending) return;
                    mPending = null;
                    if (mPtrFrameLayout == null) return;
                    mPtrFrameLayout.refreshComplete();
                    if (mPage > 0) mPage--;
                }
            });
        }
    }

    private void clearData() {
        if (adapter != null) {
            // The size has to be read before clear(), because afterwards it is 0. The rows
            // start at 1, below the header.
            int size = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(1, size);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views, which the pending callback and the delayed refresh
        // check before they use them.
        ButterKnife.unbind(this);
    }

    /**
     * Item 0 is the designer header and items 1 onward are the reviews. Adapter positions are
     * therefore list indices plus one, and the count is one more than the list size.
     */
    private class EvaluationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<DesignerEvaluationModel.DataEntity> mList = new ArrayList<>();
        private static final int HEADER = 0;
        private static final int EVALUATION = 1;


        @Override
        public int getItemViewType(int position) {
            // Only these two types are ever returned, so onCreateViewHolder always creates a
            // holder.
            if (position == 0) {
                return HEADER;
            } else {
                return EVALUATION;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case HEADER:
                    View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.designer_evaluation_header_item, parent, false);
                    viewHolder = new HeaderHolder(header);
                    break;
                case EVALUATION:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_designer_envaluation_, parent, false);
                    viewHolder = new ViewHolder(view);
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int type = getItemViewType(position);
            switch (type) {
                case HEADER:
                    // The header is filled from the designer in the intent. The stored rate is
                    // shown divided by 20 as a float, so a rate of 90 gives 4.5 stars.
                    if (designerDetailModel != null) {
                        ((HeaderHolder) holder).sdv_designer_avatar.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + designerDetailModel.getData().photopath1));
                        ((HeaderHolder) holder).tv_designer_name.setText(designerDetailModel.getData().nickname);
                        ((HeaderHolder) holder).tv_professional_title.setText(designerDetailModel.getData().postlevelname);
                        ((HeaderHolder) holder).tv_store_location.setText(designerDetailModel.getData().shopname);
                        ((HeaderHolder) holder).rab_rating.setRating((float) designerDetailModel.getData().rate / 20);
                    }
                    break;
                // The review at position p is mList.get(p - 1); for example, position 3 shows
                // index 2. Its rate is divided by 20, like the header's.
                case EVALUATION:
                    ((ViewHolder) holder).sdv_avatar.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + mList.get(position - 1).uaphotopath1));
                    ((ViewHolder) holder).tv_name.setText(mList.get(position - 1).nickname);
                    ((ViewHolder) holder).tv_time.setText(mList.get(position - 1).rqsj);
                    ((ViewHolder) holder).rab_rate.setRating((float) mList.get(position - 1).rate / 20);
                    ((ViewHolder) holder).tv_description.setText(mList.get(position - 1).content);
                    // Up to three photo paths are collected in order and empty ones are skipped,
                    // so grid cell i maps to urls.get(i).
                    final List<String> urls = new ArrayList<>();
                    if (!TextUtils.isEmpty(mList.get(position - 1).photopath1)) {
                        urls.add(mList.get(position - 1).photopath1);
                    }
                    if (!TextUtils.isEmpty(mList.get(position - 1).photopath2)) {
                        urls.add(mList.get(position - 1).photopath2);
                    }
                    if (!TextUtils.isEmpty(mList.get(position - 1).photopath3)) {
                        urls.add(mList.get(position - 1).photopath3);
                    }
                    // A new grid adapter is made on each bind, so a reused holder shows only this
                    // review's photos.
                    GridViewAdapter gridViewAdapter = new GridViewAdapter(urls);
                    ((ViewHolder) holder).imageGridView.setAdapter(gridViewAdapter);
                    gridViewAdapter.notifyDataSetChanged();

                    ((ViewHolder) holder).imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                            // A tapped photo opens the picture screen with its full server URL,
                            // titled with the reviewer's nickname, and the tapped cell is passed
                            // as the shared view.
                            startPictureActivity("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + urls.get(index), mList.get(position - 1).nickname, view);
                        }
                    });
                    break;

            }

        }


        private void startPictureActivity(String url, String title, View transitView) {
            Intent intent = PictureActivity.newIntent(DesignerEvaluationActivity.this, url, title);

            // The tapped view is shared under the name picture for the scene transition.
            ActivityOptionsCompat optionsCompat =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                            DesignerEvaluationActivity.this, transitView, "picture");
            try {
                ActivityCompat.startActivity(DesignerEvaluationActivity.this, intent, optionsCompat.toBundle());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // When the transition options are rejected, the screen still opens, just without
                // the animation.
                startActivity(intent);
            }
        }


        @Override
        public int getItemCount() {
            return mList.size() + 1;
        }

        /**
         * Returns the adapter's own list, so callers must send the matching notify call after each
         * change.
         */
        public List<DesignerEvaluationModel.DataEntity> getValues() {
            return mList;
        }


        class HeaderHolder extends RecyclerView.ViewHolder {
            private final SimpleDraweeView sdv_designer_avatar;
            private final TextView tv_designer_name;
            private final TextView tv_professional_title;
            private final TextView tv_store_location;
            private final RatingBar rab_rating;

            /**
             * Views are looked up once here, so each bind reuses them without searching again.
             */
            public HeaderHolder(View itemView) {
                super(itemView);
                sdv_designer_avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_designer_avatar);
                tv_designer_name = (TextView) itemView.findViewById(R.id.tv_designer_name);
                tv_professional_title = (TextView) itemView.findViewById(R.id.tv_professional_title);
                tv_store_location = (TextView) itemView.findViewById(R.id.tv_store_location);
                rab_rating = (RatingBar) itemView.findViewById(R.id.rab_rating);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final SimpleDraweeView sdv_avatar;
            private final TextView tv_name;
            private final TextView tv_time;
            private final RatingBar rab_rate;
            private final TextView tv_description;
            private final GridView imageGridView;


            public ViewHolder(View itemView) {
                super(itemView);
                sdv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                rab_rate = (RatingBar) itemView.findViewById(R.id.rab_rating);
                tv_description = (TextView) itemView.findViewById(R.id.tv_description);
                imageGridView = (GridView) itemView.findViewById(R.id.imageGridView);

            }
        }
    }
}
