/*
 * ArrayAdapter inflates the given row layout and recycles views, and both methods then replace the
 * text with getPosition_name, for the closed spinner and its open list alike.
 */
package com.cydatix.claandroid.App_Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cydatix.claandroid.AppModels.Select_organistionmodel;

import java.util.List;

/**
 * Spinner adapter showing each entry's name. The row layout's root must be a TextView; the items
 * keep the order of the list given.
 */
public class SelectOrganisationadapter extends ArrayAdapter<Select_organistionmodel> {

    public SelectOrganisationadapter(Context context, int resource, List<Select_organistionmodel> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // super has already filled the TextView with the item's toString; the next line overwrites
        // it.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getPosition_name());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // The drop-down rows use the same layout resource unless setDropDownViewResource is called
        // on the adapter.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getPosition_name());
        return view;
    }
}
