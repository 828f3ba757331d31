package com.Galvinor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.Galvinor.R;

/**
 * The grid of the news, shop and social lists: as many columns as R.integer.grid_column_number.
 */
public class StaggeredGridView extends GridView {

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(context.getResources().getInteger(R.integer.grid_column_number));
    }
}
