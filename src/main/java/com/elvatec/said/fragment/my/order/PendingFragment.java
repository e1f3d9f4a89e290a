/*
 * Shows a paged, pull-to-refresh list of the logged-in user's orders, requested with searchtype 1,
 * and opens a detail screen when a row is tapped. A refresh, fired automatically once after setup,
 * sets the page to 0, empties the adapter and requests again. Scrolling until the last row is
 * fully visible asks for the next page. Each request goes out through loadData, and its callback
 * appends rows through setResult into the adapter's list, which the fragment edits in place. The
 * scroll listener, the refresh handler and the callbacks all share mPage and mPending.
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

public class PendingFragment extends Fragment {

    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private PendingAdapter adapter;
    /**
     * The first request sends page 0. A page that fails or brings no rows is asked again.
     */
    private int mPage = 0;
    /** The list request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_order_fragment, container, false);
        // Binding must come first, because both setup methods below dereference the bound fields.
        ButterKnife.bind(this, rootView);
        setupRecyclerView();//初始化RecyclerView
        setupPulltoRefresh();//初始化下拉刷新
        return rootView;
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new PendingAdapter();
        // Tells the RecyclerView that adapter changes don't alter its own size, so inserts and
        // removals don't force it to measure itself again.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // The listener gets this same manager so it can read the last fully visible position.
        mRecyclerView.addOnScrollListener(getOnScrollListener(layoutManager));
    }

    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            // This runs on every scroll event, so reaching the bottom fires repeatedly. The
            // mPending check keeps that to one request until the answer comes.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // True once the last item is fully visible. An empty list has no bottom.
                boolean isBottom = mRecyclerView.getAdapter().getItemCount() > 0 && layoutManager.findLastCompletelyVisibleItemPosition() >= mRecyclerView
                        .getAdapter().getItemCount() - 1;
                // Paging waits while a pull-to-refresh runs, because the refresh resets mPage to 0
                // and clears the list, and while a page is still out.
                if (mPending == null && !mPtrFrameLayout.isRefreshing() && isBottom) {
                    // The page is raised before the request so that loadData sends it. The
                    // callbacks lower it again when that page fails or adds nothing: for example,
                    // 2 becomes 3, and an empty answer turns it back to 2.
                    mPage++;
                    loadData();
                }
            }
        };
    }

    private void loadData() {
        // Without a login no request is sent and mPending stays null. The header is still
        // completed so that a running refresh stops spinning.
        if (!Preference.isLogin()) {
            ToastUtil.showMidShort(getActivity(), "请登陆!");
            mPtrFrameLayout.refreshComplete();
            return;
        }

        RequestBodyParams requestBodyParams = new RequestBodyParams();
        RequestParams requestParams = new RequestParams();
        requestParams.addParameters("uaid", Preference.getUaid());
        requestParams.addParameters("searchtype", "1");
        requestParams.addParameters("_curpage", String.valueOf(mPage));
        // The envelope carries uaid, searchtype and the current page as a string, for example "0"
        // on the first request.
        RequestEnvelope requestEnvelope = requestBodyParams.setRequestBody("1.21", requestParams);
        // The callback is stored in mPending in this same expression, so it is already the pending
        // one before any answer can arrive. A later loadData, such as a refresh while a page is
        // out, replaces it. For example, page 2 is out and the user pulls to refresh, so page 0 is
        // requested. When page 2 then answers, this != mPending and nothing is added to the
        // cleared list.
        APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse responseData, Response response) {
                if (this != mPending) return;
                mPending = null;
                // The response may arrive after the fragment has been detached or its views
                // unbound, so the header is only completed while both are still there.
                if (!isAdded() || mPtrFrameLayout == null) return;
                // The header is completed before parsing, so it stops even when the body is empty
                // or can't be parsed.
                mPtrFrameLayout.refreshComplete();
                // A page that brings no rows is asked again on the next scroll.
                int count = adapter.getItemCount();
                // Statuses up to 300 count as success. A null parse result or a retcode other than
                // "00" adds nothing.
                if (response.getStatus() <= 300) {
                    if (!TextUtils.isEmpty(responseData.getResponseReturn())) {
                        String data = responseData.getResponseReturn();

                        Logger.d(data);
                        OrderInfoModel orderInfoModel = JsonParseUtil.jsonTobean(data, OrderInfoModel.class);
                        if (orderInfoModel != null) {
                            setResult(orderInfoModel);
                        }
                    }
                }
                // Counting the rows before and after setResult shows whether this page added any.
                // For example, mPage 3 with no new rows goes back to 2, so the next bottom scroll
                // asks for 3 again. Page 0 is never lowered.
                if (adapter.getItemCount() == count && mPage > 0) mPage--;
            }

            @Override
            public void failure(RetrofitError error) {
                if (this != mPending) return;
                mPending = null;
                // Undoes the increment made before the request, so the same page is asked again on
                // the next scroll.
                if (mPage > 0) mPage--;
                if (isAdded() && mPtrFrameLayout != null) {
                    ToastUtil.showMidLong(getActivity(), "请检查网络连接");
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Only a retcode of "00" with a non-empty data list changes the adapter. Rows go to the end
     * and only the new range is announced: with 10 rows shown and 5 received, the call is
     * notifyItemRangeInserted(10, 5).
     */
    public void setResult(OrderInfoModel result) {
        if ("00".equals(result.getRetcode())) {
            if (result.data != null && result.data.size() > 0) {
                int start = adapter.getItemCount();
                adapter.getValues().addAll(result.data);
                adapter.notifyItemRangeInserted(start, result.data.size());
            }
        }
    }

    private void clearData() {
        if (adapter != null) {
            // The size is read before clear because the removal notice needs the old count; with 0
            // rows the range is empty.
            int size = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
    }

    private void setupPulltoRefresh() {
        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);
        // Keeps the header in its loading state for at least 1000 ms on each refresh.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the frame's pull and loading
        // states.
        mPtrFrameLayout.addPtrUIHandler(header);

        // The first load runs as an automatic refresh 800 ms after setup. That refresh goes
        // through onRefreshBegin, which requests page 0. The checks cover the fragment or its
        // view leaving during the delay.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && mPtrFrameLayout != null)
                    mPtrFrameLayout.autoRefresh(false);
            }
        }, 800);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when mRecyclerView, rather than the content view
                // passed in, can't scroll further up, that is, when it sits at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The order matters: the page is reset and the list emptied before loadData, so
                // the rows of page 0 land in an empty list.
                mPage = 0;
                clearData();
                loadData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls both view fields, and any callback that arrives later sees a null frame
        // and skips its UI work.
        ButterKnife.unbind(this);
    }

    private class PendingAdapter extends RecyclerView.Adapter<PendingAdapter.ViewHolder> {

        /**
         * The live list behind every row. getValues hands it out as is, so a caller that changes
         * it must send the matching notify call itself.
         */
        private ArrayList<OrderInfoModel.DataEntity> mValues = new ArrayList<>();

        @Override
        public PendingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_info, parent, false);
            return new PendingAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PendingAdapter.ViewHolder holder, final int position) {
            holder.tv_order_num.setText(mValues.get(position).billcode);//订单号
            holder.tv_status.setText(mValues.get(position).statusname);//状态名称
            holder.tv_status.setTextColor(getStatusColor(mValues.get(position).status));
            holder.tv_store_name.setText(String.format("预约门店:%s", mValues.get(position).shopname));
            holder.tv_order_time.setText(String.format("预约时间:%s", mValues.get(position).apprqsj));
            holder.tv_designer_name.setText(String.format("预约设计师:%s", mValues.get(position).tuaname));

            holder.tv_choice_name.setText(getSpannableString(position));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    // The cast requires DataEntity to implement Serializable; otherwise the click
                    // throws ClassCastException.
                    intent.putExtra("extra", (Serializable) mValues.get(position));
                    ActivityCompat.startActivity(getActivity(), intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()).toBundle());

                }
            });
        }

        @NonNull
        private SpannableString getSpannableString(int position) {
            StringBuilder text = new StringBuilder();
            text.append("预约项目:").append(mValues.get(position).sbnames)
                    .append("  ¥ ").append(mValues.get(position).hjje);
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
            spannableString.setSpan(colorSpan, text.indexOf("¥"), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        public ArrayList<OrderInfoModel.DataEntity> getValues() {
            return mValues;
        }

        /**
         * Looks up the six text views once per holder, so each bind only sets text.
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

        /**
         * Only status "2" gets the light green colour; every other value, listed or not, gets
         * colorPrimary. A null status makes the String switch throw NullPointerException.
         */
        public int getStatusColor(String status) {
            int color;
            switch (status) {
                case "0":
                    color = getResources().getColor(R.color.colorPrimary);
                    break;
                case "1":
                    color = getResources().getColor(R.color.colorPrimary);
                    break;
                case "2":
                    color = getResources().getColor(android.R.color.holo_green_light);
                    break;
                case "3":
                    color = getResources().getColor(R.color.colorPrimary);
                    break;
                case "4":
                    color = getResources().getColor(R.color.colorPrimary);
                    break;
                case "5":
                    color = getResources().getColor(R.color.colorPrimary);
                    break;
                case "6":
                    color = getResources().getColor(R.color.colorPrimary);
                    break;
                case "7":
                    color = getResources().getColor(R.color.colorPrimary);
                    break;
                case "8":
                    color = getResources().getColor(R.color.colorPrimary);
                    break;
                case "9":
                    color = getResources().getColor(R.color.colorPrimary);
                    break;
                default:
                    color = getResources().getColor(R.color.colorPrimary);
                    break;

            }
            return color;

        }
    }
}
