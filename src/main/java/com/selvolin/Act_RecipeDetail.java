/*
 * Detail screen for one recipe, where everything shown comes from the launching Intent's extras
 * (id, title, ingredients, recipe, strthumb). The thumbnail is loaded by URL while a progress bar
 * shows, until Glide reports success or failure. The favourite button toggles this recipe's row
 * through FavouriteDbHelper, the share button sends the text as plain text, and the home button
 * acts like Back. Back may first show an interstitial, chosen by the static adType, adFrequency
 * and ad lists on Act_RecyclerMainList. The backPressCount it uses is static, so presses are
 * counted across every detail screen.
 */
package com.selvolin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selvolin.Classes.FavouriteDbHelper;
import com.selvolin.Classes.InterstitialAdManager;
import com.selvolin.Classes.LinkOpener;

import java.util.Collections;

public class Act_RecipeDetail extends AppCompatActivity {

    FloatingActionButton shareButton, favouriteButton;
    TextView titleView, ingredientsView, recipeView;
    ProgressBar progressBar;
    FavouriteDbHelper dbHelper;

    int recipeId;
    String title, ingredients, instructions, thumbUrl;
    ImageView homeButton, thumbnailView;

    Intent intent;
    /**
     * Created only when adType is "Facebook", and used only in the matching branch of
     * onBackPressed.
     */
    InterstitialAdManager interstitialAds;
    RelativeLayout bannerLayout;
    AdView adView;

