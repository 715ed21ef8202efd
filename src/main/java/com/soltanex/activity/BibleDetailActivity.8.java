/*
 * Shows a Bible reader screen in which each chapter is a ViewPager page, and each page lists its
 * verses through the inner RecyclerView adapter. Binding a verse row draws the text from the verse
 * list, then adds stored styles matched from a range list (bold, underline or a background
 * colour), a marker for verses in a marked list, and the current selection. The same bind call
 * also wires the screen's floating buttons, colour swatches and scroll behaviour. Every action
 * first checks the static selection and runs with a numeric code, then re-attaches the pager
 * adapter and restores the current page so all rows redraw. Selection state lives in the static
 * arrays and in the adapter's position-keyed arrays, and whether the controls are showing is
 * tracked by which animation actionFab5 currently holds.
 */
package com.soltanex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.tamilbiblerc.R;
import java.util.ArrayList;

import base.BaseActivity;
import app.database.BibleDatabase;
import util.AppSettings;
import util.TextConverter;

/**
 * The inner adapter's listeners read and write these fields directly, so most of the screen's
 * state lives here rather than in the adapter. The activity also declares itself a TextToSpeech
 * utterance completion listener.
 */
public class BibleDetailActivity extends BaseActivity implements TextToSpeech.OnUtteranceCompletedListener {
    /**
     * Static, so it is shared by every instance. Each action button reads only its size, and a
     * size of zero shows the "Please Select Verse" toast instead of running the action.
     */
    public static SparseBooleanArray selectedVerses;
    /**
     * Handed to applySelectedVerses together with an action code, then cleared right afterwards so
     * the next action starts empty. The bottom bar handler replaces it with a fresh array instead
     * of clearing it.
     */
    public static SparseBooleanArray highlightSelection;
    LinearLayout contentLayout;
    Button menuButton;
    Toolbar toolbar;
    Button actionButton2;
    RelativeLayout bookLayout;
    /**
     * Rebuilt by the chapter-bookmark removal handler from the verse texts of every remaining
     * bookmarked chapter, then passed into the new BiblePagerAdapter.
     */
    ArrayList<String> allVerses;
    RelativeLayout searchLayout;
    RelativeLayout bodyLayout;
    CustomSpinner chapterSpinner;
    CustomSpinner bookSpinner;
    /**
     * Shown by actionFab4 after the floating controls are hidden, and hidden again by the bottom
     * bar and actionFab9 handlers.
     */
    View actionPanel;
    RelativeLayout prevLayout;
    RelativeLayout nextLayout;
    ImageView backImage;
    /**
     * Compared by reference with actionFab5.getAnimation() in the verse click handler. Holding the
     * fade-out animation means the controls are hidden; holding fade-in means they are shown.
     */
    Animation fadeInAnimation;
    private RelativeLayout fontPage;
    Animation fadeOutAnimation;
    /**
     * While this view is not GONE, a verse click only toggles the verse and redraws the list, then
     * returns before any control updates.
     */
    View backgroundView;
    private RelativeLayout colorLayout;
    VerseAdapter verseAdapter;
    private RelativeLayout backgroundImage;
    private int brightness;
    /**
     * Re-attached to viewPager after each change so that every page rebuilds. The chapter-bookmark
     * removal handler first replaces it with a new instance.
     */
    BiblePagerAdapter pagerAdapter;
    private FloatingActionButton actionFab5;
    private Animation hideAnimation;
    private FloatingActionButton actionFab1;
    private FloatingActionButton actionFab3;
    private FloatingActionButton actionFab4;
    private Cursor verseCursor;
    private FloatingActionButton bookmarkFab;
    int currentBookIndex;
    private FloatingActionButton chapterOptionFab;
    int currentChapterIndex;
    ImageButton backButton;
    private FloatingActionButton actionFab7;
    private FloatingActionButton bottomBar;
    ImageButton searchButton;
    private FloatingActionButton actionFab9;
    private TextView titleText;
    LinearLayout adLayout;
    private TextView actionLabel1;
    TextView statusText;
    /**
     * Filled in during binding, just before the night-mode switch reads them; each one is looked
     * up by exactly one light swatch string.
     */
    String darkRedColor;
    String darkPeachColor;
    String darkBlueColor;
    private TextView actionLabel2;
    ToggleButton audioToggle;
    String darkPinkColor;
    String darkYellowColor;
    String darkPurpleColor;
    String darkPaleBlueColor;
    private Cursor verseCursor2;
    String darkBeigeColor;
    private BibleDatabase bibleDatabase;
    String darkOrangeColor;
    String darkRosyColor;
    /**
     * Result of the chapter bookmark lookup for the current page. Null gives actionFab9 the share
     * handler, non-null gives it the removal handler. The field keeps its earlier value when the
     * lookup is skipped or throws.
     */
    String bookName2;
    String darkMagentaColor;
    /**
     * Last style chosen from the swatches or from the bold and underline buttons: a colour string,
     * "U" or "B".
     */
    String highlightStyle;
    String darkOliveColor;
    /**
     * Book number passed to the database calls and to the audio screen; the chapter is always
     * derived from the pager page instead.
     */
    private int bookNumber;
    private int selectedChapter;
    Switch dayNightSwitch;
    private int selectedVerse;
    int pageIndex;
    ViewPager viewPager;
    ToggleButton autoPlayToggle;
    Boolean isRepeatEnabled;
    Boolean nightMode;
    /**
     * A row whose position equals this value skips the selection underline and background during
     * binding. The value is also logged on each verse click.
     */
    int lastBook;
    int previousBookIndex;
    public int audioChapter;
    /**
     * Set true when a verse click hides backgroundView.
     */
    boolean actionsEnabled;
    Boolean loaded;
    public int pendingChapter;
    public int lastPosition;
    public int pendingVerse;
    /**
     * Set false by the bottom bar handler after it clears the selection.
     */
    Boolean needsReload;
    /**
     * Instance through which binding loads banner or interstitial ads into a row.
     */
    AppSettings appSettings;
    int fontSize;

