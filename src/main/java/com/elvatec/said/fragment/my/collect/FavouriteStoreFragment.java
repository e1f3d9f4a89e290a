/*
 * Lists the signed-in user's favourite stores by name inside a pull-to-refresh frame, following
 * the same flow as FavouriteProjectFragment but with service code 1.28. An automatic refresh
 * starts 800 ms after the view is built; each refresh empties the list with clearData, then
 * loadData sends the stored uaid and its callback ends the refresh and appends parsed rows through
 * setResult. Tapping a row opens StoreDeatilsActivity for that store.
 */
package com.elvatec.said.fragment.my.collect;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.R;
import com.elvatec.said.activity.store.StoreDeatilsActivity;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.StoreListModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.LocalDisplay;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FavouriteStoreFragment extends Fragment {

    /**
     * Set by ButterKnife.bind in onCreateView and nulled by unbind in onDestroyView; callbacks
     * test it to tell the view is gone.
     */
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Null until setupRecyclerView runs, which is why clearData checks it; its list is shared by
     * setResult, clearData and row clicks.
     */
    private StoreAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must contain views with the ptrFrameLayout and recyclerView ids, or binding fails.
        View root = inflater.inflate(R.layout.item_order_fragment, container, false);
        ButterKnife.bind(this, root);
        setupRecyclerView();
        setupPulltoRefresh();
        return root;
    }

    /**
     * Unlike the project list, this sets no divider and leaves auto-measure alone.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new StoreAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * Runs only from onRefreshBegin after clearData. Each path ends the refresh header except a
     * callback that returns after the view is gone.
     */
    private void loadData() {
        //判断登陆
        if (Preference.isLogin() == false) {
            //没登陆
            ToastUtil.showMidShort(getActivity(), "请登陆!");
            // No request goes out here, so the header is closed at once or it would keep spinning.
            mPtrFrameLayout.refreshComplete();
        } else {
            //已经登陆，访问数据
            RequestBodyParams requestBodyParams = new RequestBodyParams();
            RequestParams requestParams = new RequestParams();
            requestParams.addParameters("uaid", Preference.getUaid());
            // The service is named by its code; the stored uaid is the only parameter.
            RequestEnvelope body = requestBodyParams.setRequestBody("1.28", requestParams);
            // Responses with a status above 300, a null payload or an unparsable payload end the
            // refresh without touching the list.
            APIProvider.getApi().getServices(body, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    Log.i("1.28 =", String.valueOf(simpleResponse.getResponseReturn()));
                    // The response can arrive after the fragment is detached or its views are
                    // unbound.
                    if (!isAdded() || mPtrFrameLayout == null) {
                        return;
                    }
                    mPtrFrameLayout.refreshComplete();
                    // A status of 300 passes; 301 or higher stops here with the list left empty.
                    if (response.getStatus() > 300) {
                        return;
                    }
                    if (simpleResponse.getResponseReturn() == null) {
                        return;
                    }

                    StoreListModel storeListModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), StoreListModel.class);
                    if (storeListModel != null) {
                        setResult(storeListModel);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Once detached, getActivity returns null and the header is unbound, so
                    // nothing is shown or ended.
                    if (isAdded() && mPtrFrameLayout != null) {
                        ToastUtil.showMidLong(getActivity(), "请检查网络连接");
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            });
        }
    }

    /**
     * New rows go after the current ones, starting at 0 after clearData. The refresh header is
     * ended before this, whatever the response holds.
     */
    public void setResult(StoreListModel result) {
        // The null check runs before size(), so a missing data list never reaches it. With 2 rows
        // and 3 new items, the insert is notified at 2 for 3.
        if (result.getData() != null && result.getData().size() > 0) {
            int start = adapter.getItemCount();
            adapter.getValues().addAll(result.getData());
            adapter.notifyItemRangeInserted(start, result.getData().size());
        }
    }

    /**
     * The size is read before clear so the removal notice covers every old row; 4 rows give a
     * removal of 4 from 0, and an empty list gives 0.
     */
    private void clearData() {
        if (adapter != null) {
            final int size = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
    }

    private void setupPulltoRefresh() {
        final MaterialHeader header = new MaterialHeader(getActivity());
        final int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);

        // A refresh shows for at least 1000 ms even when the response comes back sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first refresh starts 800 ms after setup. The fragment may be detached, or its
                // view gone, by then.
                if (isAdded() && mPtrFrameLayout != null) {
                    // Opens the header as a pull would and calls onRefreshBegin, which clears and
                    // loads the list.
                    mPtrFrameLayout.autoRefresh(false);
                }
            }
        }, 800);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull begins only when the list is scrolled to its top; mRecyclerView is
                // checked in place of the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing first makes the response's rows replace the old ones rather than follow
                // them.
                clearData();
                loadData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls both bound fields, which the late callbacks and the delayed refresh check for.
        ButterKnife.unbind(this);
    }

    /**
     * Rows live in a plain list the fragment changes through getValues, sending change notices
     * itself.
     */
    private class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {

        private List<StoreListModel.DataEntity> mList = new ArrayList<StoreListModel.DataEntity>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favourite_store_activity, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_store_name.setText(mList.get(position).getShopname());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), StoreDeatilsActivity.class);
                    // String.valueOf passes shopid and shopcode as strings whatever the model's
                    // field types are.
                    intent.putExtra("shopid", String.valueOf(mList.get(position).getShopid()));
                    intent.putExtra("shopcode", String.valueOf(mList.get(position).getShopcode()));

                    getActivity().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            public final TextView tv_store_name;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            }
        }


        /**
         * Returns the live list, not a copy, so each change made through it needs a matching
         * notify call.
         */
        public List<StoreListModel.DataEntity> getValues() {
            return mList;
        }
    }
}
