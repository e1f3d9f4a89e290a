/*
 * Robolectric tests that drive the designer screens from Home's header: a designer's profile and
 * follow, their works list, a work's like, favourite and comments, and the paged evaluations with
 * their pictures. They also cover failed, offline, early-left and guest paths. Each test builds
 * its state with the base class's helpers such as logIn and startApp, taps views, and then waits
 * on a condition, since the screens answer asynchronously. The static helpers at the end, for the
 * favourite item, the like state, the comment popup and scrolling, are package-private, while
 * openDesigner stays private.
 */
package com.elvatec.said;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvatec.said.activity.designer.DesignerDetailActivity;
import com.elvatec.said.activity.designer.DesignerEvaluationActivity;
import com.elvatec.said.activity.designer.DesignerWorksActivity;
import com.elvatec.said.activity.designer.DesignerWorksDetailsActivity;
import com.elvatec.said.activity.my.FollowActivity;
import com.elvatec.said.activity.picture.PictureActivity;
import com.elvatec.said.activity.trending.WorksGalleryActivity;

import java.util.concurrent.Callable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 5: designers. Detail and follow, the works list, a work's likes, favourite and comments,
 * the evaluations and their pictures.
 */
public class DesignerTest extends AppTestBase {

    @Test
    public void followedDesignerShowsInMyFollows() throws Exception {
        logIn();
        MainActivity main = startApp();
        DesignerDetailActivity designer = openDesigner(main, R.id.designer_details_3);
        final String name = ((TextView) designer.findViewById(R.id.tv_store_name)).getText().toString();
        final MenuItem follow = favouriteItem(designer);
        // The icon must start as the normal resource, so that the later wait sees a real change
        // from the tap rather than a state left by an earlier run.
        assertEquals(R.drawable.icon_favorite_normal, shadowOf(follow.getIcon()).getCreatedFromResId());
        clickFavourite(designer);
        // The follow state is read from the resource id that Robolectric's shadow records for the
        // drawable the icon was created from.
        waitFor("the follow", () -> shadowOf(follow.getIcon()).getCreatedFromResId() == R.drawable.icon_favorite_press);

        main.findViewById(R.id.tab_my).performClick();
        // Index 3 is the tab that tab_my selects, and its follow entry opens the list of followed
        // designers.
        tab(main, 3).findViewById(R.id.tv_follow).performClick();
        FollowActivity follows = openNext(FollowActivity.class, main);
        final RecyclerView list = (RecyclerView) follows.findViewById(R.id.recyclerView);
        // The store name is taken from the profile before the follow, so the follows list can be
        // matched by its text alone.
        waitFor("the designer among the follows", () -> shows(list, name));
    }

    @Test
    public void workKeepsLikeFavouriteAndNewCommentWhenReopened() throws Exception {
        logIn();
        DesignerDetailActivity designer = openDesigner(startApp(), R.id.designer_details);
        final RecyclerView works = (RecyclerView) designer.findViewById(R.id.recv_works);
        waitFor("the works", () -> works.getChildCount() > 0);
        works.getChildAt(0).performClick();
        // The intent is kept so that the same work can be opened again later as a new activity,
        // which must then show the like, favourite and comments from the server and not from the
        // first screen.
        Intent workIntent = nextStarted(designer);
        DesignerWorksDetailsActivity work = open(DesignerWorksDetailsActivity.class, workIntent);
        final TextView likes = (TextView) work.findViewById(R.id.tv_like);
        waitFor("the work", () -> ((TextView) work.findViewById(R.id.tv_pop_hairstyle_name)).length() > 0);
        // For example, if the count shows 5 before the tap, the like must show 6, both here and
        // after the work is reopened.
        final int before = Integer.parseInt(likes.getText().toString());
        assertFalse(liked(work));

        likes.performClick();
        waitFor("the like", () -> likes.getText().toString().equals(String.valueOf(before + 1)));
        final MenuItem favourite = favouriteItem(work);
        clickFavourite(work);
        waitFor("the favourite", () -> shadowOf(favourite.getIcon()).getCreatedFromResId() == R.drawable.icon_favorite_press);
        final RecyclerView comments = (RecyclerView) work.findViewById(R.id.recyclerView);
        comment(work, "很好看的发型");
        waitFor("the new comment", () -> shows(comments, "很好看的发型"));
        comment(work, "想约这位设计师");
        // Both comments are checked together, so a second send that replaced the first would fail
        // this wait.
        waitFor("both comments", () -> shows(comments, "想约这位设计师") && shows(comments, "很好看的发型"));

        DesignerWorksDetailsActivity again = open(DesignerWorksDetailsActivity.class, workIntent);
        waitFor("the work again", () -> ((TextView) again.findViewById(R.id.tv_like)).getText().toString().equals(String.valueOf(before + 1)));
        assertTrue(liked(again));
        assertEquals(R.drawable.icon_favorite_press, shadowOf(favouriteItem(again).getIcon()).getCreatedFromResId());
        final RecyclerView commentsAgain = (RecyclerView) again.findViewById(R.id.recyclerView);
        waitFor("the comments again", () -> shows(commentsAgain, "很好看的发型") && shows(commentsAgain, "想约这位设计师"));
    }

