/*
 * Shows a two-column grid of recipes fetched as a JSON array from a remote endpoint, and adds more
 * rows as the user scrolls near the end. onCreate wires the views, one shared Volley request queue
 * and the listeners, then, only if a network is present, starts the app-config request and the
 * first recipe request. Recipe responses append to the shared recipes list, and the adapter field
 * is notified. The config response decides the banner source: a Facebook AdView, or a second
 * request that fills the static ad lists read by the banner click handler. The menu, back button
 * and floating button lead to the store, a share chooser, an exit prompt or the favourites screen.
 */
package com.selvolin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selvolin.Classes.GridLayoutManagerCls;
import com.selvolin.Classes.LinkOpener;
import com.selvolin.Classes.RecipeAdapter;
import com.selvolin.Classes.RecipeItem;
import com.selvolin.Classes.EndlessRecyclerScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley delivers responses and errors on the main thread, so every callback below touches views,
 * the adapter and the recipes list directly without locking.
 */
public class Act_RecyclerMainList extends AppCompatActivity {

    /**
     * Static ad lists are replaced with new empty lists in onCreate, before the config request
     * that fills them runs; banner entries are read by the banner click handler and shuffled once
     * after loading.
     */
    public static ArrayList<LinkOpener> bannerAds;
    public static ArrayList<LinkOpener> interstitialAdList;
    private RecyclerView recyclerView;
    private RecipeAdapter adapter;
    /**
     * Holds loaded recipes in display order; while a page is pending it also holds one trailing
     * null entry, so its size is not always the count of real recipes.
     */
    private List<RecipeItem> recipes;
    ProgressBar pBar;
    SwipeRefreshLayout swipeRefresh;
    Intent intent;
    FloatingActionButton fab;
    GridLayoutManagerCls gridLayoutManager;
    private AdView adView;
    private RequestQueue requestQueue;
    /**
     * fbBannerId stays null until the config response sets it; all three values are overwritten
     * from the first element of the config array.
     */
    public static String fbBannerId, interstitialAdId = "" , adType = "";
    /**
     * adFrequency is taken as an int from the config field "app_status".
     */
    public static int backPressCount = 1 , adFrequency=1;
    RelativeLayout bannerLayout;

