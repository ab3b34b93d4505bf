/*
 * Shows wallet credit transactions in a list. Each row shows the recharge date, the amount
 * prefixed with "Rs.", the status, and a labelled transaction type, all taken straight from the
 * model.
 */
package com.cydatix.claandroid.App_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydatix.claandroid.AppModels.Credit_Model;
import com.cydatix.claandroid.R;

import java.util.List;

public class AdapterCredit extends RecyclerView.Adapter<AdapterCredit.holder> {
    List<Credit_Model> credit_models;
    Context context;

    public AdapterCredit(List<Credit_Model> credit_models) {
        this.credit_models = credit_models;
    }

    @NonNull
    @Override
    public AdapterCredit.holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_credit, parent, false);
        // Stored, but nothing in this adapter reads it.
        context = parent.getContext();

        return new holder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull AdapterCredit.holder holder, int position) {
        final Credit_Model model = credit_models.get(position);


        holder.date.setText(model.getDate_of_recharge());
        // Amount is shown as text without parsing, so "500" becomes "Rs.500" and a null amount
        // becomes "Rs.null".
        holder.amount.setText("Rs." + model.getAmount());
        holder.status.setText(model.getRecharge_status());
        // The label is added here, so the model's type value needs no prefix of its own.
        holder.type.setText("Transaction Type: " + model.getType());
    }

    @Override
    public int getItemCount() {
        return credit_models.size();
    }

    ////////////////////////////Class view holder////////////////////////////////////////////
    public class holder extends RecyclerView.ViewHolder {
        ImageView city_image;
        TextView date, amount, status, type;

        /**
         * Binds the four text cells by their ids in listitem_credit.
         */
        public holder(@NonNull View itemView) {
            super(itemView);

            date = itemView.findViewById(R.id.date_Recharge);
            amount = itemView.findViewById(R.id.recharge_price);
            status = itemView.findViewById(R.id.status);
            type = itemView.findViewById(R.id.type);
        }
    }
}
