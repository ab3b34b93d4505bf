/*
 * Lists recharge records with date, amount and status, copying each model value into its cell as
 * given.
 */
package com.cydatix.claandroid.App_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydatix.claandroid.AppModels.Recharge_Model;
import com.cydatix.claandroid.R;

import java.util.List;

public class AdapterRecharge extends RecyclerView.Adapter<AdapterRecharge.holder> {
    List<Recharge_Model> recharge_models;
    Context context;

    public AdapterRecharge(List<Recharge_Model> recharge_models) {
        this.recharge_models = recharge_models;
    }

    @NonNull
    @Override
    public AdapterRecharge.holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_showrecharge, parent, false);
        // Stored, but nothing in this adapter reads it.
        context = parent.getContext();

        return new holder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull AdapterRecharge.holder holder, int position) {
        final Recharge_Model model = recharge_models.get(position);


        holder.date.setText(model.getDate_of_recharge());
        // The amount is shown as received, with no currency prefix or number formatting, unlike
        // the credit list.
        holder.amount.setText(model.getAmount());
        holder.status.setText(model.getRecharge_status());
    }

    @Override
    public int getItemCount() {
        // Size of the list given to the constructor, which this adapter keeps as the same
        // reference and does not copy.
        return recharge_models.size();
    }

    ////////////////////////////Class view holder////////////////////////////////////////////
    public class holder extends RecyclerView.ViewHolder {
        ImageView city_image;
        TextView description_product, unit_product, amount, date, status;
        Button sub_button;

        /**
         * Only date, amount and status are found in listitem_showrecharge. The other declared
         * fields stay null.
         */
        public holder(@NonNull View itemView) {
            super(itemView);

            date = itemView.findViewById(R.id.date_Recharge);
            amount = itemView.findViewById(R.id.recharge_price);
            status = itemView.findViewById(R.id.status);
        }
    }
}
