/*
 * Robolectric tests for the money screens reached from the My tab: the purse balance, the coupon
 * tabs, the card bag with a card's codes and consume records, receiving a card, and the line
 * consume records. Each test gets to its screen through openFromMy or through the My page. Because
 * answers arrive on the main looper, it then polls the views with waitFor until the reply shows.
 * Shared helpers handle the lists: listOf waits for rows, while untilRefreshing and refresh step
 * the pull-to-refresh frame around each list. leaveEarly destroys a screen while its request is
 * still pending. Tests that go offline or take the server down restore it in a finally block, so
 * later steps run against a working server.
 */
package com.elvatec.said;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elvatec.said.activity.my.CardBagActivity;
import com.elvatec.said.activity.my.ConsumeActivity;
import com.elvatec.said.activity.my.PurseActivity;
import com.elvatec.said.activity.my.card.CardBagConsumeActivity;
import com.elvatec.said.activity.my.card.CardBagConsumeDetailActivity;
import com.elvatec.said.activity.my.card.CardBagDetailActivity;
import com.elvatec.said.activity.my.card.CardBagReceiveActivity;
import com.elvatec.said.activity.my.card.CardBagReceiveDetailActivity;
import com.elvatec.said.activity.my.consume.LineConsumeDetailActivity;
import com.elvatec.said.activity.my.purse.PurseBalanceActivity;
import com.elvatec.said.activity.my.purse.PurseCouponActivity;
import com.elvatec.said.activity.store.StoreDeatilsActivity;
import com.elvatec.said.adapter.TabPagerAdapter;
import com.elvatec.said.model.datamodel.CardBagListModel;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Job 10: the purse (balance, coupons by state), the card bag with each card's codes and consume
 * records, receiving a card, and the consume records with their details.
 */
public class PurseTest extends AppTestBase {

