/*
 * Binds a list of area models to rows that show only each area's name; the adapter adds no
 * listeners of its own.
 */
package com.cydatix.claandroid.App_Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydatix.claandroid.AppModels.Select_Area_Model;
import com.cydatix.claandroid.R;

import java.util.List;

/**
 * Lists the areas of a city by name. Taps are handled by the screen's RecyclerTouchListener.
 */
public class SelectAreaAdapter extends RecyclerView.Adapter<SelectAreaAdapter.holder> {
    /**
     * Read at bind and count time, so changes made to this list appear after the owner calls a
     * notify method.
     */
    List<Select_Area_Model> area_models;

    public SelectAreaAdapter(List<Select_Area_Model> area_models) {
        this.area_models = area_models;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_area, parent, false);
        return new holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull holder holder, int position) {
        // The row text comes from getArea_name alone; other model fields are not shown.
        holder.area_name.setText(area_models.get(position).getArea_name());
    }

    @Override
    public int getItemCount() {
        return area_models.size();
    }

    public class holder extends RecyclerView.ViewHolder {
        TextView area_name;

        public holder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per inflated row and reused when RecyclerView rebinds the holder to
            // another position.
            area_name = itemView.findViewById(R.id.area_name);
        }
    }
}