    @Test
    public void leavingTheScreensBeforeTheirAnswersCrashesNothing() throws Exception {
        logIn();
        DesignerDetailActivity designer = openDesigner(startApp(), R.id.designer_details);
        designer.findViewById(R.id.tv_designer_evaluation).performClick();
        DesignerEvaluationActivity early = openNext(DesignerEvaluationActivity.class, designer);
        shadowOf(getMainLooper()).idle();
        // Left before its first refresh, which is due 800 ms after the screen shows.
        leave(early);
        designer.findViewById(R.id.tv_designer_evaluation).performClick();
        DesignerEvaluationActivity evaluations = openNext(DesignerEvaluationActivity.class, designer);
        final RecyclerView list = (RecyclerView) evaluations.findViewById(R.id.recv_item_comments);
        // The count 1 + 10 is one header row holding the designer plus a first page of ten
        // evaluations. Index 0 shows the designer's name and index 1 the first evaluation.
        waitFor("the first page", () -> itemCount(list) == 1 + 10 && atRest(list));
        // Left while a pull's page is out.
        ((PtrFrameLayout) list.getParent()).autoRefresh(true);
        leave(evaluations);
        // Left before the work's details have come.
        final RecyclerView works = (RecyclerView) designer.findViewById(R.id.recv_works);
        waitFor("the works", () -> works.getChildCount() > 0);
        works.getChildAt(0).performClick();
        openAndLeave(DesignerWorksDetailsActivity.class, nextStarted(designer));
        // The test asserts nothing. It fails only if an answer that arrives for a screen already
        // left throws while these two settle calls run.
        settle();
        settle();
    }

