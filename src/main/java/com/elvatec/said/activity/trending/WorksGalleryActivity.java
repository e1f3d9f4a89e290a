/*
 * Shows a two-column grid of gallery works that is loaded page by page from the server and
 * narrowed by three drop-down filters. onCreate first asks for a dictionary; only when that answer
 * parses with retcode "00" does initViews build the three filter lists, the pull-to-refresh frame
 * and the grid, and hand them to the DropDownMenu. The frame refreshes itself shortly after setup.
 * Each refresh resets mPage to 0, clears the adapter and calls loadData, which sends the page
 * number and whatever filters are set. Scrolling near the end asks for the next page, and mPending
 * holds the one list request in flight so that older answers are dropped and paging waits for it.
 */
package com.elvatec.said.activity.trending;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.adapter.ListDropDownAdapter;
import com.elvatec.said.adapter.SpacesItemDecoration;
import com.elvatec.said.config.Constant;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.LookDictionaryModel;
import com.elvatec.said.model.datamodel.WorksGalleryModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.IntentUtil;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.LocalDisplay;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.SystemServiceUtil;
import com.elvatec.said.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.yyydjk.library.DropDownMenu;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 作品画廊
 */
public class WorksGalleryActivity extends BaseActivity {

    /**
     * Bound in onCreate; it carries the filter tabs, their popup lists and, as content, the
     * refresh frame that holds the grid.
     */
    @Bind(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;

    /**
     * The first time the scroll listener sees the bottom it only clears this flag, so loading
     * starts with the second bottom hit.
     */
    private boolean mIsFirstTimeTouchBottom = true;
    /**
     * Stays null until initViews runs after the dictionary answer, which is why the filter
     * listeners and setResult check it.
     */
    private PtrFrameLayout mPtrFrameLayout;
    private WorksGalleryAdapter adapter;
    private RecyclerView recyclerView;

    // 预加载的个数
    private static final int PRELOAD_SIZE = 6;
    /**
     * Zero-based page sent as _curpage; it is raised before a page request and stepped back when
     * that page fails, comes back empty or can't be sent, so the next scroll asks for the same
     * page.
     */
    private int mPage = 0;
    /** The list request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;
    /**
     * Tab titles in the same order as popupViews (hair length, face, temperament); a click on row
     * 0 of a list puts its title back.
     */
    private String[] headers = {"发长", "脸型", "气质"};
    /**
     * Filled by initViews; setDropDownMenu pairs these views with headers by index.
     */
    private List<View> popupViews = new ArrayList<>();

    private ListDropDownAdapter hairLengthAdapter;
    private ListDropDownAdapter faceAdapter;
    private ListDropDownAdapter temperamentAdapter;

    /**
     * Each filter code is null until picked and "" after row 0 is picked; loadData leaves out
     * both.
     */
    private String hairLength;
    private String face;
    private String temperament;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bind must come before dropDownMenuData, because the dictionary callback reads
        // mDropDownMenu.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.works_gallery_dropmenu);
        ButterKnife.bind(this);
        dropDownMenuData();
        setupToolbar();

    }

