/*
 * Lists the user's saved verse highlights and lets them act on a selection of them. onCreate and
 * reloadHighlights fill two parallel lists (verse text and a style key) from BibleDatabase, and
 * the inner adapter draws each row as bold, underlined or with a background colour that is
 * darkened in the dark theme. Tapping rows toggles positions in the adapter's SparseBooleanArray,
 * and a non-empty selection opens a floating menu that can open the reader, delete the selected
 * highlights after a confirm dialog, or hand verse text to one of two image screens.
 * buildSelectedText joins the selected rows in ascending list order, and the selectionMade flag
 * decides whether it returns that text or sends it on to be shared. A back press or a resume first
 * clears any selection, and a banner ad is chosen from the number of stored highlights.
 */
package com.soltanex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import base.BaseActivity;
import app.database.BibleDatabase;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.tamilbiblerc.R;
import util.AppSettings;
import util.TextConverter;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class HighlightActivity extends BaseActivity {

    ListView listView;
    /**
     * Tracks whether the floating action menu is expanded, so the expand button's next tap knows
     * to open or close it; delete and row taps also update it.
     */
    Boolean fabMenuOpen;
    LinearLayout adLayout;
    TextView placeholderText;
    RelativeLayout chapterLayout, notesLayout, imageShareLayout, contentFrame;
    /**
     * Index-aligned with highlightColors: entry i of each comes from the same database row, and
     * the adapter reads both lists by position, so they must be cleared and refilled together.
     */
    ArrayList<String> highlightTexts;
    ArrayList<String> highlightColors;
    /**
     * Written by getView for each row it draws and then read again further down the same call, so
     * it holds the key of the row drawn last, not of any selected row.
     */
    String highlightKey;
    HighlightAdapter verseAdapter;
    /**
     * Darker counterparts of the light highlight colours; getView assigns them on every dark-theme
     * row before picking one.
     */
    String colorGoldDark, colorBrownDark, colorPlumDark, colorSlateDark, colorRustDark, colorIndigoDark, colorMaroonDark, colorRoseDark,
            colorSalmonDark, colorOrangeDark, colorOliveDark, colorSteelDark;

    /**
     * Three action buttons with matching labels, plus expandFab, which opens and closes the group.
     */
    FloatingActionButton gotoVerseFab, deleteFab, imageShareFab, expandFab;
    /**
     * Loaded once in onCreate and shared by every button. updateFabVisibility and the row click
     * compare a view's current animation with these objects to tell whether the menu is shown.
     */
    Animation openAnim, closeAnim;
    TextView gotoVerseLabel, deleteLabel, imageShareLabel;

    /**
     * Stays null if opening the database throws in onCreate; every later database call then throws
     * and lands in the catch of the caller.
     */
    private BibleDatabase dbHelper;

    AppSettings settings = AppSettings.getInstance();

    /**
     * Static values passed to the image share screen as book, chapter and verse; shareVerse only
     * reads them.
     */
    static int bookIndex;
    static int chapterNumber;
    static int verseNumber;
    /**
     * Switches buildSelectedText: true makes it return the joined text to openVerseDetail or
     * openImageOption, false makes it hand the text to shareSelection and return null.
     */
    Boolean selectionMade = false;

    /**
     * Builds "Book chapter:verse" from the Book string array, whose index is one-based here, so
     * bIndex 1 with chapter 3 and verse 16 gives "<first book> 3:16". An out-of-range bIndex
     * throws, the catch prints it, and null is returned, which callers then fail on in their own
     * catch.
     */
    private String getVerseReference(int bIndex, int cIndex, int vIndex) {
        String verseRef = null;
        try {
            String engBook = getResources().getStringArray(R.array.Book)[bIndex - 1];
            verseRef = engBook + " " + cIndex + ":" + vIndex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verseRef;
    }

    /**
     * The dialog is not modal for the code: callers go on to hide the action buttons at once, and
     * the deletion runs later, only when Yes is tapped.
     */
    private void showDeleteConfirm() {
        try {
            AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(
                    HighlightActivity.this);

            deleteDialogBuilder
                    .setMessage("Do you want to delete the selected verses?")
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // The positions live in the adapter, so this has to run before
                                // reloadHighlights replaces the adapter with one that has an empty
                                // selection.
                                SparseBooleanArray checkedPos = verseAdapter.getCheckedPositions();
                                String chPos = "";
                                // Positions are joined from highest key to lowest, e.g. checked 5
                                // and 2 give "5~2~"; sortIndices then turns that into the
                                // ascending array [2, 5].
                                for (int i = checkedPos.size() - 1; i >= 0; i--) {
                                    chPos += checkedPos.keyAt(i) + "~";
                                }
                                // Stays null when nothing is checked; the loop below then does not
                                // run, since checkedPos is empty.
                                int sortedArray[] = null;
                                if (!chPos.equalsIgnoreCase(""))
                                    sortedArray = sortIndices(chPos);

                                // The i-th entry of checkedPos is paired with the i-th entry of
                                // the sorted array, so both walk the positions in ascending order.
                                for (int i = 0; i < checkedPos.size(); i++) {
                                    if (checkedPos.valueAt(i)) {
                                        int pos;
                                        if (sortedArray != null)
                                            pos = sortedArray[i];
                                        else
                                            pos = 0;
                                        // Highlights are deleted by their stored text, so the
                                        // entry in highlightTexts must still match what the
                                        // database holds.
                                        String hlt = highlightTexts.get(pos);

                                        dbHelper.deleteHighlight(hlt);
                                        // One toast is shown for each deleted verse, not one for
                                        // the whole batch.
                                        Toast.makeText(getApplicationContext(), "Deleted From Highlight", Toast.LENGTH_LONG).show();
                                    }
                                }
                                // Rebuilds both lists and a fresh adapter from the database, which
                                // also drops the old selection and resets selectionMode.
                                reloadHighlights();

                                dialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Declining keeps nothing selected on screen either: the list is
                            // reloaded and the buttons hidden.
                            verseAdapter.notifyDataSetChanged();
                            reloadHighlights();
                            dialog.cancel();
                            hideActionButtons();
                        }
                    });

            AlertDialog alertDialog = deleteDialogBuilder.create();
            alertDialog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entered from shareSelection with the text built by buildSelectedText, where each verse ends
     * in "</b><br><br>". The markup is stripped to plain lines, run through TextConverter and sent
     * to DefaultImageShareActivity.
     */
    private void shareVerse(String string) {
        try {

            // The selection is dropped as soon as sharing starts, before the text is used, so a
            // failure below still leaves nothing selected.
            verseAdapter.clearChecked();

            // A null string makes normalizeText return null, and the first replace below then
            // throws into this method's catch, so nothing is launched.
            string = normalizeText(string);

            // Both "<br/>" and "<br>" become line breaks. For two verses,
            // "A</b><br><br>B</b><br><br>" becomes "A\n\nB\n\n" at this point.
            String shareString = string.replace('~', ' ');
            shareString = shareString.replace("<font><strong><small>", "");
            shareString = shareString.replace("</small></strong></font>", "");
            shareString = shareString.replace("<br/>", "\n");
            shareString = shareString.replace("</b>", "");

            shareString = shareString.replace("<br>", "\n");
            shareString = shareString.replace("<b>", "");
            shareString = shareString.replace("<b/>", "");
            // Runs of breaks are collapsed to one, so each verse stays on its own line, and
            // the breaks at the ends are trimmed.
            shareString = shareString.replace("\n\n", "\n");
            shareString = shareString.replace("\n\n", "\n").trim();

            // Converted only after the markup is gone, so TextConverter sees plain verse text.
            shareString = TextConverter.convert(shareString);

            Intent intent = new Intent(getApplicationContext(), DefaultImageShareActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("text", shareString);
            // These come from the static fields, not from the selected verse.
            bundle.putInt("book", bookIndex);
            bundle.putInt("chap", chapterNumber);
            bundle.putInt("verse", verseNumber);

            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one highlight per row from the texts and colours lists it was given, and keeps the
     * user's selection. checkedPositions maps a row position to true; an unchecked row is deleted
     * from the map rather than stored as false.
     */
    private class HighlightAdapter extends ArrayAdapter<String> {

        private Context context;
        ArrayList<String> texts, colors;
        /**
         * secondCheckedPositions is created here and not read by any of the methods below.
         */
        public SparseBooleanArray checkedPositions, secondCheckedPositions;

        public HighlightAdapter(Context context, int resource, ArrayList<String> objects, ArrayList<String> objects2) {
            super(context, resource, objects);
            this.texts = objects;
            this.colors = objects2;
            this.context = context;
            checkedPositions = new SparseBooleanArray();
            secondCheckedPositions = new SparseBooleanArray();

        }

        /**
         * Putting true on check and deleting on uncheck keeps size() equal to the number of
         * selected rows, which getCheckedCount and the click handlers rely on.
         */
        private void setChecked(int position, boolean isChecked) {
            try {
                if (isChecked) {
                    checkedPositions.put(position, isChecked);
                } else {
                    checkedPositions.delete(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Can only add a position, never remove one, so a type-2 toggle on a checked row leaves it
         * checked.
         */
        private void addChecked(int position, boolean isChecked) {
            if (isChecked)
                try {
                    checkedPositions.put(position, isChecked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        /**
         * Returns the live map, not a copy; a reference taken before clearChecked keeps pointing
         * at the old map.
         */
        public SparseBooleanArray getCheckedPositions() {
            return checkedPositions;
        }

        public int getCheckedCount() {
            return checkedPositions.size();
        }

        /**
         * Swaps in a new empty map instead of clearing the old one, so callers must fetch it again
         * after this.
         */
        public void clearChecked() {
            checkedPositions = new SparseBooleanArray();
        }

        /**
         * Type 1 flips the row (used by row taps); type 2 only ever adds it. Any other value does
         * nothing. get() on a missing position returns false, so a first tap checks the row.
         */
        public void toggleSelection(int position, int selectionType) {
            try {
                if (selectionType == 1) {
                    // Example: tapping row 4 when it is unchecked puts 4 → true, and tapping it
                    // again deletes key 4.
                    setChecked(position, !checkedPositions.get(position));
                } else if (selectionType == 2)
                    addChecked(position, !checkedPositions.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row keeps its old typeface, paint flags, colours and backgrounds, so
            // every branch below has to reset what it does not want to carry over.
            View row = convertView;
            try {
                if (row == null) {
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    row = inflater
                            .inflate(R.layout.highlight_adapter_layout, parent, false);
                }
                TextView holder = row.findViewById(R.id.txtenglish_t);
                holder.setTypeface(AppSettings.bodyFont);
                LinearLayout linearLayout = row.findViewById(R.id.highlightLayout);
                RelativeLayout relativeLayout = row.findViewById(R.id.relativeHighLight);

                // Language values 0 and 2 show the verse text; every other value hides it, while
                // the row itself is still returned.
                if ((AppSettings.selectedLang == 0) || (AppSettings.selectedLang == 2)) {
                    holder.setVisibility(View.VISIBLE);
                } else {
                    holder.setVisibility(View.GONE);
                }

                // TextConverter.convert is run on the same text again each time a span end is
                // needed below, so those ends match the length of the text in the Spannable.
                final String tempStr = texts.get(position);
                Spannable mySpannable = new SpannableString(
                        TextConverter
                                .convert(tempStr));
                // The key is "B" for bold, "U" for underline, or a colour string; the letters are
                // compared ignoring case.
                highlightKey = colors.get(position);
                // In the dark theme the row backgrounds are forced to black and the text to white.
                if (highlightKey.equalsIgnoreCase("B")) {
                    holder.setTypeface(null, Typeface.BOLD);
                    if (AppSettings.themeMode != 0) {
                        linearLayout.setBackgroundColor(Color.parseColor("#000000"));
                        relativeLayout.setBackgroundColor(Color.parseColor("#000000"));
                        holder.setTextColor(Color.parseColor("#ffffff"));
                    }

                } else if (highlightKey.equalsIgnoreCase("U")) {
                    holder.setTypeface(null, Typeface.NORMAL);
                    holder.setPaintFlags(holder.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    if (AppSettings.themeMode != 0) {
                        linearLayout.setBackgroundColor(Color.parseColor("#000000"));
                        relativeLayout.setBackgroundColor(Color.parseColor("#000000"));
                        holder.setTextColor(Color.parseColor("#ffffff"));
                    }

                } else {
                    // The colour branch clears an underline a recycled "U" row may have left
                    // behind.
                    holder.setTypeface(null, Typeface.NORMAL);
                    int hColor;
                    holder.setPaintFlags(holder.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    // In the light theme the key itself is the background colour, so a key that
                    // Color.parseColor rejects throws into the outer catch and the row is returned
                    // half styled.
                    if (AppSettings.themeMode == 0) {
                        hColor = Color.parseColor(highlightKey);
                        // The underline span colour depends on the theme: white in the light
                        // theme, black in the dark one.
                        mySpannable.setSpan(new UnderlineColorSpan(Color.WHITE), 0, TextConverter.convert(tempStr).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        linearLayout.setBackgroundColor(Color.parseColor("#000000"));
                        relativeLayout.setBackgroundColor(Color.parseColor("#000000"));
                        holder.setTextColor(Color.parseColor("#FFFFFF"));

                        try {
                            // The dark-theme palette is reassigned on every row drawn.
                            colorSalmonDark = "#c15a5a";
                            colorGoldDark = "#c7a806";
                            colorOrangeDark = "#c77e38";
                            colorRustDark = "#bd5636";
                            colorIndigoDark = "#676792";
                            colorRoseDark = "#855555";
                            colorSlateDark = "#2e4049";
                            colorSteelDark = "#5f78a1";
                            colorPlumDark = "#895686";
                            colorMaroonDark = "#5c3333";
                            colorBrownDark = "#74583a";
                            colorOliveDark = "#73813e";

                            // The switch compares exact strings, so the case of the key matters
                            // here, unlike the "B" and "U" checks. A key such as "#FFC1C1" gives
                            // "#c15a5a".
                            switch (highlightKey) {
                                case "#FFC1C1":
                                    hColor = Color.parseColor(colorSalmonDark);
                                    break;
                                case "#EEDC82":
                                    hColor = Color.parseColor(colorGoldDark);
                                    break;
                                case "#FFA54F":
                                    hColor = Color.parseColor(colorOrangeDark);
                                    break;
                                case "#FF8C69":
                                    hColor = Color.parseColor(colorRustDark);
                                    break;
                                case "#c1c1ee":
                                    hColor = Color.parseColor(colorIndigoDark);
                                    break;
                                case "#BC8F8F":
                                    hColor = Color.parseColor(colorRoseDark);
                                    break;
                                case "#6fb2e2":
                                    hColor = Color.parseColor(colorSlateDark);
                                    break;
                                case "#c2d0e7":
                                    hColor = Color.parseColor(colorSteelDark);
                                    break;
                                // This key has eight hex digits, so it is parsed as alpha plus
                                // RGB.
                                case "#80f032e6":
                                    hColor = Color.parseColor(colorPlumDark);
                                    break;
                                case "#ffbdd4":
                                    hColor = Color.parseColor(colorMaroonDark);
                                    break;
                                case "#ceb599":
                                    hColor = Color.parseColor(colorBrownDark);
                                    break;
                                case "#B3C95A":
                                    hColor = Color.parseColor(colorOliveDark);
                                    break;
                                // An unknown key gives 0, a fully transparent ARGB value, so the
                                // row shows no background colour.
                                default:
                                    hColor = 0;
                                    break;
                            }
                        } catch (Exception e) {
                            hColor = 0;
                            e.printStackTrace();
                        }
                        mySpannable.setSpan(new UnderlineColorSpan(Color.BLACK), 0, TextConverter.convert(tempStr).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }


                    // Covers the whole converted text with the chosen background; both themes
                    // reach this line.
                    mySpannable.setSpan(new BackgroundColorSpan(hColor), 0, TextConverter.convert(tempStr).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                // Both branches here do the same thing: set the Spannable and reapply the body
                // font, bold only for "B" rows.
                if (AppSettings.useAltFont) {
                    if (!highlightKey.equalsIgnoreCase("B")) {
                        holder.setText(mySpannable);
                        holder.setTypeface(AppSettings.bodyFont);
                    } else {
                        holder.setText(mySpannable);
                        holder.setTypeface(AppSettings.bodyFont, Typeface.BOLD);
                    }
                } else {

                    if (!highlightKey.equalsIgnoreCase("B")) {
                        holder.setText(mySpannable);
                        holder.setTypeface(AppSettings.bodyFont);
                    } else {
                        holder.setText(mySpannable);
                        holder.setTypeface(AppSettings.bodyFont, Typeface.BOLD);
                    }

                }


                // lastClickedPosition starts at -1, so with that value every row gets the
                // selection styling below.
                if (lastClickedPosition != position) {

                    // A selected row gets an underline, orange text and a white background span
                    // over the length of the text already set.
                    if (checkedPositions.get(position)) {
                        holder.setPaintFlags(holder.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        holder.setTextColor(Color.parseColor("#f08023"));
                        // This span goes onto mySpannable after the text was set, which is why the
                        // text is set again at the end of the method.
                        mySpannable.setSpan(new BackgroundColorSpan(Color.WHITE), 0, holder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // An unselected row goes back to the theme's text colour, undoing the
                        // orange a recycled selected row may have kept.
                        holder.setTextColor(AppSettings.themeMode == 0 ? Color.parseColor("#000000") : Color.parseColor("#FFFFFF"));

                        // Only bold rows have their underline cleared here; a "U" row keeps the
                        // one set above.
                        if (holder.getTypeface() != null && holder.getTypeface().getStyle() == Typeface.BOLD) {
                            holder.setPaintFlags(holder.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                        }
                    }
                }
                // Setting the text again shows the selection span just added, and the font and
                // bold style are applied once more.
                if (AppSettings.useAltFont) {
                    if (highlightKey.equalsIgnoreCase("B")) {
                        holder.setText(mySpannable);
                        holder.setTypeface(AppSettings.bodyFont, Typeface.BOLD);
                    } else {
                        holder.setText(mySpannable);
                        holder.setTypeface(AppSettings.bodyFont);
                    }
                } else {
                    if (highlightKey.equalsIgnoreCase("B")) {
                        holder.setText(mySpannable);
                        holder.setTypeface(AppSettings.bodyFont, Typeface.BOLD);
                    } else {
                        holder.setText(mySpannable);
                        holder.setTypeface(AppSettings.bodyFont);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return row;
        }
    }

    /**
     * Leaves the three touch layouts INVISIBLE but the buttons and labels GONE, plays the close
     * animation on each, and makes them unclickable so hidden buttons take no taps.
     */
    private void hideActionButtons() {
        try {
            chapterLayout.setVisibility(View.INVISIBLE);
            notesLayout.setVisibility(View.INVISIBLE);
            imageShareLayout.setVisibility(View.INVISIBLE);
            gotoVerseFab.setVisibility(View.GONE);
            gotoVerseLabel.setVisibility(View.GONE);
            deleteFab.setVisibility(View.GONE);
            deleteLabel.setVisibility(View.GONE);
            imageShareFab.setVisibility(View.GONE);
            imageShareLabel.setVisibility(View.GONE);

            // The close animation set here is what later checks compare against to know the menu
            // is closed.
            deleteFab.startAnimation(closeAnim);
            gotoVerseLabel.startAnimation(closeAnim);
            deleteFab.startAnimation(closeAnim);
            deleteLabel.startAnimation(closeAnim);
            imageShareLabel.startAnimation(closeAnim);
            imageShareFab.startAnimation(closeAnim);
            gotoVerseFab.startAnimation(closeAnim);
            gotoVerseFab.setClickable(false);
            gotoVerseLabel.setClickable(false);
            deleteFab.setClickable(false);
            deleteLabel.setClickable(false);
            imageShareFab.setClickable(false);
            imageShareLabel.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the '~' separators into spaces; appending the empty string leaves the value as it was.
     */
    private String normalizeText(String string) {
        try {
            string = string.replace('~', ' ');
            string = string + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Opens the Bible detail screen at the selected verse. It only does something meaningful with
     * a selection, because words and hDetail stay unset when nothing is checked.
     */
    private void openVerseDetail() {
        // Called from both go-to-verse buttons and the chapter layout. It takes the verse number
        // from the first word of the selected text and book and chapter from the database row,
        // rebuilds a reference, and parses it back into numbers for the reader.
        try {
            String[] words = new String[5];
            String[] booksArray = getResources().getStringArray(R.array.Book);
            SparseBooleanArray checkedPos = verseAdapter.getCheckedPositions();
            String hDetail = null;
            // Each checked entry runs the same lookup, and buildSelectedText returns every
            // selected verse each time, so the result is the same on each pass and the first
            // selected verse is the one opened.
            for (int i = 0; i < checkedPos.size(); i++) {

                if (checkedPos.valueAt(i)) {
                    selectionMade = true;
                    String selectedText = buildSelectedText();
                    // selectionMade was set just above, so buildSelectedText returns the joined
                    // text here instead of sharing it; the first word of the converted text is the
                    // verse number.
                    words = TextConverter.convert(selectedText).split("\\s+");
                    String[] lines = selectedText.split("\\r?\\n");
                    // The text up to the first newline, with a newline added, is the key passed to
                    // the database to find the highlight row.
                    hDetail = dbHelper.getHighlightForVerse(lines[0] + "\n");
                }
            }
            // The stored text must begin with the verse number; any other first word throws
            // NumberFormatException into the catch, and nothing opens.
            int verseNo = Integer.parseInt(words[0]);
            String[] highlightFields = hDetail.split("~");
            // The database row is '~' separated, with the one-based book index first and the
            // chapter second.
            String verseReference = getVerseReference(Integer.parseInt(highlightFields[0]), Integer.parseInt(highlightFields[1]), verseNo);
            // For "Genesis 3:16" this gives "Genesis 3" and "16".
            String[] splitByColon = verseReference.split(":");
            String bName = null, cName = null, vName = null;
            // With no colon, bName stays null, bNameS stays empty, and the else branch below
            // throws on bNameS[0] into the catch.
            if (splitByColon.length > 1) {
                bName = splitByColon[0];
                vName = splitByColon[1];
            }
            String[] bNameS = new String[0];
            if (bName != null) {
                bNameS = bName.split(" ");
            }
            // The last space-separated token is the chapter. "1 Kings 3" has three tokens, giving
            // book "1 Kings" and chapter "3". With four tokens the first three are joined
            // with spaces.
            if (bNameS.length > 3) {
                bName = bNameS[0] + " " + bNameS[1] + " " + bNameS[2];
                cName = bNameS[3];

            } else if (bNameS.length > 2) {
                bName = bNameS[0] + " " + bNameS[1];
                cName = bNameS[2];
            } else {
                // A single-word book name such as "Genesis 3" ends up here, giving book "Genesis"
                // and chapter "3".
                bName = bNameS[0];
                cName = bNameS[1];
            }

            bName = bName.trim();
            int bNo = 0;
            // Matching ignores case, and a later match overwrites an earlier one; with no match
            // bNo stays 0.
            for (int j = 0; j < booksArray.length; j++) {
                if (bName.equalsIgnoreCase(booksArray[j])) {
                    bNo = j;
                }
            }
            // Makes the index one-based, so the first book gives 1, and an unknown name also ends
            // up as 1.
            bNo++;
            String vNo = vName != null ? vName.trim() : null;
            int cNo;
            cNo = Integer.parseInt(cName);
            verseNo = Integer.parseInt(vNo);

            Intent intent = new Intent(this, BibleDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Bindex", bNo + "");
            bundle.putInt("Bspos", cNo);
            bundle.putInt("flag_verse", verseNo);
            bundle.putBoolean("verseofday_check", true);
            intent.putExtras(bundle);
            // Request code 111 goes with onActivityResult, which finishes this screen when the
            // reader returns result 111.
            startActivityForResult(intent, 111);
            // A selection always exists here, so selectionMode is true and this back press clears
            // the selection and hides the buttons rather than leaving the screen.
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 2 splits the one-based positions from buildSelectedText, such as "3~6~", into numbers;
     * a non-numeric token throws to the caller's catch before anything is shared. The text itself
     * goes on to shareVerse.
     */
    private void shareSelection(int selectionType, String selectedText, String positions) {
        if (selectionType == 2) {
            String[] indicesArray = positions.split("~");
            int sortPosition[] = new int[indicesArray.length];
            for (int i = 0; i < indicesArray.length; i++) {
                sortPosition[i] = Integer.parseInt(indicesArray[i]);
            }
        }

        shareVerse(selectedText);
    }

    /**
     * Undoes hideActionButtons: all layouts and buttons become visible and clickable, and each
     * plays the open animation that later checks look for.
     */
    private void showActionButtons() {
        try {
            chapterLayout.setVisibility(View.VISIBLE);
            notesLayout.setVisibility(View.VISIBLE);
            imageShareLayout.setVisibility(View.VISIBLE);
            gotoVerseFab.setVisibility(View.VISIBLE);
            gotoVerseLabel.setVisibility(View.VISIBLE);
            deleteFab.setVisibility(View.VISIBLE);
            deleteLabel.setVisibility(View.VISIBLE);
            imageShareFab.setVisibility(View.VISIBLE);
            imageShareLabel.setVisibility(View.VISIBLE);

            deleteFab.startAnimation(openAnim);
            gotoVerseLabel.startAnimation(openAnim);
            deleteFab.startAnimation(openAnim);
            deleteLabel.startAnimation(openAnim);
            imageShareLabel.startAnimation(openAnim);
            imageShareFab.startAnimation(openAnim);
            gotoVerseFab.startAnimation(openAnim);
            gotoVerseFab.setClickable(true);
            gotoVerseLabel.setClickable(true);
            deleteFab.setClickable(true);
            deleteLabel.setClickable(true);
            imageShareFab.setClickable(true);
            imageShareLabel.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from the image-share button and its label. It sends the first selected verse's text,
     * without its leading verse number, to ImageOptionActivity along with its book, chapter and a
     * reference string.
     */
    private void openImageOption() {
        try {
            String[] words = new String[5];
            String[] booksArray = getResources().getStringArray(R.array.Book);
            SparseBooleanArray checkedPos = verseAdapter.getCheckedPositions();
            String hDetail = null;
            String text = null;
            // As in openVerseDetail, every pass builds the same joined text, so the first selected
            // verse is the one used.
            for (int i = 0; i < checkedPos.size(); i++) {

                if (checkedPos.valueAt(i)) {
                    selectionMade = true;
                    String selectedText = buildSelectedText();
                    // The first whitespace-separated word of the unconverted text is the verse
                    // number.
                    words = selectedText.split("\\s+");
                    // Splitting on "</b>" keeps only the first verse, since buildSelectedText ends
                    // each verse with that tag.
                    String[] parts = selectedText.split("</b>");
                    text = parts[0] + "";
                    // Here the whole first verse, with no newline added, is passed to the database
                    // lookup.
                    hDetail = dbHelper.getHighlightForVerse(parts[0]);
                }
            }
            // If nothing was checked, words[0] is null and parseInt throws into the catch, so
            // nothing opens.
            int verse = Integer.parseInt(words[0]);
            String[] highlightFields = hDetail.split("~");
            String bookVerse = getVerseReference(Integer.parseInt(highlightFields[0]), Integer.parseInt(highlightFields[1]), verse);
            // The whole leading number is parsed, matching words[0] above.
            int hverse = Integer.parseInt(words[0]);
            // Drops the verse number but not the space after it: "12 For God" becomes " For God"
            // with a newline added.
            text = text.substring(words[0].length()) + "\n";

            Intent intent = new Intent(getBaseContext(), ImageOptionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("text", text);
            bundle.putString("bookV", bookVerse);
            // The book is passed as the one-based index from the database row, not as a name.
            bundle.putInt("book", Integer.parseInt(highlightFields[0]));
            bundle.putInt("chapter", Integer.parseInt(highlightFields[1]));
            bundle.putInt("verse", hverse);
            intent.putExtras(bundle);
            // Request code 1 has no matching case in onActivityResult, so returning from the image
            // screen only runs the default handling.
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.zoom_in, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears and refills the same two list objects, then builds a new adapter over them, so the
     * old selection is discarded with the old adapter.
     */
    private void reloadHighlights() {
        try {
            ArrayList<ArrayList<String>> temp = null;
            try {
                temp = dbHelper.getHighlights();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If getHighlights threw, temp is null, the lists are still cleared, and the size()
            // call throws into the outer catch, leaving the old adapter showing emptied lists.
            highlightTexts.clear();
            highlightColors.clear();
            for (int i = 0; i < temp.size(); i++) {
                highlightTexts.add(temp.get(i).get(0));
                highlightColors.add(temp.get(i).get(1));
            }

            // A fresh adapter starts with an empty selection, which matches setting selectionMode
            // to false below.
            verseAdapter = new HighlightAdapter(HighlightActivity.this, R.layout.highlight_adapter_layout, highlightTexts, highlightColors);
            listView.setAdapter(verseAdapter);
            // Kept in step with the new adapter so a back press leaves the screen instead of
            // trying to clear a selection.
            selectionMode = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image sharing is offered only for one verse: a count above 1 hides that button, and a count
     * of exactly 1 shows it again, but only while the rest of the menu is open. A count of 0
     * changes nothing.
     */
    public void updateFabVisibility(int selectedCount) {
        try {
            // The image button counts as visible when its current animation is openAnim.
            if (selectedCount > 1) {
                // Multiple items selected
                if (imageShareFab.getAnimation() == openAnim) {
                    imageShareFab.startAnimation(closeAnim);
                    imageShareLabel.startAnimation(closeAnim);
                    imageShareFab.setClickable(false);
                    imageShareLabel.setClickable(false);
                }
            } else if (selectedCount == 1) {
                // Single item selected
                if (imageShareFab.getAnimation() == closeAnim && deleteFab.getAnimation() == openAnim) {
                    imageShareFab.startAnimation(openAnim);
                    imageShareLabel.startAnimation(openAnim);
                    imageShareFab.setClickable(true);
                    imageShareLabel.setClickable(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while at least one row is selected; onBackPressed uses it to clear the selection
     * instead of leaving the screen.
     */
    Boolean selectionMode = false;
    /**
     * Stays at -1 in this class, so getView applies selection styling to every row.
     */
    int lastClickedPosition = -1;

    /**
     * Parses a '~' separated list of positions and sorts it ascending with a bubble sort. "5~2~"
     * splits to ["5", "2"], since split drops the trailing empty token, and gives [2, 5].
     */
    public int[] sortIndices(String indStr) {
        int[] myNumbers = {};
        try {
            // An empty input gives [""], and parseInt throws, so an array of one 0 is returned. A
            // bad token later on leaves the rest of the array at 0.
            String[] stringArray = indStr.split("~");
            myNumbers = new int[stringArray.length];
            for (int i = 0; i < stringArray.length; i++) {
                myNumbers[i] = Integer.parseInt(stringArray[i]);
            }
            int n = myNumbers.length;
            int temp;
            // Each pass moves the largest remaining value to the end, so after pass i the last i+1
            // slots are final; O(n²), which is fine for a handful of selections.
            for (int i = 0; i < n; i++) {
                for (int j = 1; j < (n - i); j++) {
                    if (myNumbers[j - 1] > myNumbers[j]) {
                        temp = myNumbers[j - 1];
                        myNumbers[j - 1] = myNumbers[j];
                        myNumbers[j] = temp;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On any exception the array is returned as far as it was filled; the empty array is
        // returned only if the split itself fails.
        return myNumbers;
    }

    /**
     * Joins the selected rows' texts in ascending list order, each followed by "</b><br><br>", and
     * records their one-based positions. With selectionMade true it returns the text; otherwise it
     * shares the text and returns null.
     */
    public String buildSelectedText() {
        try {

            SparseBooleanArray checkedPos = verseAdapter.getCheckedPositions();
            String chPos = "";
            // The same reverse join and sort as in the delete dialog, giving ascending positions
            // to pair with checkedPos.
            for (int i = checkedPos.size() - 1; i >= 0; i--) {
                chPos += checkedPos.keyAt(i) + "~";
            }
            int sortedArray[] = null;
            // With nothing checked there is nothing to sort, and the loop below then adds nothing.
            if (!chPos.equalsIgnoreCase(""))
                sortedArray = sortIndices(chPos);

            String hText = "";

            String positions = "";
            // Entries whose value is false are skipped, though setChecked never stores false.
            for (int i = 0; i < checkedPos.size(); i++) {
                if (checkedPos.valueAt(i)) {
                    int pos;
                    if (sortedArray != null)
                        pos = sortedArray[i];
                    else
                        pos = 0;
                    // The "</b>" added here is the marker openImageOption splits on to find the
                    // first verse.
                    hText += highlightTexts.get(pos) + "</b><br><br>";
                    // pos + 1 is added as a number before the "~" is joined, so position 2 adds
                    // "3~", giving one-based positions.
                    positions += pos + 1 + "~";
                }
            }

            // openVerseDetail and openImageOption set selectionMade to true beforehand to get the
            // text back.
            if (selectionMade.equals(true))
                return hText;

            int selectionType = 2;
            // Only the image-share layout sets selectionMade to false before calling, so sharing
            // starts only from there.
            shareSelection(selectionType, hText, positions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned both after sharing and after a failure, so callers that want text must have set
        // selectionMade to true.
        return null;
    }


    @Override
    public void onBackPressed() {
        try {
            // A first back press with a selection only clears it and closes the menu; a second one
            // leaves the screen.
            if (selectionMode) {
                verseAdapter.clearChecked();
                verseAdapter.notifyDataSetChanged();
                selectionMode = false;
                hideActionButtons();
            } else {
                // The interstitial is shown only when one is loaded and the user is not ad-free,
                // and is tracked under a screen name before the screen closes.
                if (AppSettings.interstitialAd != null && (!AppSettings.isAdFree(this))) {
                    AppSettings.interstitialAd.show(this);
                    AppSettings.trackScreen(this, "HighlightAd");
                }
                super.onBackPressed();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Everything below is in one try block: an exception anywhere skips the rest,
            // including the adapter setup and all click listeners.
            setContentView(R.layout.highlight_layout);

            ImageView icon, dBoard;
            icon = findViewById(R.id.title_icon);
            listView = findViewById(android.R.id.list);
            dBoard = findViewById(R.id.dash_board);
            chapterLayout = findViewById(R.id.chapter_layout);
            notesLayout = findViewById(R.id.notes_layout);
            imageShareLayout = findViewById(R.id.imageShareLayout);
            RelativeLayout actionLayout = findViewById(R.id.actionBarLayout);

            gotoVerseFab = findViewById(R.id.gotoverseFAB);
            gotoVerseLabel = findViewById(R.id.gotoverseTV);
            deleteFab = findViewById(R.id.deleteFAB);
            deleteLabel = findViewById(R.id.deleteTV);
            imageShareFab = findViewById(R.id.imageShare1);
            imageShareLabel = findViewById(R.id.imageShare2);
            expandFab = findViewById(R.id.expandedFAB);


            TextView ltitle = findViewById(R.id.l_title);
            ltitle.setTypeface(AppSettings.headingFont, Typeface.BOLD);

            openAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
            closeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
            contentFrame = findViewById(R.id.content_frame);
            highlightTexts = new ArrayList<>();
            highlightColors = new ArrayList<>();

            ltitle.setText("Highlight");
            expandFab.setImageResource(R.drawable.add_plus_btn);
            placeholderText = findViewById(com.soltanex.tamilbiblerc.R.id.placeholder_txt);
            try {
                // If opening the database throws IOException, dbHelper stays null and the
                // getHighlights calls below throw; the ad block and the list load each catch this
                // in their own way.
                dbHelper = new BibleDatabase(this);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Only theme values 0 and 1 set colours here; any other value keeps the layout's
            // defaults.
            int themeMode = AppSettings.themeMode;
            if (themeMode == 0) {
                listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                ltitle.setTextColor(Color.BLACK);
                contentFrame.setBackgroundColor(Color.WHITE);
            } else if (themeMode == 1) {
                listView.setBackgroundColor(Color.parseColor("#000000"));
                actionLayout.setBackgroundColor(Color.BLACK);
                ltitle.setTextColor(ContextCompat.getColor(this, R.color.bluetxt));
                contentFrame.setBackgroundColor(Color.BLACK);
            }

            int reHlAdsValue = 0;
            int aHlAdValue = 0;
            try {
                // Both counters take the same size, so the check below only asks whether any
                // highlights are stored.
                ArrayList<ArrayList<String>> temp = dbHelper.getHighlights();
                aHlAdValue = temp.size();
                adLayout = findViewById(R.id.linear_ad);
                reHlAdsValue = temp.size();
                // The banner kind depends on whether any highlights exist
                if (reHlAdsValue == 0 && aHlAdValue == 0) {
                    // With no highlights, adType "1" or "2" uses showBanner or loadFallbackAd,
                    // while other values use the same loaders as when highlights exist. The flag
                    // "1" picks the main ad unit; anything else uses the fallback.
                    if (AppSettings.adEnabledFlag.equalsIgnoreCase("1")) {
                        if (!AppSettings.adType.equalsIgnoreCase("1") && !AppSettings.adType.equalsIgnoreCase("2"))
                            AppSettings.loadBanner(this, adLayout, AppSettings.adUnit, AppSettings.adType);
                        else {
                            AppSettings.showBanner(getApplicationContext(), adLayout, AppSettings.adUnit);
                        }
                    } else {
                        if (!AppSettings.adType.equalsIgnoreCase("1") && !AppSettings.adType.equalsIgnoreCase("2"))
                            AppSettings.loadFallbackBanner(this, adLayout, AppSettings.fallbackAdUnit, AppSettings.adType);
                        else {
                            AppSettings.loadFallbackAd(this, adLayout);
                        }
                    }
                } else {
                    // With highlights present, the loader depends only on the flag, whatever the
                    // ad type.
                    if (AppSettings.adEnabledFlag.equalsIgnoreCase("1")) {
                        AppSettings.loadBanner(this, adLayout, AppSettings.adUnit, AppSettings.adType);

                    } else {
                        AppSettings.loadFallbackBanner(this, adLayout, AppSettings.fallbackAdUnit, AppSettings.adType);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            //Icon Click events
            icon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            dBoard.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Loaded a second time, apart from the ad count, to fill the lists.
            ArrayList<ArrayList<String>> temp = null;
            try {
                temp = dbHelper.getHighlights();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null temp throws here, and the outer catch then skips the adapter and every
            // listener below, leaving a bare list.
            for (int i = 0; i < temp.size(); i++) {
                highlightTexts.add(temp.get(i).get(0));
                highlightColors.add(temp.get(i).get(1));
            }

            // The adapter is given the same list objects that reloadHighlights later clears and
            // refills.
            verseAdapter = new HighlightAdapter(
                    HighlightActivity.this,
                    R.layout.highlight_adapter_layout, highlightTexts, highlightColors);


            listView.setAdapter(verseAdapter);
            // This listener is replaced by the chapterLayout listener set further down, so this
            // visibility check does not take effect.
            chapterLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (chapterLayout.getVisibility() == View.VISIBLE) {
                            openVerseDetail();
                            hideActionButtons();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The menu starts closed; it is set here, before the expand listener that reads it.
            fabMenuOpen = false;
            expandFab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opening rotates the button from 0 to 315 degrees; fillAfter keeps it at
                        // the end angle after the animation.
                        if (!fabMenuOpen) {
                            showActionButtons();
                            expandFab.setVisibility(View.VISIBLE);
                            expandFab.setClickable(true);
                            expandFab.setVisibility(View.VISIBLE);
                            // Rotation is around the view's centre, half its width and height.
                            RotateAnimation rotateAnimation = new RotateAnimation(0, 315,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);

                            rotateAnimation.setDuration(200);
                            rotateAnimation.setFillAfter(true);

                            LinearInterpolator linearInterpolator = new LinearInterpolator();
                            rotateAnimation.setInterpolator(linearInterpolator);

                            expandFab.startAnimation(rotateAnimation);

                            fabMenuOpen = true;
                        } else {
                            hideActionButtons();
                            // Closing rotates from 180 back to 0, not from 315, so the button
                            // jumps to 180 before it turns.
                            RotateAnimation rotateAnimation = new RotateAnimation(180, 0,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);

                            rotateAnimation.setDuration(200);
                            rotateAnimation.setFillAfter(true);

                            LinearInterpolator linearInterpolator = new LinearInterpolator();
                            rotateAnimation.setInterpolator(linearInterpolator);

                            expandFab.startAnimation(rotateAnimation);
                            fabMenuOpen = false;
                        }
                    } catch (Exception e) {
                        // This is the only listener here that rethrows, as a RuntimeException, so
                        // a failure in it is not absorbed the way the others are.
                        throw new RuntimeException(e);
                    }
                }
            });

            gotoVerseFab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Every action button checks the selection size first and shows a toast
                        // instead of acting when nothing is selected.
                        if (verseAdapter.checkedPositions.size() != 0) {
                            openVerseDetail();
                            hideActionButtons();
                        } else Toast.makeText(HighlightActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            gotoVerseLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (verseAdapter.checkedPositions.size() != 0) {
                            openVerseDetail();
                            hideActionButtons();
                        } else Toast.makeText(HighlightActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            notesLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (verseAdapter.checkedPositions.size() != 0) {
                            // hideActionButtons runs straight after the dialog is shown, not after
                            // the user answers it.
                            showDeleteConfirm();
                            hideActionButtons();
                        } else Toast.makeText(HighlightActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            imageShareLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (verseAdapter.checkedPositions.size() != 0) {
                            // Resetting the flag makes buildSelectedText share the text through
                            // shareSelection and shareVerse instead of returning it.
                            selectionMade = false;
                            buildSelectedText();
                            hideActionButtons();
                        } else Toast.makeText(HighlightActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            deleteFab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The delete button also winds the expand button back and marks the menu
                        // closed, which the delete label does not do.
                        if (verseAdapter.checkedPositions.size() != 0) {
                            showDeleteConfirm();
                            hideActionButtons();
                            // Same closing rotation as the expand button uses, so the two stay in
                            // step.
                            RotateAnimation rotateAnimation = new RotateAnimation(180, 0,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);

                            rotateAnimation.setDuration(200);
                            rotateAnimation.setFillAfter(true);

                            LinearInterpolator linearInterpolator = new LinearInterpolator();
                            rotateAnimation.setInterpolator(linearInterpolator);

                            expandFab.startAnimation(rotateAnimation);
                            fabMenuOpen = false;
                        } else Toast.makeText(HighlightActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            deleteLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (verseAdapter.checkedPositions.size() != 0) {
                            showDeleteConfirm();
                            hideActionButtons();
                        } else Toast.makeText(HighlightActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            imageShareFab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The image button and its label open ImageOptionActivity; the separate
                        // image-share layout goes through the share path instead.
                        if (verseAdapter.checkedPositions.size() != 0) {
                            try {
                                openImageOption();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else Toast.makeText(HighlightActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            imageShareLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (verseAdapter.checkedPositions.size() != 0) {
                            try {
                                openImageOption();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else Toast.makeText(HighlightActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Replaces the earlier chapterLayout listener, so tapping it calls openVerseDetail
            // even while the layout is hidden.
            chapterLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        openVerseDetail();
                        hideActionButtons();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // -1 marks that no scroll callback has run yet.
                private int lastFirstVisibleItem = -1;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Not needed for this implementation
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The first callback, which a ListView also makes at layout time, only records
                    // the position, so it cannot be read as a scroll.
                    if (lastFirstVisibleItem == -1) {
                        lastFirstVisibleItem = firstVisibleItem;
                        return;
                    }

                    // The menu counts as open when the go-to-verse button is visible.
                    Boolean expanded = gotoVerseFab.getVisibility() == View.VISIBLE;

                    // Any change in the first visible row closes an open menu; scrolling down also
                    // hides the expand button, and scrolling up shows it again.
                    if (firstVisibleItem > lastFirstVisibleItem) {
                        // List scrolled down
                        if (expanded)
                            hideActionButtons();
                        // Hiding is guarded by visibility so the close animation does not replay
                        // on every scroll step.
                        if (expandFab.getVisibility() == View.VISIBLE) {
                            expandFab.startAnimation(closeAnim);
                            expandFab.setVisibility(View.GONE);
                        }
                    } else if (firstVisibleItem < lastFirstVisibleItem) {
                        // List scrolled up
                        if (expanded)
                            hideActionButtons();
                        if (expandFab.getVisibility() != View.VISIBLE) {
                            expandFab.startAnimation(openAnim);
                            expandFab.setVisibility(View.VISIBLE);
                        }
                    }
                    // Updated on every callback after the first, so each comparison is against the
                    // previous callback.
                    lastFirstVisibleItem = firstVisibleItem;
                }
            });

            listView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Called before the toggle; the redraw still shows the new state because
                        // getView reads checkedPositions when the rows are drawn.
                        verseAdapter.notifyDataSetChanged();
                        // Type 1 flips the tapped row, so tapping a selected verse deselects it.
                        verseAdapter.toggleSelection(position, 1);
                        SparseBooleanArray sparseBooleanArray = verseAdapter.getCheckedPositions();
                        // Read after the toggle, so it reflects the tap just made.
                        selectionMode = sparseBooleanArray.size() >= 1;
                        try {
                            int count = verseAdapter.getCheckedCount();
                            // Runs before the menu opens below, so with a single selection it
                            // finds the menu closed and leaves the image button as it is.
                            updateFabVisibility(count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The first selection opens the menu and rotates the expand button, but
                        // only when the menu is closed, judged by the go-to-verse button's current
                        // animation.
                        if (sparseBooleanArray.size() >= 1) {
                            // Later taps that keep the menu open do not replay the open animation.
                            if (gotoVerseFab.getAnimation() == closeAnim) {
                                showActionButtons();
                                expandFab.setVisibility(View.VISIBLE);
                                expandFab.setClickable(true);
                                expandFab.setVisibility(View.VISIBLE);
                                RotateAnimation rotateAnimation = new RotateAnimation(0, 315,
                                        Animation.RELATIVE_TO_SELF, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f);

                                rotateAnimation.setDuration(200);
                                rotateAnimation.setFillAfter(true);

                                LinearInterpolator linearInterpolator = new LinearInterpolator();
                                rotateAnimation.setInterpolator(linearInterpolator);

                                expandFab.startAnimation(rotateAnimation);

                                fabMenuOpen = true;
                            }
                        } else if (verseAdapter.checkedPositions.size() != 0) {
                            hideActionButtons();
                            expandFab.startAnimation(openAnim);
                            expandFab.setVisibility(View.VISIBLE);
                        } else {
                            // Deselecting the last row closes the menu and winds the expand button
                            // back, only if it was open.
                            if (gotoVerseFab.getAnimation() == openAnim) {
                                hideActionButtons();
                                RotateAnimation rotateAnimation = new RotateAnimation(180, 0,
                                        Animation.RELATIVE_TO_SELF, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f);

                                rotateAnimation.setDuration(200);
                                rotateAnimation.setFillAfter(true);

                                LinearInterpolator linearInterpolator = new LinearInterpolator();
                                rotateAnimation.setInterpolator(linearInterpolator);

                                expandFab.startAnimation(rotateAnimation);

                                fabMenuOpen = false;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });




        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The base class runs first so any result handling it does is kept.
            super.onActivityResult(requestCode, resultCode, data);
            // The reader opened by go-to-verse returns 111, which closes this screen as well.
            if (resultCode == 111) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            // Returning to the screen always closes the menu and drops any selection, even one
            // made before leaving.
            hideActionButtons();
            // The adapter is null only if onCreate failed before building it.
            if (verseAdapter != null) {
                verseAdapter.clearChecked();
                verseAdapter.notifyDataSetChanged();
                selectionMode = false;
            }
            super.onResume();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A character style that draws a coloured underline. It is constructed with white for
     * light-theme highlight rows and black for dark-theme ones.
     */
    final class UnderlineColorSpan extends CharacterStyle implements UpdateAppearance {
        private final int color;

        public UnderlineColorSpan(int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            try {
                // Looks up TextPaint's two-argument setUnderlineText(int, float) by reflection on
                // every draw-state update.
                Method method = TextPaint.class.getMethod("setUnderlineText", int.class, float.class);
                // Passes the colour and a thickness of 28.0 to the method found above.
                method.invoke(tp, color, 28.0f);
            } catch (Exception e) {
                // If the lookup or the call throws, a plain underline in the text colour is drawn
                // instead of the coloured one.
                tp.setUnderlineText(true); //fallback
            }
        }
    }
}
