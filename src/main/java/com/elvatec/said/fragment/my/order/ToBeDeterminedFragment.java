/*
 * Shows a paged list of orders, fetched from the remote service and rendered through an inner
 * RecyclerView adapter. A pull to refresh, including one started automatically after setup, resets
 * the page to 0, empties the list and loads page 0. Scrolling to the last row loads the next page
 * and appends it. loadData sends the request, and its callback parses the body and hands it to
 * setResult, which appends rows to the adapter's list. mPending lets only one list answer count at
 * a time, and mPage is stepped back whenever a page yields no rows, so that page is asked for
 * again.
 */
package com.elvatec.said.fragment.my.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.R;
import com.elvatec.said.activity.my.order.OrderDetailActivity;
import com.elvatec.said.adapter.SpacesItemDecoration;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.OrderInfoModel;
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

import java.io.Serializable;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ToBeDeterminedFragment extends Fragment {

    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private ToBeDeterminedAdapter adapter;

    /**
     * Zero-based page index sent as "_curpage". Example: on page 2 a failure drops it to 1, so the
     * next bottom scroll asks for page 2 again.
     */
    private int mPage = 0;
    /** The list request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_order_fragment, container, false);
        // Binding must come before the two setup calls, which use mPtrFrameLayout and
        // mRecyclerView at once.
        ButterKnife.bind(this, rootView);
        setupRecyclerView();
        setupPulltoRefresh();
        return rootView;
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ToBeDeterminedAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // The listener gets this same layout manager, so it can read which rows are visible.
        mRecyclerView.addOnScrollListener(getOnScrollListener(linearLayoutManager));
    }

    /**
     * RecycledView滑动监听
     */
    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean isRefreshing = mPtrFrameLayout.isRefreshing();
                // Fires on every scroll event that leaves the last item of a non-empty list fully
                // visible; such an event with no pull refresh running and no page still out
                // advances mPage by one and requests that page, appending to the list.
                if (mRecyclerView.getAdapter().getItemCount() > 0 && layoutManager.findLastCompletelyVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1) {
                    // A new page is requested only when no list request is still out and no
                    // refresh is loading, so at most one page request is in flight from scrolling.
                    if (mPending == null && !isRefreshing) {
                        mPage++;
                        loadData();
                    }
                }
            }
        };
    }

    /**
     * 获取待确定订单列表
     */
    private void loadData() {
        // Without a login, no request is sent and the refresh ends.
        if (!Preference.isLogin()) {
            ToastUtil.showMidShort(getActivity(), "请登陆!");
            mPtrFrameLayout.refreshComplete();
            return;
        }
        RequestBodyParams requestBodyParams = new RequestBodyParams();
        RequestParams requestParams = new RequestParams();
        // The request carries the stored user id, a fixed searchtype and the current page as a
        // string.
        requestParams.addParameters("uaid", Preference.getUaid());
        requestParams.addParameters("searchtype", "2");
        requestParams.addParameters("_curpage", String.valueOf(mPage));
        RequestEnvelope requestEnvelope = requestBodyParams.setRequestBody("1.21", requestParams);
        // mPending is assigned before getServices runs, so the identity checks in both callbacks
        // see this callback as current. A refresh that calls loadData again replaces it, and the
        // older answer is then ignored.
        APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // An answer from a request that has been replaced is dropped here, so rows from an
                // old page never land in a list that a refresh has just cleared.
                if (this != mPending) return;
                mPending = null;
                // The callback can arrive after the fragment is detached or its views unbound; the
                // refresh view is only touched while both are there.
                if (!isAdded() || mPtrFrameLayout == null) return;
                mPtrFrameLayout.refreshComplete();
                int status = response.getStatus();
                // Responses with an HTTP status above 300 or an empty body bring no rows, and
                // their page is asked again on the next scroll; 300 itself passes.
                if (status > 300 || TextUtils.isEmpty(simpleResponse.getResponseReturn())) {
                    // The guard keeps mPage from going below 0 when page 0 fails.
                    if (mPage > 0) mPage--;
                    return;
                }
                Logger.d(simpleResponse.getResponseReturn());
                // So is a page that brings no rows.
                int count = adapter.getItemCount();
                // A body that parses to null adds no rows and is handled by the count check below.
                OrderInfoModel orderInfoModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), OrderInfoModel.class);
                if (orderInfoModel != null)
                    setResult(orderInfoModel);
                // Example: with 10 rows on page 1, an answer that adds nothing leaves the count at
                // 10, so mPage goes back to 0 and the next scroll asks for page 1 again.
                if (adapter.getItemCount() == count && mPage > 0) mPage--;
            }

            @Override
            public void failure(RetrofitError error) {
                if (this != mPending) return;
                mPending = null;
                // The page is stepped back even when the views are gone, so a later load repeats
                // this page.
                if (mPage > 0) mPage--;
                if (isAdded() && mPtrFrameLayout != null) {
                    ToastUtil.showMidLong(getActivity(), "请检查网络连接");
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * 清除recyclerview数据
     */
    private void clearData() {
        // clearData runs from onRefreshBegin and only works on the adapter that setupRecyclerView
        // created.
        if (adapter != null) {
            // The size is read before clear(), because notifyItemRangeRemoved needs the number of
            // rows that were there.
            int itemCount = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(0, itemCount);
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
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the frame's pull and refresh
        // states.
        mPtrFrameLayout.addPtrUIHandler(header);

        // Starts a refresh without a user pull 800 ms after setup; its onRefreshBegin performs the
        // first load of page 0. Skipped when the view is gone by then.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) mPtrFrameLayout.autoRefresh(false);
            }
        }, 800);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The content view passed in is not used. A pull may start only when mRecyclerView
                // itself cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The order matters. The page resets and the list empties before the request goes
                // out, so page 0's rows are appended to an empty list.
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
        // Unbinding nulls the view fields, and the network callbacks and the delayed refresh test
        // those fields before touching the views.
        ButterKnife.unbind(this);
    }

    /**
     * Rows are appended only when retcode is "00" and data is non-empty. Any other result leaves
     * the list unchanged, which makes loadData's count check step the page back.
     */
    public void setResult(OrderInfoModel result) {
        if ("00".equals(result.getRetcode()) && result.data != null && result.data.size() > 0) {
            // The old size is the first inserted position. Example: 10 rows plus 5 new ones are
            // reported as inserted at positions 10 to 14.
            int positionStart = adapter.getItemCount();
            adapter.getValues().addAll(result.data);
            adapter.notifyItemRangeInserted(positionStart, result.data.size());
        }
    }

    private class ToBeDeterminedAdapter extends RecyclerView.Adapter<ToBeDeterminedAdapter.ViewHolder> {

        /**
         * The fragment appends to and clears this list directly through getValues, then sends the
         * change notifications itself.
         */
        private ArrayList<OrderInfoModel.DataEntity> mValues = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_info, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.tv_order_num.setText(mValues.get(position).billcode);
            holder.tv_status.setText(mValues.get(position).statusname);
            holder.tv_status.setTextColor(getStatusColor(mValues.get(position).status));
            holder.tv_store_name.setText(String.format("预约门店:%s", mValues.get(position).shopname));
            holder.tv_order_time.setText(String.format("预约时间:%s", mValues.get(position).apprqsj));
            holder.tv_designer_name.setText(String.format("预约设计师:%s", mValues.get(position).tuaname));

            holder.tv_choice_name.setText(getSpannableString(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    // The row is passed under the key "extra". The cast throws ClassCastException
                    // at runtime if the row type is not Serializable.
                    intent.putExtra("extra", (Serializable) mValues.get(position));
                    // The scene transition options animate the switch to the detail screen.
                    ActivityCompat.startActivity(getActivity(), intent, ActivityOptionsCompat.
                            makeSceneTransitionAnimation(getActivity()).toBundle());
                }
            });
        }

        @NonNull
        private SpannableString getSpannableString(int position) {
            StringBuilder sb = new StringBuilder();
            // The text reads "预约项目:" followed by sbnames, then two spaces, "¥ " and hjje.
            sb.append("预约项目:").append(mValues.get(position).sbnames)
                    .append("  ¥ ")
                    .append(mValues.get(position).hjje);
            SpannableString spannableString = new SpannableString(sb);
            // The color runs from the first "¥" to the end. Example: with sbnames "A", the "¥"
            // sits at index 8, so the span covers index 8 onward. A "¥" inside sbnames would move
            // the start earlier.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
                    sb.indexOf("¥"), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        public ArrayList<OrderInfoModel.DataEntity> getValues() {
            return mValues;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_order_num;
            private final TextView tv_status;
            private final TextView tv_store_name;
            private final TextView tv_order_time;
            private final TextView tv_designer_name;
            private final TextView tv_choice_name;

            public ViewHolder(View itemView) {
                super(itemView);
                // The six TextViews are looked up once per holder and reused on every rebind.
                tv_order_num = (TextView) itemView.findViewById(R.id.tv_order_num);
                tv_status = (TextView) itemView.findViewById(R.id.tv_status);
                tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
                tv_order_time = (TextView) itemView.findViewById(R.id.tv_order_time);
                tv_designer_name = (TextView) itemView.findViewById(R.id.tv_designer_name);
                tv_choice_name = (TextView) itemView.findViewById(R.id.tv_choice_name);
            }

        }

        public int getStatusColor(String status) {
            int statusColor;
            // Every status except "2" falls through to default and gets colorPrimary, while "2"
            // gets holo_green_light. A null status makes the String switch throw
            // NullPointerException.
            switch (status) {
                case "0":
                case "1":
                case "3":
                case "4":
                case "5":
                case "6":
                case "7":
                case "8":
                case "9":
                default:
                    statusColor = getResources().getColor(R.color.colorPrimary);
                    break;
                case "2":
                    statusColor = getResources().getColor(android.R.color.holo_green_light);
                    break;
            }
            return statusColor;
        }
    }
}
