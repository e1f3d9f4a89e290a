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

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 7: trending. The beauty shows, a show's like, favourite and comments, and the works gallery
 * with its filters.
 */
public class TrendingTest extends AppTestBase {

    @Test
    public void showsArePagedAndAShowKeepsLikeFavouriteAndComment() throws Exception {
        logIn();
        BeautyShowActivity shows = openTrending(startApp(), R.id.tv_beautiful_show, BeautyShowActivity.class);
        final RecyclerView list = (RecyclerView) shows.findViewById(R.id.recyclerView);
        waitFor("the first page", () -> itemCount(list) == 10);
        DesignerTest.scrollUntil("the second page", list, () -> itemCount(list) == 14);

        list.scrollToPosition(0);
        waitFor("the shows at the top", () -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        Intent showIntent = nextStarted(shows);
        final ShowWorksDetailsActivity show = open(ShowWorksDetailsActivity.class, showIntent);
        waitFor("the photos", () -> ((SliderLayout) show.findViewById(R.id.sl_slider)).getPagerIndicator().getChildCount() > 0);
        final TextView likes = (TextView) show.findViewById(R.id.tv_like);
        final String liked = String.valueOf(Integer.parseInt(likes.getText().toString()) + 1);
        assertFalse(DesignerTest.liked(show));
        likes.performClick();
        waitFor("the like", () -> likes.getText().toString().equals(liked));
        final MenuItem favourite = DesignerTest.favouriteItem(show);
        DesignerTest.clickFavourite(show);
        waitFor("the favourite", () -> shadowOf(favourite.getIcon()).getCreatedFromResId() == R.drawable.icon_favorite_press);
        final RecyclerView comments = (RecyclerView) show.findViewById(R.id.recyclerView);
        DesignerTest.comment(show, "好漂亮");
        waitFor("the new comment", () -> shows(comments, "好漂亮"));
        DesignerTest.comment(show, "颜色也好看");
        waitFor("the second comment", () -> shows(comments, "颜色也好看"));
        rowWithText(comments, "好漂亮").performClick();
        DesignerTest.send("谢谢夸奖");
        waitFor("the reply", () -> shows(comments, "回复") && shows(comments, "谢谢夸奖"));

        final ShowWorksDetailsActivity again = open(ShowWorksDetailsActivity.class, showIntent);
        waitFor("the show again", () -> ((TextView) again.findViewById(R.id.tv_like)).getText().toString().equals(liked));
        assertTrue(DesignerTest.liked(again));
        assertEquals(R.drawable.icon_favorite_press, shadowOf(DesignerTest.favouriteItem(again).getIcon()).getCreatedFromResId());
        final RecyclerView commentsAgain = (RecyclerView) again.findViewById(R.id.recyclerView);
        waitFor("the comments again", () -> shows(commentsAgain, "好漂亮")
                && shows(commentsAgain, "颜色也好看") && shows(commentsAgain, "谢谢夸奖"));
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
        DesignerTest.comment(show, "   ");
        waitFor("the refusal", () -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void galleryShowsAllWorksThenOnlyThoseMatchingTheFilters() throws Exception {
        final WorksGalleryActivity gallery = openTrending(startApp(), R.id.tv_works_gallery, WorksGalleryActivity.class);
        waitFor("the works", () -> gallery.findViewById(R.id.recyclerView) != null
                && itemCount((RecyclerView) gallery.findViewById(R.id.recyclerView)) == 10);
        final RecyclerView list = (RecyclerView) gallery.findViewById(R.id.recyclerView);
        ViewGroup menu = (ViewGroup) gallery.findViewById(R.id.dropDownMenu);
        ViewGroup tabs = (ViewGroup) menu.getChildAt(0);
        ViewGroup popups = (ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(2);
        String[] choices = {"短发", "圆脸", "甜美"};
        for (int i = 0; i < 3; i++) {
            // A choice refreshes the list, which takes no other refresh until the last has settled.
            waitFor("the list to settle", () -> atRest(list));
            tabs.getChildAt(i).performClick();
            ListView rows = (ListView) popups.getChildAt(i);
            assertTrue(rows.isShown());
            assertEquals(choices[i], ((TextView) rows.getAdapter().getView(1, null, rows)).getText().toString());
            rows.performItemClick(null, 1, 1);
            assertEquals(choices[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            assertFalse(rows.isShown());
        }
        waitFor("the matching work", () -> itemCount(list) == 1 && list.getChildCount() == 1
                && shows(list, "杨Jack"));
    }

    static <T extends Activity> T openTrending(MainActivity main, int entry, Class<T> type) throws Exception {
        main.findViewById(R.id.tab_trending).performClick();
        tab(main, 2).findViewById(entry).performClick();
        return openNext(type, main);
    }
}
