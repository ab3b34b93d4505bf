/*
 * Shows product search results for the city admin id saved in preferences, in a two-column grid,
 * with a cart summary bar read from the local cart database. A search can start from the text
 * passed in the launching intent, and it runs again on every non-empty change of the search box
 * text. Each request posts the city admin id and the keyword. The reply handler compares the
 * keyword it was sent with the field search_item, which holds the last text searched, and drops
 * replies for older text. Every accepted reply clears one shared list and refills it before the
 * grid is redrawn.
 */
package com.cydatix.claandroid.All_Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cydatix.claandroid.AppModels.AllProducts_Model;
import com.cydatix.claandroid.App_Adapter.SearchAdapter;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.AppController;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.CustomVolleyJsonRequest;
import com.cydatix.claandroid.Utilities.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search extends AppCompatActivity {

    RecyclerView recycler_search;
    Button back;
    SearchView searchView;
    /**
     * These views are held in static fields, so they point to the views of the most recently
     * created Search and can be reached without an instance.
     */
    public static TextView pricetv, itemstv, checkouttv;
    public static RelativeLayout visibile_rl;
    private DatabaseHandler db;
    SharedPreferences cityAdminprefrence;
    SearchAdapter allProduct_adapter;
    /**
     * One list is shared by every reply: each accepted reply clears it before adding rows, and
     * every adapter is built over this same list.
     */
    List<AllProducts_Model> allProducts_models=new ArrayList<>();
    /**
     * search_item is the keyword of the latest search started; any reply whose keyword differs
     * from it is ignored.
     */
    String cityadmin_id, search_item;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        back=(Button)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cityAdminprefrence=getSharedPreferences("cityAdmin", MODE_PRIVATE);
        db = new DatabaseHandler(this);
        // Falls back to an empty string when no city admin id has been saved, and that value is
        // still sent as the cityadmin_id parameter.
        cityadmin_id=cityAdminprefrence.getString("cityadmin_id","");
        Log.d("jd",cityadmin_id);
        visibile_rl=findViewById(R.id.reltive_main);
        pricetv=findViewById(R.id.price);
        itemstv=findViewById(R.id.item);
        checkouttv=findViewById(R.id.checkout);

        recycler_search=findViewById(R.id.recycler_search);
        // Two columns that scroll vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recycler_search.setLayoutManager(layoutManager);

        search_item=getIntent().getStringExtra("serach");
        Log.d("dsgdsg",search_item);
        // The starting text comes from the extra named "serach". Any value containing "false"
        // skips the first request, and the grid stays empty until the user types.
        if(!search_item.contains("false")){
            search(search_item);
        }
        // The cart bar is shown only when the local cart holds at least one row. For example, a
        // count of 3 gives the item text " 3 Items", and the price shows the database total after
        // a rupee sign.
        if (db.getCartCount() > 0) {
            visibile_rl.setVisibility(View.VISIBLE);
            pricetv.setText("₹ " + db.getTotalAmount());
            itemstv.setText(" " + String.valueOf(db.getCartCount() + " Items"));

        } else {
            visibile_rl.setVisibility(View.GONE);
        }
        checkouttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(Search.this,CartActivity.class);
                startActivity(i);
            }
        });

        searchView=(SearchView)findViewById(R.id.search_bar);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView default; results come
                // from the text-change listener instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke sends its own request. Only the response for the latest text is
                // shown.
                if (s.length() > 0) {
                    search_item=s;
                    search(s);
                    recycler_search.setVisibility(View.VISIBLE);
                }else if (s.length() == 0) {
                    // Emptying the box hides the grid but keeps the last results in the list, and
                    // sends no request.
                    recycler_search.setVisibility(View.GONE);

                }
                return false;
            }
        });
    }


    /**
     * Posts one search request and fills the grid from its reply. It is called from onCreate and
     * on each non-empty text change, so several requests can be in flight at once. search_item
     * must already hold this keyword before the call, or the reply is discarded.
     */
    private void search(String search) {
        Map<String, String> params = new HashMap<>();
        params.put("cityadmin_id", cityadmin_id);
        params.put("keyword", search);

        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.search, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Tag", response.toString());
                        // Drops stale replies. Typing "ap" then "app" sends two requests; if the
                        // "ap" reply arrives last, search_item is already "app", so this returns
                        // before the list is touched.
                        if (!search.equals(search_item)) {
                            return;
                        }
                        try {
                            String status = response.getString("status");
                            String resp = response.getString("message");
                            // The list is cleared for every accepted reply, before the status is
                            // read, so a status of "0" leaves an empty grid once the adapter is
                            // notified.
                            allProducts_models.clear();

                            // The status is matched by substring, so these two branches are not
                            // mutually exclusive.
                            if (status.contains("0")){
                                if (allProduct_adapter != null) {
                                    allProduct_adapter.notifyDataSetChanged();
                                }
                            }

                            if (status.contains("1")) {
                                JSONArray data_array = response.getJSONArray("data");
                                // Each data element must carry every key read below. A missing key
                                // throws JSONException, which the catch logs, leaving the list
                                // holding only the rows added before it and no new adapter
                                // attached.
                                if(data_array.length()!=0){
                                    for (int i = 0; i < data_array.length(); i++) {
                                        JSONObject obd = data_array.getJSONObject(i);
                                        String  sameday_delivery = obd.getString("sameday_delivery");
                                        String  product_name = obd.getString("product_name");
                                        String  product_image = obd.getString("product_image");
                                        String  description = obd.getString("description");
                                        String  price = obd.getString("price");
                                        String  unit = obd.getString("unit");
                                        String  subscription_price = obd.getString("subscription_price");
                                        String  product_id = obd.getString("product_id");
                                        String  category_id = obd.getString("category_id");
                                        String stock=obd.getString("stock");
                                        String qty = obd.getString("qty");
                                        AllProducts_Model allProducts_model = new AllProducts_Model();
                                        allProducts_model.setSameday_delivery(sameday_delivery);
                                        allProducts_model.setProduct_name(product_name);
                                        allProducts_model.setProduct_image(product_image);
                                        allProducts_model.setDescription(description);
                                        allProducts_model.setPrice(price);
                                        allProducts_model.setUnit(unit);
                                        allProducts_model.setSubscription_price(subscription_price);
                                        allProducts_model.setProduct_name(product_name);
                                        allProducts_model.setProduct_image(product_image);
                                        allProducts_model.setProduct_id(product_id);
                                        allProducts_model.setCategory_id(category_id);
                                        allProducts_model.setStock(stock);
                                        allProducts_model.setDescription(description);
                                        allProducts_model.setPrice(price);
                                        allProducts_model.setSubscription_price(subscription_price);
                                        allProducts_model.setQty(qty);
                                        allProducts_models.add(allProducts_model);
                                    }
                                    // A new adapter is attached for each reply that has rows,
                                    // always over the same shared list.
                                    allProduct_adapter=new SearchAdapter(allProducts_models);
                                    recycler_search.setAdapter(allProduct_adapter);
                                    allProduct_adapter.notifyDataSetChanged();

                                }else{
                                    // An empty data array empties the grid and shows a "No Product
                                    // Found" toast.
                                    if (allProduct_adapter != null) {
                                        allProduct_adapter.notifyDataSetChanged();
                                    }
                                    Toast.makeText(Search.this, "No Product Found", Toast.LENGTH_SHORT).show();

                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network errors change nothing on screen; the grid keeps what it showed before.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json store req");

    }
}
