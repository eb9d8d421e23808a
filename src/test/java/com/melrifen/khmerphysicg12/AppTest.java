/*
 * Runs MainActivity and ContentActivity under Robolectric and checks the home grid, the drawer,
 * the address each content category loads, back handling, banner hiding, the interstitial quota,
 * the double-back exit, the rating prompt, the screen-view log and the title typeface. The helpers
 * build activities from intents, click list rows and advance the main looper, which runs work
 * posted by handlers, such as the interstitial's close. AdsManagement is a process-wide singleton,
 * so the test that counts openings resets it first.
 */
package com.melrifen.khmerphysicg12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.melrifen.utility.AdsManagement;
import com.melrifen.utility.FontManagement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String WWW = "file:///android_asset/www/";

    // Records Activity.navigateUpTo, which Robolectric does not carry out; robolectric.properties registers it.
    @Implements(Activity.class)
    public static class ShadowNavigateUpActivity extends ShadowActivity {
        /**
         * Static, so it keeps the last intent from any test until the next navigateUpTo.
         */
        static Intent upIntent;

        @Implementation
        protected boolean navigateUpTo(Intent intent) {
            upIntent = intent;
            return true;
        }
    }

    static ContentActivity open(Intent intent) {
        // setup drives the activity through create, start and resume, so its views exist when the
        // helpers read them.
        return buildActivity(ContentActivity.class, intent).setup().get();
    }

    static ContentActivity open(String cat, String key) {
        return open(new Intent().putExtra("cat", cat).putExtra("key", key));
    }

    static ShadowWebView web(ContentActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    /**
     * Clicks the row at position with a null view and the position as id, then returns the next
     * started activity's intent, or null if none started.
     */
    static Intent clickItem(MainActivity activity, View list, int position) {
        ((AbsListView) list).performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idleFor(long millis) {
        // Runs every main-looper task due within millis and moves the clock forward; idleFor(0)
        // runs only the tasks that are due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void homeScreenShowsTitleGridAndBanner() {
        MainActivity activity = setupActivity(MainActivity.class);
        assertTrue(activity.toolbarTitle.getText().toString().startsWith("\u179a\u17bc\u1794\u179c"));
        // Compared with FontManagement's cached instance, so the title must have been given that
        // same typeface.
        assertEquals(FontManagement.getKhmerTitleTypeFace(activity), activity.toolbarTitle.getTypeface());
        assertEquals(R.id.frameMain, activity.getSupportFragmentManager().findFragmentByTag("mainFragment").getId());
        assertEquals(View.VISIBLE, activity.mAdView.getVisibility());
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void gridTapOpensContentWithCatAndKey() {
        MainActivity activity = setupActivity(MainActivity.class);
        // The grid fragment's view is the GridView itself, so it can be clicked as a list.
        Intent intent = clickItem(activity, activity.getSupportFragmentManager().findFragmentByTag("mainFragment").getView(), 3);
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("examination", intent.getStringExtra("cat"));
        assertEquals("2", intent.getStringExtra("key"));
    }

    @Test
    public void eachCategoryLoadsItsAddress() throws Exception {
        // Each row gives a category, a key and the expected address; an unknown category must load
        // an empty address.
        String[][] cases = {
                {"lesson", "2", WWW + "lessons/2/index.html"},
                {"examination", "1", WWW + "examinations/index.html?id=1"},
                {"formula", "2", WWW + "formulas/index.html?id=2"},
                {"formula-summary", "1", WWW + "formulasummarys/1/index.html"},
                {"page", "youtube", WWW + "pages/youtube/index.html"},
                {"video", "", "https://www.youtube.com/playlist?list=PLDt349AvcEaLCKLBCRIJVtfhaFC5LKOkC"},
                {"suggestion", "", "http://widget.example/ads/suggestion.php?appid=com.melrifen.khmerphysicg12"},
                {"unknown", "1", ""}};
        for (String[] c : cases) {
            ContentActivity activity = open(c[0], c[1]);
            assertEquals(c[2], web(activity).getLastLoadedUrl());
            if (c[2].startsWith(WWW)) {
                // WWW ends with www/, which is four characters, so the substring keeps www/ onward
                // and the regex drops any query: examinations/index.html?id=1 becomes
                // www/examinations/index.html. open throws if that asset is missing, which fails
                // the test.
                activity.getAssets().open(c[2].substring(WWW.length() - 4).replaceAll("\\?.*", "")).close();
            }
        }
    }

    @Test
    public void drawerWebsiteOpensInContentAndOutside() {
        MainActivity activity = setupActivity(MainActivity.class);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        activity.toolbar.getChildAt(1).performClick();
        // Robolectric draws no frames: the drawer's slide settles when its scroll is computed.
        idleFor(1000);
        drawer.computeScroll();
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));

        // The view under this id is cast to AbsListView, so it must be the drawer fragment's
        // ListView itself.
        Intent intent = clickItem(activity, activity.findViewById(R.id.fragment_navigation_drawer), 1);
        idleFor(1000);
        drawer.computeScroll();
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        assertEquals("website", intent.getStringExtra("cat"));
        assertEquals("1", intent.getStringExtra("key"));

        ContentActivity content = open(intent);
        assertEquals("https://en.wikipedia.org/wiki/Physics", web(content).getLastLoadedUrl());
        // btn_open must hand the loaded address to another app as ACTION_VIEW.
        content.findViewById(R.id.btn_open).performClick();
        Intent view = shadowOf(content).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(web(content).getLastLoadedUrl(), view.getDataString());
    }

    @Test
    public void linksStayInsideAndBackWalksHistory() {
        ContentActivity activity = open("lesson", "1");
        String link = WWW + "lessons/2/index.html";
        // true means the client took over the link and loaded it in the same WebView.
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(null, link));
        assertEquals(link, web(activity).getLastLoadedUrl());
        // Robolectric's WebView keeps no history: record it as a WebView would.
        web(activity).pushEntryToHistory(WWW + "lessons/1/index.html");
        web(activity).pushEntryToHistory(link);

        // With two history entries, the back button must call goBack once rather than finish.
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialAtQuotaShowsOnBackThenGoesUp() {
        // Other tests also open content, so the count must start from zero here.
        AdsManagement.getInstance().resetViews();
        // Openings one and two stay under the quota of three, so no interstitial is loaded yet;
        // the third opening reaches the quota.
        assertFalse(open("lesson", "1").mInterstitialAd.isLoaded());
        open("lesson", "1");
        ContentActivity activity = open("lesson", "1");
        assertTrue(activity.mInterstitialAd.isLoaded());

        // Back shows the ad; the stub clears loaded and posts onAdClosed, and the count must
        // already be reset at this point.
        activity.onBackPressed();
        assertFalse(activity.mInterstitialAd.isLoaded());
        assertFalse(AdsManagement.getInstance().isReachQuota());
        // Runs the posted onAdClosed, after which the activity must navigate up to MainActivity,
        // as the shadow records.
        idleFor(0);
        assertEquals(MainActivity.class.getName(), ShadowNavigateUpActivity.upIntent.getComponent().getClassName());
    }

    @Test
    public void longPressHidesBannerUntilResume() {
        ActivityController<MainActivity> controller = buildActivity(MainActivity.class).setup();
        controller.get().toolbarTitle.performLongClick();
        assertEquals(View.GONE, controller.get().mAdView.getVisibility());
        controller.pause().resume();
        assertEquals(View.VISIBLE, controller.get().mAdView.getVisibility());

        ContentActivity content = open("lesson", "1");
        content.findViewById(R.id.btn_back).performLongClick();
        assertEquals(View.GONE, content.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = setupActivity(MainActivity.class);
        activity.onBackPressed();
        assertEquals("Please back button once again to exit.", ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the next back counts as a new first press and
        // shows another toast.
        idleFor(2100);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // This third press comes within two seconds of the second, so the activity must finish and
        // the interstitial must no longer be loaded.
        activity.onBackPressed();
        assertFalse(activity.mInterstitialAd.isLoaded());
        assertTrue(activity.isFinishing());
    }

    // Launches MainActivity the given times and returns the rating prompt, which only the last shows.
    static AlertDialog ratingAtLaunch(int launches) {
        // The assertNull at the top of each pass fails if any launch before the last produced the
        // prompt. For example, with 5 launches, launches 1 to 4 must give null and the fifth
        // launch's dialog is returned; a null result means no launch showed the prompt.
        DialogFragment rating = null;
        for (int i = 1; i <= launches; i++) {
            assertNull(rating);
            rating = (DialogFragment) setupActivity(MainActivity.class).getSupportFragmentManager().findFragmentByTag("ratingFragment");
        }
        return rating == null ? null : (AlertDialog) rating.getDialog();
    }

    @Test
    public void ratingPromptAtFifthLaunchUntilRated() {
        AlertDialog later = ratingAtLaunch(5);
        later.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertFalse(later.isShowing());

        // Another five launches must show the prompt again, because later left the rated flag
        // unset.
        AlertDialog rate = ratingAtLaunch(5);
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        Intent market = shadowOf(rate.getOwnerActivity()).getNextStartedActivity();
        assertEquals("market://details?id=com.melrifen.khmerphysicg12", market.getDataString());
        // Once rated, six more launches must show no prompt.
        assertNull(ratingAtLaunch(6));
    }

    @Test
    public void resumeSendsOneContentScreenView() {
        open("lesson", "1");
        assertEquals(1, ShadowLog.getLogsForTag("Tracker").size());
        // Matches the stub Tracker's format: the screen name, then the hit map's toString,
        // {&t=screenview}.
        assertEquals("screen=Android - PhysicG12 > Content hit={&t=screenview}", ShadowLog.getLogsForTag("Tracker").get(0).msg);
    }

    @Test
    public void setTitleKeepsTypeface() {
        MainActivity activity = setupActivity(MainActivity.class);
        activity.setTitle("Lesson");
        assertEquals("Lesson", activity.toolbarTitle.getText().toString());
        assertEquals(FontManagement.getKhmerTitleTypeFace(activity), activity.toolbarTitle.getTypeface());
    }
}
