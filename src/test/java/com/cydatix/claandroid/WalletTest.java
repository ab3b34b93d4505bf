package com.cydatix.claandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cydatix.claandroid.All_Activity.MainActivity;
import com.cydatix.claandroid.App_Fragments.Wallet_Fragment;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.stubs.PaymentStandIn;
import com.cydatix.claandroid.stubs.StoreServer;

import org.junit.Test;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Wallet_Fragment, put in container_12 by Home's recharge button. */
public class WalletTest extends AppTestBase {

    /**
     * Set by openWallet; until then text, list, row and recharge have no fragment to read from and
     * fail.
     */
    private Fragment wallet;

    /** Opens Home in MainActivity, taps its recharge button and waits for the wallet's three lists. */
    private void openWallet() {
        signInAsha();
        MainActivity main = launch(MainActivity.class);
        settle();
        main.findViewById(R.id.recharge_wallet).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_12) instanceof Wallet_Fragment);
        wallet = main.getSupportFragmentManager().findFragmentById(R.id.container_12);
        // The balance text and both adapters are filled after the fragment appears, so the tests
        // wait for all three before reading anything.
        waitFor(() -> text(R.id.wallet_amount).length() > 0
                && list(R.id.recharge_recycler).getAdapter() != null && list(R.id.credit_recycler).getAdapter() != null);
    }

    private String text(int id) {
        return ((TextView) wallet.requireView().findViewById(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        return wallet.requireView().findViewById(id);
    }

    private String row(int listId, int position) {
        RecyclerView list = list(listId);
        // The list is laid out first because findViewHolderForAdapterPosition gives null for a
        // position with no bound holder, and the next call would then throw.
        layout(list);
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private void recharge(String amount) {
        ((EditText) wallet.requireView().findViewById(R.id.amount)).setText(amount);
        wallet.requireView().findViewById(R.id.recharge).performClick();
    }

    @Test
    public void walletShowsSeedBalanceAndHistoryAndRefusesEmptyOrZeroAmount() {
        openWallet();
        // 500 is user 1's seeded balance, and both lists start with no rows.
        assertEquals("Rs 500", text(R.id.wallet_amount));
        assertEquals(0, count(list(R.id.recharge_recycler)));
        assertEquals(0, count(list(R.id.credit_recycler)));

        // An empty amount and "0" are both refused with the same toast.
        recharge("");
        assertEquals("Enter amount", lastToast());
        recharge("0");
        assertEquals("Enter amount", lastToast());
        settle();
        // No ledger row, failed or successful, exists for user 1 after the two refused amounts.
        assertTrue(StoreServer.walletHistory("1").isEmpty());
    }

    @Test
    public void unpaidRechargeKeepsBalanceAndAddsFailedRow() {
        openWallet();
        recharge("200");
        // PaymentStandIn.paid is not set here, so the payment comes back unpaid. A Failed row
        // appears, the balance stays 500, and the credit list stays empty because it shows only
        // successful movements.
        waitFor(() -> toastShown("Payment not completed") && count(list(R.id.recharge_recycler)) == 1);
        settle();
        String row = row(R.id.recharge_recycler, 0);
        assertTrue(row, row.contains("200\nFailed"));
        assertEquals("Rs 500", text(R.id.wallet_amount));
        assertEquals(0, count(list(R.id.credit_recycler)));
        assertEquals(500.0, StoreServer.wallet("1"), 0.001);
    }

    @Test
    public void paidRechargeRaisesBalanceByTheAmount() {
        openWallet();
        PaymentStandIn.paid = true;
        recharge("150");
        // 500 + 150 = 650. The wait also needs one row in each list, since the lists may refresh
        // after the balance text does.
        waitFor(() -> text(R.id.wallet_amount).equals("Rs 650") && count(list(R.id.credit_recycler)) == 1
                && count(list(R.id.recharge_recycler)) == 1);
        assertTrue(toastShown("Wallet recharged"));
        assertTrue(row(R.id.recharge_recycler, 0).contains("150\nSuccess"));
        String credit = row(R.id.credit_recycler, 0);
        assertTrue(credit, credit.contains("Rs.150\n") && credit.contains("Transaction Type: Recharge\n"));
    }

    @Test
    public void transactionsListShowsAnOrderPayment() throws Exception {
        // The order is placed before the wallet opens, so the first load already includes it. Two
        // items at 30 plus the 5 delivery charge make 65, which gives 500 − 65 = 435 and a credit
        // row of Rs.-65 of type Order.
        String today = placeOrder(0, "1");
        openWallet();
        assertEquals("Rs 435", text(R.id.wallet_amount));
        assertEquals(1, count(list(R.id.credit_recycler)));
        String credit = row(R.id.credit_recycler, 0);
        assertTrue(credit, credit.startsWith(today + "\nRs.-65\n") && credit.contains("Transaction Type: Order\n"));
    }

    /** Asha orders two of a product at 30 (charge 5) for today plus some days, as CartActivity sends buyonce; gives the date. */
    static String placeOrder(int days, String productId) throws Exception {
        String date = LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        saveAddress("1", "1", "MG Road");
        String cart = "[{\"product_id\":\"" + productId + "\",\"order_qty\":\"2\",\"price\":\"30\"}]";
        post(BaseURL.buyonce, "user_id=1&start_date=" + date + "&address_id=1&dtype=1&dcharge=5.0&demo_array="
                + URLEncoder.encode(cart, "UTF-8"));
        return date;
    }
}
