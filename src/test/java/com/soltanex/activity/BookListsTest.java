/*
 * Drives the app under Robolectric from the home screen into the testament book lists, the quick
 * book picker, continue reading and the reader's jump and chapter pickers, and checks which book,
 * chapter and verse each tap leads to. openHome builds a fresh home before every test. Helpers
 * click a home entry, take the intent that screen recorded as started, and build the next activity
 * from that intent. The main looper is idled after each step so that posted work runs. Results
 * from the pickers are handed back to the reader by hand through returnTo.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ui.NewTestamentFragment;
import app.ui.OldTestamentFragment;

import com.soltanex.tamilbiblerc.AppStart;
import com.soltanex.tamilbiblerc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import util.AppSettings;
import util.TextConverter;

/**
 * The book lists, the quick picker and continue reading, each from the home (reached through
 * SplashActivity, with MusicService bound), and the reader's book/chapter/verse and chapter pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class BookListsTest {

    /**
     * The home for the current test, replaced by openHome before each test; fromHome clicks its
     * entries.
     */
    private HomePageActivity home;

    /**
     * Registers the binder of a MusicService that Robolectric sets up under that component name,
     * so a bindService for MusicService connects to it; this has to happen before the home is
     * built for a bind made during startup to succeed.
     */
    @Before
    public void openHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        home = AppStart.home();
        // Drains work the home posted while starting, so its entry views are ready to click.
        idle();
    }

    /**
     * Runs every task on the paused main looper that is due now; tasks posted with a delay stay
     * queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if the tap started some other screen, instead of later as a cast or lookup
        // error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, using the intent so its
        // extras reach the screen.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started intent is read
        // only once.
        return open(type, shadowOf(from).getNextStartedActivity());
    }

    private <T extends Activity> T fromHome(int entry, Class<T> type) {
        // The home records the intent it starts, and started() picks that intent up.
        home.findViewById(entry).performClick();
        return started(home, type);
    }

    /** Taps row `row` of the testament list on pager page `page` and returns the started intent. */
    private static Intent tapBook(BibleListView list, int page, int row) {
        ((ViewPager) list.findViewById(R.id.testmentviewpager)).setCurrentItem(page);
        // Lets the page switch attach its fragment before the fragments are searched.
        idle();
        View pageView = null;
        // Finds the page's fragment by class, not by position: page 0 maps to the Old Testament
        // fragment and any other page to the New Testament one. If more than one matches, the last
        // one found is used.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == (page == 0 ? OldTestamentFragment.class : NewTestamentFragment.class)) {
                pageView = f.getView();
            }
        }
        RecyclerView books = pageView.findViewById(R.id.testmentlist);
        // findViewHolderForAdapterPosition only returns rows that have been laid out, so the row
        // must already be bound on screen.
        books.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** Home, Old Testament, the book at row `row`: the reader as the list opens it. */
    private BibleDetailActivity readerFromList(int row) {
        // Opens the Old Testament list, taps page 0 at the given row and builds the reader from
        // the intent the list started.
        return open(BibleDetailActivity.class, tapBook(fromHome(R.id.home_old_testament, BibleListView.class), 0, row));
    }

    private static String shownBook(BibleDetailActivity reader) {
        return ((TextView) reader.findViewById(R.id.bookTV)).getText().toString();
    }

    private static String book(int number) {
        // R.array.Book is 0-based while book numbers are 1-based, so book(3) reads index 2. The
        // name is passed through TextConverter.convert so it matches what bookTV shows.
        return TextConverter.convert(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Book)[number - 1]);
    }

    private static int chapterShown(BibleDetailActivity reader) {
        // Pager items are 0-based and chapters 1-based: item 2 means chapter 3.
        return ((ViewPager) reader.findViewById(R.id.viewpager)).getCurrentItem() + 1;
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void returnTo(Activity caller, Activity finished) {
        // Makes sure the screen has called finish, so the result code and intent read next are
        // final.
        assertTrue(finished.isFinishing());
        // receiveResult looks up the request code the caller used when it started finished's
        // intent, then runs the caller's onActivityResult with that result.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** A finger's tap on the row at this position of a list on screen. */
    private static void tap(ListView list, int position) {
        // getChildAt counts only the visible rows, so the adapter position is shifted by the first
        // visible one; for example, position 4 with row 0 on top is child 4.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The centre of the row, in the list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, which makes it a tap
        // rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the clock a full second runs the callbacks the list's touch handling posted
        // with a delay, including the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void testamentListsOpenTheTappedBookAtChapterOne() {
        // Row 2 of page 0 is the third book, so the reader should show book(3) at chapter 1.
        BibleDetailActivity reader = readerFromList(2);
        assertEquals(book(3), shownBook(reader));
        assertEquals(1, chapterShown(reader));

        BibleListView fresh = fromHome(R.id.home_new_testament, BibleListView.class);
        // The New Testament entry opens the same list screen, already on page 1.
        assertEquals(1, ((ViewPager) fresh.findViewById(R.id.testmentviewpager)).getCurrentItem());
        // On page 1, row r carries Bindex 49 + r: row 0 gives "49".
        assertEquals("49", tapBook(fresh, 1, 0).getStringExtra("Bindex"));

        // A book on the other page, reached by swiping, opens that testament's book.
        BibleListView swiped = fromHome(R.id.home_old_testament, BibleListView.class);
        // After a swipe to page 1 on a list opened for the Old Testament, row 1 gives "50". Back
        // on page 0, row 1 gives "2".
        assertEquals("50", tapBook(swiped, 1, 1).getStringExtra("Bindex"));
        assertEquals("2", tapBook(swiped, 0, 1).getStringExtra("Bindex"));
    }

    @Test
    public void quickPickerLaysBooksInRowsAndOpensTheTappedBook() {
        QuickBibleActivity quick = fromHome(R.id.home_quick, QuickBibleActivity.class);
        RecyclerView oldBooks = quick.findViewById(R.id.recyclerView);
        RecyclerView newBooks = quick.findViewById(R.id.recyclerView2);
        // All 48 Old Testament cells are bound at once, so each one can be checked without
        // scrolling.
        assertEquals(48, oldBooks.getChildCount());
        View first = oldBooks.getChildAt(0), last = oldBooks.getChildAt(47);
        // The first cell starts at the left edge, the last cell sits on a lower row, and no cell
        // runs past the right edge, so the books wrap into rows.
        assertEquals(0, first.getLeft());
        assertTrue(last.getTop() > first.getTop());
        for (int i = 0; i < 48; i++) {
            assertTrue(oldBooks.getChildAt(i).getRight() <= oldBooks.getWidth());
        }
        oldBooks.getChildAt(47).performClick();
        idle();
        // The 48th cell, at index 47, opens book "48".
        assertEquals("48", shadowOf(quick).getNextStartedActivity().getStringExtra("Bindex"));

        // Clicks the textView inside the first New Testament cell, not the cell itself, and
        // expects book 49 to open.
        newBooks.getChildAt(0).findViewById(R.id.textView).performClick();
        idle();
        BibleDetailActivity reader = started(quick, BibleDetailActivity.class);
        assertEquals(book(49), shownBook(reader));
        // The reader's home button finishes it. Handing its result back makes the quick picker
        // finish as well.
        reader.findViewById(R.id.homeImg).performClick();
        returnTo(quick, reader);
        assertTrue(quick.isFinishing());
    }

    @Test
    public void continueReadingReopensTheSavedPlace() {
        // Seeds the saved place: biblepos 17 comes back as Bindex "18" and biblespos 5 as Bspos 5.
        // commit() writes it before the entry is tapped.
        PreferenceManager.getDefaultSharedPreferences(home).edit()
                .putInt("bibleflag", 0).putInt("biblepos", 17).putInt("biblespos", 5).commit();
        BibleListView list = fromHome(R.id.home_continue, BibleListView.class);
        Intent reader = shadowOf(list).getNextStartedActivity();
        assertEquals("18", reader.getStringExtra("Bindex"));
        assertEquals(5, reader.getIntExtra("Bspos", -1));
        // The list only forwards to the reader and closes itself.
        assertTrue(list.isFinishing());

        // The place the reader showed last, after a New Testament book was opened from its list.
        BibleDetailActivity mark = open(BibleDetailActivity.class,
                tapBook(fromHome(R.id.home_new_testament, BibleListView.class), 1, 1));
        // One tap on next in a reader opened at the second New Testament book; continue reading
        // then expects Bindex "50" and Bspos 2.
        mark.findViewById(R.id.next_rlayout).performClick();
        idle();
        reader = shadowOf(fromHome(R.id.home_continue, BibleListView.class)).getNextStartedActivity();
        assertEquals("50", reader.getStringExtra("Bindex"));
        assertEquals(2, reader.getIntExtra("Bspos", -1));
    }

    @Test
    public void jumpPickerTakesTheReaderToTheChosenBookAndChapter() {
        BibleDetailActivity reader = readerFromList(2);
        reader.findViewById(R.id.book_lay).performClick();
        AllBooksChapterVerse picker = started(reader, AllBooksChapterVerse.class);
        ViewPager tabs = picker.findViewById(R.id.viewpager);
        // Tab 0 holds the book list.
        tabs.setCurrentItem(0);
        idle();

        // Tapping row 4 picks the fifth book, and the picker moves to the chapter tab on its own.
        tap((ListView) picker.findViewById(R.id.bookListview), 4);
        assertEquals(1, tabs.getCurrentItem());
        GridView chapters = picker.findViewById(R.id.grid_view);
        // The fifth book is expected to offer 34 chapters.
        assertEquals(34, chapters.getAdapter().getCount());
        // Grid position 2 is chapter 3, which the reader shows once the result is handed back.
        chapters.performItemClick(null, 2, 2);

        returnTo(reader, picker);
        assertEquals(book(5), shownBook(reader));
        assertEquals(3, chapterShown(reader));
    }

    @Test
    public void chapterGridReturnsTheChosenChapter() {
        BibleDetailActivity reader = readerFromList(4);
        // title_sub opens the chapter grid for the reader's current book.
        reader.findViewById(R.id.title_sub).performClick();
        // adFlag is static, so it is set only while the grid is created and reset straight after,
        // to keep it from reaching other tests.
        AppSettings.adFlag = "1"; // the setting that asks for the banner
        ChapterActivity grid = started(reader, ChapterActivity.class);
        AppSettings.adFlag = "0";
        // Chapter cells carry ids from 1000 up. The test expects the grid that holds cell 1000 to
        // share its parent with the banner.
        assertSame(grid.findViewById(1000).getParent().getParent(), grid.adView.getParent());
        assertEquals(34, ((GridView) grid.findViewById(1000).getParent()).getAdapter().getCount());
        // Cell id 1004 stands for chapter 5, and the grid returns that chapter as its result code.
        grid.findViewById(1004).performClick();
        assertEquals(5, shadowOf(grid).getResultCode());

        returnTo(reader, grid);
        assertEquals(5, chapterShown(reader));
    }
}
