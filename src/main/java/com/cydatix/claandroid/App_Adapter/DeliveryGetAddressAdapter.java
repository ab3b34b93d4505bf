package com.cydatix.claandroid.App_Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydatix.claandroid.AppModels.Delivery_address_model;
import com.cydatix.claandroid.R;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

/**
 * The user's saved addresses as a single-choice list: tapping a row (its radio button or its text)
 * checks it and unchecks the others. The checked row's id and text are read back through
 * getlocation_id() and getaddress().
 */
public class DeliveryGetAddressAdapter extends RecyclerSwipeAdapter<DeliveryGetAddressAdapter.holder> {
    List<Delivery_address_model> addressModels;
    // -1 while no row is checked.
    int checkedPosition = -1;

    public DeliveryGetAddressAdapter(List<Delivery_address_model> addressModels) {
        this.addressModels = addressModels;
    }

    @Override
    public holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_delivery_address, parent, false);
        return new holder(view);
    }

    @Override
    public void onBindViewHolder(holder holder, final int position) {
        final Delivery_address_model model = addressModels.get(position);

        holder.address.setText(model.getAddress());
        holder.check.setChecked(position == checkedPosition);

        View.OnClickListener choose = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list never changes here, so the bound position stays right.
                checkedPosition = position;
                notifyDataSetChanged();
            }
        };
        holder.check.setOnClickListener(choose);
        holder.address.setOnClickListener(choose);

        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return addressModels.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public boolean ischeckd() {
        return checkedPosition >= 0 && checkedPosition < addressModels.size();
    }

    /**
     * The checked row's address_id, or "" when none is checked.
     */
    public String getlocation_id() {
        if (!ischeckd()) {
            return "";
        }
        String id = addressModels.get(checkedPosition).getAddress_id();
        return id == null ? "" : id;
    }

    /**
     * The checked row's address text, or "" when none is checked; never null.
     */
    public String getaddress() {
        if (!ischeckd()) {
            return "";
        }
        String address = addressModels.get(checkedPosition).getAddress();
        return address == null ? "" : address;
    }

    public class holder extends RecyclerView.ViewHolder {
        RadioButton check;
        TextView address;

        public holder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.address_check);
            address = itemView.findViewById(R.id.address_text);
        }
    }
}
