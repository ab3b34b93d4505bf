/*
 * Binds each product in a list to a RecyclerView card and lets the user add the product to a local
 * cart, change its quantity or open a subscription screen. On bind it loads the image with Glide,
 * shows stock, price, discount and subscription state, and asks the cart store whether the product
 * is already there to choose between the Buy Once button and the quantity stepper. Buy Once first
 * posts the user id to a membership check, and the reply decides which price goes into the cart
 * row. Cart changes rewrite the total and item count on static views of the Product screen; adding
 * shows its bottom bar and removing the last item hides it.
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
import com.cydatix.claandroid.All_Activity.Product;
import com.cydatix.claandroid.All_Activity.Subscription;
import com.cydatix.claandroid.AppModels.Category2_Model;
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

public class AppProductAdapter extends RecyclerView.Adapter<AppProductAdapter.holder> {
    String defaultQty="0";
    SessionManagement session_management;
    /**
     * Held by reference, not copied, so getItemCount and every bind read its current contents.
     */
    List<Category2_Model> allProducts_models;
    int count=1;
    /**
     * Replaced on every bind. Because it is a field and not a local, every listener of every row
     * uses whichever instance the most recent bind created.
     */
    private DatabaseHandler dbcart;
    /**
     * Captured in onCreateViewHolder. RecyclerView always creates a holder before binding it, so
     * onBindViewHolder and the listeners can rely on it being set.
     */
    Context context;



    public AppProductAdapter(List<Category2_Model> allProducts_models) {
        this.allProducts_models = allProducts_models;

    }


    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the view to the parent
        // itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.itema_for_tab, parent,false);
        context = parent.getContext();
        return new holder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final holder holder, final int position) {
        // The model is captured as a final local, so the listeners below act on this product even
        // after the holder has been bound to another row.
        final Category2_Model allProductsModel = allProducts_models.get(position);
          // A new cart handle and session object are built on every bind, reusing the context
          // captured at view creation.
          dbcart = new DatabaseHandler(context);
        session_management = new SessionManagement(context);

        // The full image URL is the category image base joined with the product's file name. The
        // placeholder shows until the load finishes, and the result is cached on disk.
        Glide.with(context)
                .load(BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(R.drawable.backgroundpc)
                .into(holder.image_product);
        // Rebinding any row sets the same listener again on the shared static checkout view, so
        // the last bind's listener is the one in effect. It opens the cart screen.
        Home_Fragment.checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CartActivity.class);
                context.startActivity(intent);
            }
        });
        //OUT OF STOCK
        if( Integer.parseInt(allProductsModel.getStock())==0){
            holder.subscribe.setEnabled(false);
            holder.subscribe.setAlpha(0.5f);
            holder.buyonce.setEnabled(false);
            holder.buyonce.setText("OUT OF STOCK");
            holder.buyonce.setTextColor(Color.RED);




       }
        else {
            holder.subscribe.setEnabled(true);
            holder.subscribe.setAlpha(1f);
            holder.buyonce.setEnabled(true);
            holder.buyonce.setText("Buy Once");
            holder.buyonce.setTextColor(Color.BLACK);

        }


        holder.text_product.setText(allProductsModel.getProduct_name());
        holder.discrip_product.setText(allProductsModel.getDescription());
        holder.qty.setText(allProductsModel.getQty());
        holder.litre_product.setText(allProductsModel.getUnit());
        String currency_sign = MainActivity.currency_sign;
        // The currency sign is read from a static field of MainActivity at bind time, so a later
        // change only shows after a rebind.
        holder.price_product.setText(currency_sign+" "+allProductsModel.getPrice());
        holder.member_price.setText("MRP Rs."+allProductsModel.getMembership_price());

        // The flag is OR-ed in, so the strike-through is added without clearing the view's other
        // paint flags.
        holder.member_price.setPaintFlags(holder.member_price.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        Double price = Double.parseDouble(allProductsModel.getPrice());
        Double memberPrice = Double.parseDouble((allProductsModel.getMembership_price()));
        // Discount percentage is (memberPrice − price) × 100 / memberPrice. For example, with
        // price 40 and membership price 50 the difference is 10, 100/50 = 2 per rupee, and 2 × 10
        // = 20, shown as "20.0% \n Off".
        Double diffPrice =  (memberPrice - price);
        Double percentPerRupee = 100 / memberPrice;
        Double percentgeOff = percentPerRupee * diffPrice;
        // The badge hides only when the two prices are exactly equal as doubles. A price above the
        // membership price gives a negative difference and so a negative percentage.
        if (diffPrice == 0.00) {
            holder.saving.setVisibility(View.GONE);


        } else {

            holder.saving.setVisibility(View.VISIBLE);
            // Math.floor returns a double, so the label always carries a ".0" before the percent
            // sign.
            holder.saving.setText(Double.toString(Math.floor(percentgeOff)) + "% \n Off");

        }


               holder.subscribe.setText("SUBSCRIBE @ "+currency_sign+allProductsModel.getSubscription_price());


        // A subscription price that contains the text "null", or that is empty, hides the button
        // with INVISIBLE, which keeps its space in the row layout.
        if (allProductsModel.getSubscription_price().contains("null") || allProductsModel.getSubscription_price().isEmpty()) {

            // subscribe is not allowed
            holder.subscribe.setVisibility(View.INVISIBLE);
        } else {
           // then subscribe is   allowed

            holder.subscribe.setVisibility(View.VISIBLE);
            holder.subscribe.setText("SUBSCRIBE @ "+currency_sign+allProductsModel.getSubscription_price());


        }

        // The stepper is shown only when the cart already holds this product. Its number comes
        // from the cart store rather than the model, so it survives scrolling and rebinding.
        if (dbcart.isInCart(allProductsModel.getProduct_id())) {

            holder.number.setText(dbcart.getCartItemQty(allProducts_models.get(position).getProduct_id()));
            holder.buyonce.setVisibility(View.GONE);
            holder.relative_qunatity.setVisibility(View.VISIBLE);


        } else {
            holder.buyonce.setVisibility(View.VISIBLE);
            holder.relative_qunatity.setVisibility(View.GONE);

        }

     // checking whether user is existing member or not

            holder.buyonce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Sending Parameter with POST Method


                    Map<String, String> params = new HashMap<String, String>();
                    // The user id comes from the stored session map. The request body is only this
                    // one parameter.
                    params.put("user_id", session_management.getUserDetails().get("user_id"));
                    //Calling Webservice
                    CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST,
                            BaseURL.checkmember, params,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // The whole reply is logged before parsing.
                                    Log.d(VolleyLog.TAG, response.toString());

                                    try {

                                        // Any status string containing the character 0 takes this
                                        // branch and stores the regular price. Every other status
                                        // stores the membership price in the else branch below.
                                        if (response.getString("status").contains("0")) {

                                            holder.buyonce.setVisibility(View.GONE);
                                            holder.relative_qunatity.setVisibility(View.VISIBLE);
                                            // Showing the Product screen's bottom bar assumes that
                                            // static view is set, as on the Product screen.
                                            Product.visibile_rlayout.setVisibility(View.VISIBLE);
                                            HashMap<String, String> product = new HashMap<>();
                                            product.put("product_id", allProductsModel.getProduct_id());
                                            // The cart name joins product name and description
                                            // with a space. The image entry stores the full URL,
                                            // not just the file name.
                                            product.put("product_name", allProductsModel.getProduct_name() + " " + allProductsModel.getDescription());
                                            product.put("category_id", allProductsModel.getCategory_id());
                                            product.put("product_description", allProductsModel.getDescription());
                                            product.put("price", allProductsModel.getPrice());
                                            product.put("product_image", BaseURL.IMG_CATEGORY_URL+allProductsModel.getProduct_image());
                                            product.put("unit", allProductsModel.getUnit());
                                            product.put("stock", allProductsModel.getStock());


                                            // If the product is already in the cart, no new row is
                                            // written; the stepper just shows the stored quantity
                                            // and the totals are refreshed.
                                            if (dbcart.isInCart(product.get("product_id"))) {
                                                holder.number.setText(dbcart.getCartItemQty(product.get("product_id")));

                                                Product.pricetvl.setText("₹ " + dbcart.getTotalAmount());
                                                Product.itemstvl.setText(" " +

                                                        String.valueOf(dbcart.getCartCount() + " Items"));

                                            } else {

                                                holder.number.setText("1");
                                                // A first add always stores quantity 1, read back
                                                // from the text just set and parsed as a Float.
                                                dbcart.setCart(product, Float.valueOf(holder.number.getText().toString()));
                                                Product.pricetvl.setText("₹ " + dbcart.getTotalAmount());
                                                Product.itemstvl.setText(" " +
                                                        String.valueOf(dbcart.getCartCount() + " Items"));

                                            }



                                        }

                                        else {

                                            // other status: the cart entry uses the membership price
                                            holder.buyonce.setVisibility(View.GONE);
                                            holder.relative_qunatity.setVisibility(View.VISIBLE);
                                            Product.visibile_rlayout.setVisibility(View.VISIBLE);
                                            HashMap<String, String> product = new HashMap<>();
                                            product.put("product_id", allProductsModel.getProduct_id());
                                            product.put("product_name", allProductsModel.getProduct_name() + " " + allProductsModel.getDescription());
                                            product.put("category_id", allProductsModel.getCategory_id());
                                            product.put("product_description", allProductsModel.getDescription());
                                            product.put("price", allProductsModel.getMembership_price());
                                            product.put("product_image", BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                                            product.put("unit", allProductsModel.getUnit());
                                            product.put("stock", allProductsModel.getStock());


                                            if (dbcart.isInCart(product.get("product_id"))) {
                                                holder.number.setText(dbcart.getCartItemQty(product.get("product_id")));

                                                Product.pricetvl.setText("₹ " + dbcart.getTotalAmount());
                                                Product.itemstvl.setText(" " +

                                                        String.valueOf(dbcart.getCartCount() + " Items"));

                                            } else {
                                                holder.number.setText("1");
                                                dbcart.setCart(product, Float.valueOf(holder.number.getText().toString()));
                                                Product.pricetvl.setText("₹ " + dbcart.getTotalAmount());
                                                Product.itemstvl.setText(" " +
                                                        String.valueOf(dbcart.getCartCount() + " Items"));

                                            }

                                        }
                                        // If the holder was recycled for another row before this
                                        // reply, the rows are bound again from the cart.
                                        if (holder.getAdapterPosition() != position) {
                                            notifyDataSetChanged();
                                        }







                                    }catch (JSONException e) {
                                        // A reply without a "status" field ends here, after the
                                        // stack trace is printed, and the row's views stay as they
                                        // were.
                                        e.printStackTrace();
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                            // Only timeouts and missing connections show a message. Other Volley
                            // errors are only logged, and the Buy Once button stays visible.
                            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                Toast.makeText(context, "Connection timeout", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });


                    // Adding request to request queue
                    AppController.getInstance().addToRequestQueue(jsonObjReq, "json_delete_address_req");
                }
            });
