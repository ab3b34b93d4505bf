/*
 * Binds a product list into RecyclerView rows and lets each row put its product into a local cart
 * stored through DatabaseHandler. onBindViewHolder fills the image, texts, prices and stock state,
 * then installs listeners. "Buy Once" posts the user id to the checkmember endpoint and, on reply,
 * adds the product at the regular or the membership price. Plus and minus change the stored
 * quantity, and subscribe opens the Subscription screen. After each cart change the row and the
 * static cart-summary views of Home_Fragment (bar, total, item count) are refreshed from the
 * database, so those views must exist before the list binds.
 */
package com.cydatix.claandroid.App_Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydatix.claandroid.All_Activity.CartActivity;
import com.cydatix.claandroid.All_Activity.MainActivity;
import com.cydatix.claandroid.All_Activity.Subscription;
import com.cydatix.claandroid.AppModels.AllProducts_Model;
import com.cydatix.claandroid.App_Fragments.Home_Fragment;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.AppController;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.CustomVolleyJsonRequest;
import com.cydatix.claandroid.Utilities.DatabaseHandler;
import com.cydatix.claandroid.Utilities.SessionManagement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the caller's list by reference, so changes made to it by the caller appear after a notify
 * call.
 */
public class AllProductAdapter extends RecyclerView.Adapter<AllProductAdapter.holder> {

    List<AllProducts_Model> allProducts_models;
    /**
     * Null until the first onCreateViewHolder runs; binding, Glide, toasts and started activities
     * all use it.
     */
    Context context;
    /**
     * Replaced by a new DatabaseHandler on every bind; the listeners read this field when they
     * fire, so every row uses whichever instance the latest bind created.
     */
    private DatabaseHandler dbcart;
    SessionManagement session_management;
    String o ="0";


