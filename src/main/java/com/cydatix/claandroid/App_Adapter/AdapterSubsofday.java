/*
 * Binds a list of product records to home-screen cards and keeps each card's quantity control in
 * step with a local cart store. onBindViewHolder fills the card, then attaches touch listeners
 * that build a field map from the product, write it through DatabaseHandler (setCart or
 * removeItemFromCart), and refresh the price, item-count and checkout-bar views held as static
 * fields of Home_Fragment. The count text shown on each card is the working quantity: plus and
 * minus read it, change it, and write the new value to the cart. Binding uses the context captured
 * in onCreateViewHolder, so a holder must be created before any bind.
 */
package com.cydatix.claandroid.App_Adapter;

import android.content.Context;
import android.content.Intent;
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
import com.cydatix.claandroid.All_Activity.Subscription;
import com.cydatix.claandroid.AppModels.AllProducts_Model;
import com.cydatix.claandroid.App_Fragments.Home_Fragment;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.DatabaseHandler;

import java.util.HashMap;
import java.util.List;

public class AdapterSubsofday extends RecyclerView.Adapter<AdapterSubsofday.holder> {
    /**
     * Taken from the parent in onCreateViewHolder and used by every bind and listener for Glide,
     * the cart store and activity launches.
     */
    Context context;
    List<AllProducts_Model> allProducts_models;
    /**
     * Rebuilt on each bind. The listeners read this field when they fire, not a local copy, so
     * they use whichever instance the latest bind stored.
     */
    private DatabaseHandler dbcart;
    int count = 0;

