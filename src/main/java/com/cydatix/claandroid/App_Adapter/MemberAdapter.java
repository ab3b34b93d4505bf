/*
 * Shows membership plans in a RecyclerView. Each row has the plan's subscription text, its price
 * and a buy button that opens Planpurchase with "plan_id" and "plan_price" extras. The adapter has
 * no context of its own until onCreateViewHolder takes it from the parent. Binding always comes
 * after creation, so the click handler can use that context.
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

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.holder> {

     Context context;
    List<member_model> plan_list_models;

    String date;


    /**
     * The list is kept by reference; getItemCount reads its size live, so later edits need a
     * notify call.
     */
    public MemberAdapter(List<member_model> plan_list_models) {

        this.plan_list_models=plan_list_models;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.planlist_memeber, parent, false);
        // Stored here because the constructor receives no context; the buy click handler uses it
        // to start Planpurchase.
        context=parent.getContext();




        return new holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull holder holder, int position)
    {
        // Final so the click listener captures this row's plan.
        final member_model planListModel=plan_list_models.get(position);

        holder.descriptiom.setText(planListModel.getPlan_subscription());
        holder.price.setText(planListModel.getPlan_price());


                // A recycled holder gets a new listener on each bind, so the button always buys
                // the plan now shown in the row.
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
     * An inner, non-static class, so each holder keeps a reference to this adapter.
     */
    public class holder extends RecyclerView.ViewHolder {


        TextView descriptiom,price;
        Button buynow;






        public holder(@NonNull View itemView)
        {
            super(itemView);

            // These ids must exist in planlist_memeber, otherwise the fields are null when
            // onBindViewHolder sets text.
            descriptiom=itemView.findViewById(R.id.plan_description);
            price=itemView.findViewById(R.id.plan_price);
            buynow=itemView.findViewById(R.id.buy);


        }
    }

}
