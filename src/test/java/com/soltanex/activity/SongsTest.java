/*
 * Robolectric tests that drive the song screens the way a user reaches them: from the home page,
 * through a group list, into a song reader, then tapping songs, paging with next and previous, and
 * switching groups from the drawer. The helpers fromHome and tapSong return the intent that a tap
 * started, and each test builds the next activity from that intent, so every screen gets the
 * extras its opener really sends. Each song group is checked against BibleDatabase.getSongsByBook,
 * with group index g reading book g + 1. Theme and font size are shared state: the @Before method
 * resets the static AppSettings fields, and one test follows the choice from the saved preferences
 * into later screens.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.soltanex.songsexpandable.Latest_SongsActivity;
import com.soltanex.songsexpandable.SongsExpandsActivity;
import com.soltanex.tamilbiblerc.AppStart;
import com.soltanex.tamilbiblerc.R;

import app.database.BibleDatabase;
import util.AppSettings;
import util.TextConverter;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SongsTest {

    @Before
    public void dayThemeAndDefaultSize() {
        // The AppSettings fields are static and outlive a single test, so each test starts from
        // theme mode 0 and font size 16 rather than from whatever the theme test left behind.
        AppSettings.themeMode = 0;
        AppSettings.fontSize = 16;
    }

    private static void idle() {
        // Runs every task waiting on the main looper, so work that a click or page change posts
        // has finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a home entry and returns the intent it starts. */
    private static Intent fromHome(int entry) throws Exception {
        // The shadow records the started activity's intent instead of launching it, and the caller
        // builds that screen itself.
        HomePageActivity home = AppStart.home();
        home.findViewById(entry).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps a song in an expandable list and returns the intent it starts. */
    private static Intent tapSong(Activity activity, ExpandableListView list, int group, int child) {
        // A child of a collapsed group has no row of its own, so the group is expanded and the
        // looper idled before its flat position is looked up.
        list.expandGroup(group);
        idle();
        // The packed child position becomes a flat row index, and performItemClick sends it
        // through the list's child click handling as a tap would. For example, group 1 and child 3
        // is the fourth song of the second group.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void songsOpenTheTappedSongAndStepThroughItsGroup() throws Exception {
        SongsExpandableListView list = Robolectric.buildActivity(SongsExpandableListView.class,
                fromHome(R.id.home_songs)).setup().get();
        ExpandableListView groups = list.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // Child 3 of group 1 is the fourth song, so the subtitle must read "(4/60)": the child
        // index plus one over the group's 60 songs.
        SongsActivity songs = Robolectric.buildActivity(SongsActivity.class, tapSong(list, groups, 1, 3)).setup().get();
        idle();
        String[] names = list.getResources().getStringArray(R.array.songslist);
        assertEquals(TextConverter.convert(names[1]), text(songs, R.id.title));
        assertEquals(TextConverter.convert(adapter.getChild(1, 3) + " (4/60)"), text(songs, R.id.title_sub_songs));
        // Group 1 is read from book 2, and row 3 of that cursor is the tapped song.
        Cursor song = new BibleDatabase(songs).getSongsByBook(2);
        song.moveToPosition(3);
        ViewPager pager = songs.findViewById(R.id.songs_viewpager);
        // The first child of the pager is taken as the tapped song's page. Its text must be the
        // HTML in the "Songs" column, turned into plain text and then passed through
        // TextConverter.convert.
        TextView page = pager.getChildAt(0).findViewById(R.id.songs);
        assertEquals(TextConverter.convert(Html.fromHtml(song.getString(song.getColumnIndex("Songs"))).toString()),
                page.getText().toString());

        // Reflection reads the private songCursor field to keep a handle on the cursor of the song
        // shown before next is pressed.
        Field songCursor = SongsActivity.class.getDeclaredField("songCursor");
        songCursor.setAccessible(true);
        Cursor shown = (Cursor) songCursor.get(songs);
        songs.findViewById(R.id.next_rlayout).performClick();
        idle();
        assertTrue(shown.isClosed()); // the song left behind lets its cursor go
        // After next, the subtitle moves to child 4 and "(5/60)" within the same group.
        assertEquals(TextConverter.convert(adapter.getChild(1, 4) + " (5/60)"), text(songs, R.id.title_sub_songs));
        songs.findViewById(R.id.prev_rlayout).performClick();
        idle();
        assertEquals(TextConverter.convert(adapter.getChild(1, 3) + " (4/60)"), text(songs, R.id.title_sub_songs));

        // Picking drawer row 4 switches to group 4 and opens its first song, so the count restarts
        // at 1 out of that group's 49 songs, and next then steps within the new group.
        shadowOf((ListView) songs.findViewById(R.id.left_drawer)).performItemClick(4);
        idle();
        assertEquals(TextConverter.convert(names[4]), text(songs, R.id.title));
        assertEquals(TextConverter.convert(adapter.getChild(4, 0) + " (1/49)"), text(songs, R.id.title_sub_songs));
        songs.findViewById(R.id.next_rlayout).performClick();
        idle();
        assertEquals(TextConverter.convert(adapter.getChild(4, 1) + " (2/49)"), text(songs, R.id.title_sub_songs));

        Toolbar toolbar = songs.findViewById(R.id.toolbar);
        // The toolbar icon is found by type rather than by id, so every ImageButton child of the
        // toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick(); // the list icon
        }
        DrawerLayout drawer = songs.findViewById(R.id.drawer_relativelayout);
        // Opening the drawer animates; advancing the main looper's clock by a second lets the
        // animation's time pass before computeScroll applies it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the drawer's slide, as a frame draws it
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void nextStopsAtTheLastSongOfItsGroup() throws Exception {
        SongsExpandableListView list = Robolectric.buildActivity(SongsExpandableListView.class,
                fromHome(R.id.home_songs)).setup().get();
        SongsActivity songs = Robolectric.buildActivity(SongsActivity.class,
                tapSong(list, (ExpandableListView) list.findViewById(R.id.lvExp), 0, 36)).setup().get();
        idle();
        songs.findViewById(R.id.next_rlayout).performClick();
        idle();
        assertTrue(text(songs, R.id.title_sub_songs).endsWith("(37/37)"));
        assertEquals(36, ((ViewPager) songs.findViewById(R.id.songs_viewpager)).getCurrentItem());
    }

    @Test
    public void newSongsOpenTheTappedSongAndTheDrawerOpensAnother() throws Exception {
        SongsExpandsActivity list = Robolectric.buildActivity(SongsExpandsActivity.class,
                fromHome(R.id.home_new_songs)).setup().get();
        ExpandableListView groups = list.findViewById(R.id.expanablelist_layout);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // Child 5 of group 2 is the sixth of 46 songs.
        Latest_SongsActivity songs = Robolectric.buildActivity(Latest_SongsActivity.class,
                tapSong(list, groups, 2, 5)).setup().get();
        idle();
        assertEquals(TextConverter.convert(list.getResources().getStringArray(R.array.songslist)[2]),
                text(songs, R.id.title_txt1));
        assertEquals(TextConverter.convert((String) adapter.getChild(2, 5)), text(songs, R.id.title_txt));
        // The counter here is its own view. It must read "6/46" after the tap and "7 / 46", with
        // spaces, after next, and the test pins both forms.
        assertEquals("6/46", text(songs, R.id.title_num));
        songs.findViewById(R.id.next_rlayout).performClick();
        idle();
        assertEquals(TextConverter.convert((String) adapter.getChild(2, 6)), text(songs, R.id.title_txt));
        assertEquals("7 / 46", text(songs, R.id.title_num));

        // In this screen the drawer is itself an ExpandableListView, so tapSong can tap it. Child
        // 2 of group 6 starts a new Latest_SongsActivity, whose title must match the list screen's
        // adapter at the same position, the third of 16.
        songs.findViewById(R.id.nav_drawer_icon).performClick();
        Intent other = tapSong(songs, (ExpandableListView) songs.findViewById(R.id.left_drawer), 6, 2);
        Latest_SongsActivity next = Robolectric.buildActivity(Latest_SongsActivity.class, other).setup().get();
        assertEquals(TextConverter.convert((String) adapter.getChild(6, 2)), text(next, R.id.title_txt));
        assertEquals("3/16", text(next, R.id.title_num));
    }

    @Test
    public void eachGroupListsTheSongsOfItsOwnBook() throws Exception {
        // Built with no intent: the group lists are checked without any extras.
        SongsExpandableListView songs = Robolectric.buildActivity(SongsExpandableListView.class).setup().get();
        SongsExpandsActivity newSongs = Robolectric.buildActivity(SongsExpandsActivity.class).setup().get();
        ExpandableListAdapter[] adapters = {
                ((ExpandableListView) songs.findViewById(R.id.lvExp)).getExpandableListAdapter(),
                ((ExpandableListView) newSongs.findViewById(R.id.expanablelist_layout)).getExpandableListAdapter()};
        BibleDatabase db = new BibleDatabase(songs);
        for (ExpandableListAdapter adapter : adapters) {
            // For both screens there must be nine groups. Group g shows the size of book g + 1 in
            // songs_Num and has one child per cursor row, in cursor order, each equal to that
            // row's "Title" column.
            assertEquals(9, adapter.getGroupCount());
            for (int group = 0; group < 9; group++) {
                Cursor c = db.getSongsByBook(group + 1);
                // A null convertView and parent make the adapter build a fresh group row.
                View row = adapter.getGroupView(group, false, null, null);
                assertEquals(((TextView) row.findViewById(R.id.songs_Num)).getText(), "" + c.getCount());
                assertEquals(c.getCount(), adapter.getChildrenCount(group));
                // The loop stops when moveToPosition fails past the last row, so it checks each
                // row once, and a book with no songs checks none.
                for (int child = 0; c.moveToPosition(child); child++) {
                    assertEquals(c.getString(c.getColumnIndex("Title")), adapter.getChild(group, child));
                }
            }
        }
    }

    @Test
    public void theThemeAndSizeChosenAreWhatTheNextScreenReads() throws Exception {
        // The reader is opened from hand-written extras instead of through a tap, with the same
        // extras reused for every screen this test builds.
        Intent intent = new Intent().putExtra("pos", 1).putExtra("pos1", 0).putExtra("flag", 1).putExtra("songpos", "37");
        SongsActivity songs = Robolectric.buildActivity(SongsActivity.class, intent).setup().get();
        // Settings panel, night, OK, then tick. Afterwards the spinner must be enabled and the
        // default preferences must hold "fontcolor" 1 and "fontsize" 18.
        songs.findViewById(R.id.setting_btn).performClick();
        songs.findViewById(R.id.btn_night).performClick();
        songs.findViewById(R.id.btn_ok).performClick();
        songs.findViewById(R.id.tick_img).performClick();
        assertTrue(songs.findViewById(R.id.spinner).isEnabled());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(songs).getInt("fontcolor", -1));
        assertEquals(18, PreferenceManager.getDefaultSharedPreferences(songs).getInt("fontsize", -1));

        // Screens built after that must read the saved choice: a black list background, white page
        // text, a black drawer and 18sp text.
        SongsExpandsActivity list = Robolectric.buildActivity(SongsExpandsActivity.class).setup().get();
        assertEquals(Color.BLACK, ((ColorDrawable) list.findViewById(R.id.expanablelist_layout).getBackground()).getColor());
        Latest_SongsActivity latest = Robolectric.buildActivity(Latest_SongsActivity.class, intent).setup().get();
        ViewPager pager = latest.findViewById(R.id.new_viewpager);
        TextView page = pager.getChildAt(0).findViewById(R.id.new_viewpaeradapter_txt);
        assertEquals(Color.WHITE, page.getCurrentTextColor());
        latest.findViewById(R.id.nav_drawer_icon).performClick();
        assertEquals(Color.BLACK, ((ColorDrawable) latest.findViewById(R.id.left_drawer).getBackground()).getColor());
        // applyDimension turns 18sp into pixels using the display metrics, which is the unit
        // getTextSize reports; 0.01 absorbs float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                latest.getResources().getDisplayMetrics()), page.getTextSize(), 0.01);

        // Choosing day from the other song screen must carry back as well: a freshly built
        // SongsActivity paints its subtitle black.
        latest.findViewById(R.id.setting_btn).performClick();
        latest.findViewById(R.id.btn_day).performClick();
        songs = Robolectric.buildActivity(SongsActivity.class, intent).setup().get();
        assertEquals(Color.BLACK, ((TextView) songs.findViewById(R.id.title_sub_songs)).getCurrentTextColor());
    }

    @Test
    public void newSongsNightButtonAndSwitchKeepTheSongAndRepaintIt() throws Exception {
        // Opens child 4 of group 0, so the pager stays at item 4 unless a settings change moves
        // it.
        SongsExpandsActivity list = Robolectric.buildActivity(SongsExpandsActivity.class,
                fromHome(R.id.home_new_songs)).setup().get();
        Latest_SongsActivity latest = Robolectric.buildActivity(Latest_SongsActivity.class,
                tapSong(list, (ExpandableListView) list.findViewById(R.id.expanablelist_layout), 0, 4)).setup().get();
        String title = text(latest, R.id.title_txt);
        latest.findViewById(R.id.setting_btn).performClick();
        latest.findViewById(R.id.btn_night).performClick();
        idle();
        // Night repaints the page on screen white. Neither the switch nor the defaults button may
        // move the pager off item 4 or change the title, and the text stays white.
        assertEquals(Color.WHITE, shownSong(latest).getCurrentTextColor());
        ((Switch) latest.findViewById(R.id.switchButton)).setChecked(true); // it showed "off"
        idle();
        assertEquals(4, ((ViewPager) latest.findViewById(R.id.new_viewpager)).getCurrentItem());
        latest.findViewById(R.id.btn_defaulttxts).performClick();
        idle();
        assertEquals(4, ((ViewPager) latest.findViewById(R.id.new_viewpager)).getCurrentItem());
        assertEquals(title, text(latest, R.id.title_txt));
        assertEquals(Color.WHITE, shownSong(latest).getCurrentTextColor());

        // Back closes the open settings panel first, then leaves
        View panel = latest.findViewById(R.id.inflatedsettingslayout);
        // The settings panel is still open from the steps above, which the first back press
        // depends on.
        assertEquals(View.VISIBLE, panel.getVisibility());
        latest.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(latest.isFinishing());
        latest.onBackPressed();
        assertTrue(latest.isFinishing());
    }

    /** The text of the page on screen. */
    private static TextView shownSong(Latest_SongsActivity latest) {
        ViewPager pager = latest.findViewById(R.id.new_viewpager);
        // The pager is measured and laid out at 1000 by 1000 so its pages get real positions. The
        // page whose left edge equals the pager's scrollX is the one on screen. If none matches,
        // null is returned and the caller's assertion throws.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 1000);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                return pager.getChildAt(i).findViewById(R.id.new_viewpaeradapter_txt);
        }
        return null;
    }

}
