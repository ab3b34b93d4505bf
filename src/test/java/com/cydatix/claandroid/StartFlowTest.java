/*
 * Walks the path from app start to Home: a cold start with no session goes to Login, and Login
 * checks its fields and then the server's reply. A good sign-in is followed by city and area
 * choice, and the drawer offers city change and logout. Each step is checked by reading the next
 * started activity and launching it with that intent, so the screens are chained by hand in the
 * order the app starts them. The city choice is checked through the SharedPreferences it writes,
 * and sign-in and logout through SessionManagement.
 */
package com.cydatix.claandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cydatix.claandroid.All_Activity.Login;
import com.cydatix.claandroid.All_Activity.MainActivity;
import com.cydatix.claandroid.All_Activity.SelectArea;
import com.cydatix.claandroid.All_Activity.select_city;
import com.cydatix.claandroid.Utilities.SessionManagement;

import org.junit.Test;

/** Start, sign in, choose city and area, reach Home; logout. */
public class StartFlowTest extends AppTestBase {

    /**
     * Fills both fields and presses login; empty fields are refused with a toast before any
     * request is made.
     */
    private static void login(Login login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /** Taps a row the way a finger does, through the screen's RecyclerTouchListener. */
    private static void tapRow(RecyclerView list, int position) {
        layout(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Row bounds are relative to the list, so x and y are the row's centre in the list's
        // coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        // Both events share the down time t, and UP comes 50 ms later at the same point, so the
        // listener reads them as one tap and not a drag.
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * Reads one key from the named preferences file and returns null when the key is absent.
     */
    private static String pref(String file, String key) {
        return app().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void freshStartOpensLoginAndFinishes() {
        // With no session, Home starts Login and finishes itself.
        MainActivity main = launch(MainActivity.class);
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordWithServerMessage() {
        Login login = launch(Login.class);
        login(login, "", "milk123");
        assertEquals("Enter mobile number", lastToast());
        login(login, "9876543210", "");
        assertEquals("Enter password", lastToast());
        login(login, "9876543210", "wrong");
        // A wrong password is refused by the server, so its message comes later and is awaited; no
        // session is saved and no screen is started.
        waitFor(() -> "Invalid mobile or password".equals(lastToast()));
        assertFalse(new SessionManagement(app()).isLoggedIn());
        assertNull(nextStarted());
    }

    @Test
    public void signInChooseCityAndAreaReachesHomeOfThatCityAdmin() {
        Login login = launch(Login.class);
        login(login, "9876543210", "milk123");
        // Login finishes once the sign-in reply has been handled, so the session can be read after
        // this.
        waitFor(login::isFinishing);
        SessionManagement session = new SessionManagement(app());
        assertTrue(session.isLoggedIn());
        assertEquals("1", session.getUserDetails().get("user_id"));
        assertEquals("Asha Rao", session.getUserDetails().get("username"));
        assertEquals("9876543210", session.getUserDetails().get("userphone"));
        Intent next = nextStarted();
        assertEquals(select_city.class.getName(), next.getComponent().getClassName());

        select_city cities = launch(select_city.class, next);
        RecyclerView cityList = cities.findViewById(R.id.select_city_recycle);
        waitFor(() -> count(cityList) == 2);
        tapRow(cityList, 1); // Nagpur
        // Choosing the second city stores the city id and its city admin id in two separate
        // preference files.
        assertEquals("2", pref("cityid", "city_id"));
        assertEquals("12", pref("cityAdmin", "cityadmin_id"));
        next = nextStarted();
        assertEquals(SelectArea.class.getName(), next.getComponent().getClassName());

        SelectArea areas = launch(SelectArea.class, next);
        RecyclerView areaList = areas.findViewById(R.id.select_Area_recycle);
        // Areas load for the chosen city; two are seeded for it.
        waitFor(() -> count(areaList) == 2);
        assertTrue(texts(areaList).contains("Civil Lines"));
        tapRow(areaList, 0);
        next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = launch(MainActivity.class, next);
        RecyclerView products = main.findViewById(R.id.product_recycler);
        RecyclerView banners = main.findViewById(R.id.recycler_banner);
        waitFor(() -> count(products) > 0 && count(banners) > 0);
        layout(products);
        // Home's content follows the city admin chosen above, so the featured products and banners
        // differ from those of admin 11 in HomeTest.
        assertTrue(texts(products).contains("Plain Curd")); // city admin 12's featured category
        assertEquals(1, count(banners)); // admin 12 has one first-pager banner (admin 11 has two)
    }

    @Test
    public void drawerEditOpensSelectCityAndLogoutClearsSessionAndOpensLogin() {
        signInAsha();
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.edit).performClick();
        assertEquals(select_city.class.getName(), nextStarted().getComponent().getClassName());
        // Logout runs on the same activity right after the edit; it clears the stored user id and
        // starts Login.
        main.findViewById(R.id.logout).performClick();
        assertFalse(new SessionManagement(app()).isLoggedIn());
        assertNull(new SessionManagement(app()).getUserDetails().get("user_id"));
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
    }
}
