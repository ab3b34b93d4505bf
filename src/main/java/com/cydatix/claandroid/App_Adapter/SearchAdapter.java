/*
 * Shows search-result products in a RecyclerView and keeps each row in step with a local cart
 * stored through DatabaseHandler. Binding sets stock state, price and subscription labels. It then
 * shows either a Buy Once button or a quantity stepper, depending on whether the product is
 * already in the cart. Touches on Buy Once, plus and minus write the row's product map to the cart
 * with the new quantity, or remove it. They then refresh the total and item count in Search's
 * static text views and toggle the static cart bars in Search and Home_Fragment, which must exist
 * whenever a row is bound or touched. Subscribe opens the Subscription screen with the product's
 * details.
 */
package com.cydatix.claandroid.App_Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydatix.claandroid.All_Activity.CartActivity;
import com.cydatix.claandroid.All_Activity.MainActivity;
import com.cydatix.claandroid.All_Activity.Search;
import com.cydatix.claandroid.All_Activity.Subscription;
import com.cydatix.claandroid.AppModels.AllProducts_Model;
import com.cydatix.claandroid.App_Fragments.Home_Fragment;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.DatabaseHandler;

import java.util.HashMap;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.holder> {

    Context context;

    /**
     * Reassigned on every bind; the listeners read this field when a touch happens, so they use
     * the handler from the most recent bind.
     */
    private DatabaseHandler dbcart;
    String defaultValue = "0";



    List<AllProducts_Model> allProducts_models;



    public SearchAdapter(List<AllProducts_Model> allProducts_models) {
        this.allProducts_models = allProducts_models;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_allproduct_home, parent, false);
        // Taken from the parent because the constructor receives only the list; binding and every
        // click handler depend on it.
        context=parent.getContext();

        return new holder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final holder holder, int position) {

        final AllProducts_Model allProductsModel=allProducts_models.get(position);

        // A new handler is built for each bound row and stored in the shared field.
        dbcart=new DatabaseHandler(context);

        // The image URL is the base URL plus the product image name; the placeholder shows until
        // loading finishes.
        Glide.with(context)
                .load(BaseURL.IMG_CATEGORY_URL+allProductsModel.getProduct_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(R.drawable.backgroundpc)
                .into(holder.image_product);

        // Sets the static checkout view's listener on every bind; each call replaces it with an
        // equivalent one that opens CartActivity, and the view must already exist.
        Home_Fragment.checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, CartActivity.class);
                context.startActivity(intent);
            }
        });

        // Stock must parse as an integer; a non-numeric value throws. Both branches reset button
        // state because holders are recycled: a row that showed "0" stock would otherwise keep
        // disabled buttons when rebound to a product with stock "5".
        if (Integer.parseInt(allProductsModel.getStock())==0)
        {
            holder.subscribe.setEnabled(false);
            holder.buyonce.setEnabled(false);

            holder.buyonce.setText("OUT OF STOCK");
            holder.buyonce.setTextColor(Color.RED);
        }
        else
        {
            holder.subscribe.setEnabled(true);
            holder.buyonce.setEnabled(true);


            holder.buyonce.setText("Buy Once");
            holder.buyonce.setTextColor(Color.BLACK);
        }

        holder.text_product.setText(allProductsModel.getProduct_name());
        holder.discrip_product.setText(allProductsModel.getDescription());
        holder.qty.setText(allProductsModel.getQty());
        holder.litre_product.setText(allProductsModel.getUnit());

        // The sign is read from MainActivity at bind time; with sign "$" and price "40" the label
        // reads "MRP: $40".
        String currency_sign = MainActivity.currency_sign;
        holder.price_product.setText("MRP: "+currency_sign+allProductsModel.getPrice());

        // Any subscription price containing "null" or empty hides Subscribe; INVISIBLE keeps its
        // space so the row layout does not shift.
        if (allProductsModel.getSubscription_price().contains("null")|| allProductsModel.getSubscription_price().isEmpty())
        {
            holder.subscribe.setVisibility(View.INVISIBLE);
        }
        else
            {
                holder.subscribe.setVisibility(View.VISIBLE);
            holder.subscribe.setText("SUBSCRIBE @ "+currency_sign+allProductsModel.getSubscription_price());
        }





        // The cart decides the row mode: an existing entry shows the stepper with the stored
        // quantity, otherwise Buy Once is shown.
        if (dbcart.isInCart(allProductsModel.getProduct_id())) {
            holder.number.setText(dbcart.getCartItemQty(allProducts_models.get(position).getProduct_id()));
            holder.buyonce.setVisibility(View.GONE);
            holder.relative_qunatity.setVisibility(View.VISIBLE);

        } else {
            holder.buyonce.setVisibility(View.VISIBLE);
            holder.relative_qunatity.setVisibility(View.GONE);

        }


