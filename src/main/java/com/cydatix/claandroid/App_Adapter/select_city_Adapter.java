/*
 * Binds each select_city_model to a row holding its city name and state text. The adapter only
 * displays rows and adds no click handling, so a selection depends on the position the screen's
 * listener reports.
 */
package com.cydatix.claandroid.App_Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydatix.claandroid.AppModels.select_city_model;
import com.cydatix.claandroid.R;

import java.util.List;

/**
 * Lists cities (or, on AddressSetting, areas) with their name and state line. Taps are handled by
 * the screen's RecyclerTouchListener.
 */
public class select_city_Adapter extends RecyclerView.Adapter<select_city_Adapter.holder> {
    /**
     * The same list object the caller passed; later changes to it appear after a notify call, and
     * getItemCount reads its size each time.
     */
    List<select_city_model> select_city_models;

    public select_city_Adapter(List<select_city_model> select_city_models) {
        this.select_city_models = select_city_models;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_city, parent, false);
        return new holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull holder holder, int position) {
        // Both fields are set on every bind, because otherwise a recycled holder still shows the
        // previous row's text.
        final select_city_model model = select_city_models.get(position);
        holder.city_name.setText(model.getCity_name());
        holder.city_state.setText(model.getCity_state());
    }

    @Override
    public int getItemCount() {
        return select_city_models.size();
    }

    public class holder extends RecyclerView.ViewHolder {
        TextView city_name, city_state;

        public holder(@NonNull View itemView) {
            super(itemView);
            city_name = itemView.findViewById(R.id.city_name);
            city_state = itemView.findViewById(R.id.city_state);
        }
    }
}
