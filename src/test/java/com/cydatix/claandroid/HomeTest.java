/*
 * Drives the home screen in MainActivity with the default user signed in and checks what it shows
 * from the seeded data. openHome waits until every list, the wallet text and the banner pager are
 * filled, because the content arrives after launch. The tests then check the seeded content, check
 * that category taps start Product with the right extras, and check that the banner's
 * java.util.Timer thread is replaced when Home is rebuilt. The private helpers read views from the
 * activity held in the home field, which openHome sets.
 */
package com.cydatix.claandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cydatix.claandroid.All_Activity.MainActivity;
import com.cydatix.claandroid.All_Activity.Product;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/** Home: the content the stand-in serves and the category taps. */
public class HomeTest extends AppTestBase {

    /**
     * Set by openHome; every view helper below reads from it, so a test must call openHome before
     * using them.
     */
    private MainActivity home;

    private MainActivity openHome() {
        signInAsha();
        home = launch(MainActivity.class);
        // Launch returns before the content loads, so this waits until each section has data;
        // otherwise the counts asserted below would race the replies.
        waitFor(() -> text(R.id.wallet_balnce).length() > 0 && count(list(R.id.category2_recycler)) > 0
                && count(list(R.id.product_recycler)) > 0 && text(R.id.text_time).length() > 0
                && count(list(R.id.recycler_banner)) > 0 && count(list(R.id.recycler_subsofday)) > 0
                && ((ViewPager) home.findViewById(R.id.homebanner2)).getAdapter() != null);
        return home;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        return home.findViewById(id);
    }

    private boolean shown(int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Lays the list out first, because findViewHolderForAdapterPosition returns null for a
     * position that has not been bound.
     */
    private View row(int listId, int position) {
        RecyclerView list = list(listId);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeShowsTheSeedContentForTheCityAndUser() {
        openHome();
        assertEquals(2, count(list(R.id.recycler_banner)));
        ViewPager pager = home.findViewById(R.id.homebanner2);
        assertEquals(2, pager.getAdapter().getCount());
        ((CirclePageIndicator) home.findViewById(R.id.homeindicator)).setCurrentItem(1);
        // Setting the indicator's item moves the pager only if the two are linked, so the pager's
        // current item shows the binding.
        assertEquals("indicator bound to the pager", 1, pager.getCurrentItem());
        // featured category Milk of city admin 11; A2 Cow Milk (stock 0) is left out
        assertEquals("Milk", text(R.id.productname));
        assertEquals(2, count(list(R.id.product_recycler)));
        assertTrue(texts(row(R.id.product_recycler, 0)).contains("Toned Milk"));
        assertTrue(shown(R.id.layout_data));
        // Four subscription-of-the-day rows are seeded for this city and user.
        assertEquals(4, count(list(R.id.recycler_subsofday)));
        assertEquals("Daily morning delivery", text(R.id.text_daily));
        assertEquals("6:00 AM - 8:00 AM", text(R.id.text_time));
        // The wallet starts at 500 for the default user; the subscription tests take their wallet
        // amounts from this.
        assertEquals("Rs 500", text(R.id.wallet_balnce));
        assertEquals("Asha Rao", text(R.id.user_name));
        // sections: grid, 2, 3 and 5 have categories; 4 and 6-10 are empty or unnamed
        assertTrue(shown(R.id.allproduct_lay));
        assertEquals("Shop by Category", text(R.id.category_name));
        assertEquals(6, count(list(R.id.allproducts_recycler)));
        assertEquals("Dairy Essentials", text(R.id.category2_name));
        assertEquals(3, count(list(R.id.category2_recycler)));
        assertEquals("Fresh Produce", text(R.id.category3_name));
        assertEquals(2, count(list(R.id.category3_recycler)));
        assertEquals("Breakfast", text(R.id.category5_name));
        assertEquals(2, count(list(R.id.category5_recycler)));
        int[] layouts = {R.id.category2_l2, R.id.category3_l3, R.id.category4_l4, R.id.category5_l5, R.id.category6_l6,
                R.id.category7_l7, R.id.category8_l8, R.id.category9_l9, R.id.category10_l10};
        // One letter per entry in layouts, from section 2 to section 10: V means the section must
        // be VISIBLE, and G means it must be any other visibility. So sections 2, 3 and 5 show,
        // and section 4 and sections 6 to 10 do not.
        String expected = "VVGVGGGGG";
        for (int i = 0; i < layouts.length; i++) {
            assertEquals("section " + (i + 2), expected.charAt(i) == 'V', shown(layouts[i]));
        }
        // The info image loads later than the rest, so this waits for its drawable instead of
        // reading it once.
        waitFor(() -> ((ImageView) home.findViewById(R.id.infoimage)).getDrawable() != null);
    }

    @Test
    public void categoryTapOpensProductWithThatCategory() {
        openHome();
        // Position 2 in the Dairy Essentials row is the category with id 6; the extras carry the
        // id as a string.
        tap(R.id.category2_recycler, 2);
        Intent next = nextStarted();
        assertEquals(Product.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("category_id"));
        assertEquals("Ghee & Butter", next.getStringExtra("category_name"));
        // The taps go through the list's touch handling, so one activity start is read per tap;
        // position 3 of the all-products grid is category 4.
        tap(R.id.allproducts_recycler, 3);
        next = nextStarted();
        assertEquals("4", next.getStringExtra("category_id"));
        assertEquals("Fruits", next.getStringExtra("category_name"));
    }

    @Test
    public void bannerTimerEndsWithItsHomeViewSoANewHomeRunsOnlyItsOwn() {
        // Snapshot of the live Timer threads before Home exists, so that threads left by earlier
        // work are not counted.
        Set<Thread> before = timers();
        openHome();
        Set<Thread> first = timers();
        first.removeAll(before);
        // Opening Home adds exactly one new timer thread, the one for the banner.
        assertEquals(1, first.size());
        home.findViewById(R.id.home1).performClick();   // the drawer's Home entry makes a new Home_Fragment
        // Passes once the old Home's timer threads have all stopped and exactly one timer beyond
        // the starting set is running, the new Home's.
        waitFor(() -> first.stream().noneMatch(Thread::isAlive) && timers().size() == before.size() + 1);
    }

    /**
     * Collects the live threads whose names start with "Timer-", the default name java.util.Timer
     * gives its thread.
     */
    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && t.isAlive()) {
                timers.add(t);
            }
        }
        return timers;
    }

    /** A tap as RecyclerTouchListener sees it: DOWN then UP in the middle of the row. */
    private void tap(int listId, int position) {
        View row = row(listId, position);
        // getLeft and getTop are relative to the RecyclerView, so the point is the row's centre in
        // the list's own coordinates, which is what the list's touch listener hit-tests.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, and UP is stamped 10 ms later, so the touch listener
        // sees a short press and release on one spot.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t + 10, action, x, y, 0);
            list(listId).dispatchTouchEvent(e);
            // Each event is given back to MotionEvent's pool once it has been dispatched.
            e.recycle();
        }
    }
}