    /**
     * Keeps the given list by reference; getItemCount and onBindViewHolder index into it directly,
     * so the rows match later list changes only after a notify call.
     */
    public AdapterSubsofday(List<AllProducts_Model> allProducts_models) {
        this.allProducts_models = allProducts_models;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_allproduct_home, viewGroup, false);
        // Stored here because the constructor takes no context, and onBindViewHolder needs one.
        context = viewGroup.getContext();
        return new holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final holder holder, int i) {
        final AllProducts_Model allProductsModel = allProducts_models.get(i);
        dbcart = new DatabaseHandler(context);

        // The image URL is the category image base plus the product's relative path. The
        // placeholder shows until loading ends, and dontAnimate skips the fade-in.
        Glide.with(context).load(BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(R.drawable.backgroundpc).into(holder.image_product);
        // The shared checkout view gets a new listener on every bind. Each one opens the cart
        // screen the same way, so whichever bind ran last makes no difference.
        Home_Fragment.checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CartActivity.class);
                context.startActivity(intent);
            }
        });
        holder.text_product.setText(allProductsModel.getProduct_name());
        holder.discrip_product.setText(allProductsModel.getDescription());
        holder.qty.setText(allProductsModel.getQty());
        holder.litre_product.setText(allProductsModel.getUnit());
        // Read from a static field at bind time, so a later change shows only on cards bound after
        // it.
        String currency_sign = MainActivity.currency_sign;
        holder.price_product.setText(currency_sign + allProductsModel.getPrice());
        holder.member_price.setVisibility(View.GONE);
        holder.saving.setVisibility(View.VISIBLE);
        holder.saving.setText("Best \n Deal");
        // A subscription price is offered only when its text is non-empty and holds no "null"
        // substring. For example, "45" shows "SUBSCRIBE @ " plus the sign plus 45, while "null" or
        // "" hides the button but keeps its space.
        if (!allProductsModel.getSubscription_price().contains("null") && !allProductsModel.getSubscription_price().isEmpty()) {
            holder.subscribe.setVisibility(View.VISIBLE);
            holder.subscribe.setText("SUBSCRIBE @ " + currency_sign + allProductsModel.getSubscription_price());
        } else {

            holder.subscribe.setVisibility(View.INVISIBLE);
        }
        // Sets the card from the cart on each bind, because a recycled holder keeps the count and
        // visibility of its previous row. A product in the cart shows its stored quantity and the
        // stepper; otherwise the Buy Once button shows.
        if (dbcart.isInCart(allProductsModel.getProduct_id())) {
            holder.number.setText(dbcart.getCartItemQty(allProducts_models.get(i).getProduct_id()));
            holder.buyonce.setVisibility(View.GONE);
            holder.relative_qunatity.setVisibility(View.VISIBLE);
        } else {
            holder.buyonce.setVisibility(View.VISIBLE);
            holder.relative_qunatity.setVisibility(View.GONE);

        }
        // This listener does not filter by action, so it runs for every touch event delivered. The
        // first event adds the product at quantity 1. Later events find it in the cart and only
        // refresh the count and totals. Returning false leaves the event unconsumed.
        holder.buyonce.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                holder.buyonce.setVisibility(View.GONE);
                holder.relative_qunatity.setVisibility(View.VISIBLE);
                Home_Fragment.reltive_main.setVisibility(View.VISIBLE);

                // Field map for the cart store. product_name joins the name and description with a
                // space, and product_image holds the full URL.
                final HashMap<String, String> map = new HashMap<>();
                map.put("product_id", allProductsModel.getProduct_id());
                map.put("product_name", allProductsModel.getProduct_name() + " " + allProductsModel.getDescription());
                map.put("category_id", allProductsModel.getCategory_id());
                map.put("product_description", allProductsModel.getDescription());
                map.put("price", allProductsModel.getPrice());
                map.put("product_image", BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                map.put("unit", allProductsModel.getUnit());
                map.put("stock", allProductsModel.getStock());

                if (dbcart.isInCart(map.get("product_id"))) {
                    holder.number.setText(dbcart.getCartItemQty(map.get("product_id")));
                    Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                    // The item text is a space, the cart count and " Items", so a count of 3 gives
                    // " 3 Items".
                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));

                } else {
                    holder.number.setText("1");
                    Home_Fragment.reltive_main.setVisibility(View.VISIBLE);
                    // The quantity is parsed back from the "1" just set, so the cart stores 1.0.
                    dbcart.setCart(map, Float.valueOf(holder.number.getText().toString()));
                    Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                }


                return false;
            }
        });


        // Also fires per MotionEvent, and steps only on the press. The step is read back from the
        // displayed count, so the count text must always hold a plain integer, or Integer.valueOf
        // throws.
        holder.plus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                holder.plus.setVisibility(View.VISIBLE);
                Home_Fragment.reltive_main.setVisibility(View.VISIBLE);

                // Only a displayed "0" blocks the step. Any other value, such as 2, becomes 3 and
                // is saved to the cart as 3.0.
                if (!holder.number.getText().toString().equalsIgnoreCase("0")) {
                    int qty = Integer.valueOf(holder.number.getText().toString()) + 1;
                    holder.number.setText(String.valueOf(qty));
                    final HashMap<String, String> map = new HashMap<>();
                    map.put("product_id", allProductsModel.getProduct_id());
                    map.put("product_name", allProductsModel.getProduct_name() + " " + allProductsModel.getDescription());
                    map.put("category_id", allProductsModel.getCategory_id());
                    map.put("product_description", allProductsModel.getDescription());
                    map.put("price", allProductsModel.getPrice());
                    map.put("product_image", BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                    map.put("unit", allProductsModel.getUnit());
                    map.put("stock", allProductsModel.getStock());
                    // setCart gets the full field map on each step, with the new quantity read
                    // from the text just written.
                    dbcart.setCart(map, Float.valueOf(holder.number.getText().toString()));
                    Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));

                }

                return false;
            }
        });
        // Steps down only on the press, like plus. Above 1 the quantity drops by one and is saved.
        // At 1 the product is removed and the card returns to Buy Once. At 0 or below nothing
        // changes.
        holder.minus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }

                int qty = Integer.valueOf(holder.number.getText().toString());
                if (qty > 1) {
                    qty--;
                    holder.number.setText(String.valueOf(qty));

                    final HashMap<String, String> map = new HashMap<>();
                    map.put("product_id", allProductsModel.getProduct_id());
                    map.put("product_name", allProductsModel.getProduct_name() + " " + allProductsModel.getDescription());
                    map.put("category_id", allProductsModel.getCategory_id());
                    map.put("product_description", allProductsModel.getDescription());
                    map.put("price", allProductsModel.getPrice());
                    map.put("product_image", BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                    map.put("unit", allProductsModel.getUnit());
                    map.put("stock", allProductsModel.getStock());
                    dbcart.setCart(map, Float.valueOf(holder.number.getText().toString()));
                    Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));

                } else if (qty == 1) {

                    // This rewrites the same value, so the count text is exactly "1" when the
                    // check below runs.
                    holder.number.setText(String.valueOf(qty));

                    // The text was just set to "1", so this test passes on every trip through the
                    // qty == 1 branch.
                    if (holder.number.getText().toString().contains("1")) {

                        final HashMap<String, String> map = new HashMap<>();
                        map.put("product_id", allProductsModel.getProduct_id());
                        map.put("product_name", allProductsModel.getProduct_name() + " " + allProductsModel.getDescription());
                        map.put("category_id", allProductsModel.getCategory_id());
                        map.put("product_description", allProductsModel.getDescription());
                        map.put("price", allProductsModel.getPrice());
                        map.put("product_image", allProductsModel.getProduct_image());
                        map.put("unit", allProductsModel.getUnit());
                        map.put("stock", allProductsModel.getStock());

                        // Removal uses only the product id from the map. The other fields built
                        // above are not read here.
                        dbcart.removeItemFromCart(map.get("product_id"));
                        holder.relative_qunatity.setVisibility(View.GONE);
                        holder.buyonce.setVisibility(View.VISIBLE);
                        Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                        Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                        // Once the last item is gone, the checkout bar is hidden and the totals
                        // are rewritten with the empty-cart values.
                        if(dbcart.getCartCount() == 0){
                            Home_Fragment.reltive_main.setVisibility(View.GONE);
                            Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                            Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                        }



                    }
                }

                return false;
            }
        });
        // Passes the product's fields to the subscription screen as extras. The image extra is the
        // relative path, not the full URL built for the cart map.
        holder.subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Subscription.class);
                intent.putExtra("product_name", allProductsModel.getProduct_name());
                intent.putExtra("product_image", allProductsModel.getProduct_image());
                intent.putExtra("description", allProductsModel.getDescription());
                intent.putExtra("productid", allProductsModel.getProduct_id());
                intent.putExtra("sub_price", allProductsModel.getSubscription_price());
                intent.putExtra("unit",allProductsModel.getUnit());
                intent.putExtra("price",allProductsModel.getPrice());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One card per list entry. An empty list shows no cards and binds nothing.
        return allProducts_models.size();
    }

    /**
     * Sends a broadcast with action "Grocery_cart" and type "update" to any receiver registered
     * for that action. It needs context to be set already.
     */
    private void updateintent() {
        Intent intent = new Intent("Grocery_cart");
        intent.putExtra("type", "update");
        context.sendBroadcast(intent);
    }

    /**
     * Looks up the card's child views once per inflated item, so binding and the listeners reuse
     * the same references each time the holder is recycled.
     */
    public class holder extends RecyclerView.ViewHolder {
        TextView catgory_name, text_product, discrip_product, litre_product, price_product, qty, member_price, saving, number;
        ImageView image_product, plus, minus;
        TextView subscribe;
        Button buyonce;
        RelativeLayout relative_qunatity;

        public holder(@NonNull View itemView) {
            super(itemView);

            text_product = itemView.findViewById(R.id.text_product);
            discrip_product = itemView.findViewById(R.id.discrip_product);
            litre_product = itemView.findViewById(R.id.litre_product);
            price_product = itemView.findViewById(R.id.price_product);
            image_product = itemView.findViewById(R.id.image_product);

            // The stepper and subscribe views are found by id here. The listeners in
            // onBindViewHolder switch between relative_qunatity and buyonce, so both must exist in
            // the inflated layout.
            subscribe = itemView.findViewById(R.id.subsscribe_12);
            qty = itemView.findViewById(R.id.qty);
            member_price = itemView.findViewById(R.id.memberprice_product);
            saving = itemView.findViewById(R.id.saving_product);
            buyonce = itemView.findViewById(R.id.btn_buyonce);
            relative_qunatity = itemView.findViewById(R.id.relative_quantity);
            plus = itemView.findViewById(R.id.plus);
            minus = itemView.findViewById(R.id.minus1);
            number = itemView.findViewById(R.id.number);

        }
    }
}
