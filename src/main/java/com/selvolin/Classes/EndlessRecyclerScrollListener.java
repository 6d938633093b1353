package com.selvolin.Classes;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the last row is shown, and again only after the list has grown
 * beyond its size right after that request (which counts a loading row the request adds).
 */
public abstract class EndlessRecyclerScrollListener extends RecyclerView.OnScrollListener {

    private final GridLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotal = 0;

    public EndlessRecyclerScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page);

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        if (total > previousTotal && layoutManager.findLastVisibleItemPosition() == total - 1) {
            currentPage++;
            onLoadMore(currentPage);
            previousTotal = layoutManager.getItemCount();
        }
    }
}
