/*
 * Shows the signed-in user's saved delivery addresses and passes the chosen one on to the cart
 * screen. onCreate stores a value in the "addressshoww" preferences, reads the user id from the
 * session and requests the address list. The reply replaces delivery_address_modelList, and a new
 * adapter is built over it. Both add controls open the address form. The confirm control runs
 * attemptOrder, which reads the checked row from the adapter and starts CartActivity with that
 * row's location id and address text.
 */
package com.cydatix.claandroid.All_Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.daimajia.swipe.util.Attributes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydatix.claandroid.AppModels.Delivery_address_model;
import com.cydatix.claandroid.App_Adapter.DeliveryGetAddressAdapter;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.AppController;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.CustomVolleyJsonRequest;
import com.cydatix.claandroid.Utilities.SessionManagement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowAddress extends AppCompatActivity {

    private static String TAG = ShowAddress.class.getSimpleName();
    SessionManagement sessionManagement;

    /*
     *
     * For Address
     *
     * */
    private RecyclerView rv_address;
    private DeliveryGetAddressAdapter adapter;
    /**
     * Each successful reply replaces this list outright. Since the adapter is built right after
     * the list is replaced, a non-empty list means the adapter exists, and attemptOrder depends on
     * that.
     */
    private List<Delivery_address_model> delivery_address_modelList = new ArrayList<>();
    Button add_bt;
    String userid, value;
    TextView selectaddress;
    LinearLayout add_layoutaddress;
    SharedPreferences sharedPreferencesadd;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_address);

        add_layoutaddress = (LinearLayout) findViewById(R.id.add_layoutaddress);
        sharedPreferencesadd = getSharedPreferences("addressshoww", MODE_PRIVATE);
        add_bt = (Button) findViewById(R.id.add_bt);

        editor = sharedPreferencesadd.edit();
        // commit writes synchronously, so the value is stored before the rest of onCreate runs.
        editor.putString("value", "1");
        editor.commit();

        rv_address = (RecyclerView) findViewById(R.id.rv_deli_address);
        rv_address.setLayoutManager(new LinearLayoutManager(this));
        rv_address.setHasFixedSize(true);
        sessionManagement = new SessionManagement(this);
        selectaddress = (TextView) findViewById(R.id.select_confirm);

        // getting saved user id
        HashMap<String, String> userdata = sessionManagement.getUserDetails();
        // The id is read from the session map and sent as the user_id parameter.
        userid = userdata.get("user_id");

        makeGetAddressRequest(userid);

        add_layoutaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShowAddress.this, AddressSetting.class);
                startActivity(intent);
            }
        });
        add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShowAddress.this, AddressSetting.class);
                startActivity(intent);
            }
        });

        selectaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptOrder();
            }
        });
    }

    /**
     * Has three outcomes. No addresses shows "Please Add Address"; addresses with none checked
     * shows "Please Select Address"; a checked row starts CartActivity with the extras "id" and
     * "addressshow". flag becomes false only in the last case.
     */
    private void attemptOrder() {

        String id1 = "";
        String address = "";
        boolean flag = true;

        if (!delivery_address_modelList.isEmpty()) {
            if (adapter.ischeckd()) {
                id1 = adapter.getlocation_id();
                address = adapter.getaddress();
                Log.d("hshshhd", address);
                flag = false;
            } else {
                Toast.makeText(this, "Please Select Address", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "Please Add Address", Toast.LENGTH_SHORT).show();
        }


        if (!flag) {
            Intent intent = new Intent(ShowAddress.this, CartActivity.class);
            intent.putExtra("id", id1);
            intent.putExtra("addressshow", address);
            startActivity(intent);
        }

    }


    /**
     * Clears the list at once, then posts the user id. On a status containing "1" it parses the
     * data string with Gson into a new list. Until that reply arrives, attemptOrder sees an empty
     * list and asks the user to add an address.
     */
    private void makeGetAddressRequest(String userid) {
        delivery_address_modelList.clear();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userid);
        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.showaddress, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            String status = response.getString("status");
                            if (status.contains("1")) {
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the generic
                                // List<Delivery_address_model> type, which Gson needs in order to
                                // build typed elements rather than maps.
                                Type type = new TypeToken<List<Delivery_address_model>>() {
                                }.getType();
                                delivery_address_modelList = gson.fromJson(response.getString("data"), type);

                                adapter = new DeliveryGetAddressAdapter(delivery_address_modelList);
                                // Single mode lets only one swipe row be open at a time.
                                adapter.setMode(Attributes.Mode.Single);

                                rv_address.setAdapter(adapter);

                                adapter.notifyDataSetChanged();


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Only timeouts and missing connections are shown to the user; every other error
                // is just logged.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    Toast.makeText(ShowAddress.this, "Connection timeout", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Sets a 1000 ms initial timeout, one retry and a backoff multiplier of 1.0, so the retry
        // also waits 1000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
        // Empties the shared queue's whole response cache, for every request that uses it, before
        // this request is added.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().getRequestQueue().add(jsonObjReq);


    }


}
