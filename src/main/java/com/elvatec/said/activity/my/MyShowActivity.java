/*
 * Shows the user's own beauty-show entries in a list, with pull-to-refresh, loading of further
 * pages on scroll, and a delete button on each row. onCreate binds the views and then sets up the
 * toolbar, the refresh frame and the list. 100 ms later an automatic refresh runs onRefreshBegin,
 * which resets mPage to 0, empties the adapter and calls loadData. Scrolling to the last row
 * raises mPage and calls loadData again. loadData sends one request per page, and its reply
 * reaches setResult, which appends rows. mPage and mPending are shared by the refresh handler, the
 * scroll listener and the callbacks; mPage is lowered again whenever a page yields nothing.
 */
package com.elvatec.said.activity.my;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.adapter.SpacesItemDecoration;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.BeautyShowModel;
import com.elvatec.said.model.datamodel.ModifyReturnModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.state.event.LocationChangedEvent;
import com.elvatec.said.util.IntentUtil;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.LocalDisplay;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.SystemServiceUtil;
import com.elvatec.said.util.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyShowActivity extends AppCompatActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    private LocationChangedEvent event;
    /**
     * Page number sent as _curpage. It is reset to 0 by a refresh, raised by one for each page
     * loaded on scroll, and never lowered below 0.
     */
    private int mPage = 0;
    /** The list request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;

    /**
     * Holds the rows shown; the refresh empties its list and setResult fills it, both through
     * getValues.
     */
    private BeautyShowAdapter adapter;

    /**
     * ButterKnife.bind must follow setContentView so the ids resolve, and it must precede the
     * setup calls, which all use the bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myshow_layout_activity);
        ButterKnife.bind(this);
        setupToolbar();
        setupPullToRefresh();
        setupRecyclerView();
    }

    /**
     * The up arrow shown here sends android.R.id.home, which onOptionsItemSelected turns into a
     * back press.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle("我的美丽秀");
        }
    }

    /**
     * The same layout manager is passed to the scroll listener so it can read the last fully
     * visible position. Items are spaced 10 dp apart by the decoration.
     */
    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new BeautyShowAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(LocalDisplay.dp2px(10)));
        mRecyclerView.addOnScrollListener(getOnScrollListener(layoutManager));
    }

    /**
     * The material header is both the header view and a UI handler, so it animates with the pull.
     * Each refresh stays visible for at least 1000 ms, and horizontal drags do not start one.
     */
    private void setupPullToRefresh() {
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // The first load is an automatic refresh posted after 100 ms rather than a direct loadData
        // call, so it goes through onRefreshBegin. The null check covers the views being unbound
        // before the post runs.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) mPtrFrameLayout.autoRefresh(false);
            }
        }, 100);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the recycler view is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts from page 0 with an empty list. It calls loadData even while
                // a page request is out; that replaces mPending, so the older answer is then
                // dropped.
                mPage = 0;
                clearData();
                loadData();
            }
        });
    }

    /**
     * The size is read before clearing so the removal notice covers every old row: with 12 rows it
     * sends notifyItemRangeRemoved(0, 12).
     */
    public void clearData() {
        if (adapter != null) {
            int size = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
    }


    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 最后一个完全可见的item已是最后一项时加载下一页
                boolean isBottom = mRecyclerView.getAdapter().getItemCount() > 0 && layoutManager.findLastCompletelyVisibleItemPosition() >= (mRecyclerView.getAdapter().getItemCount() - 1);
                // No next page is requested while a refresh or another page request is running.
                // With 10 rows, the next page is requested once row 9 is fully visible.
                if (!mPtrFrameLayout.isRefreshing() && mPending == null && isBottom) {
                    // loadData reads mPage, so it is raised first.
                    ++mPage;
                    loadData();
                }
            }
        };
    }

    /**
     * Requests page mPage. Without a network connection it shows a toast, sends no request and
     * ends the refresh, and the page is asked for again on the next scroll.
     */
    private void loadData() {
        // The mPage > 0 guard keeps a refresh that cannot be sent at page 0 instead of -1.
        // mPending stays null here, so a later scroll can try again.
        if (!SystemServiceUtil.checkNetworkStatus(MyShowActivity.this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            if (mPage > 0) mPage--;
            mPtrFrameLayout.refreshComplete();
            return;
        }

        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        // uaid is added only for a logged-in user; otherwise the request carries only the page.
        if (Preference.isLogin()) {
            params.addParameters("uaid", Preference.getUaid());
        }
        params.addParameters("_curpage", String.valueOf(mPage));
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.13.1", params);
        // mPending is assigned in the same expression that sends the request, so the identity
        // checks in both callbacks compare against the newest request.
        APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // An answer to a request made before the last one, or after the screen is gone, is
                // dropped. Any other answer ends the refresh.
                if (this != mPending) return;
                mPending = null;
                if (mPtrFrameLayout == null) return;
                mPtrFrameLayout.refreshComplete();
                // Statuses of 300 or lower count as success. An empty body, or one that does not
                // parse, leaves both the list and mPage unchanged.
                if (response.getStatus() <= 300) {
                    if (!TextUtils.isEmpty(simpleResponse.getResponseReturn())) {
                        BeautyShowModel beautyShowModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), BeautyShowModel.class);
                        if (beautyShowModel != null) {
                            setResult(beautyShowModel);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The refresh ends, and the page is asked for again on the next scroll.
                if (this != mPending) return;
                mPending = null;
                if (mPage > 0) mPage--;
                if (mPtrFrameLayout != null) mPtrFrameLayout.refreshComplete();
            }
        });
    }

    /**
     * Appends rows only when retcode is "00" and data is non-empty; otherwise the page is asked for
     * again on the next scroll. Inserts start at the old count: 10 rows plus 5 gives
     * notifyItemRangeInserted(10, 5).
     */
    private void setResult(BeautyShowModel beautyShowModel) {
        if ("00".equals(beautyShowModel.getRetcode())) {
            if (beautyShowModel.getData().size() > 0) {
                int start = adapter.getItemCount();
                adapter.getValues().addAll(beautyShowModel.getData());
                adapter.notifyItemRangeInserted(start, beautyShowModel.getData().size());
                return;
            }
        }
        if (mPage > 0) mPage--;
    }

    /**
     * Inflates the menu whose upload item is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_beauty_show, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for the up arrow and the upload item; any other id returns the superclass
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_upload:
                Intent intent = IntentUtil.createIntentBeautyShow(this);
                startActivity(intent);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Unbinding nulls the three bound views, which is what the null checks on mPtrFrameLayout in
     * the delayed refresh and the list callbacks rely on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * The adapter keeps its own list, mList, which the activity changes directly through getValues
     * and then notifies of the changed range. Each row shows one entry's photo, its text fields
     * and a delete button.
     */
    private class BeautyShowAdapter extends RecyclerView.Adapter<BeautyShowAdapter.MyshowViewHolder> {
        private List<BeautyShowModel.DataEntity> mList = new ArrayList<>();

        @Override
        public MyshowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myshow_activity, parent, false);
            return new MyshowViewHolder(view);
        }

        /**
         * Each bind sets a new image controller and new click listeners, so a reused holder keeps
         * nothing from the row it showed before.
         */
        @Override
        public void onBindViewHolder(final MyshowViewHolder holder, final int position) {
            BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                    updateViewSize(imageInfo, holder.sdv_avatar);
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    updateViewSize(imageInfo, holder.sdv_avatar);
                }
            };
            // The photo address is built from the build's server host, port 8081 and the entry's
            // photopath1, appended as a relative path.
            Uri uri = Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + mList.get(position).getPhotopath1());
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(uri).build();
            holder.sdv_avatar.setController(controller);
            holder.tv_introduce.setText(mList.get(position).getIntroduction());
            holder.tv_consume_time.setText(mList.get(position).getRqsj());
            holder.tv_like.setText(mList.get(position).getNicenum());
            holder.tv_name.setText(mList.get(position).getCollnum());
            holder.tv_comments.setText(mList.get(position).getMsgnum());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the entry's csid in the extra named "csid".
                    Intent intent = IntentUtil.createIntentShowWorksDetails(v.getContext());
                    intent.putExtra("csid", mList.get(position).getCsid());
                    startActivity(intent);
                }
            });
            holder.btn_show_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete needs a network connection; without one, only a toast is shown and no
                    // request is sent.
                    if (!SystemServiceUtil.checkNetworkStatus(MyShowActivity.this)) {
                        ToastUtil.showMidLong(MyShowActivity.this, "请检查网络连接");
                        return;
                    }

                    // csid is read when the button is pressed and kept final so that the callback
                    // can look for the row by it.
                    final String csid = mList.get(position).getCsid();
                    RequestBodyParams bodyParams = new RequestBodyParams();
                    RequestParams params = new RequestParams();
                    params.addParameters("csid", csid);
                    params.addParameters("_curpage", String.valueOf(mPage));
                    RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.18.4", params);
                    APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                        @Override
                        public void success(SimpleResponse simpleResponse, Response response) {
                            // A status above 300 or a null body ends with no message at all.
                            if (response.getStatus() <= 300) {
                                if (simpleResponse.getResponseReturn() != null) {
                                    ModifyReturnModel modifyReturnModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(),ModifyReturnModel.class);
                                    // A body that does not parse shows nothing.
                                    if (modifyReturnModel == null) return;
                                    // Retcode "00" means the row was deleted. In both branches a
                                    // non-empty retmsg from the server replaces the default toast
                                    // text.
                                    if ("00".equals(modifyReturnModel.getRetcode())) {
                                        ToastUtil.showMidLong(MyShowActivity.this, TextUtils.isEmpty(modifyReturnModel.getRetmsg()) ? "删除成功" : modifyReturnModel.getRetmsg());
                                        // The row is found by its csid where it stands now, and
                                        // a list that no longer holds it loses nothing.
                                        int index = mList.size() - 1;
                                        while (index >= 0 && !TextUtils.equals(csid, mList.get(index).getCsid())) index--;
                                        if (index < 0) return;
                                        mList.remove(index);
                                        notifyItemRemoved(index);
                                        // The rows after the removed one each move up by one, so
                                        // they are told to rebind. Removing index 2 from 6 rows
                                        // leaves 5 and sends notifyItemRangeChanged(2, 3).
                                        notifyItemRangeChanged(index, mList.size() - index);
                                    } else {
                                        ToastUtil.showMidLong(MyShowActivity.this,TextUtils.isEmpty(modifyReturnModel.getRetmsg()) ? "删除失败" : modifyReturnModel.getRetmsg());
                                    }

                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                        }
                    });
                }
            });
        }

        /**
         * Called for both intermediate and final images. When Fresco reports image info, the view
         * adjusts its bounds and is held square at ratio 1.0; null info leaves the view as it was.
         */
        void updateViewSize(@Nullable ImageInfo imageInfo, SimpleDraweeView draweeView) {
            if (imageInfo != null) {
                draweeView.setAdjustViewBounds(true);
                draweeView.setAspectRatio(1.0f);
            }
        }


        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Returns the live list itself, so any caller that changes it must send the matching
         * notify call.
         */
        public List<BeautyShowModel.DataEntity> getValues() {
            return mList;
        }

        /**
         * Each child view is looked up once, when the holder is created, so binding does no
         * searching.
         */
        public class MyshowViewHolder extends RecyclerView.ViewHolder {
            public final SimpleDraweeView sdv_avatar;
            public final TextView tv_introduce;
            public final TextView tv_name;
            public final Button btn_show_delete;
            public final TextView tv_consume_time;
            public final TextView tv_like;
            public final TextView tv_comments;

            public MyshowViewHolder(View itemView) {
                super(itemView);
                sdv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
                tv_introduce = (TextView) itemView.findViewById(R.id.tv_introduce);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_consume_time = (TextView) itemView.findViewById(R.id.tv_consume_time);
                tv_like = (TextView) itemView.findViewById(R.id.tv_like);
                tv_comments = (TextView) itemView.findViewById(R.id.tv_comments);
                btn_show_delete = (Button) itemView.findViewById(R.id.btn_show_delete);
            }

        }
    }
}