//increment in quntity on click of plus sign


            holder.plus.setOnTouchListener (new View.OnTouchListener() {
                // The plus button reacts to touch events rather than clicks. Each press raises the
                // quantity by one and rewrites the cart row.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the press-down event changes the quantity, so one tap adds exactly one
                    // rather than one per move or release event.
                    if (event.getAction() != MotionEvent.ACTION_DOWN) {
                        return false;
                    }
                      holder.plus.setVisibility(View.VISIBLE);
                    Product.visibile_rlayout.setVisibility(View.VISIBLE);

                    // When the shown number is "0" the tap does nothing. Otherwise the text is
                    // parsed, raised by one, and the whole cart row is rewritten with the new
                    // quantity, for example 2 becomes 3 and setCart receives 3.0.
                    if (!holder.number.getText().toString().equalsIgnoreCase("0")) {
                        int qty = Integer.valueOf(holder.number.getText().toString());
                        qty = qty+1;
                        holder.number.setText(String.valueOf(qty));

                        HashMap<String, String> product = new HashMap<>();
                        product.put("product_id", allProductsModel.getProduct_id());
                        product.put("product_name", allProductsModel.getProduct_name() + " " + allProductsModel.getDescription());
                        product.put("category_id",allProductsModel.getCategory_id());
                        product.put("product_description", allProductsModel.getDescription());
                        // Plus always writes the regular price, even if Buy Once stored the
                        // membership price for this product, because the whole row is written
                        // again.
                        product.put("price", allProductsModel.getPrice());
                        product.put("product_image", BaseURL.IMG_CATEGORY_URL+allProductsModel.getProduct_image());
                        product.put("unit", allProductsModel.getUnit());
                        product.put("stock", allProductsModel.getStock());


                        dbcart.setCart(product, Float.valueOf(holder.number.getText().toString()));
                        Product.pricetvl.setText("₹ " + dbcart.getTotalAmount());
                        Product.itemstvl.setText(" " +

                                String.valueOf(dbcart.getCartCount() + " Items"));

                    }

                    // Returning false leaves the event unconsumed, so the view's own touch and
                    // click handling still runs.
                    return false;
                }
            });


            //Decrement in quantity on click of minus sign

            holder.minus.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // As with plus, only ACTION_DOWN acts, so each press lowers the count by at
                    // most one.
                    if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                        return false;
                    }

                    int qty = Integer.valueOf(holder.number.getText().toString());
                    // Above 1 the count drops by one and the cart row is rewritten, for example 3
                    // becomes 2. At 1 the item is removed from the cart instead of going to 0, and
                    // a value below 1 does nothing.
                    if (qty > 1) {
                        qty = qty - 1;




                        holder.number.setText(String.valueOf(qty));

                        HashMap<String, String> product = new HashMap<>();
                        product.put("product_id", allProductsModel.getProduct_id());
                        product.put("product_name", allProductsModel.getProduct_name() + " " + allProductsModel.getDescription());
                        product.put("category_id", allProductsModel.getCategory_id());
                        product.put("product_description", allProductsModel.getDescription());
                        product.put("price", allProductsModel.getPrice());
                        product.put("product_image", BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                        product.put("unit", allProductsModel.getUnit());
                        product.put("stock", allProductsModel.getStock());


                        dbcart.setCart(product, Float.valueOf(holder.number.getText().toString()));
                        Product.pricetvl.setText("₹ " + dbcart.getTotalAmount());
                        Product.itemstvl.setText(" " +

                                String.valueOf(dbcart.getCartCount() + " Items"));

                    } else if (qty == 1) {
                        holder.number.setText(String.valueOf(qty));



                        // The text was just set to "1", so this check passes and removal always
                        // follows in this branch.
                        if (holder.number.getText().toString().contains("1")) {

                            HashMap<String, String> product = new HashMap<>();
                            product.put("product_id", allProductsModel.getProduct_id());
                            product.put("product_name", allProductsModel.getProduct_name() + " " + allProductsModel.getDescription());
                            product.put("category_id", allProductsModel.getSameday_delivery());
                            product.put("product_description", allProductsModel.getDescription());
                            product.put("price", allProductsModel.getPrice());
                            product.put("product_image", allProductsModel.getProduct_image());
                            product.put("unit", allProductsModel.getUnit());
                            product.put("stock", allProductsModel.getStock());

                            // Of the map built above, only product_id is passed to the store;
                            // removal is keyed by product id alone.
                            dbcart.removeItemFromCart(product.get("product_id"));

                            holder.relative_qunatity.setVisibility(View.GONE);
                            // The row switches back to the Buy Once button, so the next add goes
                            // through the membership check again.
                            holder.buyonce.setVisibility(View.VISIBLE);
                            Product.pricetvl.setText("₹ " + dbcart.getTotalAmount());
                            Product.itemstvl.setText(" " +

                                    String.valueOf(dbcart.getCartCount() + " Items"));
                            // When this removal empties the cart, the Product screen's bottom bar
                            // is hidden and its labels are refreshed to the empty totals.
                            if (dbcart.getCartCount() == 0) {

                                Product.visibile_rlayout.setVisibility(View.GONE);

                                Product.pricetvl.setText("₹ " + dbcart.getTotalAmount());
                                Product.itemstvl.setText(" " +

                                        String.valueOf(dbcart.getCartCount() + " Items"));

                            }

                        }
                    }
                    return false;
                }
            });



