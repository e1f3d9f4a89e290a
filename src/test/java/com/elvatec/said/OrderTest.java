/*
 * Robolectric tests of a user's orders: three status lists in a tabbed pager, an order's detail
 * screen with cancel or confirm, and the evaluation of a finished order with a photo. myOrders
 * opens My on the main screen, taps the orders entry and returns OrderActivity. list selects a tab
 * and returns that page's RecyclerView, order waits for the row with a bill code, and openOrder
 * taps that row and returns the detail screen. Tests move orders between lists, for example from
 * pending to history after a cancel, and reopen the list screen to see the new state. Backend data
 * therefore changes across tests, and a serverDown(true) then serverDown(false) pair resets it.
 */
package com.elvatec.said;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elvatec.said.activity.my.OrderActivity;
import com.elvatec.said.activity.my.order.OrderDetailActivity;
import com.elvatec.said.activity.my.order.OrderEvaluateActivity;
import com.elvatec.said.activity.store.StoreDeatilsActivity;
import com.elvatec.said.activity.store.StoreEvaluationActivity;
import com.elvatec.said.util.FileUtils;
import com.elvatec.said.util.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Job 9: the user's orders in three lists by status, an order's detail with its cancel (only once
 * confirmed) or its confirmation, and the evaluation of a finished order with a photo.
 */
public class OrderTest extends AppTestBase {

