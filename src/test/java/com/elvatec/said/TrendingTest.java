/*
 * Drives the trending screens end to end under Robolectric: each test starts the app through
 * AppTestBase helpers, opens a screen from the trending tab with openTrending, and waits on the
 * looper with waitFor until a list or a toast shows the expected result. The shows list and the
 * works gallery both show 10 items at first, and later pages are reached by scrolling. The helpers
 * at the bottom count looper rounds, so the timing does not depend on the real clock. Holding the
 * server's lock keeps requests unanswered, so a test can act while answers are pending. Each
 * offline or serverDown switch is undone in a finally block, so a failed step does not spill into
 * later ones.
 */
package com.elvatec.said;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.elvatec.said.activity.trending.BeautyShowActivity;
import com.elvatec.said.activity.trending.WorksGalleryActivity;
import com.elvatec.said.activity.trending.show.ShowWorksDetailsActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 7: trending. The beauty shows, a show's like, favourite and comments, and the works gallery
 * with its filters.
 */
public class TrendingTest extends AppTestBase {

    @Test
    public void showsArePagedAndAShowKeepsLikeFavouriteAndComment() throws Exception {
        // Logging in first is what lets the like, the favourite and the comments below succeed;
        // the second page brings the list from 10 to 14 items.
        logIn();
        BeautyShowActivity shows = openTrending(startApp(), R.id.tv_beautiful_show, BeautyShowActivity.class);
        final RecyclerView list = (RecyclerView) shows.findViewById(R.id.recyclerView);
        waitFor("the first page", () -> itemCount(list) == 10);
        DesignerTest.scrollUntil("the second page", list, () -> itemCount(list) == 14);

        list.scrollToPosition(0);
        waitFor("the shows at the top", () -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        // The intent of the second row's show is kept so the same show can be opened again in a
        // fresh activity below.
        Intent showIntent = nextStarted(shows);
        final ShowWorksDetailsActivity show = open(ShowWorksDetailsActivity.class, showIntent);
        waitFor("the photos", () -> ((SliderLayout) show.findViewById(R.id.sl_slider)).getPagerIndicator().getChildCount() > 0);
        final TextView likes = (TextView) show.findViewById(R.id.tv_like);
        // The expected like count is the shown number plus one, read before the click; for
        // example, 7 shown means the text must become 8.
        final String liked = String.valueOf(Integer.parseInt(likes.getText().toString()) + 1);
        assertFalse(DesignerTest.liked(show));
        likes.performClick();
        waitFor("the like", () -> likes.getText().toString().equals(liked));
        final MenuItem favourite = DesignerTest.favouriteItem(show);
        DesignerTest.clickFavourite(show);
        // The favourite state is read from the drawable resource the menu icon was created from.
        waitFor("the favourite", () -> shadowOf(favourite.getIcon()).getCreatedFromResId() == R.drawable.icon_favorite_press);
        final RecyclerView comments = (RecyclerView) show.findViewById(R.id.recyclerView);
        DesignerTest.comment(show, "好漂亮");
        waitFor("the new comment", () -> shows(comments, "好漂亮"));
        DesignerTest.comment(show, "颜色也好看");
        waitFor("the second comment", () -> shows(comments, "颜色也好看"));
        // Tapping an existing comment row and then sending text posts a reply to it; the list must
        // then show both the 回复 label and the reply text.
        rowWithText(comments, "好漂亮").performClick();
        DesignerTest.send("谢谢夸奖");
        waitFor("the reply", () -> shows(comments, "回复") && shows(comments, "谢谢夸奖"));

        // A new activity from the same intent reloads the show, so the like count, the like state,
        // the favourite icon and all three comments must come back from the server, not from the
        // first screen.
        final ShowWorksDetailsActivity again = open(ShowWorksDetailsActivity.class, showIntent);
        waitFor("the show again", () -> ((TextView) again.findViewById(R.id.tv_like)).getText().toString().equals(liked));
        assertTrue(DesignerTest.liked(again));
        assertEquals(R.drawable.icon_favorite_press, shadowOf(DesignerTest.favouriteItem(again).getIcon()).getCreatedFromResId());
        final RecyclerView commentsAgain = (RecyclerView) again.findViewById(R.id.recyclerView);
        waitFor("the comments again", () -> shows(commentsAgain, "好漂亮")
                && shows(commentsAgain, "颜色也好看") && shows(commentsAgain, "谢谢夸奖"));
    }

    @Test
    public void refusedLikeChangesNothingAndCommentsOpenBeforeTheShowCame() throws Exception {
        // This test skips logIn, so the like below must be refused.
        BeautyShowActivity shows = openTrending(startApp(), R.id.tv_beautiful_show, BeautyShowActivity.class);
        final RecyclerView list = (RecyclerView) shows.findViewById(R.id.recyclerView);
        waitFor("the shows", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        final ShowWorksDetailsActivity show;
        // The stand-in answers nothing while its lock is held.
        synchronized (server) {
            // The comments button is pressed before the show's details have arrived; once the lock
            // is released, the date must still fill in.
            show = openNext(ShowWorksDetailsActivity.class, shows);
            show.findViewById(R.id.tv_comments).performClick();
        }
        waitFor("the show", () -> ((TextView) show.findViewById(R.id.tv_date)).length() > 0);
        // When not logged in, the tap only raises a toast, and the like state stays off.
        show.findViewById(R.id.tv_like).performClick();
        waitFor("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(DesignerTest.liked(show));
    }

    @Test
    public void leavingTheScreensBeforeTheirAnswersCrashesNothing() throws Exception {
        MainActivity main = startApp();
        BeautyShowActivity shows = openTrending(main, R.id.tv_beautiful_show, BeautyShowActivity.class);
        final RecyclerView list = (RecyclerView) shows.findViewById(R.id.recyclerView);
        waitFor("the shows", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // The stand-in answers nothing while its lock is held.
        synchronized (server) {
            // Both screens are closed while their first requests are still unanswered.
            leave(openNext(ShowWorksDetailsActivity.class, shows));
            leave(openTrending(main, R.id.tv_works_gallery, WorksGalleryActivity.class));
        }
        // After the lock is released, 100 rounds let the pending answers reach the closed screens;
        // the test passes as long as nothing throws.
        rounds(100);
    }

    @Test
    public void failedLoadsEndTheRefreshAndAreAskedAgain() throws Exception {
        MainActivity main = startApp();
        BeautyShowActivity shows;
        offline(true);
        // shows is assigned inside the try; if opening fails, the finally still turns the network
        // back on before the exception leaves.
        try {
            shows = openTrending(main, R.id.tv_beautiful_show, BeautyShowActivity.class);
            refreshEnds((RecyclerView) shows.findViewById(R.id.recyclerView));
        } finally {
            offline(false);
        }
        final RecyclerView list = (RecyclerView) shows.findViewById(R.id.recyclerView);
        // The pull-to-refresh layout is the list's direct parent.
        PtrFrameLayout refresh = (PtrFrameLayout) list.getParent();
        serverDown(true);
        try {
            refresh.autoRefresh();
            refreshEnds(list);
            // The toast is cleared so that the check below sees only the gallery's own failure
            // message.
            ShadowToast.reset();
            openTrending(main, R.id.tv_works_gallery, WorksGalleryActivity.class);
            waitFor("the gallery's failure told", () -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            serverDown(false);
        }
        // With the server back, the same refresh control must work again and load the first page.
        refresh.autoRefresh();
        waitFor("the first page", () -> itemCount(list) == 10);
        // A next page that fails is asked again.
        serverDown(true);
        try {
            // Ten scrolls of 100 px, with two rounds after each, reach the list's end and ask for
            // page two while the server fails.
            for (int i = 0; i < 10; i++) {
                list.scrollBy(0, 100);
                rounds(2);
            }
        } finally {
            serverDown(false);
        }
        // Scrolling from the top again must now bring the second page, so the failed request did
        // not count as a loaded page.
        list.scrollToPosition(0);
        DesignerTest.scrollUntil("the second page", list, () -> itemCount(list) == 14);

        final WorksGalleryActivity gallery = openTrending(main, R.id.tv_works_gallery, WorksGalleryActivity.class);
        waitFor("the works", () -> gallery.findViewById(R.id.recyclerView) != null
                && itemCount((RecyclerView) gallery.findViewById(R.id.recyclerView)) == 10);
        RecyclerView works = (RecyclerView) gallery.findViewById(R.id.recyclerView);
        // The list must be at rest first, because a refresh started while another is still running
        // would not run.
        waitFor("the works to settle", () -> atRest(works));
        serverDown(true);
        try {
            ShadowToast.reset();
            ((PtrFrameLayout) works.getParent()).autoRefresh();
            refreshEnds(works);
            // The toast is checked at once, without waitFor, because refreshEnds has already given
            // the answer three seconds.
            assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        } finally {
            serverDown(false);
        }
    }

    @Test
    public void pagesAskedWhileAnswersWaitAreListedOnceAndNotAfterARefresh() throws Exception {
        MainActivity main = startApp();
        BeautyShowActivity shows = openTrending(main, R.id.tv_beautiful_show, BeautyShowActivity.class);
        // 14 and 18 are the counts after two pages: 10 plus 4 shows, and 10 plus 8 works.
        pagesWhileAnswersWait((RecyclerView) shows.findViewById(R.id.recyclerView), 14);
        final WorksGalleryActivity gallery = openTrending(main, R.id.tv_works_gallery, WorksGalleryActivity.class);
        waitFor("the works", () -> gallery.findViewById(R.id.recyclerView) != null);
        pagesWhileAnswersWait((RecyclerView) gallery.findViewById(R.id.recyclerView), 18);
    }

    /**
     * While the stand-in holds its answers (its lock), scrolls to the next page and then refreshes:
     * only the refresh's page is listed. Then scrolls again and again: the next page comes once.
     */
    private static void pagesWhileAnswersWait(RecyclerView list, int twoPages) throws Exception {
        waitFor("the first page", () -> itemCount(list) == 10 && atRest(list));
        // Under the lock, the scroll's next-page request and the refresh both wait unanswered;
        // rounds(50) runs the looper so both are sent before the lock is released.
        synchronized (server) {
            scrollDown(list);
            ((PtrFrameLayout) list.getParent()).autoRefresh();
            rounds(50);
        }
        refreshEnds(list);
        // Exactly 10: the late next-page answer is not appended after the refresh has replaced the
        // list.
        assertEquals(10, itemCount(list));
        synchronized (server) {
            // Each of the ten scroll steps can reach the end while the first request waits; the
            // count after release must still be exactly twoPages, so the page is added only once.
            scrollDown(list);
        }
        rounds(50);
        assertEquals(twoPages, itemCount(list));
    }

    private static void scrollDown(RecyclerView list) throws Exception {
        // Ten steps of 100 px make 1000 px in all, with one looper round after each step so the
        // scroll handling runs.
        for (int i = 0; i < 10; i++) {
            list.scrollBy(0, 100);
            rounds(1);
        }
    }

    /** Gives the list's refresh three seconds, and checks that it has ended. */
    private static void refreshEnds(RecyclerView list) throws Exception {
        // 150 rounds of 20 ms make the three seconds.
        rounds(150);
        assertTrue("the refresh ended", atRest(list));
    }

    /** Runs this many rounds of the looper, 20 ms of its clock each. */
    static void rounds(int count) throws Exception {
        // A one-element array holds the counter because the lambda can only capture an effectively
        // final local. The condition turns true on check count+1: with count 2, checks 1 and 2
        // fail and check 3 passes.
        int[] round = {0};
        waitFor(count + " rounds", () -> ++round[0] > count);
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        logIn();
        BeautyShowActivity shows = openTrending(startApp(), R.id.tv_beautiful_show, BeautyShowActivity.class);
        final RecyclerView list = (RecyclerView) shows.findViewById(R.id.recyclerView);
        waitFor("the shows", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        final ShowWorksDetailsActivity show = openNext(ShowWorksDetailsActivity.class, shows);
        waitFor("the show", () -> ((TextView) show.findViewById(R.id.tv_date)).length() > 0);
        // A comment of only spaces counts as empty and is refused with a toast.
        DesignerTest.comment(show, "   ");
        waitFor("the refusal", () -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void galleryShowsAllWorksThenOnlyThoseMatchingTheFilters() throws Exception {
        final WorksGalleryActivity gallery = openTrending(startApp(), R.id.tv_works_gallery, WorksGalleryActivity.class);
        waitFor("the works", () -> gallery.findViewById(R.id.recyclerView) != null
                && itemCount((RecyclerView) gallery.findViewById(R.id.recyclerView)) == 10);
        final RecyclerView list = (RecyclerView) gallery.findViewById(R.id.recyclerView);
        // The menu's children are the tab row, the underline and the container; the container's
        // third child holds one popup list per tab, in tab order.
        ViewGroup menu = (ViewGroup) gallery.findViewById(R.id.dropDownMenu);
        ViewGroup tabs = (ViewGroup) menu.getChildAt(0);
        ViewGroup popups = (ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(2);
        String[] choices = {"短发", "圆脸", "甜美"};
        for (int i = 0; i < 3; i++) {
            // A choice refreshes the list, which takes no other refresh until the last has settled.
            waitFor("the list to settle", () -> atRest(list));
            // Each tab opens its own popup, and row 1 of that popup must be the choice for that
            // tab.
            tabs.getChildAt(i).performClick();
            ListView rows = (ListView) popups.getChildAt(i);
            assertTrue(rows.isShown());
            assertEquals(choices[i], ((TextView) rows.getAdapter().getView(1, null, rows)).getText().toString());
            // Choosing row 1 writes its text onto the tab and closes the popup.
            rows.performItemClick(null, 1, 1);
            assertEquals(choices[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            assertFalse(rows.isShown());
            if (i == 0) {
                // One filter alone narrows the list.
                waitFor("the short-hair works", () -> itemCount(list) == 6);
            }
        }
        // The three filters together leave exactly one work, and only one row is laid out.
        waitFor("the matching work", () -> itemCount(list) == 1 && list.getChildCount() == 1
                && shows(list, "杨Jack"));
    }

    /**
     * Opens the trending tab, clicks the entry view on the main screen's page at index 2, and
     * returns the activity that click started, cast to the given type.
     */
    static <T extends Activity> T openTrending(MainActivity main, int entry, Class<T> type) throws Exception {
        main.findViewById(R.id.tab_trending).performClick();
        tab(main, 2).findViewById(entry).performClick();
        return openNext(type, main);
    }
}
