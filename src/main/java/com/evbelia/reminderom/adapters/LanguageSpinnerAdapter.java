/*
 * Adapts a list of Language items to a spinner, drawing every row from one custom layout that
 * holds a flag image and a name. The closed spinner and its drop-down list both go through
 * createItemView, so they look the same.
 */
package com.evbelia.reminderom.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import reminder.model.Language;

import java.util.ArrayList;

import mohaidat.reminderom.R;

public class LanguageSpinnerAdapter extends ArrayAdapter<Language> {

    public LanguageSpinnerAdapter(Context context, ArrayList<Language> arrayList) {
        // The layout resource is 0 because ArrayAdapter never inflates rows here; createItemView
        // does.
        super(context, 0, arrayList);
    }


    private View createItemView(int position, View convertView, ViewGroup parent) {

        // A recycled view is reused as is. Only a null one is inflated, with attachToRoot false so
        // the spinner adds it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.spinner_custom_layout, parent, false);
        }

        Language currentItem = getItem(position);
        ImageView flag = convertView.findViewById(R.id.flag);
        TextView name = convertView.findViewById(R.id.lang);

        // A null item leaves the row's previous flag and name in place.
        if (currentItem != null) {
            flag.setImageResource(currentItem.getFlag());
            name.setText(currentItem.getName());
        }

        return convertView;


    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return createItemView(position, convertView, parent);
    }
}
