/*
 * Shows one piece of content in a WebView, with a banner ad along the bottom and an interstitial
 * ad that may appear when the user leaves. The "cat" and "key" intent extras choose the content:
 * loadContent maps them to a bundled asset path or an external URL. onBackPressed first steps back
 * through the WebView history. Only when that history is empty does it consider the interstitial,
 * destroy the WebView and finish. The interstitial is requested only when the shared AdsManagement
 * instance reports isReachQuota, after addView has been called once in each onCreate.
 */
package com.melrifen.khmerphysicg12;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melrifen.khmerphysicg12.model.WebsiteItem;
import com.melrifen.khmerphysicg12.viewmodel.WebsiteViewModel;
import com.melrifen.utility.AdsManagement;

public class ContentActivity extends ActionBarActivity {
    private WebView myWebView;
    private Context myContext;
    /**
     * Read from the intent extras in onCreate before loadContent uses them. cat selects the branch
     * in loadContent, and key is an item id, folder name or list index depending on that branch.
     */
    private String key;
    private String cat;
    private String value;

    private AdView mAdView;
    /**
     * Created in every onCreate, but loadAd is called on it only when the quota is reached.
     */
    InterstitialAd mInterstitialAd;
    AdsManagement adsManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        key = getIntent().getStringExtra("key");
        cat = getIntent().getStringExtra("cat");

        final FloatingActionButton btnBack = (FloatingActionButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Hides the banner until the next onResume makes it visible again; returning false leaves
        // the long click unconsumed.
        btnBack.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mAdView.setVisibility(View.GONE);
                return false;
            }
        });

        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

        myContext = getApplicationContext();
        myWebView = (WebView) findViewById(R.id.webview);

        // Every link followed inside the page loads in this same WebView instead of being handed
        // to another app, so it joins the history that onBackPressed walks back through.
        myWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                myWebView.loadUrl(url);
                return true; // Return true if the URL should be suppressed, false if WebView should handle it (for e.g. normal http URL)
            }
        });

        // Needs myWebView, key and cat, which are all assigned above.
        loadContent();

        // Must run before any back press, since onBackPressed reads adsManagement and
        // mInterstitialAd, which this method assigns.
        initInterstitialAd();

        mAdView = (AdView) findViewById(R.id.adView);

        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device. e.g.
        // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("F06830FD5B318C4C8F2D4ED36E4BDD80")
                .addTestDevice("0FE16B197D02F83ACE18E651C7B8F93D")
                .addTestDevice("ABCC032631DDDE22B896841A007C1EBA")
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    private void initInterstitialAd(){
        adsManagement = AdsManagement.getInstance();
        // addView is called on every creation of this activity, before the quota check below.
        adsManagement.addView();
        // Prepare the Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");

        // Only in this case is an ad requested and the close listener attached.
        if (adsManagement.isReachQuota()) {
            requestNewInterstitial();
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    try {
                        // After the ad closes, goBack either steps back in the WebView or
                        // navigates up to the parent activity; any exception it throws is
                        // swallowed.
                        goBack();
                    }catch(Exception ignored){}
                }
            });
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("F06830FD5B318C4C8F2D4ED36E4BDD80")
                .addTestDevice("0FE16B197D02F83ACE18E651C7B8F93D")
                .addTestDevice("ABCC032631DDDE22B896841A007C1EBA")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((App) getApplication()).setScreenName("Content");
        // Undoes the hide done by a long press on the back button.
        mAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back navigation walks the WebView history first; the activity leaves only when that
        // history is empty.
        if( myWebView.canGoBack() ) {
            myWebView.goBack();
        } else {
            // The interstitial shows only when the quota is reached and the ad has finished
            // loading. resetViews runs only after an actual show, so the quota state is left as it
            // is when the ad is not ready.
            if(adsManagement.isReachQuota()) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    adsManagement.resetViews();
                }
            }
            // The WebView is destroyed before the activity finishes, so nothing may use myWebView
            // after this line.
            myWebView.destroy();
            super.onBackPressed();
        }
    }

    /**
     * Uses the same history walk as onBackPressed, but leaves by navigating up to the parent
     * activity instead of finishing, and skips the interstitial check.
     */
    public void goBack(){
        if( myWebView.canGoBack() ) {
            myWebView.goBack();
        } else {
            myWebView.destroy();
            NavUtils.navigateUpFromSameTask(this);
        }
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        return super.getSupportParentActivityIntent();
    }

    /**
     * Builds the URL from cat and key, then loads it with zoom, wide viewport, DOM storage and
     * JavaScript enabled. cat must not be null, because switching on a null String throws
     * NullPointerException. An unrecognised cat loads an empty path.
     */
    public void loadContent(){

        String path, directory = "file:///android_asset/www/", index = "/index.html";

        switch (cat)
        {
            case "lesson":
                // For cat "lesson" and key "3", the path is lessons/3/index.html under the asset
                // www folder.
                path = directory + "lessons/" + key + index;
                break;
            case "examination":
                // All examinations share one page, which gets the key as its id query parameter;
                // for example, key 5 gives examinations/index.html?id=5.
                path = directory + "examinations/index.html?id=" + key;
                break;
            case "formula":
                path = directory + "formulas/index.html?id=" + key;
                break;
            case "formula-summary":
                path = directory + "formulasummarys/" + key + index;
                break;
            case "video":
                // A fixed external address that ignores key.
                path = "https://www.youtube.com/playlist?list=PLDt349AvcEaLCKLBCRIJVtfhaFC5LKOkC";
                break;
            case "suggestion":
                // Appends this app's package name as the appid parameter; key is ignored.
                path = "http://widget.example/ads/suggestion.php?appid=" + getPackageName();
                break;
            case "page":
                path = directory + "pages/" + key + index;
                break;
            case "website":

                // key is parsed as a list index into the website items, so it must be a decimal
                // integer within the list bounds, or Integer.valueOf or get throws.
                final WebsiteItem website = WebsiteViewModel.getInstance(this).getItems().get(Integer.valueOf(key));
                path = website.getUrl();
                // Only this branch shows the open button, which hands the same URL to another app
                // through ACTION_VIEW.
                FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.btn_open);
                fab.setVisibility(View.VISIBLE);
                fab.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(website.getUrl()));
                        startActivity(intent);
                    }
                });
                break;
            default : path = "";
        }

        WebSettings webSettings = myWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setDomStorageEnabled(true);

        //Allow to use javascript from online such as musics and videos
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);

        // setDisplayZoomControls exists only from API 11. Where it is available, pinch zoom stays
        // on while the on-screen zoom buttons are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            webSettings.setDisplayZoomControls(false);

        myWebView.loadUrl(path);
    }
}
