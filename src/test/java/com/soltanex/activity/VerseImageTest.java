/*
 * Robolectric tests, with native graphics so bitmaps are really drawn and encoded, for the
 * verse-image screens: the four designs, the background grid and the image editor. Each screen is
 * reached the way the app reaches it. The designs open from the highlights list after a highlight
 * is stored, the editor opens from a verse selected in BibleDetailActivity, and the grid opens
 * from the editor's edit card for a result. Shared images are followed from the chooser intent to
 * the FileProvider URI and read back from the cache's images folder, so their pixel sizes can be
 * compared with the views or drawables they came from.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.soltanex.tamilbiblerc.AppStart;
import com.soltanex.tamilbiblerc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import app.database.BibleDatabase;
import util.AppSettings;
import util.TextConverter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Verse images: the four designs, the background grid and the image editor, opened as their openers open them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerseImageTest {

    private static final int BOOK = 1, CHAPTER = 2, VERSE = 1;
    private HomePageActivity home;
    private String verseText;

    @Before
    public void reachHome() throws Exception {
        // FileProvider keeps the roots it read in a static map; each test has its own data folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        // Registers the binder of a set-up MusicService, so a bindService call for that component
        // during these tests connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        home = AppStart.home();
        // Column 1 of the verse row, passed through TextConverter.convert. Later assertions only
        // require the text that screens show to be contained in this string.
        verseText = TextConverter.convert(new BibleDatabase(app).getVerses(BOOK, CHAPTER, VERSE).getString(1));
    }

    /** The designs as the highlights screen opens them: a highlighted verse chosen, then its image share. */
    private DefaultImageShareActivity openDesigns() throws Exception {
        Cursor verse = new BibleDatabase(home).getVerses(BOOK, CHAPTER, VERSE);
        // The highlight is stored with the book and chapter as strings, the verse's "TB" text plus
        // a newline, and a colour. The highlights screen is then expected to list it at row 0,
        // which is tapped next.
        new BibleDatabase(home).addHighlight("" + BOOK, "" + CHAPTER, verse.getString(verse.getColumnIndex("TB")) + "\n", "#FFC1C1");
        home.findViewById(R.id.home_highlights).performClick();
        HighlightActivity highlights = Robolectric.buildActivity(HighlightActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((ListView) highlights.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        // The image share action must start DefaultImageShareActivity; the class name is checked
        // before the screen is built from that intent.
        highlights.findViewById(R.id.imageShareLayout).performClick();
        Intent open = shadowOf(highlights).getNextStartedActivity();
        assertEquals(DefaultImageShareActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(DefaultImageShareActivity.class, open).setup().get();
    }

    /** The editor as the reader opens it: a verse chosen, then its image action. */
    private ImageOptionActivity openEditor() {
        // The reader gets the book as a string in "Bindex", the chapter as an int in "Bspos", and
        // "flag" 0.
        Intent read = new Intent(home, BibleDetailActivity.class).putExtra("Bindex", "" + BOOK).putExtra("Bspos", CHAPTER).putExtra("flag", 0);
        BibleDetailActivity reader = Robolectric.buildActivity(BibleDetailActivity.class, read).setup().get();
        reader.findViewById(R.id.nextlayout).performClick(); // leaves the book's introduction
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager chapters = reader.findViewById(R.id.viewpager);
        RecyclerView list = null;
        // Among the pages the pager holds, the one whose adapter's selectedCount equals CHAPTER is
        // kept; a later match replaces an earlier one.
        for (int i = 0; i < chapters.getChildCount(); i++) {
            RecyclerView page = chapters.getChildAt(i).findViewById(R.id.listView);
            list = ((BibleDetailActivity.VerseAdapter) page.getAdapter()).selectedCount == CHAPTER ? page : list;
        }
        // An exact width with an unspecified height, then a 4000-pixel-tall layout, so the verse
        // rows exist as view holders; a row that was never laid out has none to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, 4000);
        // Adapter positions start at 0, so verse 1 is position 0.
        list.findViewHolderForAdapterPosition(VERSE - 1).itemView.performClick();
        reader.findViewById(R.id.share_image).performClick();
        Intent open = shadowOf(reader).getNextStartedActivity();
        assertEquals(ImageOptionActivity.class.getName(), open.getComponent().getClassName());
        ImageOptionActivity editor = Robolectric.buildActivity(ImageOptionActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static int background(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /** The last view that a screen added to the group: the text it shows now. */
    private static TextView lastText(ViewGroup group) {
        return (TextView) group.getChildAt(group.getChildCount() - 1);
    }

    private static Intent shared(Activity activity) {
        // Sharing goes through a chooser, and the real send intent is the one inside its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static Bitmap sharedPng(Context context, Intent send) throws Exception {
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must come from the app's file provider, and the file is looked up by the
        // URI's last segment under cacheDir/images. If the bytes are not an image, decodeByteArray
        // returns null.
        assertEquals("com.soltanex.tamilbiblerc.fileprovider", stream.getAuthority());
        File png = new File(new File(context.getCacheDir(), "images"), stream.getLastPathSegment());
        byte[] bytes = Files.readAllBytes(png.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void designsKeepThumbnailsInStepAndOpenTheBackgroundGrid() throws Exception {
        DefaultImageShareActivity designs = openDesigns();
        // Four design pages, with the first thumbnail's frame white at the start.
        assertEquals(4, designs.pager.getAdapter().getCount());
        assertEquals(Color.WHITE, background(designs.firstLayout));

        // Tapping the third thumbnail moves the pager to item 2 and the white frame with it.
        // Setting the pager to item 1 directly moves the frame to the second thumbnail, so the
        // thumbnails follow the pager both ways.
        designs.thirdDesign.performClick();
        assertEquals(2, designs.pager.getCurrentItem());
        assertEquals(Color.WHITE, background(designs.thirdLayout));
        assertEquals(Color.TRANSPARENT, background(designs.firstLayout));
        designs.pager.setCurrentItem(1);
        assertEquals(Color.WHITE, background(designs.secondLayout));
        assertEquals(Color.TRANSPARENT, background(designs.thirdLayout));
        TextView shown = null;
        // The visible textview1 among the held pages is taken, the last one found winning. It must
        // hold more than 10 characters, all found in the verse.
        for (int i = 0; i < designs.pager.getChildCount(); i++) {
            TextView text = designs.pager.getChildAt(i).findViewById(R.id.textview1);
            shown = text.getVisibility() == View.VISIBLE ? text : shown;
        }
        assertTrue(shown.getText().length() > 10 && verseText.contains(shown.getText().toString().trim()));

        // The arrow must start the grid with the same "chap" extra the designs screen got, and
        // must finish the designs screen.
        designs.customArrow.performClick();
        Intent grid = shadowOf(designs).getNextStartedActivity();
        assertEquals(ImageGridViewSelector.class.getName(), grid.getComponent().getClassName());
        assertEquals(designs.getIntent().getIntExtra("chap", -1), grid.getIntExtra("chap", -1));
        assertTrue(designs.isFinishing());
    }

    @Test
    @Config(qualifiers = "ja") // a date written with slashes names the file
    public void theSharedDesignIsAPngOfTheDesignsSize() throws Exception {
        DefaultImageShareActivity designs = openDesigns();
        designs.fourthDesign.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        designs.shareImage.performClick();

        Intent send = shared(designs);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Bitmap png = sharedPng(designs, send);
        // inJustDecodeBounds reads only the size of the fourth design's drawable. The shared PNG
        // must have exactly that width and height.
        BitmapFactory.Options design = new BitmapFactory.Options();
        design.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(designs.getResources(), R.drawable.fourthdesign, design);
        assertEquals(design.outWidth, png.getWidth());
        assertEquals(design.outHeight, png.getHeight());
    }

    /** The grid as the editor's Edit card opens it. */
    private ImageGridViewSelector openGrid(ImageOptionActivity editor, ShadowActivity.IntentForResult[] request) {
        // The edit card starts the grid for a result with request code 3. The request is handed
        // back through the array so a test can later deliver the grid's result.
        editor.editorCard.performClick();
        request[0] = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(3, request[0].requestCode);
        return Robolectric.buildActivity(ImageGridViewSelector.class, request[0].intent).setup().get();
    }

    private static void tapCell(ImageGridViewSelector grid, int position) {
        // getView with a null convertView inflates a new cell, and clicking its image runs the
        // adapter's listener without the grid being laid out.
        View cell = grid.imageGrid.getAdapter().getView(position, null, grid.imageGrid);
        cell.findViewById(R.id.grid_item_image).performClick();
    }

    @Test
    public void gridPicksABackgroundFromItselfOrTheGalleryStylesAndShares() throws Exception {
        ImageOptionActivity editor = openEditor();
        ImageGridViewSelector grid = openGrid(editor, new ShadowActivity.IntentForResult[1]);
        // 16 cells, and the grid must show the same verse text as the editor's newest text view.
        assertEquals(16, grid.imageGrid.getAdapter().getCount());
        assertEquals(lastText(editor.contentLayout).getText().toString().trim(), lastText(grid.textLayout).getText().toString().trim());

        tapCell(grid, 5);
        // Cell 5 previews R.drawable.shr2.
        assertEquals(R.drawable.shr2, shadowOf(grid.previewImage.getDrawable()).getCreatedFromResId());

        tapCell(grid, 0);
        Intent pick = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Cell 0 starts an ACTION_PICK instead. The test answers it with a 40 by 30 PNG written to
        // the cache, and the preview must show that picture as 602 by 602.
        File picture = new File(grid.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Bitmap shown = ((BitmapDrawable) grid.previewImage.getDrawable()).getBitmap();
        assertEquals(602, shown.getWidth());
        assertEquals(602, shown.getHeight());

        // The style panel opens. Lobster and white are applied to the newest text view and to the
        // grid's static typeface.
        grid.fontStyleLayout.performClick();
        assertEquals(View.VISIBLE, grid.fontChangeLayout.getVisibility());
        grid.lobsterFontCard.performClick();
        grid.whiteColorCard.performClick();
        TextView styled = lastText(grid.textLayout);
        assertEquals(AppSettings.lobsterTypeface, ImageGridViewSelector.typeface);
        assertEquals(Color.WHITE, styled.getCurrentTextColor());

        grid.doneText.performClick();
        // Done shares a PNG as wide as imageLayout.
        Bitmap png = sharedPng(grid, shared(grid));
        assertEquals(grid.imageLayout.getWidth(), png.getWidth());
    }

    @Test
    public void theChosenBackgroundComesBackToTheEditor() {
        ImageOptionActivity editor = openEditor();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        ImageGridViewSelector grid = openGrid(editor, request);
        tapCell(grid, 5);
        // Back after picking cell 5 must set result code 3 and a result intent. Delivered to the
        // editor, that result moves its pager to item 4.
        grid.onBackPressed();

        assertEquals(3, shadowOf(grid).getResultCode());
        shadowOf(editor).receiveResult(request[0].intent, 3, shadowOf(grid).getResultIntent());
        assertEquals(4, editor.imagePager.getCurrentItem());
    }

    @Test
    public void editorStylesDragsSharesBookmarksAndTakesNotes() throws Exception {
        ImageOptionActivity editor = openEditor();
        // The editor has 15 pages. It shows the "text" extra and the "bookV" extra, both
        // converted, and stores the chapter in a static field.
        assertEquals(15, editor.imagePager.getAdapter().getCount());
        TextView text = lastText(editor.contentLayout);
        String shown = text.getText().toString();
        assertEquals(TextConverter.convert(editor.getIntent().getStringExtra("text")), shown);
        assertTrue(verseText.contains(shown.trim()));
        assertEquals(TextConverter.convert(editor.getIntent().getStringExtra("bookV")), lastText(editor.imageLayout).getText().toString());
        assertEquals(CHAPTER, ImageOptionActivity.chapterNumber);

        editor.lobsterText.performClick();
        // Lobster and swatch 9 give the newest text view the colour #007aff and set the editor's
        // static typeface.
        editor.colorSwatch9.performClick();
        text = lastText(editor.contentLayout);
        assertEquals(Color.parseColor("#007aff"), text.getCurrentTextColor());
        assertEquals(AppSettings.lobsterTypeface, ImageOptionActivity.typeface);

        float y = text.getY();
        long now = SystemClock.uptimeMillis();
        // A press at (10, 10) and a move to (10, 30) is a 20-pixel drag down, so the view's y must
        // grow by 20, within half a pixel.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 30, 0));
        assertEquals(y + 20, text.getY(), 0.5f);

        editor.shareCard.performClick();
        Bitmap png = sharedPng(editor, shared(editor));
        // The shared PNG must be as tall as contentLayout.
        assertEquals(editor.contentLayout.getHeight(), png.getHeight());

        // The share button opens shareLayout. Sharing as text sends a string starting with the
        // shown verse and hides the layout again.
        editor.shareImage.performClick();
        assertEquals(View.VISIBLE, editor.shareLayout.getVisibility());
        editor.textShareText.performClick();
        assertTrue(shared(editor).getStringExtra(Intent.EXTRA_TEXT).startsWith(shown));
        assertEquals(View.GONE, editor.shareLayout.getVisibility());

        editor.bkImage.performClick();
        // The toast text is compared without regard to case.
        assertTrue("Added to Bookmark".equalsIgnoreCase(ShadowToast.getTextOfLatestToast()));

        editor.notesCard.performClick();
        // Notes must start NotesActivity with "notes_boolean" set to true.
        Intent notes = shadowOf(editor).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), notes.getComponent().getClassName());
        assertTrue(notes.getBooleanExtra("notes_boolean", false));
    }
}
