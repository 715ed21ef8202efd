/*
 * Exercises the notes, bookmarks and highlights screens against the app's BibleDatabase under
 * Robolectric. Rows are added either through a screen's dialog or straight into the database. The
 * screens are then opened from their home entry, and their adapters, dialogs and started intents
 * are checked. Confirmation dialogs are answered through the latest dialog that ShadowAlertDialog
 * recorded. Dates are compared with TODAY, which is formatted the way the lists show them.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanex.tamilbiblerc.AppStart;
import com.soltanex.tamilbiblerc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.database.BibleDatabase;
import util.TextConverter;

@RunWith(RobolectricTestRunner.class)
public class BookmarkHighlightNotesTest {

    /** Taps the home entry and opens the screen it starts, with the intent it starts it with. */
    private static <T extends Activity> T open(HomePageActivity home, int entry, Class<T> screen) {
        home.findViewById(entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Checks the target class before building, so a wrong entry fails here and not as a later
        // cast error.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent passes on whatever extras the home attached.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void clickYes() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notesAddedThroughTheDialogAreListedUnderTodayAndDeleted() throws Exception {
        NotesActivity notes = open(AppStart.home(), R.id.home_notes, NotesActivity.class);
        ExpandableListView list = notes.findViewById(android.R.id.list);
        // The add button opens a dialog whose view is the EditText where the note is typed.
        notes.findViewById(R.id.addbtn).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Pray daily");
        clickYes();

        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // A new note is filed under a group named by today's date, in TODAY's format.
        assertEquals(TODAY, adapter.getGroup(0));
        assertEquals("Pray daily", adapter.getChild(0, 0));
        assertEquals(View.VISIBLE, list.getVisibility());

        // getChildView builds a fresh row view; clicking it asks to delete the note, and clickYes
        // confirms.
        adapter.getChildView(0, 0, false, null, list).performClick();
        clickYes();
        // Once the last note is gone there are no groups, and the placeholder text is shown.
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, notes.findViewById(R.id.placeholder_txt).getVisibility());
    }

    @Test
    public void noteHandedOnBySearchOrTheReaderOpensTheDialogWithItsTextCleaned() throws Exception {
        // The note text arrives with markup. The expected dialog text shows the tags dropped, the
        // tilde turned into a space, br turned into a newline and a newline added at the end.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotesActivity.class)
                .putExtra("notes", "<b>3</b> Verse~text<br>Gen 1:3").putExtra("notes_boolean", true);
        // With notes_boolean set, the add dialog opens by itself during creation, already filled
        // in.
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, intent).setup().get();
        EditText text = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("3 Verse text\nGen 1:3\n", text.getText().toString());
        clickYes();
        ExpandableListView list = notes.findViewById(android.R.id.list);
        // The saved note no longer has the trailing newline.
        assertEquals("3 Verse text\nGen 1:3", list.getExpandableListAdapter().getChild(0, 0));
    }

    @Test
    public void notesAreGroupedByTheirDate() throws Exception {
        HomePageActivity home = AppStart.home();
        // Inserts raw rows: column3 holds the note text and status holds the date used to group
        // it.
        BibleDatabase db = new BibleDatabase(RuntimeEnvironment.getApplication());
        String[][] rows = {{"first", "01 May 2025"}, {"second", "02 May 2025"}, {"third", "01 May 2025"}};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("column3", row[0]);
            values.put("status", row[1]);
            // Three rows on two dates: "01 May 2025" gets first and third, and "02 May 2025" gets
            // second.
            db.database.insert("notes", null, values);
        }
        NotesActivity notes = open(home, R.id.home_notes, NotesActivity.class);
        ExpandableListAdapter adapter = ((ExpandableListView) notes.findViewById(android.R.id.list)).getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // The group order is not assumed; each group is checked against its own date.
        for (int g = 0; g < 2; g++) {
            boolean first = adapter.getGroup(g).equals("01 May 2025");
            assertEquals(first ? 2 : 1, adapter.getChildrenCount(g));
            // Within a group, the note inserted first is expected to come first.
            assertEquals(first ? "first" : "second", adapter.getChild(g, 0));
        }
    }

    /**
     * Uses the day the class loaded, in the default locale's month names, in the same pattern as
     * the stored dates, for example "01 May 2025".
     */
    private static final String TODAY = new SimpleDateFormat("dd MMMM yyyy").format(new Date());

    @Test
    public void bookmarkIsListedWithReferenceAndDateAndOpensInTheReader() throws Exception {
        HomePageActivity home = AppStart.home();
        BibleDatabase db = new BibleDatabase(home);
        // The arguments are book, chapter and verse (here Genesis 2:3), then a fourth value of 0,
        // and the first call reports the verse as added.
        assertEquals("Added to bookmark", db.toggleBookmark(1, 2, 3, 0));
        // The verse row, whose TB column holds the text the bookmark row is expected to show after
        // conversion.
        Cursor verse = db.getVerses(1, 2, 3);
        BookmarkActivity bookmarks = open(home, R.id.home_bookmarks, BookmarkActivity.class);
        ListView list = bookmarks.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        String book = home.getResources().getStringArray(R.array.Book)[0];
        // The reference uses the converted book name, then chapter and verse separated by " : ".
        assertEquals(TextConverter.convert(book) + " 2 : 3", text(row, R.id.bookmark_reference));
        assertEquals(TODAY, text(row, R.id.bookmark_date));
        assertEquals(TextConverter.convert(verse.getString(verse.getColumnIndex("TB"))), text(row, R.id.bookmark_text));

        // Tapping the row opens the reader at the bookmarked place: Bindex "1", Bspos 2,
        // flag_verse 3.
        list.performItemClick(row, 0, 0);
        Intent reader = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals(BibleDetailActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1", reader.getStringExtra("Bindex"));
        assertEquals(2, reader.getIntExtra("Bspos", 0));
        assertEquals(3, reader.getIntExtra("flag_verse", 0));
    }

    @Test
    public void bookmarkToggledTwiceIsGone() throws Exception {
        HomePageActivity home = AppStart.home();
        BibleDatabase db = new BibleDatabase(home);
        db.toggleBookmark(1, 2, 3, 0);
        // A second toggle on the same verse answers with the already-present message.
        assertEquals("Already Available in bookmark", db.toggleBookmark(1, 2, 3, 0));
        BookmarkActivity bookmarks = open(home, R.id.home_bookmarks, BookmarkActivity.class);
        ListView list = bookmarks.findViewById(android.R.id.list);
        // Calls the long-click listener directly, with a null view, for the first row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        clickYes();
        // After the deletion is confirmed, both the list and getBookmarkedVerses are empty.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, db.getBookmarkedVerses().size());
    }

    /** Highlights the first verses of Genesis 1 as the reader stores them, then opens the screen. */
    private static HighlightActivity highlights(String... colours) throws Exception {
        HomePageActivity home = AppStart.home();
        BibleDatabase db = new BibleDatabase(home);
        // Verse v of Genesis 1 gets colours[v - 1]. Book and chapter are passed as strings, and
        // the text gets a trailing newline, as the reader stores it.
        for (int v = 1; v <= colours.length; v++) {
            Cursor verse = db.getVerses(1, 1, v);
            db.addHighlight("1", "1", verse.getString(verse.getColumnIndex("TB")) + "\n", colours[v - 1]);
        }
        return open(home, R.id.home_highlights, HighlightActivity.class);
    }

    @Test
    public void highlightIsSharedMadeAnImageAndOpenedInTheReader() throws Exception {
        HighlightActivity screen = highlights("#FFC1C1");
        ListView list = screen.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // getItem returns the stored text; the row shows that text converted by TextConverter.
        String verse = (String) list.getAdapter().getItem(0);
        TextView shown = list.getAdapter().getView(0, null, list).findViewById(R.id.txtenglish_t);
        assertEquals(View.VISIBLE, shown.getVisibility()); // Tamil mode shows the verse
        assertEquals(TextConverter.convert(verse), shown.getText().toString());

        // Tapping a row selects it and reveals the share actions, so each share starts with a
        // fresh tap.
        list.performItemClick(null, 0, 0);
        screen.findViewById(R.id.imageShareLayout).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(DefaultImageShareActivity.class.getName(), share.getComponent().getClassName());
        // Plain sharing sends the converted, trimmed text to DefaultImageShareActivity.
        assertEquals(TextConverter.convert(verse.trim()), share.getStringExtra("text"));

        list.performItemClick(null, 0, 0);
        screen.findViewById(R.id.imageShare1).performClick();
        ShadowActivity.IntentForResult image = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImageOptionActivity.class.getName(), image.intent.getComponent().getClassName());
        // The image editor is started for a result, and its text is the stored verse without its
        // first character, plus a newline.
        assertEquals(verse.substring(1) + "\n", image.intent.getStringExtra("text"));

        screen.findViewById(R.id.gotoverseFAB).performClick();
        ShadowActivity.IntentForResult reader = shadowOf(screen).getNextStartedActivityForResult();
        // The reader is started with request code 111 at Genesis 1, verse 1.
        assertEquals(111, reader.requestCode);
        assertEquals(BibleDetailActivity.class.getName(), reader.intent.getComponent().getClassName());
        assertEquals("1", reader.intent.getStringExtra("Bindex"));
        assertEquals(1, reader.intent.getIntExtra("flag_verse", 0));
        assertFalse(screen.isFinishing()); // it waits under the reader, whose home button closes it
        // The second argument is the result code: a result of 111 handed back makes the highlight
        // screen finish.
        shadowOf(screen).receiveResult(reader.intent, 111, new Intent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backClearsTheSelectionAndAVerseHighlightedTwiceIsListedOnceAndMadeAnImageWhole() throws Exception {
        HomePageActivity home = AppStart.home();
        BibleDatabase db = new BibleDatabase(home);
        Cursor row = db.getVerses(1, 1, 12);
        String verse = row.getString(row.getColumnIndex("TB"));
        // The same verse is highlighted twice with the same colour.
        db.addHighlight("1", "1", verse + "\n", "#FFC1C1");
        db.addHighlight("1", "1", verse + "\n", "#FFC1C1");
        HighlightActivity screen = open(home, R.id.home_highlights, HighlightActivity.class);
        ListView list = screen.findViewById(android.R.id.list);
        // The verse still gets only one row.
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        // With a row selected, back only clears the selection: the screen stays open and the
        // delete button is hidden.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, screen.findViewById(R.id.deleteFAB).getVisibility());

        list.performItemClick(null, 0, 0);
        screen.findViewById(R.id.imageShare1).performClick();
        Intent image = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The editor receives verse 12, and its text is the listed item with its first two
        // characters removed, plus a newline.
        assertEquals(12, image.getIntExtra("verse", 0));
        assertEquals(((String) list.getAdapter().getItem(0)).substring(2) + "\n", image.getStringExtra("text"));
        ImageOptionActivity editor = Robolectric.buildActivity(ImageOptionActivity.class, image).setup().get();
        // The editor's bookmark button bookmarks that verse, so a later toggle reports it as
        // already present.
        editor.findViewById(R.id.imageBk).performClick();
        assertEquals("Already Available in bookmark", db.toggleBookmark(1, 1, 12, 0));
    }

    @Test
    public void deletedHighlightIsNoLongerListed() throws Exception {
        // Two highlighted verses; the second one is the row that should remain.
        HighlightActivity screen = highlights("#FFC1C1", "B");
        ListView list = screen.findViewById(android.R.id.list);
        String kept = (String) list.getAdapter().getItem(1);
        // Selects row 0, deletes it and confirms, which leaves only the other row.
        list.performItemClick(null, 0, 0);
        screen.findViewById(R.id.deleteFAB).performClick();
        clickYes();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(kept, list.getAdapter().getItem(0));
    }

    private static String text(View row, int id) {
        // Reads a TextView's text from a row built by the adapter.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
