/*
 * Runs the daily-verse screen end to end under Robolectric. The first test fires the alarm
 * receiver's notification and follows its tap through the splash screen and the home screen into
 * DailyReadingActivity, then taps the row and checks the extras sent to the Bible reader. The
 * second test adds two daily verses to the database, opens the list from the home entry and
 * long-presses a row to delete it. The helpers row and expected both build "reference|text"
 * strings, so a list row can be compared directly with the verse read from the database.
 */
package com.soltanex.tamilbiblerc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanex.activity.BibleDetailActivity;
import com.soltanex.activity.DailyReadingActivity;
import com.soltanex.activity.HomePageActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.database.BibleDatabase;
import receiver.AlarmReceiver;
import util.AppSettings;
import util.TextConverter;

@RunWith(RobolectricTestRunner.class)
public class DailyReadingTest {

    /** The reference and the verse text of a row of the daily verses. */
    private static String row(ListView list, int position) {
        // getView is called with a null convertView, so the adapter inflates a fresh row and the
        // ListView itself never needs to be laid out.
        android.view.View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.push_text)).getText() + "|"
                + ((TextView) view.findViewById(R.id.Versetxt)).getText();
    }

    /**
     * The book name comes from R.array.Book indexed from zero. The TB text has "<br>" removed and
     * both halves go through TextConverter.convert. For example, number 2, book 1, chapter 1,
     * verse 1 reads entry 0 and gives the converted "<name> 1:1", then "|", then the converted
     * "2.<text>".
     */
    private static String expected(Context context, int number, int book, int chapter, int verse) throws Exception {
        Cursor cursor = new BibleDatabase(context).getVerses(book, chapter, verse);
        return TextConverter.convert(context.getResources().getStringArray(R.array.Book)[book - 1] + " " + chapter
                + ":" + verse) + "|" + TextConverter.convert(number + "." + cursor.getString(cursor.getColumnIndex("TB")).replace("<br>", ""));
    }

    @Test
    public void theDailyNotificationAddsTodaysVerseAndOpensItInTheReader() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // onReceive is called directly with the NOTIFY action instead of waiting for an alarm, so
        // the notification is posted at once.
        new AlarmReceiver().onReceive(context, new Intent("receiver.AlarmReceiver.NOTIFY"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's contentIntent is a PendingIntent, and its shadow hands back the saved
        // Intent, which becomes the splash screen's launch intent.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Intent toHome = AppStart.splashToHomeIntent(tap);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, toHome).setup().get();

        // The extras from the notification tap, carried on through the splash screen, are expected
        // to make home start the daily list by itself.
        Intent daily = shadowOf(home).getNextStartedActivity();
        assertEquals(DailyReadingActivity.class.getName(), daily.getComponent().getClassName());
        DailyReadingActivity reading = Robolectric.buildActivity(DailyReadingActivity.class, daily).setup().get();
        ListView list = (ListView) reading.findViewById(R.id.list_reading);
        int book = toHome.getShortExtra("book", (short) 0);
        int chapter = toHome.getShortExtra("chapter", (short) 0);
        // The verse number travels under the key "version" as a short.
        int verse = toHome.getShortExtra("version", (short) 0);
        assertEquals(expected(context, 1, book, chapter, verse), row(list, 0));

        list.performItemClick(null, 0, 0);
        Intent reader = shadowOf(reading).getNextStartedActivity();
        assertEquals(BibleDetailActivity.class.getName(), reader.getComponent().getClassName());
        // The three extras use different types: Bindex is a String, while Bspos and flag_verse are
        // ints, so a wrong type would fail through the -1 default.
        assertEquals(String.valueOf(book), reader.getStringExtra("Bindex"));
        assertEquals(chapter, reader.getIntExtra("Bspos", -1));
        assertEquals(verse, reader.getIntExtra("flag_verse", -1));
    }

    @Test
    public void theHomeEntryListsNewestFirstAndDeletesThePressedVerse() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HomePageActivity home = AppStart.home();
        // AppSettings fields are static and outlive any single activity, so the selection is set
        // to empty after home has started and before the verses are added.
        AppSettings.dailyVerseSelection = "";
        BibleDatabase db = new BibleDatabase(context);
        db.addDailyVerse(1, 1, 1);
        // Verse 43 3:16 is added second, so newest-first puts it at position 0 numbered 1, and
        // 1:1:1 at position 1 numbered 2.
        db.addDailyVerse(43, 3, 16);
        home.findViewById(R.id.home_daily).performClick();
        DailyReadingActivity reading = Robolectric.buildActivity(DailyReadingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) reading.findViewById(R.id.list_reading);
        assertEquals(expected(context, 1, 43, 3, 16), row(list, 0));
        assertEquals(expected(context, 2, 1, 1, 1), row(list, 1));

        // The long-click listener is called directly. It is expected to show a confirmation
        // dialog, which ShadowAlertDialog returns as the latest one.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work posted by the positive button before the list and
        // the database are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        // After the delete, the remaining verse moves to position 0 and is renumbered 1.
        assertEquals(expected(context, 1, 1, 1, 1), row(list, 0));
        assertEquals(1, db.getDailyVerses().size());
    }
}
