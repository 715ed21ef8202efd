package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.soltanex.tamilbiblerc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tracking.ActionLogger;

/**
 * The app's settings: display settings kept in static fields and saved in the default
 * preferences, the ad configuration that SplashActivity fills, and the members of the ad
 * stand-in, which shows no ad.
 */
public class AppSettings {

    private static AppSettings instance;
    private static SharedPreferences store;

    /** Theme: 0 day, 1 night, 2 default. */
    public static int themeMode = 0;
    /** Text size in sp. */
    public static int fontSize = 16;
    public static int defaultFontSize = 16;
    public static int fontStyle;
    /** Language column: 0 Tamil, 1 English, 2 both. */
    public static int selectedLang;
    /** Tamil text is shown as Unicode: every supported Android (API 21 and up) renders it. */
    public static boolean unicodeMode = true;
    public static boolean useAltFont;
    public static int colorIndex;
    public static int screenFlag;

    /** Face for font-encoded (TSCII) text. */
    public static Typeface typeface = Typeface.DEFAULT;
    public static Typeface bodyFont = Typeface.DEFAULT;
    public static Typeface verseTypeface = Typeface.DEFAULT;
    public static Typeface titleTypeface = Typeface.DEFAULT;
    public static Typeface titleFont = Typeface.DEFAULT;
    public static Typeface headingFont = Typeface.DEFAULT;
    public static Typeface fontSizeTypeface = Typeface.DEFAULT;
    public static Typeface firstPageTypeface = Typeface.DEFAULT;
    public static Typeface middlePageTypeface = Typeface.DEFAULT;
    public static Typeface lastPageTypeface = Typeface.DEFAULT;
    /** Faces offered for verse images. */
    public static Typeface defaultTypeface = Typeface.DEFAULT;
    public static Typeface playfairTypeface = Typeface.create("serif", Typeface.BOLD);
    public static Typeface lobsterTypeface = Typeface.create("cursive", Typeface.NORMAL);
    public static Typeface robotoTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
    public static Typeface gentiumTypeface = Typeface.SERIF;

    /** Results of the last search: book names, chapters, verses… one list each. */
    public static ArrayList<ArrayList<String>> searchResults;
    /** Pending daily verse, bookname~book~chapter~verse, or "". */
    public static String dailyVerseSelection = "";
    public static String dailyVerseReference = "";

    /** Newest database version; getInstalledVersion tells the one in use. */
    public final int latestVersion = 1;

    public static String version, info, appId, forumUrl, newsUrl;
    public static String bibleUrl = "https://www.scripturehub.example/";
    public static String quizPosition, quizEnable, quizUrl, advUrl, advEnable, advImage, advTitle, advPosition;

    /** Ad configuration written by SplashActivity. */
    public static String serviceProvider = "0", bannerType = "0", adInterval = "0";
    public static String nativeBigAdEnable, nativeSmallAdEnable, interstitialAdEnable, interstitialAdOncePerDay,
            listAd, listBannerType, rowCount;
    public static String admobBannerId, admobInterstitialId, admobNativeSmallId, admobNativeBigId, admobAdaptiveBannerId;
    public static String facebookBannerId, facebookInterstitialId, facebookNativeSmallId, facebookNativeBigId,
            facebookAdaptiveBannerId;

    /** Set only by the billing answer in SplashActivity. */
    public static boolean adsDisabled;

