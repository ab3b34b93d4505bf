/*
 * Exercises each place that puts products into the local cart: Home's product rows, the Product
 * listing reached from ShopByCategory, Search and the subscription-of-the-day row. Each test signs
 * in, opens Home and then checks both the DatabaseHandler cart, read directly, and the price bar.
 * The bar is reached through static views on Home_Fragment and Product, which the adapters update.
 * Quantity buttons are driven by raw touch sequences, because they react to touch events and not
 * to clicks. Server-backed steps such as buying or becoming a member are awaited with waitFor,
 * because their replies arrive later.
 */
package com.cydatix.claandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cydatix.claandroid.All_Activity.CartActivity;
import com.cydatix.claandroid.All_Activity.MainActivity;
import com.cydatix.claandroid.All_Activity.Planpurchase;
import com.cydatix.claandroid.All_Activity.Product;
import com.cydatix.claandroid.All_Activity.Search;
import com.cydatix.claandroid.All_Activity.ShopByCategory;
import com.cydatix.claandroid.App_Fragments.Home_Fragment;
import com.cydatix.claandroid.Utilities.DatabaseHandler;
import com.cydatix.claandroid.stubs.StoreServer;

import org.junit.Test;

import java.time.Duration;

/** Home products, Product, ShopByCategory and Search putting products into the local cart. */
public class ProductCartTest extends AppTestBase {

    /**
     * The same cart store the app writes to; tests read it to check quantities and prices without
     * going through the UI.
     */
    private final DatabaseHandler cart = new DatabaseHandler(app());
    /**
     * Set by home(); the subscription-of-the-day and search tests look up views on it after
     * calling home().
     */
    private Activity main;

    /** Shows Home (its static cart bar is used by the adapters) and returns its loaded products row. */
    private RecyclerView home() {
        signInAsha();
        main = launch(MainActivity.class);
        RecyclerView row = main.findViewById(R.id.product_recycler);
        // Waits for the two in-stock products of the featured category, then lays out so that rows
        // 0 and 1 have bound holders.
        waitFor(() -> count(row) == 2);
        layout(row);
        return row;
    }

