/*
 * Binds a list of recipes into a RecyclerView, where a null element stands for the loading row.
 * getItemViewType picks the layout for each position, onCreateViewHolder inflates it, and
 * onBindViewHolder fills only the recipe rows. The list is kept by reference and not copied, so
 * changes the caller makes to it show once the adapter is notified. RecyclerItemClickListener is
 * attached to the RecyclerView on its own, and it reports taps and long presses by adapter
 * position.
 */
package com.selvolin.Classes;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvolin.R;

import java.util.List;

/**
 * Shows recipes as grid rows (view type 0) and a null entry as the loading row (view type 1).
 * Each recipe row keeps its five values in TextViews, which the click handlers read back.
 */
public class RecipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<RecipeItem> recipes;
    private final Context context;

    public RecipeAdapter(List<RecipeItem> recipes, Context context) {
        this.recipes = recipes;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element means loading; for example, 8 recipes followed by a null at index 8 give
        // type 1 only at position 8.
        return recipes.get(position) == null ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.row_recipe : R.layout.row_loading;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // A plain anonymous holder is enough because binding looks the views up with findViewById
        // every time instead of caching them.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecipeItem recipe = recipes.get(position);
        if (recipe == null) {
            // The loading row has no text views to fill, so binding stops here.
            return;
        }
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.id)).setText(recipe.getId());
        ((TextView) row.findViewById(R.id.title)).setText(recipe.getTitle());
        ((TextView) row.findViewById(R.id.ingredients)).setText(recipe.getIngredients());
        ((TextView) row.findViewById(R.id.recipe)).setText(recipe.getRecipe());
        ((TextView) row.findViewById(R.id.recipe_thumb)).setText(recipe.getThumb());
        // Glide.with(context) ties the image request to the lifecycle of the context the adapter
        // was given, not to the row view.
        Glide.with(context).load(recipe.getThumb()).into((ImageView) row.findViewById(R.id.recipe_img));
    }

    @Override
    public int getItemCount() {
        return recipes.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Turns a tap or a long press on a row into a call of the listener with the row and its
     * position.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        private final OnItemClickListener listener;
        private final GestureDetector gestureDetector;

        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
            this.listener = listener;
            // The detector decides which gestures count. A tap reaches the listener through the
            // detector's return value in onInterceptTouchEvent, while a long press is reported
            // from inside the detector's own callback.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true on the finger-up of a tap makes the detector's onTouchEvent
                    // return true for that event. SimpleOnGestureListener's onDown returns false,
                    // so the click fires once per tap, on ACTION_UP.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The detector only hands over the event, so the row is looked up again from
                    // its coordinates; a press outside any row reports nothing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
            // Events are fed to the detector only when they land on a row, so a gesture that
            // starts in a gap between rows is never tracked.
            View child = view.findChildViewUnder(e.getX(), e.getY());
            if (child != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, view.getChildAdapterPosition(child));
                // Returning true claims the gesture, so the RecyclerView sends the rest of it to
                // onTouchEvent, which does nothing with it.
                return true;
            }
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
