package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ui.NewTestamentFragment;
import app.ui.OldTestamentFragment;

import com.soltanex.tamilbiblerc.AppStart;
import com.soltanex.tamilbiblerc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Book lists, the quick picker and continue reading, each reached from the home. */
@RunWith(RobolectricTestRunner.class)
public class BookListsTest {

    /** Taps the home entry and returns the intent it starts. */
    static Intent fromHome(int entry) throws Exception {
        HomePageActivity home = AppStart.home();
        home.findViewById(entry).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps row `row` of the testament list on pager page `page` and returns the started intent. */
    static Intent tapBook(BibleListView list, int page, int row) {
        ViewPager pager = list.findViewById(R.id.testmentviewpager);
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        View pageView = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == (page == 0 ? OldTestamentFragment.class : NewTestamentFragment.class)) {
                pageView = f.getView();
            }
        }
        RecyclerView books = pageView.findViewById(R.id.testmentlist);
        books.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void testamentListsOpenTheTappedBookAtChapterOne() throws Exception {
        BibleListView old = open(BibleListView.class, fromHome(R.id.home_old_testament));
        Intent reader = tapBook(old, 0, 2);
        assertEquals(BibleDetailActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("3", reader.getStringExtra("Bindex"));
        assertEquals(0, reader.getIntExtra("Bspos", -1));

        BibleListView fresh = open(BibleListView.class, fromHome(R.id.home_new_testament));
        assertEquals(1, ((ViewPager) fresh.findViewById(R.id.testmentviewpager)).getCurrentItem());
        assertEquals("49", tapBook(fresh, 1, 0).getStringExtra("Bindex"));

        // A book on the other page, reached by swiping, opens that testament's book.
        BibleListView swiped = open(BibleListView.class, fromHome(R.id.home_old_testament));
        assertEquals("50", tapBook(swiped, 1, 1).getStringExtra("Bindex"));
        assertEquals("2", tapBook(swiped, 0, 1).getStringExtra("Bindex"));
    }

    @Test
    public void quickPickerLaysBooksInRowsAndOpensTheTappedBook() throws Exception {
        QuickBibleActivity quick = open(QuickBibleActivity.class, fromHome(R.id.home_quick));
        RecyclerView oldBooks = quick.findViewById(R.id.recyclerView);
        RecyclerView newBooks = quick.findViewById(R.id.recyclerView2);
        assertEquals(48, oldBooks.getChildCount());
        View first = oldBooks.getChildAt(0), last = oldBooks.getChildAt(47);
        assertEquals(0, first.getLeft());
        assertTrue(last.getTop() > first.getTop());
        for (int i = 0; i < 48; i++) {
            assertTrue(oldBooks.getChildAt(i).getRight() <= oldBooks.getWidth());
        }

        newBooks.getChildAt(0).findViewById(R.id.textView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent reader = shadowOf(quick).getNextStartedActivity();
        assertEquals(BibleDetailActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("49", reader.getStringExtra("Bindex"));
        oldBooks.getChildAt(47).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("48", shadowOf(quick).getNextStartedActivity().getStringExtra("Bindex"));

        shadowOf(quick).receiveResult(reader, 111, new Intent());
        assertTrue(quick.isFinishing());
    }

    @Test
    public void continueReadingReopensTheSavedPlace() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(AppStart.home()).edit()
                .putInt("bibleflag", 0).putInt("biblepos", 17).putInt("biblespos", 5).commit();
        Intent intent = fromHome(R.id.home_continue);
        assertTrue(intent.getBooleanExtra("continue_Key", false));
        BibleListView list = Robolectric.buildActivity(BibleListView.class, intent).setup().get();
        Intent reader = shadowOf(list).getNextStartedActivity();
        assertEquals("18", reader.getStringExtra("Bindex"));
        assertEquals(5, reader.getIntExtra("Bspos", -1));
        assertTrue(list.isFinishing());

        // A place saved from the New Testament list counts its books from 49.
        PreferenceManager.getDefaultSharedPreferences(list).edit()
                .putInt("bibleflag", 1).putInt("biblepos", 3).putInt("biblespos", 2).commit();
        list = Robolectric.buildActivity(BibleListView.class, fromHome(R.id.home_continue)).setup().get();
        assertEquals("52", shadowOf(list).getNextStartedActivity().getStringExtra("Bindex"));
    }
}
