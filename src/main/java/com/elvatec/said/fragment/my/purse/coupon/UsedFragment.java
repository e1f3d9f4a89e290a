/*
 * Lists the logged-in user's coupon entries requested with ctype "2", page by page, with a pull
 * header for reloading and a scroll listener for loading more. onCreateView binds the two views,
 * then sets up the list and the header, and a delayed auto refresh makes the first request.
 * Pulling sets mPage to 0, empties the adapter and calls loadData, while scrolling to the end
 * raises mPage before calling it. The request's callback is kept in mPending until it answers;
 * rows arrive through setResult, and answers that add nothing or fail move mPage back. The inner
 * adapter fills each row's shop, date, kind, value and platform labels from one entry.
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

public class UsedFragment extends Fragment {
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Replaced by every setupRecyclerView call; its list is what setResult extends and clearData
     * empties.
     */
    private UsedAdapter adapter;
    /**
     * Page number sent as _curpage, starting from 0 and reset to 0 on every refresh.
     */
    private int mPage = 0;
    /** The list request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater li, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both ids bound by the binder, ptrFrameLayout and recyclerView, must exist in this layout
        // or binding fails.
        View view = li.inflate(R.layout.item_order_fragment,container,false);
        // Must run before the setup calls, which use the bound fields straight away.
        ButterKnife.bind(this,view);
        setupRecyclerView();
        setupPulltoRefresh();
        return view;
    }

    private void setupRecyclerView() {
        // Final because the anonymous scroll listener reads the last fully visible position from
        // it.
        final LinearLayoutManager layoutManager =  new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new UsedAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        mRecyclerView.addOnScrollListener(getOnScrollListener(layoutManager));
    }

    // Loads the next page once the last item is fully visible and no refresh is running.
    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With 10 rows, this is true once position 9 is fully visible. An empty list has
                // no end.
                boolean isBottom = mRecyclerView.getAdapter().getItemCount() > 0 && layoutManager.findLastCompletelyVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1;
                boolean isRefreshing =  mPtrFrameLayout.isRefreshing();
                // One page per qualifying event: the first one sets mPending through loadData,
                // which blocks the rest until an answer arrives.
                if (mPending == null && !isRefreshing && isBottom) {
                    mPage++;
                    loadData();
                }
            }
        };
    }


    /**
     * Only an answer with retcode "00" and a non-empty data list changes the rows. The new entries
     * go after the old ones: with 5 rows and 3 new entries, positions 5 to 7 are announced as
     * inserted.
     */
    public void setResult(CouponModel result) {
        if ("00".equals(result.getRetcode())) {
            if (null != result.data && result.data.size() > 0) {
                int start = adapter.getItemCount();
                adapter.getValues().addAll(result.data);
                adapter.notifyItemRangeInserted(start, result.data.size());
            }
        }
    }

    /**
     * Without a login nothing is sent and mPending stays null; the toast is shown and the header
     * is stopped at once.
     */
    private void loadData() {
        if (!Preference.isLogin()) {
            ToastUtil.showMidShort(getActivity(), "请登陆!");
            mPtrFrameLayout.refreshComplete();
        } else {
            RequestBodyParams payload = new RequestBodyParams();
            RequestParams params = new RequestParams();
            params.addParameters("uaid", Preference.getUaid());
            params.addParameters("ctype", "2");
            params.addParameters("_curpage", String.valueOf(mPage));
            // The parameters travel in an envelope under service code "1.25.3", which is also the
            // log tag on success.
            RequestEnvelope requestEnvelope = payload.setRequestBody("1.25.3",params);
            // mPending is set while the arguments are evaluated, before the request goes out, so
            // the identity checks in both callbacks can already match it.
            APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    // loadData from a refresh replaces mPending while this request is still out,
                    // so an outdated answer stops here and changes neither rows nor mPage.
                    if (this != mPending) return;
                    mPending = null;
                    Log.i("1.25.3=", String.valueOf(simpleResponse.getResponseReturn()));
                    // Ends the header animation while the fragment is added and its views bound.
                    // setLoadingMinTime(1000) keeps the header visible for at least one second.
                    if (!UsedFragment.this.isAdded() || mPtrFrameLayout == null) return;
                    mPtrFrameLayout.refreshComplete();
                    // A page that fails or brings no rows is asked again on the next scroll.
                    if (response.getStatus() > 300 || TextUtils.isEmpty(simpleResponse.getResponseReturn())) {
                        if (mPage > 0) mPage--;
                        return;
                    }
                    // Size before this answer, so the check below can see whether any row was
                    // added.
                    int count = adapter.getItemCount();
                    Logger.d(simpleResponse.getResponseReturn());
                    // When parsing yields null, nothing is appended.
                    CouponModel couponModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), CouponModel.class);
                    if (null != couponModel) {
                        setResult(couponModel);
                    }
                    // Example: page 1 is asked and its answer holds no entries; the size stays the
                    // same, so mPage goes back to 0 and the next bottom scroll asks page 1 again.
                    // At page 0 there is nothing to lower.
                    if (adapter.getItemCount() == count && mPage > 0) mPage--;
                }

                @Override
                public void failure(RetrofitError error) {
                    if (this != mPending) return;
                    mPending = null;
                    // Lowered before the bound check, so the rollback also happens after the view
                    // is gone.
                    if (mPage > 0) mPage--;
                    // Touches the layout only while added and bound; unbind in onDestroyView sets
                    // the bound fields to null.
                    if (UsedFragment.this.isAdded() && mPtrFrameLayout != null) {
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            });
        }
    }

    /**
     * Removes every row and announces the exact former count, read before the clear; an empty list
     * announces a range of zero. The null check covers calls made before the adapter exists.
     */
    private void clearData() {
        if (null != adapter) {
            int itemCount = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(0, itemCount);
        }
    }

    private void setupPulltoRefresh() {
        // Added both as header view and as UI handler, the header follows the layout's pull and
        // refresh states.
        MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // The initial load goes through onRefreshBegin, the same reset path as a manual pull. The
        // handler below is set before this posted task runs, which is skipped once the view is
        // gone.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) mPtrFrameLayout.autoRefresh(false);
            }
        }, 800);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when mRecyclerView cannot scroll further up, regardless
                // of the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The page is reset and the rows cleared before loading, so the reloaded first
                // page starts at position 0.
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
        // The adapter field keeps its rows after this, but a recreated view gets a fresh adapter
        // from setupRecyclerView.
        ButterKnife.unbind(this);
    }

    /**
     * Its list is shared by reference through getValues; the fragment changes it directly and then
     * sends the notify calls itself.
     */
    class UsedAdapter extends RecyclerView.Adapter<UsedAdapter.ViewHolder>{
        private List<CouponModel.DataEntity> mList = new ArrayList<>();
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purse_coupon_expire_layout,parent,false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Needs a non-empty liszqshop list for each entry, of which only the first shop is
            // shown, and date strings of ten or more characters, cut to their first ten.
            holder.tv_store_name.setText(mList.get(position).liszqshop.get(0).shopname);
            holder.tv_sdate_time.setText(mList.get(position).sdate.substring(0, 10));
            holder.tv_edate_time.setText(mList.get(position).edate.substring(0, 10));
            // A recycled row keeps no label of the coupon that it showed before.
            holder.tv_type_name.setText("");
            holder.tv_card_ctype.setText("");
            holder.tv_card_name.setText("");
            holder.tv_platform.setText("");

            // Example: ctype "01" with mvalue 7.5 rounds half up to 8 and shows "8折".
            if ("01".equals(mList.get(position).ctype)) {
                holder.tv_type_name.setText("折扣券");
                BigDecimal bigDecimal = new BigDecimal(mList.get(position).mvalue);
                bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
                holder.tv_card_name.setText(String.format("%s折",bigDecimal));
            } else {
                // For ctype "02" the value of mlevel decides the label: mlevel 50 with mvalue 10
                // shows "满50元使用" and "￥10"; mlevel 0 shows only "￥" and the amount; a negative
                // mlevel or any other ctype keeps the blanks set above.
                if ("02".equals(mList.get(position).ctype) && mList.get(position).mlevel > 0.0) {
                    holder.tv_type_name.setText("满减券");
                    BigDecimal bigDecimal1 = new BigDecimal(mList.get(position).mlevel);
                    bigDecimal1 = bigDecimal1.setScale(0, BigDecimal.ROUND_HALF_UP);
                    holder.tv_card_ctype.setText(String.format("满%s元使用",bigDecimal1));
                    BigDecimal bigDecimal2 = new BigDecimal(mList.get(position).mvalue);
                    bigDecimal2 = bigDecimal2.setScale(0, BigDecimal.ROUND_HALF_UP);
                    holder.tv_card_name.setText(String.format("￥%s",bigDecimal2));
                } else if ("02".equals(mList.get(position).ctype) && mList.get(position).mlevel == 0) {
                    holder.tv_type_name.setText("现金券");
                    BigDecimal bigDecimal2 = new BigDecimal(mList.get(position).mvalue);
                    bigDecimal2 = bigDecimal2.setScale(0, BigDecimal.ROUND_HALF_UP);
                    holder.tv_card_name.setText(String.format("￥%s",bigDecimal2));
                }
            }
            // Values other than "1", "2" and "3" leave the platform label empty.
            if ("1".equals(mList.get(position).utype)) {
                holder.tv_platform.setText("线上使用");
            } else if ("2".equals(mList.get(position).utype)) {
                holder.tv_platform.setText("线下使用");
            } else if ("3".equals(mList.get(position).utype)) {
                holder.tv_platform.setText("全平台通用");
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Hands out the backing list itself, so edits through it must be followed by a matching
         * notify call.
         */
        public List<CouponModel.DataEntity> getValues() {
            return mList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView tv_type_name;
            public final TextView tv_store_name;
            public final TextView tv_sdate_time;
            public final TextView tv_edate_time;
            public final TextView tv_card_ctype;
            public final TextView tv_card_name;
            public final TextView tv_card;
            public final TextView tv_platform;

            /**
             * Finds each label once per holder, so onBindViewHolder only sets text on views it
             * already holds.
             */
            public ViewHolder(View view) {
                super(view);
                tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
                tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);
                tv_sdate_time = (TextView) view.findViewById(R.id.tv_sdate_time);
                tv_edate_time = (TextView) view.findViewById(R.id.tv_edate_time);
                tv_card_ctype = (TextView) view.findViewById(R.id.tv_card_ctype);
                tv_card_name = (TextView) view.findViewById(R.id.tv_card_name);
                tv_card = (TextView) view.findViewById(R.id.tv_card);
                tv_platform = (TextView) view.findViewById(R.id.tv_platform);
            }
        }
    }
}
