package com.cydatix.claandroid.All_Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cydatix.claandroid.App_Fragments.Home_Fragment;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.SessionManagement;

/**
 * Launcher. Without a session it opens Login and closes; otherwise it holds Home_Fragment in
 * container_12, and with the extra value "plan" opens Settings' list of subscriptions over it.
 */
public class MainActivity extends AppCompatActivity {
    public static String currency_sign = "\u20b9";
    /** Same-day delivery charge, read by CartActivity. */
    public static Double delivery_charges = 5.0;
    /** Delivery spinner position that CartActivity disables; -1 disables none. */
    public static int SameDelivry = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!new SessionManagement(this).isLoggedIn()) {
            startActivity(new Intent(MainActivity.this, Login.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_12, new Home_Fragment())
                    .commit();
            if ("plan".equals(getIntent().getStringExtra("value"))) {
                startActivity(new Intent(MainActivity.this, Settings.class).putExtra("value", "plan"));
            }
        }
    }
}
