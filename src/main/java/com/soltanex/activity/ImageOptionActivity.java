/*
 * Shows a verse and its reference over a swipeable set of background images, lets the user
 * restyle, resize and drag the text, and shares the result as a PNG or as plain text, or copies
 * it, bookmarks it or opens it in notes. onCreate reads the verse and reference from the intent
 * extras, turns the markup into verseText, then calls updateText, which rebuilds the verse view in
 * contentLayout and the reference view in imageLayout. Colour swatches and font labels change the
 * static style fields and call updateText again. Drag bounds come from measureLayout, which must
 * run after layout, and flings use the shared OverScroller.
 */
package com.soltanex.activity;

import app.adapter.ImagePagerAdapter;
import app.adapter.VersePagerAdapter;
import base.BaseActivity;
import app.database.BibleDatabase;
import util.AppSettings;
import util.TextConverter;

import com.soltanex.tamilbiblerc.R;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;

public class ImageOptionActivity extends BaseActivity implements View.OnTouchListener{
    /**
     * Bounds for textScale, the size the plus and minus cards change: decreaseTextSize stops at 9
     * and increaseTextSize at 19, both inclusive. updateText also compares its size argument with
     * minTextSize, and a size of 9 or less makes it add 3 to textSize instead.
     */
    private final float minTextSize = 9;
    private final float maxTextSize = 19;
    /**
     * text starts as the raw verse from the intent and formattedText as its converted, tilde-free
     * form; onCreate then sets both to verseText, so the text share, notes and image selector all
     * get the display form.
     */
    String text ,formattedText;
    private ImageView shareIcon;
    CardView copyCard, notesCard, bookmarkCard, shareCard, editorCard,whiteCard,textIncCard,textDecCard;
    ImageView bkImage, shareImage,homeButton,backButton;
    String  bookName;
    LinearLayout adContainer;
    TextView textShareText, imageShareText;
    private boolean dragging=false;
    /**
     * Background drawables handed to ImagePagerAdapter; array order is pager order.
     * onActivityResult looks up the drawable id returned by the selector in this array to find the
     * page to show, so an id not listed here leaves the pager where it is.
     */
    int[] imageResources = {
        R.drawable.moon_4,
        R.drawable.love_2,
        R.drawable.shr4,
        R.drawable.moon_3,
        R.drawable.shr2,
        R.drawable.img_6,
        R.drawable.jessus_10,
        R.drawable.sad_6,
        R.drawable.jessus_2,
        R.drawable.shr1,
        R.drawable.img_15,
        R.drawable.peace_3,
        R.drawable.ic_umbrella,
        R.drawable.rossary_16,
        R.drawable.nature_8
    };
    private String emptyText= "";
    /**
     * Reused for both TextViews that updateText builds; after a call it holds the reference view's
     * params.
     */
    RelativeLayout.LayoutParams previewLayoutParams;
    RelativeLayout firstLayout;
    ViewPager imagePager;
    ImagePagerAdapter imageAdapter;
    RelativeLayout overallLayout;
    Button dismissButton;
    private String tempPath="/tmp/";
    /**
     * Style state kept in static fields, so it outlives a single instance of the activity.
     * onCreate resets fontColor, fontStyle, typeface and textSize, while the swatch and font
     * handlers overwrite single fields before calling updateText.
     */
    static String fontColor,fontStyle;
    static Typeface typeface;
    /**
     * textSize is the size updateText applies after its shrink or grow step; lastSize keeps the
     * size argument of the previous updateText call and gates the shrink step.
     */
    static int textSize,lastSize;
    /**
     * Display form of the verse: formattedText with each "</b><br><br>" turned into a blank line
     * and each "<br><b>" into a space. Copy, resize and every rebuild read it.
     */
    static String  verseText;
    static boolean highlighted;
    RelativeLayout shareLayout,contentLayout ;
    /**
     * Each swatch, when tapped, sends one fixed colour string through applyTextColor.
     */
    ImageView leftArrow,rightArrow,colorSwatch1,colorSwatch2,colorSwatch3,colorSwatch4,colorSwatch5,colorSwatch6,colorSwatch7,colorSwatch8,
            colorSwatch9,colorSwatch10,colorSwatch11,colorSwatch12,colorSwatch13,colorSwatch14;
    /**
     * Verse reference from the intent; bookmarkVerse and openImageSelector pass these on.
     */
    static int verseNumber,bookNumber,chapterNumber;
    TextView defaultFontText,playfairText,lobsterText,robotoText,gentiumText;
    AppSettings appSettings = AppSettings.getInstance();
    private BibleDatabase bibleDb;
    /**
     * dragOffset holds the view position minus the raw touch point at ACTION_DOWN, so the grabbed
     * point stays under the finger. Example: a view at x 100 touched at raw x 250 gives -150, and
     * a move to raw x 300 puts the view at 150. selectedColor holds the last swatch string.
     */
    float dragOffsetX, dragOffsetY; String selectedColor;
    /**
     * measuredHeight is written by the layout listeners in updateText and read by its shrink check
     * on a later call; maxTextHeight is the limit computed from imageLayout's height.
     */
    static int measuredHeight,maxTextHeight;
    /**
     * Last picked gallery image, decoded and scaled to 602 by 602 in onActivityResult.
     */
    static Bitmap selectedBitmap;
    private TextView previewText,previewSubText;
    private OverScroller scroller;
    /**
     * Size of contentLayout, used as the bounds for dragging and flinging. Both are 0 until
     * measureLayout runs; with 0 the clamp pins the text to 0,0, because 0 minus the view width is
     * negative and the max with 0 wins.
     */
    private int previewWidth, previewHeight;
    /**
     * Obtained on ACTION_DOWN, recycled and set to null on ACTION_UP, so each gesture gets its own
     * tracker.
     */
    private VelocityTracker velocityTracker;
    private String pendingText = null;
    /**
     * Size in sp stepped by 1 by the plus and minus cards, starting at 16. It is separate from
     * textSize, so the next updateText call, from a colour or font change, goes back to textSize.
     */
    private float textScale = 16.0f;
    private ScrollView mainScroll;
    RelativeLayout imageLayout;

