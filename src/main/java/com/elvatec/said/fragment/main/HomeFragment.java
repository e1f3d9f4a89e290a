/*
 * Shows the home screen: a pull-to-refresh, two-column staggered grid whose position 0 is a
 * full-width header (banner slider, up to two stores and three designers, each fetched when the
 * header binds), followed by designer works loaded one page at a time. A pull resets mPage to 0,
 * clears the list and calls loadData; scrolling near the end advances mPage and calls loadData,
 * and mPending lets only one feed request run at a time. The up button opens a popup of the city's
 * districts read through CityDBHelper, from which CityActivity can be started to pick another
 * city. mCurrentCityId, sent with every request, comes from Preference, from CityActivity's result
 * or from a SelectCityEvent.
 */
package com.elvatec.said.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.MainActivity;
import com.elvatec.said.R;
import com.elvatec.said.adapter.SpacesItemDecoration;
import com.elvatec.said.city.CityActivity;
import com.elvatec.said.city.CityDBHelper;
import com.elvatec.said.city.District;
import com.elvatec.said.config.Constant;
import com.elvatec.said.fragment.base.BaseFragment;
import com.elvatec.said.fragment.homeviewholder.HeaderViewHolder;
import com.elvatec.said.model.FollowModel;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.UserProfileModel;
import com.elvatec.said.model.datamodel.HeaderTopModel;
import com.elvatec.said.model.datamodel.HomeBannerModel;
import com.elvatec.said.model.datamodel.HomeDesignerModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.state.BusProvider;
import com.elvatec.said.state.event.LocationChangedEvent;
import com.elvatec.said.state.event.SelectCityEvent;
import com.elvatec.said.state.event.SelectCityStoreEvent;
import com.elvatec.said.util.IntentUtil;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.LocalDisplay;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.SystemServiceUtil;
import com.elvatec.said.util.ToastUtil;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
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

