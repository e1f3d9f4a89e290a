/*
 * Shows the evaluations of the store passed in the intent as a list: a header row with the store's
 * photo, name and three rates, then one row per evaluation, loaded page by page from server
 * request "1.9.3". A pull-to-refresh, started on its own 800 ms after creation, resets the page to
 * 0, clears the rows and asks for page 0; scrolling to the bottom asks for the next page. mPage
 * and mPending are shared by the refresh handler, the scroll listener and the request callbacks. A
 * page number is counted up before asking and counted back down when the request fails, brings no
 * rows or cannot be sent. Views are bound in onCreate and unbound in onDestroy, after which late
 * callbacks stop at the null check on mPtrFrameLayout.
 */
package com.elvatec.said.activity.store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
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
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.activity.picture.PictureActivity;
import com.elvatec.said.adapter.GridViewAdapter;
import com.elvatec.said.adapter.SpacesItemDecoration;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.StoreDetailModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.state.event.EvaluationModel;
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

public class StoreEvaluationActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created in setupRecyclerView; clearData checks it for null before use.
     */
    private Adapter adapter;
    /**
     * Taken from the intent; loadData sends nothing while it is null.
     */
    private StoreDetailModel storeDetail;
    /**
     * Zero-based page number sent as _curpage. It is reset to 0 on refresh and raised on reaching
     * the bottom, and each path that gets no rows lowers it again, never below 0.
     */
    private int mPage = 0;
    /** The list request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the views are set up, because the delayed refresh started in
        // setupPulltoRefresh reaches loadData, which needs it.
        storeDetail = (StoreDetailModel) getIntent().getSerializableExtra("evaluation");

        setContentView(R.layout.store_evaluation_activity);

        // Must run before the setup calls below, which all use the bound fields.
        ButterKnife.bind(this);

        setupToolbar();
        // The automatic refresh is only posted here, so the adapter made on the next line exists
        // by the time clearData and setResult run.
        setupPulltoRefresh();
        setupRecyclerView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean state;

        // The toolbar's up arrow acts like the back key and is reported as handled; other items go
        // to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                state = true;
                break;

            default:
                state = super.onOptionsItemSelected(item);
                break;
        }

        return state;
    }

    // 设置菜单
    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("门店评价");
        }
    }

    // 设置pull
    private void setupPulltoRefresh() {
        // header
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        // Adds 15 dp above and below the spinner inside the header.
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);

        // setup
        mPtrFrameLayout.setLoadingMinTime(1000);
        // A mostly sideways drag does not start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setHeaderView(header);
        // Registered as a UI handler as well, so the header follows the pull and refresh states of
        // the frame.
        mPtrFrameLayout.addPtrUIHandler(header);
        // The null check covers the screen being closed within the 800 ms, since unbind sets the
        // field to null.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) mPtrFrameLayout.autoRefresh(false);
            }
        }, 800);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list itself is scrolled to its top; mRecyclerView is
                // checked instead of the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always starts over from the first page.
                mPage = 0;
                // 清除旧数据
                clearData();
                // 加载新数据
                loadData();
            }
        });
    }

    //加载评价
    private void loadData() {
        // Without a network connection the user gets a toast, the refresh ends and no request is
        // made; the page is asked again on the next scroll.
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            mPtrFrameLayout.refreshComplete();
            // For a page asked by scrolling, lowering the number lets the next bottom scroll ask
            // for the same page again; during a refresh it is already 0 and stays so.
            if (mPage > 0) mPage--;
            return;
        }
        //	1.9.3	门店评价查询
        if (storeDetail != null) {
            RequestBodyParams requestBodyParams = new RequestBodyParams();
            RequestParams requestParams = new RequestParams();
            // The shop id and the page number go in as string parameters of request "1.9.3".
            requestParams.addParameters("shopid", storeDetail.getData().getShopid());
            requestParams.addParameters("_curpage", String.valueOf(mPage));
            RequestEnvelope requestEnvelope = requestBodyParams.setRequestBody("1.9.3", requestParams);
            // Storing the new callback replaces any earlier one, so only the latest request's
            // answer is used. For example, if a refresh starts while page 2 is still out, page 2's
            // answer finds this != mPending and is ignored.
            APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    // An answer that is no longer the pending one changes nothing, not even mPage.
                    if (this != mPending) return;
                    mPending = null;
                    // A screen already closed has no views left.
                    if (mPtrFrameLayout == null) return;
                    // Ends the header's spinner whether this request came from a refresh or from a
                    // scroll.
                    mPtrFrameLayout.refreshComplete();
                    // Only status codes up to 300 with a non-null body, retcode "00" and a parsed
                    // model reach the list. Any other reply is dropped without a message, and the
                    // page is asked again on the next scroll.
                    if (response.getStatus() <= 300 && simpleResponse.getResponseReturn() != null) {
                        Log.i("1.9.3 success", simpleResponse.getResponseReturn());
                        final EvaluationModel evaluationModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), EvaluationModel.class);
                        if (evaluationModel != null) {
                            if ("00".equals(evaluationModel.getRetcode())) {
                                setResult(evaluationModel);
                                return;
                            }
                        }
                    }
                    // Reached by every reply that does not get to setResult.
                    if (mPage > 0) mPage--;
                }

                @Override
                public void failure(RetrofitError error) {
                    if (this != mPending) return;
                    mPending = null;
                    if (mPtrFrameLayout == null) return;
                    mPtrFrameLayout.refreshComplete();
                    // For example, if page 3 fails, mPage goes back to 2, and the next bottom
                    // scroll asks for page 3 again.
                    if (mPage > 0) mPage--;
                }
            });
        }
    }

    private void setResult(EvaluationModel evaluationModel) {
        // A null or empty page adds nothing, so the rows already shown stay, and the page is
        // asked again on the next scroll. New rows follow the header and the rows before them.
        if (evaluationModel.getData() != null && evaluationModel.getData().size() > 0) {
            // The count includes the header, so with 10 rows shown it is 11 and new rows are
            // inserted from position 11. This matches list index plus one.
            int insertStart = adapter.getItemCount();
            adapter.getValues().addAll(evaluationModel.getData());
            adapter.notifyItemRangeInserted(insertStart, evaluationModel.getData().size());
        } else if (mPage > 0) {
            mPage--;
        }
    }

    private void clearData() {
        if (adapter != null) {
            // The size is taken before clearing, since clear() sets it to zero. The rows start at
            // 1, below the header.
            int size = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(1, size);
        }
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new Adapter();
        // The list's own size does not depend on its contents, so inserting or removing rows does
        // not force a new layout of the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds 10 dp of spacing around items through the app's decoration.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(LocalDisplay.dp2px(10)));
        mRecyclerView.addOnScrollListener(getOnScrollListener(layoutManager));
    }

    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The item count includes the header row. For example, with 10 evaluations the
                // count is 11, and the bottom is reached once position 10 is fully visible. The
                // header alone has no bottom.
                boolean isBottom = mRecyclerView.getAdapter().getItemCount() > 1 &&
                        layoutManager.findLastCompletelyVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1;
                // No further page is requested while a refresh is running or a page is still out.
                if (mPending == null && !mPtrFrameLayout.isRefreshing() && isBottom) {
                    // Raised before loadData so that the request carries the next page number.
                    mPage++;
                    loadData();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the bound fields are null, which the delayed refresh and the request
        // callbacks check for.
        ButterKnife.unbind(this);
    }

    /**
     * Position 0 is always the store header, and position n shows mList entry n - 1.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int HEADER = 0;
        private static final int EVALUATION = 1;
        /**
         * The activity changes this list directly through getValues and sends the matching notify
         * calls itself.
         */
        private List<EvaluationModel.DataEntity> mList = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return HEADER;
            } else {
                return EVALUATION;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // getItemViewType gives only HEADER or EVALUATION, so one of the cases below always
            // sets the holder.
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case HEADER: {
                    View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_evaluation_header, parent, false);
                    viewHolder = new HeaderViewHolder(headerView);
                    break;
                }
                case EVALUATION: {
                    View evaluationView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_evaluation, parent, false);
                    viewHolder = new EvaluationViewHolder(evaluationView);
                    break;
                }
            }

            return viewHolder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                // The store photo path is appended to the image folder on the server host at port
                // 8081. The three rates are shown with a percent sign, written %% in the format.
                case HEADER: {
                    ((HeaderViewHolder) holder).sdv_store.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + storeDetail.getData().getPhotopath1()));
                    ((HeaderViewHolder) holder).tv_store_name.setText(storeDetail.getData().getShopname());
                    ((HeaderViewHolder) holder).tv_technology.setText(String.format("技术:%s%%", storeDetail.getData().getRate1()));
                    ((HeaderViewHolder) holder).tv_service.setText(String.format("服务:%s%%", storeDetail.getData().getRate2()));
                    ((HeaderViewHolder) holder).tv_environment.setText(String.format("环境:%s%%", storeDetail.getData().getRate3()));
                    break;
                }
                // Each rate is divided by 20 for the star bar; for example, a rate of 80 shows 4.0
                // stars. Like the header, the image path is joined to the server's image folder.
                case EVALUATION: {
                    ((EvaluationViewHolder) holder).sdv_designer.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + mList.get(position - 1).uaphotopath1));
                    ((EvaluationViewHolder) holder).tv_name.setText(mList.get(position - 1).nickname);
                    ((EvaluationViewHolder) holder).tv_time.setText(mList.get(position - 1).rqsj);
                    ((EvaluationViewHolder) holder).rab_technology.setRating(mList.get(position - 1).rate1 / (float) 20);
                    ((EvaluationViewHolder) holder).rab_service.setRating(mList.get(position - 1).rate2 / (float) 20);
                    ((EvaluationViewHolder) holder).rab_environment.setRating(mList.get(position - 1).rate3 / (float) 20);
                    ((EvaluationViewHolder) holder).tv_description.setText(Html.fromHtml(mList.get(position - 1).content));
                    // Only non-empty photo paths are kept, so grid indexes follow this list and
                    // not the field numbers. For example, with photopath1 empty and photopath2
                    // set, index 0 is photopath2.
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
                    // A new grid adapter is built on each bind, because holders are reused for
                    // other rows.
                    GridViewAdapter gridViewAdapter = new GridViewAdapter(urls);
                    ((EvaluationViewHolder) holder).imageGridView.setAdapter(gridViewAdapter);
                    gridViewAdapter.notifyDataSetChanged();
                    ((EvaluationViewHolder) holder).imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                            // The tapped image's path is turned into a full URL and opened with
                            // the evaluator's nickname; position is the final parameter captured
                            // at bind time.
                            startPictureActivity("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + urls.get(index), mList.get(position - 1).nickname, view);
                        }
                    });
                    break;
                }
            }
        }

        /**
         * The tapped view is shared with the picture screen under the transition name "picture".
         * If the system rejects the transition with an IllegalArgumentException, the screen opens
         * without the animation.
         */
        private void startPictureActivity(String url, String nickname, View transitView) {
            Intent intent = PictureActivity.newIntent(StoreEvaluationActivity.this, url, nickname);
            // 动画效果
            ActivityOptionsCompat optionsCompat =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(StoreEvaluationActivity.this, transitView, "picture");
            try {
                ActivityCompat.startActivity(StoreEvaluationActivity.this, intent, optionsCompat.toBundle());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                startActivity(intent);
            }
        }

        @Override
        public int getItemCount() {
            // One extra slot for the header, so an empty list still shows the store.
            return mList.size() + 1;
        }

        /**
         * Hands out the live list itself, not a copy.
         */
        public List<EvaluationModel.DataEntity> getValues() {
            return mList;
        }

        /**
         * Finds the header's views once, when the holder is created, for reuse on each bind.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            private final SimpleDraweeView sdv_store;
            private final TextView tv_store_name;
            private final TextView tv_technology;
            private final TextView tv_service;
            private final TextView tv_environment;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                sdv_store = (SimpleDraweeView) itemView.findViewById(R.id.sdv_store);
                tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
                tv_technology = (TextView) itemView.findViewById(R.id.tv_technology);
                tv_service = (TextView) itemView.findViewById(R.id.tv_service);
                tv_environment = (TextView) itemView.findViewById(R.id.tv_environment);
            }
        }

        /**
         * Finds the evaluation row's views once, when the holder is created, so rebinding a reused
         * row only sets values.
         */
        public class EvaluationViewHolder extends RecyclerView.ViewHolder {
            private final SimpleDraweeView sdv_designer;
            private final TextView tv_name;
            private final TextView tv_time;
            private final RatingBar rab_technology;
            private final RatingBar rab_service;
            private final RatingBar rab_environment;
            private final TextView tv_description;
            private final GridView imageGridView;

            public EvaluationViewHolder(View itemView) {
                super(itemView);
                sdv_designer = (SimpleDraweeView) itemView.findViewById(R.id.sdv_designer);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                rab_technology = (RatingBar) itemView.findViewById(R.id.rab_technology);
                rab_service = (RatingBar) itemView.findViewById(R.id.rab_service);
                rab_environment = (RatingBar) itemView.findViewById(R.id.rab_environment);
                tv_description = (TextView) itemView.findViewById(R.id.tv_description);
                imageGridView = (GridView) itemView.findViewById(R.id.imageGridView);
            }
        }
    }
}
