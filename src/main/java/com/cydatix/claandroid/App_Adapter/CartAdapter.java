package com.cydatix.claandroid.App_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydatix.claandroid.All_Activity.CartActivity;
import com.cydatix.claandroid.All_Activity.MainActivity;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the local cart (the maps of DatabaseHandler.getCartAll()). Plus and minus change
 * the cart through DatabaseHandler and refresh CartActivity's totals: the cart total, the delivery
 * charge given here, their sum and the item count.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.holder> {
    ArrayList<HashMap<String, String>> cartList;
    Double dcharge;
    private DatabaseHandler db;

    /**
     * The delivery type is not used by the rows; only the charge enters the totals.
     */
    public CartAdapter(Context context, ArrayList<HashMap<String, String>> cartList, Double dcharge, int dtype) {
        this.cartList = cartList;
        this.dcharge = dcharge;
        db = new DatabaseHandler(context);
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cart, parent, false);
        return new holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull holder holder, int position) {
        // The listeners act on this row's map itself, so a tap is right even before the list
        // is laid out again after a change.
        final HashMap<String, String> map = cartList.get(position);

        holder.product_name.setText(map.get("product_name"));
        holder.unit.setText(map.get("unit"));
        holder.price.setText(MainActivity.currency_sign + map.get("price"));
        holder.qty.setText(map.get("qty"));

        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.setCart(map, Float.parseFloat(map.get("qty")) + 1);
                map.put("qty", db.getCartItemQty(map.get("product_id")));
                notifyDataSetChanged();
                updateTotals();
            }
        });

        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float qty = Float.parseFloat(map.get("qty"));
                // Lowering a quantity of 1 takes the product out of the cart.
                if (qty <= 1) {
                    db.removeItemFromCart(map.get("product_id"));
                    cartList.remove(map);
                } else {
                    db.setCart(map, qty - 1);
                    map.put("qty", db.getCartItemQty(map.get("product_id")));
                }
                notifyDataSetChanged();
                updateTotals();
            }
        });
    }

    /**
     * Writes the totals the way CartActivity does, and hides its cart section once the cart is
     * empty.
     */
    private void updateTotals() {
        String total = db.getTotalAmount();
        CartActivity.priceshows.setText("" + (Double.parseDouble(total) + dcharge));
        CartActivity.tprice.setText(total);
        CartActivity.sprice.setText("₹ " + dcharge);
        CartActivity.itemsshows.setText(" " + String.valueOf(db.getCartCount()));
        if (db.getCartCount() == 0) {
            CartActivity.rlmain.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    public class holder extends RecyclerView.ViewHolder {
        TextView product_name, unit, price, qty, plus, minus;

        public holder(@NonNull View itemView) {
            super(itemView);
            product_name = itemView.findViewById(R.id.cart_product_name);
            unit = itemView.findViewById(R.id.cart_unit);
            price = itemView.findViewById(R.id.cart_price);
            qty = itemView.findViewById(R.id.cart_qty);
            plus = itemView.findViewById(R.id.cart_plus);
            minus = itemView.findViewById(R.id.cart_minus);
        }
    }
}
