/*
 * Builds the wallet screen. Once the view is made, it sends three independent POST requests for
 * the balance, the recharge history and the credit history, and each reply fills its own view. The
 * recharge button checks that the typed amount parses to a number above zero, then posts it; the
 * reply's message is shown in a toast and all three loads are sent again so the screen shows the
 * new state. Every request carries the user_id read from the session in onCreateView and goes
 * through the application's shared Volley queue, with no ordering between replies.
 */
package com.cydatix.claandroid.App_Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cydatix.claandroid.AppModels.Credit_Model;
import com.cydatix.claandroid.AppModels.Recharge_Model;
import com.cydatix.claandroid.App_Adapter.AdapterCredit;
import com.cydatix.claandroid.App_Adapter.AdapterRecharge;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.AppController;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.CustomVolleyJsonRequest;
import com.cydatix.claandroid.Utilities.SessionManagement;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wallet screen: the balance, an amount field with a recharge button, the recharge history and
 * every wallet transaction. Its root fills the container it is put in and covers what lies below.
 */
public class Wallet_Fragment extends Fragment {
    TextView wallet_amount;
    EditText amount;
    Button recharge;
    RecyclerView recharge_recycler, credit_recycler;
    /**
     * Read once from the session in onCreateView; every request built later sends this value.
     */
    String user_id;

    public Wallet_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        SessionManagement session_management = new SessionManagement(getActivity());
        // Must run before the loads at the end of this method, which put user_id into their
        // params.
        user_id = session_management.getUserDetails().get("user_id");

        wallet_amount = (TextView) view.findViewById(R.id.wallet_amount);
        amount = (EditText) view.findViewById(R.id.amount);
        recharge = (Button) view.findViewById(R.id.recharge);
        recharge_recycler = (RecyclerView) view.findViewById(R.id.recharge_recycler);
        credit_recycler = (RecyclerView) view.findViewById(R.id.credit_recycler);
        // Each list needs a layout manager before its adapter is set, or RecyclerView lays out no
        // rows.
        recharge_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        credit_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amt = amount.getText().toString().trim();
                // Text that is not a number becomes 0, so "", "abc", "0" and "-5" all get the
                // toast, while "50" is posted.
                double value = 0;
                try {
                    value = Double.parseDouble(amt);
                } catch (NumberFormatException e) {
                    value = 0;
                }
                if (value <= 0) {
                    Toast.makeText(getActivity(), "Enter amount", Toast.LENGTH_SHORT).show();
                } else {
                    // The trimmed text is sent as typed, not the parsed double.
                    recharge_wallet(amt);
                }
            }
        });

        // The three loads start together and none waits on another.
        wallet_balance();
        show_recharge();
        show_credit();
        return view;
    }

    private void recharge_wallet(String amt) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("amount", amt);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.recharge, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                // The reply can arrive after the fragment has left its activity, when
                // getActivity() returns null and there is nothing to show the toast in.
                if (!isAdded()) {
                    return;
                }
                try {
                    String message = response.getString("message");
                    Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reloads the balance and both histories after the recharge reply, whatever its
                // message says.
                wallet_balance();
                show_recharge();
                show_credit();
            }
        }, new Response.ErrorListener() {
            // Network and parse errors end here and leave the screen as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json store req");
    }

    /**
     * Requests the user's wallet credits and shows them prefixed with "Rs ".
     */
    private void wallet_balance() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("amount", "0");
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.showcredit, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());

                try {
                    String status = response.getString("status");
                    // contains, not equals: any status text with the digit 1 in it, such as "1" or
                    // "10", is treated as success.
                    if (status.contains("1")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Each element overwrites the label, so with several entries the last
                        // one's wallet_credits is shown; e.g. [{"wallet_credits":"250"}] gives "Rs
                        // 250".
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String wallet_balnce = jsonObject.getString("wallet_credits");
                            wallet_amount.setText("Rs " + wallet_balnce);
                        }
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

    private void show_recharge() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.showrecharge, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());

                try {
                    String status = response.getString("status");
                    // Starts empty so that a status without "1" still replaces the adapter and
                    // clears the old rows.
                    List<Recharge_Model> recharge_models = new ArrayList<>();
                    if (status.contains("1")) {
                        // Gson maps the data array's objects onto Recharge_Model by field name;
                        // the TypeToken subclass carries the List element type that erasure would
                        // otherwise drop.
                        recharge_models = new Gson().fromJson(response.getString("data"), new TypeToken<List<Recharge_Model>>() {
                        }.getType());
                    }
                    // A new adapter is set on each reply rather than updating the old one, so a
                    // reload after a recharge redraws the whole list.
                    recharge_recycler.setAdapter(new AdapterRecharge(recharge_models));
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

    private void show_credit() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.showcredithistory, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());

                try {
                    String status = response.getString("status");
                    // As in show_recharge, the list is empty when status lacks "1", so the credit
                    // list is cleared rather than kept.
                    List<Credit_Model> credit_models = new ArrayList<>();
                    if (status.contains("1")) {
                        credit_models = new Gson().fromJson(response.getString("data"), new TypeToken<List<Credit_Model>>() {
                        }.getType());
                    }
                    credit_recycler.setAdapter(new AdapterCredit(credit_models));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // Queued under the same tag as the other requests here, so cancelling that tag stops all
        // of them together.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json store req");
    }
}
