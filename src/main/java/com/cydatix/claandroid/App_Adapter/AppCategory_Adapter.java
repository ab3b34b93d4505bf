/*
 * Shows app categories in a RecyclerView, one row per model with an image and a name. The adapter
 * keeps the caller's list and reads it on each bind; rows have no click handling.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydatix.claandroid.AppModels.AppCategory_Model;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.BaseURL;

import java.util.List;

public class AppCategory_Adapter extends RecyclerView.Adapter<AppCategory_Adapter.holder>{
    List<AppCategory_Model> appCategoryModels;
    Context context;

    public AppCategory_Adapter(List<AppCategory_Model> appCategoryModels) {
        this.appCategoryModels = appCategoryModels;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.listitem_appcategory,parent,false);
        // Captured for Glide in onBindViewHolder, which RecyclerView always calls after a holder
        // has been created.
        context = parent.getContext();
        return new AppCategory_Adapter.holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull holder holder, int position) {

        final AppCategory_Model mapp_category = appCategoryModels.get(position);

        // The image address is the base URL plus the model's relative name; the placeholder shows
        // until loading ends, and dontAnimate skips the fade-in.
        Glide.with(context).load(BaseURL.IMG_CATEGORY_URL + mapp_category.getCategory_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(R.drawable.backgroundpc)
                .into(holder.category_image);

        holder.category_name.setText(mapp_category.getCategory_name());
    }

    @Override
    public int getItemCount() {
        return appCategoryModels.size();
    }

    /**
     * Finds the two views once per inflated row.
     */
    public class holder extends RecyclerView.ViewHolder {

        ImageView category_image;
        TextView category_name;
        public holder(@NonNull View itemView) {
            super(itemView);

            category_image = (ImageView) itemView.findViewById(R.id.image_appcat);
            category_name = (TextView) itemView.findViewById(R.id.text_appcat);

        }
    }
}
