package com.elvatec.said.activity.my.card;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.adapter.SpacesItemDecoration;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.BaseDataModel;
import com.elvatec.said.model.datamodel.CardBagListModel;
import com.elvatec.said.model.datamodel.CardBagReceiveListModel;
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

/**
 * 领取会员卡界面：列出可领取的会员卡（接口 1.34），点击查看详情，点击领取（接口 1.34.1）
 */
public class CardBagReceiveActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private PtrFrameLayout mPtrFrameLayout;
    private CardBagReceiveAdapter adapter;
    /**
     * 当前页（从0开始），下拉刷新时归零，滑到底部时加一
     */
    private int mPage = 0;
    /**
     * 仍未返回的列表请求：只取它的返回，其间不再请求下一页
     */
    private Callback<SimpleResponse> mPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_bag_receive_activity);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrFrameLayout);
        setupToolbar();
        setupRecyclerView();
        setupPullToRefresh();
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle("领取会员卡");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupPullToRefresh() {
        final MaterialHeader header = new MaterialHeader(this);
        header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(false);
            }
        }, 100);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPage = 0;
                adapter.clear();
                loadData();
            }
        });
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new CardBagReceiveAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(LocalDisplay.dp2px(10)));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 向上滑到最后一项时加载下一页（上一页仍在请求时不加载）
                if (dy > 0 && !mPtrFrameLayout.isRefreshing() && mPending == null
                        && layoutManager.findLastCompletelyVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    mPage++;
                    loadData();
                }
            }
        });
    }

    /**
     * 获取可领取的会员卡（接口 1.34）
     */
    private void loadData() {
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            if (mPage > 0) mPage--;
            mPtrFrameLayout.refreshComplete();
            return;
        }
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        if (Preference.isLogin()) {
            params.addParameters("uaid", Preference.getUaid());
        }
        params.addParameters("_curpage", String.valueOf(mPage)); //当前页（从0开始）
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.34", params);
        APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // 只取最后一次请求的返回（刷新前请求的返回丢弃）
                if (this != mPending) return;
                mPending = null;
                mPtrFrameLayout.refreshComplete();
                if (response.getStatus() > 300 || simpleResponse.getResponseReturn() == null) {
                    return;
                }
                // 同一返回既是列表所示的店铺信息，也是详情页所需的会员卡信息
                CardBagReceiveListModel model = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), CardBagReceiveListModel.class);
                CardBagListModel cards = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), CardBagListModel.class);
                if (model == null || cards == null) {
                    return;
                }
                if (!"00".equals(model.getRetcode())) {
                    ToastUtil.showMidShort(CardBagReceiveActivity.this, model.getRetmsg());
                } else if (model.getData() != null && model.getData().size() > 0) {
                    adapter.addAll(model.getData(), cards.getData());
                } else if (mPage > 0) {
                    mPage--; // 空页在下次滑到底部时重新请求
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (this != mPending) return;
                mPending = null;
                if (mPage > 0) mPage--; // 失败的页在下次滑到底部时重新请求
                mPtrFrameLayout.refreshComplete();
            }
        });
    }

    /**
     * 领取会员卡（接口 1.34.1），成功后该卡从列表移除，出现在我的卡包中
     */
    private void receive(final CardBagListModel.CardbagEntity card) {
        if (!Preference.isLogin()) {
            ToastUtil.showMidShort(this, "请先登录");
            return;
        }
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        params.addParameters("uaid", Preference.getUaid());
        params.addParameters("csmid", card.getCsmid());
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.34.1", params);
        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                if (response.getStatus() > 300) {
                    return;
                }
                BaseDataModel model = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), BaseDataModel.class);
                if (model == null) {
                    return;
                }
                if ("00".equals(model.getRetcode())) {
                    ToastUtil.showMidShort(CardBagReceiveActivity.this, "领取成功");
                    adapter.remove(card);
                } else {
                    ToastUtil.showMidShort(CardBagReceiveActivity.this, model.getRetmsg());
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    class CardBagReceiveAdapter extends RecyclerView.Adapter<CardBagReceiveAdapter.ViewHolder> {

        private List<CardBagReceiveListModel.CardBagReceiveEntity> mlist = new ArrayList<>();
        /**
         * 与 mlist 一一对应的会员卡
         */
        private List<CardBagListModel.CardbagEntity> cards = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_bag_receive, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CardBagReceiveListModel.CardBagReceiveEntity entity = mlist.get(position);
            final CardBagListModel.CardbagEntity card = cards.get(position);
            holder.sdv_store_card.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + entity.getPhotopath1()));
            holder.tv_store_name.setText(entity.getShopname());
            holder.tv_address.setText(entity.getAddress());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CardBagReceiveActivity.this, CardBagReceiveDetailActivity.class);
                    intent.putExtra("card_detail", card);
                    startActivity(intent);
                }
            });
            holder.btn_receive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receive(card);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        void addAll(List<CardBagReceiveListModel.CardBagReceiveEntity> entities, List<CardBagListModel.CardbagEntity> entityCards) {
            int start = mlist.size();
            mlist.addAll(entities);
            cards.addAll(entityCards);
            notifyItemRangeInserted(start, entities.size());
        }

        void remove(CardBagListModel.CardbagEntity card) {
            int position = cards.indexOf(card);
            if (position >= 0) {
                mlist.remove(position);
                cards.remove(position);
                notifyItemRemoved(position);
            }
        }

        void clear() {
            int size = mlist.size();
            mlist.clear();
            cards.clear();
            notifyItemRangeRemoved(0, size);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final SimpleDraweeView sdv_store_card;
            final TextView tv_store_name;
            final TextView tv_address;
            final Button btn_receive;

            ViewHolder(View itemView) {
                super(itemView);
                sdv_store_card = (SimpleDraweeView) itemView.findViewById(R.id.sdv_store_card);
                tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                btn_receive = (Button) itemView.findViewById(R.id.btn_receive);
            }
        }
    }
}
