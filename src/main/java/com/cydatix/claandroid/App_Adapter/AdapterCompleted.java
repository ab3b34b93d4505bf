/*
 * Lists completed orders, each with a product image, name, description, unit and MRP, plus a
 * button that opens the complaint screen. The parent's context is saved when a holder is created
 * and is used for Glide and for starting the activity. The currency sign is read from a static
 * field on MainActivity each time a row is bound.
 */
package com.cydatix.claandroid.App_Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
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
import com.cydatix.claandroid.All_Activity.MainActivity;
import com.cydatix.claandroid.All_Activity.UserComplain;
import com.cydatix.claandroid.AppModels.Completed_Model;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.BaseURL;

import java.util.List;

public class AdapterCompleted extends RecyclerView.Adapter<AdapterCompleted.holder> {
    List<Completed_Model> completedModels;
    Context context;
    int count = 1;
    String defaultValue = "0";

    public AdapterCompleted(List<Completed_Model> completedModels) {
        this.completedModels = completedModels;
    }

    @NonNull
    @Override
    public AdapterCompleted.holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_complete, parent, false);
        // Kept for Glide and startActivity in onBindViewHolder.
        context = parent.getContext();

        return new holder(view);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull AdapterCompleted.holder holder, int position) {
        final Completed_Model model = completedModels.get(position);


        // Glide caches both the source and the transformed image on disk. dontAnimate stops the
        // fade-in that would otherwise run each time a recycled row loads a new image.
        Glide.with(context)
                .load(BaseURL.IMG_CATEGORY_URL + model.getProduct_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(holder.image_product);
        holder.text_product.setText(model.getProduct_name());
        holder.discrip_product.setText(model.getDescription());
        holder.litre_product.setText(model.getUnit());
        // Read again on every bind, so a change to MainActivity.currency_sign shows up as rows are
        // rebound. Price "30" with sign "₹" shows "MRP: ₹30".
        final String currency_sign = MainActivity.currency_sign;
        holder.price_product.setText("MRP: " + currency_sign + model.getPrice());


        // The complaint screen is opened with no extras, so it is not told which order was
        // reported.
        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent's target is resolved through the application context, and the
                // activity is started from the saved parent context.
                Intent intent = new Intent(context.getApplicationContext(), UserComplain.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return completedModels.size();
    }

    public class holder extends RecyclerView.ViewHolder {
        TextView text_product, discrip_product, litre_product, price_product;
        ImageView image_product;
        Button subscribe, report;
        RelativeLayout relative_qunatity;
        TextView catgory_name, plus, minus, number;


        /**
         * Finds each cell by its id in listitem_complete. Any id missing from that layout leaves
         * its field null.
         */
        public holder(@NonNull View itemView) {
            super(itemView);

            text_product = itemView.findViewById(R.id.text_plan);
            discrip_product = itemView.findViewById(R.id.discription_plan);
            litre_product = itemView.findViewById(R.id.unit_plan);
            price_product = itemView.findViewById(R.id.price_plan);
            image_product = itemView.findViewById(R.id.image_plan);
            subscribe = itemView.findViewById(R.id.subsscribe_12);
            report = itemView.findViewById(R.id.reportissue);
            relative_qunatity = itemView.findViewById(R.id.relative_quantity);
            plus = itemView.findViewById(R.id.plus);
            minus = itemView.findViewById(R.id.minus1);
            number = itemView.findViewById(R.id.number);

        }
    }
}
