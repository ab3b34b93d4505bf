/*
 * Drives Settings' membership, billing and FAQ lists, the membership purchase, completed orders
 * and complaints against StoreServer, checking both the texts on screen and the state the server
 * keeps. settingsList opens a list and buyFirstPlan walks from a membership row through
 * Planpurchase, so later tests build on them. The numbers follow from the seed wallets: user 1 has
 * 500, since buying the 99 plan leaves 401, and user 2 has 5. Rows are read with texts, so each
 * visible TextView adds one line, empty ones included.
 */
package com.cydatix.claandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydatix.claandroid.All_Activity.Completed_order;
import com.cydatix.claandroid.All_Activity.MainActivity;
import com.cydatix.claandroid.All_Activity.Planpurchase;
import com.cydatix.claandroid.All_Activity.Settings;
import com.cydatix.claandroid.All_Activity.UserComplain;
import com.cydatix.claandroid.App_Adapter.AdapterBilling;
import com.cydatix.claandroid.App_Fragments.Wallet_Fragment;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.stubs.PaymentStandIn;
import com.cydatix.claandroid.stubs.StoreServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Settings' membership, billing and FAQ lists, Planpurchase, Completed_order and UserComplain. */
public class AccountListsTest extends AppTestBase {

    /** Opens Settings, taps one of its list buttons and waits for the list to hold the given rows. */
    private static RecyclerView settingsList(int button, int rows) {
        // launch runs the whole activity lifecycle, so Settings' own requests are already on their
        // way.
        Settings settings = launch(Settings.class);
        settings.findViewById(button).performClick();
        RecyclerView list = settings.findViewById(R.id.settings_list);
        // The rows come from a server reply, so the adapter count is polled before layout; layout
        // then binds the rows that row reads.
        waitFor(() -> count(list) == rows);
        layout(list);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out, so
        // callers must run layout first, as settingsList does.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a membership row's buy button and starts the Planpurchase it asks for. */
    private static Planpurchase buyFirstPlan(RecyclerView plans) {
        row(plans, 0).findViewById(R.id.buy).performClick();
        // Robolectric only records the started intent, so Planpurchase is built from that intent
        // to keep the extras the row put on it.
        Intent next = nextStarted();
        assertEquals(Planpurchase.class.getName(), next.getComponent().getClassName());
        Planpurchase buy = launch(Planpurchase.class, next);
        // The first seed plan costs 99, and that is the price Planpurchase must show.
        assertEquals("99", ((TextView) buy.findViewById(R.id.plan_price)).getText().toString());
        buy.findViewById(R.id.buy).performClick();
        return buy;
    }

    @Test
    public void membershipListShowsSeedPlansAndBuyingOneMakesAMember() throws Exception {
        signInAsha();
        RecyclerView plans = settingsList(R.id.membership, 3);
        // Each row adds three lines: plan name, price and the buy button's label.
        String shown = texts(row(plans, 0)) + texts(row(plans, 1)) + texts(row(plans, 2));
        assertEquals("Monthly Membership\n99\nBuy\nQuarterly Membership\n249\nBuy\nYearly Membership\n899\nBuy\n", shown);
        Planpurchase buy = buyFirstPlan(plans);
        waitFor(() -> toastShown("Membership activated"));
        assertTrue(buy.isFinishing());
        // 500 - 99 = 401, so exactly the plan price left the wallet.
        assertEquals(401.0, StoreServer.wallet("1"), 0.001);
        // Asks checkmember directly, so membership is confirmed on the server and not only in the
        // app's UI.
        HttpURLConnection c = (HttpURLConnection) new URL(BaseURL.checkmember).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write("user_id=1".getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":\"1\""));
        }
    }

    @Test
    public void shortWalletShowsThePopupWhoseRechargeOpensTheWallet() {
        signIn("2", "Ravi Kumar", "9123456780");
        Planpurchase buy = buyFirstPlan(settingsList(R.id.membership, 3));
        // The popup appears only after the server's reply, so the test waits until the latest
        // dialog has the wallet field.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wallet) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        // plan price 99 - wallet 5 + 1, as CartActivity computes it
        assertEquals("Add More in Wallet Rs. 95.0", ((TextView) popup.findViewById(R.id.wallet)).getText().toString());
        assertEquals("Insufficient wallet balance", lastToast());
        // A refused purchase leaves the screen open and neither the membership nor the wallet of 5
        // changes.
        assertFalse(buy.isFinishing());
        assertFalse(StoreServer.isMember("2"));
        assertEquals(5.0, StoreServer.wallet("2"), 0.001);

        // Recharge puts Wallet_Fragment into plan_container; settle lets that fragment transaction
        // run.
        popup.findViewById(R.id.recharge).performClick();
        settle();
        assertTrue(buy.getSupportFragmentManager().findFragmentById(R.id.plan_container) instanceof Wallet_Fragment);
    }

    @Test
    public void billingListsDeliveriesAndWalletMovementsWithDetailDialogs() throws Exception {
        signInAsha();
        // placeOrder returns the order's delivery date; it appears in full in the detail dialog,
        // while the rows show only its first five characters.
        String today = WalletTest.placeOrder(0, "1");
        PaymentStandIn.paid = true;
        post(BaseURL.recharge, "user_id=1&amount=100");
        // Three rows: the recharge, the delivered order line and the order's wallet debit.
        RecyclerView bills = settingsList(R.id.billing, 3);
        String day = today.substring(0, 5);
        // newest first: the recharge (credit, balance after), the delivered line (price + charge), the order's debit
        assertEquals(day + "\n\n₹100.0\n₹535.0\n", texts(row(bills, 0)));
        assertEquals(day + "\n₹65.0\n\n\n", texts(row(bills, 1)));
        // The debit is 2 x 30 + 5 charge = 65, giving 500 - 65 = 435; the recharge then gives 435
        // + 100 = 535.
        assertEquals(day + "\n₹-65.0\n\n₹435.0\n", texts(row(bills, 2)));

        // A delivered row opens a dialog whose price is 2 x 30 = 60 with the charge of 5 listed
        // apart.
        row(bills, 1).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Toned Milk Fresh toned milk in a pouch\nQty : 2\n Price : Rs.60\n Delivery Charges: 5\n Delivery Date: "
                + today + "\nClose\n", texts(detail.getWindow().getDecorView()));
        detail.findViewById(R.id.close).performClick();
        assertFalse(detail.isShowing());
        row(bills, 0).performClick();
        // A credit row's dialog says "Added", a debit row's says "Deducted", each with the amount.
        assertEquals("₹ 100 Added to your Wallet",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.qtnpr)).getText().toString());
        row(bills, 2).performClick();
        assertEquals("₹ -65 Deducted from your Wallet",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.qtnpr)).getText().toString());
        // the recharge row's cell, recycled for the debit, keeps no credit
        AdapterBilling.holder credited = (AdapterBilling.holder) bills.findViewHolderForAdapterPosition(0);
        ((AdapterBilling) bills.getAdapter()).bindViewHolder(credited, 2);
        // Expects exactly the debit row's own text, so no credit amount may be left in the reused
        // cell.
        assertEquals(day + "\n₹-65.0\n\n₹435.0\n", texts(credited.itemView));
    }

    @Test
    public void faqShowsTheSeedQuestions() {
        signInAsha();
        RecyclerView faq = settingsList(R.id.faq, 3);
        // The question and answer lines carry the prefixes "Q." and "Ans." with their spacing.
        assertEquals("Q.  When is milk delivered?\nAns.   Every morning between 6 and 8 AM.\n", texts(row(faq, 0)));
        assertTrue(texts(row(faq, 2)).startsWith("Q.  Can I pause a subscription?\n"));
    }

    @Test
    public void completedOrdersListDeliveredLinesAndTakeAComplaint() throws Exception {
        signInAsha();
        // Slot 0 delivers today, so this order counts as completed.
        WalletTest.placeOrder(0, "1");
        WalletTest.placeOrder(1, "2");   // delivered tomorrow: not completed yet
        MainActivity main = launch(MainActivity.class);
        // Lets MainActivity's requests finish before the report button is pressed.
        settle();
        main.findViewById(R.id.report).performClick();
        Intent next = nextStarted();
        assertEquals(Completed_order.class.getName(), next.getComponent().getClassName());
        Completed_order done = launch(Completed_order.class, next);
        RecyclerView list = done.findViewById(R.id.completed_recycler);
        waitFor(() -> count(list) > 0);
        // The first reply may not be the last, so settle runs before checking that only today's
        // order is listed.
        settle();
        assertEquals(1, count(list));
        layout(list);
        assertEquals("Toned Milk\nFresh toned milk in a pouch\n500 ml\nMRP: ₹30\nReport issue\n", texts(row(list, 0)));

        row(list, 0).findViewById(R.id.reportissue).performClick();
        next = nextStarted();
        assertEquals(UserComplain.class.getName(), next.getComponent().getClassName());
        UserComplain complain = launch(UserComplain.class, next);
        // An empty complaint is refused on the device: the toast appears, nothing reaches the
        // server and the screen stays open.
        complain.findViewById(R.id.submit).performClick();
        assertEquals("Write your complaint", lastToast());
        settle();
        assertTrue(StoreServer.complaints().isEmpty());
        assertFalse(complain.isFinishing());

        ((EditText) complain.findViewById(R.id.complain)).setText("Milk was sour");
        complain.findViewById(R.id.submit).performClick();
        waitFor(() -> toastShown("Complaint registered"));
        assertTrue(complain.isFinishing());
        assertEquals("Milk was sour", StoreServer.complaints().get(0).get("complain"));
        // The complaint is stored under the signed-in user's id.
        assertEquals("1", StoreServer.complaints().get(0).get("user_id"));
    }
}
