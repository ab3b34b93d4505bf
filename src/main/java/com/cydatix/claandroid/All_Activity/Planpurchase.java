/*
 * Shows the plan price passed in, and on Buy posts the session user id and the plan id to the
 * plan-purchase endpoint. The reply's status picks one of three paths. Success shows the message
 * and closes the screen. Status 2 reads the wallet credit and opens a dialog that cannot be
 * cancelled, telling how much to add. Anything else only shows the message. The dialog's recharge
 * button puts Wallet_Fragment into this activity's plan_container, so the wallet top-up happens
 * without leaving the activity.
 */
package com.cydatix.claandroid.All_Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cydatix.claandroid.App_Fragments.Wallet_Fragment;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.AppController;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.CustomVolleyJsonRequest;
import com.cydatix.claandroid.Utilities.SessionManagement;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys a membership plan from the wallet. The plan arrives as extras plan_id and plan_price.
 */
public class Planpurchase extends AppCompatActivity {
    TextView plan_price;
    Button buy, back;
    /**
     * walletget is set only by a status 2 reply and feeds the shortfall shown in the dialog.
     */
    String plan_id, price, user_id, walletget;
    SessionManagement session_management;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planpurchase);
        session_management = new SessionManagement(Planpurchase.this);
        // Read once at creation; every purchase from this screen sends this copy.
        user_id = session_management.getUserDetails().get("user_id");
        plan_id = getIntent().getStringExtra("plan_id");
        price = getIntent().getStringExtra("plan_price");

        plan_price = findViewById(R.id.plan_price);
        // The price extra is shown as given, and is also parsed as a number in the status 2
        // branch.
        plan_price.setText(price);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        buy = findViewById(R.id.buy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request.
                plan_purchase();
            }
        });
    }

    private void plan_purchase() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("plan_id", plan_id);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.planpurchase, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    String status = response.getString("status");
                    String msg = response.getString("message");
                    // Checked before status 2, so a status such as "12" takes the success path.
                    if (status.contains("1")) {
                        Toast.makeText(Planpurchase.this, msg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (status.contains("2")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // With several entries, the last entry's wallet_credits wins; with an
                        // empty array, walletget keeps its earlier value.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            walletget = jsonObject.getString("wallet_credits");
                        }

                        final Dialog dialog = new Dialog(Planpurchase.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_popup_insuff_bls);
                        // Not cancelable, so Back and outside taps leave it open; the shown code
                        // dismisses it only from the recharge button.
                        dialog.setCancelable(false);
                        // Set after show() so the window spans the screen width and wraps its
                        // content height.
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.show();
                        // For example, price "500" and credit "120" give 500 − 120 + 1 = 381.0,
                        // shown as "Add More in Wallet Rs. 381.0", because a double keeps its
                        // ".0".
                        TextView wallet = (TextView) dialog.findViewById(R.id.wallet);
                        // As in CartActivity: the plan price minus the wallet credit plus 1.
                        wallet.setText("Add More in Wallet Rs. " + (Double.parseDouble(price) - Double.parseDouble(walletget) + (1)));

                        Button recharge = (Button) dialog.findViewById(R.id.recharge);
                        recharge.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Fragment wallet_fragment = new Wallet_Fragment();
                                FragmentTransaction fragmentTransactionn = getSupportFragmentManager().beginTransaction();
                                // The wallet screen covers this activity's own content instead of
                                // opening a new activity, so plan_container must exist in
                                // activity_planpurchase.
                                fragmentTransactionn.replace(R.id.plan_container, wallet_fragment);
                                // Not added to the back stack, so Back finishes the activity
                                // instead of removing the wallet fragment.
                                fragmentTransactionn.commit();
                            }
                        });

                        // This toast appears together with the dialog.
                        Toast.makeText(Planpurchase.this.getApplicationContext(), "" + msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Planpurchase.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json store req");
    }
}