    // appends the next batch of recipes from the list returned by the server
    private void loadRecipes() {
        // itemCount is fixed when the request is queued, while the loop start is read when the
        // response arrives. With an empty list itemCount is 7 and the loop takes indices 0 through
        // 7, which is eight entries; the next call starts at 8 with itemCount 15.
        final int itemCount = recipes.size()+7;
        JsonArrayRequest recipesRequest = new JsonArrayRequest("https://api.example/API/MilkshakeRcpEng/milkshakeeng-api.php", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The condition (i-1) < itemCount is the same as i <= itemCount, so the end index
                // is inclusive; if an entry fails to parse, nothing is added for that index and
                // the loop moves on.
                for (int i=recipes.size(); ((i-1)< itemCount); i++ ) {
                    try {
                        // getJSONObject throws JSONException once i passes the array's end, so a
                        // short final page just stops adding recipes without any error shown.
                        JSONObject recipesObject = response.getJSONObject(i);
                        RecipeItem recipeItem = new RecipeItem();
                        recipeItem.setId(recipesObject.getString("mshkid"));
                        recipeItem.setTitle(recipesObject.getString("mshktitle"));
                        recipeItem.setThumb(recipesObject.getString("mshkthumbnail"));
                        recipeItem.setIngredients(recipesObject.getString("mshkingredients"));
                        recipeItem.setRecipe(recipesObject.getString("mshkrecipe"));
                        recipes.add(recipeItem);
                    } catch (JSONException e) {
                    }
                }
                // A full data-set notify is used because the number of rows added varies with how
                // many entries parsed; the progress bar is hidden after every response, not only
                // the first.
                adapter.notifyDataSetChanged();
                pBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pBar.setVisibility(View.GONE);
                // On failure nothing is appended, so the list keeps its current size and the next
                // load-more asks for the same slice again.
                Toast.makeText(Act_RecyclerMainList.this, "Could Not Load Recipes", Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(recipesRequest);
    }

    /**
     * Reads the ad setup from the config endpoint and then builds the banner from it; the Qureka
     * branch chains a second request off the first response.
     */
    public void loadAppConfig()
    {
        JsonArrayRequest appConfigRequest = new JsonArrayRequest("https://api.example/API/MilkshakeRcpEng/milkshakeeng-app-api.php", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    // Only the first element of the config array is used. A missing key throws and
                    // skips the rest, so fields assigned before the failing key keep their new
                    // values.
                    JSONObject appConfigObject = response.getJSONObject(0);
                    //app ads configuration from server
                    fbBannerId = appConfigObject.getString("mshkban");
                    interstitialAdId = appConfigObject.getString("mshkintr");
                    adType = appConfigObject.getString("app_service");
                    adFrequency = appConfigObject.getInt("app_status");

                    // Any adType other than the two matched strings leaves the banner area without
                    // an ad and makes no further request.
                    if(adType.equals("Facebook"))
                    {
                        adView = new AdView(getApplicationContext(), fbBannerId, AdSize.BANNER_HEIGHT_50);
                        bannerLayout.addView(adView);
                        adView.loadAd();
                    }
                    else if(adType.equals("Qureka"))
                    {
                        JsonArrayRequest qurekaAdsRequest = new JsonArrayRequest("https://api.example/Qureka/qureka-api.php", new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                for(int i=0; i<response.length();i++)
                                {
                                    try {
                                        JSONObject qurekaAdsJson = response.getJSONObject(i);
                                        LinkOpener ad = new LinkOpener();
                                        // Each entry is sorted by its Qadtype value into one of
                                        // the two lists; entries of any other type are dropped,
                                        // and a missing key skips only that entry.
                                        if(qurekaAdsJson.getString("Qadtype").equals("Banner"))
                                        {
                                            ad.setType(qurekaAdsJson.getString("Qadtype"));
                                            ad.setLinkUrl(qurekaAdsJson.getString("Qlink"));
                                            ad.setImageUrl(qurekaAdsJson.getString("Qimg"));
                                            ad.setId(qurekaAdsJson.getString("Qid"));
                                            bannerAds.add(ad);
                                        }
                                        if(qurekaAdsJson.getString("Qadtype").equals("Interstitial"))
                                        {
                                            ad.setType(qurekaAdsJson.getString("Qadtype"));
                                            ad.setLinkUrl(qurekaAdsJson.getString("Qlink"));
                                            ad.setImageUrl(qurekaAdsJson.getString("Qimg"));
                                            ad.setId(qurekaAdsJson.getString("Qid"));
                                            interstitialAdList.add(ad);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The list is shuffled before index 0 is shown, so the image drawn
                                // here and the link opened by the banner click both come from the
                                // same first entry.
                                if(bannerAds.size() != 0) {
                                    Collections.shuffle(bannerAds);
                                    Glide.with(getApplicationContext()).load(bannerAds.get(0).getImageUrl())
                                            .into(new CustomTarget<Drawable>() {
                                                @Override
                                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                                }

                                                @Override
                                                public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                    // The image is set as the layout's background rather
                                                    // than in a child view, which keeps the whole layout
                                                    // as the click target.
                                                    bannerLayout.setBackground(resource);
                                                }
                                            });
                                }
                            }
                        }, new Response.ErrorListener() {
                            // A failed ad request is ignored; the banner stays empty and clicks on
                            // it do nothing because bannerAds stays empty.
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
                        requestQueue.add(qurekaAdsRequest);
                    }
                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(appConfigRequest);
    }
    /**
     * Only checks that an active network entry exists. When there is none it shows the dialog
     * itself as a side effect before returning false, so callers need not show it.
     */
    public boolean isNetworkAvailable()
    {
        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if(networkInfo != null)
        {
            return true;
        }
        else
        {
            showNoNetworkDialog();
        }
        return false;
    }

    void shuffleRecipes()
    {
        // Seeding with the current time gives a different order on each refresh; the list is
        // shuffled in place, so the paging offsets in loadRecipes now point into a reordered list.
        Collections.shuffle(recipes , new Random(System.currentTimeMillis()));
        // The field is reassigned, not just rebound, because the span lookup and the load-more
        // listener read the adapter field each time they run and must reach the adapter that is
        // actually attached.
        adapter = new RecipeAdapter(recipes ,Act_RecyclerMainList.this);
        recyclerView.setAdapter(adapter);
    }

    public void showNoNetworkDialog()
    {
        // Hides the progress bar because no load will start after a failed network check, which
        // would otherwise leave it spinning.
        pBar.setVisibility(View.GONE);
        AlertDialog.Builder dialog = new AlertDialog.Builder(Act_RecyclerMainList.this);
        dialog.setTitle("No Network Available");
        dialog.setMessage("Please Turn On Internet To Continue || You Can See Favourite Recipes");
        dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(Act_RecyclerMainList.this);
        exitDialog.setMessage("You Want To Close This App?");
        // Back does not call the superclass, so the activity only closes through this
        // confirmation.
        exitDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // finishAffinity also closes the activities below this one that share its task
                // affinity, not just the current screen.
                finishAffinity();
                finish();
            }
        });

        // The No button has an empty handler; AlertDialog buttons dismiss the dialog on their own,
        // which is all that is needed here.
        exitDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        exitDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recyclermainlist);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Milkshake Recipes");
        }

