package com.Galvinor.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The combinations of a shop product; the first row is the hint, shown greyed in the list and not
 * selectable.
 */
public class AdapterSpinnerCombinations extends ArrayAdapter<String> {

    public AdapterSpinnerCombinations(Context context, int resource, ArrayList<String> combinations) {
        super(context, resource, combinations);
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        ((TextView) view).setEnabled(position != 0);
        return view;
    }
}
