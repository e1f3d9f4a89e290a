/*
 * Shows a paged list of stores fetched from the server, with pull-to-refresh, endless scrolling
 * and two order tabs. A refresh resets mPage to 0, empties the adapter and calls loadData. A
 * refresh comes from a pull, a tab change, a city selection, or the automatic one posted at setup.
 * Reaching the bottom raises mPage and loads the next page. A location event stores coordinates
 * and reloads page 0 directly. loadData keeps its callback in mPending so only the latest answer
 * is applied, and setResult appends it. onDestroyView nulls the bound views, so delayed and
 * network code checks them first.
 */
package com.elvatec.said.fragment.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.MainActivity;
import com.elvatec.said.R;
import com.elvatec.said.activity.store.StoreDeatilsActivity;
import com.elvatec.said.city.CityDBHelper;
import com.elvatec.said.city.District;
import com.elvatec.said.config.Constant;
import com.elvatec.said.fragment.base.BaseFragment;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.StoreListModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.state.event.LocationChangedEvent;
import com.elvatec.said.state.event.SelectCityStoreEvent;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.LocalDisplay;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.SystemServiceUtil;
import com.elvatec.said.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StoreFragment extends BaseFragment {
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    @Bind(R.id.tv_location)
    TextView tv_location;
    private SearchView mSearchView;
    private String mCurrentCity;
    private String mCurrentCityId;
    /**
     * Zero-based page sent as _curpage. It is reset to 0 by a refresh or a location event, raised
     * by a scroll to the bottom, and lowered again when that page fails or comes back empty.
     */
    private int mPage = 0;
    private StoreAdapter adapter;
    private boolean currentCityNoDistricts;
    private boolean hasCity;
    @Bind(R.id.tab_store_radiogroup)
    RadioGroup tab_store;
    /**
     * True after rb_location is checked, which sends ordertype 1. False after rb_sale, which sends
     * ordertype 2. It starts false.
     */
    private boolean currentType;
    /**
     * Last location received. It stays null until the first event, and until then requests carry
     * no coordinates.
     */
    private LocationChangedEvent event;
    /**
     * The list request still out: only its answer is taken, and no page is asked meanwhile. A
     * refresh or a new location replaces it, so an answer asked for before them is dropped.
     */
    private Callback<SimpleResponse> mPending;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        // Binding here fills the fields that the setup steps in onViewCreated rely on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolBar();
        setupPulltoRefresh();
        setupRecyclerView();
        setupTab();
    }

    private void setupTab() {
        ((RadioButton) tab_store.getChildAt(0)).setChecked(true);
        tab_store.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_location:
                        currentType = true;
                        ((MainActivity) getActivity()).startLocation();
                        break;
                    case R.id.rb_sale:
                        currentType = false;
                        break;
                    default:
                        break;
                }
                // Every checked change, including an unknown id, empties the list and starts a
                // refresh; onRefreshBegin then reloads page 0 with the new type.
                clearData();
                mPtrFrameLayout.autoRefresh();
            }
        });
    }

    private void clearData() {
        // adapter stays null until setupRecyclerView runs. The size is read before clearing so the
        // removed range is correct: 12 items notify removal of positions 0 to 11.
        if (adapter != null) {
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

        // Once started, the refresh header stays for at least 1000 ms even if the answer comes
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // Posted with an 800 ms delay, so it runs after setupRecyclerView has created the adapter.
        // The null check covers a view unbound in the meantime.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) mPtrFrameLayout.autoRefresh(false);
            }
        }, 800);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The RecyclerView is tested instead of the content view, so a pull can start only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPage = 0;
                clearData();
                loadData(currentType);
            }
        });

    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new StoreAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(getOnScrollListener(layoutManager));

    }

    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is requested when the last fully visible row is the last item,
                // unless a refresh or another page request is already running. An emptied list,
                // whose first page is still to come, has no bottom.
                boolean isAtBottom = mRecyclerView.getAdapter().getItemCount() > 0 && layoutManager.findLastCompletelyVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1;
                if (!mPtrFrameLayout.isRefreshing() && mPending == null && isAtBottom) {
                    // reached the end of the list: load the next page
                    mPage++;
                    loadData(getCurrentType());
                }
            }
        };
    }

    private void loadData(boolean type) {

        // Without a network connection a toast is shown, no request is made, the refresh ends
        // and the page is asked for again on the next scroll.
        if (!SystemServiceUtil.checkNetworkStatus(getContext())) {
            ToastUtil.showMidLong(getActivity(), "请检查网络连接");
            if (mPage > 0) mPage--;
            mPtrFrameLayout.refreshComplete();
            return;
        }
        final RequestBodyParams bodyParams = new RequestBodyParams();
        final RequestParams params = new RequestParams();
        // The user id is sent only when logged in.
        if (Preference.isLogin()) {
            params.addParameters("uaid", Preference.getUaid());
        }
        params.addParameters("cityid", Constant.paramCityId);
        // Coordinates are sent only when an event exists and both its latitude and longitude are
        // non-null.
        if (event != null) {
            if (event.latitude != null && event.longitude != null) {
                params.addParameters("bvalue", event.latitude);
                params.addParameters("lvalue", event.longitude);
            }
        }
        if (type) {
            params.addParameters("ordertype", "1");
        } else {
            params.addParameters("ordertype", "2");
        }
        params.addParameters("_curpage", String.valueOf(mPage));
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.6", params);
        // mPending is assigned inside the argument, before the call runs, so this callback
        // replaces any earlier one at once and that earlier answer is ignored.
        APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // An answer to a request made before the last one (a page asked for before the
                // last location or refresh), or after the view is gone, is dropped. Any other
                // answer ends the refresh. Only a status of 300 or below with a non-null body is
                // parsed. Anything else, or a parse that returns null, leaves the list unchanged.
                if (this != mPending) return;
                mPending = null;
                // mPending is cleared first so scrolling can ask again. The view may already be
                // unbound here.
                if (mPtrFrameLayout == null) return;
                mPtrFrameLayout.refreshComplete();
                // For example, a status of 200 is parsed, while 404 only ends the refresh.
                if (response.getStatus() <= 300 && simpleResponse.getResponseReturn() != null) {
                    StoreListModel storeListModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), StoreListModel.class);
                    if (storeListModel != null) {
                        setResult(storeListModel);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The refresh ends, and the failed page is asked for again on the next scroll.
                if (this != mPending) return;
                mPending = null;
                // For example, a failure for page 3 sets mPage back to 2, and the next scroll at
                // the bottom asks for page 3 again.
                if (mPage > 0) mPage--;
                if (mPtrFrameLayout != null) mPtrFrameLayout.refreshComplete();
            }
        });

    }


    private void setupToolBar() {

    }


    @NonNull
    private List<District> getDistricts() {
        ArrayList<District> dicareas;
        // An empty id returns an empty list without opening the database. An id whose database
        // lookup is empty sets currentCityNoDistricts; this method never sets it back to false.
        if (!TextUtils.isEmpty(mCurrentCityId)) {
            dicareas = new CityDBHelper(getContext()).getDistricts(mCurrentCityId);
            if (dicareas.size() == 0) {
                currentCityNoDistricts = true;
            }
        } else {
            dicareas = new ArrayList<>();
        }
        return dicareas;
    }

      /**
       * Returns the same field that loadData receives on refresh.
       */
      public boolean getCurrentType() {
        return currentType;
    }

    public void setResult(StoreListModel result) {
        if (result.getData() != null && result.getData().size() > 0) {
                // New stores are appended after the existing rows: with 10 rows and 5 new stores,
                // positions 10 to 14 are reported inserted.
                int start = adapter.getItemCount();
                adapter.getValues().addAll(result.getData());
                adapter.notifyItemRangeInserted(start, result.getData().size());
        } else if (mPage > 0) {
                // A later page with no stores is asked for again on the next scroll.
                mPage--;
        }

    }
    @Subscribe
    public void onLocationChanged(LocationChangedEvent event) {
        Logger.d("onLocationChanged " + event.adCode);
        // Kept so that later page requests also carry these coordinates.
        this.event = event;
        tv_location.setText(event.address);
        clearData();
        mPage = 0;
        // Calls loadData directly instead of starting the pull-to-refresh, so page 0 is requested
        // at once and any pending answer is dropped.
        loadData(currentType);

    }

    /**
     * Bus subscriber. A city chosen on the Home tab (Constant.paramCityId) reloads the list.
     */
    @Subscribe
    public void onSelectCity(SelectCityStoreEvent event) {
        clearData();
        // autoRefresh reaches onRefreshBegin, which resets mPage and reloads with the city in
        // Constant.paramCityId.
        mPtrFrameLayout.autoRefresh();
    }

    private class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {
        /**
         * Rows shown by the list. The fragment changes this list through getValues and must send
         * the matching notify call itself.
         */
        private List<StoreListModel.DataEntity> mList = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sotre_fragment, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The logo URI joins the server host from the build configuration, a fixed port and
            // path, and the store's photo path.
            Uri logoUri = Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + mList.get(position).getPhotopath1());
            holder.sdv_store.setImageURI(logoUri);
            holder.tv_hair_styList_count.setText(String.format(getString(R.string.hair_stylist_count), mList.get(position).getDesinum()));
            holder.tv_store_name.setText(mList.get(position).getShopname());

            String address = mList.get(position).getAddress();
            // Addresses longer than 7 characters are cut to their first 7 and followed by dots;
            // shorter ones are shown whole.
            holder.tv_street_name.setText(address.length() > 7 ? address.substring(0, 7) + "........." : address);

            // The rate is divided by 20 for the stars; for example, 80 gives 4.0.
            holder.rating_start.setRating(mList.get(position).getRate()/20.0f);
            // Above 1000 the distance is shown in whole kilometres, rounded down: 2500 shows 2km.
            // Otherwise it is shown in metres: 800 shows 800m.
            holder.tv_distance.setText(mList.get(position).getDistance() > 1000 ? (int) (mList.get(position).getDistance() / 1000) + "km" : mList.get(position).getDistance() + "m");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), StoreDeatilsActivity.class);
                    // Both ids are passed as strings to the detail screen.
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

        public List<StoreListModel.DataEntity> getValues() {

            return mList;
        }


        /**
         * Each field is looked up by an id whose name differs from the field's. For example, the
         * distance text is the view with id btn_make_an_appointment.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public final SimpleDraweeView sdv_store;
            public final TextView tv_store_name;
            public final TextView tv_street_name;
            public final TextView tv_hair_styList_count;
            public final TextView tv_districts;
            public final TextView tv_distance;
            public final RatingBar  rating_start;
            public ViewHolder(View view) {
                super(view);
                sdv_store = (SimpleDraweeView) view.findViewById(R.id.sdv_store);
                tv_store_name = (TextView) view.findViewById(R.id.tv_designer_name);
                tv_street_name = (TextView) view.findViewById(R.id.tv_professional_title);
                tv_hair_styList_count = (TextView) view.findViewById(R.id.tv_store_location);
                tv_districts = (TextView) view.findViewById(R.id.tv_price);
                tv_distance = (TextView) view.findViewById(R.id.btn_make_an_appointment);
                rating_start = (RatingBar) view.findViewById(R.id.rab_rating);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null, which is why the posted refresh and the network callbacks
        // check mPtrFrameLayout.
        ButterKnife.unbind(this);
    }
}
