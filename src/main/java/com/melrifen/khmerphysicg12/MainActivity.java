/*
 * Hosts the home screen: a toolbar with a navigation drawer, a GridFragment added under the tag
 * "mainFragment", a banner ad, and an interstitial ad kept loaded for exit. On a fresh start it
 * also records a view toward the rating prompt. While the grid is visible, exiting takes a second
 * back press within two seconds, and that second press shows the interstitial if it is loaded. The
 * ad's close listener requests a new ad and calls onBackPressed again.
 */
package com.melrifen.khmerphysicg12;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melrifen.khmerphysicg12.fragment.GridFragment;
import com.melrifen.khmerphysicg12.fragment.NavigationDrawerFragment;
import com.melrifen.khmerphysicg12.fragment.RatingFragment;
import com.melrifen.utility.FontManagement;
import com.melrifen.utility.RatingManagement;

public class MainActivity extends ActionBarActivity{

    Toolbar toolbar;
    TextView toolbarTitle;
    /**
     * Set by the first back press on the grid and cleared by a delayed task after 2000 ms; while
     * it is true, the next back press exits.
     */
    boolean isTwiceBack = false;
    boolean isAdsDisplayed = false;
    boolean isDisabledAdsClicksRate = false;
    AdView mAdView;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initToolbar();

        // Runs only on a fresh start. After recreation, the fragment manager restores the grid
        // fragment itself, and the rating view is not counted again.
        if(savedInstanceState == null) {

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frameMain, new GridFragment(), "mainFragment")
                    .commit();

            initRating();
        }

        mInterstitialAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");

        requestNewInterstitial();
        isAdsDisplayed = false;
        // When the interstitial closes, a fresh ad is requested for the next exit and
        // onBackPressed runs again; exceptions from either call are ignored.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                try {
                    requestNewInterstitial();
                    onBackPressed();
                } catch (Exception ignored) {
                }
            }
        });

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("F06830FD5B318C4C8F2D4ED36E4BDD80")
                .addTestDevice("0FE16B197D02F83ACE18E651C7B8F93D")
                .addTestDevice("ABCC032631DDDE22B896841A007C1EBA")
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the banner again after a long press on the toolbar title hid it.
        mAdView.setVisibility(View.VISIBLE);
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("F06830FD5B318C4C8F2D4ED36E4BDD80")
                .addTestDevice("0FE16B197D02F83ACE18E651C7B8F93D")
                .addTestDevice("ABCC032631DDDE22B896841A007C1EBA")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing once isRated reports true. Otherwise it calls addView, and when the quota is
     * reached it shows the rating dialog and then calls resetViews.
     */
    private void initRating(){
        RatingManagement ratingManagement = RatingManagement.getInstance(this);
        if(ratingManagement.isRated()){
          return;
        }else {
            ratingManagement.addView();
            if (ratingManagement.isReachQuota()) {
                RatingFragment ratingFragment =  RatingFragment.getInstance();
                ratingFragment.show(getSupportFragmentManager(), "ratingFragment");
                ratingManagement.resetViews();
            }
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the default title, because the visible title is the custom toolbar_title TextView
        // set below.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        overridePendingTransition(R.anim.slide_out_left,R.anim.slide_in_right);

        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        // The drawer fragment must already be in the layout under fragment_navigation_drawer;
        // otherwise the lookup returns null and setUp throws.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawerLayout), toolbar);

        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("\u179a\u17bc\u1794\u179c\u17b7\u1791\u17d2\u1799\u17b6\u200b\u17b6\u200b\u1790\u17d2\u1793\u17b6\u1780\u17cb\u200b\u1791\u17b8 \u17e1\u17e2");
        // Applies the typeface from FontManagement.getKhmerTitleTypeFace to the title view only.
        Typeface tf = FontManagement.getKhmerTitleTypeFace(getApplicationContext());
        toolbarTitle.setTypeface(tf);
        toolbarTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mAdView.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * Replaces the text of the custom title view, not the action bar title that initToolbar left
     * empty. Because the parameter is String, calls with a String argument pick this overload over
     * Activity.setTitle(CharSequence).
     */
    public void setTitle(String title){
        toolbarTitle.setText(title);
    }


    @Override
    public void onBackPressed(){
        GridFragment mainFragment = (GridFragment) getSupportFragmentManager().findFragmentByTag("mainFragment");

        // The double-press rule applies only while the grid fragment is visible; any other screen
        // gets the default back behaviour.
        if(mainFragment != null && mainFragment.isVisible()){
            if(isTwiceBack) {
                // Shows the interstitial only if it is loaded, then finishes either way; a failure
                // in the default back handling is swallowed.
                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                try {
                    super.onBackPressed();
                } catch (Exception ignored){
                }
            } else {
                isTwiceBack = true;
                Toast.makeText(this, "Please back button once again to exit.", Toast.LENGTH_SHORT).show();
                // For example, a press at 0 ms sets the flag. A second press before 2000 ms exits,
                // while one after the reset task has run prompts again.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isTwiceBack = false;
                    }
                }, 2000);
            }
        } else {
            super.onBackPressed();
        }
    }
}
