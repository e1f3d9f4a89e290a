/*
 * Robolectric tests of the Home tab. They cover the city and district choice in the title popup
 * and whether it is kept after a restart, the header's banners and its store and designer taps,
 * and the paged works feed with pull-to-refresh. Feed counts are one header row plus the works, so
 * 11 is the header with a ten-work first page and 1 is the header alone. Private helpers at the
 * end fake a drag on the pull frame and read the district popup's radio buttons by walking its
 * view tree.
 */
package com.elvatec.said;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.daimajia.slider.library.SliderLayout;
import com.elvatec.said.activity.designer.DesignerDetailActivity;
import com.elvatec.said.activity.designer.DesignerWorksDetailsActivity;
import com.elvatec.said.activity.store.StoreDeatilsActivity;
import com.elvatec.said.activity.user.LoginActivity;
import com.elvatec.said.city.CityActivity;
import com.elvatec.said.util.Preference;

import org.junit.Test;

import in.srain.cube.views.ptr.PtrFrameLayout;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 3: Home. The city and its districts, the header (banners, top stores and designers) and the
 * paged works feed.
 */
public class HomeTest extends AppTestBase {

    @Test
    public void chosenCityChangesTitleDistrictsHomeAndStoresAndIsKept() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.tab_store).performClick();
        final RecyclerView stores = (RecyclerView) tab(main, 1).findViewById(R.id.mRecyclerView);
        // A chosen city reloads the stores and the feed through refreshes, which wait for the first
        // ones to end.
        waitFor("all cities' stores", () -> itemCount(stores) == 10 && atRest(stores));
        main.findViewById(R.id.tab_home).performClick();
        final RecyclerView home = (RecyclerView) tab(main, 0).findViewById(R.id.recyclerView);
        waitFor("the first page", () -> itemCount(home) == 11 && atRest(home));

        // Without a city the popup's one entry opens the city choice.
        assertEquals(Arrays.asList("点击切换城市"), openDistricts(main));
        districtButton("点击切换城市").performClick();
        CityActivity cities = openNext(CityActivity.class, main);
        ListView list = (ListView) cities.findViewById(R.id.lv_city);
        // Position 2 picks the third city in the list, and the city screen finishes itself on the
        // tap.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(cities.isFinishing());
        // The finished screen's result is handed to the main activity by hand, because Robolectric
        // does not deliver activity results on its own.
        shadowOf(main).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        assertEquals("广州", main.getSupportActionBar().getTitle());
        waitFor("Guangzhou's top store", () -> "木子美发·天河城店".equals(text(header(home), R.id.tv_top_1_store)));
        // For this city the feed holds the header and two works.
        waitFor("Guangzhou's works", () -> itemCount(home) == 3);
        waitFor("Guangzhou's stores", () -> itemCount(stores) == 2);

        // A fresh chain of launcher, start and main activities must read the kept city back, both
        // for the title and for its whole-city entry plus three districts.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        MainActivity again = openNext(MainActivity.class, openNext(StartActivity.class, launcher));
        assertEquals("广州", again.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("全城", "天河区", "越秀区", "海珠区"), openDistricts(again));
    }

    @Test
    public void aCityWithOneDistrictListsIt() throws Exception {
        // The city is set before the app starts, so Home reads it on its first load.
        Preference.setCity("深圳");
        Preference.setCityId("4");
        assertEquals(Arrays.asList("全城", "南山区"), openDistricts(startApp()));
    }

    @Test
    public void choosingADistrictShowsItAndTheWholeCityShowsTheCity() throws Exception {
        Preference.setCity("北京");
        Preference.setCityId("1");
        MainActivity main = startApp();
        assertEquals(Arrays.asList("全城", "东城区", "西城区", "朝阳区", "海淀区"), openDistricts(main));
        districtButton("海淀区").performClick();
        assertEquals("海淀区", main.getSupportActionBar().getTitle());
        // Choosing a district names the title after it, closes the popup and unchecks the
        // whole-city entry.
        assertFalse(popup().isShowing());
        assertFalse(districtButton("全城").isChecked());

        openDistricts(main);
        districtButton("全城").performClick();
        assertEquals("北京", main.getSupportActionBar().getTitle());
    }

    @Test
    public void headerShowsBannersAndItsStoreAndDesignerTapsOpenThemAGuestLogsInFirst() throws Exception {
        MainActivity main = startApp();
        final RecyclerView home = (RecyclerView) tab(main, 0).findViewById(R.id.recyclerView);
        waitFor("the top designers", () -> text(header(home), R.id.tv_design_3_name).length() > 0);
        View header = header(home);
        // Five indicator children stand for five banners in the slider.
        waitFor("the banners", () -> ((SliderLayout) header.findViewById(R.id.slider)).getPagerIndicator().getChildCount() == 5);
        assertEquals("悦发沙龙·徐家汇店", text(header, R.id.tv_top_1_store));
        assertEquals("柒号发艺·王府井店", text(header, R.id.tv_top_2_store));

        header.findViewById(R.id.sdv_top_2_store).performClick();
        Intent store = nextStarted(main);
        assertEquals(StoreDeatilsActivity.class.getName(), store.getComponent().getClassName());
        // The second top store's tap must carry the shop id its header entry was bound with.
        assertEquals("1", store.getStringExtra("shopid"));

        header.findViewById(R.id.designer_details).performClick();
        // A guest's tap on a designer opens the login screen instead of the designer.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        logIn();
        header.findViewById(R.id.designer_details).performClick();
        Intent designer = nextStarted(main);
        assertEquals(DesignerDetailActivity.class.getName(), designer.getComponent().getClassName());
        assertEquals("孙Leo", text(header, R.id.tv_design_1_name));
        // After login, the same view opens the first designer, with the id taken from the header
        // data.
        assertEquals("107", designer.getStringExtra("designeId"));
    }

    @Test
    public void worksFeedLoadsTheNextPageAtTheBottomAPullReloadsTheFirstAndATapOpensAWork() throws Exception {
        MainActivity main = startApp();
        final RecyclerView home = (RecyclerView) tab(main, 0).findViewById(R.id.recyclerView);
        final PtrFrameLayout frame = (PtrFrameLayout) home.getParent();
        // A scroll during a refresh loads nothing, as for a user.
        waitFor("the first page", () -> itemCount(home) == 11 && !frame.isRefreshing());
        // Position 10 is the last work of the first page, and reaching it asks for the next one.
        // That gives 19, the header plus 18 works.
        home.scrollToPosition(10);
        waitFor("the second page", () -> itemCount(home) == 19);

        home.scrollToPosition(0);
        // The pull must start from the bound top row of a list at rest, or the frame does not take
        // the drag as a refresh.
        waitFor("the top", () -> home.findViewHolderForAdapterPosition(0) != null && atRest(home));
        pull(frame);
        waitFor("the first page again", () -> itemCount(home) == 11);
        // Without a network the refresh ends with no works, and a pull loads them again.
        waitFor("the list at rest", () -> atRest(home));
        offline(true);
        try {
            frame.autoRefresh();
            // Offline, the refresh ends with only the header row left.
            waitFor("the refresh without a network to end", () -> itemCount(home) == 1 && atRest(home));
        } finally {
            offline(false);
        }
        pull(frame);
        waitFor("the first page once more", () -> itemCount(home) == 11);
        home.scrollToPosition(1);
        waitFor("the newest work", () -> home.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the newest work, and tapping its designer picture opens that work with its
        // id.
        home.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sdv_designer).performClick();
        Intent work = nextStarted(main);
        assertEquals(DesignerWorksDetailsActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("18", work.getStringExtra("dsid"));
    }

    /** Drags the pull-to-refresh frame down and lets go. */
    private static void pull(View frame) {
        // The drag goes down at y 100, then moves from 120 to 600 in 20-pixel steps, and lets go
        // at 600. Each event's time is offset by its y, which gives a 500-pixel drag over 620 ms.
        long time = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 600; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 620, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    private static View header(RecyclerView home) {
        RecyclerView.ViewHolder holder = home.findViewHolderForAdapterPosition(0);
        // When the header row is not bound, the list itself is returned, so lookups by id search
        // all of its rows instead.
        return holder == null ? home : holder.itemView;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the home-as-up button and returns the entries of the district popup that it shows. */
    private static List<String> openDistricts(MainActivity main) {
        // Tapping the home-as-up item opens the district popup, and the assertion fails at once if
        // no popup shows.
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(popup().isShowing());
        List<String> names = new ArrayList<>();
        for (RadioButton button : districtButtons()) {
            // Hidden buttons are skipped, so without a city only the one city-choice entry is
            // listed.
            if (button.getVisibility() == View.VISIBLE) {
                names.add(button.getText().toString());
            }
        }
        return names;
    }

    private static RadioButton districtButton(String name) {
        for (RadioButton button : districtButtons()) {
            // Only visible buttons match, and contentEquals compares the button's text with the
            // name as characters.
            if (button.getVisibility() == View.VISIBLE && name.contentEquals(button.getText())) {
                return button;
            }
        }
        // A missing entry fails the test with the name it looked for.
        throw new AssertionError("no district " + name);
    }

    private static List<RadioButton> districtButtons() {
        List<RadioButton> buttons = new ArrayList<>();
        // The buttons are gathered from the popup that showed last, so the popup must already be
        // open.
        collect(popup().getContentView().findViewById(R.id.ll_district), buttons);
        return buttons;
    }

    private static void collect(View view, List<RadioButton> buttons) {
        // The search goes depth first in child order, so the buttons keep the order in which they
        // are shown.
        if (view instanceof RadioButton) {
            buttons.add((RadioButton) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }
}
