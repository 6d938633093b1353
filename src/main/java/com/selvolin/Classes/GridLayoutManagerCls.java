package com.selvolin.Classes;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid of the recipe list.
 */
public class GridLayoutManagerCls extends GridLayoutManager {

    public GridLayoutManagerCls(Context context, int spanCount) {
        super(context, spanCount);
    }
}