    public AllProductAdapter(List<AllProducts_Model> allProducts_models) {
        this.allProducts_models = allProducts_models;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_allproduct_home, parent, false);
        context = parent.getContext();
        return new holder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final holder holder, int position) {

        // Captured as final so each listener keeps the product of this bind even if the holder is
        // later recycled for another row.
        final AllProducts_Model allProductsModel = allProducts_models.get(position);

        dbcart = new DatabaseHandler(context);

        session_management = new SessionManagement(context);

        // The image address is the base URL plus the model's relative name; the placeholder shows
        // until loading ends, and every image version is kept on disk.
        Glide.with(context).load(BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.backgroundpc)
                .dontAnimate()
                .into(holder.image_product);

        // The checkout button is a static view of Home_Fragment, so its listener is reassigned on
        // every bind; it opens CartActivity.
        Home_Fragment.checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CartActivity.class);
                context.startActivity(intent);
            }
        });

        // Stock must be an integer string, or parseInt throws NumberFormatException. Both branches
        // set every property so a recycled holder from an out-of-stock row does not keep its
        // disabled look.
        if(Integer.parseInt(allProductsModel.getStock()) == 0)
        {
            holder.subscribe.setEnabled(false);
            holder.subscribe.setAlpha(0.5f);
            holder.buyonce.setEnabled(false);
            holder.buyonce.setText("Comming soon");
            holder.buyonce.setTextColor(Color.DKGRAY);
        }
        else{
            holder.subscribe.setEnabled(true);
            holder.subscribe.setAlpha(1.0f);
            holder.buyonce.setEnabled(true);
            holder.buyonce.setText("Buy Once");
            holder.buyonce.setTextColor(Color.BLACK);
        }


        holder.text_product.setText(allProductsModel.getProduct_name());

        holder.discrip_product.setText(allProductsModel.getDescription());

        holder.qty.setText(allProductsModel.getQty());

        // The MRP label shows the membership price struck through, as the price before the saving.
        holder.member_price.setText("MRP Rs."+allProductsModel.getMembership_price());
        holder.member_price.setPaintFlags(holder.member_price.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
       // Both prices must parse as doubles. Example: price 40 and membership price 50 give saving
       // 10 and savePercent (100 / 50) * 10 = 20.0, shown as "20.0% \n Off" because
       // Double.toString keeps the decimal part after floor.
       Double price  = Double.parseDouble(allProductsModel.getPrice());
       Double member_price = Double.parseDouble(allProductsModel.getMembership_price());
       Double saving = member_price  - price;
        Double savePercent = (100 / member_price) * saving;


        // Equal prices hide the badge entirely; GONE also frees its space.
        if (saving == 0) {
            holder.saving.setVisibility(View.GONE);
        } else {
            holder.saving.setVisibility(View.VISIBLE);
            holder.saving.setText(Double.toString(Math.floor(savePercent))+"% \n Off");
        }


        holder.litre_product.setText(allProductsModel.getUnit());

        // The currency sign comes from a static field on MainActivity and is prefixed to the raw
        // price string.
        String currency_sign = MainActivity.currency_sign;
        holder.price_product.setText(currency_sign+allProductsModel.getPrice());


        //Set Existing Subscription Price
        if (!allProductsModel.getSubscription_price().contains("null") && !allProductsModel.getSubscription_price().isEmpty()) {
            // Shown only when the subscription price is non-empty and does not contain the text
            // "null"; otherwise INVISIBLE keeps the button's space, so the row keeps its shape.
            holder.subscribe.setVisibility(View.VISIBLE);
            holder.subscribe.setText("SUBSCRIBE @ " + currency_sign + allProductsModel.getSubscription_price());
        } else {
            holder.subscribe.setVisibility(View.INVISIBLE);
        }



        // The cart, not the holder, decides whether Buy Once or the quantity stepper shows, so a
        // recycled row reflects this product's stored quantity rather than the previous product's.
        if (dbcart.isInCart(allProductsModel.getProduct_id())){
            holder.number.setText(dbcart.getCartItemQty(allProducts_models.get(position).getProduct_id()));
            holder.buyonce.setVisibility(View.GONE);
            holder.relative_qunatity.setVisibility(View.VISIBLE);
        }else {
            holder.buyonce.setVisibility(View.VISIBLE);
            holder.relative_qunatity.setVisibility(View.GONE);
        }


        // fetch data from server for membership
        holder.buyonce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request body carries only the user id from the session.
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", session_management.getUserDetails().get("user_id"));

                CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                        BaseURL.checkmember, params, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(VolleyLog.TAG, response.toString());

                        try {
                            // A status containing "0" stores the regular price; any other status
                            // stores the membership price. The two branches otherwise do the same
                            // work: show the stepper and summary bar, and insert the product
                            // unless it is already in the cart.
                            if (response.getString("status").contains("0")) {
                                holder.buyonce.setVisibility(View.GONE);
                                holder.relative_qunatity.setVisibility(View.VISIBLE);

                                Home_Fragment.reltive_main.setVisibility(View.VISIBLE);

                                // Same keys as the maps built in the plus and minus listeners, so
                                // setCart receives one row shape.
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("product_id", allProductsModel.getProduct_id());
                                map.put("product_name", allProductsModel.getProduct_name() +" "+ allProductsModel.getDescription());
                                map.put("category_id", allProductsModel.getCategory_id());
                                map.put("product_description", allProductsModel.getDescription());
                                map.put("price", allProductsModel.getPrice());
                                map.put("product_image", BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                                map.put("unit", allProductsModel.getUnit());
                                map.put("stock", allProductsModel.getStock());



                                // If the product is already stored, for example because it was
                                // added before this reply arrived, only the displayed quantity and
                                // totals are refreshed.
                                if (dbcart.isInCart(map.get("product_id"))) {
                                    holder.number.setText(dbcart.getCartItemQty(map.get("product_id")));
                                    Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                                } else {
                                    // A new entry starts at quantity 1; the text is set first and
                                    // read back, so setCart gets 1.0f.
                                    holder.number.setText("1");
                                    Home_Fragment.reltive_main.setVisibility(View.VISIBLE);
                                    dbcart.setCart(map, Float.valueOf(holder.number.getText().toString()));
                                    Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                                }
                            } else {
                                holder.buyonce.setVisibility(View.GONE);
                                holder.relative_qunatity.setVisibility(View.VISIBLE);

                                Home_Fragment.reltive_main.setVisibility(View.VISIBLE);

                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("product_id", allProductsModel.getProduct_id());
                                map.put("product_name", allProductsModel.getProduct_name() +" "+ allProductsModel.getDescription());
                                map.put("category_id", allProductsModel.getCategory_id());
                                map.put("product_description", allProductsModel.getDescription());
                                map.put("price", allProductsModel.getMembership_price());
                                map.put("product_image", BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                                map.put("unit", allProductsModel.getUnit());
                                map.put("stock", allProductsModel.getStock());


                                if (dbcart.isInCart(map.get("product_id"))) {
                                    holder.number.setText(dbcart.getCartItemQty(map.get("product_id")));
                                    Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                                } else {
                                    holder.number.setText("1");
                                    Home_Fragment.reltive_main.setVisibility(View.VISIBLE);
                                    dbcart.setCart(map, Float.valueOf(holder.number.getText().toString()));
                                    Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                                }
                            }
                            // If the holder was recycled for another row before this reply, the
                            // rows are bound again from the cart.
                            if (holder.getAdapterPosition() != position) {
                                notifyDataSetChanged();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                        // Only timeout and no-connection errors show a toast; other failures are
                        // only logged, and the row stays on Buy Once.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(context, "Connection timeout", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                // add the request object to the queue to be executed
                AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json_delete_address_req");
            }
        });


        // This is a touch listener, not a click listener, so it runs for each MotionEvent it
        // receives; only the press steps the quantity. Returning false leaves the event unconsumed.
        holder.plus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }

                holder.plus.setVisibility(View.VISIBLE);
                Home_Fragment.reltive_main.setVisibility(View.VISIBLE);

                // A displayed "0" makes the press do nothing. Example: "2" becomes 3, which is
                // stored through setCart as 3.0f; the total and count are then reread from the
                // database.
                if (!holder.number.getText().toString().equalsIgnoreCase("0")) {
                    int quantity = Integer.valueOf(holder.number.getText().toString()) + 1;
                    holder.number.setText(String.valueOf(quantity));
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("product_id", allProductsModel.getProduct_id());
                    map.put("product_name", allProductsModel.getProduct_name()+ " " +allProductsModel.getDescription());
                    map.put("category_id", allProductsModel.getCategory_id());
                    map.put("product_description", allProductsModel.getDescription());
                    map.put("price", allProductsModel.getPrice());
                    map.put("product_image", BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                    map.put("unit", allProductsModel.getUnit());
                    map.put("stock",allProductsModel.getStock());

                    dbcart.setCart(map, Float.valueOf(holder.number.getText().toString()));
                    Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                }


                return false;
            }
        });


        holder.minus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                /** Decrease the quantity**/
                int quantity = Integer.valueOf(holder.number.getText().toString());

                // Above 1 the quantity drops by one and is stored; at exactly 1 the product is
                // removed and the row returns to Buy Once; 0 or less changes nothing.
                if (quantity > 1) {
                    quantity = quantity - 1;
                    holder.number.setText(String.valueOf(quantity));


                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("product_id", allProductsModel.getProduct_id());
                    map.put("product_name", allProductsModel.getProduct_name()+" "+ allProductsModel.getDescription());
                    map.put("category_id", allProductsModel.getCategory_id());
                    map.put("product_description", allProductsModel.getDescription());
                    map.put("price", allProductsModel.getPrice());
                    map.put("product_image", BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                    map.put("unit", allProductsModel.getUnit());
                    map.put("stock", allProductsModel.getStock());

                    dbcart.setCart(map, Float.valueOf(holder.number.getText().toString()));
                    Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                }else if(quantity ==1){
                    holder.number.setText(String.valueOf(quantity));

                    if (holder.number.getText().toString().contains("1")){

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("product_id", allProductsModel.getProduct_id());
                        map.put("product_name", allProductsModel.getProduct_name()+" "+ allProductsModel.getDescription());
                        map.put("category_id", allProductsModel.getSameday_delivery());
                        map.put("product_description", allProductsModel.getDescription());
                        map.put("price", allProductsModel.getPrice());
                        map.put("product_image", allProductsModel.getProduct_image());
                        map.put("unit", allProductsModel.getUnit());
                        map.put("stock", allProductsModel.getStock());
                        // Removal uses only the product id from this map.
                        dbcart.removeItemFromCart(map.get("product_id"));

                        holder.relative_qunatity.setVisibility(View.GONE);
                        holder.buyonce.setVisibility(View.VISIBLE);

                        Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                        Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                        // When the last item leaves the cart, the summary bar is hidden.
                        if (dbcart.getCartCount()== 0){
                            Home_Fragment.reltive_main.setVisibility(View.GONE);
                            Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                            Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                        }

                    }
                }

                return false;
            }
        });


        // Opens the subscription screen with the product's fields as extras under these keys;
        // sub_price is passed as the raw model string.
        holder.subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,Subscription.class);
                intent.putExtra("product_name",allProductsModel.getProduct_name());
                intent.putExtra("product_image",allProductsModel.getProduct_image());
                intent.putExtra("description",allProductsModel.getDescription());
                intent.putExtra("productid",allProductsModel.getProduct_id());
                intent.putExtra("sub_price",allProductsModel.getSubscription_price());
                intent.putExtra("unit",allProductsModel.getUnit());
                intent.putExtra("qty",allProductsModel.getQty());
                intent.putExtra("price",allProductsModel.getPrice());
                context.startActivity(intent);

            }
        });

    }


    @Override
    public int getItemCount() {
        // The row count follows the current list size.
        return allProducts_models.size();
    }

    /**
     * Looks up each row's views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class holder extends RecyclerView.ViewHolder {
        ImageView image_product,plus,minus;
        TextView text_product,catgory_name,discrip_product,litre_product,price_product,subscribe,member_price,saving,qty,number;
        RelativeLayout relative_qunatity;
        Button buyonce;

        public holder(@NonNull View itemView) {
            super(itemView);
            text_product = itemView.findViewById(R.id.text_product);
            discrip_product = itemView.findViewById(R.id.discrip_product);
            litre_product = itemView.findViewById(R.id.litre_product);
            price_product = itemView.findViewById(R.id.price_product);
            image_product = itemView.findViewById(R.id.image_product);
            subscribe = itemView.findViewById(R.id.subsscribe_12);
            member_price = itemView.findViewById(R.id.memberprice_product);
            saving = itemView.findViewById(R.id.saving_product);
            qty = itemView.findViewById(R.id.qty);
            buyonce = itemView.findViewById(R.id.btn_buyonce);
            relative_qunatity = itemView.findViewById(R.id.relative_quantity);
            plus = itemView.findViewById(R.id.plus);
            minus = itemView.findViewById(R.id.minus1);
            number = itemView.findViewById(R.id.number);



        }
    }

    /**
     * Sends a broadcast with action "Grocery_cart" and extra type "update" to receivers registered
     * for that action; it uses context, so it needs a holder to have been created first.
     */
    private void updateintent(){

        Intent intent = new Intent("Grocery_cart");
        intent.putExtra("type","update");
        context.sendBroadcast(intent);
    }
}
