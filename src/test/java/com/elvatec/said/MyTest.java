/*
 * Robolectric tests that drive the My tab of the main screen for a logged-in user, then each
 * screen it opens: messages, profile edits, shows, follows, fans, favourites, feedback and
 * customer care. openMy stores a uaid and the login flag through Preference, starts the app, taps
 * the My tab and returns that tab's view. openFromMy taps an entry on that view and returns the
 * activity started from the hosting main activity. Tests act on views, then wait for toasts, texts
 * or list counts that the backend's answers produce. Several tests change backend data, such as
 * the nickname, birthday, avatar, shows and read state, so later reads check what was saved.
 * choosePhoto writes the seeded ph1.png to FileUtils.PHOTOPATH before answering the crop, so
 * uploads carry those exact bytes.
 */
package com.elvatec.said;

import static com.elvatec.said.AccountTest.type;
import static com.elvatec.said.AccountTest.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvatec.said.activity.my.FansActivity;
import com.elvatec.said.activity.my.FavouriteActivity;
import com.elvatec.said.activity.my.FeedbackActivity;
import com.elvatec.said.activity.my.FollowActivity;
import com.elvatec.said.activity.my.MessageActivity;
import com.elvatec.said.activity.my.MyShowActivity;
import com.elvatec.said.activity.my.profile.ChangeNickNameActivity;
import com.elvatec.said.activity.my.profile.ChangePerssionActivity;
import com.elvatec.said.activity.my.profile.UploadImageActivity;
import com.elvatec.said.activity.my.profile.UserInfoActivity;
import com.elvatec.said.activity.trending.show.UploadMyShowActivity;
import com.elvatec.said.util.FileUtils;
import com.elvatec.said.util.Preference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Job 8: the My tab and the screens it opens, for a user logged in on the stand-in.
 */
public class MyTest extends AppTestBase {

    @Test
    public void myShowsTheProfileAndUnreadCountThatReadingLowers() throws Exception {
        // User 1 is used, and the returned tab view is kept so that later screens open from the
        // same main activity.
        View my = openMy("1");
        waitFor("the profile", () -> "小美".equals(text(my, R.id.tv_username)));
        // Before anything is read, the count reads 2 unread; after one message is marked read
        // below, it must read 1.
        waitFor("the unread count", () -> "2条未读".equals(text(my, R.id.tv_message_data)));

        MessageActivity messages = openFromMy(MessageActivity.class, my, R.id.tv_message);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recyclerView);
        // itemCount checks the adapter's 3 messages, and getChildCount > 0 makes sure a row is
        // laid out, which getChildAt(0) below needs.
        waitFor("the messages", () -> itemCount(list) == 3 && list.getChildCount() > 0);
        View unread = list.getChildAt(0).findViewById(R.id.btn_confirm);
        // The first row must still be unread, which shows as this button being visible.
        assertEquals(View.VISIBLE, unread.getVisibility());
        unread.performClick();
        waitForToast("已读成功");