    @Test
    public void pendingOrderIsCancelledOnlyAfterConfirming() throws Exception {
        logIn();
        MainActivity main = startApp();
        // Tab 0 holds pending orders.
        OrderDetailActivity detail = openOrder(myOrders(main), 0, "YY2016072000001");
        // A pending order's button reads cancel.
        assertEquals("取消", text(detail, R.id.btn_submit));
        detail.findViewById(R.id.btn_submit).performClick();
        // The negative button dismisses the confirmation, so the order must remain in tab 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        // A fresh order screen loads the lists again from the server.
        RecyclerView pending = list(myOrders(main), 0);
        waitFor("the order still pending", () -> rowWithText(pending, "YY2016072000001") != null);

        detail.findViewById(R.id.btn_submit).performClick();
        // Only the positive button sends the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor("the cancel", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
        // The cancelled order now shows in history, tab 2, with the cancelled status.
        View row = order(list(myOrders(main), 2), "YY2016072000001");
        assertEquals("已取消", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void leavingOrderScreensBeforeTheirAnswersCrashesNothing() throws Exception {
        logIn();
        // The stand-in starts again from its seed, before and after, so that the orders are as
        // seeded whatever other tests did with them.
        serverDown(true);
        serverDown(false);
        MainActivity main = startApp();
        try {
            // This pending order is cancelled and its screen is left before the answer comes.
            OrderDetailActivity pending = openOrder(myOrders(main), 0, "YY2016071900002");
            pending.findViewById(R.id.btn_submit).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
            leave(pending);
            // A finished order in history opens its evaluation from its button.
            OrderDetailActivity done = openOrder(myOrders(main), 2, "YY2016071600005");
            done.findViewById(R.id.btn_submit).performClick();
            // The evaluation is left before its first frame, while the store's details are asked.
            Robolectric.buildActivity(OrderEvaluateActivity.class, nextStarted(done)).create().start().resume().pause().stop().destroy();
            // Lets the answers arrive after both screens are gone.
            settle(2000);
            // The cancel still completes and shows its toast, even though its screen was left.
            waitFor("the cancel", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The seeded orders are restored in finally, so the cancel made above does not reach
            // later tests.
            serverDown(true);
            serverDown(false);
        }
    }

    @Test
    public void finishedOrderIsConfirmed() throws Exception {
        logIn();
        MainActivity main = startApp();
        // Tab 1 holds orders awaiting confirmation, whose button reads confirm done.
        OrderDetailActivity detail = openOrder(myOrders(main), 1, "YY2016071700004");
        assertEquals("确认完成", text(detail, R.id.btn_submit));
        detail.findViewById(R.id.btn_submit).performClick();
        waitFor("the confirmation", () -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
        View row = order(list(myOrders(main), 2), "YY2016071700004");
        // The confirmed order moves to history with the awaiting-evaluation status.
        assertEquals("待评价", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void orderListsAskToLogInFirstAndEndTheirRefresh() throws Exception {
        // Without logIn, the lists load with no logged-in user.
        OrderActivity orders = myOrders(startApp());
        // Only tab 1 is selected, yet the loop below reads the pages of all three tabs.
        list(orders, 1);
        settle(1000);
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView list = page(orders, tab);
            waitFor("tab " + tab + " to end its refresh", () -> atRest(list));
        }
        // The latest toast is the please-log-in message.
        assertEquals("请登陆!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedOrderListSaysSoEndsItsRefreshAndAPullLoadsAgain() throws Exception {
        logIn();
        MainActivity main = startApp();
        RecyclerView pending;
        try {
            serverDown(true);
            pending = list(myOrders(main), 0);
            // Both the network toast and the end of the refresh are awaited.
            waitFor("the failure", () -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()) && atRest(pending));
        } finally {
            serverDown(false);
        }
        ((PtrFrameLayout) pending.getParent()).autoRefresh();
        // After a pull with the server back, the pending order appears.
        order(pending, "YY2016072000001");
    }

    @Test
    public void leavingOrderListsBeforeTheirAnswersCrashesNothing() throws Exception {
        logIn();
        // Leaving the screen at once comes before every list's first refresh.
        leave(myOrders(startApp()));
        // Late answers come after the screen is gone, and nothing must throw.
        settle(2000);
    }

    @Test
    public void historyPagesAndARefreshTakesOnlyItsOwnPage() throws Exception {
        // User 3 is set directly because its history spans pages of 10 rows and then 1.
        Preference.setUaid("3");
        Preference.setLogin(true);
        RecyclerView history = list(myOrders(startApp()), 2);
        waitFor("the first page", () -> itemCount(history) == 10 && atRest(history));
        // The bottom asks the second page, and a refresh comes before it.
        history.scrollBy(0, 100000);
        ((PtrFrameLayout) history.getParent()).autoRefresh(true);
        // After the refresh the count is 10 again, so the page asked at the bottom before it was
        // dropped.
        waitFor("the refresh", () -> itemCount(history) == 10 && atRest(history));
        history.scrollBy(0, 100000);
        // A new scroll to the bottom asks the second page: 10 plus 1 makes 11.
        waitFor("the second page", () -> itemCount(history) == 11);
        history.scrollBy(0, 100000);
        // Scrolling to the end must show the oldest order.
        waitFor("the oldest order", () -> shows(history, "YY2016061000018"));
    }

    @Test
    public void evaluationWithPhotoIsUploadedAndShownInStoreEvaluations() throws Exception {
        logIn();
        MainActivity main = startApp();
        OrderDetailActivity detail = openOrder(myOrders(main), 2, "YY2016071600005");
        detail.findViewById(R.id.btn_submit).performClick();
        OrderEvaluateActivity evaluate = openNext(OrderEvaluateActivity.class, detail);
        // Saving with neither text nor photo is refused.
        evaluate.findViewById(R.id.btn_save).performClick();
        waitFor("the refusal", () -> "您没有输入任何内容和图片".equals(ShadowToast.getTextOfLatestToast()));

        serverDown(true);
        try {
            attachPhoto(evaluate);
            // With the server down, the photo upload fails with the network toast.
            waitFor("the failed upload", () -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            serverDown(false);
        }
        attachPhoto(evaluate);
        waitFor("the upload progress", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上传中(") != null);
        waitFor("the upload", () -> !ShadowDialog.getLatestDialog().isShowing());

        ((RatingBar) evaluate.findViewById(R.id.rab_skill)).setRating(5);
        ((EditText) evaluate.findViewById(R.id.edit_content)).setText("剪得很满意");
        // Saves with a five-star skill rating and text.
        evaluate.findViewById(R.id.btn_save).performClick();
        waitFor("the evaluation", () -> "上传评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(evaluate.isFinishing());

        // The main screen stays in its exit transition to My > orders here, so the app is launched again.
        StartActivity start = openNext(StartActivity.class, Robolectric.buildActivity(LauncherActivity.class).setup().get());
        // The store opened here must be the order's store, because its evaluations have to include
        // the new one.
        StoreDeatilsActivity store = ReservationTest.store1(openNext(MainActivity.class, start));
        // The evaluations link has text only once the store details have arrived.
        waitFor("the store", () -> text(store, R.id.tv_store_see_the_evaluation).length() > 0);
        store.findViewById(R.id.tv_store_see_the_evaluation).performClick();
        StoreEvaluationActivity evaluations = openNext(StoreEvaluationActivity.class, store);
        RecyclerView list = (RecyclerView) evaluations.findViewById(R.id.mRecyclerView);
        waitFor("the new evaluation", () -> rowWithText(list, "剪得很满意") != null);
        GridView photos = (GridView) rowWithText(list, "剪得很满意").findViewById(R.id.imageGridView);
        // The evaluation carries exactly the one uploaded photo.
        assertEquals(1, photos.getAdapter().getCount());
    }

    /** Picks a photo through the gallery and crops it, which starts its upload. */
    private static void attachPhoto(OrderEvaluateActivity evaluate) throws Exception {
        evaluate.findViewById(R.id.sdv_avatar_1).performClick();
        // Tapping the photo slot shows a popup whose content is a list, and item 0 starts the
        // gallery pick.
        ListView menu = (ListView) shadowOf(evaluate.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        Intent pick = nextStarted(evaluate);
        // Answering the pick with a content URI makes the screen start a crop.
        shadowOf(evaluate).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = nextStarted(evaluate);
        // Writes 40000 zero bytes to PHOTOPATH as the crop's output, which the upload then sends.
        try (FileOutputStream photo = new FileOutputStream(FileUtils.PHOTOPATH)) {
            photo.write(new byte[40000]);
        }
        // The crop is answered with no data intent, only RESULT_OK.
        shadowOf(evaluate).receiveResult(crop, Activity.RESULT_OK, null);
    }

    private static OrderActivity myOrders(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_my).performClick();
        // The My tab's fragment has tag "3", and it may be added after the click, hence the wait.
        waitFor("the My tab", () -> main.getSupportFragmentManager().findFragmentByTag("3") != null);
        main.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.tv_order).performClick();
        // Each call starts a fresh order screen from main, so its lists load anew.
        return openNext(OrderActivity.class, main);
    }

    /** The list of the tab: 0 pending, 1 awaiting confirmation, 2 history. */
    private static RecyclerView list(OrderActivity orders, int tab) {
        ((TabLayout) orders.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // The tab is selected first so its page is created before it is looked up.
        return page(orders, tab);
    }

    /** The list of a tab whose page is in place, without selecting it. */
    private static RecyclerView page(OrderActivity orders, int tab) {
        // Pending transactions are run so the pager's fragments are attached. Their tag has the
        // form android:switcher:<pager id>:<position>, as FragmentPagerAdapter names them.
        orders.getSupportFragmentManager().executePendingTransactions();
        return (RecyclerView) orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView().findViewById(R.id.recyclerView);
    }

    private static View order(RecyclerView list, String billcode) throws Exception {
        waitFor("order " + billcode, () -> rowWithText(list, billcode) != null);
        // The row is looked up again after the wait because the lambda cannot hand it out.
        return rowWithText(list, billcode);
    }

    private static OrderDetailActivity openOrder(OrderActivity orders, int tab, String billcode) throws Exception {
        order(list(orders, tab), billcode).performClick();
        // The detail screen is taken from the order screen whose row was tapped.
        return openNext(OrderDetailActivity.class, orders);
    }
}
