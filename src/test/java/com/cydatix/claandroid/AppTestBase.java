/*
 * Base class for the Robolectric tests: before each test it starts StoreServer, resets it to its
 * seed data and registers Picasso's content provider. Volley answers on its own threads but posts
 * the results to the main looper, so waitFor and settle sleep and then idle that looper until
 * replies have been handled. signIn writes the same preferences the app reads, post seeds the
 * server over HTTP, and launch, nextStarted, lastToast, layout and texts read what the app did.
 * Tests usually sign in, seed, launch, wait, lay out and then read texts.
 */
package com.cydatix.claandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.SessionManagement;
import com.cydatix.claandroid.stubs.StoreServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the store server stand-in, reset for every test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Each test gets its own StoreServer state, reset after start, so nothing carries over between
     * tests.
     */
    @Before
    public void startStore() {
        StoreServer.start();
        StoreServer.reset();
        // Picasso gets its context from this provider, which the adapters' image loads need.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets Volley's threads answer and the main looper handle the replies until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds at most; after that the assertion fails the test with "timed out waiting".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // The sleep gives Volley's threads time to answer; idle then runs the posted
                // responses on the main thread.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets every reply in flight arrive. */
    protected static void settle() {
        // A fixed 25 x 20 ms, about half a second, for times when there is nothing to wait on,
        // such as proving that a refused action sent nothing.
        for (int i = 0; i < 25; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Stores the session of a seed user and the chosen city, as Login and select_city do. */
    protected static void signIn(String userId, String name, String phone) {
        // Besides the session, signIn stores city id "1" and city admin id "11", which the screens
        // read.
        new SessionManagement(app()).createLoginSession(userId, name, phone, "user.png");
        app().getSharedPreferences("cityid", Context.MODE_PRIVATE).edit().putString("city_id", "1").commit();
        app().getSharedPreferences("cityAdmin", Context.MODE_PRIVATE).edit().putString("cityadmin_id", "11").commit();
    }

    protected static void signInAsha() {
        signIn("1", "Asha Rao", "9876543210");
    }

    /** Saves an address through the stand-in's edit_address, as AddressSetting sends it. */
    protected static void saveAddress(String userId, String areaId, String street) throws Exception {
        // The house number is always "A1", so cart addresses begin with "A1, ".
        post(BaseURL.edit_address, "user_id=" + userId + "&area_id=" + areaId + "&house_no=A1&street=" + street);
    }

    protected static void post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // A non-200 reply fails the test here, before any screen runs on bad data.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    protected static Intent nextStarted() {
        // Removes and returns the oldest started intent not yet read, or null when no activity was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean toastShown(String text) {
        // Counts any toast shown during the test, not only the latest one.
        return ShadowToast.showedToast(text);
    }

    /** Lays out a RecyclerView so that its rows are bound. */
    protected static void layout(View view) {
        // The fixed 1080 x 4000 size is tall enough to lay out every row the tests read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    protected static int count(RecyclerView list) {
        // Zero until the screen has set an adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The texts of all visible TextViews under a view, joined by newlines. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Hidden or gone subtrees add nothing, while visible empty TextViews still add an empty
        // line.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
