/*
 * Checks that the splash screen picks a verse of the day and saves its row id under a key built
 * from AppSettings.getDateKey. It hands that row's book, chapter and verse to home as short
 * extras. Home must show the verse converted to Tamil script, and a second launch on the same day
 * must give the same verse.
 */
package com.soltanex.tamilbiblerc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.soltanex.activity.HomePageActivity;

import app.database.BibleDatabase;
import util.AppSettings;
import util.TextConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensHomeWithTheVerseOfTheDayKeptForTheDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent first = AppStart.splashToHomeIntent(new Intent());
        assertEquals(HomePageActivity.class.getName(), first.getComponent().getClassName());

        // The saved value is a row id stored as text; it is parsed and looked up with getVerseRow
        // to get the expected book, chapter and verse.
        String stored = AppSettings.AdPrefs.of(context).getString("verse_of_the_day" + AppSettings.getDateKey());
        Cursor row = new BibleDatabase(context).getVerseRow(Integer.parseInt(stored));
        assertEquals(row.getShort(row.getColumnIndex("Book")), first.getShortExtra("book", (short) -1));
        assertEquals(row.getShort(row.getColumnIndex("Chapter")), first.getShortExtra("chapter", (short) -1));
        assertEquals(row.getShort(row.getColumnIndex("Version")), first.getShortExtra("version", (short) -1));

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, first).setup().get();
        String verse = ((TextView) home.findViewById(R.id.verse_text)).getText().toString();
        assertEquals(TextConverter.convert(row.getString(row.getColumnIndex("TB"))), verse);
        // The pattern needs at least one character in the Tamil Unicode block U+0B80 to U+0BFF, so
        // the shown verse must be Unicode Tamil rather than TSCII.
        assertTrue(verse.matches(".*[\u0B80-\u0BFF].*"));

        Intent second = AppStart.splashToHomeIntent(new Intent());
        // The two intents are read with different defaults, -1 and -2, so a missing extra in
        // either one cannot make the values match.
        assertEquals(first.getShortExtra("book", (short) -1), second.getShortExtra("book", (short) -2));
        assertEquals(first.getShortExtra("chapter", (short) -1), second.getShortExtra("chapter", (short) -2));
        assertEquals(first.getShortExtra("version", (short) -1), second.getShortExtra("version", (short) -2));
    }
}
