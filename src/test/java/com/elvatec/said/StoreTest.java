/*
 * Robolectric tests of the Stores tab and a store's detail screen. They cover the paged list by
 * sales and by distance from simulated location fixes, and refreshes that fail or run offline. On
 * the detail screen they cover options, works, dialling and booking, the activity slider, the
 * queue, the favourite star, evaluations and the store's designers. Most tests reach a store
 * through openStore, which clicks a row only once its holder exists, then poll the views because
 * each value arrives asynchronously. Taps that leave a screen are checked through the intent it
 * started, unless the next screen's content matters. Some tests set the city in Preference before
 * startApp, so it is in place for the first load.
 */
package com.elvatec.said;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.elvatec.said.activity.designer.DesignerDetailActivity;
import com.elvatec.said.activity.designer.DesignerWorksDetailsActivity;
import com.elvatec.said.activity.picture.PictureActivity;
import com.elvatec.said.activity.reservations.OnlineReservationsActivity;
import com.elvatec.said.activity.store.SeeOurDesignersActivity;
import com.elvatec.said.activity.store.StoreActivityDetailsActivity;
import com.elvatec.said.activity.store.StoreDeatilsActivity;
import com.elvatec.said.activity.store.StoreEvaluationActivity;
import com.elvatec.said.util.Preference;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import in.srain.cube.views.ptr.PtrFrameLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 4: Stores. The list by sales and by distance, a store's details, its activities, the queue,
 * the favourite star, the evaluations and the store's designers.
 */
public class StoreTest extends AppTestBase {

    @Test
    public void listsStoresBySalesPagedThenByDistanceFromTheLocation() throws Exception {
        // Granted before the app starts, so the distance tab is allowed to ask for location fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Preference.setCity("北京");
        Preference.setCityId("1");
        MainActivity main = startApp();
        final RecyclerView stores = storeList(main);
        final PtrFrameLayout refresh = (PtrFrameLayout) stores.getParent();
        // The list asks for no next page while its refresh shows, and the distance tab's refresh
        // waits for this one to end.
        waitFor("the first page by sales", () -> itemCount(stores) == 10 && atRest(stores));
        // Ordered by sales, this store comes first.
        assertEquals("柒号发艺·王府井店", name(stores, 0));
        // Position 9 is the last row of the first page; scrolling to it asks for the second page,
        // which brings the city's total to twelve.
        stores.scrollToPosition(9);
        waitFor("the second page", () -> itemCount(stores) == 12);

        // The list returns to the top and comes to rest before the distance tab takes over.
        stores.scrollToPosition(0);
        waitFor("the list at rest", () -> atRest(stores));
        // The fix is built here but delivered only after the distance tab has been selected.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9135);
        location.setLongitude(116.4115);
        main.findViewById(R.id.rb_location).performClick();
        // The first fix comes while the distance tab's own refresh, sent without it, still runs.
        assertTrue(refresh.isRefreshing());
        ShadowLocationManager locations = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
        // simulateLocation hands the fix to the listeners registered with the location service.
        locations.simulateLocation(location);
        // Each expected string is a store name, then its distance text as the row shows it.
        listsNearestFirstThenPages(stores, "悦发沙龙·三里屯店 954.0m", "木子美发·望京店 1km");

        stores.scrollToPosition(0);
        // Lets the first fix's loads finish before the second fix is sent.
        settle();
        // A second fix at a different point must reorder the list by the new nearest stores.
        location.setLatitude(39.92);
        location.setLongitude(116.372);
        // The app asks for a fix a minute at most.
        location.setElapsedRealtimeNanos(TimeUnit.SECONDS.toNanos(61));
        locations.simulateLocation(location);
        listsNearestFirstThenPages(stores, "木子美发·西单店 476.0m", "青丝造型·金融街店 2km");
    }

    @Test
    public void aRefreshShowsItsOwnPageAloneAndEndsWhenItsRequestFailsOrCannotBeSent() throws Exception {
        Preference.setCity("北京");
        Preference.setCityId("1");
        MainActivity main = startApp();
        final RecyclerView stores = storeList(main);
        final PtrFrameLayout refresh = (PtrFrameLayout) stores.getParent();
        waitFor("the first page", () -> itemCount(stores) == 10 && atRest(stores));
        // The scroll asks for the second page, and a refresh starts before it answers.
        stores.scrollBy(0, 10000);
        refresh.autoRefresh();
        waitFor("the refresh", () -> itemCount(stores) > 0 && atRest(stores));
        settle();
        // Ten, not twelve: the second page's late reply must not be added to the refreshed list.
        assertEquals("the first page alone", 10, itemCount(stores));

        // With the server down the refresh fails, and it must still come to rest.
        serverDown(true);
        try {
            refresh.autoRefresh();
            waitFor("the failed refresh to end", () -> atRest(stores));
        } finally {
            serverDown(false);
        }
        // Offline, the request cannot be sent, and that refresh too must end.
        offline(true);
        try {
            refresh.autoRefresh();
            waitFor("the refresh without a network to end", () -> atRest(stores));
        } finally {
            offline(false);
        }
        // With the network back, a pull again yields the first page of ten.
        refresh.autoRefresh();
        waitFor("the first page again", () -> itemCount(stores) == 10);
    }

