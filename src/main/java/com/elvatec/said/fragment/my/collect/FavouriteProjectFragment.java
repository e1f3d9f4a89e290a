/*
 * Lists the signed-in user's favourite projects as images inside a pull-to-refresh frame. An
 * automatic refresh starts 800 ms after the view is built; each refresh empties the list with
 * clearData, then loadData sends the stored uaid under service code 1.28.1. Its callback ends the
 * refresh and appends parsed rows through setResult. The adapter's row list is the state that
 * clearData, setResult and row clicks share, and a tap opens one of two detail screens chosen by
 * the row's ctype.
 */
package com.elvatec.said.fragment.my.collect;

import android.content.Intent;
import android.net.Uri;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.adapter.SpacesItemDecoration;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.FavouriteProjectModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.IntentUtil;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.LocalDisplay;
import com.elvatec.said.util.Preference;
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

public class FavouriteProjectFragment extends Fragment {

    /**
     * Created in setupRecyclerView and null until then; its row list is what setResult appends to
     * and clearData empties.
     */
    private FavouriteAdapter adapter;

    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout, also used by FavouriteStoreFragment, must hold views with the ptrFrameLayout
        // and recyclerView ids or binding fails.
        View root = inflater.inflate(R.layout.item_order_fragment, container, false);
        ButterKnife.bind(this, root);
        setupRecyclerView();
        setupPulltoRefresh();
        return root;
    }


    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Lets the RecyclerView size itself from its rows when its height is wrap_content.
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new FavouriteAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //RecyclerView的分割线
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
    }


    /**
     * Called only from onRefreshBegin, right after clearData, so the list is empty while the
     * request is out. Every path ends the refresh header except a callback that comes back after
     * the view is gone.
     */
    private void loadData() {
        //判断登陆
        if (Preference.isLogin() == false) {
            //没登陆
            ToastUtil.showMidShort(getActivity(), "请登陆!");
            // No request is sent on this path, so the header must be closed here or it would keep
            // spinning.
            mPtrFrameLayout.refreshComplete();
        } else {
            //已经登陆，访问数据
            RequestBodyParams requestBodyParams = new RequestBodyParams();
            RequestParams requestParams = new RequestParams();
            requestParams.addParameters("uaid", Preference.getUaid());
            // The envelope names the service by code; FavouriteStoreFragment sends the same uaid
            // parameter under 1.28.
            RequestEnvelope body = requestBodyParams.setRequestBody("1.28.1", requestParams);
            // Responses with a status above 300, a null payload or an unparsable payload end the
            // refresh without touching the list.
            APIProvider.getApi().getServices(body, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    // String.valueOf logs a null payload as the text null instead of throwing.
                    Log.i("1.28.1 =", String.valueOf(simpleResponse.getResponseReturn()));
                    // The response can arrive after the fragment is detached or its views are
                    // unbound.
                    if (!isAdded() || mPtrFrameLayout == null) {
                        return;
                    }
                    mPtrFrameLayout.refreshComplete();
                    // A status of 300 still passes here; 301 and above stop.
                    if (response.getStatus() > 300) {
                        return;
                    }
                    if (simpleResponse.getResponseReturn() == null) {
                        return;
                    }

                    FavouriteProjectModel favouriteProjectModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), FavouriteProjectModel.class);
                    if (favouriteProjectModel != null) {
                        setResult(favouriteProjectModel);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (isAdded() && mPtrFrameLayout != null) {
                        ToastUtil.showMidLong(getActivity(), "请检查网络连接");
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            });
        }
    }

    /**
     * Appends after the current rows. For example, with 3 rows and 5 new items this notifies an
     * insert at 3 of 5 items. After clearData the start is 0. The refresh header is ended before
     * this, whatever the response holds.
     */
    public void setResult(FavouriteProjectModel result) {
        // A null or empty data list leaves both the rows and the adapter untouched.
        if (result.getData() != null) {
            if (result.getData().size() > 0) {
                int start = adapter.getItemCount();
                adapter.getValues().addAll(result.getData());
                adapter.notifyItemRangeInserted(start, result.getData().size());
            }
        }
    }

    /**
     * Runs at the start of each refresh. The size is read before clear so the removal notice
     * covers every old row: with 4 rows it removes 4 from position 0, and with none it removes 0.
     */
    private void clearData() {
        if (adapter != null) {
            final int size = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Called from onCreateView after setupRecyclerView, since the pull check reads mRecyclerView
     * and the refresh clears the adapter.
     */
    private void setupPulltoRefresh() {
        final MaterialHeader header = new MaterialHeader(getActivity());
        final int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);

        // A refresh stays visible for at least 1000 ms even if the response arrives sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first refresh starts 800 ms after the view is set up. The fragment or its view
                // may be gone by then.
                if (isAdded() && mPtrFrameLayout != null) {
                    // autoRefresh opens the header as a pull would and calls onRefreshBegin, which
                    // clears and loads the list.
                    mPtrFrameLayout.autoRefresh(false);
                }
            }
        }, 800);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is at its top; mRecyclerView is checked instead
                // of the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing before loading makes the response's rows replace the old ones instead
                // of following them.
                clearData();
                loadData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls both bound fields, which the late network callbacks and the delayed refresh check
        // for.
        ButterKnife.unbind(this);
    }

    /**
     * Keeps rows in a plain list that the fragment reaches through getValues and changes directly,
     * sending the change notices itself.
     */
    private class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.ViewHolder> {

        private List<FavouriteProjectModel.DataEntity> mList = new ArrayList<FavouriteProjectModel.DataEntity>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favourite_project_activity, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Each row shows only an image, loaded from an address built from
            // BuildConfig.SERVER_HOST, an upload path and the row's photopath1.
            holder.sdv_avatar.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + mList.get(position).getPhotopath1()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A ctype of exactly 1 opens the show-works details with the showid as csid;
                    // any other value, null included, opens the designer-works details with the
                    // same showid as dsid.
                    if ("1".equals(mList.get(position).getCtype())) {
                        Intent intentShowWorksDetails = IntentUtil.createIntentShowWorksDetails(v.getContext());
                        intentShowWorksDetails.putExtra("csid", mList.get(position).getShowid());
                        v.getContext().startActivity(intentShowWorksDetails);
                    } else {
                        Intent intentDesignerWorksDetails = IntentUtil.createIntentDesignerWorksDetails(v.getContext());
                        intentDesignerWorksDetails.putExtra("dsid", mList.get(position).getShowid());
                        v.getContext().startActivity(intentDesignerWorksDetails);
                    }


                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {

            public final SimpleDraweeView sdv_avatar;

            public ViewHolder(View itemView) {
                super(itemView);
                sdv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            }
        }

        /**
         * Returns the live list, not a copy, so every change through it needs a matching notify
         * call.
         */
        public List<FavouriteProjectModel.DataEntity> getValues() {
            return mList;
        }
    }

}
