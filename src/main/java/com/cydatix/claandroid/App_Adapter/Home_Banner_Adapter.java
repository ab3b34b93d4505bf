/*
 * Lists banner images in a RecyclerView, loading each with Glide from the category image base URL
 * plus the model's image name. The constructor keeps only the list. The context and both
 * preference files are taken from the parent in onCreateViewHolder, which always runs before a
 * holder is bound. Tapping an image writes the model's keyword under "category_id" in the
 * "cityAdmin" preferences file. It then starts the Product screen with that keyword as
 * "category_id" and the banner name as "category_name".
 */
package com.cydatix.claandroid.App_Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydatix.claandroid.All_Activity.Product;
import com.cydatix.claandroid.AppModels.Home_Model_Model;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.BaseURL;

import java.util.List;

public class Home_Banner_Adapter extends RecyclerView.Adapter<Home_Banner_Adapter.holder> {

    Context context;
    List<Home_Model_Model> home_model_models;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor ;

    SharedPreferences cityAdminprefrence;
    SharedPreferences.Editor editorprefrences ;

    /**
     * The activity argument is not stored; context stays null until the first onCreateViewHolder
     * call.
     */
    public Home_Banner_Adapter(FragmentActivity activity, List<Home_Model_Model> home_model_models) {

        this.home_model_models=home_model_models;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_homebanner, parent, false);
        // Every bind follows at least one holder creation, so onBindViewHolder and the click
        // handler can rely on this context being set.
        context=parent.getContext();

        // Both preference files are fetched again for every new holder, overwriting the fields
        // with handles to the same named files.
        sharedPreferences = context.getSharedPreferences("product_category", Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();

        cityAdminprefrence = context.getSharedPreferences("cityAdmin", Context.MODE_PRIVATE);
        editorprefrences=cityAdminprefrence.edit();

        return new holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final holder holder, int position) {

     final Home_Model_Model bannerModel=home_model_models.get(position);

        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, and
        // dontAnimate drops the fade when the placeholder is replaced, so recycled rows swap
        // images without a transition.
        Glide.with(context)
                .load(BaseURL.IMG_CATEGORY_URL+bannerModel.getBanner_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.main_bg)
                .dontAnimate()
                .into(holder.banner_image);

        // Each bind sets a new listener, replacing the one left from the holder's previous row, so
        // the click always uses the model at the current position.
        holder.banner_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context, Product.class);
                intent.putExtra("category_id", bannerModel.getKeyword());
                intent.putExtra("category_name", bannerModel.getBanner_name());
                // The editor field is replaced with an editor of the cityAdmin file before the id
                // is written.
                editor = cityAdminprefrence.edit();
                editor.putString("category_id",bannerModel.getKeyword());
                // commit is synchronous, so the category id is saved before startActivity runs.
                editor.commit();
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list's size on each call; changes to the list need a notify call for the view
        // to update.
        return home_model_models.size();
    }

    public static class holder extends RecyclerView.ViewHolder
    {
        TextView textView12;

        public ImageView banner_image;

        public holder(@NonNull View itemView) {
            super(itemView);
            // The row layout must contain image_banner2, or banner_image is null and binding
            // fails.
            banner_image=itemView.findViewById(R.id.image_banner2);
        }
    }
}