    /**
     * After a fix: the two nearest stores first, the first page alone, and once scrolled to the
     * end, the last page with each of the city's 12 stores once.
     */
    private static void listsNearestFirstThenPages(final RecyclerView stores, String nearest, String next) throws Exception {
        waitFor("the stores near the fix", () -> itemCount(stores) > 0 && atRest(stores));
        // Lets any late page arrive, so the size check below would catch a page loaded without a
        // scroll.
        settle();
        List<String> rows = rows(stores);
        assertEquals(nearest, rows.get(0));
        assertEquals(next, rows.get(1));
        // Exactly ten rows shows the next page was not fetched by the fix alone.
        assertEquals("the next page only when scrolled to", 10, rows.size());
        stores.scrollToPosition(9);
        waitFor("the last page", () -> itemCount(stores) == 12);
        // The HashSet drops repeated rows, so twelve distinct rows out of twelve items means no
        // store appears twice across the pages.
        assertEquals("each store once", 12, new HashSet<>(rows(stores)).size());
    }

    /** Each store's name and distance in the list's order, shown or not. */
    private static List<String> rows(RecyclerView stores) {
        RecyclerView.Adapter adapter = stores.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding a new holder for each position reads every row, including those off screen
            // that child views would not reach.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(stores, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // In this row layout, tv_designer_name holds the store's name and
            // btn_make_an_appointment its distance.
            rows.add(text(holder.itemView, R.id.tv_designer_name) + " " + text(holder.itemView, R.id.btn_make_an_appointment));
        }
        return rows;
    }

    @Test
    public void storeShowsDetailsOptionsAndWorksAndItsButtonsDialAndBook() throws Exception {
        final StoreDeatilsActivity store = openStore(startApp(), 1);
        waitFor("the store", () -> "柒号发艺·王府井店".equals(text(store, R.id.tv_store_detail_name)));
        final ViewGroup options = (ViewGroup) store.findViewById(R.id.expandableLayout);
        final CompoundButton wash = (CompoundButton) store.findViewById(R.id.rb_service_option_wash);
        // Wash is checked by default with three options, and the latest dialog must be closed
        // before the options are read.
        waitFor("the wash options", () -> wash.isChecked() && options.getChildCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        store.findViewById(R.id.rb_service_option_cut).performClick();
        // Selecting cut replaces the options with two rows; the first one's price is checked.
        waitFor("the cut options", () -> options.getChildCount() == 2);
        assertEquals("68元", text(options.getChildAt(0), R.id.tv_service_option_money));

        final RecyclerView works = (RecyclerView) store.findViewById(R.id.rv_see_our_work);
        // Both works must be in the adapter and the first laid out, so its holder exists to be
        // clicked.
        waitFor("the works", () -> itemCount(works) == 2 && works.findViewHolderForAdapterPosition(0) != null);
        works.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent work = nextStarted(store);
        assertEquals(DesignerWorksDetailsActivity.class.getName(), work.getComponent().getClassName());
        // The started intent names the works screen and carries the dsid extra of the tapped work.
        assertEquals("2", work.getStringExtra("dsid"));

        store.findViewById(R.id.call_servier_phone).performClick();
        Intent dial = nextStarted(store);
        // Dialling uses ACTION_DIAL with a tel URI, so the test needs no call permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-60001111", dial.getData().toString());
        // The booking button is found by its label from the root view.
        findByText(store.findViewById(R.id.expandableLayout).getRootView(), "在线预约").performClick();
        Intent booking = nextStarted(store);
        assertEquals(OnlineReservationsActivity.class.getName(), booking.getComponent().getClassName());
        // The booking intent carries shopId 1, the id of the store opened at row 1.
        assertEquals("1", booking.getStringExtra("shopId"));
    }

    @Test
    public void tappedActivitySlideOpensThatActivity() throws Exception {
        logIn();
        final StoreDeatilsActivity store = openStore(startApp(), 1);
        final SliderLayout slider = (SliderLayout) store.findViewById(R.id.store_activities_slider);
        // The slides fill from the server, so a slide with this description is awaited before it
        // is tapped.
        waitFor("the activity slides", () -> slide(slider, "开业期间全部项目八折优惠。") != null);
        slide(slider, "开业期间全部项目八折优惠。").performClick();
        final StoreActivityDetailsActivity activity = openNext(StoreActivityDetailsActivity.class, store);
        // The activity's text arrives asynchronously, so it is polled; the start date is then read
        // once.
        waitFor("the activity", () -> "新店开业全场八折".equals(text(activity, R.id.tv_edate_content)));
        assertEquals("2016-06-01", text(activity, R.id.tv_sdate_time));
    }

    @Test
    public void loggedInUserJoinsAndCancelsTheQueueAGuestIsAskedToLogIn() throws Exception {
        final StoreDeatilsActivity store = openStore(startApp(), 1);
        final TextView queue = (TextView) store.findViewById(R.id.btn_queue);
        waitFor("the store", () -> "柒号发艺·王府井店".equals(text(store, R.id.tv_store_detail_name)));
        queue.performClick();
        // As a guest, tapping the queue shows a log-in toast instead of joining.
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        // ButterKnife takes the next click once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();

        logIn();
        queue.performClick();
        // After logIn, the button's text switches to the cancel label once the join succeeds.
        waitFor("the queue joined", () -> "取消排队".contentEquals(queue.getText()));
        // Leaving the screen stops the queue's polling, and coming back starts it again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(store);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(store);
        // The polled answer adds the user's queue number to the button and the count to the line
        // label.
        waitFor("the queue polled", () -> "取消排队(3号)".contentEquals(queue.getText()));
        assertEquals("排队人数:3人", text(store, R.id.tv_number_of_line));
        queue.performClick();
        // A second tap leaves the queue and restores the join label.
        waitFor("the queue left", () -> "到店排队".contentEquals(queue.getText()));
    }

    @Test
    public void leavingTheScreensBeforeTheirAnswersCrashesNothing() throws Exception {
        logIn();
        MainActivity main = startApp();
        final RecyclerView stores = storeList(main);
        // Row 1's holder must exist before it is clicked.
        waitFor("the stores", () -> stores.findViewHolderForAdapterPosition(1) != null);
        stores.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The first store screen is built from the started intent and left at once, before its
        // answers.
        openAndLeave(StoreDeatilsActivity.class, nextStarted(main));
        // A store is then opened fully, so its slider and evaluation entry can be used.
        StoreDeatilsActivity store = openStore(main, 1);
        final SliderLayout slider = (SliderLayout) store.findViewById(R.id.store_activities_slider);
        waitFor("the activity slides", () -> slide(slider, "开业期间全部项目八折优惠。") != null);
        slide(slider, "开业期间全部项目八折优惠。").performClick();
        openAndLeave(StoreActivityDetailsActivity.class, nextStarted(store));
        store.findViewById(R.id.tv_store_see_the_evaluation).performClick();
        StoreEvaluationActivity evaluations = openNext(StoreEvaluationActivity.class, store);
        // Runs the main looper so the evaluation screen shows, which schedules its first refresh.
        shadowOf(Looper.getMainLooper()).idle();
        // Left before its first refresh, which is due 800 ms after the screen shows.
        leave(evaluations);
        settle();
        settle();
    }

    @Test
    public void evaluationsRefreshEndsOfflineAndAPullLoadsThem() throws Exception {
        final StoreDeatilsActivity store = openStore(startApp(), 1);
        // The header shows two evaluations; waiting for it ensures the store has loaded before the
        // tap.
        waitFor("the store", () -> "查看本店评价(2)".equals(text(store, R.id.tv_store_see_the_evaluation)));
        store.findViewById(R.id.tv_store_see_the_evaluation).performClick();
        final RecyclerView list;
        try {
            // Offline before the screen opens, so its first refresh fails with the network toast.
            offline(true);
            list = (RecyclerView) openNext(StoreEvaluationActivity.class, store).findViewById(R.id.mRecyclerView);
            waitFor("the refresh ended offline", () -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()) && atRest(list));
        } finally {
            // The network is restored even when the wait throws.
            offline(false);
        }
        ((PtrFrameLayout) list.getParent()).autoRefresh(false);
        // Three items: a header at position 0 and the two evaluations, as the photo test reads the
        // first evaluation at position 1.
        waitFor("the evaluations", () -> itemCount(list) == 3);
    }

    @Test
    public void loggedInUserStarsTheStoreAndTheStarStaysAGuestIsAskedToLogIn() throws Exception {
        MainActivity main = startApp();
        // Row 0 by sales is the store starred in this test.
        final StoreDeatilsActivity store = openStore(main, 0);
        waitFor("the store", () -> "悦发沙龙·徐家汇店".equals(text(store, R.id.tv_store_detail_name)));
        tapStar(store);
        // As a guest, the star action shows a log-in toast and leaves the star unset.
        assertEquals("请先登陆!", ShadowToast.getTextOfLatestToast());

        logIn();
        tapStar(store);
        waitFor("the star set", () -> starred(store));
        // A new detail screen for the same store must read the star back as set.
        final StoreDeatilsActivity again = openStore(main, 0);
        waitFor("the star still set", () -> starred(again));
    }

    @Test
    public void evaluationsListAndAPhotoOpensThePicture() throws Exception {
        final StoreDeatilsActivity store = openStore(startApp(), 1);
        waitFor("the store", () -> "查看本店评价(2)".equals(text(store, R.id.tv_store_see_the_evaluation)));
        store.findViewById(R.id.tv_store_see_the_evaluation).performClick();
        StoreEvaluationActivity evaluations = openNext(StoreEvaluationActivity.class, store);
        final RecyclerView list = (RecyclerView) evaluations.findViewById(R.id.mRecyclerView);
        waitFor("the evaluations", () -> itemCount(list) == 3 && list.findViewHolderForAdapterPosition(1) != null);
        // Scrolling to the last item asks for the next page, which is empty, so the count stays at
        // three.
        list.scrollToPosition(2);
        waitFor("the next, empty page", () -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, itemCount(list));

        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("小美", text(first, R.id.tv_name));
        final GridView photos = (GridView) first.findViewById(R.id.imageGridView);
        waitFor("the photos", () -> photos.getChildCount() == 2);
        // Tapping the second photo starts the picture screen with that photo's URL.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        Intent picture = nextStarted(evaluations);
        assertEquals(PictureActivity.class.getName(), picture.getComponent().getClassName());
        assertTrue(picture.getStringExtra("image_url").endsWith("/imageUpLoad/ph2.png"));
    }

    @Test
    public void ourDesignersListTheStoreDesignersAndATapOpensOne() throws Exception {
        final StoreDeatilsActivity store = openStore(startApp(), 1);
        waitFor("the store", () -> "查看本店设计师(2)".equals(text(store, R.id.tv_store_see_designers)));
        store.findViewById(R.id.tv_store_see_designers).performClick();
        SeeOurDesignersActivity designers = openNext(SeeOurDesignersActivity.class, store);
        final RecyclerView list = (RecyclerView) designers.findViewById(R.id.mRecyclerView);
        // Position 1 must be laid out before it is read and tapped.
        waitFor("the designers", () -> list.findViewHolderForAdapterPosition(1) != null);
        // Two items with no header row, so position 1 is the second designer.
        assertEquals(2, itemCount(list));
        assertEquals("赵Lily", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_designer_name));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent designer = nextStarted(designers);
        assertEquals(DesignerDetailActivity.class.getName(), designer.getComponent().getClassName());
        // The designer screen is started with that designer's id as its extra.
        assertEquals("102", designer.getStringExtra("designeId"));
    }

    private static RecyclerView storeList(MainActivity main) {
        // The tab is clicked on every call, which is harmless when it is already shown; index 1 is
        // the Stores page.
        main.findViewById(R.id.tab_store).performClick();
        return (RecyclerView) tab(main, 1).findViewById(R.id.mRecyclerView);
    }

    /** Opens the store at the given row of the Stores tab (by sales: 0 徐家汇, 1 王府井). */
    private static StoreDeatilsActivity openStore(MainActivity main, final int row) throws Exception {
        final RecyclerView stores = storeList(main);
        // The row's holder exists only once the list has loaded and laid it out.
        waitFor("the stores", () -> stores.findViewHolderForAdapterPosition(row) != null);
        stores.findViewHolderForAdapterPosition(row).itemView.performClick();
        return openNext(StoreDeatilsActivity.class, main);
    }

    private static String name(RecyclerView stores, int row) {
        RecyclerView.ViewHolder holder = stores.findViewHolderForAdapterPosition(row);
        // Returns null when the row is not laid out, for example while the first page is still
        // loading.
        return holder == null ? null : text(holder.itemView, R.id.tv_designer_name);
    }

    private static void tapStar(StoreDeatilsActivity store) {
        // performIdentifierAction returns false when the menu lacks the item, so the assert fails
        // then.
        assertTrue(((Toolbar) store.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_favorites, 0));
    }

    private static boolean starred(StoreDeatilsActivity store) {
        MenuItem item = ((Toolbar) store.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_favorites);
        // The star counts as set only when the icon was created from the pressed drawable; a
        // missing item counts as not set.
        return item != null && shadowOf(item.getIcon()).getCreatedFromResId() == R.drawable.icon_favorite_press;
    }

    /** The page of the slider whose description is the given text. */
    private static View slide(SliderLayout slider, String description) {
        ViewGroup pager = (ViewGroup) slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // Only the pager's attached pages are searched; a slide that is not attached yields null,
        // which waitFor callers keep polling for.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (findByText(pager.getChildAt(i), description) != null) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