        AudienceNetworkAds.initialize(this);
        // Views, ad lists, the list, the queue and the adapter are all created before the network
        // check, because showNoNetworkDialog uses pBar and the request callbacks use the others.
        bannerLayout = (RelativeLayout) findViewById(R.id.bannerImg) ;
        bannerAds = new ArrayList<>();
        interstitialAdList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        pBar = (ProgressBar) findViewById(R.id.mainR_progress);
        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        fab = (FloatingActionButton) findViewById(R.id.floatingButtonMain);
        recipes = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(this);
        gridLayoutManager = new GridLayoutManagerCls(Act_RecyclerMainList.this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // This first adapter gets the application context, while shuffleRecipes later builds one
        // with the activity context.
        adapter = new RecipeAdapter(recipes, getApplicationContext());

        recyclerView.setAdapter(adapter);
        // Without a network, no requests are made and row taps are never wired; only the banner,
        // scroll, refresh and favourites listeners are registered.
        if (isNetworkAvailable())
        {
            loadAppConfig();
            loadRecipes();
            recyclerView.addOnItemTouchListener(new RecipeAdapter.RecyclerItemClickListener(this, recyclerView, new RecipeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The recipe data is read back from the tapped row's own text views rather
                    // than from the recipes list by position.
                    TextView tv_id = (TextView) view.findViewById(R.id.id);
                    TextView tv_title = (TextView)view.findViewById(R.id.title);
                    TextView recipe_thumb = (TextView) view.findViewById(R.id.recipe_thumb);
                    TextView tv_ingredient = (TextView)view.findViewById(R.id.ingredients);
                    TextView tv_recipe = (TextView)view.findViewById(R.id.recipe);

                    String id = tv_id.getText().toString();
                    String title = tv_title.getText().toString();
                    String thumb = recipe_thumb.getText().toString();
                    String ingredient = tv_ingredient.getText().toString();
                    String recipe = tv_recipe.getText().toString();

                    intent = new Intent(getApplicationContext(),Act_RecipeDetail.class);
                    // The id text must be a plain integer, since Integer.parseInt throws
                    // NumberFormatException otherwise.
                    intent.putExtra("id",Integer.parseInt(id));
                    intent.putExtra("title",title);
                    intent.putExtra("strthumb",thumb);
                    intent.putExtra("ingredients",ingredient);
                    intent.putExtra("recipe",recipe);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        }

        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bannerAds.size() != 0) {
                    String url = Act_RecyclerMainList.bannerAds.get(0).getLinkUrl();
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    LinkOpener linkOpener = new LinkOpener();
                    linkOpener.openLink(url, getApplicationContext());
                }
            }
        });

        // Each trigger first shows a placeholder row, then fetches the next slice after a 2000 ms
        // delay.
        recyclerView.addOnScrollListener(new EndlessRecyclerScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                Handler handler = new Handler();
                // null entry is shown as the loading row
                recipes.add(null);
                // The null entry is appended so the adapter can draw its loading row in the last
                // position.
                adapter.notifyItemInserted(recipes.size() - 1);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The placeholder must be removed before loadRecipes runs, because that
                        // method uses recipes.size() as the start index and would otherwise skip
                        // one entry. After the removal, size() equals the index the null held,
                        // which is why it is passed to notifyItemRemoved.
                        recipes.remove(recipes.size() - 1);
                        adapter.notifyItemRemoved(recipes.size());

                        loadRecipes();
                    }
                }, 2000);
            }
        });

        // recipe rows take one column, the loading row takes both
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span values assume the two-column count given to the layout manager in
                // onCreate; a return of 2 fills a whole row.
                int viewType = adapter.getItemViewType(position);
                switch (viewType) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    default:
                        return -1;
                }
            }
        });

        //on floating button clicked
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_fav = new Intent(getApplicationContext(),
                        Act_FavouriteRcp.class);
                 startActivity(open_fav);
            }
        });

        //for shuffeling recipes on swip refresh
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shuffling is synchronous, so the refresh spinner can be stopped right after it.
                shuffleRecipes();
                swipeRefresh.setRefreshing(false);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Returning true makes the inflated menu visible.
        inflater.inflate(R.menu.main_menu,menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent1;

        int id = item.getItemId();
        if(id == R.id.rate)
        {
            // The market scheme needs an installed store app; when none handles it, startActivity
            // throws and a toast is shown instead.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            intent1 = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent1);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(Act_RecyclerMainList.this, "App Not Available",
                        Toast.LENGTH_LONG).show();

            }
        }
        else if (id == R.id.share)
        {
            // The store link is built from this app's package name, so the shared text always
            // points to the running app.
            String shareBody = "Check Out Milkshake Recipe App at: https://play.google.com/store/apps/details?id="+ getPackageName() +" Free download app";
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            intent1 = Intent.createChooser(sharingIntent, "ShareVia");
            startActivity(intent1);
        }
        else if(id == R.id.more)
        {
            intent1 = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=ExampleDeveloper"));
            startActivity(intent1);
        }
        // True is returned for every item, including ones matched by none of the branches.
        return true;
    }

    @Override
    protected void onDestroy() {
        // adView exists only if the config chose the Facebook branch, hence the null check.
        if (adView != null) {
            adView.destroy();
        }
        // Stopping the queue halts its dispatchers, so no further requests are sent from this
        // activity's queue once it is gone.
        requestQueue.stop();
        super.onDestroy();
    }
}
