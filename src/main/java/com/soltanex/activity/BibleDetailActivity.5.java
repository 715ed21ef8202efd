/*
 * Drives a chapter-reading screen whose main work happens in onResume, which restyles the screen
 * each time it comes to the foreground. It reads the shared AppSettings.themeMode and recolours
 * the pager, layouts, header and status text, chapter views and the action button for it. It also
 * sizes the button text from fontSize, copies lastPosition into the static chapterNumber and
 * refreshes the chapter label through updateChapterLabel. Every styling step sits in its own
 * try/catch, so a failed step is printed and skipped while the later steps still run.
 */
package com.soltanex.activity;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.tamilbiblerc.R;
import util.AppSettings;

public class BibleDetailActivity extends base.BaseActivity
        implements TextToSpeech.OnUtteranceCompletedListener {


    ViewPager viewPager;
    RelativeLayout contentFrame;
    Boolean loaded;
    int lastPosition;
    private int bookNumber;
    TextView statusText;
    /**
     * Static, so one value is shared by every instance of this activity; onResume overwrites it
     * with lastPosition each time.
     */
    static int chapterNumber;
    TextView headerText;
    private TextView titleText3;
    private TextView actionLabel4;
    private FloatingActionButton fab, actionFab7;
    LinearLayout contentLayout2;
    RelativeLayout bodyLayout;
    ListView chapterList;
    RecyclerView chapterRecyclerView;
    int fontSize;
    Button actionButton2;
    ToggleButton autoPlayToggle2;
    int sdkVersion;
    /**
     * Read as a one-shot request: onResume clears it and then hides the controls, so the hiding
     * runs once for each time it is set to true.
     */
    Boolean needsReload;

    @Override
    protected void onResume() {

        try {
            if (needsReload) {
                needsReload = false;
                hideControls();
                // Re-enables paging that may have been turned off while the controls were showing;
                // it is skipped when the pager has not been created.
                if (viewPager != null)
                    viewPager.setEnabled(true);
            }

            // Smaller reading font gives a larger button label, in scaled pixels (unit 2). For
            // example fontSize 14 gives 16sp, while 15 or more gives 12sp.
            if (fontSize < 15) {
                actionButton2.setTextSize(2, 16.0f);
            } else {
                actionButton2.setTextSize(2, 12.0f);
            }
            try {
                // The whole block is skipped when viewPager is null, so the header, status text
                // and recycler keep their old colours. Theme 2 has no branch here, so these views
                // also keep their old colours in that mode.
                if (viewPager != null) {
                    // themeMode: 0 = day, 1 = night, otherwise the default theme
                    if (AppSettings.themeMode == 1) {
                        viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        contentLayout2.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        bodyLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        headerText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        headerText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        statusText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        statusText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        chapterRecyclerView.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                    } else if (AppSettings.themeMode == 0) {

                        headerText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        headerText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        statusText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        statusText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        bodyLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        contentLayout2.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        chapterRecyclerView.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set before the theme work, so the static chapter number matches the current position
            // even if a later styling step throws.
            chapterNumber = lastPosition;
            try {
                if (AppSettings.themeMode == 1) {

                    try {
                        // Below API level 16 the setBackground method does not exist, so the older
                        // setBackgroundDrawable is used.
                        if (sdkVersion < 16) {
                            actionButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_night_selector));
                        } else {
                            actionButton2.setBackground(getResources().getDrawable(R.drawable.border_night_selector));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    contentFrame.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                    actionButton2.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                    chapterNumber = lastPosition;

                    try {

                        // Parses a colour selector from XML so the button text changes colour with
                        // its pressed or selected state. The plain white set just above remains if
                        // this parsing throws.
                        XmlResourceParser xpp = getResources().getXml(R.color.txtnight_selector);

                        ColorStateList csl = ColorStateList.createFromXml(getResources(), xpp);
                        actionButton2.setTextColor(csl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each theme branch refreshes the chapter label from bookNumber and
                    // lastPosition after its colours are applied.
                    updateChapterLabel(bookNumber, lastPosition);
                }
                if (AppSettings.themeMode == 0) {

                    contentFrame.setBackgroundColor(Color.WHITE);
                    actionButton2.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                    updateChapterLabel(bookNumber, lastPosition);
                    try {
                        if (sdkVersion < 16) {
                            actionButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_selector));
                        } else {
                            actionButton2.setBackground(getResources().getDrawable(R.drawable.border_selector));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    chapterNumber = lastPosition;
                    try {


                        XmlResourceParser xpp = getResources().getXml(R.color.txtcolorday_selector);

                        ColorStateList csl = ColorStateList.createFromXml(getResources(), xpp);
                        actionButton2.setTextColor(csl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Default theme; on old API levels it sets the background by resource id rather
                // than by drawable, unlike the other two branches.
                if (AppSettings.themeMode == 2) {


                    contentFrame.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.default_bg));
                    actionButton2.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.default_color));
                    updateChapterLabel(bookNumber, lastPosition);
                    try {
                        if (sdkVersion < 16) {
                            actionButton2.setBackgroundResource(R.drawable.border_selector);
                        } else {
                            actionButton2.setBackground(getResources().getDrawable(R.drawable.border_selector));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {


                        XmlResourceParser xpp = getResources().getXml(R.color.txtcolorday_selector);

                        ColorStateList csl = ColorStateList.createFromXml(getResources(), xpp);
                        actionButton2.setTextColor(csl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The chapter list background is chosen separately from the pager block. Any mode
            // other than 0 or 1 falls back to default_bg here.
            if (AppSettings.themeMode == 0) {
                chapterList.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));

            } else if (AppSettings.themeMode == 1) {
                chapterList.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));

            } else {
                chapterList.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.default_bg));

            }
            if (chapterList != null) {
                // Forces the visible rows to redraw, so rows already on screen take on the newly
                // applied theme.
                chapterList.invalidateViews();
            }
        } catch (Exception e) {
            // Swallows any failure from the whole restyle, so the call to super.onResume below is
            // always reached.
            e.printStackTrace();
        }
        // The superclass resume runs only after all views have been restyled.
        super.onResume();
    }

    @Override
    public void onUtteranceCompleted(String s) {

    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return null;
    }


    @Override
    protected void onStop() {

        super.onStop();
    }

}
