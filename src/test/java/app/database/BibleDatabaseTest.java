/*
 * Checks BibleDatabase under Robolectric. One test builds it from the application, reads verse
 * rows at both ends and reads the verses of book 1, chapter 1. The other adds chapter bookmarks
 * and checks that they are kept per book and chapter.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.soltanex.tamilbiblerc.AppStart;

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
        // Row 36458 is the one the test takes as the last, and it must belong to book 75.
        Cursor last = db.getVerseRow(36458);
        assertEquals(75, last.getInt(last.getColumnIndex("Book")));
        assertTrue(db.getVerses(1, 1, -1).getCount() > 0);
    }

    @Test
    public void aChapterBookmarkBelongsToItsOwnBookOnly() throws Exception {
        BibleDatabase db = new BibleDatabase(AppStart.home()); // Splash makes the bookmark tables
        assertEquals("Added to Bookmark", db.addChapterBookmark(10, 3, 0));
        assertNull(db.getChapterBookmarkValue(1, 3));
        assertEquals("Added to Bookmark", db.addChapterBookmark(1, 3, 0));
        // A repeat of the same book and chapter is refused, so the list holds two bookmarks: the
        // one for book 10 and the one for book 1.
        assertEquals("Already Available in Bookmark", db.addChapterBookmark(1, 3, 0));
        assertEquals(2, db.getChapterBookmarks().size());
    }
}
