/*
 * Drives the app from its launcher intent through the splash to the recipe list, stepping the main
 * looper's clock by hand. The intent the splash starts is reused to build the list activity, whose
 * checks wait until eight rows are loaded.
 */
package com.selvolin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The app's start, as the launcher starts it; also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenFirstPageOfRecipes() throws Exception {
        Api.serveSample();
        // Resolving the launcher intent through the package manager checks the manifest's launcher
        // entry as well as the activity class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selvolin");
        Act_Main splash = Robolectric.buildActivity(Act_Main.class, launch).setup().get();
        // At 1900 ms nothing has started yet, and 100 ms more (2000 in all) brings the next
        // activity, so the splash's delay falls in that window.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // getNextStartedActivity removes the intent it returns, so it is read once and kept.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Act_RecyclerMainList.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Act_RecyclerMainList list = Robolectric.buildActivity(Act_RecyclerMainList.class, next).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recyclerview);
        Api.waitFor(() -> recycler.getAdapter().getItemCount() == 8);
        assertEquals(View.GONE, list.findViewById(R.id.mainR_progress).getVisibility());
        for (int i = 0; i < 8; i++) {
            // Row i shows id i + 1, so the first page runs from "1" to "8" in order.
            assertEquals(String.valueOf(i + 1), ListTest.row(recycler, i, R.id.id));
        }
        System.out.println("List shows: " + ListTest.titles(recycler));
    }
}
