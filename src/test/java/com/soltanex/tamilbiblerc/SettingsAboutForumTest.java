/*
 * Checks screens reached from the home page: settings (font size, night mode, notification time),
 * the songs screen's colours in night mode, About's share, rate, other-apps and ad-free entries,
 * and the web pages opened from several home entries. Each test starts from AppStart.home, so home
 * is reached the way the launcher reaches it. The open helper taps an entry, asserts which
 * activity is started and builds that activity from the same intent, so the new screen sees
 * exactly the extras home sent. Settings live both in static AppSettings fields and in saved
 * storage, which lets a test reset the statics to imitate a new process and still read back what
 * was saved.
 */
package com.soltanex.tamilbiblerc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soltanex.activity.AboutusActivity;
import com.soltanex.activity.ForumActivity;
import com.soltanex.activity.HomePageActivity;
import com.soltanex.activity.SettingsActivity;
import com.soltanex.activity.SongsActivity;
import com.soltanex.activity.SongsExpandableListView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsAboutForumTest {

    /** Taps the home entry and starts the screen it asks for. */
    static <T extends Activity> T open(HomePageActivity home, int entry, Class<T> screen) {
        home.findViewById(entry).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The class name is asserted before building, so a wrongly routed entry fails here as a
        // mismatch and not later as a crash in the wrong screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void settingsStoreFontSizeAndTheNightModeTheSongsScreenShows() throws Exception {
        SettingsActivity settings = open(AppStart.home(), R.id.home_settings, SettingsActivity.class);
        assertEquals(0, AppSettings.themeMode); // a fresh install reads in day mode
        // The default-text button followed by btn_ok is expected to show 18, and five btn_cancel
        // presses are expected to leave 12. Only these two end values are checked.
        settings.findViewById(R.id.btn_defaulttxts).performClick();
        settings.findViewById(R.id.btn_ok).performClick();
        assertEquals("18", ((TextView) settings.findViewById(R.id.txt_font_new)).getText().toString());
        for (int i = 0; i < 5; i++) {
            settings.findViewById(R.id.btn_cancel).performClick();
        }
        assertEquals("12", ((TextView) settings.findViewById(R.id.txt_font_new)).getText().toString());
        settings.findViewById(R.id.Nighttglbtn).performClick();

        // A new home and a new songs list are built, so the night mode is read fresh by screens
        // started after the toggle.
        SongsExpandableListView songList = open(AppStart.home(), R.id.home_songs, SongsExpandableListView.class);
        ExpandableListView groups = (ExpandableListView) songList.findViewById(R.id.lvExp);
        // The group is expanded and the looper idled first, because a collapsed child has no flat
        // list position. getFlatListPosition then turns the packed position of group 0, child 0
        // into the row index that performItemClick expects.
        groups.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        SongsActivity songs = Robolectric.buildActivity(SongsActivity.class,
                shadowOf(songList).getNextStartedActivity()).setup().get();
        assertEquals(ContextCompat.getColor(songs, R.color.white),
                ((TextView) songs.findViewById(R.id.title_sub_songs)).getCurrentTextColor());

        // fontSize 16 differs from the saved 12, and themeMode 0 differs from the saved night
        // mode. Reading back "12" and 1 therefore shows the restarted screen restores both values
        // from storage, not from the statics.
        AppSettings.themeMode = 0; // a new process starts with the defaults
        AppSettings.fontSize = 16;
        SettingsActivity restarted = open(AppStart.home(), R.id.home_settings, SettingsActivity.class);
        assertEquals("12", ((TextView) restarted.findViewById(R.id.txt_font_new)).getText().toString());
        assertEquals(1, AppSettings.themeMode);
    }

    @Test
    public void aNewNotificationTimeSetsTheDailyAlarmAnew() throws Exception {
        SettingsActivity settings = open(AppStart.home(), R.id.home_settings, SettingsActivity.class);
        settings.findViewById(R.id.time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The trigger time is read back through Calendar in the default time zone, so the 7:30
        // picked in the dialog must come back as hour 7 and minute 30, repeating every day.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(scheduled.get(0).getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).getIntervalMs());
    }

    @Test
    public void aboutSharesTheAppAndItsAdFreeTapLeavesTheAdsOn() throws Exception {
        HomePageActivity home = AppStart.home();
        home.findViewById(R.id.home_about).performClick();
        // The started intent is kept so that the About screen's result can be delivered back to
        // home with receiveResult further down.
        Intent forResult = shadowOf(home).getNextStartedActivity();
        AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class, forResult).setup().get();

        about.findViewById(R.id.share2img).performClick();
        // The share goes through a chooser, whose EXTRA_INTENT carries the actual ACTION_SEND
        // intent, and the shared text must contain the app's package name.
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.soltanex.tamilbiblerc"));

        // with no app store to open the store links, rating and the other apps stay on this screen
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for intents
        // that no activity resolves. These clicks must still return and leave the screen open.
        about.findViewById(R.id.rateimg).performClick();
        about.findViewById(R.id.other2img).performClick();
        assertFalse(about.isFinishing());

        about.findViewById(R.id.adfree2img).performClick();
        assertTrue(about.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(about).getResultCode());
        // Even when RESULT_OK reaches home, the app is expected to stay not ad-free.
        shadowOf(home).receiveResult(forResult, Activity.RESULT_OK, new Intent());
        assertFalse(AppSettings.isAdFree(home));
    }

    @Test
    public void forumPagesFollowTheirFlagAndBackWalksThePageHistory() throws Exception {
        HomePageActivity home = AppStart.home();
        ForumActivity site = open(home, R.id.home_bible_site, ForumActivity.class);
        WebView web = (WebView) site.findViewById(R.id.webview);
        assertEquals(AppSettings.bibleUrl, shadowOf(web).getLastLoadedUrl());
        // Two history entries are pushed onto the shadow WebView, so there is a page to go back
        // to.
        shadowOf(web).pushEntryToHistory(AppSettings.bibleUrl);
        shadowOf(web).pushEntryToHistory(AppSettings.bibleUrl + "page2");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and returns to bibleUrl. After the second press the
        // shadow still counts a single goBack, so back at the first page is not turned into
        // another goBack.
        assertTrue(site.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(AppSettings.bibleUrl, web.getOriginalUrl());
        site.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // The same ForumActivity opened from the news entry loads newsUrl instead, so the page
        // depends on which entry started it.
        ForumActivity news = open(home, R.id.home_news, ForumActivity.class);
        assertEquals(AppSettings.newsUrl,
                shadowOf((WebView) news.findViewById(R.id.webview)).getLastLoadedUrl());

        // The keys "Latitude" and "Lagtitude" are written exactly as the app reads them. Their
        // values must appear in the churches URL as "@9.92,78.12,".
        AppSettings.AdPrefs.of(home).putString("Latitude", "9.92");
        AppSettings.AdPrefs.of(home).putString("Lagtitude", "78.12");
        ForumActivity churches = open(home, R.id.home_churches, ForumActivity.class);
        assertTrue(shadowOf((WebView) churches.findViewById(R.id.webview)).getLastLoadedUrl()
                .contains("churches/@9.92,78.12,"));
    }
}
