/*
 * Shows the saved favourite recipes in a two-column grid. Rows come from a Cursor returned by
 * FavouriteDbHelper.getFavourites and are turned into RecipeItem objects in the shared recipes
 * list, which the RecipeAdapter shows in the RecyclerView. onResume reloads the whole list, so
 * changes made on the detail screen appear on return. Tapping an item reads its values back from
 * the item's text views and opens Act_RecipeDetail with them as extras. A banner is filled
 * according to the ad settings held statically on Act_RecyclerMainList.
 */
package com.selvolin;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.selvolin.Classes.FavouriteDbHelper;
import com.selvolin.Classes.LinkOpener;
import com.selvolin.Classes.RecipeAdapter;
import com.selvolin.Classes.RecipeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Act_FavouriteRcp extends AppCompatActivity {

    /**
     * Open query result. onResume closes it before replacing it with a new query, and onDestroy
     * closes whichever one is current.
     */
    Cursor cursor;
    FavouriteDbHelper dbHelper;
    TextView emptyView;
    RecipeAdapter adapter;
    /**
     * Backing list shared with the adapter. loadFavourites only appends to it, so a caller must
     * clear it first, as onResume does, or rows would be listed twice.
     */
    List<RecipeItem> recipes;
    RecyclerView recyclerView;
    RelativeLayout bannerLayout;
    AdView adView;

    /**
     * Walks the cursor from its first row until it is past the last, adding one RecipeItem per row
     * built from the id, title, thumb, ingr and rcp columns; three saved rows add three items.
     * setAdapter runs inside the loop, so with an empty cursor the body never runs and this method
     * attaches no adapter.
     */
    public void loadFavourites() {
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            RecipeItem recipe = new RecipeItem(cursor.getString(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getString(cursor.getColumnIndex("thumb")),
                    cursor.getString(cursor.getColumnIndex("ingr")),
                    cursor.getString(cursor.getColumnIndex("rcp")));
            recipes.add(recipe);
            recyclerView.setAdapter(adapter);
            cursor.moveToNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_favourite_rcp);

        Toolbar toolbar = findViewById(R.id.toolBar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Favourite Recipes");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_fav);
        dbHelper = new FavouriteDbHelper(this);
        emptyView = (TextView) findViewById(R.id.favnofound);


        recipes = new ArrayList<>();
        cursor = dbHelper.getFavourites();
        adapter = new RecipeAdapter(recipes, this);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        loadFavourites();
        if (adapter.getItemCount() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // The extras are read from TextViews inside the tapped item view, not from
        // recipes.get(position). The item layout must therefore hold all five views, and the id
        // text must parse as an int, or Integer.parseInt throws NumberFormatException.
        recyclerView.addOnItemTouchListener(new RecipeAdapter.RecyclerItemClickListener(this, recyclerView, new RecipeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String title, id, ingredients, recipe,strthumb;
                title = ((TextView) view.findViewById(R.id.title)).getText().toString();
                id = ((TextView) view.findViewById(R.id.id)).getText().toString();
                ingredients = ((TextView) view.findViewById(R.id.ingredients)).getText().toString();
                recipe = ((TextView) view.findViewById(R.id.recipe)).getText().toString();
                strthumb = ((TextView) view.findViewById(R.id.recipe_thumb)).getText().toString();

                Intent intent = new Intent(getApplicationContext(), Act_RecipeDetail.class);
                intent.putExtra("id", Integer.parseInt(id));
                intent.putExtra("title", title);
                intent.putExtra("strthumb", strthumb);
                intent.putExtra("ingredients", ingredients);
                intent.putExtra("recipe", recipe);
                startActivity(intent);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


        bannerLayout = (RelativeLayout) findViewById(R.id.bannerImgViewFav);

        // adType chooses the banner: "Facebook" adds a 50dp AdView using the shared banner id,
        // "Qureka" shuffles bannerAds and sets the first image as the layout background, and any
        // other value leaves the banner empty.
        if (Act_RecyclerMainList.adType.equals("Facebook")) {
            adView = new AdView(getApplicationContext(), Act_RecyclerMainList.fbBannerId, AdSize.BANNER_HEIGHT_50);
            bannerLayout.addView(adView);
            adView.loadAd();
        }
        else if(Act_RecyclerMainList.adType.equals("Qureka")){
            if(Act_RecyclerMainList.bannerAds.size()!=0){
                Collections.shuffle(Act_RecyclerMainList.bannerAds);
                Glide.with(getApplicationContext()).load(Act_RecyclerMainList.bannerAds.get(0).getImageUrl()).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        bannerLayout.setBackground(resource);
                    }
                });

            }
        }
        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Act_RecyclerMainList.bannerAds.size() != 0) {
                    String url=Act_RecyclerMainList.bannerAds.get(0).getLinkUrl();
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;
                    LinkOpener linkOpener=new LinkOpener();
                    linkOpener.openLink(url,getApplicationContext());
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * onResume also runs right after onCreate, so the first display queries the database twice.
     * Each run closes the old cursor, queries again and builds a fresh adapter over the cleared
     * list before reloading it.
     */
    @Override
    public void onResume() {
        super.onResume();
        recipes.clear();
        cursor.close();
        cursor = dbHelper.getFavourites();
        adapter = new RecipeAdapter(recipes, Act_FavouriteRcp.this);
        loadFavourites();

        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // adView exists only when the Facebook banner was created, so it is null for every other
        // adType.
        if (adView != null) {
            adView.destroy();
        }
        cursor.close();
        super.onDestroy();
    }
}