    @Test
    public void failedLoadsTellTheUserAndEndTheRefreshAndAPullLoadsAgain() throws Exception {
        logIn();
        MainActivity main = startApp();
        DesignerDetailActivity designer = openDesigner(main, R.id.designer_details);
        final RecyclerView works = (RecyclerView) designer.findViewById(R.id.recv_works);
        waitFor("the works", () -> works.getChildCount() > 0);
        // This baseline means only the toasts shown from here on are counted.
        final int toasts = ShadowToast.shownToastCount();
        final DesignerWorksDetailsActivity work;
        try {
            // The finally block brings the server back even when an assertion fails, so the
            // comment step below and later tests see it up.
            serverDown(true);
            designer.findViewById(R.id.tv_selected_project).performClick();
            openNext(DesignerWorksActivity.class, designer);
            waitFor("the failure told", () -> ShadowToast.shownToastCount() > toasts);
            // A failed load must show this network-failure text, not just any toast.
            assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
            // The work opens while the server is down, so its details fail. The activity is kept
            // because it is used for a comment once the server is back.
            works.getChildAt(0).performClick();
            work = openNext(DesignerWorksDetailsActivity.class, designer);
            // A designer whose profile failed opens no evaluations.
            ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.designer_details_3).performClick();
            DesignerDetailActivity failed = openNext(DesignerDetailActivity.class, main);
            settle();
            failed.findViewById(R.id.tv_designer_evaluation).performClick();
            // The profile failed, so the evaluation entry must start nothing.
            assertNull(shadowOf(failed).getNextStartedActivity());
            shadowOf(getMainLooper()).idle();
        } finally {
            serverDown(false);
        }
        // A comment may be written after the work's details failed.
        comment(work, "下次还来");
        waitFor("the comment", () -> shows((RecyclerView) work.findViewById(R.id.recyclerView), "下次还来"));
        final RecyclerView list;
        try {
            offline(true);
            designer.findViewById(R.id.tv_designer_evaluation).performClick();
            list = (RecyclerView) openNext(DesignerEvaluationActivity.class, designer).findViewById(R.id.recv_item_comments);
            // The baseline plus one covers the works-list failure toast shown earlier. A further
            // toast, together with a list at rest, shows that the offline refresh told the user
            // and ended.
            waitFor("the refresh ended offline", () -> ShadowToast.shownToastCount() > toasts + 1 && atRest(list));
        } finally {
            offline(false);
        }
        ((PtrFrameLayout) list.getParent()).autoRefresh(false);
        waitFor("the first page", () -> itemCount(list) == 1 + 10);
    }

    @Test
    public void worksListShowsTheDesignersWorks() throws Exception {
        logIn();
        DesignerDetailActivity designer = openDesigner(startApp(), R.id.designer_details);
        final TextView count = (TextView) designer.findViewById(R.id.tv_selected_project);
        waitFor("the works count", () -> count.length() > 0);
        count.performClick();
        DesignerWorksActivity works = openNext(DesignerWorksActivity.class, designer);
        final RecyclerView list = (RecyclerView) works.findViewById(R.id.recyclerView);
        final String expected = count.getText().toString();
        // The label must be the fixed prefix with the row count in parentheses. For example, four
        // works need a label ending in "(4)".
        waitFor("the works", () -> expected.equals("作品:(" + itemCount(list) + ")") && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        assertEquals(DesignerWorksDetailsActivity.class.getName(), nextStarted(works).getComponent().getClassName());
    }

    @Test
    public void evaluationsArePagedAndOpenTheirPictures() throws Exception {
        logIn();
        DesignerDetailActivity designer = openDesigner(startApp(), R.id.designer_details);
        designer.findViewById(R.id.tv_designer_evaluation).performClick();
        DesignerEvaluationActivity evaluations = openNext(DesignerEvaluationActivity.class, designer);
        final RecyclerView list = (RecyclerView) evaluations.findViewById(R.id.recv_item_comments);
        // At rest before the picture opens: opening a screen moves the looper's clock, and a
        // pull-to-refresh still closing then stops short of its top.
        waitFor("the first page", () -> itemCount(list) == 1 + 10 && list.getChildCount() > 1 && atRest(list));
        // The header row shows the same name as the profile it was opened from.
        assertEquals(((TextView) designer.findViewById(R.id.tv_store_name)).getText(),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_designer_name)).getText());
        GridView pictures = (GridView) list.getChildAt(1).findViewById(R.id.imageGridView);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        PictureActivity picture = openNext(PictureActivity.class, evaluations);
        // The picture screen is titled with the name of the evaluation's author.
        assertEquals(((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText(), picture.getSupportActionBar().getTitle());

        // A pull while the next page is out takes the first page alone, and the next page once.
        list.scrollBy(0, 100000);
        ((PtrFrameLayout) list.getParent()).autoRefresh(true);
        waitFor("the first page again", () -> atRest(list));
        settle();
        // Only the first page is kept after the pull, so a next page that arrives late has not
        // been appended to it.
        assertEquals(1 + 10, itemCount(list));
        // The second page holds one evaluation here, so 1 + 11 shows it was appended once.
        // Appending it twice would give 1 + 12.
        scrollUntil("the second page", list, () -> itemCount(list) == 1 + 11);
    }

    @Test
    public void guestIsToldToLogInFirst() throws Exception {
        WorksGalleryActivity gallery = TrendingTest.openTrending(startApp(), R.id.tv_works_gallery, WorksGalleryActivity.class);
        waitFor("the gallery", () -> gallery.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) gallery.findViewById(R.id.recyclerView)).getChildCount() > 0);
        ((RecyclerView) gallery.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        DesignerWorksDetailsActivity work = openNext(DesignerWorksDetailsActivity.class, gallery);
        waitFor("the work", () -> ((TextView) work.findViewById(R.id.tv_pop_hairstyle_name)).length() > 0);
        clickFavourite(work);
        // With no login, the favourite tap is refused at once with a toast, so it is checked
        // without waiting.
        assertEquals("请先登陆!", ShadowToast.getTextOfLatestToast());
        // The server refuses a guest's like, and the like stays off.
        work.findViewById(R.id.tv_like).performClick();
        // The like, in contrast, goes to the server, and its refusal toast, with different text,
        // only comes after a wait.
        waitFor("the like refused", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(liked(work));
    }

    /** Opens the designer of the given block of Home's header, once their profile is shown. */
    private static DesignerDetailActivity openDesigner(MainActivity main, final int block) throws Exception {
        final RecyclerView home = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The header counts as bound once its third designer's name is filled, and only then are
        // the designer blocks tapped.
        waitFor("the top designers", () -> home.getChildCount() > 0
                && ((TextView) home.getChildAt(0).findViewById(R.id.tv_design_3_name)).length() > 0);
        home.getChildAt(0).findViewById(block).performClick();
        final DesignerDetailActivity designer = openNext(DesignerDetailActivity.class, main);
        // The designer is returned only once the store name is shown, so callers can read it
        // straight away.
        waitFor("the designer", () -> ((TextView) designer.findViewById(R.id.tv_store_name)).length() > 0);
        return designer;
    }

    static MenuItem favouriteItem(Activity activity) {
        // The same toolbar item serves as the follow on a designer's screen and as the favourite
        // on a work's screen.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_favorites);
    }

    static void clickFavourite(Activity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_favorites, 0);
    }

    static boolean liked(Activity work) {
        // The like state is read from whether the left compound drawable, at index 0, carries a
        // colour filter.
        return ((TextView) work.findViewById(R.id.tv_like)).getCompoundDrawables()[0].getColorFilter() != null;
    }

    /** Types the comment into the popup that the comments entry opens and sends it. */
    static void comment(Activity activity, String text) {
        activity.findViewById(R.id.tv_comments).performClick();
        send(text);
    }

    /** Types the text into the latest comment popup and sends it. */
    static void send(String text) {
        // The latest popup of the whole application is used, so this must run right after the
        // comment popup opens and before any other popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.edit_replay)).setText(text);
        popup.getContentView().findViewById(R.id.btn_replay).performClick();
    }

    /**
     * Scrolls the list down a little each round, as a user does, until the condition holds. It
     * waits while the list's refresh shows, since the lists ask for no next page during one.
     */
    static void scrollUntil(String what, final RecyclerView list, final Callable<Boolean> condition) throws Exception {
        waitFor(what, () -> {
            // The parents are walked up to the first PtrFrameLayout, because the list need not be
            // that frame's direct child.
            ViewParent refresh = list.getParent();
            while (refresh != null && !(refresh instanceof PtrFrameLayout)) {
                refresh = refresh.getParent();
            }
            // If no frame is found, the list scrolls anyway. Each round scrolls 100 pixels and
            // then tests the condition once.
            if (refresh == null || !((PtrFrameLayout) refresh).isRefreshing()) {
                list.scrollBy(0, 100);
            }
            return condition.call();
        });
    }

}
