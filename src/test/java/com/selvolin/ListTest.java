/*
 * Drives the recipe list screen through Robolectric against the local server and its sample data,
 * which the app fetches in pages of 8. open waits until the first page is bound. The helpers bind
 * rows straight through the adapter to read their text, send touches near a row's corner, and read
 * the latest dialog. The tests cover paging, pull to refresh, taps, an offline start, a failed
 * load, the back prompt and the options menu.
 */
package com.selvolin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The recipe list screen against the API stand-in and its sample data (12 recipes). */
@RunWith(RobolectricTestRunner.class)
public class ListTest {

    Act_RecyclerMainList list;
    RecyclerView recycler;

    @Before
    public void start() throws Exception {
        Api.serveSample();
    }

    void open() throws Exception {
        list = Robolectric.buildActivity(Act_RecyclerMainList.class).setup().get();
        recycler = list.findViewById(R.id.recyclerview);
        // The first page holds 8 of the sample's recipes, so a count of 8 means it has been bound.
        Api.waitFor(() -> recycler.getAdapter().getItemCount() == 8);
    }

    /** The text that the adapter binds into view viewId of the row at position. */
    static String row(RecyclerView recycler, int position, int viewId) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // A fresh holder is created and bound outside the layout, so rows scrolled off screen can
        // be read too; the view type is asked first so the right layout is inflated.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(viewId)).getText().toString();
    }

    static List<String> titles(RecyclerView recycler) {
        List<String> titles = new ArrayList<>();
        // Each title is read by binding, so the order is the adapter's, not that of the children
        // on screen.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            titles.add(row(recycler, i, R.id.title));
        }
        return titles;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // dispatchTouchEvent runs the view's whole touch path, so the RecyclerView's item touch
        // listener sees the event just as it would a finger.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A tap on the row shown at index. */
    static void tap(RecyclerView recycler, int index) {
        View row = recycler.getChildAt(index);
        // A point 5 pixels inside the row's top-left corner falls on that row, so
        // findChildViewUnder finds it. Down followed at once by up counts as a single tap.
        touch(recycler, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5);
        touch(recycler, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5);
    }

    void scrollToEnd() {
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        // Idling the main looper lets the scroll callback and the adapter change run.
        shadowOf(getMainLooper()).idle();
    }

    static Dialog dialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheApiHasNoMore() throws Exception {
        open();
        scrollToEnd();
        // Reaching the end appends the loading row, so 8 recipes plus one make 9.
        assertEquals(9, recycler.getAdapter().getItemCount());
        // The loading row at position 8 spans both columns of the grid.
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanSizeLookup().getSpanSize(8));
        scrollToEnd();
        // The listener compares against the count right after its request, 9, so a second scroll
        // while loading doesn't ask again.
        assertEquals(9, recycler.getAdapter().getItemCount());
        // The second page arrives only after the main looper has been advanced, here by 2 seconds
        // of simulated time, and then after the network answers.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Api.waitFor(() -> recycler.getAdapter().getItemCount() == 12);
        for (int i = 0; i < 12; i++) {
            // Ids run from 1 to 12 in order, so the loading row was removed and page 2 was
            // appended after page 1.
            assertEquals(String.valueOf(i + 1), row(recycler, i, R.id.id));
        }
        scrollToEnd();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A real sleep gives the request thread time to answer; the count has to stay at 12
        // because no more recipes came back.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(12, recycler.getAdapter().getItemCount());
        scrollToEnd();
        // The last request raised the listener's reference count to include its loading row, so 12
        // never exceeds it and nothing more is asked.
        assertEquals(12, recycler.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshShufflesTheRecipes() throws Exception {
        open();
        List<String> before = titles(recycler);
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeRefreshLayout);
        touch(swipe, MotionEvent.ACTION_DOWN, 100, 10);
        // Moves in steps of 20 pixels down to 1000 pull the spinner far past the distance that
        // starts a refresh.
        for (int y = 20; y <= 1000; y += 20) touch(swipe, MotionEvent.ACTION_MOVE, 100, y);
        touch(swipe, MotionEvent.ACTION_UP, 100, 1000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(swipe.isRefreshing());
        // Robolectric draws no frames, so it tells the spinner's view no end of its animation.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(swipe.getChildAt(1));
        List<String> after = titles(recycler);
        assertNotEquals(before, after);
        // The same 8 recipes come back in another order.
        assertTrue(after.containsAll(before) && after.size() == 8);
        assertFalse(swipe.isRefreshing());
        // the next page then shows in the refreshed list
        recycler.scrollBy(0, 100000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Api.waitFor(() -> recycler.getAdapter().getItemCount() == 12);
        recycler.scrollBy(0, 100000);
        // After scrolling to the end, the last child on screen is adapter position 11, the 12th
        // recipe, so the loading row is gone.
        assertEquals(11, recycler.getChildAdapterPosition(recycler.getChildAt(recycler.getChildCount() - 1)));
    }

    @Test
    public void tappingARecipeOpensItsScreen() throws Exception {
        open();
        tap(recycler, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Act_RecipeDetail.class.getName(), intent.getComponent().getClassName());
        // Rows keep the id as text, but the intent carries it as an int, so it is converted on the
        // way.
        assertEquals(1, intent.getIntExtra("id", 0));
        assertEquals("Banana Milkshake", intent.getStringExtra("title"));
        assertEquals("http://api.example/images/shake1.png", intent.getStringExtra("strthumb"));
        assertEquals("1 cup milk, 2 scoops ice cream, banana", intent.getStringExtra("ingredients"));
        assertEquals("Blend everything until smooth and serve cold.", intent.getStringExtra("recipe"));
    }

    @Test
    public void withoutNetworkTheDialogShowsAndNothingIsRequested() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list = Robolectric.buildActivity(Act_RecyclerMainList.class).setup().get();
        Dialog dialog = dialog("Please Turn On Internet To Continue || You Can See Favourite Recipes");
        assertEquals("No Network Available", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.mainR_progress).getVisibility());
        // The real sleep and the idle give any request time to land; the adapter must still be
        // empty.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadHidesTheProgressBarAndSaysSo() throws Exception {
        // Deleting the sample recipe file makes the first load fail.
        Files.delete(Api.folder.resolve("API/MilkshakeRcpEng/milkshakeeng-api.php"));
        list = Robolectric.buildActivity(Act_RecyclerMainList.class).setup().get();
        Api.waitFor(() -> "Could Not Load Recipes".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, list.findViewById(R.id.mainR_progress).getVisibility());
    }

    @Test
    public void floatingButtonOpensFavourites() throws Exception {
        open();
        list.findViewById(R.id.floatingButtonMain).performClick();
        assertEquals(Act_FavouriteRcp.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeClosingTheApp() throws Exception {
        open();
        list.onBackPressed();
        ((AlertDialog) dialog("You Want To Close This App?")).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the dialog's button handling; after the negative button the activity stays
        // open.
        shadowOf(getMainLooper()).idle();
        assertFalse(list.isFinishing());
        list.onBackPressed();
        ((AlertDialog) dialog("You Want To Close This App?")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(list.isFinishing());
    }

    @Test
    public void menuRatesSharesAndSearchesTheStore() throws Exception {
        open();
        shadowOf(list).clickMenuItem(R.id.rate);
        // Rate opens the market scheme for the app's own package.
        assertEquals("market://details?id=com.selvolin", shadowOf(list).getNextStartedActivity().getDataString());
        shadowOf(list).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.selvolin"));
        shadowOf(list).clickMenuItem(R.id.more);
        assertEquals("http://play.google.com/store/search?q=ExampleDeveloper", shadowOf(list).getNextStartedActivity().getDataString());
        // checkActivities(true) makes starting an intent that no installed app can handle throw,
        // as on a device without a store app, so the rate item falls back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(list).clickMenuItem(R.id.rate);
        assertEquals("App Not Available", ShadowToast.getTextOfLatestToast());
    }
}
