/*
 * Covers CartActivity's totals, the checkout paths (paid from the wallet, no address, offline,
 * short wallet), handing a chosen address from ShowAddress to the cart, and the plus and minus
 * buttons on rows. Cart lines go straight into DatabaseHandler, as the product adapters do. The
 * totals are read from CartActivity's static views; the seed wallets are 500 for user 1 and 5 for
 * user 2. The charge on the checkout total is 2: items of 95 make 97.0.
 */
package com.cydatix.claandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydatix.claandroid.All_Activity.CartActivity;
import com.cydatix.claandroid.All_Activity.MainActivity;
import com.cydatix.claandroid.All_Activity.ShowAddress;
import com.cydatix.claandroid.App_Fragments.Wallet_Fragment;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.DatabaseHandler;
import com.cydatix.claandroid.stubs.StoreServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

public class CartOrderTest extends AppTestBase {

    /** Stores a cart line the way the product adapters do. */
    private static void addToCart(String id, String name, String price, float qty) {
        // The keys are those the product adapters store; category, unit and stock are fixed for
        // every test line.
        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", id);
        map.put("product_name", name);
        map.put("category_id", "1");
        map.put("product_description", name);
        map.put("price", price);
        map.put("product_image", BaseURL.IMG_CATEGORY_URL + "p.png");
        map.put("unit", "500 ml");
        map.put("stock", "50");
        new DatabaseHandler(app()).setCart(map, qty);
    }

    /** The address flag ShowAddress stores on opening. */
    private static void addressChosen() {
        // Without this flag checkout stops with "Please Select Address" before anything is sent.
        app().getSharedPreferences("addressshoww", Context.MODE_PRIVATE).edit().putString("value", "1").commit();
    }

    private static CartActivity openCart(Intent intent) {
        CartActivity cart = launch(CartActivity.class, intent);
        // priceshows is filled only after the cart has loaded, so the activity is handed back only
        // once it has text.
        waitFor(() -> CartActivity.priceshows.getText().length() > 0);
        return cart;
    }