/**
 * tintManager, used for the popup's vertical offset and for the margins in getLayoutParams, is not
 * declared here and comes from BaseFragment.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Constant
     **/
    public static final int PRE_LOAD_SIZE = 6;

    /**
     * Widget
     **/
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    /**
     * Both bound fields are set by ButterKnife.bind in onCreateView and set back to null by
     * ButterKnife.unbind in onDestroyView, so code that can run later must check them.
     */
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;


    /**
     * Field
     **/
    private HomeAdapter adapter;
    /**
     * Zero-based page index sent as _curpage. A refresh sets it to 0, a scroll-triggered load
     * raises it first, and a failed load, a missing network or an empty later page lowers it again
     * so the same page is asked for once more.
     */
    private int mPage = 0;
    /** The feed request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;
    /**
     * The bar whose title shows the chosen city or district; the popup clicks, onActivityResult
     * and selectCityEvent write to it.
     */
    private ActionBar mActionBar;
    /**
     * Display name of the city: the action bar title, the popup's header text and the "city_name"
     * extra passed to CityActivity.
     */
    private String mCurrentCity;
    /**
     * City id sent as "cityid" in every request and used as the key for the district lookup. While
     * it is empty the popup offers only the change-city entry.
     */
    private String mCurrentCityId;

    /**
     * Holds the adCode of the last LocationChangedEvent; loadData declares a local of the same
     * name that shadows it.
     */
    private String cityId;

    /**
     * The one popup used for the fragment's life: it is created in createPopCity, and each
     * initPopupWindow call replaces its content view.
     */
    private PopupWindow mPopuWindow;
    /**
     * Set by initPopupWindow: true when the popup's first entry is the 全城 entry of a known city,
     * false when it is the change-city placeholder. The district click handler reads it at click
     * time.
     */
    private boolean hasCity;


    /**
     * Set to true by getDistricts when the database holds no districts for the city, and never set
     * back to false, so afterwards initPopupWindow treats an empty list as a known city.
     */
    private boolean currentCityNoDistricts;

    /**
     * Binds the views before returning so they are set when onViewCreated runs. The popup is built
     * here, before setupToolBar copies the stored city id, so a new instance first fills it from
     * whatever city id it already holds.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        createPopCity();
        return view;
    }

    /**
     * Creates the district popup at full width and content height, then fills it through
     * initPopupWindow with the districts of the current city id.
     */
    private void createPopCity() {
        mPopuWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopuWindow.setOutsideTouchable(true);// 设置可允许在外点击消失

        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        mPopuWindow.setFocusable(true);
        mPopuWindow.update();
        // Dismissing puts the host window's alpha back to fully opaque; getActivity is read at
        // dismiss time.
        mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);

            }
        });
        List<District> districtList = getDistricts();
        initPopupWindow(districtList);

    }

    /**
     * Queries CityDBHelper only when a city id is set. With no id a new ArrayList is returned,
     * because initPopupWindow inserts its leading entry into whatever list it receives.
     */
    @NonNull
    private List<District> getDistricts() {
        List<District> districtList;
        if (!TextUtils.isEmpty(mCurrentCityId)) {
            districtList = new CityDBHelper(getContext()).getDistricts(mCurrentCityId);
            // An empty result for a real city raises the flag, so initPopupWindow shows 全城 for
            // that city rather than the placeholder.
            if (districtList.size() == 0) {
                currentCityNoDistricts = true;
            }
        } else {
            districtList = new ArrayList<District>();
        }
        return districtList;
    }

    /**
     * The order matters: setupToolBar copies the stored city into the fields and the title,
     * setupPulltoRefresh schedules the first refresh 100 ms later, and setupRecyclerView creates
     * the adapter. Because that refresh is posted, the adapter exists by the time clearData and
     * loadData run.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolBar();
        setupPulltoRefresh();
        setupRecyclerView();

    }

    /**
     * Installs a MaterialHeader coloured from R.array.google_colors with 15 dp of padding above
     * and below, and wires the pull to a full reload from page 0.
     */
    private void setupPulltoRefresh() {

        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);
        // The refresh indicator is kept for at least 1000 ms, even when the answer comes back
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        // A drag that starts sideways does not start a pull, which keeps swipes on the header's
        // slider from pulling the list.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // First load: an automatic refresh 100 ms after setup. The null check covers a view
        // destroyed within that delay, after unbind has nulled the field.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) mPtrFrameLayout.autoRefresh(false);
            }
        }, 100);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The grid itself, not the content argument, decides: a pull may start only when
                // mRecyclerView cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The page is reset before loadData reads it, so the request carries _curpage 0,
                // and clearData empties the works while keeping the header row.
                mPage = 0;
                clearData();
                loadData();
            }
        });
    }

    /**
     * Two vertical spans, so works stand in two columns; the header covers both because
     * onBindViewHolder marks it full-span. Items are spaced 10 dp apart.
     */
    private void setupRecyclerView() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new HomeAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(LocalDisplay.dp2px(10)));
        // The listener shares this layout manager to read the last fully visible position of each
        // span.
        mRecyclerView.addOnScrollListener(getOnScrollListener(layoutManager));
    }

    /**
     * onScrolled is called on every scroll step, so several calls can qualify in a row; the
     * mPending check makes only the first of them send a request.
     */
    private RecyclerView.OnScrollListener getOnScrollListener(final StaggeredGridLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int[] findLastVisibleItemPositions = layoutManager.findLastCompletelyVisibleItemPositions(new int[2]);
                // The item count includes the header. With the header plus 19 designers (count
                // 20), loading starts once the second column's last fully visible position reaches
                // 20 - 6 = 14. A feed with no works yet has no bottom.
                boolean shouldLoading = mRecyclerView.getAdapter().getItemCount() > 1 && findLastVisibleItemPositions[1] >= mRecyclerView.getAdapter().getItemCount() - PRE_LOAD_SIZE;
                // A qualifying onScrolled call advances mPage and sends a request, unless a
                // refresh or another page request is still running.
                if (!mPtrFrameLayout.isRefreshing() && mPending == null && shouldLoading) {
                    // mPage is raised before loadData so the request asks for the next page; the
                    // failure and no-network paths in loadData lower it again.
                    mPage++;
                    loadData();
                }
            }
        };
    }

    /**
     * Sends a "1.3.1" request with the city id and, when logged in, the uaid. On a status up to
     * 300 it logs the body and parses it into UserProfileModel, kept only in a local.
     */
    private void requestData() {
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        if (Preference.isLogin()) {
            params.addParameters("uaid", Preference.getUaid());
        }
        params.addParameters("cityid", mCurrentCityId);
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.3.1", params);
        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(final SimpleResponse simpleResponse, final Response response) {
                if (response.getStatus() <= 300) {
                    Logger.d(simpleResponse.getResponseReturn());
                    UserProfileModel userProfileModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), UserProfileModel.class);

                }
            }

            @Override
            public void failure(final RetrofitError error) {

            }
        });
    }

    /**
     * Sends one feed request for page mPage of the current city when the network is up. The
     * callback is stored in mPending as it is passed, so an answer counts only while it belongs to
     * the latest request. An accepted success ends the refresh and appends through setResult; a
     * failure ends the refresh and steps mPage back.
     */
    private void loadData() {
        if (SystemServiceUtil.checkNetworkStatus(getContext())) {

            // A stored city id wins over the field, so a city saved to Preference elsewhere
            // reaches this request and the popup.
            String cityId = Preference.getCityId();
            if (!TextUtils.isEmpty(cityId)) {
                mCurrentCityId = cityId;
                // The popup is rebuilt from a freshly inflated layout on each load, so its rows
                // are replaced rather than added to.
                initPopupWindow(getDistricts());
            }

            RequestBodyParams bodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            if (Preference.isLogin()) {
                params.addParameters("uaid", Preference.getUaid());
            }
            params.addParameters("cityid", mCurrentCityId);
            // The page goes to the server as a decimal string: mPage 2 is sent as "2".
            params.addParameters("_curpage", String.valueOf(mPage));
            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.4.1", params);
            // The assignment happens inside the argument list, so mPending already holds this
            // callback before getServices runs and before any answer can arrive.
            APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
                @Override
                public void success(final SimpleResponse simpleResponse, final Response response) {
                    // An answer to a request made before the last one, or after the view is gone,
                    // is dropped. Any other answer ends the refresh.
                    if (this != mPending) return;
                    mPending = null;
                    if (mPtrFrameLayout == null) return;
                    mPtrFrameLayout.refreshComplete();
                    Log.i("1.4.1=", String.valueOf(simpleResponse.getResponseReturn()));
                    // Any status up to 300 counts as success; a null body adds nothing.
                    if (response.getStatus() <= 300) {
                        if (simpleResponse.getResponseReturn() == null) {
                            return;
                        }
                        Logger.d(simpleResponse.getResponseReturn());
                        HomeDesignerModel homeDesignerModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), HomeDesignerModel.class);
                        if (homeDesignerModel != null) {
                            // Only retcode "00" appends; an answer with any other code leaves the
                            // list unchanged.
                            if ("00".equals(homeDesignerModel.getRetcode())) {
                                setResult(homeDesignerModel);
                            }
                        }
                    }
                }

                @Override
                public void failure(final RetrofitError error) {
                    if (this != mPending) return;
                    mPending = null;
                    // The failed page is asked for again on the next scroll. The callback can
                    // arrive after the view is gone, when unbind has already nulled
                    // mPtrFrameLayout.
                    if (mPage > 0) mPage--;
                    if (isAdded() && mPtrFrameLayout != null) {
                        mPtrFrameLayout.refreshComplete();
                    }

                }
            });

        } else {
            // Without a network a toast is shown, no request is sent, the refresh ends and the
            // page is asked for again on the next scroll.
            ToastUtil.showMidLong(getActivity(), "请检查网络连接");
            if (mPage > 0) mPage--;
            mPtrFrameLayout.refreshComplete();
        }
    }

    /**
     * Configures the host's support action bar: an up arrow shown with a down-arrow icon opens the
     * district popup, the title is the stored city name, and a stored city id fills the popup.
     */
    private void setupToolBar() {
        // The host activity must be a MainActivity; any other host fails on this cast.
        MainActivity mainActivity = (MainActivity) getActivity();
        ActionBar supportActionBar = mainActivity.getSupportActionBar();
        if (supportActionBar != null) {
            // mActionBar is assigned only here, and only when the activity has an action bar.
            mActionBar = supportActionBar;
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_down_white_24dp);

            String currentCity = Preference.getCity();
            if (!TextUtils.isEmpty(currentCity)) {
                supportActionBar.setTitle(currentCity);
                mCurrentCity = currentCity;
            }

            String currentCityId = Preference.getCityId();
            if (!TextUtils.isEmpty(currentCityId)) {
                mCurrentCityId = currentCityId;
                initPopupWindow(getDistricts());
            }

        }
    }

    /**
     * The home button consumes the click (returns true) and opens the popup; any other item goes
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                Logger.d("item " + item.getItemId());
                openWindow();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Rebuilds the popup's content: a header showing the city name (or the change_city_click
     * string), one leading entry, then every district as a radio button, three per row, with
     * invisible fillers completing the last row. The list passed in is changed in place by the
     * leading insert. For example, 4 districts become 5 entries laid out as rows of 3 and 2, and
     * the second row gets one filler.
     */
    private void initPopupWindow(List<District> districtList) {
        // Inflated with no parent, so each call starts from an empty ll_district and the old rows
        // are dropped when setContentView swaps the view.
        ScrollView inflate = (ScrollView) LayoutInflater.from(getContext()).inflate(R.layout.popup_district, null);

        ((TextView) inflate.findViewById(R.id.txt_city)).setText(TextUtils.isEmpty(mCurrentCity) ? getContext().getString(R.string.change_city_click) : mCurrentCity);
        // The popup is dismissed first, then CityActivity is started for a result.
        inflate.findViewById(R.id.ll_change_cities).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mPopuWindow.dismiss();
                changeCity();
            }
        });

        final LinearLayout ll_district = (LinearLayout) inflate.findViewById(R.id.ll_district);
        LinearLayout ll = null;
        // Three cases: districts found, or a known city without districts, gets a 全城 entry
        // carrying the city id; with no city id a placeholder entry without an id is added and
        // hasCity becomes false.
        if (districtList.size() > 0) {
                District district = new District();
            district.setArea("全城");
            district.setCityid(mCurrentCityId);
            districtList.add(0, district);
            hasCity = true;
        }else if (currentCityNoDistricts) {
                District district = new District();
                district.setArea("全城");
                district.setCityid(mCurrentCityId);
                districtList.add(0, district);
                hasCity = true;
        }else {
            District district = new District();
            district.setArea("点击切换城市");
            districtList.add(0, district);
            hasCity = false;
        }

        // A new row starts at every index divisible by 3: entries 0 to 2 go in the first row, 3 to
        // 5 in the second, and so on. ll is set at index 0, so it is never null once the loop adds
        // a button.
        for (int i = 0; i < districtList.size(); i++) {
            if (i % 3 == 0) {
                ll = new LinearLayout(getContext());
                LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll.setLayoutParams(params_ll);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll_district.addView(ll);
            }
            final District de = districtList.get(i);
            final View rb_district = LayoutInflater.from(getContext()).inflate(R.layout.item_radio_district, null);
            (((RadioButton) rb_district.findViewById(R.id.rb_district))).setText(de.getArea());
            // The District rides on the RadioButton as its tag; the click handler reads it back
            // from the clicked view.
            rb_district.findViewById(R.id.rb_district).setTag(de);
            LinearLayout.LayoutParams params_rb = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params_rb.weight = 1;

            // The first entry starts checked, so every rebuild resets the selection to 全城 or the
            // placeholder.
            if (i == 0) {
                ((RadioButton) rb_district.findViewById(R.id.rb_district)).setChecked(true);
            }

            // The radio buttons sit in separate rows rather than in one RadioGroup, so nothing
            // unchecks the others automatically; this handler does it by hand.
            rb_district.findViewById(R.id.rb_district).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    RadioButton rb = (RadioButton) v;
                    if (rb.isChecked()) {
                        // hasCity is read at click time, so it reflects the latest rebuild. For
                        // the placeholder entry the handler opens CityActivity instead of clearing
                        // the buttons.
                        if (!hasCity){
                            changeCity();
                        } else {
                            // Walks row, then item root, then that root's first child, then its
                            // first child again to reach each RadioButton. This depends on
                            // item_radio_district being a LinearLayout holding a LinearLayout
                            // whose first child is the RadioButton; another structure breaks these
                            // casts. Fillers are unchecked as well.
                            for (int i = 0; i < ll_district.getChildCount(); i++) {
                                LinearLayout row = (LinearLayout) ll_district.getChildAt(i);
                                for (int j = 0; j < row.getChildCount(); j++) {
                                    LinearLayout item = (LinearLayout) row.getChildAt(j);
                                    LinearLayout ll = (LinearLayout) item.getChildAt(0);
                                    RadioButton rb1 = (RadioButton) ll.getChildAt(0);
                                    rb1.setChecked(false);
                                }
                            }
                        }
                        // The clicked button is checked again after the loop has cleared every
                        // button, itself included.
                        rb.setChecked(true);
                        District ds = (District) v.getTag();
                        // 全城 shows the city name as the title; any other entry shows its own area
                        // name.
                        if("全城".equals(ds.getArea())){
                            mActionBar.setTitle(mCurrentCity);
                        } else{
                            mActionBar.setTitle(ds.getArea());
                        }
                        mPopuWindow.dismiss();
                    }
                }
            });
            Logger.d("city id=" + de.getCityid());
            if (ll != null) {
                ll.addView(rb_district, params_rb);
            }
        }
        // Pads the last row with invisible buttons so the real ones keep a one-third width. The
        // loop runs from size % 3 up to 2: with 7 entries, 7 % 3 = 1, so fillers are added for i =
        // 1 and 2 and the last row holds 1 + 2 = 3 views. With 2 entries one filler is added for
        // i = 2. With 6 entries, 6 % 3 = 0 and it breaks at once. A single-entry list gets no
        // padding, so that lone button fills the row.
        if (districtList.size() > 1) {
            for (int i = districtList.size() % 3; i < 3; i++) {
                if (i != 0) {
                    // Fillers borrow the text of entry i - 1 (there are at least two entries)
                    // only so they measure like real buttons. INVISIBLE keeps their space, unlike
                    // GONE.
                    District de = districtList.get(i - 1);
                    View rb_district = LayoutInflater.from(getContext()).inflate(R.layout.item_radio_district, null);
                    (((RadioButton) rb_district.findViewById(R.id.rb_district))).setText(de.getArea());
                    rb_district.findViewById(R.id.rb_district).setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams params_rb = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params_rb.weight = 1;
                    if (ll != null) {
                        ll.addView(rb_district, params_rb);
                    }
                } else {
                    break;
                }
            }
        }
        // The new view replaces the popup's content, and update applies it even while the popup is
        // showing.
        mPopuWindow.setContentView(inflate);
        mPopuWindow.update();
    }

    /**
     * Opens the popup over a transparent background, sets the window alpha to fully opaque and
     * places it below the status and action bars.
     */
    private void openWindow() {
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        mPopuWindow.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);

        int height = getActionBarSize();
        // With Gravity.TOP and a y offset equal to the bar height, the popup sits just under the
        // bars; mPtrFrameLayout only supplies the window it attaches to.
        mPopuWindow.showAtLocation(mPtrFrameLayout, Gravity.TOP, 0, height);

    }

    /**
     * Adds the action bar height and the status bar height from tintManager's config. If both are
     * 0, 48 converted by LocalDisplay.designedDP2px is used instead.
     */
    private int getActionBarSize() {
        int height = tintManager.getConfig().getActionBarHeight() + tintManager.getConfig().getStatusBarHeight();
        if (height == 0) {
            height = LocalDisplay.designedDP2px(48);
        }
        return height;
    }

    private void changeCity() {
        Intent startIntent = new Intent(getContext(), CityActivity.class);
        startIntent.putExtra("city_name", mCurrentCity);
        // 0x112 is the request code that onActivityResult matches.
        startActivityForResult(startIntent, 0x112);
    }

    /**
     * Handles CityActivity's answer: an intent carrying "city_name" and "city_id" switches the
     * whole screen to that city, and any other request code only goes to the superclass.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x112:
                // Only an answer that carries data is used; without data the current city stays.
                if (data != null) {
                    mCurrentCity = data.getStringExtra("city_name");
                    mCurrentCityId = data.getStringExtra("city_id");

                    // The fields are set first so the popup is rebuilt from the new city's
                    // districts. The city is then persisted, announced with SelectCityStoreEvent
                    // and loaded into the header and the works feed.
                    initPopupWindow(getDistricts());
                    mActionBar.setTitle(mCurrentCity);
                    Preference.setCity(mCurrentCity);
                    Preference.setCityId(mCurrentCityId);
                    Constant.paramCityId = mCurrentCityId;
                    BusProvider.getInstance().post(new SelectCityStoreEvent(mCurrentCity, mCurrentCityId));
                    // Rebinding the header sends its store, designer and banner requests again,
                    // this time with the new mCurrentCityId.
                    adapter.notifyItemChanged(0);
                    // Preference was updated above, before this refresh; otherwise loadData would
                    // copy the old stored id back into mCurrentCityId and load the previous city.
                    mPtrFrameLayout.autoRefresh();
                }
                break;
        }
    }

    /**
     * Event-bus subscriber: it takes the city from the event, sets the title and rebuilds the
     * popup. It writes nothing to Preference, so the next loadData replaces mCurrentCityId with
     * the stored id whenever one is stored.
     */
    @Subscribe
    public void selectCityEvent(SelectCityEvent event) {
        mCurrentCity = event.mCurrentCity;
        mCurrentCityId = event.mCurrentCityId;
        mActionBar.setTitle(mCurrentCity);
        initPopupWindow(getDistricts());
    }

    /**
     * Layout params offered to BaseFragment: full width, content height, with top and bottom
     * margins equal to tintManager's top and bottom pixel insets.
     */
    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, tintManager.getConfig().getPixelInsetTop(false), 0, tintManager.getConfig().getPixelInsetBottom());
        return layoutParams;
    }

    /**
     * Appends one page. positionStart is the count including the header: with the header plus 10
     * items, 10 new items land at 11..20. A later page with no works is asked for again on the
     * next scroll.
     */
    public void setResult(HomeDesignerModel result) {

        if (result.getData() != null) {
            int positionStart = adapter.getItemCount();
            adapter.getValues().addAll(result.getData());
            adapter.notifyItemRangeInserted(positionStart, result.getData().size());
        }

        // The check applies to null and empty data alike. On page 0 nothing is stepped back, since
        // a refresh asks for page 0 anyway.
        if ((result.getData() == null || result.getData().isEmpty()) && mPage > 0) {
            mPage--;
        }
    }

    /**
     * Empties the works list while keeping the header row. The adapter can be null only if called
     * before setupRecyclerView.
     */
    public void clearData() {
        if (adapter != null) {
            // The size is read before clear so the removed range covers every work: 8 works remove
            // positions 1 to 8.
            int size = adapter.getValues().size();
            adapter.getValues().clear();
            // position 0 is the header, products start at 1
            adapter.notifyItemRangeRemoved(1, size);
        }
    }

    /**
     * Only stores the location's adCode; nothing else here changes.
     */
    @Subscribe
    public void onLocationChanged(LocationChangedEvent event) {

        Logger.d("onLocationChanged " + event.adCode);
        cityId = event.adCode;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, so late network callbacks check them for null.
        ButterKnife.unbind(this);
    }

    /**
     * Position 0 is always the header and position p ≥ 1 shows mList.get(p - 1), so getItemCount
     * is the list size plus one and the header stays even when the list is empty. As an inner
     * class it reads the fragment's mCurrentCityId and activity directly.
     */
    class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int HEADER = 0;
        private static final int PRODUCT = 1;
        /**
         * Per-position delay in milliseconds for showItemAnim: position 3 waits 3 × 138 = 414 ms.
         */
        private static final int DELAY = 138;
        /**
         * The live list of works; the fragment changes it through getValues and sends the matching
         * notify calls itself.
         */
        private List<HomeDesignerModel.DataEntity> mList = new ArrayList<>();
        /**
         * Highest position already given an animation; -1 lets position 0 qualify.
         */
        private int mLastPosition = -1;

        @Override
        public int getItemViewType(int position) {

            return position == 0 ? HEADER : PRODUCT;
        }

        /**
         * Inflates item_home_header for position 0 and item_home_product for the rest;
         * getItemViewType produces only these two types.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case HEADER:
                    View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_header, parent, false);
                    holder = new HeaderViewHolder(header);
                    break;
                case PRODUCT:
                    View product = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_product, parent, false);
                    holder = new ProductViewHolder(product);
                    break;
            }
            return holder;
        }

        /**
         * The header branch starts the banner request and the header request on every bind, so
         * scrolling the header back into view or notifyItemChanged(0) fetches both again. The
         * product branch shows work position - 1 and sizes its image to the picture.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            switch (getItemViewType(position)) {
                case HEADER:
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    // The header spans both columns of the staggered grid.
                    layoutParams.setFullSpan(true);
                    setSlider((HeaderViewHolder) holder);

                    RequestBodyParams bodyParams = new RequestBodyParams();
                    RequestParams params = new RequestParams();
                    if (Preference.isLogin()) {
                        params.addParameters("uaid", Preference.getUaid());
                    }
                    params.addParameters("cityid", mCurrentCityId);
                    RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.4", params);
                    // Sends the "1.4" request with the current city id and, when logged in, the
                    // uaid. Its answer fills up to two store slots and up to three designer slots
                    // in the holder bound at request time.
                    APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                        @Override
                        public void success(final SimpleResponse simpleResponse, final Response response) {

                            if (response.getStatus() <= 300) {
                                if (simpleResponse.getResponseReturn() != null) {
                                    final HeaderTopModel headerTopModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), HeaderTopModel.class);
                                    if (headerTopModel != null) {
                                        if ("00".equals(headerTopModel.getRetcode())) {
                                            // Each slot is filled only when its entry exists: with
                                            // one store only the first store slot is set.
                                            if (headerTopModel.getData().getStoreArray().size() > 0) {
                                                // Image addresses here and below are built from
                                                // BuildConfig.SERVER_HOST, port 8081, the
                                                // imageUpLoad path and the entry's photopath1.
                                                String url_store = "http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + headerTopModel.getData().getStoreArray().get(0).getPhotopath1();
                                                ((HeaderViewHolder) holder).sdv_top_1_store.setImageURI(Uri.parse(url_store));
                                                ((HeaderViewHolder) holder).tv_top_1_store.setText(headerTopModel.getData().getStoreArray().get(0).getShopname());
                                                ((HeaderViewHolder) holder).sdv_top_1_store.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(final View v) {
                                                        // Opens the details of that store by its shopid.
                                                        IntentUtil.createIntentStoreDetails(v.getContext(), headerTopModel.getData().getStoreArray().get(0).getShopid());
                                                    }
                                                });

                                                if (headerTopModel.getData().getStoreArray().size() > 1) {
                                                    String url_store_2 = "http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + headerTopModel.getData().getStoreArray().get(1).getPhotopath1();
                                                    ((HeaderViewHolder) holder).sdv_top_2_store.setImageURI(Uri.parse(url_store_2));
                                                    ((HeaderViewHolder) holder).tv_top_2_store.setText(headerTopModel.getData().getStoreArray().get(1).getShopname());
                                                    ((HeaderViewHolder) holder).sdv_top_2_store.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(final View v) {
                                                            IntentUtil.createIntentStoreDetails(v.getContext(), headerTopModel.getData().getStoreArray().get(1).getShopid());
                                                        }
                                                    });
                                                }

                                            }
                                            // Up to three designers; each slot opens the
                                            // designer's details when the user is logged in, or
                                            // the login screen otherwise.
                                            if (headerTopModel.getData().getDesinerArray().size() > 0) {
                                                String url_designer = "http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + headerTopModel.getData().getDesinerArray().get(0).getPhotopath1();
                                                ((HeaderViewHolder) holder).sdv_avatar_1.setImageURI(Uri.parse(url_designer));
                                                ((HeaderViewHolder) holder).tv_design_1_name.setText(headerTopModel.getData().getDesinerArray().get(0).getNickname());
                                                ((HeaderViewHolder) holder).tv_design_1_alis.setText(headerTopModel.getData().getDesinerArray().get(0).getShopname());

                                                ((HeaderViewHolder) holder).designer_details.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(final View v) {
                                                        // Login is checked at click time, so logging in
                                                        // after the header was bound takes effect without a
                                                        // rebind.
                                                        if (Preference.isLogin()) {
                                                            IntentUtil.createIntentDesignerDetails(v.getContext(), headerTopModel.getData().getDesinerArray().get(0).getUaid());
                                                        } else {
                                                            IntentUtil.createIntentLogin(v.getContext());
                                                        }

                                                    }
                                                });


                                                if (headerTopModel.getData().getDesinerArray().size() > 1) {
                                                    String url_designer_2 = "http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + headerTopModel.getData().getDesinerArray().get(1).getPhotopath1();
                                                    ((HeaderViewHolder) holder).sdv_avatar_2.setImageURI(Uri.parse(url_designer_2));
                                                    ((HeaderViewHolder) holder).tv_design_2_name.setText(headerTopModel.getData().getDesinerArray().get(1).getNickname());
                                                    ((HeaderViewHolder) holder).tv_design_2_alis.setText(headerTopModel.getData().getDesinerArray().get(1).getShopname());
                                                    ((HeaderViewHolder) holder).designer_details_2.setOnClickListener(new View.OnClickListener() {
                                                        @Override

                                                        public void onClick(final View v) {
                                                            if (Preference.isLogin()) {
                                                                IntentUtil.createIntentDesignerDetails(v.getContext(), headerTopModel.getData().getDesinerArray().get(1).getUaid());
                                                            } else {
                                                                IntentUtil.createIntentLogin(v.getContext());
                                                            }
                                                        }
                                                    });
                                                }

                                                if (headerTopModel.getData().getDesinerArray().size() > 2) {
                                                    String url_designer_3 = "http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + headerTopModel.getData().getDesinerArray().get(2).getPhotopath1();
                                                    ((HeaderViewHolder) holder).sdv_avatar_3.setImageURI(Uri.parse(url_designer_3));
                                                    ((HeaderViewHolder) holder).tv_design_3_name.setText(headerTopModel.getData().getDesinerArray().get(2).getNickname());
                                                    ((HeaderViewHolder) holder).tv_design_3_alis.setText(headerTopModel.getData().getDesinerArray().get(2).getShopname());
                                                    ((HeaderViewHolder) holder).designer_details_3.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(final View v) {
                                                            if (Preference.isLogin()) {
                                                                IntentUtil.createIntentDesignerDetails(v.getContext(), headerTopModel.getData().getDesinerArray().get(2).getUaid());
                                                            } else {
                                                                IntentUtil.createIntentLogin(v.getContext());
                                                            }
                                                        }
                                                    });
                                                }

                                            }

                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void failure(final RetrofitError error) {

                        }
                    });

                    break;
                case PRODUCT:
                    // Only the first work (position 1) shows the title view; the else branch
                    // matters because a recycled holder may have shown it before.
                    if (position == 1){
                        ((ProductViewHolder) holder).tv_design_title.setVisibility(View.VISIBLE);
                    } else {
                        ((ProductViewHolder) holder).tv_design_title.setVisibility(View.GONE);
                    }
                    // Fresco reports the image size for the intermediate and for the final image;
                    // both resize the cell, so each grid cell follows its photo's shape.
                    BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                            updateViewSize(imageInfo, ((ProductViewHolder) holder).sdv_designer);
                        }

                        @Override
                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                            updateViewSize(imageInfo, ((ProductViewHolder) holder).sdv_designer);
                        }
                    };

                    // Adapter position 5, for example, maps to list index 4, past the header.
                    String designerUrl = "http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + mList.get(position - 1).getPhotopath1();
                    Uri designerUri = Uri.parse(designerUrl);
                    DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(designerUri).build();
                    ((ProductViewHolder) holder).sdv_designer.setController(controller);
                    ((ProductViewHolder) holder).tv_designer_name.setText(String.format("设计师:%s", mList.get(position - 1).getNickname()));
                    ((ProductViewHolder) holder).tv_store_location.setText(String.format("门店:%s", mList.get(position - 1).getShopname()));
                    ((ProductViewHolder) holder).sdv_designer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opens the works details of this item, passing its dsid; position is
                            // the one captured when the holder was bound.
                            Intent intent = IntentUtil.createIntentDesignerWorksDetails(getActivity());
                            intent.putExtra("dsid", mList.get(position - 1).getDsid());
                            getActivity().startActivity(intent);
                        }
                    });

                    break;
            }
        }

        /**
         * Lets the view's bounds follow the decoded image. A null imageInfo leaves the view
         * unchanged.
         */
        void updateViewSize(@Nullable ImageInfo imageInfo, SimpleDraweeView simpleDraweeView) {
            if (imageInfo != null) {
                simpleDraweeView.setAdjustViewBounds(true);
                // The width is cast to float before dividing: a 600 × 400 image gives 1.5, where
                // integer division would give 1.
                simpleDraweeView.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
            }
        }

        /**
         * Sends a "1.14" request with uaid, the designer id as tuaid and type "1". Retcode "00"
         * shows the 已关注 toast; any other code shows the server's retmsg.
         */
        private void setFollow(String uaid, String designerid, final RelativeLayout designer_details) {
            RequestBodyParams bodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            params.addParameters("uaid", uaid);
            params.addParameters("tuaid", designerid);
            params.addParameters("type", "1");

            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.14", params);

            APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                @Override
                public void success(final SimpleResponse simpleResponse, final Response response) {

                    if (response.getStatus() <= 300) {
                        if (simpleResponse.getResponseReturn() != null) {
                            FollowModel followModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), FollowModel.class);
                            if (followModel != null) {
                                if ("00".equals(followModel.getRetcode())) {
                                    ToastUtil.showMidLong(getActivity(), "已关注");
                                } else {
                                    ToastUtil.showMidShort(getActivity(), followModel.getRetmsg());
                                }
                            }
                        }
                    }
                }

                @Override
                public void failure(final RetrofitError error) {
                }
            });
        }

        /**
         * Resets and styles the header slider (Tablet transformer, indicator at centre bottom, 10
         * dp selected and 9 dp unselected dots), then asks for the city's banners with a "1.4.2"
         * request. A parsed answer goes to initBanner, an unparsable one or a network failure
         * shows the local banner, and a status above 300 or a null body adds no slide.
         */
        private void setSlider(final HeaderViewHolder holder) {

            // Clears the slides first so a header rebind does not stack new slides on the previous
            // ones.
            holder.mSlider.removeAllSliders();
            holder.mSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
            holder.mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            PagerIndicator pagerIndicator = holder.mSlider.getPagerIndicator();
            pagerIndicator.setDefaultSelectedIndicatorSize(10, 10, PagerIndicator.Unit.DP);
            pagerIndicator.setDefaultUnselectedIndicatorSize(9, 9, PagerIndicator.Unit.DP);
            pagerIndicator.setDefaultIndicatorColor(Color.parseColor("#f12f45"), Color.parseColor("#ffffff"));
            holder.mSlider.setCustomAnimation(new DescriptionAnimation());
            // Each slide stays for 4000 ms.
            holder.mSlider.setDuration(4000);

            RequestBodyParams bodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            params.addParameters("cityid", mCurrentCityId);
            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.4.2", params);
            APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
                @Override
                public void success(final SimpleResponse simpleResponse, final Response response) {

                    if (response.getStatus() <= 300) {

                        if (simpleResponse.getResponseReturn() != null) {
                            HomeBannerModel homeBannerModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), HomeBannerModel.class);
                            if (homeBannerModel != null) {
                                initBanner(homeBannerModel, holder);
                            } else {
                                initLocalBanner(holder);
                            }

                        }
                    }
                }

                @Override
                public void failure(final RetrofitError error) {
                    initLocalBanner(holder);
                }
            });

        }

        /**
         * Adds one remote slide per banner entry, but only for retcode "00" and non-empty data.
         * Each slide carries the entry's baid in its bundle, read back by the click listener.
         */
        private void initBanner(final HomeBannerModel homeBannerModel, final HeaderViewHolder holder) {
            if ("00".equals(homeBannerModel.getRetcode())) {
                if (homeBannerModel.getData().size()>0) {
                    for (int i = 0; i < homeBannerModel.getData().size(); i++) {
                        DefaultSliderView sliderView = new DefaultSliderView(holder.mSlider.getContext());
                        sliderView.image("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + homeBannerModel.getData().get(i).getPhotopath1())
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(final BaseSliderView slider) {
                                        if (!TextUtils.isEmpty(slider.getBundle().getString("baid"))) {
                                        }
                                    }
                                });
                        // The bundle is attached after the listener; the listener reads it only on
                        // a click, so this order works. The concatenation turns baid into a
                        // string.
                        sliderView.bundle(new Bundle());
                        sliderView.getBundle()
                                .putString("baid", homeBannerModel.getData().get(i).getBaid() + "");
                        holder.mSlider.addSlider(sliderView);
                    }
                }
            }
        }

        /**
         * A single fixed slide from the home_header drawable, used when the banner request fails
         * or its body cannot be parsed.
         */
        private void initLocalBanner(final HeaderViewHolder holder) {
            DefaultSliderView sliderView = new DefaultSliderView(holder.mSlider.getContext());
            sliderView.image(R.drawable.home_header)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(final BaseSliderView slider) {
                        }
                    });
            sliderView.bundle(new Bundle());
            sliderView.getBundle()
                    .putString("extra", "haha");
            holder.mSlider.addSlider(sliderView);
        }

        /**
         * Hides the view and starts slide_in_right after position × DELAY ms, making the view
         * visible as the animation begins. Views at or below mLastPosition are left as they are,
         * so scrolling back does not replay the animation.
         */
        public void showItemAnim(final View view, int position) {
            final Context context = view.getContext();
            if (position > mLastPosition) {
                view.setAlpha(0.f);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation_in_right = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
                        animation_in_right.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(final Animation animation) {
                                view.setAlpha(1.0f);
                            }

                            @Override
                            public void onAnimationEnd(final Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(final Animation animation) {

                            }
                        });
                        view.startAnimation(animation_in_right);
                    }
                }, position * DELAY);

                // Updated at once, not when the delayed animation runs, so another call for the
                // same position in the meantime schedules nothing.
                mLastPosition = position;
            }
        }

        /**
         * The extra one is the header row at position 0.
         */
        @Override
        public int getItemCount() {
            return mList.size() + 1;
        }

        /**
         * Returns the adapter's own list, not a copy, so the fragment's addAll and clear change
         * what the adapter shows.
         */
        public List<HomeDesignerModel.DataEntity> getValues() {
            return mList;
        }

        /**
         * Holds one work cell's image, section title, designer name and store text; the title view
         * is found under the id design_title.
         */
        private class ProductViewHolder extends RecyclerView.ViewHolder {
            public final SimpleDraweeView sdv_designer;
            public final TextView tv_design_title;
            public final TextView tv_designer_name;
            public final TextView tv_store_location;

            public ProductViewHolder(final View product) {
                super(product);
                sdv_designer = (SimpleDraweeView) product.findViewById(R.id.sdv_designer);
                tv_design_title = (TextView) product.findViewById(R.id.design_title);
                tv_designer_name = (TextView) product.findViewById(R.id.tv_designer_name);
                tv_store_location = (TextView) product.findViewById(R.id.tv_store_location);
            }
        }
    }
}