    private void setupToolbar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setTitle("作品画廊");
        }
    }

    @Override
    public void onBackPressed() {
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * 下拉筛选数据接口
     */
    private void dropDownMenuData() {
        // Without a network only a toast is shown; nothing else calls this method, so the filters
        // and grid are not built on this screen.
        if (!SystemServiceUtil.checkNetworkStatus(WorksGalleryActivity.this)) {
            ToastUtil.showMidLong(WorksGalleryActivity.this, "请检查网络连接");
        } else {

            RequestBodyParams bodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            // Dictionary request with no parameters, sent under its request code.
            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.16", params);
            APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    // An answer after the screen is gone builds nothing.
                    if (mDropDownMenu == null) return;
                    int status = response.getStatus();//獲取返回值
                    // A status up to 300 and a non-empty body are required; any other answer, a
                    // failed parse or a retcode other than "00" leaves the screen unbuilt, with no
                    // toast.
                    if (status <= 300 && !TextUtils.isEmpty(simpleResponse.getResponseReturn())) {
                        Log.i("1.16=", simpleResponse.getResponseReturn());
                        LookDictionaryModel dictionaryModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), LookDictionaryModel.class);
                        if (dictionaryModel != null && "00".equals(dictionaryModel.getRetcode())) {
                            initViews(dictionaryModel);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed dictionary call only shows the network toast; the screen stays
                    // without filters or grid.
                    ToastUtil.showMidLong(WorksGalleryActivity.this, "请检查网络连接");
                }
            });
        }
    }

    /**
     * 下拉筛选实现
     *
     * @param dictionaryModel 数据字典
     */
    private void initViews(LookDictionaryModel dictionaryModel) {
        // Dictionary entries are sorted by ctype "1", "2" and "3" into the three lists; any other
        // ctype is dropped. The click handlers treat row 0 of each list as the reset row.
        final List<LookDictionaryModel.DataEntity> hairLengthList = new ArrayList<>();
        final List<LookDictionaryModel.DataEntity> faceList = new ArrayList<>();
        final List<LookDictionaryModel.DataEntity> temperamentList = new ArrayList<>();

        if (dictionaryModel != null && dictionaryModel.data != null) {
            int size = dictionaryModel.data.size();
            for (int i = 0; i < size; i++) {
                if ("1".equals(dictionaryModel.data.get(i).ctype)) {
                    hairLengthList.add(dictionaryModel.data.get(i));
                } else if ("2".equals(dictionaryModel.data.get(i).ctype)) {
                    faceList.add(dictionaryModel.data.get(i));
                } else if ("3".equals(dictionaryModel.data.get(i).ctype)) {
                    temperamentList.add(dictionaryModel.data.get(i));
                }
            }
        }
        // Each list gets its own adapter, so setCheckItem marks the chosen row separately in each
        // filter.
        final ListView hairView = new ListView(this);
        hairView.setDividerHeight(0);
        hairLengthAdapter = new ListDropDownAdapter(this, hairLengthList);
        hairView.setAdapter(hairLengthAdapter);

        final ListView faceView = new ListView(this);
        faceView.setDividerHeight(0);
        faceAdapter = new ListDropDownAdapter(this, faceList);
        faceView.setAdapter(faceAdapter);

        final ListView temperamentView = new ListView(this);
        temperamentView.setDividerHeight(0);
        temperamentAdapter = new ListDropDownAdapter(this, temperamentList);
        temperamentView.setAdapter(temperamentAdapter);
        //init popupViews
        popupViews.add(hairView);
        popupViews.add(faceView);
        popupViews.add(temperamentView);

        hairView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hairLengthAdapter.setCheckItem(position);
                // Row 0 clears this filter to "" and puts the default tab title back. Other rows
                // store that entry's code and show its name.
                hairLength = position == 0 ? "" : hairLengthList.get(position).dpcode;
                mDropDownMenu.setTabText(position == 0 ? headers[0] : hairLengthList.get(position).name);
                mDropDownMenu.closeMenu();
                // autoRefresh starts onRefreshBegin, which reloads page 0 with the new filter
                // value.
                if (mPtrFrameLayout != null) {
                    mPtrFrameLayout.autoRefresh();
                }
            }
        });
        // Same as the hair-length handler, using headers[1] and the face code.
        faceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                faceAdapter.setCheckItem(position);
                face = position == 0 ? "" : faceList.get(position).dpcode;
                mDropDownMenu.setTabText(position == 0 ? headers[1] : faceList.get(position).name);
                mDropDownMenu.closeMenu();
                if (mPtrFrameLayout != null) {
                    mPtrFrameLayout.autoRefresh();
                }
            }
        });
        // Same as the hair-length handler, using headers[2] and the temperament code.
        temperamentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                temperamentAdapter.setCheckItem(position);
                temperament = position == 0 ? "" : temperamentList.get(position).dpcode;
                mDropDownMenu.setTabText(position == 0 ? headers[2] : temperamentList.get(position).name);
                mDropDownMenu.closeMenu();
                if (mPtrFrameLayout != null) {
                    mPtrFrameLayout.autoRefresh();
                }
            }
        });

        // The frame comes from a layout, and its content view is cast to RecyclerView, so the
        // layout's content must be a RecyclerView or the cast throws.
        mPtrFrameLayout = (PtrFrameLayout) getLayoutInflater().inflate(
                R.layout.item_order_fragment, null);


        recyclerView = (RecyclerView) mPtrFrameLayout.getContentView();
        // setupPulltoRefresh posts the first refresh 100 ms later, by which time setupRecyclerView
        // has set the adapter that clearData and setResult use.
        setupPulltoRefresh();
        setupRecyclerView();

        //init dropdownview
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, mPtrFrameLayout);

    }


    private void setupRecyclerView() {
        // Two vertical columns; getOnBottomListener reads the last fully visible position of each
        // column from this manager.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WorksGalleryAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(
                LocalDisplay.dp2px(10)));
        // This listener drives paging; refreshes come only from the frame.
        recyclerView.addOnScrollListener(getOnBottomListener(layoutManager));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    private void setupPulltoRefresh() {
        MaterialHeader header = new MaterialHeader(this);
        // The header's spinner colors come from the google_colors resource array.
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0,
                LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);
        // The spinner stays at least 1000 ms, even when a page answers sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // This delayed call makes the first load, by way of onRefreshBegin.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(false);
            }
        }, 100);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The library helper decides with recyclerView as the content, so a pull refreshes
                // only when the grid can be pulled down at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // mPage must be 0 before loadData reads it. loadData also replaces mPending, so
                // any page still in flight is then ignored.
                mPage = 0;
                clearData();
                loadData();
            }
        });
    }

    public void clearData() {
        if (adapter != null) {
            // The count is taken before the clear so notifyItemRangeRemoved gets the number
            // removed; for an empty list it is a range of 0.
            int size = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * 滚动底部
     */
    RecyclerView.OnScrollListener getOnBottomListener(final StaggeredGridLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // An empty adapter never counts as bottom. Index [1] is the second column: with 12
                // items, position 6 or more counts as bottom.
                boolean isBottom = adapter.getItemCount() > 0 &&
                        layoutManager.findLastCompletelyVisibleItemPositions(new int[2])[1] >=
                                adapter.getItemCount() - PRELOAD_SIZE;
                // No paging while a refresh or another page is running, because onRefreshBegin has
                // just reset mPage to 0 and cleared the list.
                if (mPending == null && !mPtrFrameLayout.isRefreshing() && isBottom) {
                    // On the first bottom hit only the flag is cleared, so page 1 waits for a
                    // later scroll.
                    if (!mIsFirstTimeTouchBottom) {
                        mPage = mPage + 1;
                        loadData();
                    } else {
                        mIsFirstTimeTouchBottom = false;
                    }
                }
            }
        };
    }

    private void loadData() {

        // With no network the raised page is stepped back, and refreshComplete stops the spinner
        // so a refresh doesn't hang.
        if (!SystemServiceUtil.checkNetworkStatus(WorksGalleryActivity.this)) {
            ToastUtil.showMidLong(WorksGalleryActivity.this, "请检查网络连接");
            if (mPage > 0) mPage--;
            mPtrFrameLayout.refreshComplete();
        } else {

            RequestBodyParams bodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            // Every list request carries uaid, city id and page; the filters follow only when set.
            params.addParameters("uaid", Preference.getUaid());
            params.addParameters("cityid", Constant.paramCityId);
            params.addParameters("_curpage", String.valueOf(mPage));
            // Each filter that is set is sent. One never picked, or set back to its first row
            // ("all"), is left out.
            if (!TextUtils.isEmpty(hairLength)) {
                params.addParameters("profile1", hairLength);
            }
            if (!TextUtils.isEmpty(face)) {
                params.addParameters("profile2", face);
            }
            if (!TextUtils.isEmpty(temperament)) {
                params.addParameters("profile3", temperament);
            }
            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.29", params);

            // mPending is set in the argument, before the request goes out, so callbacks can
            // compare against it and onScrolled holds off paging until it clears.
            APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    // A refresh started while this request was out has replaced mPending, so this
                    // answer is dropped instead of adding old rows to the cleared list.
                    if (this != mPending) return;
                    mPending = null;
                    int status = response.getStatus();//獲取返回值
                    if (status <= 300 && !TextUtils.isEmpty(simpleResponse.getResponseReturn())) {

                        WorksGalleryModel worksGalleryModel =
                                JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), WorksGalleryModel.class);
                        if (worksGalleryModel != null) {
                            setResult(worksGalleryModel);
                            return;
                        }
                    }
                    // A status above 300, an empty body or a failed parse is handled like a
                    // failure, but with no toast.
                    if (mPage > 0) mPage--;
                    mPtrFrameLayout.refreshComplete();
                }

                @Override
                public void failure(RetrofitError error) {
                    // Same stale check as in success: only the request now in mPending may reset
                    // state.
                    if (this != mPending) return;
                    mPending = null;
                    ToastUtil.showMidLong(WorksGalleryActivity.this, "请检查网络连接");
                    if (mPage > 0) mPage--;
                    mPtrFrameLayout.refreshComplete();
                }

            });

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's home arrow set up in setupToolbar closes the screen.
            case android.R.id.home:

                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rows are added to the end, and the inserted range starts at the old count: with 20 items and
     * a 10-row page, the count becomes 30 and rows 20 to 29 are announced. An empty page 0 leaves
     * the grid empty, and both paths end the refresh.
     */
    private void setResult(WorksGalleryModel worksGalleryModel) {
        if (worksGalleryModel.getData() != null && worksGalleryModel.getData().size() > 0) {
            adapter.getValues().addAll(worksGalleryModel.getData());
            adapter.notifyItemRangeInserted(adapter.getItemCount() - worksGalleryModel.getData().size(),
                    worksGalleryModel.getData().size());
        } else if (mPage > 0) {
            // An empty page is asked again on the next scroll.
            mPage--;
        }

        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    /**
     * Holds the rows in mList; the activity changes that list through getValues and sends the
     * change notices itself.
     */
    private class WorksGalleryAdapter extends RecyclerView.Adapter<WorksGalleryAdapter.ViewHolder> {

        private List<WorksGalleryModel.DataEntity> mList = new ArrayList<>();


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_works_gallery_activity, parent, false);
            return new WorksGalleryAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The image URL is built from BuildConfig.SERVER_HOST and the row's first photo path.
            holder.sdv_avatar.setImageURI(Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + mList.get(position).getPhotopath1()));
            holder.tv_name.setText(mList.get(position).getNickname());
            holder.tv_like.setText(mList.get(position).getNicenum());
            holder.tv_comments.setText(mList.get(position).getMsgnum());

            // A tap opens the work details screen, passing the row's dsid as the "dsid" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = IntentUtil.createIntentDesignerWorksDetails(v.getContext());
                    intent.putExtra("dsid", mList.get(position).getDsid());
                    Logger.d("dddddd" + mList.get(position).getDsid());
                    v.getContext().startActivity(intent);
                }
            });
        }


        @Override
        public int getItemCount() {
            return mList.size();
        }

        public List<WorksGalleryModel.DataEntity> getValues() {
            return mList;
        }


        /**
         * The views are looked up once per holder, so binding does not search the row layout
         * again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public final SimpleDraweeView sdv_designer_avatar;
            public final SimpleDraweeView sdv_avatar;
            public final TextView tv_name;
            public final TextView tv_like;
            public final TextView tv_comments;


            public ViewHolder(View itemView) {
                super(itemView);
                sdv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
                sdv_designer_avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_designer_avatar);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_like = (TextView) itemView.findViewById(R.id.tv_date);
                tv_comments = (TextView) itemView.findViewById(R.id.tv_comments);
            }
        }
    }

}
