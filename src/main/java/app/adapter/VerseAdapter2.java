/*
 * Binds word-search results to a RecyclerView from five parallel column lists: book names, chapter
 * numbers, verse numbers, verse text and extras. Each bind copies the lists into arrays and styles
 * the row by theme, bookmark and selection. Rows whose text is "Ad" have their text hidden and may
 * load an ad, and other rows show the first match of the query in bold red. Row taps and the
 * shared fab open or close the action buttons held as static fields in WordsearchActivity. The fab
 * uses menuOpen as its open or closed state, while row taps use the animation last started on
 * notesFab. Selection lives in two sparse arrays that updateSelection and markSelected keep in
 * step.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltanex.activity.WordsearchActivity;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.tamilbiblerc.R;

import java.util.ArrayList;
import java.util.Locale;

import util.AppSettings;
import util.TextConverter;

public class VerseAdapter2 extends RecyclerView.Adapter<VerseAdapter2.VerseHolder> {
    /**
     * Outer list passed to the constructor; resetData clears it.
     */
    private ArrayList<ArrayList<String>> columns;
    private ArrayList<String> verses;
    private ArrayList<String> bookNames, chapterNumbers, extras;
    private ArrayList<String> verseNumbers, bookmarkedVerses;
    /**
     * Static snapshots of the verse texts, rebuilt on every bind, so code outside the adapter can
     * read the current texts.
     */
    public static String[] verseTexts, verseTextCache;
    /**
     * Static, and replaced by each constructor and by clearSelection, so every instance sees the
     * array created most recently.
     */
    public static SparseBooleanArray selectedPositions;
    private Context context;
    /**
     * Whether the fab menu is open. The fab handler toggles on this flag, and row taps set it when
     * they open or close the menu.
     */
    Boolean menuOpen = false;
    View anchorView = null;
    FloatingActionButton fab;

    private String query;
    /**
     * Compared against each bound position. The -1 start value matches no position.
     */
    private int selectedPosition = -1;
    /**
     * Static, so a listener set through any instance serves every instance.
     */
    static ItemClickListener itemClickListener;
    private SparseBooleanArray selectionState;
    AppSettings settings = AppSettings.getInstance();


    /**
     * Column order is fixed: 0 book names, 1 chapter numbers, 2 verse numbers, 3 verse text, 4
     * extras. The empty lists created first are replaced by those columns. If an exception is
     * thrown here, for example with fewer than five columns, it is only printed and the later
     * steps are skipped: the selection arrays, the fab and the hiding of the buttons.
     */
    public VerseAdapter2(WordsearchActivity wordsearchActivity,
                         ArrayList<ArrayList<String>> searchedListings,
                         ArrayList<String> bookmarks,
                         String q,
                         FloatingActionButton fab)
    {

        try {

            verses = new ArrayList<>();
            bookNames = new ArrayList<>();
            chapterNumbers = new ArrayList<>();
            verseNumbers = new ArrayList<>();
            extras = new ArrayList<>();
            query = q;
            columns = searchedListings;
            context = wordsearchActivity;
            bookmarkedVerses = bookmarks;
            bookNames = columns.get(0);
            chapterNumbers = columns.get(1);
            verses = columns.get(3);
            verseNumbers = columns.get(2);
            extras = columns.get(4);
            selectedPositions = new SparseBooleanArray();
            selectionState = new SparseBooleanArray();
            this.fab = fab;

            // Starts every new result set with the menu closed. This also leaves fabCloseAnim as
            // the current animation of notesFab, which the row tap handler reads as the closed
            // state.
            hideActionButtons();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * The animation is started even though the views are then set GONE. View.startAnimation keeps
     * the animation as the view's current one, and getAnimation checks elsewhere use it to tell
     * whether the menu is open.
     */
    private void hideActionButtons()
    {
        WordsearchActivity.notesFab.startAnimation(WordsearchActivity.fabCloseAnim);
        WordsearchActivity.notesLabel.startAnimation(WordsearchActivity.fabCloseAnim);
        WordsearchActivity.copyFab.startAnimation(WordsearchActivity.fabCloseAnim);
        WordsearchActivity.copyLabel.startAnimation(WordsearchActivity.fabCloseAnim);
        WordsearchActivity.shareFab.startAnimation(WordsearchActivity.fabCloseAnim);
        WordsearchActivity.shareLabel.startAnimation(WordsearchActivity.fabCloseAnim);
        WordsearchActivity.bookmarkFab.startAnimation(WordsearchActivity.fabCloseAnim);
        WordsearchActivity.bookmarkLabel.startAnimation(WordsearchActivity.fabCloseAnim);

        WordsearchActivity.notesFab.setVisibility(View.GONE);
        WordsearchActivity.notesLabel.setVisibility(View.GONE);
        WordsearchActivity.copyFab.setVisibility(View.GONE);
        WordsearchActivity.copyLabel.setVisibility(View.GONE);
        WordsearchActivity.shareFab.setVisibility(View.GONE);
        WordsearchActivity.shareLabel.setVisibility(View.GONE);
        WordsearchActivity.bookmarkLabel.setVisibility(View.GONE);
        WordsearchActivity.bookmarkFab.setVisibility(View.GONE);

        WordsearchActivity.notesFab.setClickable(false);
        WordsearchActivity.notesLabel.setClickable(false);
        WordsearchActivity.copyFab.setClickable(false);
        WordsearchActivity.copyLabel.setClickable(false);
        WordsearchActivity.shareFab.setClickable(false);
        WordsearchActivity.shareLabel.setClickable(false);
        WordsearchActivity.bookmarkFab.setClickable(false);
        WordsearchActivity.bookmarkLabel.setClickable(false);
    }

    /**
     * Reverse of hideActionButtons, leaving fabOpenAnim as each button's current animation. Any
     * failure is only printed.
     */
    private void showActionButtons()
    {
        try {
            WordsearchActivity.notesFab.startAnimation(WordsearchActivity.fabOpenAnim);
            WordsearchActivity.notesLabel.startAnimation(WordsearchActivity.fabOpenAnim);
            WordsearchActivity.bookmarkFab.startAnimation(WordsearchActivity.fabOpenAnim);
            WordsearchActivity.bookmarkLabel.startAnimation(WordsearchActivity.fabOpenAnim);
            WordsearchActivity.copyFab.startAnimation(WordsearchActivity.fabOpenAnim);
            WordsearchActivity.copyLabel.startAnimation(WordsearchActivity.fabOpenAnim);
            WordsearchActivity.shareFab.startAnimation(WordsearchActivity.fabOpenAnim);
            WordsearchActivity.shareLabel.startAnimation(WordsearchActivity.fabOpenAnim);

            WordsearchActivity.notesFab.setVisibility(View.VISIBLE);
            WordsearchActivity.notesLabel.setVisibility(View.VISIBLE);
            WordsearchActivity.copyFab.setVisibility(View.VISIBLE);
            WordsearchActivity.copyLabel.setVisibility(View.VISIBLE);
            WordsearchActivity.shareFab.setVisibility(View.VISIBLE);
            WordsearchActivity.shareLabel.setVisibility(View.VISIBLE);
            WordsearchActivity.bookmarkLabel.setVisibility(View.VISIBLE);
            WordsearchActivity.bookmarkFab.setVisibility(View.VISIBLE);
            WordsearchActivity.notesFab.setClickable(true);
            WordsearchActivity.notesLabel.setClickable(true);
            WordsearchActivity.copyFab.setClickable(true);
            WordsearchActivity.copyLabel.setClickable(true);
            WordsearchActivity.shareFab.setClickable(true);
            WordsearchActivity.shareLabel.setClickable(true);
            WordsearchActivity.bookmarkFab.setClickable(true);
            WordsearchActivity.bookmarkLabel.setClickable(true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds the position to both arrays when checked and deletes it from both when not. Because
     * false is never stored, the size of selectedPositions equals the number of selected rows.
     */
    private void updateSelection(int position, boolean isChecked) {
         try {
             if (isChecked) {
                 selectedPositions.put(position, isChecked);
                 selectionState.put(position, isChecked);
             } else {

                 selectedPositions.delete(position);
                 selectionState.delete(position);
             }
         } catch (Exception e) {
             e.printStackTrace();
         }
    }
    /**
     * Only adds. A false value leaves both arrays unchanged, so this path can never unselect.
     */
    private void markSelected(int position, boolean isChecked)
    {
        if (isChecked)
        {
            try {
                selectedPositions.put(position, isChecked);
                selectionState.put(position, isChecked);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class VerseHolder extends RecyclerView.ViewHolder {

        final TextView verseText;
        final ImageView bookmarkIcon;
        final TextView chapterText;
        public LinearLayout adContainer;

        public VerseHolder(View view) {
            super(view);
            verseText = view.findViewById(R.id.versetxt);
            verseText.setTypeface(AppSettings.verseTypeface);
            bookmarkIcon = view.findViewById(R.id.bookmarkimg);
            chapterText = view.findViewById(R.id.chaptxt);
            chapterText.setTypeface(AppSettings.verseTypeface);
            adContainer = view.findViewById(R.id.linear_ad);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    getSelectionState();
                    // The position is read as a layout position from the activity's static
                    // recyclerView, while the listener below gets the adapter position. The two
                    // can differ while adapter updates are pending.
                    int position = WordsearchActivity.recyclerView.getChildLayoutPosition(view);
                    // count is read before itemClickListener runs, so it reflects the selection
                    // before this tap. With one verse selected and tapped again, count is 1 and an
                    // open menu closes; with two selected, count is 2 and the menu stays open.
                    if (selectedPositions.get(position, false)) {
                        // hide the action buttons only while at most one verse is selected
                        int count = getSelectedCount();
                        if (WordsearchActivity.notesFab.getAnimation() == WordsearchActivity.fabOpenAnim && count <= 1) {
                            hideActionButtonsAndDisable();
                            fab.setClickable(false);
                            // Rotates the fab back from 180 to 0 degrees over 200 ms, and
                            // setFillAfter keeps it at the end angle.
                            Animation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setDuration(200);
                            rotate.setFillAfter(true);
                            rotate.setInterpolator(new LinearInterpolator());
                            fab.startAnimation(rotate);

                            menuOpen = false;
                        }
                    } else {
                        // Opens only if notesFab last ran fabCloseAnim, so tapping a new row while
                        // the menu is already open animates nothing.
                        if (WordsearchActivity.notesFab.getAnimation() == WordsearchActivity.fabCloseAnim) {
                            showActionButtons();
                            fab.setVisibility(View.VISIBLE);
                            fab.setClickable(true);
                            fab.startAnimation(WordsearchActivity.fabOpenAnim);
                            // This rotate animation replaces fabOpenAnim as the fab's current
                            // animation, and fillAfter keeps the fab turned to 315 degrees.
                            Animation rotate = new RotateAnimation(0, 315, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setDuration(200);
                            rotate.setFillAfter(true);
                            rotate.setInterpolator(new LinearInterpolator());
                            fab.startAnimation(rotate);

                            menuOpen = true;
                        }
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }
    }



    @Override
    public void onBindViewHolder(VerseHolder holder, int position) {
        try {
            // The verse texts are copied and passed to showFoundCount on every bind, so the found
            // count is refreshed each time a row binds.
            verseTextCache = new String[verses.size()];
            verseTextCache = verses.toArray(verseTextCache);

            WordsearchActivity.showFoundCount(verseTextCache);


            holder.verseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.fontSize);
            // All columns are indexed by the same position, so each list must be at least as long
            // as verses. Otherwise the exception is caught at the end and the row is left half
            // bound.
            verseTexts = new String[verses.size()];
            verseTexts = verses.toArray(verseTexts);
            String[] namesString = new String[bookNames.size()];
            namesString = bookNames.toArray(namesString);
            String[] chapterNumbersString = new String[chapterNumbers.size()];
            chapterNumbersString = chapterNumbers.toArray(chapterNumbersString);
            String[] verseNumbersString = new String[verseNumbers.size()];
            verseNumbersString = verseNumbers.toArray(verseNumbersString);

            // text colors for the current theme
            if (AppSettings.themeMode == 0)
            {
                holder.verseText.setTextColor(Color.parseColor("#030303"));
                holder.chapterText.setTextColor(Color.parseColor("#030303"));
            } else if(AppSettings.themeMode == 1){
                holder.verseText.setTextColor(ContextCompat.getColor(context, R.color.night_mode_white));
                holder.chapterText.setTextColor(ContextCompat.getColor(context, R.color.night_mode_white));
            } else
            {
                holder.verseText.setTextColor(Color.parseColor("#030303"));
                holder.chapterText.setTextColor(Color.parseColor("#030303"));
            }

            // Placeholder rows are matched case-insensitively. Their verse and chapter text stay
            // hidden in every branch, and this code sets the ad container to GONE before each
            // loader call, never to VISIBLE. Only the loader call could show it.
            if (verseTexts[position].equalsIgnoreCase("Ad"))
            {
                try {
                    holder.verseText.setVisibility(View.GONE);
                    holder.chapterText.setVisibility(View.GONE);
                    if (!AppSettings.adsDisabled) {
                        if (AppSettings.canShowAds(context)) {
                            // adProvider "1" or "2" picks the loader. Any other value, ads being
                            // disabled, or canShowAds returning false leaves the row fully hidden.
                            if (AppSettings.adProvider.equalsIgnoreCase("1")) {
                                holder.verseText.setVisibility(View.GONE);
                                holder.chapterText.setVisibility(View.GONE);
                                holder.adContainer.setVisibility(View.GONE);
                                AppSettings.loadFirstProviderAd(context, holder.adContainer, AppSettings.firstProviderAdId, AppSettings.adOptions);
                            } else if (AppSettings.adProvider.equalsIgnoreCase("2")) {
                                holder.adContainer.setVisibility(View.GONE);
                                holder.verseText.setVisibility(View.GONE);
                                holder.chapterText.setVisibility(View.GONE);
                                AppSettings.loadSecondProviderAd(context, holder.adContainer, AppSettings.secondProviderAdId, AppSettings.adOptions);
                            } else
                            {
                                holder.verseText.setVisibility(View.GONE);
                                holder.chapterText.setVisibility(View.GONE);
                                holder.adContainer.setVisibility(View.GONE);
                            }
                        } else {

                            holder.adContainer.setVisibility(View.GONE);
                            holder.verseText.setVisibility(View.GONE);
                            holder.chapterText.setVisibility(View.GONE);
                        }
                    } else {
                        holder.adContainer.setVisibility(View.GONE);
                        holder.verseText.setVisibility(View.GONE);
                        holder.chapterText.setVisibility(View.GONE);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            } else{
                // Verse rows show both texts and keep the ad container hidden.
                holder.adContainer.setVisibility(View.GONE);
                holder.verseText.setVisibility(View.VISIBLE);
                holder.chapterText.setVisibility(View.VISIBLE);
            }

            // A row counts as bookmarked when its full verse text equals an entry in
            // bookmarkedVerses. The pink text then replaces the theme colour set above.
            if (bookmarkedVerses.contains(verseTexts[position])) {
                holder.bookmarkIcon.setVisibility(View.VISIBLE);
                if (AppSettings.themeMode == 1)
                {
                    holder.bookmarkIcon.setColorFilter(Color.GRAY);
                    holder.verseText.setTextColor(Color.parseColor("#FC5CBF"));
                } else{
                    holder.bookmarkIcon.setColorFilter(ContextCompat.getColor(context, R.color.error_message));
                    holder.verseText.setTextColor(Color.parseColor("#FC5CBF"));
                }
            } else {
                holder.bookmarkIcon.setVisibility(View.GONE);
            }

            holder.verseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.fontSize);

                // The selectedPosition branch is checked first. Otherwise, selected rows are
                // underlined with orange text, which replaces both the theme and bookmark colours.
                if (selectedPosition == position) {
                    holder.verseText.setPaintFlags(holder.verseText.getPaintFlags()&(~ Paint.UNDERLINE_TEXT_FLAG));
                    holder.verseText.setBackgroundColor(Color.parseColor("#2E9AFE"));//light blue color

                } else if (selectedPositions.get(position)) {
                    holder.verseText.setPaintFlags(holder.verseText.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
                    holder.verseText.setTextColor(Color.parseColor("#f08023"));

                }
            // The verse and the query go through the same conversion and lower-casing, so indexOf
            // finds only the first match. For "In the beginning" and query "the", startPos is 3
            // and endPos is 6. An empty query gives 0 and 0, a zero-length span.
            String text = Html.fromHtml(TextConverter.convert(verseTexts[position])).toString().toLowerCase(Locale.US);
            String finalQuery = TextConverter.convert(query).toLowerCase(Locale.US);

            // highlight the first match of the search text
            int startPos = text.indexOf(finalQuery);
            int endPos = startPos + finalQuery.length();
            if (startPos != -1) {

                // The span offsets come from the converted, HTML-stripped text, the same text the
                // span is applied to.
                Spanned html = Html.fromHtml(TextConverter.convert(verseTexts[position]));
                String spanned = html.toString();
                Spannable spanText = new SpannableString(spanned);
                // A single empty state set matches every view state, so the red applies whether or
                // not the row is pressed or selected.
                ColorStateList redColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.RED});
                // A null family and size -1 keep the view's font family and size, adding only bold
                // style and the red colour.
                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, redColor, null);
                spanText.setSpan(highlightSpan, startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.verseText.setText(spanText);
            } else
            {

                Spanned html = Html.fromHtml(TextConverter.convert(verseTexts[position]));
                String html2String = html.toString();
                // With no match, the plain string from toString is shown, so no formatting spans
                // from the HTML are kept.
                holder.verseText.setText(html2String);
            }

            // Builds "book chapter:verse" before conversion: "Genesis", "1" and "3" give "Genesis
            // 1:3".
            holder.chapterText.setText(TextConverter.convert(namesString[position] + " " + chapterNumbersString[position] + ":" + verseNumbersString[position]));
            // The underline flag stays on a reused TextView, so unselected rows clear it here.
            if (!selectedPositions.get(position)) {
                holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));

            }
            // The listener is set again on every bind, so the last bound row's listener is active.
            // Each one only touches shared fields, so they all behave the same.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    try {

                        // Unlike the row tap, the fab decides from menuOpen alone and does not
                        // check the buttons' current animation.
                        if (!menuOpen) {
                            showActionButtons();
                            fab.setVisibility(View.VISIBLE);
                            fab.setClickable(true);
                            fab.startAnimation(WordsearchActivity.fabOpenAnim);
                            Animation rotate = new RotateAnimation(0, 315, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setDuration(200);
                            rotate.setFillAfter(true);
                            rotate.setInterpolator(new LinearInterpolator());
                            fab.startAnimation(rotate);

                            menuOpen = true;
                        } else {
                            hideActionButtonsAndDisable();
                            Animation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setDuration(200);
                            rotate.setFillAfter(true);
                            rotate.setInterpolator(new LinearInterpolator());
                            fab.startAnimation(rotate);

                            menuOpen = false;
                        }
                    } catch (Exception e)
                    {
                        // Unlike the rest of the adapter, a failure here is thrown again as a
                        // RuntimeException instead of being printed.
                        throw new RuntimeException(e);
                    }

                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public VerseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wordadapterlayout, parent, false);
        return new VerseHolder(view);
    }

    /**
     * New arrays replace the old ones instead of clearing them. Because selectedPositions is
     * static, every instance sees the fresh array. Rows are not rebound here.
     */
    public void clearSelection() {
        try {
            selectedPositions = new SparseBooleanArray();
            selectionState = new SparseBooleanArray();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live array, not a copy.
     */
    public SparseBooleanArray getSelectionState() {
        return selectionState;
    }
    public interface ItemClickListener {
        void onItemClick(View view,int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        VerseAdapter2.itemClickListener = itemClickListener;
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Operation 1 toggles: with position 4 selected, the flag is false and the position is
     * deleted. Operation 2 only selects: the same call leaves it selected. Any other value changes
     * nothing but still refreshes the buttons.
     */
    public void selectItem(int position, int selectOperation)
    {
        try {
            boolean flag = false;
            if (selectOperation == 1) {

                if (!selectedPositions.get(position)) {

                    flag = true;
                }
                updateSelection(position, flag);
            }
            else if (selectOperation == 2)

            {
                if (!selectedPositions.get(position)) {

                    flag = true;
                }
                markSelected(position, flag);
            }
            updateButtonsVisibility();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return verses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position, never between an ad row and a verse row.
        return position;
    }

    /**
     * With more than one verse selected, an open share button is closed and made unclickable,
     * though its visibility is left unchanged. With exactly one selected, it reopens only if share
     * is closed while bookmarkFab is open, meaning the menu is showing. With none selected,
     * nothing changes.
     */
    public void updateButtonsVisibility() {
        try {
            if (getSelectedCount() > 1) {
                if (WordsearchActivity.shareFab.getAnimation() == WordsearchActivity.fabOpenAnim) {
                    WordsearchActivity.shareFab.startAnimation(WordsearchActivity.fabCloseAnim);
                    WordsearchActivity.shareLabel.startAnimation(WordsearchActivity.fabCloseAnim);
                    WordsearchActivity.shareFab.setClickable(false);
                    WordsearchActivity.shareLabel.setClickable(false);

                }
            } else if (getSelectedCount() == 1) {

                if (WordsearchActivity.shareFab.getAnimation() == WordsearchActivity.fabCloseAnim && WordsearchActivity.bookmarkFab.getAnimation() == WordsearchActivity.fabOpenAnim) {
                    WordsearchActivity.shareFab.startAnimation(WordsearchActivity.fabOpenAnim);
                    WordsearchActivity.shareLabel.startAnimation(WordsearchActivity.fabOpenAnim);
                    WordsearchActivity.shareFab.setClickable(true);
                    WordsearchActivity.shareLabel.setClickable(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same steps as hideActionButtons. Row taps and the fab handler call this one, while
     * the constructor calls hideActionButtons.
     */
    private void hideActionButtonsAndDisable()
    {
        WordsearchActivity.notesFab.startAnimation(WordsearchActivity.fabCloseAnim);
        WordsearchActivity.notesLabel.startAnimation(WordsearchActivity.fabCloseAnim);
        WordsearchActivity.copyFab.startAnimation(WordsearchActivity.fabCloseAnim);
        WordsearchActivity.copyLabel.startAnimation(WordsearchActivity.fabCloseAnim);
        WordsearchActivity.shareFab.startAnimation(WordsearchActivity.fabCloseAnim);
        WordsearchActivity.shareLabel.startAnimation(WordsearchActivity.fabCloseAnim);
        WordsearchActivity.bookmarkFab.startAnimation(WordsearchActivity.fabCloseAnim);
        WordsearchActivity.bookmarkLabel.startAnimation(WordsearchActivity.fabCloseAnim);

        WordsearchActivity.notesFab.setVisibility(View.GONE);
        WordsearchActivity.notesLabel.setVisibility(View.GONE);
        WordsearchActivity.copyFab.setVisibility(View.GONE);
        WordsearchActivity.copyLabel.setVisibility(View.GONE);
        WordsearchActivity.shareFab.setVisibility(View.GONE);
        WordsearchActivity.shareLabel.setVisibility(View.GONE);
        WordsearchActivity.bookmarkLabel.setVisibility(View.GONE);
        WordsearchActivity.bookmarkFab.setVisibility(View.GONE);


        WordsearchActivity.notesFab.setClickable(false);
        WordsearchActivity.notesLabel.setClickable(false);
        WordsearchActivity.copyFab.setClickable(false);
        WordsearchActivity.copyLabel.setClickable(false);
        WordsearchActivity.shareFab.setClickable(false);
        WordsearchActivity.shareLabel.setClickable(false);
        WordsearchActivity.bookmarkFab.setClickable(false);
        WordsearchActivity.bookmarkLabel.setClickable(false);
    }
    /**
     * verses is the same list as column 3, so this clears the caller's verse list and the outer
     * list of columns. The other column lists are left as they are. After this, getItemCount
     * returns 0.
     */
    public void resetData() {
        if (verses != null) {
            verses.clear();
            columns.clear();
            notifyDataSetChanged();
        }
    }

}
