/*
 * Shows a swipeable strip of banner images, one page per banner model, each loaded with Picasso
 * from the category image base URL plus the model's image name. instantiateItem inflates the page,
 * adds it to the container and returns the same view as the page key; isViewFromObject matches by
 * identity and destroyItem removes that view. Tapping a page stores the model's keyword under
 * "category_id" in the "cityAdmin" preferences file. It then opens the Product screen with the
 * keyword and banner name as extras.
 */
package com.cydatix.claandroid.App_Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.cydatix.claandroid.All_Activity.Product;
import com.cydatix.claandroid.AppModels.Home_Banner2_model;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.BaseURL;

import java.util.List;

public class HomeBanner2Adapter extends PagerAdapter {
    /**
     * Held by reference, so getCount reports the list's current size on each call; after changing
     * the list the pager must be told with notifyDataSetChanged.
     */
    List<Home_Banner2_model> homeBanner2Models;
    Activity context;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor ;
    SharedPreferences cityAdminprefrence;
    SharedPreferences.Editor editorprefrences ;

    public HomeBanner2Adapter(FragmentActivity activity, List<Home_Banner2_model> homeBanner2Models) {
        this.homeBanner2Models=homeBanner2Models;
        this.context=activity;


        // Both files are opened once here so the click handler does not have to reopen them.
        sharedPreferences = this.context.getSharedPreferences("product_category", Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();

        cityAdminprefrence = this.context.getSharedPreferences("cityAdmin", Context.MODE_PRIVATE);
        editorprefrences=cityAdminprefrence.edit();



    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned for this position, so it can
        // be removed from the container directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return homeBanner2Models.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the inflated page view itself
        // as the key object.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // attachToRoot false makes inflate return the page view itself rather than the container;
        // that view is both added below and returned as the key.
        View view = inflater.inflate(R.layout.listitem_homebanner2, container, false);

        ImageView homebannerimage=view.findViewById(R.id.image_homebannner);

        // Final so the anonymous click listener keeps the model for this page's position.
        final Home_Banner2_model bannerModel=homeBanner2Models.get(position);
        // The URL is the base URL followed by the banner image name; the placeholder drawable
        // stays in place until the download finishes or if it fails.
        Picasso.get()
                .load(BaseURL.IMG_CATEGORY_URL+bannerModel.getBanner_image())
                .placeholder(R.drawable.main_bg)
                .into(homebannerimage);

        homebannerimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context, Product.class);
                intent.putExtra("category_id", bannerModel.getKeyword());
                intent.putExtra("category_name", bannerModel.getBanner_name());

                // Replaces the editor field with a fresh editor of the cityAdmin file, so after a
                // click the field no longer belongs to the product_category file.
                editor = cityAdminprefrence.edit();
                editor.putString("category_id",bannerModel.getKeyword());
                // commit writes synchronously, so the stored id is already saved when the Product
                // screen is started on the next line.
                editor.commit();

                context.startActivity(intent);

            }
        });

        // The view must be in the container before it is returned, since the pager only tracks the
        // key object.
        container.addView(view,0);

        return  view;
    }


}
