package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.soltanex.tamilbiblerc.AppStart;
import com.soltanex.tamilbiblerc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.database.BibleDatabase;

@RunWith(RobolectricTestRunner.class)
public class BookmarkHighlightNotesTest {

    /** Taps the home entry and opens the screen it starts, with the intent it starts it with. */
    private static <T extends Activity> T openFromHome(int entry, Class<T> screen) throws Exception {
        HomePageActivity home = AppStart.home();
        home.findViewById(entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void clickYes() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notesAddedThroughTheDialogAreListedUnderTodayAndDeleted() throws Exception {
        NotesActivity notes = openFromHome(R.id.home_notes, NotesActivity.class);
        ExpandableListView list = notes.findViewById(android.R.id.list);
        notes.findViewById(R.id.addbtn).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Pray daily");
        clickYes();

        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(new Date()), adapter.getGroup(0));
        assertEquals("Pray daily", adapter.getChild(0, 0));
        assertEquals(View.VISIBLE, list.getVisibility());

        adapter.getChildView(0, 0, false, null, list).performClick();
        clickYes();
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, notes.findViewById(R.id.placeholder_txt).getVisibility());
    }

    @Test
    public void notesAreGroupedByTheirDate() throws Exception {
        BibleDatabase db = new BibleDatabase(RuntimeEnvironment.getApplication());
        String[][] rows = {{"first", "01 May 2025"}, {"second", "02 May 2025"}, {"third", "01 May 2025"}};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("column3", row[0]);
            values.put("status", row[1]);
            db.database.insert("notes", null, values);
        }
        NotesActivity notes = openFromHome(R.id.home_notes, NotesActivity.class);
        ExpandableListAdapter adapter = ((ExpandableListView) notes.findViewById(android.R.id.list)).getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        for (int g = 0; g < 2; g++) {
            boolean first = adapter.getGroup(g).equals("01 May 2025");
            assertEquals(first ? 2 : 1, adapter.getChildrenCount(g));
            assertEquals(first ? "first" : "second", adapter.getChild(g, 0));
        }
    }
}