    /**
     * For "Facebook" the screen closes at once, with or without an ad. For "Qureka" the close is
     * held back until the dialog's image or close button is tapped, or happens at once if the list
     * is empty. Any other adType value leaves the press unhandled, so the screen stays open.
     */
    @Override
    public void onBackPressed() {

        if (Act_RecyclerMainList.adType.equals("Facebook")) {

            // an interstitial is shown once every adFrequency back presses
            if (Act_RecyclerMainList.backPressCount == Act_RecyclerMainList.adFrequency) {
                // After a reset to 1 with adFrequency 3, the next two presses raise the count to 2
                // and 3, and the press after that shows the ad and resets it, so every third press
                // shows one.
                Act_RecyclerMainList.backPressCount = 1;
                interstitialAds.showAd();

            } else {
                Act_RecyclerMainList.backPressCount++;
            }
            super.onBackPressed();

        } else if (Act_RecyclerMainList.adType.equals("Qureka")) {

            if (Act_RecyclerMainList.interstitialAdList.size() != 0) {

                // The fullscreen dialog holds back navigation. Act_RecipeDetail.super is needed
                // inside the anonymous listeners, because a plain super there would refer to the
                // listener's own superclass, not this activity.
                Dialog maindialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                maindialog.setContentView(R.layout.interstital_dialog);

                ImageView img_main = (ImageView) maindialog.findViewById(R.id.img_interstitial);
                ImageView img_close = (ImageView) maindialog.findViewById(R.id.img_interstitialClose);

                Collections.shuffle(Act_RecyclerMainList.interstitialAdList);
                Glide.with(getApplicationContext()).load(Act_RecyclerMainList.interstitialAdList.get(0).getImageUrl()).into(img_main);

                img_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        maindialog.dismiss();
                        Act_RecipeDetail.super.onBackPressed();
                        // After the shuffle above, element 0 is the ad whose image was loaded into
                        // img_main, so the link opened matches the picture tapped.
                        String url = Act_RecyclerMainList.interstitialAdList.get(0).getLinkUrl();
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                        LinkOpener linkOpener = new LinkOpener();
                        linkOpener.openLink(url, getApplicationContext());
                    }
                });

                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        maindialog.dismiss();
                        Act_RecipeDetail.super.onBackPressed();
                    }
                });

                maindialog.show();

            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_recipedetail);

        dbHelper = new FavouriteDbHelper(this);
        favouriteButton = (FloatingActionButton) findViewById(R.id.favouriteFB);
        shareButton = (FloatingActionButton) findViewById(R.id.shareFB);
        titleView = (TextView) findViewById(R.id.recipeD_title);
        ingredientsView = (TextView) findViewById(R.id.recipeD_ingredients);
        recipeView = (TextView) findViewById(R.id.recipeD_recipe);
        thumbnailView = (ImageView) findViewById(R.id.thumbnail);
        homeButton = (ImageView) findViewById(R.id.btnhome);
        progressBar = (ProgressBar) findViewById(R.id.progress_D);

        intent = getIntent();
        // Falls back to 0 when the Intent has no int "id" extra.
        recipeId = intent.getIntExtra("id", 0);
        thumbUrl = intent.getStringExtra("strthumb");
        title = intent.getStringExtra("title");
        ingredients = intent.getStringExtra("ingredients");
        instructions = intent.getStringExtra("recipe");

        titleView.setText(title);
        ingredientsView.setText(ingredients);
        recipeView.setText(instructions);

        bannerLayout = (RelativeLayout) findViewById(R.id.bannerImgViewDt);

        // Same banner choice as the favourites screen; under "Facebook" the interstitial manager
        // that onBackPressed needs is created here as well.
        if (Act_RecyclerMainList.adType.equals("Facebook")) {
            adView = new AdView(getApplicationContext(), Act_RecyclerMainList.fbBannerId, AdSize.BANNER_HEIGHT_50);
            bannerLayout.addView(adView);
            adView.loadAd();
            interstitialAds = new InterstitialAdManager(getApplicationContext());
        } else if (Act_RecyclerMainList.adType.equals("Qureka")) {
            if (Act_RecyclerMainList.bannerAds.size() != 0) {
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

        // Reads bannerAds whatever the adType is, so for "Facebook" the click does nothing unless
        // that list happens to hold entries.
        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Act_RecyclerMainList.bannerAds.size() != 0) {
                    String url = Act_RecyclerMainList.bannerAds.get(0).getLinkUrl();
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;
                    LinkOpener linkOpener = new LinkOpener();
                    linkOpener.openLink(url, getApplicationContext());
                }

            }
        });


        // Glide.with(this) ties the request to this activity's lifecycle. Both listener callbacks
        // return false, so Glide still delivers the image or error handling to thumbnailView
        // itself.
        RequestBuilder<Drawable> glideRequest = Glide.with(this).load(thumbUrl);
        // hide the progress bar once the thumbnail has loaded or failed
        glideRequest.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                progressBar.setVisibility(View.GONE);

                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                progressBar.setVisibility(View.GONE);

                return false;
            }
        });
        glideRequest.into(thumbnailView);

        // Shows the filled icon only for a recipe already saved; otherwise the layout's default
        // icon stays.
        if (dbHelper.isFavourite(recipeId))
            favouriteButton.setImageResource(R.drawable.icnfavorite);

        favouriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String message;
                // The database is checked on every click rather than kept in a field. Adding
                // stores all five values under recipeId, so the favourites screen can rebuild the
                // item from that row alone.
                if (!dbHelper.isFavourite(recipeId)) {
                    dbHelper.addFavourite(recipeId, title, ingredients, instructions, thumbUrl);
                    favouriteButton.setImageResource(R.drawable.icnfavorite);
                    message = "Added To Favourite";
                } else {
                    dbHelper.removeFavourite(recipeId);
                    favouriteButton.setImageResource(R.drawable.icnfavoriteborder);
                    message = "Remove From Favourite";
                }
                Toast.makeText(Act_RecipeDetail.this, message,
                        Toast.LENGTH_SHORT).show();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through this class's onBackPressed, so home taps also count toward the ad
                // frequency and may show an interstitial.
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds one plain-text message: the title, then the ingredients and the recipe,
                // each under its own heading and separated by blank lines.
                String share = title + "\n\nIngredients : \n\n " + ingredients + "\n\nRecipe : \n\n" + instructions;
                Intent share_intent = new Intent(Intent.ACTION_SEND);
                share_intent.setType("text/plain");
                share_intent.putExtra(Intent.EXTRA_TEXT, share);
                startActivity(Intent.createChooser(share_intent, "ShareVia"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // adView is set only in the Facebook branch of onCreate, so it is null for other ad types.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