    /**
     * Starts the image grid selector with request code 3, passing the verse, reference and numbers
     * as extras. The reply comes to onActivityResult, which acts on result code 3 by moving the
     * pager to the chosen drawable.
     */
    private void openImageSelector() {
        try {
            Intent intent = new Intent(ImageOptionActivity.this, ImageGridViewSelector.class);
            Bundle b = new Bundle();
            b.putString("text", text);
            b.putString("bookV", bookName);
            b.putInt("book", bookNumber);
            b.putInt("chap", chapterNumber);
            b.putInt("verse", verseNumber);
            intent.putExtras(b);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            startActivityForResult(intent, 3);
            imageAdapter.notifyDataSetChanged();
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Snapshots contentLayout into a PNG in the cache directory's images folder and shares it
     * through a content URI. The arrows are hidden before the snapshot so they stay out of the
     * picture; the click handlers show them again afterwards. If writing the file throws an
     * IOException, the method returns before any share intent is built.
     */
    private void captureAndShare() {
        String fileName = null;
        try {
            contentLayout.invalidate();
            contentLayout.requestLayout();
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
            File root = new File(getCacheDir(), "images");
            // Emptying the images folder first leaves only the newest snapshot there, so earlier
            // captures don't build up in the cache.
            if (root.exists()) { VersePagerAdapter.deleteRecursively(root); }
            File mediaDirectory = new File(getCacheDir(), "images");
            // If the folder can't be made, the FileOutputStream below throws
            // FileNotFoundException, an IOException, so the method returns without sharing.
            boolean mkdirs = mediaDirectory.mkdirs();
            contentLayout.setDrawingCacheEnabled(true);
            // The drawing cache is enabled on the line above so that getDrawingCache renders the
            // current layout, text position and colour included.
            Bitmap bitmap = Bitmap.createBitmap(contentLayout.getDrawingCache());
            DateFormat simpleDateFormat = DateFormat.getDateTimeInstance();
            // The current date and time, with spaces, commas, colons and slashes stripped, gives a
            // unique name made of filename-friendly characters.
            fileName = "image" + simpleDateFormat.format(new Date()).replace(" ", "").replace(",", "").replace(":", "").replace("/", "") + ".png";
            FileOutputStream fileOutputStream = new FileOutputStream(mediaDirectory + "/" + fileName);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) { e.printStackTrace(); return; }
        try {
            File root = new File(getCacheDir(), "images");
            if (root.exists()) { root.delete(); }
            File mediaDirectory = new File(getCacheDir(), "images");
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws.
            Uri bmpUri = FileProvider.getUriForFile(this, "com.soltanex.tamilbiblerc.fileprovider", new File(mediaDirectory, fileName));
            try {
                final Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The read grant lets the app picked in the chooser open the content URI; without
                // it the receiver cannot read the file.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Only the MIME type is set here; the image itself travels in EXTRA_STREAM.
                shareIntent.setDataAndType(null, getContentResolver().getType(bmpUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                // Any <br/> in the configured share message becomes a newline for the plain-text
                // extra.
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppSettings.getImageShareText(this).replace("<br/>", "\n"));
                startActivity(Intent.createChooser(shareIntent, "Share from " + getResources().getString(R.string.app_name)));
            } catch (Exception ex) { ex.printStackTrace(); }
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Toggles the bookmark for the current verse; the database returns a message, and a toast
     * appears only when it reads "Added to Bookmark" in any case, so a removal gives no feedback
     * here.
     */
    private void bookmarkVerse() {
        try {
            String msg = bibleDb.toggleBookmark(bookNumber, chapterNumber, verseNumber, 0);
            if (msg.equalsIgnoreCase("Added to Bookmark")) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Copies the verse and the reference, separated by two line breaks, to the clipboard as plain
     * text and confirms with a toast.
     */
    private void copyText() {
        try {
            // On API 24 and up the two-argument fromHtml with legacy mode is used; older releases
            // only have the one-argument form. Appending "" turns the Spanned into a String,
            // dropping its styling.
            String htmlText = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? (Html.fromHtml(verseText + "<br/><br/>" + bookName, Html.FROM_HTML_MODE_LEGACY) + "")
                    : (Html.fromHtml(verseText + "<br/><br/>" + bookName) + "");
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip;
            // Tildes become spaces and the listed tag strings are removed before the clip is made.
            clip = ClipData.newPlainText("text label", htmlText.replace('~', ' ').replace("<font><strong><small>", "").replace("</small></strong></font>", "").replace("<br/>", "\n\n").replace("<b/>", "").replace("<b>", "").replace("</b>", ""));
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "Copied verse(s).", Toast.LENGTH_LONG).show();
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Linear search returning the first matching position, or -1 when the value is absent.
     */
    private int indexOf(int[] arr, int value) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Greys all five font labels, then darkens the one whose name matches, ignoring case. The
     * names are the ones the font click handlers pass; an unknown name leaves every label grey.
     */
    private void highlightFont(String fontName) {
        defaultFontText.setTextColor(Color.parseColor("#a4b0be"));
        playfairText.setTextColor(Color.parseColor("#a4b0be"));
        lobsterText.setTextColor(Color.parseColor("#a4b0be"));
        robotoText.setTextColor(Color.parseColor("#a4b0be"));
        gentiumText.setTextColor(Color.parseColor("#a4b0be"));
        TextView selectedTextView = null;
        if (fontName.equalsIgnoreCase("defaultfont")) {
            selectedTextView = defaultFontText;
        } else if (fontName.equalsIgnoreCase("Playfair")) {
            selectedTextView = playfairText;
        } else if (fontName.equalsIgnoreCase("Lobster")) {
            selectedTextView = lobsterText;
        } else if (fontName.equalsIgnoreCase("robotosans")) {
            selectedTextView = robotoText;
        } else if (fontName.equalsIgnoreCase("gentium")) {
            selectedTextView = gentiumText;
        }

        if (selectedTextView != null) {
            selectedTextView.setTextColor(Color.parseColor("#293343"));
        }
    }
    /**
     * Turns every tilde into a space; a null argument throws inside the try, the exception is
     * swallowed, and null is returned.
     */
    private String replaceTildes(String text) {
        try {
            text = text.replace('~', ' ');
        } catch (Exception e) {}
        return text;
    }

    /**
     * Reads contentLayout's size for the drag and fling bounds. It gives 0 before the first layout
     * pass, so onCreate posts it to run after mainScroll is laid out.
     */
    private void measureLayout() {
        previewWidth = contentLayout.getWidth();
        previewHeight = contentLayout.getHeight();
    }
    /**
     * Shares the verse as plain text: verse, trimmed reference, a blank line, then the configured
     * share message with <br/> turned into newlines. The subject and the chooser title carry the
     * app name and the fixed text "21.0.0". The share panel is hidden once the chooser starts.
     */
    private void shareApp(View view) {
        try {
            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " " + 21 + ".0.0");
            shareIntent.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, formattedText);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String mShareMessage = AppSettings.getShareText(this).replace("<br/>", "\n");
            shareIntent.putExtra(Intent.EXTRA_TEXT, formattedText + bookName.trim() + "\n\n" + mShareMessage);
            startActivity(Intent.createChooser(shareIntent, "Share Application " + getResources().getString(R.string.app_name) + " " + 21 + ".0.0"));
            shareLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCopyClick(View view) {
        try {
           copyText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTextIncreaseClick(View view) {
        increaseTextSize();
    }

    private void onTextDecreaseClick(View view) {
        decreaseTextSize();
    }
    /**
     * Opens the notes screen with the verse plus reference as the note body, the reference on its
     * own, and notes_boolean set to true; the body is built from formattedText and bookName.
     */
    private void openNotes(String unusedText) {
        try {
            Intent intent = new Intent(this, NotesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("notes", formattedText + bookName);
            bundle.putString("bookNme", bookName);
            bundle.putBoolean("notes_boolean", true);
            startActivity(intent.putExtras(bundle));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Lets the text be dragged inside the preview and flung with the finger's velocity.
    private void makeDraggable(final TextView target) {
        // setOnTouchListener replaces any earlier listener on this view, so calling this again on
        // the same view does not stack handlers.
        target.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ViewParent parent = view.getParent();
                // Stops ancestor views, such as the scroll view, from intercepting the gesture as
                // a scroll; the ACTION_UP case hands interception back.
                parent.requestDisallowInterceptTouchEvent(true);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        dragging = true;

                        // One tracker per gesture: a leftover one is cleared rather than obtained
                        // again.
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        } else {
                            velocityTracker.clear();
                        }
                        velocityTracker.addMovement(event);

                        dragOffsetX = view.getX() - event.getRawX();
                        dragOffsetY = view.getY() - event.getRawY();
                        // A fling still running from the previous gesture is stopped, so its
                        // posted runnable ends and the finger takes over.
                        scroller.forceFinished(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        velocityTracker.addMovement(event);
                        float newX = event.getRawX() + dragOffsetX;
                        float newY = event.getRawY() + dragOffsetY;
                        // Clamps into the range from 0 to preview size minus view size. Example:
                        // preview 1000 wide, view 850 wide, a requested x of 200 becomes 150 and a
                        // requested x of -30 becomes 0.
                        newX = Math.max(0, Math.min(previewWidth - view.getWidth(), newX));
                        newY = Math.max(0, Math.min(previewHeight - view.getHeight(), newY));
                        view.setX(newX);
                        view.setY(newY);
                        break;

                    case MotionEvent.ACTION_UP:
                        dragging = false;
                        parent.requestDisallowInterceptTouchEvent(false);
                        velocityTracker.addMovement(event);
                        // Units of 1000 give the velocity in pixels per second, the unit the fling
                        // takes.
                        velocityTracker.computeCurrentVelocity(1000);
                        float velocityX = velocityTracker.getXVelocity();
                        float velocityY = velocityTracker.getYVelocity();
                        // The fling starts from the current spot and is bounded by the same limits
                        // as the drag.
                        scroller.fling((int) view.getX(), (int) view.getY(), (int) velocityX, (int) velocityY, 0, previewWidth - view.getWidth(), 0, previewHeight - view.getHeight());
                        // The runnable moves the view to the scroller's position and re-posts
                        // itself each frame until computeScrollOffset reports that the fling is
                        // done or was stopped by a new touch.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                if (scroller.computeScrollOffset()) {
                                    view.setX(scroller.getCurrX());
                                    view.setY(scroller.getCurrY());
                                    target.post(this);
                                }
                            }
                        });
                        // The velocities have been read, so the tracker is released; the next
                        // ACTION_DOWN obtains a fresh one.
                        velocityTracker.recycle();
                        velocityTracker = null;
                        break;
                }

                // Returning true consumes the events, so the view keeps receiving MOVE and UP for
                // this gesture.
                return true;
            }
        });
    }

    /**
     * Stores the colour as the shared font colour and rebuilds the text with the other style
     * fields unchanged. It does nothing until updateText has created previewText. The string goes
     * to Color.parseColor, so it must be #RRGGBB or #AARRGGBB; anything else throws inside
     * updateText and is only printed.
     */
    public void applyTextColor(String selectedColor) {
        try {
            if (previewText != null) {
                ImageOptionActivity.fontColor = selectedColor;
                highlighted = false;
                // The old views are hidden first; updateText then removes them and adds new ones.
                previewText.setVisibility(View.GONE);
                previewSubText.setVisibility(View.GONE);
                updateText(verseText,textSize,fontColor, fontStyle, highlighted, typeface, bookName);
                makeDraggable(previewText);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Each call creates a new pair of TextViews: the verse goes into contentLayout and the
     * reference into imageLayout. The earlier pair is removed first, so only the newest pair
     * shows. fontStyle must be non-null, and it must be one of bold,
     * italic, bolditalic or normal, otherwise tf stays null and the default typeface is applied.
     */
    public void updateText(String text, int size, String colorCode, String fontStyle, boolean isHighlighted, Typeface typeface,String bookName) {
        try {
            Typeface tf = null;
            if (fontStyle.equalsIgnoreCase("bold")) { tf = Typeface.create(typeface, Typeface.BOLD); }
            else if (fontStyle.equalsIgnoreCase("italic")) { tf = Typeface.create(typeface, Typeface.ITALIC); }
            else if (fontStyle.equalsIgnoreCase("bolditalic")) { tf = Typeface.create(typeface, Typeface.BOLD_ITALIC); }
            else if (fontStyle.equalsIgnoreCase("normal")) { tf = Typeface.create(typeface,Typeface.NORMAL); }
                try {
                    // On the first call there is no pair yet, and this removal is skipped.
                    if (previewText != null) {
                        contentLayout.removeView(previewText);
                        imageLayout.removeView(previewSubText);
                    }
                    previewText = new TextView(this);
                    // Fixed width of 850 pixels, centred in contentLayout; the text wraps inside
                    // it and the height follows the content.
                    previewLayoutParams = new RelativeLayout.LayoutParams(850, ViewGroup.LayoutParams.WRAP_CONTENT);
                    previewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    previewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    previewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    previewText.setGravity(Gravity.CENTER);
                    previewText.setTypeface(Typeface.DEFAULT_BOLD);
                    // The size and typeface set here are placeholders that the branches below
                    // overwrite.
                    previewText.setTextSize(23);
                    previewLayoutParams.setMargins(20, 15, 20, 15);
                    previewText.setLayoutParams(previewLayoutParams);
                    previewText.setPadding(5, 0, 0, 0);
                    contentLayout.addView(previewText);
                    previewSubText = new TextView(this);
                    previewLayoutParams = new RelativeLayout.LayoutParams(850, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The reference view is only centred horizontally, with a 35-pixel top margin,
                    // so it sits near the top of imageLayout.
                    previewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    previewSubText.setGravity(Gravity.CENTER);
                    previewSubText.setTypeface(Typeface.DEFAULT_BOLD);
                    previewSubText.setTextSize(23);
                    previewLayoutParams.setMargins(20,35, 20, 15);
                    previewSubText.setLayoutParams(previewLayoutParams);
                    previewSubText.setPadding(5, 0, 0, 0);
                    imageLayout.addView(previewSubText);
                    // The allowed height is three quarters of imageLayout's measured height minus
                    // 120, with integer division. Example: 800 gives 400 + 200 - 120 = 480. Before
                    // imageLayout has been measured, as in onCreate, the height is 0 and the limit
                    // is -120, so the height test below always passes.
                    maxTextHeight = imageLayout.getMeasuredHeight();
                    maxTextHeight= (maxTextHeight/2)+(maxTextHeight/2)/2;
                    maxTextHeight -= 120;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // These listeners run after a later layout pass, so measuredHeight seen by the check
            // below is from an earlier layout, not this text. Both listeners write the same static
            // field, so whichever view lays out last wins. Each listener removes itself after its
            // first call.
            previewText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    previewText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    measuredHeight = previewText.getMeasuredHeight() ;
                }
            });
            previewSubText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    previewSubText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    measuredHeight = previewSubText.getMeasuredHeight() ;
                }
            });
            // Shrink the text when it has grown taller than the allowed area.
            if (  measuredHeight >= maxTextHeight && lastSize <= size) {
                // lastSize <= size means the size did not drop since the previous call. textSize,
                // not size, is lowered by 3 and applied. Example: on the first call from onCreate,
                // with lastSize at its initial 0 and size 19, textSize becomes 16.
                textSize -= 3;
                previewText.setText(text);
                previewSubText.setText(bookName);
                previewText.setTextSize(textSize);
                previewSubText.setTextSize(textSize);
                previewText.setTypeface(tf);
                previewSubText.setTypeface(tf);
                previewText.setTextColor(Color.parseColor(colorCode));
                previewSubText.setTextColor(Color.parseColor(colorCode));
                // Records the requested size, not the reduced one. Example: after 19 became 16,
                // lastSize is 19; a colour change then passes textSize 16, 19 <= 16 fails, and the
                // else branch applies 16 unchanged.
                lastSize = size;
            } else {
                try {
                    // Sizes above minTextSize (9) are applied as given; 9 or less makes textSize
                    // grow by 3 and that value is applied instead, so textSize 9 becomes 12.
                    if (size > minTextSize) {
                        previewText.setText(text);
                        previewSubText.setText(bookName);
                        previewText.setTextSize(size);
                        previewSubText.setTextSize(size);
                        previewText.setTypeface(tf);
                        previewSubText.setTypeface(tf);
                        previewText.setTextColor(Color.parseColor(colorCode));
                        previewSubText.setTextColor(Color.parseColor(colorCode));
                    } else {
                        textSize += 3;
                        previewText.setText(text);
                        previewSubText.setText(bookName);
                        previewText.setTextSize(textSize);
                        previewSubText.setTextSize(textSize);
                        previewText.setTypeface(tf);
                        previewSubText.setTypeface(tf);
                        previewText.setTextColor(Color.parseColor(colorCode));
                        previewSubText.setTextColor(Color.parseColor(colorCode));
                    }
                    lastSize = size;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Attaches the drag listener to the newly created verse view.
            makeDraggable(previewText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets both views' text and steps textScale down by 1 while it is above 9; at 9 only a toast
     * shows. Example: from the starting 16, seven taps reach 9 and the eighth shows the toast. The
     * size set here lasts until updateText applies textSize again.
     */
    public void decreaseTextSize() {
        previewText.setText(verseText);
        previewSubText.setText(bookName);
        if (textScale > minTextSize) {
            textScale -= 1.0f;
            previewText.setTextSize(textScale);
            previewSubText.setTextSize(textScale);
        } else {
            Toast.makeText(getApplicationContext(), "Reached Min Limit", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Scales to exactly newWidth by newHeight, stretching when the aspect ratios differ. Example:
     * 1204 by 903 to 602 by 602 uses factors 0.5 and about 0.667. The original is recycled unless
     * createBitmap returned that same object, so callers must not use it afterwards.
     */
    public Bitmap scaleBitmap(Bitmap originalBitmap, int newWidth, int newHeight) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // filter false skips bilinear filtering, which is faster but can look blockier.
        Bitmap resizedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, false);
        if (resizedBitmap != originalBitmap) {
            originalBitmap.recycle();
        }
        return resizedBitmap;
    }

    /**
     * Mirror of decreaseTextSize: steps textScale up by 1 while it is below 19. From 16, three
     * taps reach 19 and the fourth shows the toast.
     */
    public void increaseTextSize() {
        previewText.setText(verseText);
        previewSubText.setText(bookName);

        if (textScale < maxTextSize) {
            textScale += 1.0f;
            previewText.setTextSize(textScale);
            previewSubText.setTextSize(textScale);
        } else {
            Toast.makeText(getApplicationContext(), "Reached Max Limit", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            try {
                // try-with-resources closes the stream even when decoding throws.
                try (InputStream imageStream = getContentResolver().openInputStream(uri)) {
                    selectedBitmap = BitmapFactory.decodeStream(imageStream);
                }
                // decodeStream returns null for data it cannot decode; the method then stops
                // without scaling.
                if (selectedBitmap == null)
                    return;
                int targetWidth = 602;
                int targetHeight = 602;
                selectedBitmap = scaleBitmap(selectedBitmap, targetWidth, targetHeight);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (resultCode == 3) {
            try {
                int imageId = data.getExtras().getInt("imagesel");
                // An id missing from imageResources gives -1 and leaves the current page in place.
                int index = indexOf(imageResources, imageId);
                if (index != -1) {
                    imagePager.setCurrentItem(index, true);
                }
                // The added listener only logs each selected page.
                imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }
                    @Override
                    public void onPageSelected(int position) {
                        Log.d("ViewPager", "Current page: " + position);
                    }
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first closes the share panel if it is open; otherwise it finishes with result
            // code 7 and an empty intent. The home, back and dismiss buttons also come here.
            if (shareLayout.getVisibility() == View.VISIBLE) {
                shareLayout.setVisibility(View.GONE);
            } else {
                Intent activityIntent = new Intent();
                setResult(7, activityIntent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One outer try covers all of setup, so any exception, such as missing intent extras, is
        // printed and the rest of the setup is skipped, leaving later handlers unset.
        try {
            ImageOptionActivity activity = this;
            setContentView(R.layout.verse_image_options);
            // Installs a VM policy built with no detections, replacing whatever policy was active.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            Editor editor = prefs.edit();
            float fontSize = 20;
            // Writes 20 under fontsize in the default preferences on each creation; commit writes
            // synchronously.
            editor.putFloat("fontsize", fontSize).commit();
            TextView headerText = findViewById(R.id.txtLogin);
            Typeface tf1 = AppSettings.defaultTypeface;
            headerText.setTypeface(tf1, Typeface.BOLD);
            imageLayout=findViewById(R.id.image_layout);
            firstLayout =findViewById(R.id.first_layout);
            overallLayout = findViewById(R.id.overall_lay);
            adContainer = findViewById(R.id.linear_ad);
            shareIcon = findViewById(R.id.imageShare);
            shareImage = findViewById(R.id.shareimage) ;
            homeButton = findViewById(R.id.homeImg);
            bkImage = findViewById(R.id.imageBk);
            notesCard = findViewById(R.id.notes_CV);
            copyCard = findViewById(R.id.cpy_CV);
            bookmarkCard = findViewById(R.id.bk_CV);
            shareCard = findViewById(R.id.share_CV);
            editorCard = findViewById(R.id.editor_CV);
            whiteCard = findViewById(R.id.whiteCard_V);
            textDecCard = findViewById(R.id.txtDec_CV);
            textIncCard = findViewById(R.id.txtInc_CV);
            dismissButton  = findViewById(R.id.dimiss_btn);
            imagePager =findViewById(R.id.image_viewpager);
            backButton = findViewById(R.id.imgviewback);
            homeButton =  findViewById(R.id.homeImg);
            shareLayout =  findViewById(R.id.shareLayout);
            imageShareText  = findViewById(R.id.imgShrTV);
            textShareText  = findViewById(R.id.textShrTV);
            leftArrow= findViewById(R.id.img_left);
            rightArrow =  findViewById(R.id.img_right);
            colorSwatch1 = findViewById(R.id.clr1);
            colorSwatch2= findViewById(R.id.clr2);
            colorSwatch3= findViewById(R.id.clr3);
            colorSwatch4= findViewById(R.id.clr4);
            colorSwatch5= findViewById(R.id.clr5);
            colorSwatch6= findViewById(R.id.clr6);
            colorSwatch7= findViewById(R.id.clr7);
            colorSwatch8 = findViewById(R.id.clr8);
            colorSwatch9= findViewById(R.id.clr9);
            colorSwatch10= findViewById(R.id.clr10);
            colorSwatch11= findViewById(R.id.clr11);
            colorSwatch12 = findViewById(R.id.clr12);
            colorSwatch13= findViewById(R.id.clr13);
            colorSwatch14 = findViewById(R.id.clr14);
            defaultFontText = findViewById(R.id.defaultfont);
            playfairText = findViewById(R.id.Playfair);
            lobsterText =  findViewById(R.id.Lobster);
            robotoText = findViewById(R.id.robotosans);
            gentiumText = findViewById(R.id.gentium);
            mainScroll = findViewById(R.id.main_scroll);
            // The drag listeners read this field at touch time, so the scroller made near the end
            // of onCreate is the one they use.
            scroller = new OverScroller(this);
            contentLayout = findViewById(R.id.relative_lay);
           textShareText.setText(R.string.shr_txt);
           imageShareText.setText(R.string.shr_img);
            ImageOptionActivity activity1 = activity;
            // Posted to run after mainScroll's first layout, when contentLayout has its real size.
            mainScroll.post(() -> activity1.measureLayout());
            try {
                firstLayout.setVisibility(View.VISIBLE);
                // This adapter gets bookName before it is read from the intent; the one built
                // after the extras are read replaces it.
                imageAdapter = new ImagePagerAdapter(ImageOptionActivity.this, imageResources,bookName);
                imagePager.setAdapter(imageAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            imagePager.setOffscreenPageLimit(1);
            // Fades each page by its distance from the centre: 0 is opaque, 0.5 half transparent,
            // 1 or -1 invisible.
            imagePager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    float absPos = Math.abs(position);
                    page.setAlpha(1f - absPos);
                }
            });
            // Reads the text, bookV, book, chapter and verse extras; the reference goes through
            // TextConverter before use.
            text = getIntent().getExtras().getString("text");
            bookName= (getIntent().getExtras().getString("bookV"));
            bookName = TextConverter.convert(bookName);
            bookNumber = (getIntent().getExtras().getInt("book"));
            chapterNumber = (getIntent().getExtras().getInt("chapter"));
            verseNumber = (getIntent().getExtras().getInt("verse"));
            // TextConverter runs first, then tildes become spaces.
            formattedText =replaceTildes(TextConverter.convert(text));
            SpannableString coloredText = new SpannableString(text);
            int red =Color.RED;
            coloredText.setSpan(new ForegroundColorSpan(red),0,text.length(),0);
            String verseTxt = "";
            String[] txtSplit = formattedText.split("</b><br><br>");
            for (String s : txtSplit) {
                verseTxt = s ;
            }
            // The paragraph tags become line breaks that a TextView shows; from here text,
            // formattedText and verseText hold the same string.
            verseText = formattedText.replace("</b><br><br>","\n\n").replace("<br><b>"," ");
            formattedText = verseText;
            text = verseText;
            // Defaults for each launch: size 19, white, bold, default typeface; highlighted and
            // lastSize keep their static values.
            textSize = 19;
            fontColor = "#ffffff";
            fontStyle = "bold";
            typeface = AppSettings.defaultTypeface;
            try{
                // The constructor may throw IOException; bibleDb then stays null and the bookmark
                // call fails inside bookmarkVerse's own try.
                bibleDb = new BibleDatabase(this);
            }catch(IOException e){
                e.printStackTrace();
            }
            // Runs before layout, so maxTextHeight comes out as -120 and the first size is decided
            // by lastSize alone.
            updateText(verseText,textSize,fontColor,fontStyle,highlighted,typeface,bookName);
            try {
                firstLayout.setVisibility(View.VISIBLE);
                imageAdapter = new ImagePagerAdapter(ImageOptionActivity.this, imageResources,bookName);
                imagePager.setAdapter(imageAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Once the pager has been laid out, its height is set to two thirds of the screen
            // height, so 1920 pixels gives 1280. The listener removes itself so this happens once.
            imagePager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    imagePager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int screenHeight = displayMetrics.heightPixels;
                    int newHeight = (int) ((double) screenHeight / 1.5);
                    ViewGroup.LayoutParams layoutParams = imagePager.getLayoutParams();
                    layoutParams.height = newHeight;
                    imagePager.requestLayout();
                }
            });
            // The share panel's text option shares the verse as plain text.
            textShareText.setOnClickListener(view -> activity1.shareApp(view));
            // Tapping the panel itself closes it.
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareLayout.setVisibility(View.GONE);
                }
            });
            // Image option: capture and share, then close the panel and show the arrows that
            // captureAndShare hid.
            imageShareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        captureAndShare();
                        shareLayout.setVisibility(View.GONE);
                        leftArrow.setVisibility(View.VISIBLE);
                        rightArrow.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            editorCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                openImageSelector();
                }
            });

            notesCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        openNotes(verseText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
           copyCard.setOnClickListener(view -> activity1.onCopyClick(view));

            // The star is set to the filled image before toggling, whether the toggle adds or
            // removes the bookmark.
            bkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        bkImage.setImageResource(R.drawable.pink_star);
                        bookmarkVerse();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Shares the image straight away, without the panel, then restores the arrows.
            shareCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        captureAndShare();
                        leftArrow.setVisibility(View.VISIBLE);
                        rightArrow.setVisibility(View.VISIBLE);
                     } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Each swatch stores its colour string in selectedColor and rebuilds the text with it
            // through applyTextColor.
            colorSwatch1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                      selectedColor="#ffc00000";
                      applyTextColor(selectedColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            colorSwatch2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        selectedColor="#80f032e6";
                          applyTextColor(selectedColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            colorSwatch3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                          selectedColor="#000000";
                           applyTextColor(selectedColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            colorSwatch4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                          selectedColor="#B3C95A";
                           applyTextColor(selectedColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            colorSwatch5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        selectedColor="#FFFFFF";
                         applyTextColor(selectedColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            colorSwatch6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                          selectedColor="#7a7a7a";
                           applyTextColor(selectedColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            colorSwatch7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                      selectedColor="#7641a9";
                       applyTextColor(selectedColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            colorSwatch8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        selectedColor="#F57C00";
                         applyTextColor(selectedColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            colorSwatch9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        selectedColor="#007aff";
                        applyTextColor(selectedColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            colorSwatch10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        selectedColor="#FF094D51";
                         applyTextColor(selectedColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            colorSwatch11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                       selectedColor="#5a9600";
                       applyTextColor(selectedColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            colorSwatch12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                      selectedColor="#e94196";
                      applyTextColor(selectedColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            colorSwatch13.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                         selectedColor="#3d1c16";
                        applyTextColor(selectedColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            colorSwatch14.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                       selectedColor="#50e0ff";
                       applyTextColor(selectedColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Home and back both go through onBackPressed, so an open share panel closes first.
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Each font label hides the current views, sets the shared typeface, rebuilds with the
            // current size, colour and style, then highlights itself; the name passed must match a
            // case in highlightFont.
            defaultFontText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewText.setVisibility(View.GONE);
                    previewSubText.setVisibility(View.GONE);
                    typeface = AppSettings.defaultTypeface;
                    updateText(verseText,textSize,fontColor,fontStyle,highlighted,typeface,bookName);
                    highlightFont("defaultfont");
                }
            });
            playfairText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewText.setVisibility(View.GONE);
                    previewSubText.setVisibility(View.GONE);
                    typeface = AppSettings.playfairTypeface;
                    updateText(verseText,textSize,fontColor,fontStyle,highlighted,typeface,bookName);
                    highlightFont("Playfair");
                }
            });
            lobsterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewText.setVisibility(View.GONE);
                    previewSubText.setVisibility(View.GONE);
                    typeface = AppSettings.lobsterTypeface;
                    updateText(verseText,textSize,fontColor,fontStyle,highlighted,typeface,bookName);
                    highlightFont("Lobster");
                }
            });
            robotoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewText.setVisibility(View.GONE);
                    previewSubText.setVisibility(View.GONE);
                    typeface = AppSettings.robotoTypeface;
                    updateText(verseText,textSize,fontColor,fontStyle,highlighted,typeface,bookName);
                    highlightFont("robotosans");
                }
            });
            gentiumText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewText.setVisibility(View.GONE);
                    previewSubText.setVisibility(View.GONE);
                    typeface = AppSettings.gentiumTypeface;
                    updateText(verseText,textSize,fontColor,fontStyle,highlighted,typeface,bookName);
                    highlightFont("gentium");
                }
            });
            // Opens the panel that offers text or image sharing.
            shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        shareLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Applies the first swatch colour and then acts as back, which closes the panel or
            // ends the screen.
            dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                            selectedColor="#ffc00000";
                        applyTextColor(selectedColor);
                        onBackPressed();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The plus and minus cards change textScale only; see decreaseTextSize.
            textIncCard.setOnClickListener(view -> activity1.onTextIncreaseClick(view));
            textDecCard.setOnClickListener(view -> activity1.onTextDecreaseClick(view));
            // Replaces the first scroller; the drag listeners read this field at touch time.
            scroller = new OverScroller(this);
           try {
               // updateText has already attached the listener; this sets it again on the same
               // view, replacing it.
               makeDraggable(previewText);
            } catch (Exception e) {
             e.printStackTrace();
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                dragOffsetX = view.getX() - event.getRawX();
                dragOffsetY = view.getY() - event.getRawY();
                scroller.forceFinished(true);
                break;

            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                float newX = event.getRawX() + dragOffsetX;
                float newY = event.getRawY() + dragOffsetY;
                newX = Math.max(0, Math.min(previewWidth - view.getWidth(), newX));
                newY = Math.max(0, Math.min(previewHeight - view.getHeight(), newY));
                view.setX(newX);
                view.setY(newY);
                break;

            case MotionEvent.ACTION_UP:
                dragging = false;
                view.getParent().requestDisallowInterceptTouchEvent(false);
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float velocityY = velocityTracker.getYVelocity();
                scroller.fling((int) view.getX(), (int) view.getY(), (int) velocityX, (int) velocityY, 0, previewWidth - view.getWidth(), 0, previewHeight - view.getHeight());
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scroller.computeScrollOffset()) {
                            view.setX(scroller.getCurrX());
                            view.setY(scroller.getCurrY());
                            // Re-posts on the dragged view itself until the fling ends.
                            view.post(this);
                        }
                    }
                });
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return false;
    }
}
