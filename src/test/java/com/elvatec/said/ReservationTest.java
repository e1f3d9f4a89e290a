/*
 * Robolectric tests for booking a designer's services from a store's detail screen.
 * reservationScreen, designerChosen, chooseTime and chooseServices drive the flow in that order:
 * pick a designer, confirm the date and time dialogs, then tick services in a checkbox dialog. The
 * tests check the local total, the payable amount returned by the server, the pay screen and the
 * pending orders list. The date and time pickers live in the platform FragmentManager, while the
 * coupon dialog lives in the support one. Guest and error paths check a toast and that no further
 * screen was started.
 */
package com.elvatec.said;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.elvatec.said.activity.my.OrderActivity;
import com.elvatec.said.activity.reservations.OnlineReservationsActivity;
import com.elvatec.said.activity.reservations.ReservationPayActivity;
import com.elvatec.said.activity.store.StoreDeatilsActivity;
import com.elvatec.said.fragment.my.order.PendingFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 6: a logged-in user reserves a designer's services at a store for a date and time, with or
 * without a coupon, and pays; the reservation then waits in My > orders.
 */
public class ReservationTest extends AppTestBase {

    @Test
    public void reservationIsSubmittedLeftUnpaidAndListedInOrders() throws Exception {
        OnlineReservationsActivity screen = reservationScreen();
        chooseServices(screen, 1, 3);
        // The total is summed on the screen and can be asserted at once; the payable amount comes
        // from the server, so it is polled.
        assertEquals("合计:348.00", text(screen, R.id.tv_total_money));
        waitFor("the payable amount", () -> "应付:348.00".equals(text(screen, R.id.tv_pay_money)));

        screen.findViewById(R.id.btn_submit).performClick();
        ReservationPayActivity pay = openNext(ReservationPayActivity.class, screen);
        assertEquals("应付:348.00", text(pay, R.id.tv_pay_money));
        // The bill code is the text that follows the fixed label, kept to find the order later.
        String billcode = text(pay, R.id.tv_bill_code).substring("订单号:".length());
        pay.findViewById(R.id.btn_pay).performClick();
        // Tapping pay leaves the order unpaid here, which is why it later shows among the pending
        // orders.
        assertEquals("未支付", text(pay, R.id.pay_status));

        TextView goOrder = (TextView) pay.findViewById(R.id.go_order);
        ((Spanned) goOrder.getText()).getSpans(0, goOrder.length(), ClickableSpan.class)[0].onClick(goOrder);
        OrderActivity orders = openNext(OrderActivity.class, pay);
        // Finds the pending tab's fragment among those attached; get throws if there is none.
        RecyclerView pending = (RecyclerView) orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PendingFragment).findFirst().get().getView().findViewById(R.id.recyclerView);
        // The new order is expected at the top of the pending list.
        waitFor("the new order among the pending ones", () -> pending.getChildCount() > 0
                && billcode.equals(((TextView) pending.getChildAt(0).findViewById(R.id.tv_order_num)).getText().toString()));
    }

    @Test
    public void couponTakesItsShareOffThePrice() throws Exception {
        OnlineReservationsActivity screen = reservationScreen();
        chooseServices(screen, 1, 3);
        // 满200减50券 is usable from a total of 200.
        assertEquals("合计:348.00", text(screen, R.id.tv_total_money));
        // The coupon dialog is a support fragment; executePendingTransactions adds it at once, so
        // the tag lookup finds it.
        screen.findViewById(R.id.tv_ticket).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        android.support.v4.app.DialogFragment coupons = (android.support.v4.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView list = (RecyclerView) coupons.getDialog().findViewById(R.id.recyclerView);
        // The adapter is checked for the three usable coupons first, then the three rows must be
        // laid out before rowWithText can find one.
        waitFor("the usable coupons", () -> itemCount(list) == 3);
        waitFor("their rows", () -> list.getChildCount() == 3);
        rowWithText(list, "满200减50券").performClick();
        ((AlertDialog) coupons.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 348.00 minus the 50 off gives 298.00.
        waitFor("the price with the coupon", () -> "应付:298.00".equals(text(screen, R.id.tv_pay_money)));

        screen.findViewById(R.id.btn_submit).performClick();
        ReservationPayActivity pay = openNext(ReservationPayActivity.class, screen);
        // The pay screen keeps the undiscounted total and shows only the payable amount reduced.
        assertEquals("合计:348.00", text(pay, R.id.tv_total_money));
        assertEquals("应付:298.00", text(pay, R.id.tv_pay_money));
    }

    @Test
    public void servicesChosenAgainAreListedOnce() throws Exception {
        OnlineReservationsActivity screen = reservationScreen();
        chooseServices(screen, 2, 6);
        assertEquals("合计:278.00", text(screen, R.id.tv_total_money));
        // Rows 6 and 2 were chosen already, so only row 3 is new: three entries, and 558 minus 278
        // gives 280 for row 3. The new row also meets chooseServices' wait for a higher count.
        chooseServices(screen, 6, 3, 2);
        assertEquals(3, itemCount((RecyclerView) screen.findViewById(R.id.rc_selected_project)));
        assertEquals("合计:558.00", text(screen, R.id.tv_total_money));
    }

    @Test
    public void timeChosenAgainIsTheOneSubmitted() throws Exception {
        OnlineReservationsActivity screen = reservationScreen();
        chooseServices(screen, 1, 3);
        waitFor("the payable amount", () -> "应付:348.00".equals(text(screen, R.id.tv_pay_money)));
        // Choosing next year makes the submitted time differ from the default of now.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        screen.findViewById(R.id.tv_time).performClick();
        screen.getFragmentManager().executePendingTransactions();
        ((DatePickerDialog) screen.getFragmentManager().findFragmentByTag("Datepickerdialog")).onYearSelected(nextYear);
        pressOk(screen, "Datepickerdialog");
        pressOk(screen, "Timepickerdialog");

        screen.findViewById(R.id.btn_submit).performClick();
        ReservationPayActivity pay = openNext(ReservationPayActivity.class, screen);
        assertTrue(text(pay, R.id.tv_time).startsWith("预约时间:" + nextYear));
    }

    @Test
    public void guestsSubmitIsRefusedWithTheServersWord() throws Exception {
        // startApp with no logIn, so the session is a guest.
        OnlineReservationsActivity screen = designerChosen(startApp());
        chooseTime(screen);
        chooseServices(screen, 1, 3);
        // Choosing services asks for the payable amount, which the server refuses for a guest with
        // this message.
        waitFor("the payable amount refused", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so that the next wait can only be met by the toast from submitting.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the refusal of the amount nor the refusal of the submit starts another screen.
        assertTrue(shadowOf(screen).getNextStartedActivity() == null);
    }

    @Test
    public void leavingBeforeTheAnswersCrashesNothing() throws Exception {
        logIn();
        MainActivity main = startApp();
        // A designer is preselected a second after the designers came.
        leave(designerChosen(main));
        OnlineReservationsActivity screen = designerChosen(main);
        chooseTime(screen);
        chooseServices(screen, 1, 3);
        RecyclerView chosen = (RecyclerView) screen.findViewById(R.id.rc_selected_project);
        waitFor("the chosen rows", () -> chosen.getChildCount() > 0);
        // A service taken off asks the payable amount again; the stand-in answers nothing while its lock is held.
        synchronized (server) {
            // The row is removed and the screen left within the same lock, so the screen is gone
            // before any answer can be sent.
            chosen.getChildAt(0).performClick();
            leave(screen);
        }
        TrendingTest.rounds(100);
    }

    @Test
    public void submitWithoutServiceIsRefused() throws Exception {
        OnlineReservationsActivity screen = reservationScreen();
        // Submitting with no services chosen must be refused locally with a toast and start
        // nothing.
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor("the refusal", () -> "请选择所要预约的服务".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(screen).getNextStartedActivity() == null);
    }

    /** From the start, through store 1's details; picks its first designer, and now as the time. */
    private static OnlineReservationsActivity reservationScreen() throws Exception {
        logIn();
        OnlineReservationsActivity screen = designerChosen(startApp());
        chooseTime(screen);
        return screen;
    }

    /** The reservation screen from store 1's details, with its first designer picked. */
    private static OnlineReservationsActivity designerChosen(MainActivity main) throws Exception {
        StoreDeatilsActivity store = store1(main);
        // The booking button is found by its label on the store's window.
        findByText(store.getWindow().getDecorView(), "在线预约").performClick();
        OnlineReservationsActivity screen = openNext(OnlineReservationsActivity.class, store);

        // Tapping the designer field shows the designer list, which fills from the server, hence
        // the wait.
        screen.findViewById(R.id.tv_selected_designer).performClick();
        RecyclerView designers = (RecyclerView) screen.findViewById(R.id.rc_selected_designer);
        waitFor("the designers", () -> designers.getChildCount() > 0);
        designers.getChildAt(0).performClick();
        return screen;
    }

    /** Picks now as the time. */
    private static void chooseTime(OnlineReservationsActivity screen) throws Exception {
        // The pickers open on the current date and time, so confirming both without changes picks
        // now.
        screen.findViewById(R.id.tv_time).performClick();
        pressOk(screen, "Datepickerdialog");
        pressOk(screen, "Timepickerdialog");
    }

    /** Store 1's details, opened from the stores tab. */
    static StoreDeatilsActivity store1(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_store).performClick();
        RecyclerView stores = (RecyclerView) tab(main, 1).findViewById(R.id.mRecyclerView);
        // The stores tab fills from the server, so the row is awaited before it is clicked.
        waitFor("store 1", () -> rowWithText(stores, "柒号发艺·王府井店") != null);
        rowWithText(stores, "柒号发艺·王府井店").performClick();
        return openNext(StoreDeatilsActivity.class, main);
    }

    private static void pressOk(OnlineReservationsActivity screen, String tag) throws Exception {
        // The dialog is added by a transaction that may not have run yet, so each poll runs
        // pending transactions before the lookup.
        waitFor("the " + tag, () -> {
            screen.getFragmentManager().executePendingTransactions();
            return screen.getFragmentManager().findFragmentByTag(tag) != null;
        });
        DialogFragment picker = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
        // The OK button's id comes from the picker library's own R class.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
    }

    /** Ticks the services at these rows of the designer's service list, confirms, and waits for a new one listed. */
    private static void chooseServices(OnlineReservationsActivity screen, int... rows) throws Exception {
        RecyclerView chosen = (RecyclerView) screen.findViewById(R.id.rc_selected_project);
        // The count taken before lets the final wait see a newly chosen service; at least one of
        // the given rows must not be chosen already.
        int before = itemCount(chosen);
        screen.findViewById(R.id.tv_selected_project).performClick();
        waitFor("the service list", () -> {
            screen.getFragmentManager().executePendingTransactions();
            return screen.getFragmentManager().findFragmentByTag("dialog") != null;
        });
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog");
        RecyclerView list = (RecyclerView) dialog.getDialog().findViewById(R.id.rv_project_item);
        // The wait needs more children than the highest row index, so every requested row is
        // attached. The rows must not be empty: with none, max returns empty and getAsInt throws.
        waitFor("the services", () -> list.getChildCount() > Arrays.stream(rows).max().getAsInt());
        for (int row : rows) {
            // getChildAt indexes attached children, so row numbers match positions only while the
            // dialog's list is unscrolled.
            list.getChildAt(row).findViewById(R.id.accb_checked).performClick();
        }
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the chosen services", () -> itemCount(chosen) > before);
    }

}
