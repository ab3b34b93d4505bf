/*
 * Lists every city the server returns in a single column. A tap saves that city's id and its city
 * admin id, then opens SelectArea. showcity() posts with no parameters and rebuilds
 * select_city_models from the reply. The touch listener reads the same list, so a tap position
 * maps straight to the model shown there. ShopByCategory later reads the saved admin id from
 * "cityAdmin" to ask for categories.
 */
package com.cydatix.claandroid.All_Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cydatix.claandroid.AppModels.select_city_model;
import com.cydatix.claandroid.App_Adapter.select_city_Adapter;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.AppController;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.CustomVolleyJsonRequest;
import com.cydatix.claandroid.Utilities.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the cities. A tap stores the city id ("cityid"/"city_id") and its city admin id
 * ("cityAdmin"/"cityadmin_id"), then opens SelectArea.
 */
public class select_city extends AppCompatActivity {
    RecyclerView select_city_list;
    /**
     * Filled only by showcity() and read by the tap listener; it is empty until the first
     * successful reply, so no row exists to tap before then.
     */
    List<select_city_model> select_city_models = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        select_city_list = (RecyclerView) findViewById(R.id.select_city_recycle);
        // A grid of one column behaves as a plain vertical list.
        select_city_list.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        select_city_list.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), select_city_list,
                new RecyclerTouchListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        select_city_model city = select_city_models.get(position);
                        // Each value goes to its own preference file, and each edit is committed
                        // synchronously, so both are stored before SelectArea is started.
                        SharedPreferences.Editor editorcity = getSharedPreferences("cityid", MODE_PRIVATE).edit();
                        editorcity.putString("city_id", city.getCity_id());
                        editorcity.commit();
                        SharedPreferences.Editor editoradmin = getSharedPreferences("cityAdmin", MODE_PRIVATE).edit();
                        editoradmin.putString("cityadmin_id", city.getCityadmin_id());
                        editoradmin.commit();
                        // This screen is not finished, so pressing back from SelectArea returns
                        // here.
                        startActivity(new Intent(getApplicationContext(), SelectArea.class));
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));
        showcity();
    }

    private void showcity() {
        // Left empty: the city request carries no filter.
        Map<String, String> params = new HashMap<>();
        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.city, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Tag", response.toString());
                        try {
                            String status = response.getString("status");
                            // A status containing "1" means the data array is read; any other
                            // status shows the server's message.
                            if (status.contains("1")) {
                                JSONArray array = response.getJSONArray("data");
                                // Cleared before refilling so a repeated reply does not double the
                                // rows.
                                select_city_models.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obd = array.getJSONObject(i);
                                    select_city_model model = new select_city_model();
                                    model.setCity_id(obd.getString("city_id"));
                                    model.setCity_name(obd.getString("city_name"));
                                    model.setCity_state(obd.getString("city_state"));
                                    // Every object must carry all four keys; one missing key ends
                                    // the loop through the catch below, leaving the earlier cities
                                    // in the list without a new adapter.
                                    model.setCityadmin_id(obd.getString("cityadmin_id"));
                                    select_city_models.add(model);
                                }
                                select_city_list.setAdapter(new select_city_Adapter(select_city_models));
                            } else {
                                Toast.makeText(getApplicationContext(), "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures show the error's text; the list stays as it was.
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json store req");
    }
}
