/*
 * Requests the products of the category passed in, for the city admin stored in preferences, and
 * shows them through AppProductAdapter in a two-column grid. Before the request, a cart bar is
 * filled from the local DatabaseHandler with the item count and the total. The bar is shown only
 * when the cart holds at least one item, and its checkout text opens CartActivity. The bar is
 * computed only in onCreate, so coming back from the cart does not refresh it from here.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cydatix.claandroid.AppModels.Category2_Model;
import com.cydatix.claandroid.App_Adapter.AppProductAdapter;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.AppController;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.CustomVolleyJsonRequest;
import com.cydatix.claandroid.Utilities.DatabaseHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Products of one category (extras category_id, category_name) for the stored city admin, in a
 * two-column grid, with a cart bar that AppProductAdapter updates through the static views.
 */
public class Product extends AppCompatActivity {
    /**
     * Static, so each new Product overwrites them in onCreate, and they keep pointing at the
     * latest screen's views even after it closes.
     */
    public static RelativeLayout visibile_rlayout;
    public static TextView pricetvl, itemstvl;
    TextView checkout, title;
    Button back;
    RecyclerView product_recycler;
    AppProductAdapter productAdapter;
    List<Category2_Model> category2_models = new ArrayList<>();
    private DatabaseHandler db;
    /**
     * cityadmin_id is "" when no city admin is stored, and that empty value is still sent.
     */
    String category_id, cityadmin_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        db = new DatabaseHandler(this);
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        title = (TextView) findViewById(R.id.title);
        // A missing extra leaves the title blank, because TextView treats null text as empty.
        title.setText(getIntent().getStringExtra("category_name"));
        category_id = getIntent().getStringExtra("category_id");
        SharedPreferences cityAdminprefrence = getSharedPreferences("cityAdmin", MODE_PRIVATE);
        cityadmin_id = cityAdminprefrence.getString("cityadmin_id", "");

        visibile_rlayout = (RelativeLayout) findViewById(R.id.reltive_main);
        pricetvl = (TextView) findViewById(R.id.price);
        itemstvl = (TextView) findViewById(R.id.item);
        checkout = (TextView) findViewById(R.id.checkout);
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Product.this, CartActivity.class));
            }
        });
        // Runs before the product request, so the bar reflects the local cart even while products
        // load or if the request fails.
        cartBar();

        product_recycler = (RecyclerView) findViewById(R.id.product_recycler);
        // Two columns with vertical scrolling, not reversed.
        product_recycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        product();
    }

    private void cartBar() {
        // A count of 0 hides the bar entirely; any positive count shows it with fresh price and
        // item labels.
        if (db.getCartCount() > 0) {
            visibile_rlayout.setVisibility(View.VISIBLE);
            pricetvl.setText("\u20b9 " + db.getTotalAmount());
            // The count is concatenated before String.valueOf, so 3 items read " 3 Items" with a
            // leading space.
            itemstvl.setText(" " + String.valueOf(db.getCartCount() + " Items"));
        } else {
            visibile_rlayout.setVisibility(View.GONE);
        }
    }

    private void product() {
        Map<String, String> params = new HashMap<>();
        params.put("category_id", category_id);
        params.put("cityadmin_id", cityadmin_id);
        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.product, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Tag", response.toString());
                        try {
                            String status = response.getString("status");
                            String resp = response.getString("message");
                            // Any status containing 1 counts as success.
                            if (status.contains("1")) {
                                category2_models = new Gson().fromJson(response.getString("data"), new TypeToken<List<Category2_Model>>() {
                                }.getType());
                                // A new adapter is built from the parsed list on every successful
                                // reply.
                                productAdapter = new AppProductAdapter(category2_models);
                                product_recycler.setAdapter(productAdapter);
                                // An empty data array still installs an empty adapter, and the
                                // toast explains why the grid is blank.
                                if (category2_models.isEmpty()) {
                                    Toast.makeText(Product.this, "No Product Found", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Other statuses show the server message, and the grid stays
                                // empty.
                                Toast.makeText(Product.this, "" + resp, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show the Volley error text; the grid stays empty.
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json store req");
    }
}