// subscribe Button
            holder.subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The subscription screen receives the model's raw image file name, not the
                    // full URL used for cart rows, and the subscription price as a separate extra
                    // next to the regular price.
                    Intent intent = new Intent(context, Subscription.class);
                    intent.putExtra("product_name",allProductsModel.getProduct_name());
                    intent.putExtra("product_image",allProductsModel.getProduct_image());
                    intent.putExtra("description",allProductsModel.getDescription());
                    intent.putExtra("unit",allProductsModel.getUnit());
                    intent.putExtra("productid",allProductsModel.getProduct_id());
                    intent.putExtra("sub_price",allProductsModel.getSubscription_price());
                    intent.putExtra("price",allProductsModel.getPrice());
                    context.startActivity(intent);
                }
            });
    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the shared list, so changes to it only show after a
        // notify call.
        return allProducts_models.size();
    }

    /**
     * Caches the card's child views once per inflated row so binding does not search the layout
     * again. Field names differ from some layout ids, for example subscribe maps to subsscribe_12
     * and minus to minus1.
     */
    public class holder extends RecyclerView.ViewHolder {
        TextView catgory_name,discrip_product,text_product,litre_product,qty,price_product,number,subscribe,member_price,saving;
        ImageView image_product,plus,minus;
        Button buyonce;
        RelativeLayout relative_qunatity;
        public holder(@NonNull View itemView) {
            super(itemView);


            text_product=itemView.findViewById(R.id.text_product);
            discrip_product=itemView.findViewById(R.id.discrip_product);

            litre_product=itemView.findViewById(R.id.litre_product);

            price_product=itemView.findViewById(R.id.price_product);
            image_product=itemView.findViewById(R.id.image_product);
            subscribe=itemView.findViewById(R.id.subsscribe_12);

            qty=itemView.findViewById(R.id.qty);
            member_price=itemView.findViewById(R.id.memberprice_product);
            saving=itemView.findViewById(R.id.saving_product);
            buyonce=itemView.findViewById(R.id.btn_buyonce);
            relative_qunatity=itemView.findViewById(R.id.relative_quantity);
            plus=itemView.findViewById(R.id.plus);
            minus=itemView.findViewById(R.id.minus1);
            number=itemView.findViewById(R.id.number);
        }
    }
    private void updateintent() {
        // Sends an implicit broadcast with action "Grocery_cart" and extra type "update", using
        // the context captured when a view was created, so it must run after at least one
        // onCreateViewHolder.
        Intent intent = new Intent("Grocery_cart");
        intent.putExtra("type", "update");
        context.sendBroadcast(intent);
    }

}