        // A fresh start of the app reloads the profile, so the count now reflects the read
        // message: 2 becomes 1.
        View again = openMy("1");
        waitFor("the lower count", () -> "1条未读".equals(text(again, R.id.tv_message_data)));
    }

    @Test
    public void nicknameRefusesEmptyTextAndKeepsTheNewOne() throws Exception {
        View my = openMy("3");
        UserInfoActivity info = openFromMy(UserInfoActivity.class, my, R.id.sdv_designer_avatar);
        info.findViewById(R.id.ll_change_name).performClick();
        ChangeNickNameActivity nickname = openNext(ChangeNickNameActivity.class, info);
        // Two spaces must be refused like empty text, with the nickname-required toast.
        type(nickname, R.id.edit_nickname, "  ");
        nickname.findViewById(R.id.btn_confirm).performClick();
        waitForToast("请输入昵称");
        type(nickname, R.id.edit_nickname, "阿丽");
        nickname.findViewById(R.id.btn_confirm).performClick();
        waitForToast("修改成功");
        // A saved nickname finishes the edit screen.
        assertTrue(nickname.isFinishing());

        // Reopening the info screen reads the profile again, so the new nickname must come back
        // from the server.
        UserInfoActivity reopened = openFromMy(UserInfoActivity.class, my, R.id.sdv_designer_avatar);
        waitFor("the new nickname", () -> "阿丽".equals(text(reopened, R.id.tv_nick_name)));
    }

    @Test
    public void birthdaySavesTheDayThatIsPicked() throws Exception {
        View my = openMy("3");
        UserInfoActivity info = openFromMy(UserInfoActivity.class, my, R.id.sdv_designer_avatar);
        info.findViewById(R.id.tv_birthday).performClick();
        // The picker is shown through the platform fragment manager, so pending transactions are
        // run before it is looked up by its tag.
        info.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) info.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The month is zero-based here: 4 yields "05", so (1995, 4, 6) must show as 1995-05-06
        // below.
        picker.onDayOfMonthSelected(1995, 4, 6);
        // The picker's OK button delivers the chosen date to the screen, which saves it.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        waitForToast("修改成功");

        UserInfoActivity reopened = openFromMy(UserInfoActivity.class, my, R.id.sdv_designer_avatar);
        waitFor("the picked birthday", () -> "1995-05-06".equals(text(reopened, R.id.tv_birthday)));
    }

    @Test
    public void aProfileWithoutBirthdayShowsTheRest() throws Exception {
        // User 4 has no birthday, and the rest of the profile must still be shown; the birthday
        // field stays empty text.
        UserInfoActivity info = openFromMy(UserInfoActivity.class, openMy("4"), R.id.sdv_designer_avatar);
        waitFor("the profile", () -> "小新".equals(text(info, R.id.tv_nick_name)));
        assertEquals("", text(info, R.id.tv_birthday));
    }

    @Test
    public void signatureIsKept() throws Exception {
        View my = openMy("3");
        UserInfoActivity info = openFromMy(UserInfoActivity.class, my, R.id.sdv_designer_avatar);
        info.findViewById(R.id.ll_change_perssion).performClick();
        // The text typed here is read back from tv_comments on the info screen.
        ChangePerssionActivity signature = openNext(ChangePerssionActivity.class, info);
        type(signature, R.id.et_content, "只给朋友看");
        signature.findViewById(R.id.bt_submit).performClick();
        waitForToast("修改成功");

        UserInfoActivity reopened = openFromMy(UserInfoActivity.class, my, R.id.sdv_designer_avatar);
        waitFor("the signature", () -> "只给朋友看".equals(text(reopened, R.id.tv_comments)));
    }

    @Test
    public void avatarUploadBecomesTheProfilePicture() throws Exception {
        // User 2's avatar starts as ph2.png, which the wait below uses to tell the new picture
        // apart.
        View my = openMy("2");
        UserInfoActivity info = openFromMy(UserInfoActivity.class, my, R.id.sdv_designer_avatar);
        info.findViewById(R.id.ll_avatar).performClick();
        UploadImageActivity upload = openNext(UploadImageActivity.class, info);
        // The cropped file is the seeded ph1.png, so the uploaded avatar must hold its bytes.
        choosePhoto(upload, upload.findViewById(R.id.sdv_avatar));
        waitForToast("修改成功");
        assertTrue(upload.isFinishing());

        UserInfoActivity reopened = openFromMy(UserInfoActivity.class, my, R.id.sdv_designer_avatar);
        SimpleDraweeView avatar = (SimpleDraweeView) reopened.findViewById(R.id.sdv_avatar);
        // The controller is checked first because imageOf reads fields of the controller and would
        // fail while none is set.
        waitFor("the new avatar", () -> avatar.getController() != null && !imageOf(avatar).endsWith("/ph2.png"));
        // Downloads the image from the URL the view loads and compares it byte for byte with the
        // photo that was cropped.
        try (InputStream served = new URL(imageOf(avatar)).openStream()) {
            assertArrayEquals(photo(), served.readAllBytes());
        }
    }

    @Test
    public void postAShowWithAPhotoThenDeleteIt() throws Exception {
        View my = openMy("1");
        MyShowActivity shows = openFromMy(MyShowActivity.class, my, R.id.tv_my_show);
        RecyclerView list = (RecyclerView) shows.findViewById(R.id.mRecyclerView);
        // User 1 starts with 5 shows: posting one makes 6, and deleting it brings back 5.
        waitFor("my shows", () -> itemCount(list) == 5);
        // The upload entry is a menu item, so it is clicked through the activity's shadow.
        shadowOf(shows).clickMenuItem(R.id.action_upload);
        UploadMyShowActivity post = openNext(UploadMyShowActivity.class, shows);
        // Saving with no content is refused first.
        post.findViewById(R.id.btn_save).performClick();
        waitForToast("请输入内容");
        choosePhoto(post, post.findViewById(R.id.sdv_avatar_1));
        // The photo upload runs behind a dialog, and the text is typed only once that dialog has
        // closed.
        waitFor("the upload", () -> !ShadowDialog.getLatestDialog().isShowing());
        type(post, R.id.edit_content, "周末新烫的卷发");
        post.findViewById(R.id.btn_save).performClick();
        waitForToast("发布成功");

        MyShowActivity again = openFromMy(MyShowActivity.class, my, R.id.tv_my_show);
        RecyclerView newList = (RecyclerView) again.findViewById(R.id.mRecyclerView);
        // The new show is expected at the top of the list, in row 0.
        waitFor("the new show", () -> itemCount(newList) == 6 && newList.getChildCount() > 0);
        View row = newList.getChildAt(0);
        assertEquals("周末新烫的卷发", text(row, R.id.tv_introduce));
        // The row's image source must not end in "/null", so the post kept the uploaded photo's
        // name.
        assertFalse(imageOf((SimpleDraweeView) row.findViewById(R.id.sdv_avatar)).endsWith("/null"));
        row.findViewById(R.id.btn_show_delete).performClick();
        waitForToast("删除成功");
        // The count drops to 5 right after the delete's toast, without reopening the screen.
        assertEquals(5, itemCount(newList));
    }

    @Test
    public void twoDeletesTappedTogetherRemoveTheirOwnShows() throws Exception {
        MyShowActivity shows = openFromMy(MyShowActivity.class, openMy("2"), R.id.tv_my_show);
        RecyclerView list = (RecyclerView) shows.findViewById(R.id.mRecyclerView);
        // The list must be at rest with at least two rows laid out, so that rows 0 and 1 exist to
        // tap.
        waitFor("my shows", () -> itemCount(list) == 5 && atRest(list) && list.getChildCount() > 1);
        for (int row = 0; row < 2; row++) {
            // Each tap deletes the show in that row as the list stands at that moment.
            list.getChildAt(row).findViewById(R.id.btn_show_delete).performClick();
            // The first answer is queued, still untaken, before the second tap.
            for (int wait = 0; wait < 500 && shadowOf(Looper.getMainLooper()).isIdle(); wait++) {
                // Waits in 10 ms steps, at most 500 of them (about 5 s), only while the main
                // looper is idle. It stops once the first answer is posted, so the second tap
                // lands before that answer is handled.
                Thread.sleep(10);
            }
        }
        // The newest two (the 14th and 11th) are gone; the 8th comes first.
        waitFor("the rest", () -> itemCount(list) == 3 && list.findViewHolderForAdapterPosition(0) != null
                && text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_consume_time).startsWith("2016-06-08"));
    }

    @Test
    public void followsAndFansListTheUsers() throws Exception {
        View my = openMy("1");
        FollowActivity follows = openFromMy(FollowActivity.class, my, R.id.tv_follow);
        // User 1 follows 4 users and has 2 fans.
        waitFor("the follows", () -> itemCount((RecyclerView) follows.findViewById(R.id.recyclerView)) == 4);
        FansActivity fans = openFromMy(FansActivity.class, my, R.id.tv_fans);
        RecyclerView list = (RecyclerView) fans.findViewById(R.id.recyclerView);
        // Both fan rows must be laid out before the first row's name is read.
        waitFor("the fans", () -> itemCount(list) == 2 && list.getChildCount() == 2);
        assertEquals("阿杰", text(list.getChildAt(0), R.id.tv_name));
    }

    @Test
    public void followsAndFansPageAtTheBottomAndDropAPageAskedBeforeARefresh() throws Exception {
        View my = openMy("3");
        // The same paging check runs for the follows list and the fans list, and the entry to tap
        // is chosen by type.
        for (Class<? extends Activity> type : new Class[]{FollowActivity.class, FansActivity.class}) {
            Activity screen = openFromMy(type, my, type == FansActivity.class ? R.id.tv_fans : R.id.tv_follow);
            RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
            // User 3's first page holds 10 rows.
            waitFor("the first page", () -> itemCount(list) == 10 && atRest(list));
            // The next page is asked at the bottom, and a refresh starts before its answer.
            list.scrollBy(0, 5000);
            ((PtrFrameLayout) list.getParent()).autoRefresh(true);
            // The second page brings the count to at least 11.
            DesignerTest.scrollUntil("the second page", list, () -> itemCount(list) >= 11 && atRest(list));
            // Scrolling goes on for 2000 ms of uptime after that, so any late answer has time to
            // arrive.
            long end = SystemClock.uptimeMillis() + 2000;
            DesignerTest.scrollUntil("the end", list, () -> SystemClock.uptimeMillis() > end && atRest(list));
            // 11 is one page of 10 plus a page of 1, so a page asked before the refresh must not
            // be added on top of the refreshed rows.
            assertEquals(11, itemCount(list));
        }
    }

    @Test
    public void aFailedLoadEndsTheRefreshAndAPullLoadsAgain() throws Exception {
        View my = openMy("1");
        // The three arrays line up by index: the screen class, the My entry that opens it, and
        // user 1's row count there.
        Class<?>[] types = {MessageActivity.class, MyShowActivity.class, FollowActivity.class, FansActivity.class};
        int[] entries = {R.id.tv_message, R.id.tv_my_show, R.id.tv_follow, R.id.tv_fans};
        int[] rows = {3, 5, 4, 2};
        // Pass 0 runs with the server down, and pass 1 with the device offline.
        for (int way = 0; way < 2; way++) {
            RecyclerView[] lists = new RecyclerView[4];
            try {
                if (way == 0) serverDown(true); else offline(true);
                for (int i = 0; i < 4; i++) {
                    Activity screen = openFromMy((Class<? extends Activity>) types[i], my, entries[i]);
                    // Only MyShowActivity, at index 1, names its list mRecyclerView.
                    RecyclerView list = lists[i] = (RecyclerView) screen.findViewById(i == 1 ? R.id.mRecyclerView : R.id.recyclerView);
                    // Even though the first load fails, the refresh must still end.
                    settle(3000);
                    waitFor("the end of the refresh", () -> atRest(list));
                }
            } finally {
                // The server and network are restored in finally, so a failed wait does not leave
                // later tests without them.
                if (way == 0) serverDown(false); else offline(false);
            }
            for (int i = 0; i < 4; i++) {
                RecyclerView list = lists[i];
                int count = rows[i];
                ((PtrFrameLayout) list.getParent()).autoRefresh(false);
                // A pull on each list, now with the server reachable, must load that screen's
                // rows.
                waitFor("the rows", () -> itemCount(list) == count);
            }
        }
        // An account that the server no longer knows.
        Preference.setUaid("9");
        // Only the uaid changes; the login flag set by openMy stays on, so the request goes out
        // and the answer must bring the log-in toast.
        RecyclerView fans = (RecyclerView) openFromMy(FansActivity.class, my, R.id.tv_fans).findViewById(R.id.recyclerView);
        waitForToast("请先登录");
        settle(3000);
        // The refresh still has to end after that answer.
        waitFor("the end of the refresh", () -> atRest(fans));
    }

    @Test
    public void leavingTheScreensBeforeTheirAnswersCrashesNothing() throws Exception {
        View my = openMy("1");
        Class<?>[] types = {MessageActivity.class, MyShowActivity.class, FollowActivity.class, FansActivity.class};
        int[] entries = {R.id.tv_message, R.id.tv_my_show, R.id.tv_follow, R.id.tv_fans};
        for (int i = 0; i < 4; i++) {
            // In the first round the screen is left at once, before any request.
            leave(openFromMy((Class<? extends Activity>) types[i], my, entries[i]));
            Activity screen = openFromMy((Class<? extends Activity>) types[i], my, entries[i]);
            // This time the refresh frame is looked up by its id.
            PtrFrameLayout frame = (PtrFrameLayout) screen.findViewById(R.id.ptrFrameLayout);
            // Runs the looper task by task until the list request is out, then leaves.
            for (int task = 0; task < 1000 && !frame.isRefreshing(); task++) {
                // The loop is capped at 1000 tasks, so it ends even if the refresh never starts.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            leave(screen);
        }
        // Late answers arrive after every screen is gone, and the test passes if none of them
        // throws.
        settle(2000);
    }

    @Test
    public void feedbackRefusesEmptyTextThenIsSent() throws Exception {
        View my = openMy("1");
        FeedbackActivity feedback = openFromMy(FeedbackActivity.class, my, R.id.tv_feedback);
        feedback.findViewById(R.id.bt_submit).performClick();
        // With no text, the submit is refused with the at-least-six-characters toast.
        waitForToast("请输入至少六个字");
        type(feedback, R.id.et_content, "预约时间能再多一些就好了");
        feedback.findViewById(R.id.bt_submit).performClick();
        waitForToast("提交成功");
        // Sent feedback finishes the screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void favouritesListStoresAndWorks() throws Exception {
        View my = openMy("1");
        FavouriteActivity favourites = openFromMy(FavouriteActivity.class, my, R.id.tv_favorite);
        waitFor("the stores and works", () -> {
            // Transactions are run inside each poll, so pages added late are still found.
            favourites.getSupportFragmentManager().executePendingTransactions();
            int[] counts = new int[2];
            for (Fragment page : favourites.getSupportFragmentManager().getFragments()) {
                RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
                // Pages are told apart by whether their class's simple name contains "Store":
                // stores go to slot 0 and works to slot 1.
                counts[page.getClass().getSimpleName().contains("Store") ? 0 : 1] = itemCount(list);
            }
            // User 1 has 2 favourite stores and 3 favourite works.
            return counts[0] == 2 && counts[1] == 3;
        });
    }

    @Test
    public void failedFavouritesSaySoEndTheirRefreshAndAPullLoadsAgain() throws Exception {
        View my = openMy("1");
        RecyclerView[] lists;
        try {
            serverDown(true);
            lists = favourites(openFromMy(FavouriteActivity.class, my, R.id.tv_favorite));
            // Both lists must be at rest as well as the network toast having shown.
            waitFor("the failures", () -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast())
                    && atRest(lists[0]) && atRest(lists[1]));
        } finally {
            serverDown(false);
        }
        // With the server back, a pull on each list must load it.
        for (RecyclerView list : lists) {
            ((PtrFrameLayout) list.getParent()).autoRefresh();
        }
        waitFor("the stores and works", () -> itemCount(lists[0]) == 2 && itemCount(lists[1]) == 3);
    }

    @Test
    public void leavingFavouritesBeforeTheirAnswersCrashesNothing() throws Exception {
        View my = openMy("1");
        FavouriteActivity favourites = openFromMy(FavouriteActivity.class, my, R.id.tv_favorite);
        // The stores are asked at once, as by a pull, and the screen is left before they come.
        ((PtrFrameLayout) favourites(favourites)[0].getParent()).autoRefresh(true);
        leave(favourites);
        // Lets the stores' answer arrive after the screen is gone.
        settle(2000);
    }

    /** The favourite stores' list, then the works'. */
    private static RecyclerView[] favourites(FavouriteActivity favourites) {
        // Pending fragment transactions are run first, so both pages are attached before they are
        // read.
        favourites.getSupportFragmentManager().executePendingTransactions();
        RecyclerView[] lists = new RecyclerView[2];
        for (Fragment page : favourites.getSupportFragmentManager().getFragments()) {
            // If a page is missing, its slot stays null.
            lists[page.getClass().getSimpleName().contains("Store") ? 0 : 1] = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
        }
        return lists;
    }

    @Test
    public void customerCareOpensTheDialerWithTheServiceNumber() throws Exception {
        View my = openMy("1");
        // The entry shows a confirm dialog, and its positive button starts the dialer.
        my.findViewById(R.id.tv_customer_care).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent dial = nextStarted((Activity) my.getContext());
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The data URI must be "tel:" followed by the service_phone string resource.
        assertEquals("tel:" + my.getContext().getString(R.string.service_phone), dial.getData().toString());
    }

    private static View openMy(String uaid) throws Exception {
        Preference.setUaid(uaid);
        // Both preferences are set before the app starts, so it starts logged in as that uaid.
        Preference.setLogin(true);
        MainActivity main = startApp();
        main.findViewById(R.id.tab_my).performClick();
        // Tab 3 of the main screen is used as the My view in every test.
        return tab(main, 3);
    }

    private static <T extends Activity> T openFromMy(Class<T> type, View my, int entry) throws Exception {
        my.findViewById(entry).performClick();
        // The started activity is taken from the main activity that hosts the My view.
        return openNext(type, (Activity) my.getContext());
    }

    /** Picks the seeded photo from the gallery for the given slot, and crops it as the crop app would. */
    private static void choosePhoto(UploadImageActivity screen, View slot) throws Exception {
        slot.performClick();
        // The gallery choice is made by calling onMenuItemClick directly with a fake menu item.
        screen.onMenuItemClick(new RoboMenuItem(R.id.action_selected_gallery));
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Answering the pick with a content URI makes the screen start a crop for result.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The seeded photo is written to PHOTOPATH as the crop's output before the crop is
        // answered.
        Files.write(Paths.get(FileUtils.PHOTOPATH), photo());
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    private static byte[] photo() throws Exception {
        // The path is resolved against the working directory of the test run.
        return Files.readAllBytes(Paths.get("stubs/backend/images/ph1.png"));
    }

    private static String imageOf(SimpleDraweeView view) {
        // Reads private fields of the view's controller by reflection: first its data source
        // supplier, then the image request that the supplier holds.
        Object supplier = ReflectionHelpers.getField(view.getController(), "mDataSourceSupplier");
        ImageRequest request = ReflectionHelpers.getField(supplier, "val$imageRequest");
        // Returns the source URI as text, for example one ending in /ph2.png for user 2's first
        // avatar.
        return request.getSourceUri().toString();
    }
}
