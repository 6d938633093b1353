/*
 * Checks the recipe detail screen and the favourites screen, both built from intents that carry a
 * recipe's id, title, thumbnail url, ingredients and text. recipe() builds a detail screen whose
 * values are derived from the id, so recipes can be told apart. The favourites kept in SQLite are
 * shared across screens within a test. The favourites screen is paused while detail screens change
 * the database, and resumed afterwards, when it shows the new contents.
 */
package com.selvolin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The recipe screen and the favourites kept in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class RecipeTest {

    @Before
    public void start() throws Exception {
        Api.serveSample();
    }

    static Act_RecipeDetail recipe(int id, String thumb) {
        // The values are derived from the id; for example, id 6 gives Shake 6, Milk 6 and Blend 6,
        // which the share test expects word for word.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_RecipeDetail.class).putExtra("id", id)
                .putExtra("title", "Shake " + id).putExtra("strthumb", thumb)
                .putExtra("ingredients", "Milk " + id).putExtra("recipe", "Blend " + id);
        // setup runs create, start and resume, so the screen has read its extras and checked the
        // database before it is returned.
        return Robolectric.buildActivity(Act_RecipeDetail.class, intent).setup().get();
    }

    static Act_RecipeDetail recipe(int id) {
        return recipe(id, "http://api.example/images/shake1.png");
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int icon(Act_RecipeDetail recipe) {
        // The icon is identified by the drawable resource it was created from, which Robolectric's
        // drawable shadow records.
        return shadowOf(((FloatingActionButton) recipe.findViewById(R.id.favouriteFB)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheRecipeAndHidesProgressOnceTheImageIsInOrFails() throws Exception {
        Act_RecipeDetail recipe = recipe(3);
        View screen = recipe.getWindow().getDecorView();
        assertEquals("Shake 3", text(screen, R.id.recipeD_title));
        assertEquals("Milk 3", text(screen, R.id.recipeD_ingredients));
        assertEquals("Blend 3", text(screen, R.id.recipeD_recipe));
        // Progress is hidden only once the image load ends, so the test waits for it.
        Api.waitFor(() -> recipe.findViewById(R.id.progress_D).getVisibility() == View.GONE);
        assertNotNull(((ImageView) recipe.findViewById(R.id.thumbnail)).getDrawable());

        Act_RecipeDetail broken = recipe(4, "http://api.example/images/none.png");
        Api.waitFor(() -> broken.findViewById(R.id.progress_D).getVisibility() == View.GONE);
        // A url with no file behind it still hides the progress bar, but leaves the image view
        // without a drawable.
        assertNull(((ImageView) broken.findViewById(R.id.thumbnail)).getDrawable());
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheRecipe() {
        Act_RecipeDetail recipe = recipe(5);
        // Recipe 5 starts out as not a favourite, since Robolectric gives each test a fresh
        // database.
        assertEquals(R.drawable.icnfavoriteborder, icon(recipe));
        recipe.findViewById(R.id.favouriteFB).performClick();
        assertEquals("Added To Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icnfavorite, icon(recipe));

        Act_RecipeDetail again = recipe(5);
        // A new screen for the same id reads the row the first screen wrote, so the filled icon
        // shows from the start.
        assertEquals(R.drawable.icnfavorite, icon(again));
        again.findViewById(R.id.favouriteFB).performClick();
        assertEquals("Remove From Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icnfavoriteborder, icon(again));
    }

    @Test
    public void shareSendsTheRecipeText() {
        Act_RecipeDetail recipe = recipe(6);
        recipe.findViewById(R.id.shareFB).performClick();
        Intent chooser = shadowOf(recipe).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Shake 6\n\nIngredients : \n\n Milk 6\n\nRecipe : \n\nBlend 6", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouritesScreenListsTheKeptRecipes() {
        ActivityController<Act_FavouriteRcp> controller = Robolectric.buildActivity(Act_FavouriteRcp.class).setup();
        // With an empty table, the no-favourites view is shown.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.favnofound).getVisibility());
        // The favourites screen is paused around the clicks so that it shows the changed table
        // when resumed.
        controller.pause();
        recipe(7).findViewById(R.id.favouriteFB).performClick();
        recipe(8).findViewById(R.id.favouriteFB).performClick();
        controller.resume();
        shadowOf(getMainLooper()).idle();
        Act_FavouriteRcp favourites = controller.get();
        RecyclerView recycler = favourites.findViewById(R.id.recycler_fav);
        assertEquals(View.GONE, favourites.findViewById(R.id.favnofound).getVisibility());
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // Rows come out in insertion order, 7 then 8.
        assertEquals("[Shake 7, Shake 8]", ListTest.titles(recycler).toString());

        // The started intent carries the stored values, including the default thumbnail url that
        // recipe(id) uses.
        ListTest.tap(recycler, 0);
        Intent intent = shadowOf(favourites).getNextStartedActivity();
        assertEquals(7, intent.getIntExtra("id", 0));
        assertEquals("Shake 7", intent.getStringExtra("title"));
        assertEquals("http://api.example/images/shake1.png", intent.getStringExtra("strthumb"));
        assertEquals("Milk 7", intent.getStringExtra("ingredients"));
        assertEquals("Blend 7", intent.getStringExtra("recipe"));

        controller.pause();
        // Clicking favourite on the reopened recipe 7 removes it, so after the resume only recipe
        // 8 is left.
        Robolectric.buildActivity(Act_RecipeDetail.class, intent).setup().get().findViewById(R.id.favouriteFB).performClick();
        controller.resume();
        assertEquals("[Shake 8]", ListTest.titles(recycler).toString());

        // The home item closes the favourites screen.
        shadowOf(favourites).clickMenuItem(android.R.id.home);
        assertTrue(favourites.isFinishing());
    }
}
