/*
 * Covers AddressSetting's locality search, its save checks and its building spinner, and
 * EditAddress, checking both toasts and what StoreServer stores for user 1. City 1 has two seed
 * localities: Green Park, which is area 1 with two buildings, and Baner Road, which is area 2 with
 * three. Building lists load through Volley, so one test stops the queue to choose localities
 * before any list arrives. A save that is accepted opens Settings.
 */
package com.cydatix.claandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydatix.claandroid.All_Activity.AddressSetting;
import com.cydatix.claandroid.All_Activity.EditAddress;
import com.cydatix.claandroid.All_Activity.Settings;
import com.cydatix.claandroid.All_Activity.ShowAddress;
import com.cydatix.claandroid.Utilities.AppController;
import com.cydatix.claandroid.stubs.StoreServer;

import com.android.volley.RequestQueue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends AppTestBase {

    /**
     * The area list fills from a reply, so tests start only once both localities are in it.
     */
    private AddressSetting openAddressSetting() {
        signInAsha();
        AddressSetting a = launch(AddressSetting.class);
        RecyclerView areas = a.findViewById(R.id.select_city_recycle);
        waitFor(() -> count(areas) == 2);
        return a;
    }

    /**
     * Sends a real down and up pair 50 ms apart, because performClick on a row would bypass the
     * list's item touch listeners, which see only dispatched MotionEvents.
     */
    private static void tap(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        // getX and getY are relative to the list, so 5 px in lands inside the row.
        float x = row.getX() + 5, y = row.getY() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void searchNarrowsAreasAndTappedAreaOpensEditAddress() {
        AddressSetting a = openAddressSetting();
        RecyclerView areas = a.findViewById(R.id.select_city_recycle);
        ((EditText) a.findViewById(R.id.search)).setText("park");
        assertEquals(1, count(areas));
        layout(areas);
        View row = areas.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Green Park\nPune, Maharashtra\n", texts(row));

        tap(areas, row);
        Intent edit = nextStarted();
        assertEquals(EditAddress.class.getName(), edit.getComponent().getClassName());
        // Green Park passes its city id, "1", to EditAddress.
        assertEquals("1", edit.getStringExtra("city_id"));

        ((EditText) a.findViewById(R.id.search)).setText("");
        assertEquals(2, count(areas));
    }

    @Test
    public void saveWithoutLocalityIsRefused() {
        AddressSetting a = openAddressSetting();
        ((EditText) a.findViewById(R.id.street_name)).setText("MG Road");
        // The locality spinner is still at its first entry, which counts as no locality chosen.
        a.findViewById(R.id.saved_address).performClick();
        settle();
        assertEquals("Select Locality", lastToast());
        assertNull(nextStarted());
        assertTrue(StoreServer.addresses("1").isEmpty());
    }

    @Test
    public void saveNeedsABuildingOfTheLastChosenLocality() {
        AddressSetting a = openAddressSetting();
        Spinner locality = a.findViewById(R.id.select_area);
        Spinner building = a.findViewById(R.id.house_number);
        ((EditText) a.findViewById(R.id.street_name)).setText("MG Road");
        settle();
        // Stopping the queue holds back the building requests, so the saves below happen before
        // any list arrives.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // Green Park, then Baner Road, before any buildings arrive: nothing to save yet
        queue.stop();
        locality.setSelection(1, false);
        // Idling the main looper delivers onItemSelected for each selection in turn.
        shadowOf(Looper.getMainLooper()).idle();
        locality.setSelection(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.saved_address).performClick();
        assertEquals("Enter House/Flat/Tower", lastToast());
        queue.start();
        // Both localities' requests are now answered; the spinner must end with Baner Road's three
        // buildings, so the earlier Green Park reply must not be left in it.
        waitFor(() -> building.getCount() > 0);
        settle();
        assertEquals(3, building.getCount());
        building.setSelection(1, false);
        settle();

        // back to Green Park: Baner Road's building can be neither picked nor saved while its buildings load
        queue.stop();
        // Green Park's buildings are held back again, so the spinner must empty at once instead of
        // keeping Baner Road's.
        locality.setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, building.getCount());
        // The same toast was shown earlier, so it is cleared to prove that this click shows it
        // again.
        ShadowToast.reset();
        a.findViewById(R.id.saved_address).performClick();
        assertEquals("Enter House/Flat/Tower", lastToast());
        queue.start();
        waitFor(() -> building.getCount() > 0);
        settle();
        // Green Park has two buildings.
        assertEquals(2, building.getCount());
        // No save got through at any step of this test.
        assertTrue(StoreServer.addresses("1").isEmpty());
    }

    @Test
    public void savedAddressShowsInSettingsAndShowAddress() {
        AddressSetting a = openAddressSetting();
        Spinner locality = a.findViewById(R.id.select_area);
        Spinner building = a.findViewById(R.id.house_number);
        // Position 0 means no locality, positions 1 and 2 are Green Park and Baner Road.
        assertEquals(3, locality.getCount());
        // the two-argument form skips Robolectric's extra onItemSelected call; the real spinner fires it once
        locality.setSelection(2, false);
        waitFor(() -> building.getAdapter() != null && building.getCount() == 3);
        building.setSelection(1, false);
        settle();
        ((EditText) a.findViewById(R.id.street_name)).setText("MG Road");
        a.findViewById(R.id.saved_address).performClick();
        // The save is sent to the server, so the test waits for it to be stored there.
        waitFor(() -> !StoreServer.addresses("1").isEmpty());
        settle();
        assertEquals(Settings.class.getName(), nextStarted().getComponent().getClassName());
        // Position 2 is Baner Road, area id 2.
        assertEquals("2", StoreServer.addresses("1").get(0).get("area_id"));

        Settings s = launch(Settings.class);
        assertEquals("Asha Rao", ((TextView) s.findViewById(R.id.name)).getText().toString());
        assertEquals("9876543210", ((TextView) s.findViewById(R.id.phone)).getText().toString());
        // Settings shows the building name and then the street.
        assertEquals("Sai Residency, MG Road", ((TextView) s.findViewById(R.id.address)).getText().toString());
        s.findViewById(R.id.edit_address).performClick();
        assertEquals(AddressSetting.class.getName(), nextStarted().getComponent().getClassName());

        ShowAddress show = launch(ShowAddress.class);
        RecyclerView list = show.findViewById(R.id.rv_deli_address);
        waitFor(() -> count(list) == 1);
        layout(list);
        assertTrue(texts(list).contains("Sai Residency, MG Road, Baner Road, Pune"));
    }

    @Test
    public void editAddressRefusesEmptyStreetAndSavesFullOne() {
        signInAsha();
        // Opens EditAddress for city 1, as the Green Park tap in the search test does, with way 2.
        Intent intent = new Intent(app(), EditAddress.class).putExtra("city_id", "1").putExtra("way", 2);
        EditAddress e = launch(EditAddress.class, intent);
        ((EditText) e.findViewById(R.id.house_no)).setText("12B");
        e.findViewById(R.id.save).performClick();
        settle();
        // The house number alone is not enough: a missing street is refused without any request.
        assertEquals("Enter street", lastToast());
        assertNull(nextStarted());
        assertTrue(StoreServer.addresses("1").isEmpty());

        ((EditText) e.findViewById(R.id.street)).setText("Station Road");
        e.findViewById(R.id.save).performClick();
        waitFor(() -> !StoreServer.addresses("1").isEmpty());
        settle();
        assertEquals(Settings.class.getName(), nextStarted().getComponent().getClassName());
        // The stored address joins house number, street, area and city with commas.
        assertEquals("12B, Station Road, Green Park, Pune", StoreServer.addresses("1").get(0).get("address"));
        // EditAddress also keeps the house number in the "address_data" preferences.
        assertEquals("12B", app().getSharedPreferences("address_data", 0).getString("gethouseno", ""));
    }
}