//touch event--------------------------------------------------
        holder.buyonce.setOnTouchListener(new View.OnTouchListener() {
            // Unlike plus and minus, this handler does not filter by action, so it runs for each
            // event of a gesture. The first event adds the product with quantity 1; later events
            // find it in the cart and only refresh the labels. Returning false leaves the event
            // unconsumed.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // The row switches to the stepper at once, before the cart is written.
                holder.buyonce.setVisibility(View.GONE);
                holder.relative_qunatity.setVisibility(View.VISIBLE);

                Home_Fragment.reltive_main.setVisibility(View.VISIBLE);


                // These keys make up the cart entry passed to setCart; product_image is stored as
                // the full URL.
                HashMap<String, String> item = new HashMap<>();


                item.put("product_id", allProductsModel.getProduct_id());
                item.put("product_name", allProductsModel.getProduct_name());
                item.put("category_id", allProductsModel.getCategory_id());
                item.put("product_description", allProductsModel.getDescription());
                item.put("price", allProductsModel.getPrice());
                item.put("product_image", BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                item.put("unit", allProductsModel.getUnit());
                item.put("stock", allProductsModel.getStock());

                // Already in the cart: the row shows the stored quantity and the totals are
                // refreshed without writing.
                if (dbcart.isInCart(item.get("product_id"))) {
                    holder.number.setText(dbcart.getCartItemQty(item.get("product_id")));

                    Search.pricetv.setText("\u20b9 " + dbcart.getTotalAmount());
                    Search.itemstv.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));

                } else {
                    // The label is set to "1" first because setCart reads its quantity back from
                    // the label, giving 1.0.
                    holder.number.setText("1");

                    Search.visibile_rl.setVisibility(View.VISIBLE);
                    dbcart.setCart(item, Float.valueOf(holder.number.getText().toString()));
                    Search.pricetv.setText("\u20b9 " + dbcart.getTotalAmount());
                    Search.itemstv.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));

                }

                return false;
            }
        });

        holder.plus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN proceeds, so one tap adds exactly one unit instead of one per
                // move or up event.
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }

                holder.plus.setVisibility(View.VISIBLE);

                Home_Fragment.reltive_main.setVisibility(View.VISIBLE);

                // A label of "0" blocks increments; for example "2" becomes 3, which is saved as
                // 3.0.
                if (!holder.number.getText().toString().equalsIgnoreCase("0"))

                {


                    int number = Integer.valueOf(holder.number.getText().toString()) + 1;
                    holder.number.setText(String.valueOf(number));
                    HashMap<String, String> item = new HashMap<>();

                    item.put("product_id", allProductsModel.getProduct_id());
                    item.put("product_name", allProductsModel.getProduct_name());
                    item.put("category_id", allProductsModel.getCategory_id());
                    item.put("product_description", allProductsModel.getDescription());
                    item.put("price", allProductsModel.getPrice());
                    item.put("product_image", BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                    item.put("unit", allProductsModel.getUnit());
                    item.put("stock", allProductsModel.getStock());

                    // The cart entry is rewritten with the new quantity, then the total and count
                    // are re-read from the database.
                    dbcart.setCart(item, Float.valueOf(holder.number.getText().toString()));
                    Search.pricetv.setText("\u20b9 " + dbcart.getTotalAmount());
                    Search.itemstv.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));



                }

                return false;
            }
        });

        holder.minus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Filters to ACTION_DOWN so a single tap removes one unit only.
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }

                // The quantity comes from the label, not the database, so the label and the cart
                // must agree.
                int number = Integer.valueOf(holder.number.getText().toString());

                // Above one, the quantity drops by one, for example 3 to 2, and the entry is saved
                // with 2.0.
                if (number > 1) {

                    number--;

                    holder.number.setText(String.valueOf(number));
                    HashMap<String, String> item = new HashMap<>();

                    item.put("product_id", allProductsModel.getProduct_id());
                    item.put("product_name", allProductsModel.getProduct_name());
                    item.put("category_id", allProductsModel.getCategory_id());
                    item.put("product_description", allProductsModel.getDescription());
                    item.put("price", allProductsModel.getPrice());
                    item.put("product_image", BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                    item.put("unit", allProductsModel.getUnit());
                    item.put("stock", allProductsModel.getStock());
                    dbcart.setCart(item, Float.valueOf(holder.number.getText().toString()));

                    Search.pricetv.setText("\u20b9 " + dbcart.getTotalAmount());
                    Search.itemstv.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));

                } else if (number == 1) {

                    // At one, the label is set back to "1" and the product is removed from the
                    // cart rather than stored with zero.
                    holder.number.setText(String.valueOf(number));

                    // The label was just set to "1", so this test passes whenever this branch
                    // runs.
                    if (holder.number.getText().toString().contains("1")) {


                        HashMap<String, String> item1 = new HashMap<>();


                        item1.put("product_id", allProductsModel.getProduct_id());
                        item1.put("product_name", allProductsModel.getProduct_name());
                        item1.put("category_id", allProductsModel.getCategory_id());
                        item1.put("product_description", allProductsModel.getDescription());
                        item1.put("price", allProductsModel.getPrice());
                        // Unlike the other maps, product_image here is the bare name; only
                        // product_id is read from this map.
                        item1.put("product_image", allProductsModel.getProduct_image());
                        item1.put("unit", allProductsModel.getUnit());
                        item1.put("stock", allProductsModel.getStock());

                        String productId = item1.get("product_id");
                        dbcart.removeItemFromCart(productId);

                        // With the entry removed, the row goes back to the Buy Once button.
                        holder.relative_qunatity.setVisibility(View.GONE);
                        holder.buyonce.setVisibility(View.VISIBLE);

                        Search.pricetv.setText("\u20b9 " + dbcart.getTotalAmount());
                        Search.itemstv.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));

                            // When the last item leaves the cart, both cart bars are hidden and
                            // the labels show the emptied totals.
                            if (dbcart.getCartCount() == 0) {
                                Home_Fragment.reltive_main.setVisibility(View.GONE);
                                Search.visibile_rl.setVisibility(View.GONE);

                                Search.pricetv.setText("\u20b9 " + dbcart.getTotalAmount());
                                Search.itemstv.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));

                        }

                    }


                }


                // Quantities below one change nothing; returning false leaves the touch
                // unconsumed.
                return false;
            }
        });

        //for subscription purpose---------------

        holder.subscribe.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes the bare image name and both prices as strings; Subscription reads them
                // under these extra keys.
                Intent intent=new Intent(context, Subscription.class);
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
        // Reads the list size on each call; the list is held by reference.
        return allProducts_models.size();
    }

    public class holder extends RecyclerView.ViewHolder
    {

        /**
         * subscribe is a TextView, so it is enabled, hidden and labelled like a button in
         * onBindViewHolder.
         */
        TextView catgory_name, text_product, discrip_product, litre_product, price_product, subscribe,qty;

        ImageView image_product, plus, minus;
        Button buyonce;

        RelativeLayout relative_qunatity;

        TextView number;

        public holder(@NonNull View itemView)
        {
            super(itemView);

            text_product = itemView.findViewById(R.id.text_product);
            discrip_product = itemView.findViewById(R.id.discrip_product);
            litre_product = itemView.findViewById(R.id.litre_product);
            price_product = itemView.findViewById(R.id.price_product);
            image_product = itemView.findViewById(R.id.image_product);
            subscribe = itemView.findViewById(R.id.subsscribe_12);
            qty=itemView.findViewById(R.id.qty);

            buyonce = itemView.findViewById(R.id.btn_buyonce);
            relative_qunatity = itemView.findViewById(R.id.relative_quantity);

            plus = itemView.findViewById(R.id.plus);
            // The minus control uses the id minus1 in listitem_allproduct_home.
            minus = itemView.findViewById(R.id.minus1);
            number = itemView.findViewById(R.id.number);
        }
    }

    /**
     * Sends a broadcast with action "Grocery_cart" and extra type "update" to any receiver
     * registered for that action.
     */
    private void updateintent() {
        Intent intent = new Intent("Grocery_cart");
        intent.putExtra("type", "update");
        context.sendBroadcast(intent);

    }
}
