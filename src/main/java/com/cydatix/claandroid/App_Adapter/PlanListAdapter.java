/*
 * Fills a RecyclerView with one row per plan, showing its subscription text and price from the
 * planlist_memeber layout. Pressing the row's buy button starts Planpurchase with the plan id as
 * "plan_id" and the price as "plan_price". The context is captured from the parent when a holder
 * is created. Every bind happens after at least one creation, so the click handler always finds it
 * set.
 */
package com.cydatix.claandroid.App_Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydatix.claandroid.All_Activity.Planpurchase;
import com.cydatix.claandroid.AppModels.member_model;
import com.cydatix.claandroid.R;

import java.util.List;

public class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.holder> {

     Context context;
    List<member_model> plan_list_models;

    String date;


    /**
     * Only the list is stored; it is read by reference, so getItemCount reflects later changes
     * once a notify call is made.
     */
    public PlanListAdapter(List<member_model> plan_list_models) {

        this.plan_list_models=plan_list_models;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.planlist_memeber, parent, false);
        // The context comes from the parent here because the constructor has none; it is needed to
        // start Planpurchase.
        context=parent.getContext();




        return new holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull holder holder, int position)
    {
        // Declared final so the listener keeps the plan for this position.
        final member_model planListModel=plan_list_models.get(position);

        holder.descriptiom.setText(planListModel.getPlan_subscription());
        holder.price.setText(planListModel.getPlan_price());


                // Setting the listener on every bind replaces the one from the holder's earlier
                // row, so a recycled row never buys a stale plan.
                holder.buynow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, Planpurchase.class);
                        intent.putExtra("plan_id",planListModel.getPlan_id());
                        intent.putExtra("plan_price",planListModel.getPlan_price());
                        context.startActivity(intent);
                    }
                });



    }



    @Override
    public int getItemCount() {
        return plan_list_models.size();
    }

    /**
     * Inner, non-static class: each holder holds a reference to the adapter instance.
     */
    public class holder extends RecyclerView.ViewHolder {


        TextView descriptiom,price;
        Button buynow;






        public holder(@NonNull View itemView)
        {
            super(itemView);

            // The layout must define plan_description, plan_price and buy; a missing id leaves the
            // field null and binding fails.
            descriptiom=itemView.findViewById(R.id.plan_description);
            price=itemView.findViewById(R.id.plan_price);
            buynow=itemView.findViewById(R.id.buy);


        }
    }

}
