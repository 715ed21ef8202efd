/*
 * Lets the user lay a verse over a background image, restyle it, drag it and share the result as a
 * PNG. onCreate reads the verse and its reference from intent extras, strips markup, builds the
 * overlay through fitTextToLayout and wires every control. Font and color choices write shared
 * static style fields and call fitTextToLayout again, which swaps in a new overlay TextView, so
 * makeDraggable must be attached again after each rebuild. Grid taps go through ImageGridAdapter
 * to selectImage, where position 0 opens the system picker and its answer arrives in
 * onActivityResult. The done button snapshots imageLayout into the cache folder and opens a share
 * chooser, and back returns the chosen resource id with result code 3.
 */
package com.soltanex.activity;

import app.adapter.VersePagerAdapter;
import base.BaseActivity;
import app.database.BibleDatabase;
import util.AppSettings;
import util.TextConverter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.soltanex.tamilbiblerc.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;

public class ImageGridViewSelector extends BaseActivity {
    /**
     * Each of the fourteen swatches applies one fixed color string through applyTextColor; the
     * remaining icons here drive back navigation, text size and line spacing.
     */
    ImageView colorSwatch1, colorSwatch2, colorSwatch3, colorSwatch4, colorSwatch5, colorSwatch6, colorSwatch7, colorSwatch8,
            colorSwatch9, colorSwatch10, colorSwatch11, colorSwatch12, colorSwatch13, colorSwatch14, backImage, fontSizePlus, fontSizeMinus, lineSpaceMinus, lineSpacePlus;
    RelativeLayout mainLayout, fontChangeLayout, colorPlateLayout, textAlignmentLayout, gridImgLayout, fontStyleLayout, bottomToolbar, imageLayout, secondaryLayout;
    RelativeLayout textLayout;
    /**
     * overlayText is not looked up from the layout like the other views; fitTextToLayout creates
     * it and replaces it on every call, so any listener must be set on the current instance.
     */
    TextView overlayText, bookText, doneText, defaultFontText, playfairText, lobsterText, robotoText, gentiumText;
    ImageView previewImage, gridImagesIcon, fontStyleIcon, alignLeft, alignCenter, alignRight;
    LinearLayout textColorLayout, adLayout;
    CardView customizeCard, mainCard, defaultFontCard, playfairFontCard, robotoFontCard, lobsterFontCard, gentiumFontCard,
            blackColorCard, whiteColorCard;
    /**
     * Filled from the "book", "chap" and "verse" extras; being static, each new instance of this
     * screen overwrites the values the previous one left.
     */
    static int bookNumber, chapterNumber, verseNumber;
    /**
     * Order matches the grid positions handed to selectImage and the index stored in
     * selectedImageIndex; entry 0 is the gallery tile, which opens the image picker instead of
     * becoming the background.
     */
    static final int[] imageResources = {
            R.drawable.gallery, R.drawable.moon_4, R.drawable.love_2, R.drawable.shr4,
            R.drawable.shr3, R.drawable.shr2, R.drawable.img_6, R.drawable.jessus_10,
            R.drawable.sad_6, R.drawable.jessus_2, R.drawable.shr1, R.drawable.img_15,
            R.drawable.peace_3, R.drawable.ic_umbrella, R.drawable.rossary_16, R.drawable.nature_8};
    SeekBar fontSizeSeekBar;
    /**
     * scaledTextSize is in pixels, taken from the overlay's getTextSize after the first build;
     * growText and shrinkText move it in 2px steps and convert it back to sp before applying.
     */
    private float baseTextSize = 18.0f, scaledTextSize;
    GridView imageGrid;
    static String verseText, bookTitle;
    /**
     * Grid position of the last tapped tile, starting at 0; onBackPressed uses it to pick the
     * resource id it returns.
     */
    int selectedImageIndex = 0;
    /**
     * Line spacing multiplier, starting at 1.0 and moved in spacingStep increments by the plus and
     * minus buttons.
     */
    private float lineSpacing = 1.0f;
    private final float spacingStep = 0.1f;
    String currentText;
    /**
     * Static style state that every fitTextToLayout call reads; because it is static it outlives
     * the activity instance within the same process until onCreate resets it.
     */
    static String formattedText, textStyle, textColor;
    RelativeLayout.LayoutParams layoutParams;
    /**
     * Passed to fitTextToLayout as its highlighted argument; applyTextColor sets it back to false
     * before each rebuild.
     */
    static boolean styleFlag = false;
    AppSettings appSettings = AppSettings.getInstance();
    private BibleDatabase bibleDb;
    /**
     * Holds the picked gallery image after it has been scaled to 602x602 in onActivityResult.
     */
    static Bitmap selectedBitmap;
    /**
     * Makes fitTextToLayout register its two layout listeners only on its first call for this
     * instance.
     */
    private boolean initialized = false;
    /**
     * Base font chosen by the font cards; fitTextToLayout derives the styled variant from it.
     */
    static Typeface typeface;
    /**
     * Records the last color string chosen; applyTextColor receives the same value directly.
     */
    String selectedColor;
    /**
     * fontSize is in sp and is raised or lowered by 3 inside fitTextToLayout; lastTextSize is the
     * textSize argument of the last successful call; measuredHeight is written by layout
     * listeners; layoutThreshold is recomputed on each call.
     */
    static int fontSize, lastTextSize, measuredHeight, layoutThreshold;
    /**
     * layoutWidth and layoutHeight cache textLayout's size for drag clamping; they stay 0 until
     * the first touch reads them, because the layout has no size before it is measured.
     */
    private int layoutWidth;
    /**
     * Difference between the view's position and the finger's raw screen position, recorded on
     * ACTION_DOWN so the view keeps the same offset under the finger while moving.
     */
    float dragOffsetX;
    float dragOffsetY;
    private int layoutHeight;
    private OverScroller scroller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception below is printed and skips all later steps, leaving the listeners after
        // the failing line unset.
        try {
            setContentView(R.layout.image_gridview_selector);
            TextView headerText = findViewById(R.id.txtLogin);
            headerText.setTypeface(AppSettings.defaultTypeface, Typeface.BOLD);
            mainCard = findViewById(R.id.card_view2);
            customizeCard = findViewById(R.id.coustomizeCard_view);
            defaultFontCard = findViewById(R.id.default_cv);
            playfairFontCard = findViewById(R.id.Playfair_cv);
            robotoFontCard = findViewById(R.id.robotosans_cv);
            lobsterFontCard = findViewById(R.id.Lobster_cv);
            gentiumFontCard = findViewById(R.id.gentium_cv);
            blackColorCard = findViewById(R.id.black_clr);
            whiteColorCard = findViewById(R.id.white_clr);
            imageGrid = findViewById(R.id.grid_view);
            textColorLayout = findViewById(R.id.text_color_layout);
            adLayout = findViewById(R.id.linear_ad);
            colorPlateLayout = findViewById(R.id.color_plate);
            textAlignmentLayout = findViewById(R.id.text_alignment_lay);
            mainLayout = findViewById(R.id.main);
            secondaryLayout = findViewById(R.id.main2);
            fontChangeLayout = findViewById(R.id.fontchange_lay);
            imageLayout = findViewById(R.id.image_lay);
            gridImgLayout = findViewById(R.id.gridImg_lay);
            fontStyleLayout = findViewById(R.id.fontStyle_lay);
            bottomToolbar = findViewById(R.id.bottom_toolbar);
            textLayout = findViewById(R.id.text_lay);
            backImage = findViewById(R.id.imgviewback);
            gridImagesIcon = findViewById(R.id.grid_images);
            fontStyleIcon = findViewById(R.id.font_style_img);
            lineSpacePlus = findViewById(R.id.line_sapce_plus);
            lineSpaceMinus = findViewById(R.id.line_sapce_minus);
            fontSizeMinus = findViewById(R.id.font_sapce_minus);
            fontSizePlus = findViewById(R.id.font_sapce_plus);
            alignLeft = findViewById(R.id.left_alignment);
            alignCenter = findViewById(R.id.center_alignment);
            alignRight = findViewById(R.id.right_alignment);
            previewImage = findViewById(R.id.imageview1);
            colorSwatch1 = findViewById(R.id.clr1);
            colorSwatch2 = findViewById(R.id.clr2);
            colorSwatch3 = findViewById(R.id.clr3);
            colorSwatch4 = findViewById(R.id.clr4);
            colorSwatch5 = findViewById(R.id.clr5);
            colorSwatch6 = findViewById(R.id.clr6);
            colorSwatch7 = findViewById(R.id.clr7);
            colorSwatch8 = findViewById(R.id.clr8);
            colorSwatch9 = findViewById(R.id.clr9);
            colorSwatch10 = findViewById(R.id.clr10);
            colorSwatch11 = findViewById(R.id.clr11);
            colorSwatch12 = findViewById(R.id.clr12);
            colorSwatch13 = findViewById(R.id.clr13);
            colorSwatch14 = findViewById(R.id.clr14);
            scroller = new OverScroller(this);
            fontSizeSeekBar = findViewById(R.id.fontbar);
            bookText = findViewById(R.id.book_text);
            doneText = findViewById(R.id.doneTv);
            defaultFontText = findViewById(R.id.defaultfont);
            defaultFontText.setTypeface(AppSettings.defaultTypeface);
            playfairText = findViewById(R.id.Playfair);
            playfairText.setTypeface(AppSettings.playfairTypeface);
            lobsterText = findViewById(R.id.Lobster);
            lobsterText.setTypeface(AppSettings.lobsterTypeface);
            robotoText = findViewById(R.id.robotosans);
            robotoText.setTypeface(AppSettings.robotoTypeface);
            gentiumText = findViewById(R.id.gentium);
            gentiumText.setTypeface(AppSettings.gentiumTypeface);
            // The "fontstyle" preference defaults to the string "null", which matches none of
            // highlightFont's names, so all font labels then stay in the grey color.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            String savedFontStyle = pref.getString("fontstyle", "null");
            highlightFont(savedFontStyle);

            // getExtras is assumed non-null; a missing extras bundle throws here and is caught by
            // the outer try, ending setup.
            verseText = this.getIntent().getExtras().getString("text");
            bookTitle = this.getIntent().getExtras().getString("bookV");
            bookNumber = this.getIntent().getExtras().getInt("book");
            chapterNumber = this.getIntent().getExtras().getInt("chap");
            verseNumber = this.getIntent().getExtras().getInt("verse");
            // Text is converted first and tildes become spaces before the markup stripping below.
            currentText = replaceTildes(TextConverter.convert(verseText));
            bookText.setText(bookTitle);
            // firstWord is taken before the stripping chain runs, so it is inserted exactly as it
            // appears at this point, markup included.
            String[] words = currentText.split("\\s+");
            String firstWord = words[0];
            // Each newline becomes a space followed by two newlines, inline tags are removed,
            // "<br/>" becomes a newline and "</b>" becomes ":" plus firstWord. Example: for "Hello
            // <b>x</b>" the "</b>" is replaced with ":Hello" and "<b>" is then dropped.
            String stripedText = currentText.replace("\n", " " + "\n" + "\n").replace('~', ' ').replace("<font><strong><small>", "").replace("</small></strong></font>", "").replace("<br/>", "\n").replace("</b>", ":" + firstWord).replace("<br>", "").replace("<b>", "").replace("<b/>", "");
            // The same stripped text feeds three fields: currentText is used by the seek bar, and
            // formattedText by every fitTextToLayout call.
            currentText = stripedText;
            verseText = stripedText;
            formattedText = stripedText;
            // Defaults are reset on every onCreate: 18sp, the starting color string, the "bold"
            // style and the app's default typeface.
            fontSize = 18;
            textColor = "#ffffff";
            textStyle = "bold";
            typeface = AppSettings.defaultTypeface;
            // If the database constructor throws IOException, the trace is printed and bibleDb
            // stays null.
            try {
                bibleDb = new BibleDatabase(ImageGridViewSelector.this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Must run before the next line, since overlayText is null until fitTextToLayout
            // creates it.
            fitTextToLayout(formattedText, fontSize, textColor, textStyle, styleFlag, typeface, bookText);
            overlayText.setText(TextConverter.convert(currentText));
            // getTextSize returns pixels, so growText and shrinkText start from the pixel size
            // this first build produced.
            scaledTextSize = overlayText.getTextSize();
            makeDraggable(overlayText);
            // The alignment buttons set gravity on both views, but fitTextToLayout resets the
            // overlay to CENTER on its next rebuild, so a font or color change drops the chosen
            // alignment for the overlay.
            alignLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    overlayText.setGravity(Gravity.START);
                    bookText.setGravity(Gravity.START);
                }
            });
            alignCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    overlayText.setGravity(Gravity.CENTER);
                    bookText.setGravity(Gravity.CENTER);
                }
            });
            alignRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    overlayText.setGravity(Gravity.END);
                    bookText.setGravity(Gravity.END);
                }
            });

            // The adapter gets the whole resource array and the stripped verse text.
            imageGrid.setAdapter(new ImageGridAdapter(this, imageResources, verseText));
            // One-shot listener: it removes itself first so the height is set only once. Example:
            // a 1920px tall screen gives a preview height of 1280px.
            previewImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    previewImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);

                    int screenHeight = metrics.heightPixels;
                    int targetHeight = (int) (screenHeight / 1.5);

                    previewImage.getLayoutParams().height = targetHeight;

                    previewImage.requestLayout();
                }
            });

            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Gallery tab: highlights this tab, shows the image grid and hides the font and color
            // panels.
            gridImgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        gridImgLayout.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.bluetxt));
                        fontStyleLayout.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.topbar_clr));
                        gridImagesIcon.setImageResource(R.drawable.img_gallery);
                        fontStyleIcon.setImageResource(R.drawable.font_face);
                        fontChangeLayout.setVisibility(View.GONE);
                        colorPlateLayout.setVisibility(View.GONE);
                        imageGrid.setVisibility(View.VISIBLE);
                        customizeCard.setVisibility(View.VISIBLE);
                        textColorLayout.setVisibility(View.VISIBLE);
                        mainLayout.setVisibility(View.VISIBLE);
                        doneText.setVisibility(View.VISIBLE);
                        imageGrid.setEnabled(true);
                        mainLayout.setEnabled(true);
                        secondaryLayout.setEnabled(true);
                        customizeCard.setEnabled(true);
                        textColorLayout.setEnabled(true);
                        colorPlateLayout.setEnabled(false);
                        fontChangeLayout.setEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Font tab: highlights this tab, shows the font panel and hides the image grid and
            // color panel.
            fontStyleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        gridImgLayout.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.topbar_clr));
                        fontStyleLayout.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.bluetxt));
                        fontStyleIcon.setImageResource(R.drawable.blk_font_face);
                        gridImagesIcon.setImageResource(R.drawable.yellow_img_gallery);
                        fontChangeLayout.setVisibility(View.VISIBLE);
                        customizeCard.setVisibility(View.VISIBLE);
                        textColorLayout.setVisibility(View.VISIBLE);
                        mainLayout.setVisibility(View.VISIBLE);
                        doneText.setVisibility(View.VISIBLE);
                        colorPlateLayout.setVisibility(View.GONE);
                        imageGrid.setVisibility(View.GONE);
                        imageGrid.setEnabled(false);
                        colorPlateLayout.setEnabled(false);
                        fontChangeLayout.setEnabled(true);
                        customizeCard.setEnabled(true);
                        textColorLayout.setEnabled(true);
                        mainLayout.setEnabled(true);
                        secondaryLayout.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Each font card hides the current overlay, stores its typeface and rebuilds through
            // fitTextToLayout, which removes the old view and adds a centered new one, so any drag
            // position is lost. The card then marks its label and card as selected and reattaches
            // dragging to the new view.
            defaultFontCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (overlayText != null) {
                        overlayText.setVisibility(View.GONE);
                        typeface = AppSettings.defaultTypeface;
                        fitTextToLayout(formattedText, fontSize, textColor, textStyle, styleFlag, typeface, bookText);
                        highlightFont("defaultfont");
                        defaultFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.olive_green));
                        playfairFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        lobsterFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        robotoFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        gentiumFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        makeDraggable(overlayText);
                    }
                }
            });

            // Same steps as the default card, using the Playfair typeface and label name.
            playfairFontCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (overlayText != null) {
                        overlayText.setVisibility(View.GONE);

                        typeface = AppSettings.playfairTypeface;
                        fitTextToLayout(formattedText, fontSize, textColor, textStyle, styleFlag, typeface, bookText);
                        highlightFont("Playfair");
                        defaultFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        playfairFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.olive_green));
                        lobsterFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        robotoFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        gentiumFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        makeDraggable(overlayText);
                    }
                }
            });

            // Same steps as the default card, using the Lobster typeface and label name.
            lobsterFontCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (overlayText != null) {
                        overlayText.setVisibility(View.GONE);
                        typeface = AppSettings.lobsterTypeface;
                        fitTextToLayout(formattedText, fontSize, textColor, textStyle, styleFlag, typeface, bookText);
                        highlightFont("Lobster");
                        defaultFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        playfairFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        lobsterFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.olive_green));
                        robotoFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        gentiumFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        makeDraggable(overlayText);
                    }
                }
            });

            // Same steps as the default card, using the Roboto typeface and the "robotosans" label
            // name.
            robotoFontCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (overlayText != null) {
                        overlayText.setVisibility(View.GONE);
                        typeface = AppSettings.robotoTypeface;
                        fitTextToLayout(formattedText, fontSize, textColor, textStyle, styleFlag, typeface, bookText);
                        highlightFont("robotosans");
                        defaultFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        playfairFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        lobsterFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        robotoFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.olive_green));
                        gentiumFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        makeDraggable(overlayText);
                    }
                }
            });

            // Same steps as the default card, using the Gentium typeface and label name.
            gentiumFontCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (overlayText != null) {
                        overlayText.setVisibility(View.GONE);
                        typeface = AppSettings.gentiumTypeface;
                        fitTextToLayout(formattedText, fontSize, textColor, textStyle, styleFlag, typeface, bookText);
                        highlightFont("gentium");
                        defaultFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        playfairFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        lobsterFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        robotoFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.white));
                        gentiumFontCard.setBackgroundColor(ContextCompat.getColor(ImageGridViewSelector.this, R.color.olive_green));
                        makeDraggable(overlayText);
                    }
                }
            });


            lineSpacePlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spacing applied is one step above the stored value. Example: stored 1.1
                    // is applied as 1.2, and the stored value stops rising before it reaches 2.0.
                    if (lineSpacing + spacingStep < 2.0f) {
                        lineSpacing += spacingStep;
                        overlayText.setLineSpacing(0, lineSpacing + spacingStep);
                        bookText.setLineSpacing(0, lineSpacing + spacingStep);
                    }
                }
            });

            // The spacing applied is one step below the stored value, and only while the stored
            // value stays above 1.0. Example: stored 1.3 becomes 1.2 and is applied as 1.1. Below
            // 1.0 the stored value keeps falling with no visible change, so later plus taps must
            // climb back first.
            lineSpaceMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lineSpacing > spacingStep) {
                        lineSpacing -= spacingStep;
                        if (lineSpacing > 1.0f) {
                            overlayText.setLineSpacing(0, lineSpacing - spacingStep);
                            bookText.setLineSpacing(0, lineSpacing - spacingStep);
                        }
                    }
                }
            });

            // Delegates to growText, which works on the pixel size in scaledTextSize.
            fontSizePlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    growText();
                }
            });

            // Delegates to shrinkText, the pixel-step counterpart of growText.
            fontSizeMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shrinkText();
                }
            });

            // Sets the size in sp straight from progress and resets the overlay's text to
            // currentText, bypassing fitTextToLayout, so fontSize and scaledTextSize are not
            // updated by the bar.
            fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    overlayText.setText(TextConverter.convert(currentText));
                    overlayText.setTextSize(progress);
                    bookText.setTextSize(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            // Each swatch stores its color string and then rebuilds the overlay in that color
            // through applyTextColor.
            colorSwatch1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = "#ffc00000";
                    applyTextColor("#ffc00000");
                }
            });

            colorSwatch2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = "#80f032e6";
                    applyTextColor("#80f032e6");
                }
            });

            colorSwatch3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = "#000000";
                    applyTextColor("#000000");
                }
            });

            colorSwatch4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = "#B3C95A";
                    applyTextColor("#B3C95A");
                }
            });


            colorSwatch5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = "#FFFFFF";
                    applyTextColor("#FFFFFF");
                }
            });

            colorSwatch6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = "#7a7a7a";
                    applyTextColor("#7a7a7a");
                }
            });

            colorSwatch7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = "#7641a9";
                    applyTextColor("#7641a9");
                }
            });

            colorSwatch8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = "#F57C00";
                    applyTextColor("#F57C00");
                }
            });

            colorSwatch9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = "#007aff";
                    applyTextColor("#007aff");
                }
            });

            colorSwatch10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = "#FF094D51";
                    applyTextColor("#FF094D51");
                }
            });

            colorSwatch11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = "#5a9600";
                    applyTextColor("#5a9600");
                }
            });

            colorSwatch12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = "#e94196";
                    applyTextColor("#e94196");
                }
            });

            colorSwatch13.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = "#3d1c16";
                    applyTextColor("#3d1c16");
                }
            });

            colorSwatch14.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = "#50e0ff";
                    applyTextColor("#50e0ff");
                }
            });

            // Uses the same string as colorSwatch3.
            blackColorCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = "#000000";
                    applyTextColor("#000000");
                }
            });

            // Uses the same string as colorSwatch5.
            whiteColorCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = "#FFFFFF";
                    applyTextColor("#FFFFFF");
                }
            });


            // Renders the current image and text and opens the share chooser.
            doneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareImage();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Captures imageLayout into a PNG under the cache's "images" folder and shares it through
     * FileProvider with a read grant.
     */
    private void shareImage() {

        // These only queue a redraw and a layout pass; the capture below runs in the same call,
        // before either is processed.
        imageLayout.invalidate();
        imageLayout.requestLayout();
        String fileName = null;
        try {
            // Clears the previous folder so only the newest snapshot is left in it.
            File file = new File(this.getCacheDir(), "images");
            if (file.exists()) {
                VersePagerAdapter.deleteRecursively(file);
            }

            File folder = new File(this.getCacheDir(), "images");
            folder.mkdirs();

            // createBitmap copies the drawing cache into a bitmap of its own, which is what gets
            // compressed.
            imageLayout.setDrawingCacheEnabled(true);
            //Bakes the view to a bitmap (backed by the view's drawing cache)
            Bitmap bitmap = Bitmap.createBitmap(imageLayout.getDrawingCache());

            DateFormat df = DateFormat.getDateTimeInstance();
            String time = df.format(new Date());
            // The locale date-time text loses spaces, commas, colons and slashes so it can be part
            // of a file name. Other locale characters, such as '.', are kept.
            time = time.replace(" ", "");
            time = time.replace(",", "");
            time = time.replace(":", "");
            time = time.replace("/", "");
            // Example: a formatted time with its spaces, commas, colons and slashes removed,
            // wrapped as "image", the time, then ".png".
            fileName = "image" + time + ".png";
            FileOutputStream fos;
            // Create a given path where to save a file
            fos = new FileOutputStream(folder + "/" + fileName);
            //Writes the bitmap into the OutputStream which will save the file
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            //Close the output stream since it doesn't need to be open anymore
            fos.close();
        } catch (IOException e1) {
            // If writing fails, the method returns here and no share is started.
            e1.printStackTrace();
            return;
        }

        try {
            // The folder now holds the new PNG; File.delete does not remove a non-empty directory,
            // so it returns false and the file stays in place for the share.
            File file = new File(this.getCacheDir(), "images");
            if (file.exists()) {
                file.delete();
            }
            File shared = new File(this.getCacheDir(), "images");

            // getUriForFile throws IllegalArgumentException if the file is outside the paths the
            // provider under this authority exposes; the outer catch prints it and no chooser
            // opens.
            Uri imageUri = FileProvider.getUriForFile(
                    this,
                    "com.soltanex.tamilbiblerc.fileprovider", new File(shared, fileName));
            try {
                Intent share = new Intent();

                share.setAction(Intent.ACTION_SEND);

                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read the file
                // The MIME type comes from the content resolver for the provider URI; the data URI
                // is set to null and the file travels in EXTRA_STREAM instead.
                share.setDataAndType(null, getContentResolver().getType(imageUri));
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Adds the app's share text, with "<br/>" turned into newlines, alongside the
                // image.
                share.putExtra(Intent.EXTRA_TEXT, AppSettings.getShareText(ImageGridViewSelector.this).replace("<br/>", "\n"));
                startActivity(Intent.createChooser(share, "Share from " + getResources().getString(R.string.app_name)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lowers scaledTextSize by 2px while it is above 2px, converts it to sp and applies one sp
     * less than that, only while above 10sp. Example: scaled density 3, 54px becomes 52px, about
     * 17.3sp, applied as about 16.3sp.
     */
    private void shrinkText() {
        if (scaledTextSize > 2.0f) {
            scaledTextSize -= 2.0f;
            float spSize = scaledTextSize / getResources().getDisplayMetrics().scaledDensity;
            float spSize2 = scaledTextSize / getResources().getDisplayMetrics().scaledDensity;
            // Below the 10sp floor the stored pixel size still drops, but neither view changes.
            if (spSize > 10.0f)
                overlayText.setTextSize(spSize - 1.0f);
            if (spSize2 > 10.0f)
                bookText.setTextSize(spSize - 1.0f);
        }
    }

    /**
     * Raises scaledTextSize by 2px and applies one sp more than its sp value. Example: scaled
     * density 3, 48px becomes 50px, about 16.7sp, applied as about 17.7sp; from 52px the next step
     * would reach 18sp, so it returns early.
     */
    private void growText() {
        // Grows the stored pixel size only while the result stays below the 18sp cap.
        if ((scaledTextSize + 2.0f) / getResources().getDisplayMetrics().scaledDensity >= 18.0f)
            return;
        scaledTextSize += 2.0f;
        float spSize = scaledTextSize / getResources().getDisplayMetrics().scaledDensity;
        float spSize2 = scaledTextSize / getResources().getDisplayMetrics().scaledDensity;
        if (spSize < 18.0f)
            overlayText.setTextSize(spSize + 1.0f);
        if (spSize2 < 18.0f)
            bookText.setTextSize(spSize + 1.0f);
    }

    /**
     * Moves the view with the finger inside textLayout's bounds by setting its X and Y directly.
     */
    private void makeDraggable(TextView textView) {
        try {
            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Keeps a scrolling parent from taking over the gesture while the text is
                    // being dragged.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (layoutWidth == 0 || layoutHeight == 0) {
                        layoutWidth = textLayout.getWidth();
                        layoutHeight = textLayout.getHeight();
                    }

                    switch (event.getAction()) {

                        // Returning true on ACTION_DOWN makes the view receive the ACTION_MOVE
                        // events that follow.
                        case MotionEvent.ACTION_DOWN:
                            dragOffsetX = v.getX() - event.getRawX();
                            dragOffsetY = v.getY() - event.getRawY();
                            return true;

                        case MotionEvent.ACTION_MOVE:
                            float newX = event.getRawX() + dragOffsetX;
                            float newY = event.getRawY() + dragOffsetY;
                            // Clamp the position to stay within the layout bounds
                            newX = Math.max(0, Math.min(layoutWidth - v.getWidth(), newX));
                            newY = Math.max(0, Math.min(layoutHeight - v.getHeight(), newY));
                            v.setX(newX);
                            v.setY(newY);
                            return true;

                        // Other actions, such as ACTION_UP, are not consumed.
                        default:
                            return false;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the color, clears styleFlag and rebuilds the overlay, then reattaches dragging to the
     * new view; before the first overlay exists it does nothing.
     */
    public void applyTextColor(String color) {

        if (overlayText != null) {
            textColor = color;
            styleFlag = false;
            overlayText.setVisibility(View.GONE);
            fitTextToLayout(formattedText, fontSize, textColor, textStyle, styleFlag, typeface, bookText);
            makeDraggable(overlayText);
        }
    }

    /**
     * Sets all five font labels to the grey color, then darkens only the one whose name matches,
     * ignoring case; an unknown name leaves all five grey.
     */
    private void highlightFont(String selectedFont) {

        defaultFontText.setTextColor(Color.parseColor("#a4b0be"));
        playfairText.setTextColor(Color.parseColor("#a4b0be"));
        lobsterText.setTextColor(Color.parseColor("#a4b0be"));
        robotoText.setTextColor(Color.parseColor("#a4b0be"));
        gentiumText.setTextColor(Color.parseColor("#a4b0be"));

        TextView textViewToUpdate = null;

        if (selectedFont.equalsIgnoreCase("defaultfont")) {
            textViewToUpdate = defaultFontText;
        } else if (selectedFont.equalsIgnoreCase("Playfair")) {
            textViewToUpdate = playfairText;
        } else if (selectedFont.equalsIgnoreCase("Lobster")) {
            textViewToUpdate = lobsterText;
        } else if (selectedFont.equalsIgnoreCase("robotosans")) {
            textViewToUpdate = robotoText;
        } else if (selectedFont.equalsIgnoreCase("gentium")) {
            textViewToUpdate = gentiumText;
        }
        if (textViewToUpdate != null) {
            textViewToUpdate.setTextColor(Color.parseColor("#293343"));
        }
    }

    /**
     * Rebuilds the overlay text and styles bookTextv to match. textSize is in sp. An unknown style
     * leaves typeData[0] null, and setTypeface then gets null.
     */
    public void fitTextToLayout(String txt, int textSize, String selectedcolor, String selectedstyle, boolean highlighted, Typeface selectedfont, TextView bookTextv) {
        try {
            // Holds the styled typeface; it stays null when selectedstyle matches none of the four
            // names.
            final Typeface[] typeData = new Typeface[1];
            if (selectedstyle.equalsIgnoreCase("bold")) {
                typeData[0] = Typeface.create(selectedfont, Typeface.BOLD);
            } else if (selectedstyle.equalsIgnoreCase("italic")) {
                typeData[0] = Typeface.create(selectedfont, Typeface.ITALIC);
            } else if (selectedstyle.equalsIgnoreCase("bolditalic")) {
                typeData[0] = Typeface.create(selectedfont, Typeface.BOLD_ITALIC);
            } else if (selectedstyle.equalsIgnoreCase("normal")) {
                typeData[0] = Typeface.create(selectedfont, Typeface.NORMAL);
            }
            // Each call builds a fresh TextView and adds it to textLayout. The earlier one is
            // removed from the layout first.
            if (overlayText != null)
                textLayout.removeView(overlayText);
            overlayText = new TextView(this);

            // Fixed 850px width, centered in textLayout, with 8px side margins and 110px top and
            // bottom margins.
            layoutParams = new RelativeLayout.LayoutParams(850, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Gravity stays CENTER, while the typeface and size set here are replaced by the
            // branch below.
            overlayText.setGravity(Gravity.CENTER);
            overlayText.setTypeface(Typeface.DEFAULT_BOLD);
            overlayText.setTextSize(16);
            layoutParams.setMargins(8, 110, 8, 11 * 10);
            overlayText.setLayoutParams(layoutParams);
            textLayout.addView(overlayText);
            // threshold is three quarters of the text area's height, less 120px
            layoutThreshold = textLayout.getMeasuredHeight();
            layoutThreshold = layoutThreshold / 2;
            layoutThreshold = layoutThreshold + (layoutThreshold / 2);
            // Example: a measured height of 800 gives 400, then 600, then 480. If textLayout has
            // not been measured yet, its measured height is 0 and the threshold is -120.
            layoutThreshold = layoutThreshold - 120;
            // Both listeners write the same static measuredHeight, so the one that runs last in a
            // layout pass wins; the first reads the overlayText field at callback time, so it
            // measures whichever overlay is current then.
            if (!initialized) {
                initialized = true;
                overlayText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        measuredHeight = overlayText.getMeasuredHeight();
                    }
                });
                bookTextv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        measuredHeight = bookTextv.getMeasuredHeight();
                    }
                });
            }

            // Grows or shrinks the font by 3 based on measuredHeight and lastTextSize, which are
            // static and set by layout listeners that run after this call, so the branch sees the
            // values from an earlier layout pass, not this one. On the first call both are 0, so
            // the first branch is taken unless layoutThreshold is 0 or below.
            if (!((measuredHeight >= (layoutThreshold)) && (lastTextSize <= textSize))) {
                try {
                    // Sizes above 9 are applied as given and fontSize is left alone; otherwise
                    // fontSize is raised by 3 and used instead. Example: textSize 9 with fontSize
                    // 9 applies 12.
                    if (textSize > 9) {
                        overlayText.setText(TextConverter.convert(txt));
                        overlayText.setTextSize(textSize);
                        bookTextv.setTextSize(textSize);
                        overlayText.setTypeface(typeData[0]);
                        bookTextv.setTypeface(typeData[0]);
                        // Color.parseColor throws IllegalArgumentException for an unparseable
                        // string; the catch below then skips the rest, including the lastTextSize
                        // update.
                        overlayText.setTextColor(Color.parseColor(selectedcolor));
                        bookTextv.setTextColor(Color.parseColor(selectedcolor));
                    } else {
                        fontSize = fontSize + 3;
                        overlayText.setText(TextConverter.convert(txt));
                        overlayText.setTextSize(fontSize);
                        bookTextv.setTextSize(fontSize);
                        overlayText.setTypeface(typeData[0]);
                        bookTextv.setTypeface(typeData[0]);
                        overlayText.setTextColor(Color.parseColor(selectedcolor));
                        bookTextv.setTextColor(Color.parseColor(selectedcolor));
                    }
                    // Records the requested size, not the size that was applied.
                    lastTextSize = textSize;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    // Lowers the shared fontSize by 3 on each pass through this branch. Example:
                    // 18 becomes 15, and since callers pass fontSize back in, the next call starts
                    // from 15.
                    fontSize = fontSize - 3;
                    overlayText.setText(TextConverter.convert(txt));
                    overlayText.setTextSize(fontSize);
                    bookTextv.setTextSize(fontSize);
                    overlayText.setTypeface(typeData[0]);
                    bookTextv.setTypeface(typeData[0]);
                    overlayText.setTextColor(Color.parseColor(selectedcolor));
                    bookTextv.setTextColor(Color.parseColor(selectedcolor));
                    lastTextSize = textSize;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales each axis separately, so the aspect ratio is not kept. Example: 1200x800 to 602x602
     * uses factors of about 0.50 and 0.75.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // scale bitmap to wantedWidth and wantedHeight
        Matrix m = new Matrix();
        m.postScale((float) wantedWidth / width, (float) wantedHeight / height);

        Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, false);
        // The source is recycled unless it came back unscaled, so callers must not use the bitmap
        // they passed in afterwards.
        if (scaleBitmap != bitmap)
            bitmap.recycle();
        return scaleBitmap;
    }

    /**
     * Turns every tilde into a space; for a null input the NullPointerException is swallowed and
     * null is returned.
     */
    private String replaceTildes(String s) {
        try {
            s = s.replace('~', ' ');
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Position 0 launches the system image picker; any other position shows that resource in the
     * preview and resets the tabs to the gallery look.
     */
    private void selectImage(int position, boolean highlighted) {
        try {
            selectedImageIndex = position;
            if (position == 0) {
                Intent imagePickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 0 is passed, but onActivityResult checks only the result code.
                startActivityForResult(imagePickerIntent, 0); // Request code for image picker

                doneText.setVisibility(View.VISIBLE);
            } else {
                customizeCard.setVisibility(View.VISIBLE);
                textColorLayout.setVisibility(View.VISIBLE);
                bottomToolbar.setVisibility(View.VISIBLE);
                doneText.setVisibility(View.VISIBLE);
                previewImage.setImageResource(imageResources[position]);
                gridImgLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bluetxt));
                fontStyleLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.topbar_clr));
                gridImagesIcon.setImageResource(R.drawable.img_gallery);
                fontStyleIcon.setImageResource(R.drawable.font_face);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            // Get the URI of the selected image
            Uri selectedImageUri = data.getData();
            try {
                // A stream that does not decode gives a null bitmap, and the pick is then ignored.
                Bitmap decoded;
                try (InputStream in = getContentResolver().openInputStream(selectedImageUri)) {
                    decoded = BitmapFactory.decodeStream(in);
                }
                if (decoded == null)
                    return;
                // The decoded image is scaled to 602x602 and the unscaled original is recycled by
                // scaleBitmap.
                selectedBitmap = scaleBitmap(decoded, 602, 602);
                // The preview shows a mutable ARGB_8888 copy, while selectedBitmap keeps the
                // scaled bitmap.
                Bitmap mutableBitmap = selectedBitmap.copy(Bitmap.Config.ARGB_8888, true);

                customizeCard.setVisibility(View.VISIBLE);
                textColorLayout.setVisibility(View.VISIBLE);
                previewImage.setImageBitmap(mutableBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns result code 3 with the resource id at selectedImageIndex under "imagesel". After a
     * gallery pick the index is 0, so the extra holds the first entry's id, not the picked image.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(this, ImageOptionActivity.class);
            intent.putExtra("imagesel", imageResources[selectedImageIndex]);
            setResult(3, intent);
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Feeds the grid one tile per entry in imageIds and forwards tile taps to the activity's
     * selectImage.
     */
    public class ImageGridAdapter extends BaseAdapter {
        private Context context;
        private final String text;
        /**
         * Set by taps on positions 2 and 6 to 12; nothing in this adapter sets it back to false.
         */
        boolean flaggedImageSelected = false;
        private final int[] imageIds;

        public ImageGridAdapter(Context context, int[] imageIds, String text) {
            this.context = context;
            this.imageIds = imageIds;
            this.text = text;
        }

        @Override
        public int getCount() {
            return imageIds.length;
        }

        /**
         * The grid reads only getView, so items and ids are not backed by data here.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh tile on every call and does not reuse convertView.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View root = null;
            try {
                root = new View(context);
                root = inflater.inflate(R.layout.grid_share_image, null);
                RelativeLayout backgroundLayout = root.findViewById(R.id.widget30);
                ImageView imageView = root.findViewById(R.id.grid_item_image);

                if (position != -1) {
                    try {
                        imageView.setImageResource(imageIds[position]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The listed positions set the flag before the tap is forwarded; other
                            // positions leave it as it was.
                            if (position == 2 || position == 6 || position == 7 || position == 8 || position == 9 || position == 10 || position == 11 || position == 12) {
                                flaggedImageSelected = true;
                            }

                            // Forwards only when the adapter was built with this activity as its
                            // context, which onCreate does.
                            if (context instanceof ImageGridViewSelector) {
                                // highlighted is true only for the gallery tile at position 0.
                                boolean highlighted = position == 0;
                                ((ImageGridViewSelector) context).selectImage(position, highlighted);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return root;
        }

    }
}