    /**
     * Changes only paint state, which is why it implements UpdateAppearance. Binding lays one
     * across the whole verse under a colour highlight: white in day mode, black in night mode.
     */
    final class ColoredUnderlineSpan extends CharacterStyle implements UpdateAppearance {
        private final int color;

        public ColoredUnderlineSpan(int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            try {
                // Coloured underline when the platform offers it, a plain underline otherwise
                TextPaint.class.getMethod("setUnderlineText", int.class, float.class).invoke(paint, color, 10.0F);
            } catch (Exception e) {
                paint.setUnderlineText(true);
            }
        }
    }

    /**
     * Binds one verse per row for a chapter page. Each bind also installs the click handlers of
     * the activity-wide buttons, so those handlers act on whatever activity state exists at click
     * time.
     */
    public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {

        /**
         * Rebuilt from verses on every bind; each row reads its text from index position.
         */
        String[] verseTexts;
        /**
         * Decides the chapter button's rotation: entering selection mode rotates it from 0 to 315
         * degrees, leaving rotates it from 180 to 0.
         */
        public Boolean isSelectionMode = false;
        Context context;
        ArrayList<String> verses;
        /**
         * Each row's text is checked with contains() against these texts; a match shows the
         * bookmark image and recolours the text.
         */
        ArrayList<String> markedVerses;
        /**
         * Copied into an array on every bind.
         */
        ArrayList<String> verseKeys;
        public RecyclerView recyclerView;
        /**
         * Each inner list holds a stored verse text at index 0 and a style value at index 1.
         * Binding reads the style as "B", "U" or a colour string.
         */
        ArrayList<ArrayList<String>> rangeList;
        int selectedCount;
        /**
         * Keyed by adapter position. True gives the row an underline and an accent text colour,
         * and in the click handler decides whether the controls open.
         */
        SparseBooleanArray checkedVerses;
        /**
         * Keyed by adapter position; true paints the row and text background and forces dark text.
         */
        SparseBooleanArray checkedVerseTexts;

        public class VerseViewHolder extends RecyclerView.ViewHolder {
            TextView verseText;
            ImageView bookmarkImage;
            RelativeLayout badgeLayout;
            RelativeLayout bookmarkLayout;
            LinearLayout adLayout;
            public VerseViewHolder(View itemView) {
                super(itemView);

            }
        }

        /**
         * Steps run in a fixed order: wire listeners, place an ad, set base colours, apply stored
         * styles, add selection overlays, then set the text a final time. Later steps override
         * earlier ones, so the selection colours win over the marked-verse colour, which in turn
         * wins over the theme colour.
         */
        @Override
        public void onBindViewHolder(final VerseViewHolder holder, int position) {


            // The clicked position is asked of the recyclerView at click time, rather than taken
            // from the bind's position argument.
            holder.badgeLayout.setOnClickListener(v -> {
                int i = recyclerView.getChildAdapterPosition(v);
                try {
                    // The toggle runs before notifyDataSetChanged so that the redrawn rows, and
                    // the count read below, both see the new state.
                    toggleVerse(i);

                    verseAdapter.notifyDataSetChanged();

                    // Nothing after this runs while backgroundView is VISIBLE or INVISIBLE.
                    if (backgroundView.getVisibility() != View.GONE) {
                        return;
                    }

                    Log.d("SelectedItem",""+lastBook);

                    try{

                            if (backgroundView.getVisibility() == View.VISIBLE) {
                                backgroundView.setVisibility(View.GONE);

                                backgroundView.startAnimation(hideAnimation);
                                backgroundView.startAnimation(hideAnimation);
                                actionsEnabled = true;
                                actionButton2.setEnabled(true);
                                nextLayout.setEnabled(true);
                                prevLayout.setEnabled(true);
                                backImage.setEnabled(true);

                            }

                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    // Starting at zero means a failing getSelectedCount counts as nothing
                    // selected, which further down can close the controls.
                    int value = 0;

                    try {
                        value = getSelectedCount();

                        updateNavVisibility(value);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Example: with the controls hidden (actionFab5 holding fade-out), checking a
                    // verse shows the controls, spins the chapter button to 315 degrees over 200
                    // ms, enters selection mode and disables the pager. If the controls are
                    // already showing, nothing here changes.
                    if(checkedVerses.get(i,false)) {
                        if(actionFab5.getAnimation()==fadeOutAnimation) {


                            showControls();
                            backgroundImage.setVisibility(View.VISIBLE);
                            chapterOptionFab.setClickable(true);
                            chapterOptionFab.startAnimation(fadeInAnimation);
                            chapterOptionFab.setVisibility(View.VISIBLE);
                            // The button rotates around its own centre, and fillAfter keeps the
                            // final angle once the 200 ms animation ends.
                            Animation rotate = new RotateAnimation(0, 315, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setDuration(200);
                            rotate.setFillAfter(true);
                            rotate.setInterpolator(new LinearInterpolator());

                            chapterOptionFab.startAnimation(rotate);

                            if(!isSelectionMode) {
                                isSelectionMode = true;
                            }

                            if (viewPager != null) {
                                viewPager.setEnabled(false);
                            }

                        }

                    }
                    else {
                        // Example: with two verses selected, clearing one leaves a count of 1 and
                        // the controls stay open. Clearing the last one gives 0, which closes the
                        // menu, rotates the button back from 180 to 0, ends selection mode and
                        // re-enables the pager.
                        if(actionFab5.getAnimation()==fadeInAnimation){

                            if(value < 1) {

                                hideMenu();
                                Animation rotate2 = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                rotate2.setDuration(200);
                                rotate2.setFillAfter(true);
                                rotate2.setInterpolator(new LinearInterpolator());
                                chapterOptionFab.startAnimation(rotate2);
                                if(isSelectionMode) {
                                    isSelectionMode = false;
                                }

                                if (viewPager != null) {
                                    viewPager.setEnabled(true);
                                }
                            }
                            }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });


            try {

                // Opens AudioBibleActivity for the current book, sending the pager's page index as
                // "chapter" and "condition" as true. It then undoes the whole selection: widgets
                // re-enabled, selection arrays replaced, controls and colour layout hidden, and
                // pages rebuilt.
                bottomBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        try {

                            int currentBookNumber = bookNumber;
                            int currentChapterNumber = viewPager.getCurrentItem();
                            Intent intent = new Intent(context, AudioBibleActivity.class);
                            Bundle conData = new Bundle();
                            conData.putBoolean("condition", true);
                            conData.putInt("book", currentBookNumber);
                            conData.putInt("chapter", currentChapterNumber);
                            intent.putExtras(conData);
                            context.startActivity(intent);

                            recyclerView.setEnabled(true);

                            bookSpinner.setEnabled(true);
                            chapterSpinner.setEnabled(true);
                            actionButton2.setEnabled(true);
                            nextLayout.setEnabled(true);
                            prevLayout.setEnabled(true);
                            backImage.setEnabled(true);

                            // The arrays are swapped for new empty ones rather than cleared.
                            // Because highlightSelection is static, every user of it sees the new
                            // array.
                            checkedVerses = new SparseBooleanArray();
                            highlightSelection = new SparseBooleanArray();
                            checkedVerseTexts = new SparseBooleanArray();

                            verseAdapter.notifyDataSetChanged();

                            needsReload = false;



                            hideControls();

                            colorLayout.setVisibility(View.GONE);






                                // Re-attaching the same adapter rebuilds every page. The page
                                // index is read before setAdapter and set back afterwards so the
                                // reader stays on the same chapter.
                                if (viewPager != null) {
                                    viewPager.setEnabled(true);
                                    int currentPage = viewPager.getCurrentItem();
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(currentPage);
                                }



                            actionPanel.setVisibility(View.GONE);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Hide the chapter button while scrolling down, bring it back when scrolling up or at the top
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView view, int newState) {
                        super.onScrollStateChanged(view, newState);
                    }

                    // The thresholds differ by direction: a downward step over 10 px hides the
                    // chapter button, an upward step over 5 px shows it, and anything in between
                    // leaves it alone. Example: dy 12 hides it, dy -3 does nothing, dy -6 shows
                    // it.
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        super.onScrolled(view, dx, dy);
                        if (dy > 10 && chapterOptionFab.getVisibility() == View.VISIBLE) {
                            try {
                                if (chapterOptionFab != null) {
                                    backgroundImage.setVisibility(View.GONE);
                                    chapterOptionFab.setClickable(false);
                                    chapterOptionFab.startAnimation(fadeInAnimation);
                                    chapterOptionFab.setVisibility(View.GONE);
                                    hideControls();
                                    if (viewPager != null) {
                                        viewPager.setEnabled(true);
                                    }
                                }
                            } catch (Exception e) {
                                // Unlike the click handlers, which only print exceptions, errors
                                // here are rethrown unchecked and propagate out of the scroll
                                // callback.
                                throw new RuntimeException(e);
                            }
                        }
                        if (dy < -5 && chapterOptionFab.getVisibility() != View.VISIBLE) {
                            try {
                                if (chapterOptionFab != null) {
                                    backgroundImage.setVisibility(View.VISIBLE);
                                    chapterOptionFab.setClickable(true);
                                    chapterOptionFab.startAnimation(fadeInAnimation);
                                    chapterOptionFab.setVisibility(View.VISIBLE);
                                    hideMenu();
                                    if (viewPager != null) {
                                        viewPager.setEnabled(false);
                                    }
                                }
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                        // At the top of the list the button is shown even without an upward
                        // scroll, unless the search layout is visible. If the button was GONE it
                        // fades in and the menu closes; otherwise it is only made visible and
                        // clickable again.
                        if (!view.canScrollVertically(-1)) {
                            try {
                                if (chapterOptionFab != null && searchLayout.getVisibility() != View.VISIBLE) {
                                    if (chapterOptionFab.getVisibility() == View.GONE) {
                                        backgroundImage.setVisibility(View.VISIBLE);
                                        chapterOptionFab.setClickable(true);
                                        chapterOptionFab.startAnimation(fadeInAnimation);
                                        chapterOptionFab.setVisibility(View.VISIBLE);
                                        hideMenu();
                                    } else {
                                        backgroundImage.setVisibility(View.VISIBLE);
                                        chapterOptionFab.setClickable(true);
                                        chapterOptionFab.setVisibility(View.VISIBLE);
                                    }
                                    if (viewPager != null) {
                                        viewPager.setEnabled(false);
                                    }
                                }
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                });


                // Toggles on isSelectionMode alone, using the same open and close steps as the
                // verse click but without looking at the selection count.
                chapterOptionFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!isSelectionMode) {

                            showControls();
                            backgroundImage.setVisibility(View.VISIBLE);
                            chapterOptionFab.setClickable(true);
                            chapterOptionFab.startAnimation(fadeInAnimation);
                            chapterOptionFab.setVisibility(View.VISIBLE);
                            Animation rotate = new RotateAnimation(0, 315, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setDuration(200);
                            rotate.setFillAfter(true);
                            rotate.setInterpolator(new LinearInterpolator());
                            chapterOptionFab.startAnimation(rotate);
                            isSelectionMode = true;
                            BibleDetailActivity activity = BibleDetailActivity.this;

                            if (activity.viewPager != null) {
                                activity.viewPager.setEnabled(false);
                            }
                            }
                        else{

                            hideMenu();
                            Animation rotate2 = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotate2.setDuration(200);
                            rotate2.setFillAfter(true);
                            rotate2.setInterpolator(new LinearInterpolator());
                            chapterOptionFab.startAnimation(rotate2);
                            isSelectionMode = false;

                            BibleDetailActivity activity = BibleDetailActivity.this;

                            if (activity.viewPager != null) {
                                activity.viewPager.setEnabled(true);
                            }
                            }



                    }
                });

            // The action buttons that apply a code to the selection share one sequence: check the
            // selection, show progress, call applySelectedVerses with the code and
            // highlightSelection, reset the page state, clear highlightSelection, rebuild the
            // pages at the current index, and hide progress. This button passes 5.
            actionFab5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Only selectedVerses is checked, so the action runs with whatever
                        // highlightSelection holds at that moment.
                        if(selectedVerses.size()!=0) {
                            showProgress();
                            // highlightSelection is cleared only after this call returns, because
                            // the call receives it as an argument.
                            applySelectedVerses(5, highlightSelection);
                            resetPageState();
                            highlightSelection.clear();



                            if (viewPager != null) {

                                int currentPage = viewPager.getCurrentItem();
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(currentPage);
                            }


                            hideProgress();


                        }
                        else{
                            Toast.makeText(context,"Please Select Verse",Toast.LENGTH_SHORT).show();
                        }



                        }catch (Exception e){
                            e.printStackTrace();
                    }
                }
            });
            // Applies nothing. With a selection, it swaps the floating controls for the action
            // panel.
            actionFab4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectedVerses.size()!=0) {


                        hideControls();
                        actionPanel.setVisibility(View.VISIBLE);
                    }
                    else{
                        Toast.makeText(context,"Please Select Verse",Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Same sequence as actionFab5, passing 1.
            actionFab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if(selectedVerses.size()!=0) {
                            showProgress();
                            applySelectedVerses(1, highlightSelection);
                            resetPageState();
                            highlightSelection.clear();



                            if (viewPager != null) {

                                int currentPage = viewPager.getCurrentItem();
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(currentPage);
                            }


                            hideProgress();


                        }
                        else{
                            Toast.makeText(context,"Please Select Verse",Toast.LENGTH_SHORT).show();
                        }



                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Same sequence as actionFab5, passing 3.
            actionFab3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if(selectedVerses.size()!=0) {
                            showProgress();
                            applySelectedVerses(3, highlightSelection);
                            resetPageState();
                            highlightSelection.clear();


                            if (viewPager != null) {

                                int currentPage = viewPager.getCurrentItem();
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(currentPage);
                            }


                            hideProgress();


                        }
                        else{
                            Toast.makeText(context,"Please Select Verse",Toast.LENGTH_SHORT).show();
                        }



                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // Same sequence as actionFab5, passing 4.
            bookmarkFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if(selectedVerses.size()!=0) {
                            showProgress();
                            applySelectedVerses(4, highlightSelection);
                            resetPageState();
                            highlightSelection.clear();


                            if (viewPager != null) {

                                int currentPage = viewPager.getCurrentItem();
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(currentPage);
                            }



                            hideProgress();

                        }
                        else{
                            Toast.makeText(context,"Please Select Verse",Toast.LENGTH_SHORT).show();
                        }



                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // Passes 0 with no progress display, no page reset and no rebuild, and leaves
            // highlightSelection untouched.
            actionFab7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if(selectedVerses.size()!=0) {
                            applySelectedVerses(0, highlightSelection);




                        }
                        else{
                            Toast.makeText(context,"Please Select Verse",Toast.LENGTH_SHORT).show();
                        }



                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });




            // The swatches are looked up through the activity on every bind, so the same views
            // receive a fresh listener each time.
            ImageView redColor =  findViewById(R.id.redClr);
            ImageView peachColor =  findViewById(R.id.clr2);
            ImageView blueColor =  findViewById(R.id.clr3);
            ImageView pinkColor =  findViewById(R.id.clr4);
            ImageView yellowColor =  findViewById(R.id.clr5);
            ImageView purpleColor =  findViewById(R.id.clr6);
            ImageView paleBlueColor =  findViewById(R.id.clr7);
            ImageView beigeColor =  findViewById(R.id.clr8);
            ImageView orangeColor =  findViewById(R.id.clr9);
            ImageView preciousColor =  findViewById(R.id.clr10);
            ImageView cyanColor =  findViewById(R.id.clr11);
            ImageView oliveColor =  findViewById(R.id.clr12);


            // The database chapter is one more than the page index; page 0 is looked up as chapter
            // 1.
            try {

                if(viewPager!=null) {
                    int currentItem = viewPager.getCurrentItem();
                    currentItem = currentItem + 1;

                    bookName2 = bibleDatabase.getChapterBookmarkValue(bookNumber, currentItem);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Which listener is installed depends on the lookup made during this bind, so it
            // reflects the chapter that was showing when the row was last bound.
            if(bookName2==null) {
                actionFab9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        try {

                            if(selectedVerses.size()!=0) {
                                showProgress();
                                actionPanel.setVisibility(View.GONE);

                                // The action panel is hidden before shareVerse runs; the page
                                // state is reset and the pages rebuilt afterwards.
                                shareVerse();

                                resetPageState();
                                highlightSelection.clear();
                                if (viewPager != null) {
                                    int currentPage = viewPager.getCurrentItem();

                                    viewPager.setAdapter(pagerAdapter);

                                    viewPager.setCurrentItem(currentPage);
                                }



                                hideProgress();


                            }
                            else{
                                Toast.makeText(context,"Please Select Verse",Toast.LENGTH_SHORT).show();
                            }





                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
            else{

                actionFab9.setVisibility(View.VISIBLE);
                // Removes the current chapter's bookmark, then rebuilds the pager from scratch so
                // the remaining bookmarks show.
                actionFab9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(selectedVerses.size()!=0) {
                            actionPanel.setVisibility(View.GONE);

                            resetPageState();


                            if(viewPager!=null) {
                                int currentItem = viewPager.getCurrentItem();
                                currentItem = currentItem + 1;

                                // Book and chapter are passed as strings, the chapter again being
                                // page index plus one, with "1" as the third argument.
                                bibleDatabase.deleteChapterBookmark(String.valueOf(bookNumber),  String.valueOf(currentItem), "1");

                                Toast.makeText(getApplicationContext()," Chapter Removed From Bookmark ",Toast.LENGTH_LONG).show();

                            }

                            try {
                                // Example: bookmark rows ["1","3"] and ["2","5"] call getVerses(1,
                                // 3, -1) and getVerses(2, 5, -1) and append each result row's
                                // "NKJ" column. A row whose values are not integers throws out of
                                // the loop, keeping only what was appended before it.
                                allVerses.clear();
                                try {

                                    ArrayList<ArrayList<String>> bookmarkList = bibleDatabase.getChapterBookmarks();
                                    for(int i = 0 ; i < bookmarkList.size();i++){
                                        int bookmarkBook = Integer.parseInt(bookmarkList.get(i).get(0));
                                        int bookmarkChapter = Integer.parseInt(bookmarkList.get(i).get(1));

                                        Cursor cursor = bibleDatabase.getVerses(bookmarkBook,bookmarkChapter,-1);
                                         String verseText;
                                        if(cursor.moveToFirst()) {
                                            do {
                                                verseText = cursor.getString(cursor.getColumnIndex("NKJ"));
                                               allVerses.add(verseText);
                                            } while (cursor.moveToNext());
                                        }



                                    }


                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                if (viewPager != null) {
                                    // The book's chapter cursor supplies only the page count for
                                    // the new adapter.
                                    Cursor cursor = bibleDatabase.getChapters(bookNumber);
                                    ArrayList<String> chapterList = new ArrayList<>();
                                    ArrayList<String> verseList = new ArrayList<>();
                                    int currentItem = viewPager.getCurrentItem();
                                    try {
                                        // Stores -1 under "biblespos" with commit(), which writes
                                        // synchronously before the pager is rebuilt.
                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                                        int position;

                                        position = -1;
                                        editor.putInt("biblespos", position);
                                        editor.commit();

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // Both stay null if their lookups throw, and the adapter then
                                    // receives null.
                                    ArrayList<String> notesList = null;
                                   ArrayList<ArrayList<String>> highlights = null;
                                    try{

                                        highlights = bibleDatabase.getHighlights();


                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        notesList = new ArrayList<>();
                                        ArrayList<String> notes = bibleDatabase.getNotes();
                                        for(int i = 0 ; i < notes.size();i++){
                                            // Each note key holds book, chapter and verse
                                            // separated by "~". For example, "1~3~16" calls
                                            // getVerses(1, 3, 16) and appends the matching "NKJ"
                                            // texts. Fewer than three parts, or a part that is not
                                            // a number, stops the whole note loop.
                                            String[] splitRange = notes.get(i).split("~");

                                            Cursor cursor2= bibleDatabase.getVerses(Integer.parseInt(splitRange[0]),Integer.parseInt(splitRange[1]),Integer.parseInt(splitRange[2]));

                                            String verseText;
                                            if(cursor2.moveToFirst()) {
                                            do {
                                                verseText = cursor2.getString(cursor2.getColumnIndex("NKJ"));
                                                notesList.add(verseText);
                                            } while (cursor2.moveToNext());
                                        }




                                        }


                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // The chapter and verse lists are passed empty; the page count
                                    // comes from the chapter cursor, and the current page is
                                    // restored right afterwards.
                                    pagerAdapter = new BiblePagerAdapter(BibleDetailActivity.this, cursor.getCount(), chapterList, verseList,allVerses, -1, -1, 0,highlights,notesList);
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(currentItem);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }


                            // Repeats the page rebuild with whatever pagerAdapter now holds,
                            // including when the rebuild above threw.
                            if(viewPager!=null) {

                                int currentPage = viewPager.getCurrentItem();
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(currentPage);
                            }

                            // Runs after the local rebuild has finished.
                            reloadBookmarkPages("error");

                        }
                        else{
                            Toast.makeText(context,"Please Select Verse",Toast.LENGTH_SHORT).show();
                        }



                    }
                });
            }
            // Each swatch stores its string in highlightStyle and passes the same string, with
            // code 6, to onVerseHighlighted. Binding later finds these strings in rangeList, and
            // each one needs a matching case in the night-mode switch, or night mode paints with
            // colour 0.
            redColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        highlightStyle = "#FFC1C1";

                        onVerseHighlighted(6, "#FFC1C1");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            peachColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        highlightStyle = "#FF8C69";

                        onVerseHighlighted(6, "#FF8C69");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            blueColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        highlightStyle = "#6fb2e2";

                        onVerseHighlighted(6, "#6fb2e2");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            pinkColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#ffbdd4";

                        onVerseHighlighted(6, "#ffbdd4");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            yellowColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#EEDC82";

                        onVerseHighlighted(6, "#EEDC82");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            purpleColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#c1c1ee";

                        onVerseHighlighted(6, "#c1c1ee");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

           paleBlueColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#c2d0e7";

                        onVerseHighlighted(6, "#c2d0e7");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            beigeColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#ceb599";

                        onVerseHighlighted(6, "#ceb599");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            orangeColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#FFA54F";

                        onVerseHighlighted(6, "#FFA54F");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            preciousColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#BC8F8F";

                        onVerseHighlighted(6, "#BC8F8F");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            cyanColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#80f032e6";

                        onVerseHighlighted(6, "#80f032e6");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            oliveColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#B3C95A";

                        onVerseHighlighted(6, "#B3C95A");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // The underline button's own label is underlined through its paint flags.
            Button underLine = (Button) findViewById(R.id.underline);
            Button bold = (Button) findViewById(R.id.bold);
            underLine.setPaintFlags(underLine.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
            // "U" and "B" are the two values binding checks, ignoring case, before it treats a
            // style as a colour.
            underLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        highlightStyle = "U";

                        onVerseHighlighted(6, "U");

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            bold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "B";

                        onVerseHighlighted(6, "B");

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });



        }catch (Exception e){
            e.printStackTrace();
        }


            // Every adInterval-th row may carry an ad
            int adPosition = position + 1;
            // Example: an interval of 5 places the ad check on positions 4, 9, 14 and so on,
            // because adPosition is one-based. The zero check keeps the modulo from dividing by
            // zero. The string must be numeric, since parseInt has no catch here.
            if(AppSettings.adInterval!=null) {
                int adInterval = Integer.parseInt(AppSettings.adInterval);
                if(adInterval!=0) {
                    if (adPosition % adInterval == 0 && !AppSettings.adsDisabled && AppSettings.isAdAllowed( context)) {
                        // Type "1" loads a banner and type "2" an interstitial into the row's ad
                        // layout. The layout is set GONE first in every branch, so any later
                        // showing is left to the loader.
                        if (AppSettings.adType.equalsIgnoreCase("1")) {
                            holder.adLayout.setVisibility(View.GONE);
                            appSettings.loadBannerAd(context, holder.adLayout, AppSettings.bannerUnitId, AppSettings.adGroupId);


                        } else if (AppSettings.adType.equalsIgnoreCase("2")) {
                            holder.adLayout.setVisibility(View.GONE);
                            appSettings.loadInterstitialAd(context, holder.adLayout, AppSettings.interstitialUnitId, AppSettings.adGroupId);

                        } else {

                            holder.adLayout.setVisibility(View.GONE);


                        }

                    } else {
                        holder.adLayout.setVisibility(View.GONE);
                    }

                }
            }
            // Both lists are copied into arrays on every bind, and this row's verse text is taken
            // from index position.
            String[] verseKeyArray = new String[verseKeys.size()];
            verseKeyArray = verseKeys.toArray(verseKeyArray);

            verseTexts = new String[verses.size()];
            verseTexts = verses.toArray(verseTexts);
            String currentVerse = verseTexts[position];


            try {
                // Rows are reused, so any underline left by an earlier verse is removed first.
                // Each branch below adds it back only when this verse needs it.
                holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
            } catch (Exception e) {

                e.printStackTrace();
            }

            // Only themeMode values 1 and 0 set a base text colour; mode 1 also paints the
            // bookmark image and layout black.
            if (AppSettings.themeMode == 1) {
                holder.verseText.setTextColor(Color.parseColor("#FFFFFF"));
                holder.bookmarkImage.setBackgroundColor(Color.parseColor("#000000"));
                holder.bookmarkLayout.setBackgroundColor(Color.parseColor("#000000"));
            } else if (AppSettings.themeMode == 0) {
                holder.verseText.setTextColor(Color.parseColor("#000000"));
            }
            // Runs after the theme colours, so a marked verse's text colour replaces the base
            // colour, while the bookmark tint still follows the theme.
            if (markedVerses.contains(currentVerse)) {
                holder.bookmarkImage.setVisibility(View.VISIBLE);
                if(AppSettings.themeMode==1){
                    holder.bookmarkImage.setColorFilter(Color.GRAY);

                }
                else{
                    holder.bookmarkImage.setColorFilter(getResources().getColor(R.color.error_message));
                }


                holder.verseText.setTextColor(Color.parseColor("#FC5CBF"));

            } else {
                holder.bookmarkImage.setVisibility(View.GONE);
            }


            String chapterText = verseTexts[position];
            // Spans are laid over this converted text, each running from 0 to the converted text's
            // length, so they always cover the whole verse.
            Spannable verseSpannable = new SpannableString(TextConverter.convert(chapterText));
            String speechText = String.valueOf(verseSpannable);

            try {
                ArrayList<String> savedStarts = new ArrayList<>();
                ArrayList<String> savedEnds = new ArrayList<>();

                // rangeList is split into parallel lists of stored texts and style values, which
                // are read together by index below.
                for(int k=0; k < rangeList.size();k++){
                    savedStarts.add(rangeList.get(k).get(0));
                    savedEnds.add(rangeList.get(k).get(1));
                }


                for (int l = 0; l < savedStarts.size(); l++) {
                    String startValue = savedStarts.get(l);
                    String verseValue = currentVerse.trim();
                    // Matching ignores spaces and line breaks: the stored text, with newlines and
                    // spaces removed, must contain the verse with spaces removed. Example: stored
                    // "In the\nbeginning God" becomes "InthebeginningGod" and contains the verse
                    // "In the beginning" as "Inthebeginning", so one stored entry can style
                    // several verses.
                    String startNew = startValue.replaceAll("\\n","").trim().replace(" ", "").replace("  ","").replace("   ","").replace("    ","");
                    String verseNew = verseValue.replace(" ", "").replace("  ","").replace("   ","").replace("    ","");
                    if (startNew.trim().contains(verseNew.trim())) {
                        String styleValue = savedEnds.get(l);


                        // Every matching entry is applied in turn, so a verse can end up bold,
                        // underlined and coloured at once. For colours, the last match's
                        // background span is added last.
                        if (styleValue.equalsIgnoreCase("B")) {

                            try {

                                holder.verseText.setTypeface(null, Typeface.BOLD);
                            } catch (Exception  e) {
                                e.printStackTrace();
                            }

                        }
                        else if (styleValue.equalsIgnoreCase("U")) {
                            holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


                        }

                        else{

                            // Darker counterparts of the highlight colours, used in night mode
                            darkRedColor = "#c15a5a";
                            darkYellowColor = "#c7a806";
                            darkOrangeColor = "#c77e38";
                            darkPeachColor = "#bd5636";
                            darkPurpleColor = "#676792";
                            darkRosyColor = "#855555";
                            darkBlueColor = "#2e4049";
                            darkPaleBlueColor = "#5f78a1";
                            darkMagentaColor = "#895686";
                            darkPinkColor = "#5c3333";
                            darkBeigeColor = "#74583a";
                            darkOliveColor = "#73813e";

                            int fontColor=0;

                            // In day mode the stored colour is used as is, under a white underline
                            // span. In night mode a black underline span is used, and the switch
                            // replaces the light colour with its darker counterpart.
                            if(AppSettings.themeMode==0){
                                // An unparseable style string throws here, and the surrounding
                                // catch then skips every remaining entry for this row.
                                fontColor = Color.parseColor(styleValue);
                                verseSpannable.setSpan(new ColoredUnderlineSpan(Color.WHITE), 0, TextConverter.convert(chapterText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);




                            }else {
                                verseSpannable.setSpan(new ColoredUnderlineSpan(Color.BLACK), 0, TextConverter.convert(chapterText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // A colour without a matching case leaves fontColor at 0, which as
                                // an ARGB int is fully transparent.
                                switch (styleValue) {
                                    case "#FFC1C1":
                                        fontColor = Color.parseColor(darkRedColor);
                                        break;
                                    case "#FF8C69":
                                        fontColor = Color.parseColor(darkPeachColor);
                                        break;
                                    case "#6fb2e2":
                                        fontColor = Color.parseColor(darkBlueColor);
                                        break;
                                    case "#ffbdd4":
                                        fontColor = Color.parseColor(darkPinkColor);
                                        break;
                                    case "#EEDC82":
                                        fontColor = Color.parseColor(darkYellowColor);
                                        break;
                                    case "#c1c1ee":
                                        fontColor = Color.parseColor(darkPurpleColor);
                                        break;
                                    case "#c2d0e7":
                                        fontColor = Color.parseColor(darkPaleBlueColor);
                                        break;
                                    case "#ceb599":
                                        fontColor = Color.parseColor(darkBeigeColor);
                                        break;
                                    case "#FFA54F":
                                        fontColor = Color.parseColor(darkOrangeColor);
                                        break;
                                    case "#BC8F8F":
                                        fontColor = Color.parseColor(darkRosyColor);
                                        break;
                                    case "#80f032e6":
                                        fontColor = Color.parseColor(darkMagentaColor);
                                        break;
                                    case "#B3C95A":
                                        fontColor = Color.parseColor(darkOliveColor);
                                        break;

                                }
                            }




                            // The background covers the whole converted verse.
                            verseSpannable.setSpan(new BackgroundColorSpan(fontColor), 0, TextConverter.convert(chapterText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                        }


                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The size comes from AppSettings.fontSize in sp units. The text is set again
                // at the end of the method, after the selection spans are added.
                holder.verseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.fontSize);
                holder.verseText.setText(verseSpannable);
            } catch (Exception e) {
                e.printStackTrace();
            }



            // Selected rows get an underline and an accent text colour. In day mode a white
            // background span is added over any highlight colour; in night mode it is added only
            // when a stored highlight matches this verse.
            if(lastBook!=position) {
                if (checkedVerses.get(position)) {

                    holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    holder.verseText.setTextColor(Color.parseColor("#f08023"));

                    if(AppSettings.themeMode==0){
                        verseSpannable.setSpan(new BackgroundColorSpan(Color.WHITE), 0, TextConverter.convert(chapterText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    else {
                        ArrayList<String> savedStarts = new ArrayList<>();
                        ArrayList<String> savedEnds = new ArrayList<>();

                        try {
                            // The highlights are read from the database on every bind of a
                            // selected row in night mode.
                            ArrayList<ArrayList<String>> verseDetails = bibleDatabase.getHighlights();
                            for (int k = 0; k < verseDetails.size(); k++) {
                                savedStarts.add(verseDetails.get(k).get(0));
                                savedEnds.add(verseDetails.get(k).get(1));
                            }
                            // Night-mode matching is exact apart from case: the stored text, with
                            // each double space turned into one, must equal the verse plus a
                            // trailing newline. Example: "Verse  text\n" becomes "Verse text\n"
                            // and matches the verse "Verse text".
                            String verseNew2 = verseSpannable + "\n";

                            for (int l = 0; l < savedStarts.size(); l++) {
                                String startValue = savedStarts.get(l);
                                startValue = startValue.replace("  ", " ");
                                String startNew = startValue;
                                if (startNew.equalsIgnoreCase(verseNew2)) {
                                    verseSpannable.setSpan(new BackgroundColorSpan(Color.WHITE), 0, TextConverter.convert(chapterText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            if(lastBook!=position) {
                // This second selection array paints the row and text background and sets black
                // text. Since that overwrites the accent colour, a verse that is also in
                // checkedVerses gets its underline and accent colour applied again.
                if (checkedVerseTexts.get(position)) {


                    holder.badgeLayout.setBackgroundColor(Color.parseColor("#DED5CE"));
                    holder.verseText.setBackgroundColor(Color.parseColor("#DED5CE"));
                    holder.verseText.setTextColor(Color.parseColor("#000000"));


                    if (checkedVerses.get(position)) {

                        holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        holder.verseText.setTextColor(Color.parseColor("#f08023"));
                    }

                }
            }

            try {

                // The final setText, which shows the spans added after the first setText.
                holder.verseText.setText(verseSpannable);
            }catch (Exception e){

                e.printStackTrace();
            }




        }

    }
}
