package com.elvatec.said;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;


/**
 * Job 1: the guide on the first launch, then the start screen and the main screen with its four
 * tabs, each showing what the stand-in serves; a later launch goes straight to the start screen.
 */
public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchShowsGuideThenStartThenMainWithFourTabs() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        GuideActivity guide = openNext(GuideActivity.class, launcher);
        guide.findViewById(R.id.btn_guide_start).performClick();
        StartActivity start = openNext(StartActivity.class, guide);
        final MainActivity mainActivity = openNext(MainActivity.class, start);
        // Home: the header (banners, top stores and designers) and a page of works.
        final RecyclerView home = (RecyclerView) tab(mainActivity, 0).findViewById(R.id.recyclerView);
        waitFor("the works feed", () -> itemCount(home) > 1);
        waitFor("the top store", () -> {
            TextView top = (TextView) home.getChildAt(0).findViewById(R.id.tv_top_1_store);
            return top != null && top.getText().length() > 0;
        });

        mainActivity.findViewById(R.id.tab_store).performClick();
        final RecyclerView stores = (RecyclerView) tab(mainActivity, 1).findViewById(R.id.mRecyclerView);
        waitFor("the stores", () -> itemCount(stores) > 0);

        mainActivity.findViewById(R.id.tab_trending).performClick();
        View trending = tab(mainActivity, 2);
        assertTrue(trending.findViewById(R.id.tv_works_gallery).isShown());
        assertTrue(trending.findViewById(R.id.tv_beautiful_show).isShown());

        mainActivity.findViewById(R.id.tab_my).performClick();
        assertTrue(tab(mainActivity, 3).findViewById(R.id.tv_username).isShown());

        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void leavingTheMainScreenBeforeItsListsLoadCrashesNothing() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.tab_store).performClick();
        // The stores' first load waits 800 ms from the frame that shows the tab.
        shadowOf(Looper.getMainLooper()).idle();
        leave(main);
        settle();
    }
}
