/*
 * Builds the account screen from three sources: the session for id, name and phone; the
 * "address_data" preferences written by EditAddress; and four server calls. Each of
 * my_subscriptions, membership, billing and faq posts to its own endpoint and replaces the adapter
 * of the single shared settings_list. Because of that, if several buttons are tapped quickly, the
 * reply that arrives last decides what the list shows. Only the subscription and billing calls
 * send the user id; the plan and FAQ calls send no parameters. When the screen opens with the
 * value extra "plan", the subscriptions load right away.
 */
package com.cydatix.claandroid.All_Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cydatix.claandroid.AppModels.Billing_Model;
import com.cydatix.claandroid.AppModels.Faq_Model;
import com.cydatix.claandroid.AppModels.member_model;
import com.cydatix.claandroid.App_Adapter.AdapterBilling;
import com.cydatix.claandroid.App_Adapter.AdapterFaq;
import com.cydatix.claandroid.App_Adapter.MemberAdapter;
import com.cydatix.claandroid.App_Adapter.MySubscriptionAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account screen: name and phone from the session, the saved address with a button to change it,
 * and four buttons that fill one list with the user's subscriptions, the membership plans, the
 * billing history or the FAQ.
 */
public class Settings extends AppCompatActivity {
    TextView name, phone, address;
    Button edit_address, my_subscriptions, membership, billing, faq;
    /**
     * Its layout manager is set once in onCreate and kept across every adapter swap.
     */
    RecyclerView settings_list;
    SessionManagement session_management;
    SharedPreferences address_pref;
    /**
     * Read once in onCreate and sent with the subscription and billing requests.
     */
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        session_management = new SessionManagement(Settings.this);
        HashMap<String, String> user = session_management.getUserDetails();
        user_id = user.get("user_id");
        address_pref = getSharedPreferences("address_data", Context.MODE_PRIVATE);

        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        address = findViewById(R.id.address);
        edit_address = findViewById(R.id.edit_address);
        my_subscriptions = findViewById(R.id.my_subscriptions);
        membership = findViewById(R.id.membership);
        billing = findViewById(R.id.billing);
        faq = findViewById(R.id.faq);
        settings_list = findViewById(R.id.settings_list);
        settings_list.setLayoutManager(new LinearLayoutManager(Settings.this));

        name.setText(user.get("username"));
        phone.setText(user.get("userphone"));
        // Both default to "" and use the same keys EditAddress stores after a successful save.
        String houseno = address_pref.getString("gethouseno", "");
        String street = address_pref.getString("getstreet", "");
        // Shown when either part is set, so house "12B" with no street reads "12B, ", while with
        // neither part set the layout's own text stays.
        if (houseno.length() != 0 || street.length() != 0) {
            address.setText(houseno + ", " + street);
        }

        edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.this, AddressSetting.class);
                // The address is read only in onCreate, so this Settings screen does not refresh
                // it when the user comes back.
                startActivity(intent);
            }
        });
        my_subscriptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_subscriptions();
            }
        });
        membership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                membership();
            }
        });
        billing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billing();
            }
        });
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faq();
            }
        });
        // Matches the extra MainActivity forwards; calling equals on the literal handles an absent
        // extra without a null check.
        if ("plan".equals(getIntent().getStringExtra("value"))) {
            my_subscriptions();
        }
    }

    private void my_subscriptions() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.mysubscription, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    String status = response.getString("status");
                    // Starts empty, so a status without 1 still installs an adapter and clears
                    // whatever the list showed before.
                    List<HashMap<String, String>> subscriptions = new ArrayList<>();
                    // Stays 0.0 unless the reply succeeds; it is passed to MySubscriptionAdapter
                    // together with the list.
                    double wallet = 0.0;
                    if (status.contains("1")) {
                        // Parsed before data, so a reply missing wallet_credits throws
                        // JSONException and leaves the list as it was.
                        wallet = Double.parseDouble(response.getString("wallet_credits"));
                        // Each subscription stays a map from field name to string value rather
                        // than a model class.
                        subscriptions = new Gson().fromJson(response.getString("data"), new TypeToken<List<HashMap<String, String>>>() {
                        }.getType());
                    }
                    settings_list.setAdapter(new MySubscriptionAdapter(subscriptions, wallet));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On a network error the list keeps its previous adapter, and nothing is shown to the
            // user.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json store req");
    }

    private void membership() {
        // Null params: the plan list is requested without any user id.
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.memberplan, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    String status = response.getString("status");
                    List<member_model> member_models = new ArrayList<>();
                    if (status.contains("1")) {
                        member_models = new Gson().fromJson(response.getString("data"), new TypeToken<List<member_model>>() {
                        }.getType());
                    }
                    // Installed on every parsed reply; an unsuccessful status gives an empty plan
                    // list.
                    settings_list.setAdapter(new MemberAdapter(member_models));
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

    /**
     * Same pattern as my_subscriptions, without a wallet value: the user id is posted, and the
     * history replaces the list.
     */
    private void billing() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.billing, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    String status = response.getString("status");
                    List<Billing_Model> billing_models = new ArrayList<>();
                    if (status.contains("1")) {
                        // Gson maps each item of data onto Billing_Model fields by name.
                        billing_models = new Gson().fromJson(response.getString("data"), new TypeToken<List<Billing_Model>>() {
                        }.getType());
                    }
                    // An unsuccessful status still clears the list with an empty billing adapter.
                    settings_list.setAdapter(new AdapterBilling(billing_models));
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

    /**
     * The FAQ is requested with null params and is the same for every user.
     */
    private void faq() {
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.faq, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    String status = response.getString("status");
                    List<Faq_Model> faq_models = new ArrayList<>();
                    if (status.contains("1")) {
                        faq_models = new Gson().fromJson(response.getString("data"), new TypeToken<List<Faq_Model>>() {
                        }.getType());
                    }
                    // As with the other lists, a reply without 1 in its status shows an empty FAQ
                    // instead of the previous content.
                    settings_list.setAdapter(new AdapterFaq(faq_models));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, like the other three calls, and the list keeps what it showed.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json store req");
    }
}
