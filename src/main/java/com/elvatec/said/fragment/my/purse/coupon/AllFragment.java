/*
 * Shows a coupon list as a paged RecyclerView under a pull-to-refresh header, fed by a service
 * request that needs a logged-in user. A pull refresh, also started once 800 ms after the view is
 * built, resets the page to 0, empties the adapter and loads. Reaching the last row asks for the
 * next page. Each answer is parsed into a CouponModel and its rows are appended to the adapter.
 * mPending marks the one request whose answer counts, and mPage is stepped back when a page fails
 * or adds nothing. Views are bound in onCreateView and cleared in onDestroyView, so late answers
 * check that they still exist.
 */
package com.elvatec.said.fragment.my.purse.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.R;
import com.elvatec.said.adapter.SpacesItemDecoration;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.CouponModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.LocalDisplay;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.ToastUtil;
import com.orhanobut.logger.Logger;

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

public class AllFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_order_fragment, container, false);
        // Binding must come after inflation and before both setup calls, since those calls read
        // the bound fields.
        ButterKnife.bind(this, rootView);
        setupRecyclerView();
        setupPulltoRefresh();
        return rootView;
    }

    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created in setupRecyclerView; its list is the single store of shown rows, filled by
     * setResult and emptied by clearData.
     */
    private AllAdapter adapter;

    /**
     * Page index sent as _curpage. It starts at 0 and grows by one for each scroll-triggered load;
     * a page that fails or brings no rows takes it back.
     */
    private int mPage =0;
    /** The list request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;

    /**
     * 设置recyclerview
     */
    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AllAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // The scroll listener drives paging, so it needs the same layout manager the list uses to
        // find the last visible row.
        mRecyclerView.addOnScrollListener(getOnScrollListener(linearLayoutManager));
    }

    /**
     * 滚动更新
     */
    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager linearLayoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Holds only once the final row is fully on screen. An empty list has no bottom.
                boolean isBottom = mRecyclerView.getAdapter().getItemCount() > 0 && linearLayoutManager.findLastCompletelyVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1;
                // Skipped while a pull refresh runs, so the refresh's page-0 load is not followed
                // by a page bump, and while a page is still out.
                if (mPending == null && !mPtrFrameLayout.isRefreshing() && isBottom) {
                    // For example, with 10 rows on page 0 and position 9 fully visible, mPage
                    // becomes 1 and loadData asks for _curpage 1.
                    mPage++;
                    loadData();
                }
            }
        };
    }

    class AllAdapter extends RecyclerView.Adapter<AllAdapter.ViewHolder> {
        /**
         * Rows in the order they arrived across pages; setResult appends and clearData empties
         * this list through getValues.
         */
        private List<CouponModel.DataEntity> mList = new ArrayList<CouponModel.DataEntity>();
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_purse_coupon_expire_layout , parent, false);

            return new ViewHolder(itemLayoutView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Each row is expected to carry at least one shop and one service entry and dates of
            // at least ten characters; only the first shop and service are shown, and each date
            // keeps its first ten characters.
            holder.tv_store_name.setText(mList.get(position).liszqshop.get(0).shopname);
            holder.tv_sdate_time.setText(mList.get(position).sdate.substring(0,10));
            holder.tv_edate_time.setText(mList.get(position).edate.substring(0,10));
            // A recycled row keeps no label of the coupon that it showed before.
            holder.tv_type_name.setText("");
            holder.tv_card.setText("");
            holder.tv_card_ctype.setText("");
            holder.tv_card_name.setText("");
            holder.tv_platform.setText("");
            // 折扣类型
            if ("01".equals(mList.get(position).ctype)){
                holder.tv_type_name.setText("折扣券");
                holder.tv_card.setText(String.format("[%s]",mList.get(position).liszqserv.get(0).sgname));
                // mvalue is rounded half up to a whole number, so 8.5 becomes 9 and shows as "9折".
                BigDecimal b  = new BigDecimal(mList.get(position).mvalue);
                BigDecimal  f1 = b.setScale(0, BigDecimal.ROUND_HALF_UP);
                holder.tv_card_name.setText(String.format("%s折",f1));
            }else if ("02".equals(mList.get(position).ctype) && mList.get(position).mlevel > 0){
                holder.tv_type_name.setText("满减券");
                holder.tv_card.setText(String.format("[%s]",mList.get(position).liszqserv.get(0).sgname));
                BigDecimal bg  = new BigDecimal(mList.get(position).mlevel);
                BigDecimal  fig = bg.setScale(0, BigDecimal.ROUND_HALF_UP);
                // For example, mlevel 99.5 rounds half up to 100 and shows as "满100元使用".
                holder.tv_card_ctype.setText(String.format("满%s元使用",fig));
                BigDecimal b  = new BigDecimal(mList.get(position).mvalue);
                BigDecimal  f1 = b.setScale(0, BigDecimal.ROUND_HALF_UP);
                holder.tv_card_name.setText(String.format("￥%s",f1));
            }else if ("02".equals(mList.get(position).ctype) && mList.get(position).mlevel ==0.0){
                holder.tv_type_name.setText("现金券");
                holder.tv_card.setText(String.format("[%s]",mList.get(position).liszqserv.get(0).sgname));
                BigDecimal b  = new BigDecimal(mList.get(position).mvalue);
                BigDecimal  f1 = b.setScale(0, BigDecimal.ROUND_HALF_UP);
                holder.tv_card_name.setText(String.format("￥%s",f1));
            }
            // 适用平台
            if ("1".equals(mList.get(position).utype)){
                holder.tv_platform.setText("线上使用");
            }else if ("2".equals(mList.get(position).utype)){
                holder.tv_platform.setText("线下使用");
            }else if ("3".equals(mList.get(position).utype)){
                holder.tv_platform.setText("全平台通用");
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }public class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView tv_type_name;
            public final TextView tv_store_name;
            public final TextView tv_sdate_time;
            public final TextView tv_edate_time;
            public final TextView tv_card;
            public final TextView tv_card_ctype;
            public final TextView tv_card_name;
            public final TextView tv_platform;


            public ViewHolder(View itemView) {
                super(itemView);
                tv_type_name = ((TextView) itemView.findViewById(R.id.tv_type_name));
                tv_store_name = ((TextView) itemView.findViewById(R.id.tv_store_name));
                tv_sdate_time = ((TextView) itemView.findViewById(R.id.tv_sdate_time));
                tv_edate_time = ((TextView) itemView.findViewById(R.id.tv_edate_time));
                tv_card_ctype = ((TextView) itemView.findViewById(R.id.tv_card_ctype));
                tv_card_name = ((TextView) itemView.findViewById(R.id.tv_card_name));
                tv_card = ((TextView) itemView.findViewById(R.id.tv_card));
                tv_platform = ((TextView) itemView.findViewById(R.id.tv_platform));
            }
        }


        /**
         * This returns the live list rather than a copy view of it, so each caller must notify the
         * adapter of what it changed.
         */
        public List<CouponModel.DataEntity> getValues() {
            return mList;
        }
    }

    public void setResult(CouponModel result) {
        // Rows are added only when retcode is "00" and data is non-empty; any other answer leaves
        // the list as it was, which the caller reads as an empty page.
        if ("00".equals(result.getRetcode()) && result.data != null && result.data.size() > 0) {
            int startPosition = adapter.getItemCount();
            adapter.getValues().addAll(result.data);
            // New rows go after the current ones: with 10 rows and 5 new, positions 10 to 14 are
            // reported as inserted.
            adapter.notifyItemRangeInserted(startPosition, result.data.size());
        }
    }

    private void loadData() {
        if (!Preference.isLogin()) {
            ToastUtil.showMidShort(getActivity(), "请登陆!");
            // Stopping the header here ends a pull refresh that would otherwise keep spinning,
            // since no request is sent.
            mPtrFrameLayout.refreshComplete();
        } else {
            final RequestBodyParams requestBodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            params.addParameters("uaid", Preference.getUaid());
            params.addParameters("ctype", "3");
            params.addParameters("_curpage",String.valueOf(mPage));

            RequestEnvelope requestEnvelope = requestBodyParams.setRequestBody("1.25.3", params);
            // mPending is assigned while the argument is evaluated, before the request goes out,
            // so the scroll guard already sees a page in flight.
            APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    // An answer to a request that a later loadData replaced, for instance when a
                    // pull refresh starts while a scroll page is out, is dropped whole, so it
                    // neither appends rows nor moves mPage.
                    if (this != mPending) return;
                    mPending = null;
                    Log.i("1.25.3=",String.valueOf(simpleResponse.getResponseReturn()));
                    // The refresh header is only stopped while the fragment is still attached and
                    // its views bound, because the reply can arrive after they have gone.
                    if (!AllFragment.this.isAdded() || mPtrFrameLayout == null) return;
                    mPtrFrameLayout.refreshComplete();
                    // A page that brings no rows is asked again on the next scroll.
                    int count = adapter.getItemCount();

                    // Status codes up to 300 are treated as usable; the body is parsed only when
                    // it is non-empty and parses to a model.
                    if (response.getStatus() <= 300) {
                        if (!TextUtils.isEmpty(simpleResponse.getResponseReturn())) {
                            Logger.d(simpleResponse.getResponseReturn());
                            CouponModel couponModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), CouponModel.class);
                            if (couponModel != null) {
                                setResult(couponModel);
                            }
                        }
                    }
                    // With mPage 2 and nothing added, mPage drops to 1, so the next bottom scroll
                    // asks for page 2 again; page 0 is never stepped below.
                    if (adapter.getItemCount() == count && mPage > 0) mPage--;
                }

                @Override
                public void failure(RetrofitError error) {
                    if (this != mPending) return;
                    mPending = null;
                    // A failed page is undone the same way, so the next scroll retries it; the
                    // header is stopped only if the fragment still has its views.
                    if (mPage > 0) mPage--;
                    if (AllFragment.this.isAdded() && mPtrFrameLayout != null) {
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            });
        }
    }

    private void clearData() {
        if (adapter != null) {
            // The size is read before clearing because it is 0 afterwards and the removed range
            // would be empty.
            int orgSize = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(0, orgSize);
        }
    }

    /**
     * 下拉刷新
     */
    private void setupPulltoRefresh() {
        MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);
        // The loading state lasts at least 1000 ms, even when the answer comes sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);

        // add first comming, unless the view is gone by then.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) mPtrFrameLayout.autoRefresh(false);
            }
        }, 800);


        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                // A pull may only start when the library finds that the RecyclerView, passed as
                // the content to check, cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mRecyclerView, view2);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The page reset and clear must run before loadData, so page 0 is requested and
                // its rows start an empty list instead of following the old ones.
                mPage = 0;
                clearData();
                loadData();
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null; pending callbacks and the delayed auto-refresh
        // check them before use.
        ButterKnife.unbind(this);
    }
}
