/*
 * Covers taking out, refusing and changing a product subscription. Subscription and
 * UpdateSubscribe share the plan list, the quantity buttons and the subscribe button, as the
 * generic bound in ready shows, so the same helpers drive both. A plan is chosen by tapping its
 * row and then confirming the date picker it opens; quantity changes by raw touch sequences. The
 * server's reply starts Home, which then starts Settings with the subscription list, so each test
 * chains those activities by hand and then checks StoreServer's stored subscription and wallet.
 */
package com.cydatix.claandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydatix.claandroid.All_Activity.MainActivity;
import com.cydatix.claandroid.All_Activity.Settings;
import com.cydatix.claandroid.All_Activity.Subscription;
import com.cydatix.claandroid.All_Activity.UpdateSubscribe;
import com.cydatix.claandroid.App_Fragments.Wallet_Fragment;
import com.cydatix.claandroid.stubs.StoreServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/** Subscribe to a product, list my subscriptions, change one. */
public class SubscriptionTest extends AppTestBase {

    /** Opens Subscription through SUBSCRIBE on Home's first product row (Toned Milk, subscription price 28). */
    private static Subscription subscribeScreen() {
        // Needs a signed-in session; each test signs in before calling it.
        RecyclerView rows = launch(MainActivity.class).findViewById(R.id.product_recycler);
        waitFor(() -> count(rows) > 0);
        layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subsscribe_12).performClick();
        return ready(Subscription.class, nextStarted());
    }

    /**
     * Waits until all three plans have loaded, because a plan row tapped before that would not
     * exist.
     */
    private static <T extends UpdateSubscribe> T ready(Class<T> cls, Intent intent) {
        T screen = launch(cls, intent);
        waitFor(() -> count(screen.findViewById(R.id.plan_list_recycler)) == 3);
        return screen;
    }

    /** Taps a plan row and sets the date in the picker it opens; returns the date as sent (dd-MM-yyyy). */
    private static String pick(UpdateSubscribe screen, int plan, int daysAhead) {
        RecyclerView plans = screen.findViewById(R.id.plan_list_recycler);
        layout(plans);
        plans.findViewHolderForAdapterPosition(plan).itemView.findViewById(R.id.planlist).performClick();
        // The date is today plus daysAhead on the device clock; dd-MM-yyyy uses the default
        // locale's calendar. For example, 3 days ahead of the 10th of a month gives the 13th.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The date is stored by the positive button's handler, not by updateDate alone.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog posts the button's work
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    /** One finger tap on a touch-listener button: the listener acts on each event, a plain view gets ACTION_DOWN. */
    private static void tap(UpdateSubscribe screen, int id, int times) {
        // Each pass sends a fresh DOWN, MOVE and UP at the point 1,1 with one time stamp; times
        // sets how many taps are made.
        for (int i = 0; i < times; i++) {
            long t = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                screen.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
            }
        }
    }

    private static Intent awaitStarted() {
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] got = new Intent[1];
        // The start comes after the server's reply, so this polls until an intent appears.
        waitFor(() -> (got[0] = nextStarted()) != null);
        return got[0];
    }

    /** The screens the reply opens: Home, and over it Settings listing the user's subscriptions; gives the first row. */
    private static View listedAfter(Intent started) {
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity home = launch(MainActivity.class, started);
        // Home starts Settings on its own, so the next intent is read without any tap.
        Intent next = nextStarted();
        assertEquals(Settings.class.getName(), next.getComponent().getClassName());
        View row = firstRow(launch(Settings.class, next));
        assertTrue(!home.isFinishing()); // Back returns to Home
        return row;
    }

    /** Settings, My subscriptions: the bound first row. */
    private static View mySubscriptionRow() {
        Settings settings = launch(Settings.class);
        settings.findViewById(R.id.my_subscriptions).performClick();
        return firstRow(settings);
    }

    /** The bound first row of Settings' list once it holds the one subscription. */
    private static View firstRow(Settings settings) {
        RecyclerView list = settings.findViewById(R.id.settings_list);
        // Waits for exactly one row, since each test stores a single subscription.
        waitFor(() -> count(list) == 1);
        layout(list);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void subscribeWithPlanDateAndQuantityIsStoredAndListedInMySubscriptions() throws Exception {
        signInAsha();
        saveAddress("1", "1", "MG Road");
        Subscription screen = subscribeScreen();
        // Two taps up and one down leave the quantity at 2.
        tap(screen, R.id.plus1, 2);
        tap(screen, R.id.minus, 1);
        assertEquals("2", ((TextView) screen.findViewById(R.id.one)).getText().toString());
        // Plan row 1 is plan id 2, shown as Alternate Days.
        String date = pick(screen, 1, 3);
        screen.findViewById(R.id.subsscribe_btn).performClick();
        View listed = listedAfter(awaitStarted());
        Map<String, Object> sub = StoreServer.subscriptions("1").get(0);
        assertEquals("1|2|" + date + "|2|56.0", sub.get("product_id") + "|" + sub.get("plan_id") + "|"
                + sub.get("start_date") + "|" + sub.get("order_qty") + "|" + sub.get("price"));
        // The wallet goes from 500 to 500 - 56 = 444, where 56 is quantity 2 at the subscription
        // price of 28.
        assertEquals(444.0, StoreServer.wallet("1"), 0.001);
        // The listed row shows the product, the plan name, the quantity and the start date, each
        // followed by a newline.
        assertEquals("Toned Milk\nAlternate Days\nQty : 2\n" + date + "\n", texts(listed));
    }

    @Test
    public void subscribeWithoutPlanOrDateSendsNothing() {
        signInAsha();
        Subscription screen = subscribeScreen();
        // Nothing is selected yet, so the button must send no request at all; the empty toast
        // shows that no server message came back.
        screen.findViewById(R.id.subsscribe_btn).performClick();
        settle();
        assertNull(lastToast()); // a request would have been answered "Select a plan"
        RecyclerView plans = screen.findViewById(R.id.plan_list_recycler);
        layout(plans);
        plans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.planlist).performClick();
        // Cancelling the picker leaves a plan chosen but no start date.
        ShadowDialog.getLatestDialog().cancel();
        screen.findViewById(R.id.subsscribe_btn).performClick();
        settle();
        assertNull(lastToast()); // a request would have been answered "Select a start date"
        assertTrue(StoreServer.subscriptions("1").isEmpty());
        // The wallet is still 500, so nothing was charged.
        assertEquals(500.0, StoreServer.wallet("1"), 0.001);
    }

    @Test
    public void subscribeBeyondWalletOffersRechargeInWalletScreen() throws Exception {
        // A second user is signed in whose wallet cannot cover the plan, so the server refuses the
        // subscription.
        signIn("2", "Ravi Kumar", "9123456780");
        saveAddress("2", "3", "Station Road");
        Subscription screen = subscribeScreen();
        pick(screen, 0, 1);
        screen.findViewById(R.id.subsscribe_btn).performClick();
        waitFor(() -> "Insufficient wallet balance".equals(lastToast()));
        // After the refusal, the block with id show_l1 is GONE and a popup offers a recharge.
        assertEquals(View.GONE, screen.findViewById(R.id.show_l1).getVisibility());
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.recharge).performClick();
        settle();
        // The recharge choice puts Wallet_Fragment into the screen's own container instead of
        // starting another activity, so no start intent is found.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container_13) instanceof Wallet_Fragment);
        assertTrue(StoreServer.subscriptions("2").isEmpty());
        assertNull(nextStarted());
    }

    @Test
    public void changeFromMySubscriptionsIsStoredButNotWhenDearerThanWallet() throws Exception {
        signInAsha();
        saveAddress("1", "1", "MG Road");
        Subscription first = subscribeScreen();
        // The first subscription is plan id 1 at quantity 1, which takes 28 and leaves the wallet
        // at 500 - 28 = 472.
        pick(first, 0, 1);
        first.findViewById(R.id.subsscribe_btn).performClick();
        awaitStarted();
        mySubscriptionRow().performClick();
        // Tapping the listed row starts UpdateSubscribe for that subscription.
        UpdateSubscribe screen = ready(UpdateSubscribe.class, nextStarted());
        String date = pick(screen, 2, 5);
        tap(screen, R.id.plus1, 16); // 17 x 28 = 476 > wallet 472
        screen.findViewById(R.id.subsscribe_btn).performClick();
        // The toast is read right after the click and before any settle, and the stored plan then
        // remains 1, so the dearer change was refused without updating the subscription.
        assertEquals("Recharge your Wallet", lastToast());
        settle();
        assertEquals("1", StoreServer.subscriptions("1").get(0).get("plan_id"));
        // Fifteen taps down take the quantity from 17 to 2, which costs 2 x 28 = 56 and fits in
        // the wallet of 472.
        tap(screen, R.id.minus, 15);
        screen.findViewById(R.id.subsscribe_btn).performClick();
        View listed = listedAfter(awaitStarted());
        Map<String, Object> sub = StoreServer.subscriptions("1").get(0);
        // The stored subscription now has plan 3, the new date, quantity 2 and price 56.0, and it
        // is listed as Weekly.
        assertEquals("3|" + date + "|2|56.0", sub.get("plan_id") + "|" + sub.get("start_date") + "|"
                + sub.get("order_qty") + "|" + sub.get("price"));
        assertEquals("Toned Milk\nWeekly\nQty : 2\n" + date + "\n", texts(listed));
    }
}
