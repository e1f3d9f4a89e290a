/*
 * Lists the user's past appointment orders in a pull-to-refresh RecyclerView and loads more pages
 * as the list is scrolled to its end. A pull, or the automatic refresh posted 800 ms after setup,
 * resets mPage to 0, clears the adapter and calls loadData. The scroll listener instead raises
 * mPage at the bottom and calls loadData. loadData sends a request for page mPage and stores its
 * callback in mPending, and only that latest callback may act on the answer, appending parsed rows
 * through setResult. The adapter owns the row list, and tapping a row opens OrderDetailActivity
 * with that row's entry.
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
import android.text.Spannable;
import android.text.SpannableString;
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

public class HistoryFragment extends Fragment {
    /**
     * Holds every loaded row. It is created anew with each view in setupRecyclerView, so
     * clearData, setResult and the callbacks work on the list of the current view.
     */
    private HistoryAdapter adapter;
    /**
     * Zero-based page sent as _curpage. Refresh resets it to 0; the scroll listener increments it
     * before each next-page load, and a page that fails or brings no rows takes it back.
     */
    private int mPage = 0;
    /** The list request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;

    /**
     * Both views are set from the inflated layout and set back to null in onDestroyView, which is
     * why the callbacks test mPtrFrameLayout for null.
     */
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Public no-argument constructor, which the framework uses when it recreates the fragment.
     */
    public HistoryFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.item_order_fragment, container, false);
        // Binding must come before both setup calls, since they use mRecyclerView and
        // mPtrFrameLayout.
        ButterKnife.bind(this, root);
        // The adapter must exist before setupPulltoRefresh, whose posted refresh clears it and
        // loads into it.
        setupRecyclerView();
        setupPulltoRefresh();
        return root;
    }

    private void setupRecyclerView() {
        // Final so the scroll listener can ask this same manager for the last fully visible
        // position.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new HistoryAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        mRecyclerView.addOnScrollListener(getOnScrollListener(layoutManager));
    }

    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // True once the last item is fully visible. An empty list has no bottom.
                boolean isBottom = mRecyclerView.getAdapter().getItemCount() > 0 && layoutManager.findLastCompletelyVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1;
                // Skipped while a refresh runs, because the refresh resets mPage and loads page 0
                // itself, and while a page is still out.
                if (mPending == null && !mPtrFrameLayout.isRefreshing() && isBottom) {
                    // onScrolled fires on every scroll step, so the mPending test is what stops
                    // several pages being asked at once. Example: after pages 0 and 1 have loaded,
                    // mPage is 1, and reaching the last row makes it 2 and asks for page 2.
                    mPage++;
                    loadData();
                }
            }
        };
    }

    // 网络请求回调
    public void setResult(OrderInfoModel result) {
        // Rows are appended only when retcode is "00" and data has at least one entry. Any other
        // answer leaves the list unchanged, which loadData detects by the unchanged item count.
        if ("00".equals(result.getRetcode())) {
            if (result.data != null && result.data.size() > 0) {
                // start is the old count, so the new range begins right after the last row: with
                // 10 rows and 5 new ones, positions 10 to 14 are notified.
                int start = adapter.getItemCount();
                adapter.getValues().addAll(result.data);
                adapter.notifyItemRangeInserted(start, result.data.size());
            }
        }
    }


    // 取历史预约单
    private void loadData() {
        // Without login no request is sent and mPending stays null, but the refresh indicator is
        // still stopped so it does not keep spinning.
        if (!Preference.isLogin()) {
            ToastUtil.showMidShort(getActivity(), "请登陆!");
            mPtrFrameLayout.refreshComplete();
            return;
        }

        RequestBodyParams requestBodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        params.addParameters("uaid", Preference.getUaid());
        params.addParameters("searchtype", "3");
        params.addParameters("_curpage", String.valueOf(mPage));

        RequestEnvelope requestEnvelope = requestBodyParams.setRequestBody("1.21", params);
        // The new callback is stored in mPending before the call goes out. A refresh started while
        // an older page is pending therefore replaces it, and the older answer is then dropped by
        // the identity check in success and failure.
        APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // Ignoring a replaced request keeps rows from an old page out of a list that a
                // refresh has just cleared.
                if (this != mPending) return;
                mPending = null;
                // The layout is only touched while the fragment is attached and its views are bound.
                if (!isAdded() || mPtrFrameLayout == null) return;
                // Called before the status check so the indicator stops on every accepted answer,
                // good or not.
                mPtrFrameLayout.refreshComplete();
                // Responses with a status above 300 or an empty return body add no rows, and their
                // page is asked again.
                if (response.getStatus() > 300 || TextUtils.isEmpty(simpleResponse.getResponseReturn())) {
                    // mPage never drops below 0, so a failed page 0 stays at 0.
                    if (mPage > 0) mPage--;
                    return;
                }
                Logger.d(simpleResponse.getResponseReturn());
                // A page that brings no rows is asked again on the next scroll.
                int count = adapter.getItemCount();
                // A null parse result adds no rows, so the count check below also steps mPage
                // back.
                OrderInfoModel orderInfoModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), OrderInfoModel.class);
                if (orderInfoModel != null) {
                    setResult(orderInfoModel);
                }
                if (adapter.getItemCount() == count && mPage > 0) mPage--;
            }

            @Override
            public void failure(RetrofitError error) {
                // Same identity rule as in success: only the latest request may change state.
                if (this != mPending) return;
                mPending = null;
                // Example: if page 3 fails, mPage returns to 2, and the next scroll to the bottom
                // asks for page 3 again.
                if (mPage > 0) mPage--;
                // mPage and mPending are already put right, so only the toast and the indicator
                // depend on the view still being there.
                if (isAdded() && mPtrFrameLayout != null) {
                    ToastUtil.showMidLong(getActivity(), "请检查网络连接");
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
    }

    private void clearData() {
        // Removal is reported for the whole old range, so an empty list notifies a range of 0. The
        // refresh then refills from page 0.
        if (adapter != null) {
            int size = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
    }

    private void setupPulltoRefresh() {
        final MaterialHeader header = new MaterialHeader(getActivity());
        // The header's animation colours come from the google_colors array resource.
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        // Vertical padding of 15 dp on each side, converted to pixels.
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);

        // The refresh indicator stays up for at least 1000 ms even when the answer comes sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setHeaderView(header);
        // Registered as a UI handler as well, so the header follows the pull and refresh states.
        mPtrFrameLayout.addPtrUIHandler(header);
        // The first load comes from this automatic refresh 800 ms later. It is skipped if the
        // fragment is no longer added or its view is gone by then.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && mPtrFrameLayout != null) {
                    // Starts a refresh without a pull, which reaches onRefreshBegin just as a user
                    // pull does.
                    mPtrFrameLayout.autoRefresh(false);
                }
            }
        }, 800);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list cannot scroll further up, judged on
                // mRecyclerView rather than on the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Order matters: the page is reset and the list emptied before loading, so page 0
                // rows fill an empty adapter.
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
        // Unbinding nulls both view fields, so callbacks still pending see mPtrFrameLayout as null
        // and skip the view work.
        ButterKnife.unbind(this);
    }


    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
        /**
         * The only row store. The fragment adds to it and clears it through getValues and sends
         * the change notices itself.
         */
        private ArrayList<OrderInfoModel.DataEntity> mValues = new ArrayList<>();

        @Override
        public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_info, parent, false);
            return new HistoryAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HistoryAdapter.ViewHolder holder, final int position) {
            // Each text is read from the entry at this position, with a prefix label added for
            // shop, time and designer.
            holder.tv_order_num.setText(mValues.get(position).billcode);
            holder.tv_status.setText(mValues.get(position).statusname);
            holder.tv_status.setTextColor(getStatusColor(mValues.get(position).status));
            holder.tv_store_name.setText(String.format("预约门店:%s", mValues.get(position).shopname));
            holder.tv_order_time.setText(String.format("预约时间:%s", mValues.get(position).apprqsj));
            holder.tv_designer_name.setText(String.format("预约设计师%s", mValues.get(position).tuaname));
            holder.tv_choice_name.setText(getSpannableString(position));
            // A new listener per bind captures this position. A click sends that row's entry under
            // the key "extra" and starts the detail screen with a scene transition.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("extra", (Serializable) mValues.get(position));
                    ActivityCompat.startActivity(getActivity(), intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()).toBundle());
                }
            });
        }

        /**
         * Status "2" gets holo green light. Every other value, whether listed or not, reaches
         * default and gets colorPrimary.
         */
        public int getStatusColor(String status) {
            int color;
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
                    color = getResources().getColor(R.color.colorPrimary);
                    break;

                case "2":
                    color = getResources().getColor(android.R.color.holo_green_light);
                    break;
            }
            return color;
        }

        @NonNull
        private SpannableString getSpannableString(int position) {
            StringBuilder sb = new StringBuilder();
            // Example: with sbnames "A" and hjje "50", the text reads "预约项目:A  ¥ 50".
            sb.append("预约项目:").append(mValues.get(position).sbnames).append("  ¥ ").append(mValues.get(position).hjje);
            SpannableString spannableString = new SpannableString(sb);
            // The span runs from the first "¥" to the end, so in that example "¥ 50" is drawn in
            // colorPrimary.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), sb.indexOf("¥"), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        /**
         * Returns the live list rather than a copy, so callers change the adapter's data directly
         * and must send the matching notify call.
         */
        public ArrayList<OrderInfoModel.DataEntity> getValues() {
            return mValues;
        }

        /**
         * Looks up the six text views once per holder, so binding does not search the row layout
         * again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_order_num;
            private final TextView tv_status;
            private final TextView tv_store_name;
            private final TextView tv_order_time;
            private final TextView tv_designer_name;
            private final TextView tv_choice_name;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_order_num = (TextView) itemView.findViewById(R.id.tv_order_num);
                tv_status = (TextView) itemView.findViewById(R.id.tv_status);
                tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
                tv_order_time = (TextView) itemView.findViewById(R.id.tv_order_time);
                tv_designer_name = (TextView) itemView.findViewById(R.id.tv_designer_name);
                tv_choice_name = (TextView) itemView.findViewById(R.id.tv_choice_name);
            }
        }
    }
}