    /** Opens the My tab of a freshly started app and taps the entry with the given id. */
    private static <T extends Activity> T openFromMy(Class<T> type, int entry) throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.tab_my).performClick();
        // Index 3 is the page that the tab_my click above brings up; the entry on that page then
        // starts the screen that openNext returns.
        tab(main, 3).findViewById(entry).performClick();
        return openNext(type, main);
    }

    private static RecyclerView listOf(Activity activity, int id) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Both counts are checked because the adapter can hold items before layout has attached
        // any child, and callers read getChildAt(0) straight after.
        waitFor("the list", () -> itemCount(list) > 0 && list.getChildCount() > 0);
        return list;
    }

    /** The row of the oldest card, which has the most records (a card received in another test has none). */
    private static View oldestCard(RecyclerView cards) throws Exception {
        // Rows far down the list are not laid out until scrolled to, so without this scroll
        // rowWithText would return null for the oldest card; the wait covers the layout pass that
        // follows.
        cards.scrollToPosition(itemCount(cards) - 1);
        waitFor("the oldest card", () -> rowWithText(cards, "6688000100000001") != null);
        return rowWithText(cards, "6688000100000001");
    }

    /** Runs the main looper until the refresh around the list has begun, and no task further. */
    private static void untilRefreshing(View list) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The loop stops at the first task after which the frame reports refreshing, so later
        // tasks such as the request's reply stay queued. The 1000 cap ends the loop if no refresh
        // ever starts. The list's direct parent must be the PtrFrameLayout, or the cast throws.
        for (int i = 0; i < 1000 && !((PtrFrameLayout) list.getParent()).isRefreshing(); i++) {
            looper.runOneTask();
        }
    }

    /** Pulls the list (unless its first refresh is on the way) and waits until that refresh has ended, whatever its answer. */
    private static void refresh(RecyclerView list, boolean pull) throws Exception {
        // With pull false the caller relies on the refresh the screen starts by itself on opening,
        // so no second one is started here.
        if (pull) {
            ((PtrFrameLayout) list.getParent()).autoRefresh();
        }
        untilRefreshing(list);
        // atRest is the only end condition, so the helper returns whether the load succeeded, was
        // refused by the server, or failed offline.
        waitFor("the refresh to end", () -> atRest(list));
    }

    /**
     * Opens the screen that from started last and leaves it before its first answer comes: a list
     * once its refresh has begun, any other screen before its first frame.
     */
    private static void leaveEarly(Class<? extends Activity> type, Activity from, boolean list) throws Exception {
        if (list) {
            // List screens are built by openNext, then run just until their refresh begins, so the
            // request is in flight when leave tears the screen down.
            Activity screen = openNext(type, from);
            untilRefreshing(screen.findViewById(R.id.mRecyclerView));
            leave(screen);
        } else {
            // Other screens are driven from the started intent through create to destroy in one
            // chain, with no looper run in between, so neither a frame nor an answer reaches them
            // while they are alive.
            Robolectric.buildActivity(type, nextStarted(from)).create().start().resume().pause().stop().destroy();
        }
    }

    /** What the image view shows, read back as a QR or bar code. */
    private static String decode(ImageView view) throws Exception {
        // The image view must hold a BitmapDrawable, or this cast throws.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // One ARGB int per pixel, row after row, with the stride equal to the width; this is the
        // layout that RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // MultiFormatReader tries each format it knows, so the same helper reads both the QR image
        // and the barcode; when nothing decodes it throws NotFoundException, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void purseShowsTheBalance() throws Exception {
        logIn();
        PurseActivity purse = openFromMy(PurseActivity.class, R.id.tv_purse);
        purse.findViewById(R.id.tv_balance).performClick();
        final PurseBalanceActivity balance = openNext(PurseBalanceActivity.class, purse);
        // The balance text is filled in only after the reply, so it is polled rather than read
        // once.
        waitFor("the balance", () -> "520.00".equals(text(balance, R.id.tv_totEarn)));
    }

    @Test
    public void couponsShowInThreeListsByState() throws Exception {
        logIn();
        PurseActivity purse = openFromMy(PurseActivity.class, R.id.tv_purse);
        purse.findViewById(R.id.tv_coupon).performClick();
        PurseCouponActivity coupons = openNext(PurseCouponActivity.class, purse);
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.viewPager);
        // All: the user's six coupons; used: the 9折 one; expired: the unused 满100减10 of 2016.
        String[] expected = {"6 折扣券", "1 折扣券", "1 满减券"};
        // Tabs are taken in the order all, used, expired; each expected string is the row count,
        // then the first row's type name.
        for (int tab = 0; tab < 3; tab++) {
            // The tab is selected before its fragment's view is read, so the pager has created
            // that page.
            pager.setCurrentItem(tab);
            final RecyclerView list = (RecyclerView) ((TabPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerView);
            waitFor("the coupons of tab " + tab, () -> list.getChildCount() > 0);
            assertEquals(expected[tab], itemCount(list) + " " + text(list.getChildAt(0), R.id.tv_type_name));
        }
    }

    @Test
    public void recycledCouponRowsShowNoThresholdOfAnother() throws Exception {
        logIn();
        // Tab 0 is the list of all coupons.
        RecyclerView all = couponList((ViewPager) openCoupons().findViewById(R.id.viewPager), 0);
        // The list must hold all six and be at rest, so that the scrolls below are not undone by a
        // refresh that is still running.
        waitFor("the coupons", () -> itemCount(all) == 6 && all.getChildCount() > 0 && atRest(all));
        // Scrolling down and up again binds each row to holders that showed others.
        for (int dy : new int[] {40, -40}) {
            // A positive dy checks and scrolls downwards, a negative one upwards; each pass ends
            // at that edge of the list.
            while (all.canScrollVertically(dy)) {
                all.scrollBy(0, dy);
                for (int i = 0; i < all.getChildCount(); i++) {
                    View row = all.getChildAt(i);
                    // Only the threshold kind may show a value in tv_card_ctype; every other row
                    // must show an empty one. The type name serves as the assertion message, so a
                    // failure names the row's type.
                    if (!"满减券".equals(text(row, R.id.tv_type_name))) {
                        assertEquals(text(row, R.id.tv_type_name), "", text(row, R.id.tv_card_ctype));
                    }
                }
            }
        }
    }

    @Test
    public void couponsAskToLogInFirst() throws Exception {
        // No logIn, so every list loads as a guest.
        ViewPager pager = (ViewPager) openCoupons().findViewById(R.id.viewPager);
        waitFor("the log-in toast", () -> "请登陆!".equals(ShadowToast.getTextOfLatestToast()));
        // Each list ends its first refresh.
        pager.setCurrentItem(1);
        settle(1000);
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView list = couponList(pager, tab);
            waitFor("coupon tab " + tab + " to end its refresh", () -> atRest(list));
        }
    }

    @Test
    public void leavingCouponsBeforeTheirAnswersCrashesNothing() throws Exception {
        logIn();
        PurseCouponActivity coupons = openCoupons();
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.viewPager);
        // Selecting tab 1 creates both tabs 1 and 2, which the pulls below need.
        pager.setCurrentItem(1);
        // The expired and used coupons are asked at once, as by a pull, and the screen is left
        // before they and every first refresh come.
        for (int tab = 1; tab < 3; tab++) {
            ((PtrFrameLayout) couponList(pager, tab).getParent()).autoRefresh(true);
        }
        // leave runs while both pulls and every first refresh are pending; settle then lets those
        // late replies arrive at the destroyed screen, and the test passes if nothing throws.
        leave(coupons);
        settle(2000);
    }

    /**
     * No log-in happens here; callers that need a user call logIn first.
     */
    private static PurseCouponActivity openCoupons() throws Exception {
        PurseActivity purse = openFromMy(PurseActivity.class, R.id.tv_purse);
        purse.findViewById(R.id.tv_coupon).performClick();
        return openNext(PurseCouponActivity.class, purse);
    }

    /**
     * The fragment must already have a view, so callers select a nearby tab first; if it has none,
     * getView returns null and the lookup throws.
     */
    private static RecyclerView couponList(ViewPager pager, int tab) {
        return (RecyclerView) ((TabPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void cardShowsItsCodesAndConsumeRecords() throws Exception {
        logIn();
        CardBagActivity bag = openFromMy(CardBagActivity.class, R.id.tv_card_bag);
        View row = oldestCard(listOf(bag, R.id.mRecyclerView));
        // The card number is read from the list row so that the detail screen can be checked
        // against it.
        String number = text(row, R.id.tv_card_num);
        row.performClick();
        CardBagDetailActivity card = openNext(CardBagDetailActivity.class, bag);
        assertEquals(number, text(card, R.id.tv_qr_code));
        // Both the QR image and the barcode must decode back to the number shown in the list.
        assertEquals(number, decode((ImageView) card.findViewById(R.id.iv_qr_code)));
        assertEquals(number, decode((ImageView) card.findViewById(R.id.iv_Barcode)));

        card.findViewById(R.id.btn_card_consume).performClick();
        CardBagConsumeActivity records = openNext(CardBagConsumeActivity.class, card);
        RecyclerView list = listOf(records, R.id.mRecyclerView);
        // Ten is one full page. Scrolling to position 9, the last row, asks for the next page,
        // which for this card brings one more record, eleven in all.
        waitFor("the first page", () -> itemCount(list) == 10 && atRest(list));
        list.scrollToPosition(9);
        waitFor("the next page", () -> itemCount(list) == 11);
        // After the scroll, child 0 is the first row still attached, not necessarily position 0.
        // Its type is captured before the click so the detail screen can be compared with it.
        View record = list.getChildAt(0);
        String project = text(record, R.id.tv_consume_type);
        record.performClick();
        final CardBagConsumeDetailActivity detail = openNext(CardBagConsumeDetailActivity.class, records);
        waitFor("the record's details", () -> project.equals(text(detail, R.id.tv_consume_project)));
    }

    @Test
    public void leavingScreensBeforeTheirAnswersCrashesNothing() throws Exception {
        logIn();
        MainActivity main = startApp();
        main.findViewById(R.id.tab_my).performClick();
        // The same My page starts each of the following screens again from main.
        View my = tab(main, 3);
        my.findViewById(R.id.tv_card_bag).performClick();
        // The flag is true for the screens that wrap a pull list and false for the detail screens,
        // which are torn down before their first frame.
        leaveEarly(CardBagActivity.class, main, true);
        my.findViewById(R.id.tv_consume).performClick();
        leaveEarly(ConsumeActivity.class, main, true);
        my.findViewById(R.id.tv_purse).performClick();
        // The purse screen is opened fully, because the balance screen to be left early is started
        // from it.
        PurseActivity purse = openNext(PurseActivity.class, main);
        purse.findViewById(R.id.tv_balance).performClick();
        leaveEarly(PurseBalanceActivity.class, purse, false);
        my.findViewById(R.id.tv_consume).performClick();
        ConsumeActivity consume = openNext(ConsumeActivity.class, main);
        // Tapping the first consume record starts the line consume detail, which is then left
        // before it loads.
        listOf(consume, R.id.mRecyclerView).getChildAt(0).performClick();
        leaveEarly(LineConsumeDetailActivity.class, consume, false);
        my.findViewById(R.id.tv_card_bag).performClick();
        CardBagActivity bag = openNext(CardBagActivity.class, main);
        oldestCard(listOf(bag, R.id.mRecyclerView)).performClick();
        CardBagDetailActivity card = openNext(CardBagDetailActivity.class, bag);
        card.findViewById(R.id.btn_card_consume).performClick();
        leaveEarly(CardBagConsumeActivity.class, card, true);
        // After being left once, the records screen is opened fully, so that one of its records
        // can start the detail screen.
        card.findViewById(R.id.btn_card_consume).performClick();
        CardBagConsumeActivity records = openNext(CardBagConsumeActivity.class, card);
        listOf(records, R.id.mRecyclerView).getChildAt(0).performClick();
        leaveEarly(CardBagConsumeDetailActivity.class, records, false);
        // Runs the looper on after every screen is gone, so any reply still pending arrives now.
        settle(2000);
    }

    @Test
    public void aRefusedOrOfflineLoadEndsTheRefreshAndAPullLoadsAgain() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.tab_my).performClick();
        View my = tab(main, 3);
        // Logged out, the server refuses the cards and the records.
        my.findViewById(R.id.tv_card_bag).performClick();
        CardBagActivity bag = openNext(CardBagActivity.class, main);
        RecyclerView cards = (RecyclerView) bag.findViewById(R.id.mRecyclerView);
        // No pull: the screen's own first refresh is already under way and is refused for a guest.
        refresh(cards, false);
        my.findViewById(R.id.tv_consume).performClick();
        RecyclerView records = (RecyclerView) openNext(ConsumeActivity.class, main).findViewById(R.id.mRecyclerView);
        refresh(records, false);
        logIn();
        // After logIn the pulled refresh succeeds, which gives the card rows needed below.
        refresh(cards, true);
        oldestCard(listOf(bag, R.id.mRecyclerView)).performClick();
        CardBagDetailActivity card = openNext(CardBagDetailActivity.class, bag);
        offline(true);
        // Declared outside the try block so that it can still be used after the network comes
        // back.
        RecyclerView cardRecords;
        try {
            refresh(records, true);
            card.findViewById(R.id.btn_card_consume).performClick();
            cardRecords = (RecyclerView) openNext(CardBagConsumeActivity.class, card).findViewById(R.id.mRecyclerView);
            // The card's record screen makes its first load offline, and that refresh must end
            // too.
            refresh(cardRecords, false);
        } finally {
            // The network is restored even when a wait above throws.
            offline(false);
        }
        refresh(records, true);
        refresh(cardRecords, true);
        // After the pulls both lists hold a full page of ten, so the failed loads left neither
        // list stuck.
        assertEquals(10, itemCount(records));
        assertEquals(10, itemCount(cardRecords));
    }

    @Test
    public void receivedCardShowsInTheCardBag() throws Exception {
        logIn();
        CardBagActivity bag = openFromMy(CardBagActivity.class, R.id.tv_card_bag);
        // The count is taken before receiving, so the bag can later be checked for exactly one
        // more card.
        int cards = itemCount(listOf(bag, R.id.mRecyclerView));
        bag.findViewById(R.id.btn_receive_card).performClick();
        CardBagReceiveActivity receive = openNext(CardBagReceiveActivity.class, bag);
        RecyclerView offers = listOf(receive, R.id.mRecyclerView);
        View offer = offers.getChildAt(0);
        String store = text(offer, R.id.tv_store_name);
        offer.performClick();
        CardBagReceiveDetailActivity detail = openNext(CardBagReceiveDetailActivity.class, receive);
        assertEquals(store, text(detail, R.id.btn_shop_name));
        detail.findViewById(R.id.btn_card_consume).performClick();
        // The consume screen started from the detail screen must carry the csmid of the card that
        // the detail screen itself received in its intent.
        CardBagListModel.CardbagEntity card = (CardBagListModel.CardbagEntity) detail.getIntent().getSerializableExtra("card_detail");
        assertEquals(card.getCsmid(), openNext(CardBagConsumeActivity.class, detail).getIntent().getStringExtra("csmid"));
        detail.findViewById(R.id.btn_shop_name).performClick();
        StoreDeatilsActivity shop = openNext(StoreDeatilsActivity.class, detail);
        waitFor("the card's store", () -> store.equals(text(shop, R.id.tv_store_detail_name)));

        int left = itemCount(offers);
        // The button is on the offer's row in the receive list, which is still alive beneath the
        // screens opened since.
        offer.findViewById(R.id.btn_receive).performClick();
        // On success the offer drops out of the list, one row fewer than before.
        waitFor("the card to leave the offers", () -> itemCount(offers) == left - 1);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        // openFromMy starts a new main screen and card bag, whose load must now include the
        // received card.
        bag = openFromMy(CardBagActivity.class, R.id.tv_card_bag);
        RecyclerView list = listOf(bag, R.id.mRecyclerView);
        waitFor("the new card", () -> itemCount(list) == cards + 1 && shows(list, store));
    }

    @Test
    public void recordsLoadTheNextPageAtTheEndAndAFailedPageAgain() throws Exception {
        logIn();
        RecyclerView records = listOf(openFromMy(ConsumeActivity.class, R.id.tv_consume), R.id.mRecyclerView);
        // Ten is one full page; atRest ensures the first refresh has ended before scrolling.
        waitFor("the first page", () -> itemCount(records) == 10 && atRest(records));
        // With the server down, the request for the next page made by the scroll fails and the
        // count stays at ten.
        serverDown(true);
        try {
            records.scrollToPosition(9);
            settle();
        } finally {
            serverDown(false);
        }
        assertEquals(10, itemCount(records));
        // Scrolling up one pixel and back down brings the list to its end again, which asks once
        // more for the failed page; the last page holds three, thirteen in all.
        records.scrollBy(0, -1);
        records.scrollBy(0, 1);
        waitFor("the last page", () -> itemCount(records) == 13);
    }

    @Test
    public void consumeRecordShowsItsDetailsAndGivesTheStoreCard() throws Exception {
        logIn();
        ConsumeActivity consume = openFromMy(ConsumeActivity.class, R.id.tv_consume);
        View record = listOf(consume, R.id.mRecyclerView).getChildAt(0);
        String store = text(record, R.id.tv_consume_store);
        record.performClick();
        final LineConsumeDetailActivity detail = openNext(LineConsumeDetailActivity.class, consume);
        // Both fields come from the detail reply, so the wait covers the store name and the paid
        // amount together.
        waitFor("the record's details", () -> store.equals(text(detail, R.id.tv_consume_store))
                && "520.00".equals(text(detail, R.id.tv_payment_money_yuan)));
        assertEquals("98.00元", text(detail, R.id.tv_order_amount));

        // The receive-card button on the record's detail gives the user that store's card, which
        // the card bag then lists by the store name.
        detail.findViewById(R.id.btn_receive_card).performClick();
        CardBagActivity bag = openFromMy(CardBagActivity.class, R.id.tv_card_bag);
        RecyclerView list = listOf(bag, R.id.mRecyclerView);
        waitFor("the store's card", () -> shows(list, store));
    }
}
