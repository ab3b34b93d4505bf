/*
 * Shows each subscription map as a row with product name, plan, quantity and start date, and turns
 * a tap on a row into an UpdateSubscribe launch. The context is captured when a row view is
 * created and used by every click listener. The wallet balance given to the constructor goes out
 * unchanged with each launch.
 */
package com.cydatix.claandroid.App_Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydatix.claandroid.All_Activity.UpdateSubscribe;
import com.cydatix.claandroid.R;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the user's subscriptions (rows of the mysubscription reply). A tap on a row opens
 * UpdateSubscribe for that subscription with the extras it reads.
 */
public class MySubscriptionAdapter extends RecyclerView.Adapter<MySubscriptionAdapter.holder> {
    /**
     * Each map is one subscription keyed by the reply's field names; a key that is absent gives
     * null.
     */
    List<HashMap<String, String>> subscriptions;
    /**
     * Sent as a double extra, so the receiving screen has to read it as a double.
     */
    double wallet;
    Context context;

    public MySubscriptionAdapter(List<HashMap<String, String>> subscriptions, double wallet) {
        this.subscriptions = subscriptions;
        this.wallet = wallet;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_mysubscription, parent, false);
        // Kept for the click listener, which has no parent view of its own to ask.
        context = parent.getContext();

        return new holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull holder holder, int position) {
        // Final so the listener below keeps this row's map after binding ends; a rebind of the
        // holder sets a new listener with the new map.
        final HashMap<String, String> map = subscriptions.get(position);

        holder.product_name.setText(map.get("product_name"));
        holder.plan.setText(map.get("plans"));
        // Labelled text, e.g. order_qty "2" shows as "Qty : 2".
        holder.quantity.setText("Qty : " + map.get("order_qty"));
        holder.start_date.setText(map.get("start_date"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every extra except wallet is a String taken straight from the map, some under
                // new keys (subs_id becomes subid, product_id becomes productid).
                Intent intent = new Intent(context, UpdateSubscribe.class);
                intent.putExtra("subid", map.get("subs_id"));
                intent.putExtra("productid", map.get("product_id"));
                intent.putExtra("wallet", wallet);
                intent.putExtra("product_name", map.get("product_name"));
                intent.putExtra("product_image", map.get("product_image"));
                intent.putExtra("description", map.get("description"));
                intent.putExtra("unit", map.get("unit"));
                intent.putExtra("price", map.get("price"));
                intent.putExtra("order_qty", map.get("order_qty"));
                intent.putExtra("sub_price", map.get("sub_price"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subscriptions.size();
    }

    public class holder extends RecyclerView.ViewHolder {
        TextView product_name, plan, quantity, start_date;

        public holder(@NonNull View itemView) {
            super(itemView);

            product_name = itemView.findViewById(R.id.sub_product_name);
            plan = itemView.findViewById(R.id.sub_plan);
            quantity = itemView.findViewById(R.id.sub_quantity);
            start_date = itemView.findViewById(R.id.sub_start_date);
        }
    }
}
