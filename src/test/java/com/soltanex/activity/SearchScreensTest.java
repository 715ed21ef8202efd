/*
 * Tests the search screens under Robolectric: number and word modes in SearchActivity with its
 * on-screen Tamil keys, the result list in SearchListActivity, the verse search, and the word
 * search that takes a spoken query. Searches run off the main thread, so waitFor keeps idling the
 * looper until a started screen or a result list appears. Results kept in
 * AppSettings.searchResults and in the screens' static views are compared with direct
 * BibleDatabase queries. Static settings that the tests change are put back after each test or
 * after the class.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;

import com.soltanex.tamilbiblerc.AppStart;
import com.soltanex.tamilbiblerc.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import util.AppSettings;
import util.FontConverter;
import util.TextConverter;

/** The search screens, each reached from the home as SplashActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    /** A word of the sample text: ஒளி, "light". */
    private static final String WORD = "\u0b92\u0bb3\u0bbf";

    static {
        // spinners select as on a device: the listener runs after layout, not inside setSelection
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void spinnersBack() {
        // Clears the property once the class is done, so other test classes get the default
        // spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @After
    public void unicodeBack() {
        // The font-mode test turns unicodeMode off; resetting it after every test keeps later
        // tests from depending on the order they run in.
        AppSettings.unicodeMode = true;
    }

    private static <T extends Activity> T openFromHome(int entry, Class<T> screen) throws Exception {
        HomePageActivity home = AppStart.home();
        home.findViewById(entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Checks the target class first, so a wrong entry fails here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background tasks post their results). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 400 rounds, each idling the looper and then sleeping 25 ms, which is about ten
        // seconds in all. The sleep gives the background thread real time to work, and the idle
        // delivers what it posted. The final check fails the test if the condition never holds.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    private static void typeKeys(SearchActivity search, int... keys) {
        for (int key : keys) {
            // Each index is a key position on the screen's keyboard; the letters it types are
            // noted beside each call.
            search.letterButtons[key].performClick();
        }
    }

    @Test
    public void numberModeListsAChapterAndBookmarksAndOpensAVerse() throws Exception {
        SearchActivity search = openFromHome(R.id.home_search, SearchActivity.class);
        // Number mode lists a whole chapter for the chosen book instead of searching for a word.
        search.numberRadio.setChecked(true);
        search.bookSpinner.setSelection(1);
        // With real spinner selection, the listener only runs after layout, so the looper must be
        // idled before reading results.
        idle();
        // Genesis 1 of the sample text, every verse of the chapter (between the ad rows)
        ArrayList<String> listed = new ArrayList<>(search.verseTexts);
        // The shown rows mix verses with "Ad" entries. Once these are removed, the verse count
        // should match the database's count for the same chapter.
        listed.removeAll(java.util.Collections.singleton("Ad"));
        assertEquals(new app.database.BibleDatabase(search).getVerses(1, 1, -1).getCount(), listed.size());
        assertEquals(search.verseTexts.size(), search.resultsList.getAdapter().getCount());

        // verseVersions finds the list position of the row whose entry is "2", which also accounts
        // for the ad rows in between.
        shadowOf(search.resultsList).performItemClick(search.verseVersions.indexOf("2"));
        search.bookmarkFab.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        // The bookmark button adds exactly one bookmark and shows a toast.
        assertEquals(1, new app.database.BibleDatabase(search).getBookmarks().getCount());

        shadowOf(search.resultsList).performItemClick(search.verseVersions.indexOf("5"));
        search.gotoFab.performClick();
        Intent reader = shadowOf(search).getNextStartedActivity();
        assertEquals(BibleDetailActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1", reader.getStringExtra("Bindex"));
        assertEquals(1, reader.getIntExtra("Bspos", 0));
        // The reader opens at book "1", chapter 1, on the verse found through verseVersions, here
        // 5.
        assertEquals(5, reader.getIntExtra("flag_verse", 0));
    }

    @Test
    public void wordModeSearchesAllBooksAndTheResultsCopyAndOpenTheReader() throws Exception {
        SearchActivity search = openFromHome(R.id.home_search, SearchActivity.class);
        typeKeys(search, 9, 29, 2); // ஒ ள இ
        // After a consonant, key 2 joins as a vowel sign instead of a separate letter, so three
        // keys produce WORD.
        assertEquals(WORD, search.searchInput.getText().toString());
        search.searchButton.performClick();
        final SearchActivity screen = search;
        // peek leaves the intent in place, so getNextStartedActivity can take it on the next line.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchListActivity.class.getName(), intent.getComponent().getClassName());

        SearchListActivity list = Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
        // Index 3 of searchResults holds the result texts. The database is queried with the word
        // passed through FontConverter.toFont.
        ArrayList<String> texts = AppSettings.searchResults.get(3);
        assertEquals(new app.database.BibleDatabase(list).getVersesContaining(FontConverter.toFont(WORD)).get(3), texts);
        assertEquals(texts.size(), list.listView.getAdapter().getCount());

        shadowOf(list.listView).performItemClick(0);
        assertEquals(View.VISIBLE, list.copyFab.getVisibility()); // the first tap opens the menu
        list.copyFab.performClick();
        // The copied text holds the typed word and the first result's converted book name.
        String copied = ((ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied.contains(WORD));
        assertTrue(copied.contains(TextConverter.convert(AppSettings.searchResults.get(0).get(0))));

        List<String> books = Arrays.asList(list.getResources().getStringArray(R.array.Book));
        // Index 0 holds book names. The row after the last Genesis result is the first result in a
        // later book, and its Bindex is that book's position in R.array.Book plus one.
        int row = AppSettings.searchResults.get(0).lastIndexOf(books.get(0)) + 1; // past Genesis
        shadowOf(list.listView).performItemClick(row);
        list.gotoFab.performClick();
        Intent reader = shadowOf(list).getNextStartedActivity();
        assertEquals(BibleDetailActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(books.indexOf(AppSettings.searchResults.get(0).get(row)) + 1 + "", reader.getStringExtra("Bindex"));
        // Index 1 holds the chapter, which is passed on as Bspos.
        assertEquals(AppSettings.searchResults.get(1).get(row), String.valueOf(reader.getIntExtra("Bspos", 0)));

        shadowOf(list.listView).performItemClick(0);
        list.notesFab.performClick();
        Intent note = shadowOf(list).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), note.getComponent().getClassName());
        // The note handed on contains the book, the chapter and " : ".
        assertTrue(note.getStringExtra("notes").contains(AppSettings.searchResults.get(0).get(0) + " " + AppSettings.searchResults.get(1).get(0) + " : "));

        shadowOf(list.listView).performItemClick(0);
        list.imageShareFab.performClick();
        Intent image = shadowOf(list).getNextStartedActivity();
        assertEquals(ImageOptionActivity.class.getName(), image.getComponent().getClassName());
        // Index 2 holds the verse number, which is passed as the editor's verse extra.
        assertEquals(AppSettings.searchResults.get(2).get(0), String.valueOf(image.getIntExtra("verse", 0)));

        // the same word in one book: Exodus, position 2 of the book list (0 is its heading)
        ArrayList<String> allBooks = AppSettings.searchResults.get(0);
        // R.array.Book index 1 is Exodus.
        String exodus = search.getResources().getStringArray(R.array.Book)[1];
        search.bookSelSpinner.setSelection(2);
        idle();
        search.searchButton.performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        ArrayList<String> inBook = AppSettings.searchResults.get(0);
        // The single-book results are expected to match exactly the Exodus run of the all-books
        // results, which assumes that run is contiguous.
        assertEquals(allBooks.lastIndexOf(exodus) - allBooks.indexOf(exodus) + 1, inBook.size());
        assertEquals(java.util.Collections.singleton(exodus), new java.util.HashSet<>(inBook));
    }

    @Test
    public void verseSearchListsTheFirstChapterAndCopiesAVerse() throws Exception {
        VasanamSearchActivity verses = openFromHome(R.id.home_verse_search, VasanamSearchActivity.class);
        idle();
        // The verse search starts on Genesis 1 and lists every verse of it.
        int count = new app.database.BibleDatabase(verses).getVerses(1, 1, -1).getCount();
        assertEquals(count, VasanamSearchActivity.resultList.getAdapter().getItemCount());

        // Selects row 0, so copying gives the converted book name with "1:1".
        verses.onItemClick(null, 0);
        verses.copyFab.performClick();
        String copied = ((ClipboardManager) verses.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied, copied.contains(TextConverter.convert(verses.getResources().getStringArray(R.array.Book)[0]) + " 1:1"));

        verses.onItemClick(null, 0);
        // After tapping rows 0 and 1, the editor's bookV extra carries the unconverted book name
        // with "1:1".
        verses.onItemClick(null, 1);
        verses.shareFab.performClick();
        Intent image = shadowOf(verses).getNextStartedActivity();
        assertEquals(ImageOptionActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(verses.getResources().getStringArray(R.array.Book)[0] + " 1:1", image.getStringExtra("bookV"));
    }

    @Test
    public void wordSearchTakesASpokenQueryAndSearchesOneBookOrAll() throws Exception {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech";
        recognizer.activityInfo.name = "speech.Recognizer";
        // Registers an activity that resolves ACTION_RECOGNIZE_SPEECH, so the package manager
        // reports a recognizer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        final WordsearchActivity words = openFromHome(R.id.home_word_search, WordsearchActivity.class);
        Intent spoken = new Intent();
        ArrayList<String> heard = new ArrayList<>();
        heard.add(WORD);
        spoken.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard);
        // receiveResult matches the request the screen started with that action to find its
        // request code, then delivers WORD as the recognised speech.
        shadowOf(words).receiveResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), Activity.RESULT_OK, spoken);
        // results is filled in off the main thread once the search ends.
        waitFor(() -> words.results != null);
        ArrayList<ArrayList<String>> all = words.results;
        // Index 3 holds the texts, one adapter row each.
        assertEquals(all.get(3).size(), WordsearchActivity.recyclerView.getAdapter().getItemCount());

        // a result made an image: the editor's bookmark star marks that verse
        words.onItemClick(null, 0);
        // shareFab is static on the screen class.
        WordsearchActivity.shareFab.performClick();
        Intent image = shadowOf(words).getNextStartedActivity();
        assertEquals(ImageOptionActivity.class.getName(), image.getComponent().getClassName());
        // Index 4 holds a 0-based book index; the editor receives it plus one.
        int book = Integer.parseInt(all.get(4).get(0)) + 1;
        assertEquals(book, image.getIntExtra("book", 0));
        assertEquals(all.get(1).get(0), String.valueOf(image.getIntExtra("chapter", 0)));
        assertEquals(all.get(2).get(0), String.valueOf(image.getIntExtra("verse", 0)));
        Robolectric.buildActivity(ImageOptionActivity.class, image).setup().get().findViewById(R.id.imageBk).performClick();
        // The editor's bookmark button adds exactly one bookmark.
        assertEquals(1, new app.database.BibleDatabase(words).getBookmarks().getCount());

        words.bookSpinner.setSelection(2);
        idle();
        words.searchButton.performClick();
        // A new search replaces results with a new list, so the reference check detects when it is
        // done.
        waitFor(() -> words.results != all);
        ArrayList<ArrayList<String>> inBook = words.results;
        String exodus = words.getResources().getStringArray(R.array.Book)[1];
        // Counts the Exodus rows among the all-books results; there must be some, and the
        // single-book search must return exactly that many, all from Exodus.
        int inAll = 0;
        for (String name : all.get(0)) {
            if (name.equals(exodus)) {
                inAll++;
            }
        }
        assertTrue(inAll > 0);
        assertEquals(inAll, inBook.get(0).size());
        for (String name : inBook.get(0)) {
            assertEquals(exodus, name);
        }
    }

    @Test
    public void keyboardJoinsVowelSignsAndPulliOnTheLetterBefore() {
        // Starts in Unicode mode, which unicodeBack restores after each test.
        SearchActivity unicode = Robolectric.buildActivity(SearchActivity.class).setup().get();
        typeKeys(unicode, 14, 2, 23, 13); // க இ ம pulli
        assertEquals("\u0b95\u0bbf\u0bae\u0bcd", unicode.searchInput.getText().toString());
        typeKeys(unicode, 32, 32); // backspace takes the pulli, then the consonant
        assertEquals("\u0b95\u0bbf", unicode.searchInput.getText().toString());
        typeKeys(unicode, 32, 32, 14, 8, 23, 13, 0, 33, 0); // க ஐ ம pulli அ ஸ அ
        assertEquals("\u0b95\u0bc8\u0bae\u0bb8\u0bcd", unicode.searchInput.getText().toString());

        // Font mode: one TSCII code per consonant+pulli, so அ takes the pulli off again, and
        // ஸ + அ gives ஸ்; the prefix sign of ஐ goes before its consonant
        AppSettings.unicodeMode = false;
        // A new screen is built so that it picks up font mode when it is created.
        SearchActivity font = Robolectric.buildActivity(SearchActivity.class).setup().get();
        typeKeys(font, 14, 8, 23, 13, 0, 33, 0); // க ஐ ம pulli அ ஸ அ
        assertEquals(FontConverter.toFont("\u0b95\u0bc8\u0bae\u0bb8\u0bcd"), font.searchInput.getText().toString());
    }
}
