/*
 * Shows one of several web pages inside a WebView, chosen by the integer extra "flag_forum", with
 * a banner ad above it and a matching screen title. onCreate sets up the ad, then the back
 * buttons, WebView settings, title and URL for the chosen case, and last swaps in a page client
 * that also sends an ad request on each finished page. PageWebViewClient keeps every link inside
 * the same WebView and drives the progress bar, so the page history builds up and onKeyDown can
 * walk it back before the screen closes. The activity fields webView and progressBar are shared by
 * these callbacks.
 */
package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltanex.tamilbiblerc.R;

import util.AppSettings;
import util.TextConverter;
import base.BaseActivity;
import logging.ActionLogBuilder;

@SuppressLint("SetJavaScriptEnabled")
@SuppressWarnings("deprecation")
public class ForumActivity extends BaseActivity{

    AppSettings config = AppSettings.getInstance();
    private WebView webView;
    private ProgressBar progressBar;
    private Handler handler = new Handler();
    LinearLayout adLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forum);

        try {

            adLayout = findViewById(R.id.linear_ad);
            // Only the exact flag "1" (any case) picks AdMob; any other value uses the fallback
            // provider. A failure here is caught and only printed, so the rest of the screen is
            // still set up.
            if(AppSettings.adProviderFlag.equalsIgnoreCase("1")){
                AppSettings.showAdMob(ForumActivity.this,adLayout,AppSettings.adUnitId,AppSettings.adTypeFlag);

            }else{
                AppSettings.showAdFallback(ForumActivity.this,adLayout,AppSettings.adUnitIdFallback,AppSettings.adTypeFlag);

            }
        }
        catch(Exception e){

            // The early return runs only if printing the stack trace itself throws; in the normal
            // case control falls through to the page setup below.
            try {
                e.printStackTrace();
            } catch (Exception exception) {
                Log.d("SSSS", exception.toString());
                return;
            }
        }

                try {

            ImageView back = findViewById(R.id.forum_backimg);
            back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });


            TextView title = findViewById(R.id.ml_title1);
            // getInt returns 0 when the key is missing, which falls to the last else branch
            // (church map). If there are no extras at all, the call on null throws, the outer
            // catch logs it and onCreate returns before the ad-sending client is installed.
            final Bundle extras = getIntent().getExtras();
            final int flagForum = extras.getInt("flag_forum");


            ImageView dashboardBackImage = findViewById(R.id.forum_dashboard);
            dashboardBackImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });

            progressBar = findViewById(com.facebook.R.id.progress_bar);

            webView = findViewById(R.id.webview);

            WebSettings webSettings = webView.getSettings();

            // Zoom starts off here; the flag 2, flag 4 and church-map branches turn it back on, so
            // only the flag 1 page stays without zoom.
            webSettings.setSavePassword(false);
            webSettings.setSaveFormData(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(false);

            //Progress bar
            progressBar.setVisibility(ProgressBar.VISIBLE);

            //Progress bar code goes here
            webView.setWebViewClient(new PageWebViewClient());


            // The custom typeface is used only outside unicode mode; in unicode mode the text goes
            // through TextConverter.convert instead of being shown as stored.
            if (!AppSettings.unicodeMode) {
                title.setTypeface(AppSettings.typeface);
            }

            // Handled values are 1, 2 and 4; every other value, including 0 and 3, shows the
            // church map.
            if (flagForum == 1) {
                title.setText(AppSettings.unicodeMode ? TextConverter.convert(getString(R.string.forum_tamil)) : ( getString(R.string.forum_tamil)));
                webView.loadUrl(AppSettings.forumUrl);
            } else if(flagForum == 2)
            {
                title.setText("www.scripturehub.example");
                // Tapping the title hands bibleUrl to an ACTION_VIEW intent, so it opens outside
                // this WebView, unlike links tapped inside the page.
                title.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Uri myUri = Uri.parse(AppSettings.bibleUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
                        startActivity(intent);
                    }
                });
                webView.loadUrl(AppSettings.bibleUrl);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setSupportZoom(true);

            }else if(flagForum == 4){

                // The same literal is shown in both modes; only unicode mode converts it first.
                if (AppSettings.unicodeMode) {
                    title.setText(TextConverter.convert("\u00a6\u00ba\u00f6\u00be\u00a2\u00b8\u00fb "));
                } else {
                    title.setText("\u00a6\u00ba\u00f6\u00be\u00a2\u00b8\u00fb ");
                }

                webView.loadUrl(AppSettings.newsUrl);

                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setSupportZoom(true);

            }
            else{

                title.setText(AppSettings.unicodeMode ? TextConverter.convert(getString(R.string.title_church)) : (getString(R.string.title_church)));
                title.setTextSize(15f);
                try {
                    boolean gps_enabled = false;
                    boolean network_enabled = false;

                    /***Checking GPS and NetworkProvider of the Device & Displaying the Alert Dialog***/
                    LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

                    // Each provider is checked in its own try so a failure leaves that flag false
                    // and counts as disabled, which makes the dialog appear rather than aborting
                    // the map load.
                    try {
                        gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch (Exception ex) {
                    }

                    try {
                        network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    } catch (Exception ex) {
                    }


                    // The dialog is shown only when both providers are off. It does not block: the
                    // map below loads at once either way, and Cancel simply dismisses it.
                    if (!gps_enabled && !network_enabled) {


                        AlertDialog.Builder dialog = new AlertDialog.Builder(ForumActivity.this);

                        dialog.setMessage(getResources().getString(R.string.gps_network_not_enabled));
                        dialog.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(myIntent);
                            }
                        });

                        dialog.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {

                            }
                        });

                        dialog.show();
                    }
                    // Both coordinates come from stored preferences under these keys, not from a
                    // fresh location fix, so they reflect whatever was saved earlier.
                    String longi = AppSettings.AdPrefs.of(ForumActivity.this).getString("Lagtitude");
                    String lati = AppSettings.AdPrefs.of(ForumActivity.this).getString("Latitude");

                    // Only latitude is tested. For example, lati "12.9" and longi "80.2" give a
                    // search URL ending in "@12.9,80.2,14z", a zoom level of 14; an empty latitude
                    // loads the search with no coordinates.
                    if(!lati.equalsIgnoreCase("")){
                        String url = "https://www.google.com/maps/search/churches/@"+lati+","+longi+",14z/data=!3m1!4b1";

                        webView.loadUrl(url);

                        webView.getSettings().setBuiltInZoomControls(true);
                        webView.getSettings().setSupportZoom(true);
                    }else{
                        String url = "https://www.google.com/maps/search/churches/@";

                        webView.loadUrl(url);

                        webView.getSettings().setBuiltInZoomControls(true);
                        webView.getSettings().setSupportZoom(true);
                    }


                } catch (Exception e) {
                    Log.d("SSSS", e.toString());
                }
            }
        } catch (Exception e) {
            // Any failure in the setup above ends onCreate here, so the page client that sends ad
            // requests is not installed.
            Log.d("SSSS", e.toString());
            return;
        }


        try {
            // This extends PageWebViewClient set earlier, so its onPageStarted,
            // shouldOverrideUrlLoading and onReceivedError still apply.
            webView.setWebViewClient(new PageWebViewClient() {
                public void onPageFinished(WebView view, final String url) {

                    // The overriding method repeats the parent's progress-bar hiding rather than
                    // calling super, then adds the ad request.
                    progressBar.setVisibility(ProgressBar.GONE);

                    // Runs after every finished page load, including in-page navigations, so one
                    // ad request is sent per page, not per screen opening.
                    loadInterstitialAd();

                }
            });
        } catch (Exception e) {
            Log.d("SSSS", e.toString());
        }
    }

    /**
     * Sends an ad request through AppSettings.actionLogger; every exception is swallowed so a
     * failed request never interrupts page loading.
     */
    private void loadInterstitialAd() {
        try {
            // No ad is requested once ads are removed or when no ad loader is set.
            if (AppSettings.adsDisabled)
                return;
            // Both branches build and send the same request regardless of the ad type flag.
            if(AppSettings.adTypeFlag .equalsIgnoreCase("1")){
                ActionLogBuilder.AdRequestBuilder ac = new ActionLogBuilder.AdRequestBuilder();
                // A missing logger is treated as "no ads" and ends the call quietly.
                if(AppSettings.actionLogger == null)
                    return;
                AppSettings.actionLogger.log(ac.build());
            }
            else{
                ActionLogBuilder.AdRequestBuilder ac = new ActionLogBuilder.AdRequestBuilder();
                if(AppSettings.actionLogger == null)
                    return;
                AppSettings.actionLogger.log(ac.build());
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Page client shared by both set-up steps: shows the progress bar when a load starts and hides
     * it on finish or error.
     */
    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            //Getting a call of the finished loading URL
            progressBar.setVisibility(ProgressBar.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            //Listener when page starts loading
            progressBar.setVisibility(ProgressBar.VISIBLE);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

        /*
           * use this method to do something when an user clicks on a link
           * in a webview
           */
            view.loadUrl(url);
            // Returning true after loading the URL here keeps every tapped link in this WebView
            // instead of handing it to another app, which also adds it to the history that
            // onKeyDown uses.
            return true;
        }

        /**
         * This older callback signature reports main page load errors; the bar is hidden so a
         * broken link does not leave it spinning.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            //Error while loading document or if the link is broken
            progressBar.setVisibility(ProgressBar.GONE);
        }



    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key first steps back through pages viewed in the WebView; only when there is no
        // earlier page does the default handling close the screen. The null check covers a failed
        // setup where webView was never assigned.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
