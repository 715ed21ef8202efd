package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BibleDatabaseTest {

    @Test
    public void databaseIsBuiltFromTheAssetZipsWithEveryVerseSplashCanDraw() throws Exception {
        BibleDatabase db = new BibleDatabase(RuntimeEnvironment.getApplication());
        Cursor first = db.getVerseRow(0);
        assertEquals(1, first.getInt(first.getColumnIndex("Book")));
        Cursor last = db.getVerseRow(36458);
        assertEquals(75, last.getInt(last.getColumnIndex("Book")));
        assertTrue(db.getVerses(1, 1, -1).getCount() > 0);
    }
}
