/*
 * Exercises the verse reader under Robolectric. Each test opens a chapter with open(), which also
 * leaves the introduction page, then clicks controls. It checks the ViewPager item, list rows,
 * toasts, shared preferences and what BibleDatabase stored. Lists are measured and laid out by
 * hand at fixed sizes so that their view holders exist before they are looked up, and the main
 * looper is idled after each click. The speech engine and the font and theme settings are static
 * and are read straight from BibleDetailActivity and AppSettings.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.speech.tts.TextToSpeech;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.soltanex.tamilbiblerc.AppStart;
import com.soltanex.tamilbiblerc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import app.database.BibleDatabase;
import util.AppSettings;
import util.TextConverter;

/**
 * The reader, opened from the home (reached through SplashActivity, with MusicService bound) with
 * the extras BibleListView passes for a book and chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class BibleDetailActivityTest {

    private BibleDatabase db;
    private HomePageActivity home;

    @Before
    public void openHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        home = AppStart.home();
        shadowOf(Looper.getMainLooper()).idle();
        db = new BibleDatabase(app);
    }

    /**
     * Past the introduction the pager stands on item chapter − 1: open(1, 2) shows item 1, as the
     * first test checks.
     */
    private BibleDetailActivity open(int book, int chapter) throws Exception {
        // The book goes as a String extra and the chapter as an int.
        Intent intent = new Intent(home, BibleDetailActivity.class).putExtra("Bindex", "" + book)
                .putExtra("Bspos", chapter).putExtra("flag", 0);
        BibleDetailActivity activity = Robolectric.buildActivity(BibleDetailActivity.class, intent).setup().get();
        click(activity, R.id.nextlayout); // leaves the book's introduction for its chapters
        return activity;
    }

    private static void click(BibleDetailActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewPager pager(BibleDetailActivity activity) {
        return activity.findViewById(R.id.viewpager);
    }

    /** The row of the given verse on the chapter on screen. */
    private static View verseRow(BibleDetailActivity activity, int position) {
        RecyclerView list = null;
        ViewPager pager = pager(activity);
        // The pager also holds neighbouring pages as children. The page whose adapter's
        // selectedCount equals the current item + 1 is the chapter on screen, for example item 1
        // for chapter 2. If none matches, list stays null and the measure call throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView page = pager.getChildAt(i).findViewById(R.id.listView);
            if (((BibleDetailActivity.VerseAdapter) page.getAdapter()).selectedCount == pager.getCurrentItem() + 1)
                list = page;
        }
        // The width is exactly 1000 and the height spec is 0, which is UNSPECIFIED, followed by a
        // layout 4000 tall so the first rows are bound. findViewHolderForAdapterPosition gives
        // null for a row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void readerShowsAChapterAndTurnsToTheNext() throws Exception {
        BibleDetailActivity activity = open(1, 2);
        assertEquals(View.VISIBLE, pager(activity).getVisibility());
        assertEquals(1, pager(activity).getCurrentItem());
        TextView verse = verseRow(activity, 0).findViewById(R.id.Versetxt);
        // getVerses(1, 2, 1) gives the first verse of chapter 2, with its stored text in column 1;
        // the row must show that text converted to Unicode.
        assertEquals(TextConverter.convert(db.getVerses(1, 2, 1).getString(1)), verse.getText().toString());
        RecyclerView strip = activity.findViewById(R.id.chptRecrV);
        strip.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), 0);
        strip.layout(0, 0, 4000, 100);
        // The strip marks chapter 2, at adapter position 1, with its blue layout.
        assertEquals(View.VISIBLE, strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bluelayout).getVisibility());

        click(activity, R.id.next_rlayout);
        assertEquals(2, pager(activity).getCurrentItem());
        // Next moves to item 2 and saves biblespos as 3, the chapter number rather than the page
        // index.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("biblespos", 0));
        click(activity, R.id.prev_rlayout);
        // Two steps back from chapter 3 reach item 0, which is chapter 1.
        click(activity, R.id.prev_rlayout);
        assertEquals(0, pager(activity).getCurrentItem());
    }

    @Test
    public void previousAndNextStopAtTheEndsOfTheBook() throws Exception {
        BibleDetailActivity activity = open(1, 1);
        // Previous on chapter 1 stays on item 0.
        click(activity, R.id.prev_rlayout);
        assertEquals(0, pager(activity).getCurrentItem());

        int chapters = db.getChapters(1).getCount() - 1; // the introduction is chapter 0
        activity = open(1, chapters);
        // Opening the last chapter n gives n pages, and next leaves the pager on item n − 1.
        assertEquals(chapters, activity.pagerAdapter.getCount());
        click(activity, R.id.next_rlayout);
        assertEquals(chapters - 1, pager(activity).getCurrentItem());
    }

    @Test
    public void bookmarkingAVerseStoresItOnce() throws Exception {
        BibleDetailActivity activity = open(1, 1);
        verseRow(activity, 0).performClick();
        // The tap on the row selects the verse that bmark1 then stores.
        click(activity, R.id.bmark1);
        assertEquals("Added to bookmark", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getBookmarkedVerses().size());

        verseRow(activity, 0).performClick();
        click(activity, R.id.bmark1);
        // A second bookmark of the same verse is refused with a message and adds no row.
        assertEquals("Already Available in bookmark", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getBookmarkedVerses().size());
    }

    @Test
    public void aHighlightIsStoredAndColoursTheVerse() throws Exception {
        BibleDetailActivity activity = open(1, 1);
        verseRow(activity, 2).performClick();
        // more1 opens the colour panel for the selected verse, which is position 2, verse 3.
        click(activity, R.id.more1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.moreLayout).getVisibility());
        click(activity, R.id.redClr);

        ArrayList<ArrayList<String>> highlights = db.getHighlights();
        assertEquals(1, highlights.size());
        // Red is stored as #FFC1C1 in the second field of the one highlight row.
        assertEquals("#FFC1C1", highlights.get(0).get(1));
        CharSequence shown = ((TextView) verseRow(activity, 2).findViewById(R.id.Versetxt)).getText();
        // Only the highlighted row carries a background colour span; the row of verse 1 has none.
        assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), BackgroundColorSpan.class).length);
        CharSequence other = ((TextView) verseRow(activity, 0).findViewById(R.id.Versetxt)).getText();
        assertEquals(0, ((Spanned) other).getSpans(0, other.length(), BackgroundColorSpan.class).length);
    }

    @Test
    public void readingAloudSpeaksAndMarksOneVerseAfterAnother() throws Exception {
        BibleDetailActivity activity = open(1, 1);
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ta", "IN"));
        // Tamil is made available before onInit is fired by hand, so the language of the engine is
        // set to ta.
        shadowOf(BibleDetailActivity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("ta", shadowOf(BibleDetailActivity.tts).getCurrentLanguage().getLanguage());
        // The speech engine's own callbacks are posted to the looper, which is not run from here
        // on: the test reports the end of an utterance itself.
        ((ToggleButton) activity.findViewById(R.id.bible_detail_Txt_ok_play)).setChecked(true);
        // Checking the play toggle shows the reading-aloud layout and starts the first verse.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inflatedverse_audio_textlayout).getVisibility());

        RecyclerView list = activity.findViewById(R.id.viewpager_audioplay);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        // Laid out so that its first child, which holds the chapter text, exists.
        list.layout(0, 0, 1000, 4000);
        TextView chapter = list.getChildAt(0).findViewById(R.id.play_txtt_list);
        // The audio screen reads the verse without its leading number.
        String first = TextConverter.convert(db.getVerses(1, 1, 1).getString(1)).replaceAll("\\d", "");
        String second = TextConverter.convert(db.getVerses(1, 1, 2).getString(1)).replaceAll("\\d", "");
        // The first verse, with its digits stripped, is both spoken and shown in the marking
        // colour.
        assertEquals(first, shadowOf(BibleDetailActivity.tts).getLastSpokenText());
        assertEquals(first, marked(chapter));

        // Reporting the end of utterance UniqueID speaks the next verse and moves the marking to
        // it.
        shadowOf(BibleDetailActivity.tts).getUtteranceProgressListener().onDone("UniqueID");
        assertEquals(second, shadowOf(BibleDetailActivity.tts).getLastSpokenText());
        assertEquals(second, marked(chapter));

        // Kept so that the engine of the old screen can still be checked after recreate.
        TextToSpeech engine = BibleDetailActivity.tts;
        activity.recreate(); // the screen turned: its engine goes with it
        shadowOf(Looper.getMainLooper()).idle();
        // The engine of the screen that was torn down must be shut down.
        assertTrue(shadowOf(engine).isShutdown());
    }

    @Test
    public void theCopyButtonCopiesAndTheNoteButtonWritesANote() throws Exception {
        BibleDetailActivity activity = open(1, 1);
        verseRow(activity, 0).performClick();
        // Copy acts on the selected verse and confirms with a toast; notes1 starts NotesActivity.
        click(activity, R.id.copy1);
        assertEquals("Copied verse(s).", ShadowToast.getTextOfLatestToast());
        verseRow(activity, 0).performClick();
        click(activity, R.id.notes1);
        assertEquals(NotesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The text the reading-aloud view shows in its marking colour. */
    private static String marked(TextView view) {
        // Returns the text under the first ForegroundColorSpan whose colour is text_blue, or null
        // when no span has that colour.
        Spanned text = (Spanned) view.getText();
        int blue = view.getResources().getColor(R.color.text_blue);
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == blue)
                return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
        }
        return null;
    }

    @Test
    public void chapterStripAndBookDrawerMoveTheReader() throws Exception {
        BibleDetailActivity activity = open(1, 1);
        RecyclerView strip = activity.findViewById(R.id.chptRecrV);
        strip.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), 0);
        strip.layout(0, 0, 4000, 100);
        // The strip is laid out wide enough for position 4 to have a holder; tapping its black
        // layout moves the pager to item 4, which is chapter 5.
        strip.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.blacklayout).performClick();
        assertEquals(4, pager(activity).getCurrentItem());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick(); // the book-list icon
        }
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        // Moving the looper clock on by a second lets the opening of the drawer run its time;
        // computeScroll and the idle then bring the drawer to rest, open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawerLayout.computeScroll(); // the drawer's slide, as a frame draws it
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Laid out so that the drawer rows exist as children before one of them is tapped.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), 0);
        drawer.layout(0, 0, 500, 4000);
        drawer.getChildAt(2).findViewById(R.id.textViewName).performClick(); // the second book
        shadowOf(Looper.getMainLooper()).idle();
        // After book 2 is chosen, the pager and the strip both hold its chapter count without the
        // introduction, and the reader is back on item 0.
        assertEquals(db.getChapters(2).getCount() - 1, activity.pagerAdapter.getCount());
        assertEquals(activity.pagerAdapter.getCount(), strip.getAdapter().getItemCount());
        assertEquals(0, pager(activity).getCurrentItem());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void everyToolbarControlShowsAtPhoneWidth() throws Exception {
        BibleDetailActivity activity = open(2, 1);
        // A 360dp by 640dp screen at xhdpi, which has density 2, is 720 by 1280 pixels; the decor
        // view is measured and laid out at exactly that size.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        int[] controls = {R.id.home_box, R.id.book_lay, R.id.title_sub, R.id.bible_detail_Txt_ok_play, R.id.settings_box};
        // end is the right edge of the previous control. Each control must have width, start at or
        // after end, and finish within 720, so none overlaps another or is cut off.
        int end = 0;
        for (int id : controls) {
            View control = activity.findViewById(id);
            int[] at = new int[2];
            control.getLocationInWindow(at);
            assertTrue(control.getWidth() > 0 && at[0] >= end && at[0] + control.getWidth() <= 720);
            end = at[0] + control.getWidth();
        }
    }

    @Test
    public void settingsPanelStepsTheFontSizeAndHandsBackTheControls() throws Exception {
        BibleDetailActivity activity = open(1, 1);
        click(activity, R.id.setting_btn);
        // While the settings panel is open, the next-chapter control is disabled.
        assertFalse(activity.findViewById(R.id.next_rlayout).isEnabled());
        int size = AppSettings.fontSize, theme = AppSettings.themeMode;
        click(activity, R.id.btn_ok);
        // btn_ok raises the font size by 2, both in AppSettings and in the fontsize preference.
        assertEquals(size + 2, AppSettings.fontSize);
        assertEquals(size + 2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("fontsize", 0));
        ((ToggleButton) activity.findViewById(R.id.Nighttglbtn)).setChecked(true);
        // The night toggle set theme 1 and white verse text; btn_day returns to theme 0 and black
        // text.
        assertEquals(1, AppSettings.themeMode);
        assertEquals(Color.WHITE, ((TextView) verseRow(activity, 0).findViewById(R.id.Versetxt)).getCurrentTextColor());
        click(activity, R.id.btn_day);
        assertEquals(0, AppSettings.themeMode);
        assertEquals(Color.BLACK, ((TextView) verseRow(activity, 0).findViewById(R.id.Versetxt)).getCurrentTextColor());
        click(activity, R.id.tick_img);
        // The tick hides the panel and enables next again.
        assertEquals(View.GONE, activity.findViewById(R.id.inflatedsettingslayout).getVisibility());
        assertTrue(activity.findViewById(R.id.next_rlayout).isEnabled());
        AppSettings.fontSize = size; // the settings are static: leave them as other tests find them
        AppSettings.themeMode = theme;
    }
}