    /**
     * Needs the list already laid out, or the holder is null.
     */
    private static View row(RecyclerView list, int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** One tap as a touch listener can get it: press, move and release; the quantity steps once. */
    private static void touch(View row, int id) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The event goes straight to the button view, so no hit-testing is involved.
            row.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 0, 0, 0));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void buyOnceOnHomeAddsAtPriceAndPlusMinusChangeQuantityAndTotal() {
        View toned = row(home(), 0);
        assertEquals("Toned Milk", text(toned, R.id.text_product));
        toned.findViewById(R.id.btn_buyonce).performClick();
        // Buying is confirmed by a later reply, so the cart entry is awaited rather than read at
        // once.
        waitFor(() -> cart.isInCart("1"));
        // A non-member is charged 30 for Toned Milk, and the price is stored as a string in the
        // cart row.
        assertEquals("30", cart.getCartAll().get(0).get("price"));
        assertEquals(View.VISIBLE, Home_Fragment.reltive_main.getVisibility());
        assertEquals("\u20b9 30", Home_Fragment.price.getText().toString());

        // Each touch is one step: plus raises the quantity from 1 to 2, and the total doubles from
        // 30 to 60.
        touch(toned, R.id.plus);
        assertEquals("2", cart.getCartItemQty("1"));
        assertEquals("2", text(toned, R.id.number));
        assertEquals("\u20b9 60", Home_Fragment.price.getText().toString());
        touch(toned, R.id.minus1);
        assertEquals("1", cart.getCartItemQty("1"));
        assertEquals("\u20b9 30", Home_Fragment.price.getText().toString());
        // A minus at quantity 1 removes the item altogether, so the bar hides and the row's buy
        // button comes back.
        touch(toned, R.id.minus1);
        assertFalse(cart.isInCart("1"));
        assertEquals(View.GONE, Home_Fragment.reltive_main.getVisibility());
        assertEquals(View.VISIBLE, toned.findViewById(R.id.btn_buyonce).getVisibility());
    }

    @Test
    public void buyOnceChargesAMemberTheMembershipPrice() {
        signInAsha();
        Intent plan = new Intent(app(), Planpurchase.class).putExtra("plan_id", "1").putExtra("plan_price", "99");
        // Buying plan 1 for 99 makes user 1 a member; the wait is on StoreServer's own record,
        // which the purchase reply must have written.
        launch(Planpurchase.class, plan).findViewById(R.id.buy).performClick();
        waitFor(() -> StoreServer.isMember("1"));

        row(home(), 0).findViewById(R.id.btn_buyonce).performClick();
        waitFor(() -> cart.isInCart("1"));
        // Once a member, the same product is stored at 32, not 30.
        assertEquals("32", cart.getCartAll().get(0).get("price"));
        assertEquals("\u20b9 32", Home_Fragment.price.getText().toString());
    }

    @Test
    public void shopByCategoryOpensProductListingOnlyThatCategoryWithABarFollowingTheCart() {
        // Full Cream Milk, id 2, is put in the cart first, so the Product screen opens with a cart
        // that is already not empty.
        row(home(), 1).findViewById(R.id.btn_buyonce).performClick();
        waitFor(() -> cart.isInCart("2"));
        ShopByCategory shop = launch(ShopByCategory.class);
        RecyclerView categories = shop.findViewById(R.id.category_recycler);
        waitFor(() -> count(categories) == 6);
        layout(categories);
        View milk = row(categories, 0);
        float x = milk.getLeft() + milk.getWidth() / 2f;
        float y = milk.getTop() + milk.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The tap is dispatched to the list as DOWN then UP 50 ms later at row 0's centre, which
        // is the Milk category with id "1".
        categories.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        categories.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent open = nextStarted();
        assertEquals(Product.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("category_id"));

        // The start intent is replayed to launch Product with its category extras.
        Product product = launch(Product.class, open);
        RecyclerView list = product.findViewById(R.id.product_recycler);
        waitFor(() -> count(list) > 0);
        layout(list);
        assertEquals("Milk", text(product.getWindow().getDecorView(), R.id.title));
        // The listing has all three Milk products, including the out-of-stock A2 Cow Milk that
        // Home leaves out, and no product from another category.
        assertEquals(3, count(list));
        String shown = texts(list);
        assertTrue(shown, shown.contains("Toned Milk") && shown.contains("A2 Cow Milk") && !shown.contains("Milk Bread"));
        View cow = row(list, 2);
        // Row 2 is the out-of-stock product: its buy button is disabled and its subscribe button
        // is INVISIBLE, so it still takes up its space.
        assertFalse(cow.findViewById(R.id.btn_buyonce).isEnabled());
        assertEquals(View.INVISIBLE, cow.findViewById(R.id.subsscribe_12).getVisibility());
        // Full Cream Milk, bought on Home, already shows its quantity and the bar its total.
        assertEquals("1", text(row(list, 1), R.id.number));
        assertEquals(View.VISIBLE, Product.visibile_rlayout.getVisibility());
        assertEquals("\u20b9 35", Product.pricetvl.getText().toString());

        View toned = row(list, 0);
        toned.findViewById(R.id.btn_buyonce).performClick();
        waitFor(() -> cart.isInCart("1"));
        // Adding Toned Milk makes the total 35 + 30 = 65 over two items, and one plus makes it 35
        // + 60 = 95.
        assertEquals("\u20b9 65", Product.pricetvl.getText().toString());
        assertEquals(" 2 Items", Product.itemstvl.getText().toString());
        touch(toned, R.id.plus);
        assertEquals("\u20b9 95", Product.pricetvl.getText().toString());
        product.findViewById(R.id.checkout).performClick();
        assertEquals(CartActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Two minus taps take Toned Milk from 2 to 1 and then out of the cart, which leaves only
        // Full Cream's 35.
        touch(toned, R.id.minus1);
        touch(toned, R.id.minus1);
        assertFalse(cart.isInCart("1"));
        assertEquals("\u20b9 35", Product.pricetvl.getText().toString());
        // Removing the last item empties the cart, and the bar is hidden with GONE.
        touch(row(list, 1), R.id.minus1);
        assertEquals(0, cart.getCartCount());
        assertEquals(View.GONE, Product.visibile_rlayout.getVisibility());
    }

    @Test
    public void buyOnceReplyAfterItsRowWasRecycledLeavesTheOtherProductsRowAlone() {
        RecyclerView list = home();
        // With no view cache, holders that scroll away go back to the pool and are rebound, so the
        // tapped row's holder can be reused for another position.
        list.setItemViewCacheSize(0);
        row(list, 0).findViewById(R.id.btn_buyonce).performClick();
        // before the reply, the row's holder is reused for Full Cream Milk
        list.scrollToPosition(1);
        // A forced measure and layout at a fixed 150 by 4000 size makes the rebind happen now,
        // before the buy reply is handled.
        list.getAdapter().notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 150, 4000);
        waitFor(() -> cart.isInCart("1"));
        layout(list);
        View cream = row(list, 1);
        assertEquals("Full Cream Milk", text(cream, R.id.text_product));
        // The late reply must not change Full Cream's row: its quantity block stays hidden and its
        // buy button stays visible.
        assertEquals(View.GONE, cream.findViewById(R.id.relative_quantity).getVisibility());
        assertEquals(View.VISIBLE, cream.findViewById(R.id.btn_buyonce).getVisibility());
        // The reply's quantity shows on Toned Milk's own row, position 0.
        assertEquals("1", text(row(list, 0), R.id.number));
    }

    @Test
    public void searchAndSubscriptionOfTheDayRowsStepTheQuantityOncePerTap() {
        home();
        RecyclerView subs = main.findViewById(R.id.recycler_subsofday);
        layout(subs);
        View day = row(subs, 0);
        // The buy button in this row is also driven by touch events, so touch is used for it too.
        touch(day, R.id.btn_buyonce);
        touch(day, R.id.plus);
        assertEquals("2", text(day, R.id.number));
        touch(day, R.id.minus1);
        assertEquals("1", text(day, R.id.number));

        main.findViewById(R.id.search).performClick();
        Search search = launch(Search.class, nextStarted());
        RecyclerView results = search.findViewById(R.id.recycler_search);
        ((SearchView) search.findViewById(R.id.search_bar)).setQuery("crea", false);
        waitFor(() -> count(results) == 1);
        layout(results);
        View cream = row(results, 0);
        touch(cream, R.id.btn_buyonce);
        touch(cream, R.id.plus);
        touch(cream, R.id.plus);
        // Buying and two plus taps give 1 + 2 = 3; one minus then leaves 2 in both the cart and
        // the row.
        assertEquals("3", cart.getCartItemQty("2"));
        touch(cream, R.id.minus1);
        assertEquals("2", cart.getCartItemQty("2"));
        assertEquals("2", text(cream, R.id.number));
    }

    @Test
    public void searchFindsByPartOfTheNameAndSaysNoProductFoundOtherwise() {
        home();
        main.findViewById(R.id.search).performClick();
        Search search = launch(Search.class, nextStarted());
        RecyclerView results = search.findViewById(R.id.recycler_search);
        SearchView bar = search.findViewById(R.id.search_bar);

        bar.setQuery("crea", false);
        waitFor(() -> count(results) == 1);
        layout(results);
        assertTrue(texts(results).contains("Full Cream Milk"));

        bar.setQuery("zzq", false);
        // A query that matches nothing is answered with this toast.
        waitFor(() -> toastShown("No Product Found"));
        // the grid is told its rows are gone: the next frame shows none
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, results.getChildCount());
        assertEquals(0, count(results));
    }
}
