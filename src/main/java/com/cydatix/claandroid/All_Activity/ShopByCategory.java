/*
 * Shows the product categories of the city admin saved in the "cityAdmin" preferences as a
 * three-column grid, and opens Product for the tapped one. onCreate wires the back button and the
 * tap listener, then calls category(), which posts the admin id and fills appCategoryModels from
 * the reply. The listener and the adapter read that same list, so a tap position maps to the model
 * drawn at that place. Until the reply arrives the list is empty and there is nothing to tap.
 */
package com.cydatix.claandroid.All_Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cydatix.claandroid.AppModels.AppCategory_Model;
import com.cydatix.claandroid.App_Adapter.AppCategory_Adapter;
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
 * Categories of the stored city admin. A tap opens Product as Home_Fragment's category grid does.
 */
public class ShopByCategory extends AppCompatActivity {
    Button back;
    RecyclerView category_list;
    /**
     * Shared by the tap listener and the adapter; category() refills it in place rather than
     * replacing it.
     */
    List<AppCategory_Model> appCategoryModels = new ArrayList<>();
    SharedPreferences cityAdminprefrence;
    String cityadmin_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_by_category);
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cityAdminprefrence = getSharedPreferences("cityAdmin", MODE_PRIVATE);
        // select_city writes this value when a city is tapped; if nothing is stored yet this is an
        // empty string, and it is sent to the server as it is.
        cityadmin_id = cityAdminprefrence.getString("cityadmin_id", "");
        category_list = (RecyclerView) findViewById(R.id.category_recycler);
        // Three equal columns, so with seven categories the rows hold 3, 3 and 1.
        category_list.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        category_list.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), category_list,
                new RecyclerTouchListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        String category = appCategoryModels.get(position).getCategory_id();
                        Intent i = new Intent(ShopByCategory.this, Product.class);
                        i.putExtra("category_id", category);
                        i.putExtra("category_name", appCategoryModels.get(position).getCategory_name());
                        // The id is also saved beside cityadmin_id in "cityAdmin"; commit() writes
                        // it synchronously, so it is stored before Product starts.
                        SharedPreferences.Editor editor = cityAdminprefrence.edit();
                        editor.putString("category_id", category);
                        editor.commit();
                        startActivity(i);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));
        // Runs once per onCreate, so a recreated activity fetches the list again.
        category();
    }

    private void category() {
        Map<String, String> params = new HashMap<>();
        params.put("cityadmin_id", cityadmin_id);
        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.category, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Tag", response.toString());
                        try {
                            String status = response.getString("status");
                            // Any status text containing "1" counts as success; any other status
                            // shows the server's message instead.
                            if (status.contains("1")) {
                                JSONArray array = response.getJSONArray("data");
                                // Cleared first so a second reply replaces the list instead of
                                // appending to it.
                                appCategoryModels.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obd = array.getJSONObject(i);
                                    AppCategory_Model model = new AppCategory_Model();
                                    model.setCategory_name(obd.getString("category_name"));
                                    model.setCategory_image(obd.getString("category_image"));
                                    model.setCategory_id(obd.getString("category_id"));
                                    appCategoryModels.add(model);
                                }
                                // A new adapter over the same list is set on each successful
                                // reply.
                                category_list.setAdapter(new AppCategory_Adapter(appCategoryModels));
                            } else {
                                Toast.makeText(getApplicationContext(), "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A missing key or a non-array data value stops parsing here; models
                            // added before the failure stay in the list, but no new adapter is set
                            // for them.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the VolleyError's own toString() text.
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        // Every request on these four screens is queued under this same tag.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json store req");
    }
}
