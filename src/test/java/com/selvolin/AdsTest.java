/*
 * Checks which ads each screen shows, depending on the config file the local API server returns.
 * Each test starts from a fresh copy of the sample files through Api.serveSample, and may
 * overwrite the config before opening a screen. Api.waitFor then runs the main looper until the
 * network answer has been applied. Several checks read static fields of Act_RecyclerMainList, so
 * the list screen is loaded before the recipe or favourites screens are built.
 */
package com.selvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The ad service that the config picks, on each screen; the sample config picks Qureka. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * A config that selects the Facebook service with app_status 2; the interstitial test waits
     * for that 2 to show up as Act_RecyclerMainList.adFrequency.
     */
    static final String FACEBOOK = "[{\"mshkban\":\"fb_banner\",\"mshkintr\":\"fb_inter\",\"app_service\":\"Facebook\",\"app_status\":2}]";
    static final String CONFIG = "API/MilkshakeRcpEng/milkshakeeng-app-api.php";

    @Before
    public void start() throws Exception {
        Api.serveSample();
    }

    static String placement(Activity activity, int banner) {
        // The banner container must hold an AdView as its first child, otherwise the cast fails.
        return ((AdView) ((ViewGroup) activity.findViewById(banner)).getChildAt(0)).getPlacementId();
    }

    static Activity openListWithHouseAds() throws Exception {
        Activity list = Robolectric.buildActivity(Act_RecyclerMainList.class).setup().get();
        // The list counts as ready for the house-ad checks once exactly one banner entry has been
        // parsed from the ad feed.
        Api.waitFor(() -> Act_RecyclerMainList.bannerAds.size() == 1);
        return list;
    }

    /** The banner area shows the house banner's image, and a tap opens its link. */
    static void assertHouseBanner(Activity activity, int banner) throws Exception {
        Api.waitFor(() -> activity.findViewById(banner).getBackground() != null);
        activity.findViewById(banner).performClick();
        assertEquals("http://example.com/quiz", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void facebookBannerIdReachesEveryScreen() throws Exception {
        Api.write(CONFIG, FACEBOOK);
        Activity list = Robolectric.buildActivity(Act_RecyclerMainList.class).setup().get();
        // The AdView is added only after the config arrives over the network, so the test waits
        // for the container to get its child.
        Api.waitFor(() -> ((ViewGroup) list.findViewById(R.id.bannerImg)).getChildCount() == 1);
        assertEquals("fb_banner", placement(list, R.id.bannerImg));
        // These screens are opened only after the list has loaded the config, and each must show
        // the same placement id.
        assertEquals("fb_banner", placement(RecipeTest.recipe(1), R.id.bannerImgViewDt));
        assertEquals("fb_banner", placement(Robolectric.buildActivity(Act_FavouriteRcp.class).setup().get(), R.id.bannerImgViewFav));
    }

    @Test
    public void facebookInterstitialShowsEveryAppStatusThBack() throws Exception {
        Api.write(CONFIG, FACEBOOK);
        Robolectric.buildActivity(Act_RecyclerMainList.class).setup();
        Api.waitFor(() -> Act_RecyclerMainList.adFrequency == 2);
        Act_RecyclerMainList.backPressCount = 1; // as at the app's start
        // Presses alternate between the home button and back. With a frequency of 2, the shown
        // count after press n is n / 2, that is 0, 1, 1, 2, so both ways out advance the same
        // counter.
        for (int press = 1; press <= 4; press++) {
            Act_RecipeDetail recipe = RecipeTest.recipe(1);
            if (press % 2 == 0) recipe.onBackPressed(); else recipe.findViewById(R.id.btnhome).performClick();
            assertTrue(recipe.isFinishing());
            // The Audience Network log line is the only sign of a shown interstitial that the test
            // can observe.
            assertEquals(press / 2, ShadowLog.getLogsForTag("AudienceNetwork").stream()
                    .filter(log -> log.msg.equals("interstitial shown: fb_inter")).count());
        }
    }

    @Test
    public void houseBannerIsSortedOutAndShownOnEveryScreen() throws Exception {
        Activity list = openListWithHouseAds();
        // Entries from the house feed are split by type into one banner and one interstitial, each
        // keeping its link as given.
        assertEquals("example.com/quiz", Act_RecyclerMainList.bannerAds.get(0).getLinkUrl());
        assertEquals(1, Act_RecyclerMainList.interstitialAdList.size());
        assertEquals("https://example.com/play", Act_RecyclerMainList.interstitialAdList.get(0).getLinkUrl());
        assertHouseBanner(list, R.id.bannerImg);
        assertHouseBanner(RecipeTest.recipe(1), R.id.bannerImgViewDt);
        assertHouseBanner(Robolectric.buildActivity(Act_FavouriteRcp.class).setup().get(), R.id.bannerImgViewFav);
    }

    @Test
    public void houseInterstitialOnBackOfTheRecipeScreen() throws Exception {
        openListWithHouseAds();
        Act_RecipeDetail recipe = RecipeTest.recipe(1);
        recipe.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = dialog.findViewById(R.id.img_interstitial);
        // The dialog opens before its image has arrived, so the test waits for the drawable.
        Api.waitFor(() -> image.getDrawable() != null);
        dialog.findViewById(R.id.img_interstitialClose).performClick();
        assertFalse(dialog.isShowing());
        // Closing the dialog still finishes the recipe screen, and so does tapping its image
        // below.
        assertTrue(recipe.isFinishing());

        recipe = RecipeTest.recipe(1);
        recipe.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.img_interstitial).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(recipe.isFinishing());
        // Tapping the image also opens the interstitial's link, besides closing the dialog.
        assertEquals("https://example.com/play", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // A feed with only a banner entry leaves the interstitial list empty once the list screen
        // reloads.
        Api.write("Qureka/qureka-api.php", "[{\"Qid\":\"1\",\"Qadtype\":\"Banner\",\"Qlink\":\"example.com/quiz\",\"Qimg\":\"http://api.example/images/ad.png\"}]");
        openListWithHouseAds();
        assertEquals(0, Act_RecyclerMainList.interstitialAdList.size());
        recipe = RecipeTest.recipe(1);
        recipe.onBackPressed();
        assertTrue(recipe.isFinishing());
        // With no house interstitial, back finishes the screen directly and no new dialog is
        // created, so the latest dialog is still the earlier one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
