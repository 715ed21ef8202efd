/*
 * Runs the launch screen: it opens the Bible database, picks the verse of the day, checks in-app
 * purchases, loads ad settings, and after a delay opens HomePageActivity. onCreate creates
 * dbHelper first, since loadVerseOfTheDay, the timer task and scheduleDailyAlarm all use it.
 * AdConfigTask copies a cached JSON configuration, or fixed defaults, into static AppSettings
 * fields. It then posts to the UI thread, which schedules a Timer. Because that post waits for
 * onCreate to return, loadVerseOfTheDay has already set verseBook, verseChapter and verseVersion
 * before the timer is scheduled. When the timer fires it upgrades the database if needed,
 * schedules the daily alarm once, passes the verse fields and launch flags to HomePageActivity,
 * and finishes.
 */
package com.soltanex.tamilbiblerc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.soltanex.activity.HomePageActivity;

import base.BaseActivity;
import billing.BillingClientStateListener;
import billing.PurchasesResponseListener;
import billing.PurchasesUpdatedListener;
import app.database.BibleDatabase;
import receiver.AlarmReceiver;
import util.AppSettings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    PackageInfo packageInfo = null;
    /**
     * Static and public, and set on every onCreate from the application context.
     */
    public static String appPackageName;
    String androidId;
    String versionName;
    private TimerTask homeTimerTask;
    /**
     * Read from the "daily" extra of the launching intent and forwarded to HomePageActivity as
     * "flags".
     */
    Boolean dailyFlag = false;
    /**
     * Delay in milliseconds between scheduling the timer and opening the home screen.
     */
    protected int splashDelay = 3000;
    /**
     * Read from the "local" extra and forwarded under the same name.
     */
    Boolean localFlag = false;
    private BibleDatabase dbHelper;
    /**
     * These three stay 0 if loadVerseOfTheDay throws before reading the cursor, and
     * HomePageActivity then receives zeros.
     */
    short verseBook;
    short verseChapter;
    short verseVersion;
    private Cursor verseCursor;
    public PurchasesUpdatedListener purchaseListener;
    public BillingClient billingClient;
    /**
     * Serves two purposes: on its own it is the key for the date of the last pick, and with the
     * date key appended it stores that date's verse index.
     */
    public final String verseOfDayKey = "verse_of_the_day";

    AppSettings appSettings = AppSettings.getInstance();



    /**
     * Picks one verse index per date key and reuses it for every launch with that date key.
     */
    private void loadVerseOfTheDay() {
        Cursor userCursor;

        int verseOfDay;
        String dateKey = AppSettings.getDateKey();

        String todayValue = AppSettings.AdPrefs.of(SplashActivity.this).getString(verseOfDayKey);

        // When the stored date differs from today's key, for instance on first run or on a new
        // day, a new index is drawn and stored; otherwise today's stored index is reused.
        if(!todayValue.equalsIgnoreCase(dateKey)) {
            AppSettings.AdPrefs.of(SplashActivity.this).putString(verseOfDayKey, dateKey);
            // The generator is seeded with the current time, so each new day draws independently
            // of the previous one.
            Random r = new Random(System.currentTimeMillis());
            // Yields an index from 0 to 36458 inclusive.
            verseOfDay = r.nextInt(36459);
            // Stored under the key plus date, so a later launch with the same date key reads this
            // value in the else branch.
            AppSettings.AdPrefs.of(this).putString(verseOfDayKey+dateKey, "" + verseOfDay);
            userCursor = dbHelper.getVerseRow(verseOfDay);
        } else {
            
          String todayPositionValue = AppSettings.AdPrefs.of(SplashActivity.this).getString(verseOfDayKey+dateKey);
          // If the value is missing or not a number, parseInt throws, and onCreate's outer catch
          // skips billing setup and the reading of intent flags.
          int todayPosition = Integer.parseInt(todayPositionValue);
          userCursor = dbHelper.getVerseRow(todayPosition);
        }

        verseCursor = userCursor;
        // The cursor is read at whatever row getVerseRow leaves it on; Book, Chapter and Version
        // are looked up by column name.
        verseBook = verseCursor.getShort(verseCursor.getColumnIndex("Book"));
        verseChapter = verseCursor.getShort(verseCursor.getColumnIndex("Chapter"));
        verseVersion = verseCursor.getShort(verseCursor.getColumnIndex("Version"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        try {
            appPackageName = getApplicationContext().getPackageName();
            // Flags 0 are enough here, because only versionName is needed.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            // Created before AdConfigTask starts and before loadVerseOfTheDay, since both depend
            // on it.
            dbHelper = new BibleDatabase(this);
            androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                AdConfigTask adConfigTask = new AdConfigTask();
                // Started before loadVerseOfTheDay, so even if that call throws, the timer still
                // opens the home screen.
                adConfigTask.execute();

            loadVerseOfTheDay();
            // The purchase check runs asynchronously; its result reaches AppSettings independently
            // of the splash timer.
            setupBilling();

             // Only logs the hash; nothing else in this class uses it.
             String hashkey=getKeyHash(this);
             Log.d("KeyHasfacebook", hashkey);

           try {

                Intent intent = getIntent();
                 // Both default to false when the extra is absent.
                 dailyFlag = intent.getBooleanExtra("daily", false);
                 localFlag = intent.getBooleanExtra("local", false);
               getIntent().setData(null);

           }catch (Exception e) {
               e.printStackTrace();
           }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the ad and feature configuration into static AppSettings fields, then schedules the
     * move to the home screen; doInBackground returns null and nothing handles the result.
     */
    private class AdConfigTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {

            List<Object> osList = new ArrayList<>();
            List<Object> osList1 = new ArrayList<>();

            try {
                // The configuration comes only from the "adresponse" preference cached on the
                // device; no request is made here.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);

                String adresponse = "";
                adresponse = sharedPreferences.getString("adresponse", "");

                // An empty or absent value selects the fixed defaults in the else branch.
                if (!adresponse.equalsIgnoreCase("")) {
                    JSONObject adconfigObject = new JSONObject(adresponse);

                    // getString throws JSONException when a key is missing, and the catch below
                    // ends this block at that point.
                    String versionCode = adconfigObject.getString("version");

                    String info = adconfigObject.getString("info");


                    String forumUrl = adconfigObject.getString("forumurl");
                    String newsUrl = adconfigObject.getString("newsurl");
                    String app_id = adconfigObject.getString("app_id");
                    String service_provider = adconfigObject.getString("service_provider");
                    String nativeBigAdEnable = adconfigObject.getString("nativebigadenable");
                    String nativeSmallAdEnable = adconfigObject.getString("nativesmalladenable");
                    String adInterval = adconfigObject.getString("adinterval");
                    String interstitialAdEnable = adconfigObject.getString("interstitial_ad");
                    String interstitialAdOncePerDay = adconfigObject.getString("interstitial_ad_once_aday");
                    String bannerType = adconfigObject.getString("bannertype");
                    String listAd = adconfigObject.getString("list_ad");
                    String rowCount = adconfigObject.getString("rowcount");

                    String listBannerType = adconfigObject.getString("list_bannertype");
                    String quizenable = adconfigObject.getString("quiz_enable");
                    String quizposition = adconfigObject.getString("quiz_position");
                    String quizurl = adconfigObject.getString("quiz_url");

                    String advtitle = adconfigObject.getString("adv_title");
                    String adurl = adconfigObject.getString("adv_url");
                    String adimage = adconfigObject.getString("adv_image");
                    String advenable = adconfigObject.getString("adv_enable");
                    String advposition = adconfigObject.getString("adv_position");

                    // Quiz and advert fields are set before the provider objects are read, so if
                    // "googleadmob" is missing, these change while version, provider and ad IDs
                    // keep their earlier values.
                    AppSettings.quizPosition = quizposition;
                    AppSettings.quizEnable = quizenable;
                    AppSettings.quizUrl = quizurl;
                    AppSettings.advUrl = adurl;
                    AppSettings.advEnable = advenable;
                    AppSettings.advImage = adimage;
                    AppSettings.advTitle = advtitle;




                    // Both provider objects must be present; only the two native IDs in each are
                    // optional.
                    JSONObject admobObject = adconfigObject.getJSONObject("googleadmob");

                    String admobBanner = admobObject.getString("banner_ad");
                    String admobInterstitial = admobObject.getString("interstitial_ad");
                    String admobNativeSmall = "";
                    String admobNativeBig = "";
                    // A missing native ID becomes an empty string, not an error.
                    if(admobObject.has("native_ad_small")) {
                        admobNativeSmall = admobObject.getString("native_ad_small");
                    }

                    if(admobObject.has("native_ad_big")) {
                        admobNativeBig = admobObject.getString("native_ad_big");
                    }
                    String admobAdaptive = admobObject.getString("adaptive_banner");



                    JSONObject fbObject = adconfigObject.getJSONObject("facebookad");

                    String fbBanner = fbObject.getString("banner_ad");
                    String fbInterstitial = fbObject.getString("interstitial_ad");
                    String fbNativeSmall = "";
                    String fbNativeBig = "";
                    if(fbObject.has("native_ad_small")) {
                        fbNativeSmall = fbObject.getString("native_ad_small");
                    }

                    if(fbObject.has("native_ad_big")) {
                        fbNativeBig = fbObject.getString("native_ad_big");
                    }
                    String fbAdaptive = fbObject.getString("adaptive_banner");

                    // Assigned only after every required key has been read, so a partial
                    // configuration never reaches these fields.
                    AppSettings.version = versionCode;
                    AppSettings.info = info;
                    AppSettings.forumUrl = forumUrl;
                    AppSettings.appId = app_id;
                    AppSettings.newsUrl = newsUrl;
                    AppSettings.serviceProvider = service_provider;
                    AppSettings.nativeBigAdEnable = nativeBigAdEnable;
                    AppSettings.nativeSmallAdEnable = nativeSmallAdEnable;
                    AppSettings.adInterval = adInterval;
                    AppSettings.interstitialAdEnable = interstitialAdEnable;
                    AppSettings.interstitialAdOncePerDay = interstitialAdOncePerDay;
                    AppSettings.bannerType = bannerType;
                    AppSettings.listAd = listAd;
                    AppSettings.listBannerType = listBannerType;
                    AppSettings.rowCount = rowCount;

                    AppSettings.admobBannerId = admobBanner;
                    AppSettings.admobInterstitialId = admobInterstitial;
                    AppSettings.admobNativeSmallId = admobNativeSmall;
                    AppSettings.admobNativeBigId = admobNativeBig;
                    AppSettings.admobAdaptiveBannerId = admobAdaptive;

                    AppSettings.facebookBannerId = fbBanner;
                    AppSettings.facebookInterstitialId = fbInterstitial;
                    AppSettings.facebookNativeSmallId = fbNativeSmall;
                    AppSettings.facebookNativeBigId = fbNativeBig;
                    AppSettings.facebookAdaptiveBannerId = fbAdaptive;

                } else {

                    // Used when nothing is cached: provider "1", and every ad kind, the quiz and
                    // the advert switched off.
                    AppSettings.forumUrl = "https://forum.example/forums/categories/tamil-bible";
                    AppSettings.newsUrl = "https://news.example/news.php";
                    AppSettings.serviceProvider = "1";
                    AppSettings.appId = "YOUR_ADMOB_APP_ID";
                    AppSettings.nativeBigAdEnable = "0";
                    AppSettings.nativeSmallAdEnable = "0";
                    AppSettings.adInterval = "1";
                    AppSettings.interstitialAdEnable = "0";
                    AppSettings.interstitialAdOncePerDay = "0";
                    AppSettings.bannerType = "1";
                    AppSettings.listAd = "0";
                    AppSettings.listBannerType = "0";
                    AppSettings.rowCount = "0";

                    AppSettings.admobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID";
                    AppSettings.admobNativeSmallId = "YOUR_ADMOB_NATIVE_SMALL_ID";
                    AppSettings.admobNativeBigId = "YOUR_ADMOB_NATIVE_BIG_ID";
                    AppSettings.admobAdaptiveBannerId = "YOUR_ADMOB_ADAPTIVE_BANNER_ID";

                    AppSettings.facebookBannerId = "YOUR_FB_BANNER_ID";
                    AppSettings.facebookInterstitialId = "YOUR_FB_INTERSTITIAL_ID";
                    AppSettings.facebookNativeSmallId = "YOUR_FB_NATIVE_ID";
                    AppSettings.facebookNativeBigId = "YOUR_FB_NATIVE_ID";
                    AppSettings.facebookAdaptiveBannerId = "";

                    AppSettings.quizPosition = "bottom";
                    AppSettings.quizEnable = "0";
                    AppSettings.quizUrl = "https://372.set.qureka.com/";


                    AppSettings.advUrl = "";
                    AppSettings.advImage = "";
                    AppSettings.advEnable = "";
                    AppSettings.advPosition = "";
                    AppSettings.advTitle = "";
                }

            } catch (Exception e) {
                // Whatever fails above, control continues to the timer setup, so the splash screen
                // always moves on.
                Log.e("HttpManager", "ClientProtocolException thrown" + e);
            }

            // The Timer is created on the UI thread, but its task runs on the Timer's own
            // background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                                Timer waitTimer = new Timer();
                                homeTimerTask = new TimerTask() {
                                    @Override
                                    public void run() {

                                        try {
                                            try {
                                                // The upgrade runs only when the installed database
                                                // version is below latestVersion; createTables runs
                                                // first, then upgradeDatabase receives
                                                // latestVersion.
                                                if(appSettings.getInstalledVersion(SplashActivity.this) < appSettings.latestVersion) {
                                                    dbHelper.createTables();
                                                    appSettings.upgradeDatabase(SplashActivity.this, appSettings.latestVersion);
                                                }
                                            } catch (Exception e) {
                                                // An upgrade failure is logged only, so
                                                // scheduleDailyAlarm and navigation still run.
                                                e.printStackTrace();
                                            }
                                            // If scheduleDailyAlarm throws, a toast is posted to
                                            // the UI thread and navigation still follows.
                                            scheduleDailyAlarm();

                                        } catch (Exception e) {
                                           Log.d("execeptio",e.toString());
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    Toast.makeText(SplashActivity.this, "Exception",Toast.LENGTH_LONG).show();

                                                }
                                            });

                                        }
                                        // Built on the Timer thread, after the upgrade and alarm
                                        // steps have finished.
                                        Intent i = new Intent(getApplicationContext(),
                                                HomePageActivity.class);

                                            i.putExtra("flags", dailyFlag);
                                            i.putExtra("local", localFlag);
                                            // The verse fields are shorts, so HomePageActivity
                                            // receives short extras under these keys.
                                            i.putExtra("book", verseBook);
                                            i.putExtra("chapter", verseChapter);
                                            i.putExtra("version", verseVersion);




                                       // Request code 1; the activity then finishes right after
                                       // starting the home screen.
                                       startActivityForResult(i,1);

                                        finish();

                                    }
                                };
                                // Fires once, splashDelay milliseconds from scheduling.
                                waitTimer.schedule(homeTimerTask, splashDelay);

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                }
            });

            return null;

        }

    }

    /**
     * Returns the Base64 SHA digest of the last signing certificate, or null if lookup fails.
     * Base64.DEFAULT ends the text with a newline.
     */
    public String getKeyHash(final Activity context) {
        String keyHash = null;
        try {
            String packageName = context.getApplicationContext().getPackageName();
            // GET_SIGNATURES makes info.signatures available; a missing package falls to the
            // NameNotFoundException branch and null is returned.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Log.e("Package Name=", context.getApplicationContext().getPackageName());

            for (Signature signature : info.signatures) {
                // "SHA" is the standard Java algorithm name for SHA-1, so each digest is 20 bytes
                // before encoding.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                // Each certificate's hash is logged, but only the last one is returned.
                Log.e("Key Hash=", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        return keyHash;
    }

    /**
     * Runs the alarm setup only on the first launch, tracked by the "isAlarm" preference.
     */
    public void scheduleDailyAlarm() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean isAlarm = settings.getBoolean("isAlarm", false);
        if(!isAlarm) {

            // Saves a default notification time of 06:00 before alerting the receiver.
            dbHelper.saveLocalNotificationTime("06:00");

            Intent intent = new Intent(this, AlarmReceiver.class);
            // A null permission means any receiver matching the intent may receive this broadcast.
            sendBroadcast(intent, null);
        }
        SharedPreferences.Editor editor = settings.edit();
        // Set whether or not the branch ran, so later launches skip the setup; commit writes
        // synchronously, which is acceptable on the Timer thread.
        editor.putBoolean("isAlarm", true);
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Wrapped in try so that a null dbHelper or a failed close is only logged.
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    @Override
    protected void onStop() {

        try {
            // Closes the database when the screen stops, and onDestroy closes it again inside its
            // own try.
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }


    /**
     * Connects to Google Play Billing and, once connected, marks the app ad-free if an owned
     * in-app purchase is the "adfree_001" product.
     */
    public void setupBilling() {

        purchaseListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            }
        };
        // enablePendingPurchases is required by the billing library builder; without it build
        // throws.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchaseListener)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                // Response code 0 is the billing library's OK code; any other result skips the
                // purchase query.
                if (billingResult.getResponseCode() == 0) {

                    // "inapp" limits the query to one-time products, not subscriptions.
                    billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                            SharedPreferences.Editor editor = prefs.edit();

                            if (billingResult.getResponseCode() == 0 && list != null) {
                               for(Purchase purchase : list){
                                   // Only the first product of each purchase is checked.
                                   String productId = purchase.getProducts().get(0);
                                    if(productId.equalsIgnoreCase("adfree_001")) {
                                        // Sets the static flag, the "adfree" preference and
                                        // AppSettings.setAdFree; when no matching purchase is
                                        // found, none of these is cleared.
                                        AppSettings.adsDisabled = true;
                                        editor.putBoolean("adfree", true);
                                        editor.apply();
                                        appSettings.setAdFree(getApplicationContext());
                                    }
                               }

                            }
                        }
                    });
                }
            }

            // A lost connection is not retried here, so the purchase check happens only when the
            // first connection succeeds.
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }
}
