/*
 * Sends a new subscription order for one product and reacts to the server's answer; the plan,
 * address, quantity, price and user fields it sends are inherited from UpdateSubscribe. A status
 * containing "1" returns to MainActivity with "value" set to "plan". A status containing "2" shows
 * a recharge popup that swaps Wallet_Fragment into container_13. Any other status only shows the
 * message.
 */
package com.cydatix.claandroid.All_Activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cydatix.claandroid.App_Fragments.Wallet_Fragment;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.AppController;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.CustomVolleyJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * New subscription to a product. The screen, plan list, address, quantity and date parts are
 * UpdateSubscribe's; only the send step differs: it creates the subscription, and the server
 * decides whether the wallet is enough.
 */
public class Subscription extends UpdateSubscribe {

    /**
     * Replaces the parent's send step; date is passed straight through as start_date in whatever
     * format the caller built.
     */
    @Override
    void subscribe_btn(String date) {
        // The total is the unit subscription price times the quantity: subprice "25.5" with count
        // 3 gives 76.5, sent as "76.5". A subprice that is not a number throws
        // NumberFormatException before any request is built.
        double finalprice = Double.parseDouble(subprice) * count;
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id", user_id);
        param.put("product_id", productid);
        param.put("plan_id", planid);
        param.put("start_date", date);
        param.put("order_qty", String.valueOf(count));
        param.put("price", String.valueOf(finalprice));
        param.put("address_id", addressid);
        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.subscription, param
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());

                try {
                    String status = response.getString("status");
                    // Read before branching, so a reply without "message" throws and no branch
                    // runs, success included.
                    final String message = response.getString("message");
                    if (status.contains("1")) {
                        // Success leaves this screen for MainActivity, passing "plan" under the
                        // "value" key.
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.putExtra("value", "plan");
                        startActivity(i);

                    } else if (status.contains("2")) {
                        // Status 2 opens a popup with no title, sized to its content; the Toast
                        // below shows the server's message alongside it.
                        final Dialog dialog = new Dialog(Subscription.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_popup_insuff_bls);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.show();
                        Button recharge = (Button) dialog.findViewById(R.id.recharge);
                        recharge.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The popup is dismissed before the fragment replaces whatever is
                                // in container_13 of this activity's layout.
                                dialog.dismiss();
                                Wallet_Fragment fra_add = new Wallet_Fragment();
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                ft.replace(R.id.container_13, fra_add);
                                ft.commit();
                            }
                        });
                        // show_l1 is an inherited view, hidden once the popup is up.
                        show_l1.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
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
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json store req");
    }
}