    @Test
    public void nextDayOrderPaysTotalPlusChargeFromWalletAndEmptiesCart() throws Exception {
        signInAsha();
        saveAddress("1", "1", "MG Road");
        addressChosen();
        addToCart("1", "Toned Milk", "30", 2);
        addToCart("2", "Full Cream Milk", "35", 1);
        CartActivity cart = openCart(new Intent(app(), CartActivity.class));
        TextView address = cart.findViewById(R.id.address);
        // The address comes from a server reply, so the test waits for the saved street.
        waitFor(() -> address.getText().toString().contains("MG Road"));

        // 2 x 30 + 35 = 95; the amount due is 95 + 2 = 97.0; the item count is the 2 lines, not
        // the 3 units, with a leading space.
        assertEquals("95", CartActivity.tprice.getText().toString());
        assertEquals("97.0", CartActivity.priceshows.getText().toString());
        assertEquals(" 2", CartActivity.itemsshows.getText().toString());

        cart.findViewById(R.id.checkout).performClick();
        waitFor(() -> toastShown("Your Order is Confirmed"));
        // 500 - 97 = 403: the wallet paid the total with the charge.
        assertEquals(403.0, StoreServer.wallet("1"), 0.001);
        assertEquals("1", StoreServer.orders("1").get(0).get("address_id"));
        // The cart is emptied after the order, and MainActivity is opened.
        assertEquals(0, new DatabaseHandler(app()).getCartCount());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Whether the order's progress dialog is still up. */
    private static boolean waiting() {
        // All shown dialogs are searched, because a later dialog may sit on top of the progress
        // dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void checkoutWithoutAnAddressOrOfflineSendsNothingAndLeavesNoProgressDialog() {
        signInAsha();
        addToCart("1", "Toned Milk", "30", 1);
        CartActivity cart = openCart(new Intent(app(), CartActivity.class));
        // No address flag yet, so checkout is refused on the device.
        cart.findViewById(R.id.checkout).performClick();
        settle();
        assertEquals("Please Select Address", lastToast());
        assertFalse(toastShown("Select a delivery address")); // the store's refusal: nothing was sent
        assertFalse(waiting());

        addressChosen();
        cart = openCart(new Intent(app(), CartActivity.class));
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the alert opens without a request being sent or a progress dialog
        // staying open.
        shadowOf(network).setActiveNetworkInfo(null);
        cart.findViewById(R.id.checkout).performClick();
        TextView alert = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Check Your Internet Connection", alert.getText().toString());
        assertFalse(waiting());
        // Nothing changed on the server or in the cart, and no screen was opened.
        assertEquals(500.0, StoreServer.wallet("1"), 0.001);
        assertTrue(StoreServer.orders("1").isEmpty());
        assertEquals(1, new DatabaseHandler(app()).getCartCount());
        assertNull(nextStarted());
    }

    @Test
    public void shortWalletShowsPopupWhoseRechargeOpensWallet() throws Exception {
        signIn("2", "Ravi Kumar", "9123456780");
        // User 2 has 5 in the wallet, less than the cart of 30.
        saveAddress("2", "3", "Station Road");
        addressChosen();
        addToCart("1", "Toned Milk", "30", 1);
        CartActivity cart = openCart(new Intent(app(), CartActivity.class));
        waitFor(() -> ((TextView) cart.findViewById(R.id.address)).getText().toString().contains("Station Road"));

        cart.findViewById(R.id.checkout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wallet) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        // cart total 30 - wallet 5 + 1, as the code computes it
        assertEquals("Add More in Wallet Rs. 26.0", ((TextView) popup.findViewById(R.id.wallet)).getText().toString());
        assertEquals("Insufficient wallet balance", lastToast());
        assertEquals(5.0, StoreServer.wallet("2"), 0.001);
        assertTrue(StoreServer.orders("2").isEmpty());
        // The refused order leaves the wallet, the orders and the cart as they were.
        assertEquals(1, new DatabaseHandler(app()).getCartCount());

        popup.findViewById(R.id.recharge).performClick();
        settle();
        // Recharge puts Wallet_Fragment into container_11; settle lets the transaction run.
        assertTrue(cart.getSupportFragmentManager().findFragmentById(R.id.container_11) instanceof Wallet_Fragment);

        // a refused order may be tried again
        cart.findViewById(R.id.checkout).performClick();
        // A new popup must appear, so the first refusal left checkout usable.
        waitFor(() -> ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().findViewById(R.id.wallet) != null);
        assertFalse(waiting());
    }

    @Test
    public void showAddressNeedsACheckedAddressAndHandsItToCart() throws Exception {
        signInAsha();
        saveAddress("1", "1", "MG Road");
        // Saving order gives ids 1 (MG Road) and 2 (Lake View).
        saveAddress("1", "2", "Lake View");
        addToCart("1", "Toned Milk", "30", 1);
        ShowAddress show = launch(ShowAddress.class);
        RecyclerView list = show.findViewById(R.id.rv_deli_address);
        waitFor(() -> count(list) == 2);

        // Confirming with no address checked is refused and opens nothing.
        show.findViewById(R.id.select_confirm).performClick();
        assertEquals("Please Select Address", lastToast());
        assertNull(nextStarted());

        layout(list);
        // Checks the second address, Lake View.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.address_check).performClick();
        show.findViewById(R.id.select_confirm).performClick();
        Intent next = nextStarted();
        assertEquals(CartActivity.class.getName(), next.getComponent().getClassName());

        CartActivity cart = openCart(next);
        String shown = ((TextView) cart.findViewById(R.id.address)).getText().toString();
        // "A1" is the house number saveAddress always sends.
        assertTrue(shown, shown.startsWith("A1, Lake View"));
        cart.findViewById(R.id.checkout).performClick();
        waitFor(() -> toastShown("Your Order is Confirmed"));
        // The order uses the address chosen in ShowAddress, id 2, not the first one saved.
        assertEquals("2", StoreServer.orders("1").get(0).get("address_id"));
    }

    private static void tapRow(RecyclerView rows, int position, int button) {
        // Layout runs before each tap because a row may have been removed or rebound after the
        // previous one.
        layout(rows);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
    }

    @Test
    public void plusAndMinusOnCartRowChangeTotals() {
        signInAsha();
        addToCart("1", "Toned Milk", "30", 2);
        addToCart("2", "Full Cream Milk", "35", 1);
        CartActivity cart = openCart(new Intent(app(), CartActivity.class));
        RecyclerView rows = cart.findViewById(R.id.rv_cart);

        // Plus takes Toned Milk from 2 to 3: 3 x 30 + 35 = 125, due 127.0, and the stored quantity
        // becomes "3".
        tapRow(rows, 0, R.id.cart_plus);
        assertEquals("125", CartActivity.tprice.getText().toString());
        assertEquals("127.0", CartActivity.priceshows.getText().toString());
        assertEquals("3", new DatabaseHandler(app()).getCartItemQty("1"));

        // Minus goes back to 2 x 30 + 35 = 95.
        tapRow(rows, 0, R.id.cart_minus);
        assertEquals("95", CartActivity.tprice.getText().toString());

        // minus at quantity 1 takes the line out; an empty cart hides the cart section
        tapRow(rows, 1, R.id.cart_minus);
        // Only Toned Milk is left: 2 x 30 + 2 = 62.0.
        assertEquals("62.0", CartActivity.priceshows.getText().toString());
        assertEquals(" 1", CartActivity.itemsshows.getText().toString());
        assertEquals(1, count(rows));
        // Toned Milk goes from 2 to 1 and then out, which leaves the cart empty.
        tapRow(rows, 0, R.id.cart_minus);
        tapRow(rows, 0, R.id.cart_minus);
        assertEquals(View.GONE, CartActivity.rlmain.getVisibility());
    }
}