    /** Ad stand-in: flags choosing a provider or format, the ad intervals (0: no ad rows) and ad ids. */
    public static String adEnabled = "0", adEnabledFlag = "0", adFlag = "0", adFormat = "0", adMode = "0",
            adNetwork = "0", adNetworkType = "0", adProvider = "0", adProviderFlag = "0", adStyle = "0",
            adType = "0", adTypeFlag = "0", adVariant = "0", bannerFlag = "0", bannerMode = "0",
            bannerProvider = "0", useNativeAd = "0";
    public static String interval = "0", adFrequency = "0";
    public static String adConfig, adContainerId, adGroupId, adIdPrimary, adIdSecondary, adLayoutMode, adOptions,
            adPlacement, adPlacementId, adSize, adUnit, adUnitId, adUnitIdFallback, adUnitPrimary, adUnitSecondary,
            altBannerId, alternateAdId, alternateAdUnit, alternateBannerId, alternateBannerUnitId, bannerAdId,
            bannerAdUnit, bannerAdUnitId, bannerConfig, bannerId, bannerSize, bannerUnitId, defaultBannerAdUnitId,
            facebookPlacementId, fallbackAdUnit, fbBannerId, firstNetworkAdId, firstProviderAdId,
            interstitialUnitId, nativeAdId, nativeAdUnitId, primaryAdId, primaryAdKey, primaryBannerId,
            primaryBannerUnit, secondNetworkAdId, secondProviderAdId, secondaryAdKey, secondaryBannerId,
            secondaryBannerUnit;
    /** Ad loaders: none is ever loaded, so they stay null. */
    public static ActionLogger interstitialAd, actionLogger, ad, adLoader, usageLogger;

    public static AppSettings getInstance() {
        if (instance == null)
            instance = new AppSettings();
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        store = PreferenceManager.getDefaultSharedPreferences(context);
        return store;
    }

    /** Reloads the saved settings; "fontsize" may be stored as an int or a float. */
    public void refreshSettings(Context context) {
        SharedPreferences p = prefs(context);
        themeMode = p.getInt("fontcolor", 0);
        Object size = p.getAll().get("fontsize");
        if (size instanceof Number)
            fontSize = ((Number) size).intValue();
        dailyVerseReference = p.getString("dailyreference", "");
    }

    /** Saves the settings set in place (the daily verse reference). */
    public void update() {
        if (store != null)
            store.edit().putString("dailyreference", dailyVerseReference).apply();
    }

    public void setThemeMode(Context context, int mode) {
        themeMode = mode;
        prefs(context).edit().putInt("fontcolor", mode).apply();
    }

    public void setFontSize(Context context, int size, int style) {
        fontSize = size;
        fontStyle = style;
        prefs(context).edit().putInt("fontsize", size).apply();
    }

    /** Pitch and speech rate are stored times 100. */
    public void setPitch(Context context, double pitch) {
        prefs(context).edit().putLong("pitch", Math.round(pitch * 100)).apply();
    }

    public long getPitch(Context context) {
        return prefs(context).getLong("pitch", 100);
    }

    public void setSpeechRate(Context context, double rate) {
        prefs(context).edit().putLong("speechrate", Math.round(rate * 100)).apply();
    }

    public long getSpeechRate(Context context) {
        return prefs(context).getLong("speechrate", 100);
    }

    /** Version of the database in use; 0 for a fresh copy from the assets. */
    public int getInstalledVersion(Context context) {
        return prefs(context).getInt("dbversion", 0);
    }

    public void upgradeDatabase(Context context, int version) {
        prefs(context).edit().putInt("dbversion", version).apply();
    }

    public void setAdFree(Context context) {
        adsDisabled = true;
        prefs(context).edit().putBoolean("adfree", true).apply();
    }

    public static boolean isAdFree(Context context) {
        return adsDisabled || prefs(context).getBoolean("adfree", false);
    }

    /** One key a day, such as 2024-05-31. */
    public static String getDateKey() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Line that ends shared text: the app's name and its store page, lines split by &lt;br/&gt;. */
    public static String getShareText(Context context) {
        return "Shared from " + context.getString(R.string.app_name)
                + "<br/>https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static String getImageShareText(Context context) {
        return getShareText(context);
    }

    /** The share text set apart from the verse it follows. */
    public static String getShareFooter(Context context) {
        return "<br/><br/>" + getShareText(context);
    }

    public static String getAppSignature(Context context) {
        return getShareFooter(context);
    }

