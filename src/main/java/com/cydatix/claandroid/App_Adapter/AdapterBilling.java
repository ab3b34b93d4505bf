/*
 * Shows a list of billing rows, where each row is either a product delivery or a wallet change.
 * onCreateViewHolder inflates the row and saves the parent's context, which the click dialogs use
 * later. onBindViewHolder fills the date, balance, price and credit cells, and the literal string
 * "null" marks a missing value. Tapping a row opens a dialog that cannot be cancelled. The dialog
 * shows product details when the amount is "null" and a wallet message otherwise.
 */
package com.cydatix.claandroid.App_Adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydatix.claandroid.AppModels.Billing_Model;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.BaseURL;

import java.util.List;

public class AdapterBilling extends RecyclerView.Adapter<AdapterBilling.holder> {
    List<Billing_Model> billing_models;
    Context context;

    public AdapterBilling(List<Billing_Model> billing_models) {
        this.billing_models = billing_models;
    }

    @NonNull
    @Override
    public AdapterBilling.holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_billing, parent, false);
        // Saved for the click dialogs and Glide calls, so it always holds the context of the most
        // recent parent.
        context = parent.getContext();
        return new holder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull AdapterBilling.holder holder, int position) {
        final Billing_Model model = billing_models.get(position);


        // Shows only the first five characters of the delivery date. A shorter string throws
        // StringIndexOutOfBoundsException.
        holder.delivery.setText(model.getDelivery_date().substring(0, 5));
        // The text "null" stands for a missing balance and empties the cell. Any other value is
        // parsed as a double, so "150" shows "₹150.0".
        if (!model.getNew_wallet().equals("null")) {
            holder.blnc.setText("₹" + Double.parseDouble(model.getNew_wallet()));
        } else {
            holder.blnc.setText("");
        }
        if (!model.getPrice().equals("null")) {
            // The displayed price adds the delivery incentive to the price: "40" and "5" give
            // "₹45.0". A non-numeric value in either field throws NumberFormatException here,
            // because this step has no catch.
            double price = Double.parseDouble(model.getPrice()) + Double.parseDouble(model.getDelivery_boy_incentive());
            holder.price.setText("₹" + price);
        } else {
            holder.price.setText("");
        }
        // This runs after the price step on purpose. A negative amount overwrites the price cell,
        // and zero or a positive amount goes to the credit cell, which is emptied first because
        // holders are recycled.
        holder.credittext.setText("");
        if (model.getAmount() != null) {
            try {
                if (Double.parseDouble(model.getAmount()) < 0) {    // Subtract
                    // For example, "-30" replaces the price cell with "₹-30.0".
                    holder.price.setText("₹" + Double.parseDouble(model.getAmount()));
                } else {    //add
                    holder.credittext.setText("₹" + Double.parseDouble(model.getAmount()));
                }
            } catch (NumberFormatException nfe) {
                // Unparseable text leaves the credit cell empty and keeps whatever the price step
                // wrote.
                holder.credittext.setText("");
            }
        }

        // The listener captures this row's model, so each recycled holder gets a fresh listener
        // for the item it now shows.
        holder.linear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_product_view);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // Back presses and outside taps do not close the dialog. Only the close button
                // below dismisses it.
                dialog.setCancelable(false);
                dialog.show();

                final ImageView imageView = dialog.findViewById(R.id.imag);
                final TextView p_name = dialog.findViewById(R.id.pname);
                final TextView qty_price = dialog.findViewById(R.id.qtnpr);

                // An amount of "null" marks a product order row. Its dialog loads the product
                // image and lists the quantity, price, incentive and full delivery date.
                if (model.getAmount().equals("null")) {
                    Glide.with(context)
                            .load(BaseURL.IMG_CATEGORY_URL + model.getProduct_image())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .into(imageView);

                    p_name.setText(model.getProduct_name() + " " + model.getDescription());

                    qty_price.setText("Qty : " + model.getOrder_qty() + "\n Price : Rs." + model.getPrice()
                            + "\n Delivery Charges: " + model.getDelivery_boy_incentive() + "\n Delivery Date: " + model.getDelivery_date());
                } else {
                    p_name.setText(model.getProduct_name());
                    try {
                        // Only a strictly positive amount reads "Added". Zero and negative amounts
                        // read "Deducted", although the list puts zero in the credit cell.
                        if (Double.parseDouble(model.getAmount()) > 0) {    //add
                            qty_price.setText("₹ " + model.getAmount() + " Added to your Wallet");
                        } else {    // Subtract
                            qty_price.setText("₹ " + model.getAmount() + " Deducted from your Wallet");
                        }
                    } catch (NumberFormatException nfe) {
                        // On unparseable text the dialog message keeps its layout default. This
                        // line clears the row's credit cell.
                        holder.credittext.setText("");
                    }

                    // Wallet rows show a fixed drawable instead of loading an image.
                    imageView.setImageResource(R.drawable.walletnew);
                }


                Button close = dialog.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list passed in. The adapter must be notified after that list
        // changes.
        return billing_models.size();
    }

    ////////////////////////////Class view holder////////////////////////////////////////////
    public class holder extends RecyclerView.ViewHolder {
        ImageView city_image;
        TextView delivery, ordreid, price, blnc, credittext;
        LinearLayout linear_layout;

        /**
         * Looks up the cells from listitem_billing once, so each bind only sets text and does not
         * search the view tree again.
         */
        public holder(@NonNull View itemView) {
            super(itemView);

            linear_layout = itemView.findViewById(R.id.linear_layout);
            delivery = itemView.findViewById(R.id.date_Recharge);
            blnc = itemView.findViewById(R.id.blnc);
            credittext = itemView.findViewById(R.id.credittext);
            price = itemView.findViewById(R.id.recharge_price);
        }
    }
}
