/*
 * Lists saved notes in an expandable list grouped by key, lets the user add a note through a
 * dialog, and fills an ad container. onCreate wires the views, reads the "notes", "bookNme" and
 * "notes_boolean" extras, loads notes from BibleDatabase and builds a NotesExpandableAdapter that
 * receives the list, both maps, the popup layouts and the buttons. When the flag is set it opens
 * the add dialog prefilled with the passed text. Saving goes through showNoteDialog, then
 * saveNote, then refreshList, which reloads the maps and replaces the adapter. Back first closes
 * whichever popup is open, and otherwise may show an interstitial ad before leaving.
 */
package com.soltanex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.adapter.NotesExpandableAdapter;
import app.database.BibleDatabase;

import com.soltanex.tamilbiblerc.R;

import util.AppSettings;
import util.TextConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotesActivity extends Activity {
    ImageView backButton;
    ImageView homeButton;
    String newNoteText;
    Button addButton;
    View settingsLayout;
    View notesSettingsLayout;
    LinearLayout adContainer;
    LinearLayout textLayout ;
    boolean isAdLoaded=true;
    boolean isLayoutReady=true;
    /**
     * Read from the "notes_boolean" extra. When true, onCreate opens the add dialog with
     * initialNote.
     */
    Boolean openNoteOnStart =false;

    private Cursor cursor;
    String initialNote;
    /**
     * Read from the "bookNme" extra and cleared when the add button is pressed.
     */
    String bookName;
    private BibleDatabase notesDb;
    List<String> groupNames;
    /**
     * Notes grouped by title, from getNotesByStatus. Its keys become groupNames.
     */
    HashMap<String, List<String>> notesMap;
    /**
     * A second map from getNotesMap, handed to the adapter with notesMap.
     */
    HashMap<String, List<String>> savedNotesMap;
    TextView placeholderText;
    NotesExpandableAdapter notesAdapter;
    AppSettings adHelper = AppSettings.getInstance();
    ExpandableListView notesList;
    /**
     * Static animations loaded again on each onCreate and shared with the adapter.
     */
    public static Animation popupOpenAnim;
    public static Animation popupCloseAnim;

    @Override
    public void onBackPressed() {

        // Only one popup is closed per back press, the settings popup first. The list and the
        // buttons are enabled again so they respond once the popup is gone.
        if (settingsLayout.getVisibility() == View.VISIBLE) {
            settingsLayout.setVisibility(View.GONE);
            settingsLayout.startAnimation(popupCloseAnim);
            notesList.setEnabled(true);
            addButton.setEnabled(true);
            backButton.setEnabled(true);
            homeButton.setEnabled(true);

        } else if (notesSettingsLayout.getVisibility() == View.VISIBLE) {
            notesSettingsLayout.setVisibility(View.GONE);
            notesSettingsLayout.startAnimation(popupCloseAnim);
            notesList.setEnabled(true);
            addButton.setEnabled(true);
            backButton.setEnabled(true);
            homeButton.setEnabled(true);

        }
        else{
            // The interstitial is shown only when it is loaded and shouldSkipAd returns false.
            // Each showing is recorded under "NotesAd" before the activity closes.
            if(AppSettings.interstitialAd != null) {
                if (!AppSettings.shouldSkipAd(NotesActivity.this)) {
                    AppSettings.interstitialAd.show(NotesActivity.this);
                    AppSettings.recordAdShown(NotesActivity.this, "NotesAd");
                }

            }
            super.onBackPressed();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_notes);

            TextView header = findViewById(R.id.txtnotes);
            notesList = findViewById(android.R.id.list);


            settingsLayout = findViewById(R.id.inflatedsettingslayout);
            notesSettingsLayout = findViewById(R.id.inflatedsettingsNotes);
            textLayout =   findViewById(R.id.textlayout_noteactivity);
            popupOpenAnim = AnimationUtils.loadAnimation(this, R.anim.popup_open);
            popupCloseAnim = AnimationUtils.loadAnimation(this, R.anim.popup_close);

            addButton = findViewById(R.id.addbtn);

            backButton = findViewById(R.id.imgviewback);
            homeButton = findViewById(R.id.mainpage);


            // In unicode mode the heading text is converted. Otherwise it is drawn with the app
            // typeface instead.
            if (AppSettings.unicodeMode) {
                header.setText(TextConverter.convert(getString(R.string.notes_heading)));

            } else {
                header.setTypeface(AppSettings.typeface);
                header.setText(getString(R.string.notes_heading));


            }

            placeholderText = findViewById(R.id.placeholder_txt);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Home does the same as back, so it also closes an open popup before leaving.
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            try {
                initialNote = getIntent().getStringExtra("notes");
                // The extra key is spelled "bookNme", and the sender must use that exact key.
                bookName = getIntent().getStringExtra("bookNme");
                openNoteOnStart = getIntent().getBooleanExtra("notes_boolean", false);


            } catch (Exception e) {
                e.printStackTrace();
            }


            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new note starts empty and is not tied to a book.
                    bookName = null;
                    showNoteDialog("");


                }
            });



            // loadNotes must run before the adapter is built, because it creates groupNames and
            // both maps.
            notesDb = new BibleDatabase(this);
            loadNotes();
            // With no note groups, the placeholder text replaces the list.
            if (groupNames.size() == 0) {
                placeholderText.setVisibility(View.VISIBLE);
                notesList.setVisibility(View.GONE);
            } else {
                placeholderText.setVisibility(View.GONE);
                notesList.setVisibility(View.VISIBLE);
            }


            notesAdapter = new NotesExpandableAdapter(this, groupNames, notesMap, savedNotesMap, notesList, placeholderText, notesSettingsLayout, popupOpenAnim, popupCloseAnim,settingsLayout,addButton,backButton,homeButton);
            notesList.setAdapter(notesAdapter);


            int count = groupNames.size();
            // Every group starts expanded.
            for (int i = 0; i < count; i++) {

                notesList.expandGroup(i);
            }

            if (openNoteOnStart) {
                showNoteDialog( initialNote);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Theme mode 1 gives the text area a black background. This check sits outside the try
        // above, so it runs even when setup failed.
        if(AppSettings.themeMode==1){
            textLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        }
        try { adContainer = findViewById(R.id.linear_ad);


            // When notes exist, the configured network shows its regular ad. With no notes,
            // formats "1" and "2" switch to the network's alternative ad. A network other than "1"
            // or "2" shows nothing in that case.
            if (groupNames.size() != 0) {
                if (AppSettings.adNetwork.equalsIgnoreCase("1")) {
                    AppSettings.showFirstNetworkAd(this, adContainer, AppSettings.firstNetworkAdId, AppSettings.adFormat);

                } else {

                    AppSettings.showSecondNetworkAd(this, adContainer, AppSettings.secondNetworkAdId, AppSettings.adFormat);
                }

            }
            else {
                if (AppSettings.adNetwork.equalsIgnoreCase("1")) {
                    if (AppSettings.adFormat.equalsIgnoreCase("1") || AppSettings.adFormat.equalsIgnoreCase("2")) {
                        AppSettings.showFirstNetworkAltAd(getApplicationContext(), adContainer, AppSettings.firstNetworkAdId);
                    }
                    else{
                        AppSettings.showFirstNetworkAd(this, adContainer, AppSettings.firstNetworkAdId, AppSettings.adFormat);

                    }
                }
                else if (AppSettings.adNetwork.equalsIgnoreCase("2")) {
                    if (AppSettings.adFormat.equalsIgnoreCase("1") || AppSettings.adFormat.equalsIgnoreCase("2")) {
                        AppSettings.showSecondNetworkAltAd(this, adContainer);
                    }
                    else{
                        AppSettings.showSecondNetworkAd(this, adContainer, AppSettings.secondNetworkAdId, AppSettings.adFormat);

                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds groupNames from notesMap's keys, so the group order follows the map's key iteration
     * order. Example: keys "Genesis" and "John" give two groups in whatever order keySet returns
     * them.
     */
    private void loadNotes() {
        groupNames = new ArrayList<String>();

        notesMap = notesDb.getNotesByStatus();
        savedNotesMap = notesDb.getNotesMap();

        Object[] keys = notesMap.keySet().toArray();
        String[] groupTitles = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            groupTitles[i] = keys[i].toString();
            groupNames.add(groupTitles[i]);

        }
        // The same ad selection as onCreate, except that any network other than "1" is treated as
        // the second network. Because refreshList calls this method, the ad is chosen again after
        // every save.
        try { adContainer = findViewById(R.id.linear_ad);


            if (notesMap.size() != 0) {
                if (AppSettings.adNetwork.equalsIgnoreCase("1")) {
                    AppSettings.showFirstNetworkAd(this, adContainer, AppSettings.firstNetworkAdId, AppSettings.adFormat);
                } else {

                    AppSettings.showSecondNetworkAd(this, adContainer, AppSettings.secondNetworkAdId, AppSettings.adFormat);

                }
            }
            else {
                if (AppSettings.adNetwork.equalsIgnoreCase("1")) {
                    if (AppSettings.adFormat.equalsIgnoreCase("1") || AppSettings.adFormat.equalsIgnoreCase("2")) {
                        AppSettings.showFirstNetworkAltAd(getApplicationContext(), adContainer, AppSettings.firstNetworkAdId);
                    }
                    else{
                        AppSettings.showFirstNetworkAd(this, adContainer, AppSettings.firstNetworkAdId, AppSettings.adFormat);
                    }
                }
                else {
                    if (AppSettings.adFormat.equalsIgnoreCase("1") || AppSettings.adFormat.equalsIgnoreCase("2")) {
                        AppSettings.showSecondNetworkAltAd(this, adContainer);
                    }
                    else{
                        AppSettings.showSecondNetworkAd(this, adContainer, AppSettings.secondNetworkAdId, AppSettings.adFormat);
                    }
                }
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    // Saves the note text and reloads the list
    private void saveNote(final Context context, String text) {
        try {
            // Stays -1 when nothing is stored, which is why success is tested as zero or above.
            long valueId = -1;

            // Closes the settings popup before saving.
            settingsLayout.setVisibility(View.GONE);
            settingsLayout.startAnimation(popupCloseAnim);

            // Only text longer than one character is stored. "a" is skipped without a toast, but
            // the list is still refreshed.
            if (text.length() > 1) {
                valueId = notesDb.addNote(text);
                if (valueId >= 0) {
                    Toast.makeText(getApplicationContext(), "Notes Saved", Toast.LENGTH_LONG).show();
                } else {

                    Toast.makeText(getApplicationContext(), "Notes not Saved", Toast.LENGTH_LONG).show();
                }
            }
            // The list and placeholder are rebuilt even when nothing was stored.
            refreshList();
            if (groupNames.size() == 0) {
                placeholderText.setVisibility(View.VISIBLE);
                notesList.setVisibility(View.GONE);
            } else {
                placeholderText.setVisibility(View.GONE);
                notesList.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {

        }
    }

    // Shows a dialog for adding a note, prefilled with the given text
    private void showNoteDialog(String text) {


        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Add Note");
            final EditText noteText = new EditText(this);
            noteText.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            // The trailing "<br/>" becomes a newline below. Example: "A~B<br>C" turns into "A
            // B\nC\n", so the cursor lands on a new line after the prefilled text.
            text = text + "<br/>";
            text = text.replace('~', ' ');
            text = text.replace("<font><strong><small>", "");
            text = text.replace("</small></strong></font>", "");

            text = text.replace("<br/>", "\n");
            text = text.replace("<b/>", "");
            text = text.replace("<b>", "");
            text = text.replace("</b>", "");
            text = text.replace("<br>", "\n");
            text = text.replace("<br><br>", "\n");

            // In unicode mode the text is converted. Otherwise it is shown with the app typeface.
            if (!AppSettings.unicodeMode) {
                noteText.setTypeface(AppSettings.typeface);
                if (text != null) {
                    noteText.setText(text);
                } else {
                    noteText.setText(text);
                }
            } else {

                if (text != null) {
                    noteText.setText(TextConverter.convert(text));
                } else {
                    noteText.setText(TextConverter.convert(text));
                }
            }

            // Places the cursor at the end of the prefilled text.
            noteText.setSelection(noteText.getText().length());
            builder.setView(noteText);
            builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    newNoteText = noteText.getText().toString().trim();

                    // Empty input shows a toast but still reaches saveNote, which stores nothing
                    // and refreshes the list.
                    if (newNoteText == null || newNoteText.length() == 0) {
                        Toast.makeText(getApplicationContext(), "Notes Empty", Toast.LENGTH_LONG).show();
                    }
                    saveNote(getBaseContext(), newNoteText);


                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            // Show the dialog
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh adapter over the reloaded maps instead of updating the old one, then expands
     * every group again, because a new adapter starts with its groups collapsed.
     */
    private void refreshList() {
        try {

            loadNotes();
            notesAdapter = new NotesExpandableAdapter(this, groupNames, notesMap, savedNotesMap, notesList, placeholderText, notesSettingsLayout, popupOpenAnim, popupCloseAnim,settingsLayout,addButton,backButton,homeButton);

            notesList.setAdapter(notesAdapter);

            int count = groupNames.size();
            for (int i = 0; i < count; i++) {

                notesList.expandGroup(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The cursor field is never assigned in this class, so only the database is closed in
     * practice.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (cursor != null) {
                cursor.close();
            }
            // Closes the database opened in onCreate.
            notesDb.close();
        }catch (Exception e){

        }

    }
}