    /** Ad stand-in gates: they answer that no ad is shown. */
    public static boolean canShowAds(Context context) {
        return false;
    }

    public static boolean isAdAllowed(Context context) {
        return false;
    }

    public static boolean shouldSkipAd(Context context) {
        return true;
    }

    public static boolean isAdCapReached(Context context) {
        return true;
    }

    public static boolean isAdRecentlyShown(Context context) {
        return true;
    }

    /** Ad stand-in: records of ads shown, and the banner and native loaders; none shows an ad. */
    public static void recordAdShown(Context context, String name) { }
    public static void markAdShown(Context context, String name) { }
    public static void logAdEvent(Context context, String name) { }
    public static void trackEvent(Context context, String name) { }
    public static void trackScreen(Context context, String name) { }
    public static void loadBanner(Context context, ViewGroup layout, String... ids) { }
    public static void loadBannerAd(Context context, ViewGroup layout, String... ids) { }
    public static void loadAltBanner(Context context, ViewGroup layout, String... ids) { }
    public static void loadAlternateBanner(Context context, ViewGroup layout, String... ids) { }
    public static void loadFallbackBanner(Context context, ViewGroup layout, String... ids) { }
    public static void loadDefaultBannerAd(Context context, ViewGroup layout, String... ids) { }
    public static void loadPrimaryBanner(Context context, ViewGroup layout, String... ids) { }
    public static void loadSecondaryBanner(Context context, ViewGroup layout, String... ids) { }
    public static void loadAdMobBanner(Context context, ViewGroup layout, String... ids) { }
    public static void loadFacebookBanner(Context context, ViewGroup layout, String... ids) { }
    public static void loadPrimaryAd(Context context, ViewGroup layout, String... ids) { }
    public static void loadSecondaryAd(Context context, ViewGroup layout, String... ids) { }
    public static void loadAlternateAd(Context context, ViewGroup layout, String... ids) { }
    public static void loadFallbackAd(Context context, ViewGroup layout, String... ids) { }
    public static void loadFirstProviderAd(Context context, ViewGroup layout, String... ids) { }
    public static void loadSecondProviderAd(Context context, ViewGroup layout, String... ids) { }
    public static void loadInterstitialAd(Context context, ViewGroup layout, String... ids) { }
    public static void showBanner(Context context, ViewGroup layout, String... ids) { }
    public static void showBannerAd(Context context, ViewGroup layout, String... ids) { }
    public static void showAlternateBannerAd(Context context, ViewGroup layout, String... ids) { }
    public static void showPrimaryBanner(Context context, ViewGroup layout, String... ids) { }
    public static void showSecondaryBanner(Context context, ViewGroup layout, String... ids) { }
    public static void showAdmobBanner(Context context, ViewGroup layout, String... ids) { }
    public static void showFacebookBanner(Context context, ViewGroup layout, String... ids) { }
    public static void showAdMob(Context context, ViewGroup layout, String... ids) { }
    public static void showAdFallback(Context context, ViewGroup layout, String... ids) { }
    public static void showAdFor(Context context, ViewGroup layout, String... ids) { }
    public static void showNativeAd(Context context, ViewGroup layout, String... ids) { }
    public static void showFirstNetworkAd(Context context, ViewGroup layout, String... ids) { }
    public static void showSecondNetworkAd(Context context, ViewGroup layout, String... ids) { }
    public static void showFirstNetworkAltAd(Context context, ViewGroup layout, String... ids) { }
    public static void showSecondNetworkAltAd(Context context, ViewGroup layout, String... ids) { }

    /** Key-value store for small strings; getString answers "" for a key never stored. */
    public static class AdPrefs {
        private final SharedPreferences prefs;

        private AdPrefs(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public static AdPrefs of(Context context) {
            return new AdPrefs(PreferenceManager.getDefaultSharedPreferences(context));
        }

        public String getString(String key) {
            return prefs.getString(key, "");
        }

        public void putString(String key, String value) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
