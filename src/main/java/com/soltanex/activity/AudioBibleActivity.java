/*
 * Reads scripture chapters aloud through the shared TextToSpeech engine in MusicService, and lets
 * the user collect verses and chapters into playlists. Three cascading spinners set the position:
 * a book choice fills the chapter spinner through loadChapters, and a chapter choice fills the
 * verse spinner and the verse list through loadVerseSpinner and loadVerses. The chosen position
 * ends up in the static fields bookNumber, chapterNumber and verseNumber, which startSpeaking,
 * speakVerses and speakVersesIndexed read back from BibleDatabase. Those methods join the verses
 * with "~", split them again and queue each verse on the engine, while a Timer task moves to the
 * next chapter once the engine falls silent. Checking verses in the list opens a floating menu
 * with playlist and settings actions. Each popup disables the spinners, list and navigation
 * buttons, and every path that closes it has to enable them again.
 */
package com.soltanex.activity;

import adapter.CheckableVerseAdapter;
import app.adapter.ChapterListAdapter2;
import app.adapter.ThemedArrayAdapter;
import app.database.BibleDatabase;
import util.AppSettings;
import util.TextConverter;
import base.BaseActivity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.soltanex.fab.FloatingActionButton;
import com.soltanex.tamilbiblerc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The activity registers itself as the init listener when it builds the engine in
 * onActivityResult, so onInit decides ttsReady. onUtteranceCompleted keeps the play toggle in step
 * with the end of speech.
 */
public class AudioBibleActivity extends BaseActivity  implements TextToSpeech.OnInitListener,TextToSpeech.OnUtteranceCompletedListener  {

    ListView playlistListView;
    RelativeLayout addVerseLayout;
    RelativeLayout addChapterLayout;
    RelativeLayout goToPlaylistLayout;
    TextView  playlistText;
    TextView  settingsText;
    TextView  verseText;
    TextView chapterText;
    /**
     * Adapter behind searchList. Its checked rows drive the floating menu and
     * addSelectedVersesToPlaylist. loadVerses replaces it for each chapter, and the listeners read
     * the field when they run, so they see the current chapter.
     */
    private CheckableVerseAdapter verseAdapter;
    private Animation popupOpenAnim;

    private Animation popupCloseAnim;

    /**
     * Static and created in onCreate, where the same instance is also stored in
     * MusicService.bibleDatabase. A later onCreate replaces it for both.
     */
    private static BibleDatabase database;
    private Cursor currentCursor;
    /**
     * Position in the book spinner, used as the book id. Row 0 is the "Select the Book" entry, so
     * row n is book n.
     */
    private int currentBook;

    Spinner bookSpinner;
    Spinner chapterSpinner;
    Spinner verseSpinner;

    public Button playPreviousButton;
    public Button playNextButton;
    public Button playBackwardButton;
    public Button playForwardButton;
    /**
     * Static, so code without an instance of this activity can reach it. It holds the view of the
     * most recently created instance.
     */
    public static ToggleButton playPauseToggle;
    public static ToggleButton speechToggle;
    public Button openSettingsButton;
    /**
     * Taken from the "condition" extra. When it is true, the first loadChapters call uses
     * initialBook instead of the spinner position and then clears the flag, so later choices
     * follow the spinner.
     */
    boolean openRequestedChapter;

    int flag;
    /**
     * Filled by buildVerseSpeech with the converted text of the verses about to be spoken.
     */
    static ArrayList<String> verseList;
    /**
     * Maps a verse's index, written as a string and counted from the first verse queued ("0", "1",
     * ...), to its converted text. speakVerses, speakVersesIndexed and startSpeaking replace it.
     */
    static HashMap<String, String> verseTextMap;
    /**
     * Static reading position. chapterNumber is 1-based. verseNumber runs two ahead of the
     * zero-based list row: tapping row 0 stores 2, and the forward and backward buttons select row
     * verseNumber - 2.
     */
    static int bookNumber;
    static int chapterNumber;
    static int verseNumber;
    LinearLayout numbersLayout;
    /**
     * At most one timer runs from this code. startSpeaking, stop actions, book changes and
     * onDestroy all cancel the old timer and set this to null before any replacement is made.
     */
    public static Timer autoAdvanceTimer;
    ListView searchList;
    RadioButton maleRadio;
    RadioButton femaleRadio;
   ArrayList<String> chapterVerses;
    /**
     * Written only in onInit. It stays false until the engine started and accepted the language,
     * and while it is false the play paths show the help panel instead of speaking.
     */
    public static boolean ttsReady = false;
    public static  boolean bookSpinnerTouched = false;
    /**
     * Values passed to TextToSpeech setPitch and setSpeechRate, where 1.0 is the normal level.
     * onCreate loads them from settings, and the seek bars and voice radios change them.
     */
    public static double pitch = 0;
    public static double speechRate = 0;

    /**
     * Set from the "book", "chapter", "Bindex" and "Bspos" extras, each -1 when absent. If the
     * extras cannot be read at all, they keep 0.
     */
    int initialBook;
    int initialChapter;
    int bookIndex;
    int bookSpinnerPos;
    Animation fadeInAnim;
    Animation fadeOutAnim;
    AppSettings settings = AppSettings.getInstance();

    private FloatingActionButton chapterFab;
    private FloatingActionButton verseFab;
    private FloatingActionButton playlistFab;
    private FloatingActionButton settingsFab;
    View createPlaylistView;
    View addPlaylistView;
    RelativeLayout helpLayout;
    TextView helpContent;
    String[] playlistArray;
    List<String> playlistNames;
    SeekBar speechRateBar;
    SeekBar pitchBar;

    /**
     * Row last long-pressed in the verse list.
     */
    int longPressedPosition;
    ImageView helpClose;
    ImageView backButton;

    String bookIdText;
    String chapterIdText;
    /**
     * Reset to false each time speakVerses or speakVersesIndexed queues a new run.
     */
    boolean stopRequested = false;
    /**
     * Debounce flags for the forward and backward buttons. A click clears the flag, and the
     * delayed action sets it again after 500 ms, so taps in between are ignored.
     */
    Boolean forwardEnabled = Boolean.TRUE;
    Boolean backwardEnabled = Boolean.TRUE;

    /**
     * Returns null for any number and context.
     */
    public static PendingIntent createPendingIntent(int number, Context context){
        return null;
    }
   LinearLayout adLayout;
    /**
     * True while the four floating buttons and their labels are visible and clickable. hideFabMenu
     * does not touch it, so every caller has to reset it as well.
     */
    Boolean fabMenuOpen = false;
    ImageView tickImage;
    String selectedBookName = null;
    ImageView dashboardButton;
    ImageView menuButton;
    View pitchSettingsView ;

    /**
     * Zero-based list row of the verse chosen to start speaking.
     */
    public static int selectedVerseIndex = 0;
    // Notification Settings
    NotificationManager mNotificationManager;
    /**
     * Needs HomePageActivity.musicService to be set already. The play toggle calls this after a
     * stop.
     */
    private void showServiceNotification(){
        HomePageActivity.musicService.showNotification();
    }

    /**
     * Shows the popup that adds the given 1-based verse numbers to an existing or new playlist.
     * While it is open, the spinners, list, back, dashboard, play and menu buttons are disabled.
     * The cancel button, a playlist pick and the back key each enable them again.
     */
    private void showAddToPlaylist(final ArrayList<Integer> selectedVerses){
        try{
            bookSpinner.setEnabled(false);
            chapterSpinner.setEnabled(false);
            verseSpinner.setEnabled(false);
            searchList.setEnabled(false);
            backButton.setEnabled(false);
            dashboardButton.setEnabled(false);
            playPauseToggle.setEnabled(false);
            menuButton.setEnabled(false);
            addPlaylistView.setVisibility(View.VISIBLE);
            addPlaylistView.startAnimation(popupOpenAnim);

            playlistListView = addPlaylistView.findViewById(R.id.listplay);

            RelativeLayout playlistLayout = addPlaylistView.findViewById(R.id.newplaylist);

            // Book id for the verses being added. A value below 1 gets one added to it, so 0
            // becomes 1.
            playlistBookId =bookNumber;
            if(playlistBookId<1)playlistBookId+=1;

            // Zero-based spinner position. The item listener adds one to turn it into the chapter
            // number.
            playlistChapterIndex=chapterSpinner.getSelectedItemPosition();
            Button cancelPlaylistAdd = addPlaylistView.findViewById(R.id.cancelPLay);
            cancelPlaylistAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bookSpinner.setEnabled(true);
                    chapterSpinner.setEnabled(true);
                    verseSpinner.setEnabled(true);
                    searchList.setEnabled(true);
                    backButton.setEnabled(true);
                    dashboardButton.setEnabled(true);
                    addPlaylistView.setVisibility(View.GONE);
                    addPlaylistView.startAnimation(popupCloseAnim);
                    playPauseToggle.setEnabled(true);
                    menuButton.setEnabled(true);
                }
            });
            // The "new playlist" row hides the popup and asks for a name. The controls stay
            // disabled until the dialog's cancel button, or until a later close of the popup
            // enables them.
            playlistLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AudioBibleActivity.this.addPlaylistView.setVisibility(View.GONE);
                    AudioBibleActivity.this.addPlaylistView.startAnimation(AudioBibleActivity.this.popupCloseAnim);
                    bookSpinner.setEnabled(false);
                    chapterSpinner.setEnabled(false);
                    verseSpinner.setEnabled(false);
                    searchList.setEnabled(false);
                    backButton.setEnabled(false);
                    dashboardButton.setEnabled(false);
                    playPauseToggle.setEnabled(false);
                    menuButton.setEnabled(false);
                    try {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AudioBibleActivity.this);
                        alertDialog.setTitle("Create Playlist");
                        alertDialog.setMessage("Enter Playlist name");
                        final EditText text = new EditText(AudioBibleActivity.this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        text.setLayoutParams(lp);
                        alertDialog.setView(text);
                        // The dialog cannot be dismissed by tapping outside, so one of its two
                        // buttons has to run to restore the screen.
                        alertDialog.setCancelable(false);
                        alertDialog.setPositiveButton("Create",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            String name = text.getText().toString().trim();
                                            // An empty name shows the toast but still reaches
                                            // createPlaylist, which returns without writing for
                                            // names of one character or fewer.
                                            if (name.length() == 0) {
                                                Toast.makeText(getApplicationContext(), "Name Empty", Toast.LENGTH_LONG).show();
                                            }
                                            createPlaylist(name);
                                            text.getText().clear();
                                            // After a create, the list is rebuilt from the
                                            // database so the new name appears, playlistNames is
                                            // reloaded so positions match it again, and the popup
                                            // reopens.
                                            AudioBibleActivity.this.searchList.setAdapter(verseAdapter);
                                            List  listNames= database.getPlaylistBookNames();
                                            String[] playListArray = (String[]) listNames.toArray(new String[listNames.size()]);
                                            ChapterListAdapter2 adapter = new ChapterListAdapter2(AudioBibleActivity.this, playListArray, 1, 0);
                                            playlistListView.setAdapter(adapter);
                                            AudioBibleActivity.this.playlistNames = database.getPlaylistIdsWithStatusZero();
                                            AudioBibleActivity.this.addPlaylistView.setVisibility(View.VISIBLE);
                                            AudioBibleActivity.this.addPlaylistView.startAnimation(AudioBibleActivity.this.popupOpenAnim);
                                            dialog.cancel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        alertDialog.setNegativeButton("cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            dialog.cancel();
                                            bookSpinner.setEnabled(true);
                                            chapterSpinner.setEnabled(true);
                                            verseSpinner.setEnabled(true);
                                            searchList.setEnabled(true);
                                            playPauseToggle.setEnabled(true);
                                            backButton.setEnabled(true);
                                            menuButton.setEnabled(true);
                                            dashboardButton.setEnabled(true);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        alertDialog.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // The rows shown come from getPlaylistBookNames, but a click looks up the name in
            // playlistNames from getPlaylistIdsWithStatusZero at the same position. Both queries
            // therefore have to return the same rows in the same order.
            List  listNames= database.getPlaylistBookNames();
            String[] playListArray = (String[]) listNames.toArray(new String[listNames.size()]);
            ChapterListAdapter2 adapter = new ChapterListAdapter2(AudioBibleActivity.this, playListArray, 1, 0);
            playlistListView.setAdapter(adapter);
            playlistNames = database.getPlaylistIdsWithStatusZero();
            playlistArray = new String[playlistNames.size()];
            playlistArray = playlistNames.toArray(playlistArray);

                // For each selected verse, this reads its row and adds it to the playlist at the
                // clicked position, then closes the popup and enables the controls. The same list
                // object is given to every showAddToPlaylist call, so at click time it holds all
                // the verses selected.
                playlistListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                                try {
                                    String text = null;
                                    for(int i =0; i<selectedVerses.size();i++) {
                                        // playlistChapterIndex is zero-based, so adding one gives
                                        // the chapter number. Row 0 of chapter 3 is stored as
                                        // chapter 3, not 2.
                                        Cursor cursor      = database.getVerses(playlistBookId, playlistChapterIndex+1, selectedVerses.get(i));
                                        try {
                                    String playlistName = null;
                                    if (cursor.moveToFirst()) {
                                        do {
                                            // The playlist name is taken only when the verse query
                                            // returns a row. A verse with no row leaves it null,
                                            // and nothing is added for that verse.
                                            playlistName = playlistNames.get(position);

                                            String verseText = cursor.getString(cursor.getColumnIndex("TB"));
                                            if(verseText!=null){
                                                verseText = verseText.replace("<br>","");
                                            }
                                        } while (cursor.moveToNext());
                                    }
                                            try{
                                                if (playlistName != null && playlistName.length() != 0) {
                                                    // Each call overwrites text, so the toast below
                                                    // shows the result of the last verse added. It shows
                                                    // the value left by earlier verses when this one was
                                                    // skipped, and an empty string when no verse was
                                                    // added.
                                                    text = database.addToPlaylist(playlistName, playlistBookId, playlistChapterIndex+1, selectedVerses.get(i));

                                                }
                                            }catch (Exception e1){
                                                e1.printStackTrace();
                                            }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Each verse's cursor is closed even when reading or adding
                                    // throws.
                                    if(cursor!=null) cursor.close();
                                }
                                    }
                                Toast.makeText(AudioBibleActivity.this, text, Toast.LENGTH_LONG).show();
                        AudioBibleActivity.this.addPlaylistView.setVisibility(View.GONE);
                        AudioBibleActivity.this.addPlaylistView.startAnimation(AudioBibleActivity.this.popupCloseAnim);

                        bookSpinner.setEnabled(true);
                        chapterSpinner.setEnabled(true);
                        verseSpinner.setEnabled(true);
                        searchList.setEnabled(true);
                        backButton.setEnabled(true);
                        dashboardButton.setEnabled(true);
                        playPauseToggle.setEnabled(true);
                        menuButton.setEnabled(true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    }});

             // The cancel button of the separate create-name layout swaps back to the
             // add-to-playlist popup.
             Button txt_cancel = createPlaylistView.findViewById(R.id.txt_cancels);
                txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        createPlaylistView.setVisibility(View.GONE);
                        createPlaylistView.startAnimation(popupCloseAnim);
                        addPlaylistView.setVisibility(View.VISIBLE);
                        addPlaylistView.startAnimation(popupOpenAnim);
                    }catch (Exception e){
                        e.printStackTrace();
                    }



                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }

    }






    /**
     * Rows for a book id below 1 are not loaded, which covers the placeholder position 0. The
     * method stores the position in the static fields, records the ids as text for the chapter
     * actions, and fills searchList. Its only caller passes -1 for the verse, so verseNumber
     * becomes -1 after every chapter load.
     */
    private void loadVerses(final int bookID, final int chapter, final int verse) {// Load the verses of the chapter into the list
            if(bookID<1)return;

            try{
                bookIdText = String.valueOf(bookID);
                chapterIdText = String.valueOf(chapter);
                chapterVerses = new ArrayList<String>();

                    // A verse above 0 is passed through to the query, and any other value becomes
                    // -1.
                    int verseToLoad = verse > 0 ? verse : -1;

                if (bookID != -1 && chapter != -1) {
                    Cursor cursor = database.getVerses(bookID, chapter, verseToLoad);
                    bookNumber = bookID;
                    chapterNumber = chapter;
                    verseNumber = verseToLoad;

                    if (cursor.moveToFirst()) {
                        do {
                            String verseText = cursor.getString(cursor.getColumnIndex("TB"));

                            // Markup line breaks are removed. A null text is still added as a null
                            // row, so row positions stay matched to the query order.
                            if (verseText != null) {
                                verseText = verseText.replace("<br>", "");
                            }

                            chapterVerses.add( verseText);
                        } while (cursor.moveToNext());
                    }
                    // The cursor is closed before it is stored, so currentCursor only ever refers
                    // to a closed cursor.
                    cursor.close();

                    currentCursor = cursor;
                    verseAdapter = new CheckableVerseAdapter(AudioBibleActivity.this, "", chapterVerses, 1, 1);
                    searchList.setAdapter(verseAdapter);
                    // Long press checks the pressed row, then opens the floating menu if any row
                    // is checked. The menu is only animated in when it is not already open, and it
                    // is hidden when nothing is checked. Returning true consumes the press, so the
                    // tap listener does not also run.
                    searchList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long idd) {

                            longPressedPosition = position;

                            verseAdapter.setItemChecked(position,1);
                            verseAdapter.notifyDataSetChanged();

                            if (verseAdapter.getCheckedCount()!=0){
                                if (!fabMenuOpen) {
                                    settingsFab.startAnimation(fadeInAnim);
                                    settingsText.startAnimation(fadeInAnim);
                                    playlistFab.startAnimation(fadeInAnim);
                                    playlistText.startAnimation(fadeInAnim);
                                    verseFab.startAnimation(fadeInAnim);
                                    verseText.startAnimation(fadeInAnim);
                                    chapterFab.startAnimation(fadeInAnim);
                                    chapterText.startAnimation(fadeInAnim);
                                    verseFab.setClickable(true);
                                    verseText.setClickable(true);
                                    chapterFab.setClickable(true);
                                    chapterText.setClickable(true);
                                    settingsFab.setClickable(true);
                                    settingsText.setClickable(true);
                                    playlistFab.setClickable(true);
                                    playlistText.setClickable(true);
                                    fabMenuOpen = true;
                                }
                            } else {
                                fabMenuOpen = false;
                                settingsFab.startAnimation(fadeOutAnim);
                                settingsText.startAnimation(fadeOutAnim);
                                playlistFab.startAnimation(fadeOutAnim);
                                playlistText.startAnimation(fadeOutAnim);
                                verseFab.startAnimation(fadeOutAnim);
                                verseText.startAnimation(fadeOutAnim);
                                chapterFab.startAnimation(fadeOutAnim);
                                chapterText.startAnimation(fadeOutAnim);
                                verseFab.setClickable(false);
                                verseText.setClickable(false);
                                chapterFab.setClickable(false);
                                chapterText.setClickable(false);
                                settingsFab.setClickable(false);
                                settingsText.setClickable(false);
                                playlistFab.setClickable(false);
                                playlistText.setClickable(false);
                            }
                            return true;
                        }
                    });



                    // Now we add a listener to let the user tap on a verse
                    searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            try {
                                if (verseAdapter.getCheckedCount() == 0) {
                                    verseAdapter.setItemChecked(position, 1);
                                    verseAdapter.notifyDataSetChanged();
                                    selectedVerseIndex = position;
                                    // Keeps the two-ahead offset used by the forward and backward
                                    // buttons: row 0 gives 2, row 4 gives 6.
                                    verseNumber = position + 1 + 1;

                                    // Without a ready engine, the help panel opens instead and the
                                    // row stays checked.
                                    if(!ttsReady) {
                                        showHelp();
                                        return;
                                    }
                                    HomePageActivity.musicService.startSpeaking();

                                } else {
                                    if (verseAdapter.getCheckedCount() == 1) {
                                        verseAdapter.clearSelection();
                                        verseAdapter.notifyDataSetChanged();

                                        // MusicService.tts has to exist at this point, otherwise
                                        // the call throws and the outer catch only prints it.
                                        if(MusicService.tts.isSpeaking()){
                                            if (position == selectedVerseIndex) {
                                                AudioBibleActivity.playPauseToggle.setChecked(false);
                                                MusicService.tts.stop();
                                            } else {
                                                verseAdapter.setItemChecked(position, 1);
                                                verseAdapter.notifyDataSetChanged();
                                                selectedVerseIndex = position;
                                                verseNumber = position + 1 + 1;

                                                if(!ttsReady) {
                                                    showHelp();
                                                    return;
                                                }
                                                HomePageActivity.musicService.startSpeaking();
                                            }
                                        } else {
                                            verseAdapter.setItemChecked(position, 1);
                                            verseAdapter.notifyDataSetChanged();
                                            selectedVerseIndex = position;
                                            verseNumber = position + 1 + 1;

                                            if(!ttsReady) {
                                                showHelp();
                                                return;
                                            }
                                            HomePageActivity.musicService.startSpeaking();
                                        }
                                    }else
                                        return ;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    });


                }
            }catch (Exception e){
                e.printStackTrace();
            }


    }



   /**
    * Returns the converted text of the verses matching bookID, chapter and verse, joined by "~".
    * The same texts are also written into MusicService.verseTexts with keys counted from "0", so
    * callers must replace that map first, as startSpeaking does.
    */
   private StringBuilder buildVerseSpeech(int bookID, int chapterNumber, int verseNumber) {



        // The cursor is opened outside the try, so a failing query throws to the caller before any
        // cleanup is needed.
        Cursor cursor = database.getVerses(bookID, chapterNumber, verseNumber);
        verseList= new ArrayList<String>();

       try{

        if (cursor.moveToFirst()) {
            do {
                String verseText = cursor.
                        getString(cursor.getColumnIndex("TB"));
                // In a do-while, continue jumps to the moveToNext check, so a null row is skipped
                // and the loop still advances.
                if (verseText == null) continue;
                verseText = verseText.replace("<br>","");
                String convertedText = TextConverter.convert(verseText);
                verseList.add(convertedText);

            } while (cursor.moveToNext());
        }
       } catch (Exception e){} finally { cursor.close(); }

        StringBuilder speechText = new StringBuilder();





       for ( int j = 0; j < verseList.size(); j++) {
           // "~" is the separator that callers split on, so a verse whose converted text itself
           // contains "~" becomes more than one utterance.
           speechText.append(verseList.get(j)).append("~");
           MusicService.verseTexts.put(String.valueOf(j),verseList.get(j));
       }
       Log.d("Verse", "" + speechText);
       return speechText;
    }

    /**
     * Speaks a chapter starting at verse verseNumber. It stops current speech, loads every verse
     * (-1), drops the first verseNumber - 1 entries and queues the rest one per utterance. For
     * example, verseNumber 4 removes three entries and starts at the fourth row.
     */
    private void speakVerses( int bookID, int chapterNumber, int verseNumber){
           try{
               if(MusicService.tts.isSpeaking()){
                   MusicService.tts.stop();
               }


               // The toggle is checked before loading, which runs its listener. If nothing is left
               // to speak, the empty branch below unchecks it again.
               AudioBibleActivity.playPauseToggle.setChecked(true);
               MusicService.isPlaying = true;
               chapterVerses = new ArrayList<String>();





               if (bookID != -1 && chapterNumber != -1) {
                   Cursor cursor = database.getVerses(bookID, chapterNumber, -1);
                   bookNumber = bookID;
                   AudioBibleActivity.chapterNumber = chapterNumber;

                   if (cursor.moveToFirst()) {
                       do {
                           String verseText = cursor.getString(cursor.getColumnIndex("TB"));

                           if (verseText == null) continue;
                           verseText = verseText.replace("<br>", "");

                           String temp = verseText;

                           // The first space of each verse becomes a period before conversion. A
                           // verse with no space is left as it is.
                           temp = temp.replaceFirst(" ", ".");
                           chapterVerses.add(temp);
                       } while (cursor.moveToNext());
                   }
                   cursor.close();

                   // The loop stops early once the list is empty, so a start verse past the end of
                   // the chapter leads to the empty-list return below instead of an exception.
                   for (int i = 0; i < verseNumber - 1 && !chapterVerses.isEmpty(); i++) {
                       chapterVerses.remove(0);
                   }
                   chapterVerses.size();
                   if (chapterVerses.isEmpty()) {
                       playPauseToggle.setChecked(false);
                       MusicService.isPlaying = false;
                       return;
                   }
               }

               // Keys count from the first verse queued, not from verse 1 of the chapter, so key
               // "0" is the start verse.
               verseTextMap = new HashMap<>();
               // Build string for tts
               StringBuilder speechText = new StringBuilder();

               for (int j = 0; j < chapterVerses.size(); j++) {
                   speechText.append(TextConverter.convert(chapterVerses.get(j))).append("~");
                   verseTextMap.put(String.valueOf(j),TextConverter.convert(chapterVerses.get(j)));
               }

               // Split the speech text into single verses
               StringTokenizer stringTokenizer = new StringTokenizer(speechText.toString(), "~");
               int countTokens = stringTokenizer.countTokens();
               String[] tokens = new String[countTokens];
               for (int i = 0; i < countTokens; i++) {
                   tokens[i] = stringTokenizer.nextToken();
               }

               stopRequested =false;
               playPauseToggle.setChecked(true);
               for (int p = 0; p < tokens.length; p++) {
                   Log.d("TTS_Content",  "Current speaking verse: " + tokens[p]);
                   // QUEUE_ADD appends to the engine's queue. The stop at the top of the method
                   // cleared the earlier run, so only this chapter is queued.
                   MusicService.tts.speak(tokens[p], TextToSpeech.QUEUE_ADD, null);
               }

           }catch (Exception e){
               e.printStackTrace();
           }
    }

    /**
     * Same flow as speakVerses, used by the backward button. The removal loop has no empty check
     * and there is no early return. A start beyond the chapter length makes remove(0) throw, the
     * outer catch only prints it, and the toggle stays checked.
     */
    private  void speakVersesIndexed( int bookID, int chapterNumber, int verseNumber){
        try{
            if(MusicService.tts.isSpeaking()){
                MusicService.tts.stop();
            }
            AudioBibleActivity.playPauseToggle.setChecked(true);
            MusicService.isPlaying = true;
            chapterVerses = new ArrayList<String>();


            if (bookID != -1 && chapterNumber != -1) {
                Cursor cursor = database.getVerses( bookID, chapterNumber, -1);
                bookNumber = bookID;
                AudioBibleActivity.chapterNumber = chapterNumber;

                if (cursor.moveToFirst()) {
                    do {
                        String verseText = cursor.getString(cursor.getColumnIndex("TB"));

                        if (verseText == null) continue;
                        verseText = verseText.replace("<br>", "");

                        verseText.indexOf(" ");

                        // This is the same first-space-to-period rewrite as in speakVerses.
                        verseText = verseText.replaceFirst(" ", ".");
                        chapterVerses.add(verseText);
                    } while (cursor.moveToNext());
                }
                cursor.close();

                // For verseNumber 0 or 1 the loop runs no times, so the whole chapter is queued.
                for (int i = 0; i < verseNumber - 1; i++) {
                    chapterVerses.remove(0);
                }
                chapterVerses.size();
            }

            verseTextMap = new HashMap<>();
            // Build string for tts
            StringBuilder speechText = new StringBuilder();

            for (int j = 0; j < chapterVerses.size(); j++) {
                speechText.append(TextConverter.convert(chapterVerses.get(j))).append("~");
                verseTextMap.put(String.valueOf(j), TextConverter.convert(chapterVerses.get(j)));
            }


            // Split the speech text into single verses
            StringTokenizer stringTokenizer = new StringTokenizer(speechText.toString(), "~");
            int countTokens = stringTokenizer.countTokens();
            String[] tokens = new String[countTokens];
            for (int i = 0; i < countTokens; i++) {
                tokens[i] = stringTokenizer.nextToken();
            }

            stopRequested =false;
             playPauseToggle.setChecked(true);

            for (int p = 0; p < tokens.length; p++) {
                Log.d("TTS_Content", "Current speaking verse: " + tokens[p]);
                MusicService.tts.speak(tokens[p], TextToSpeech.QUEUE_ADD, null);

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Names of one character or fewer are ignored without a message. An id of 0 or more from
     * addToPlaylistChapter counts as a created playlist, and anything else shows the failure
     * toast.
     */
    private void createPlaylist(String name){

        try{
        if(name.length()<=1)return;

        long id = database.addToPlaylistChapter(name,3,2,0);
        if(id>=0){
            Toast.makeText(getApplicationContext(),"Created New Play List",Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(getApplicationContext(),"No New Play List Created",Toast.LENGTH_LONG).show();
        }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

 /**
  * bookId is a book spinner position. This method fills the chapter spinner for currentBook and
  * installs its selection listener, which loads the chapter's verses and starts speech. Exceptions
  * anywhere are printed and the spinner keeps its previous state.
  */
 private void loadChapters(int bookId) {
    try{
        // Set the book selection and fetch available chapters
        int chapterCount;

        // A requested chapter from the intent wins once. The spinner moves to initialBook and
        // currentBook follows, whatever position was passed in.
        if ( openRequestedChapter) {
            bookSpinner .setSelection(initialBook);
            currentBook = initialBook;
            openRequestedChapter = false;
        } else {
            // Position 0 moves the spinner to book 1, which reports a new selection later. This
            // call still carries on with book 0.
            if (bookId == 0) {
                bookSpinner.setSelection(1);
            }

            currentBook = bookId;
        }

        Cursor cursor = database.getChapters(currentBook);
        List<String> chapterList = new Vector();
        String chapterPrefix = this.getString(R.string.chapter_english);

        // The counter stops at getCount() - 1, so a cursor with n rows gives n - 1 labels. For
        // example, 51 rows give labels 1 to 50.
        for (chapterCount = 1; chapterCount <= cursor.getCount() - 1; ++chapterCount) {
            chapterList.add(chapterPrefix + " " + chapterCount);
        }
        cursor.close();

        ArrayAdapter<String> chapterAdapter = new ThemedArrayAdapter(this, R.layout.spinner_dropdown, android.R.id.text1, chapterList);

        chapterAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        chapterSpinner.setAdapter(chapterAdapter);
        // On a chapter choice, this resets the start row to 0 and loads the verse spinner and list
        // (position 0 is chapter 1). It then asks the service to speak, sets the book name and
        // closes the floating menu.
        chapterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    selectedVerseIndex = 0;
                    loadVerseSpinner(currentBook, position, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The service is asked to start speaking here unconditionally, and again just
                // below when MusicService.isPlaying is false.
                HomePageActivity.musicService.startSpeaking();
                try {
                    // The Book array has no placeholder row, so book position 1 reads index 0. The
                    // catch covers only a missing resource.
                    MusicService.bookName = getResources().getStringArray(R.array.Book)[AudioBibleActivity.this.currentBook - 1];
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

                 if(!MusicService.isPlaying){
                       HomePageActivity.musicService.startSpeaking();
                       }
                       try{
                           if (fabMenuOpen) {
                        fabMenuOpen = false;
                        settingsFab.startAnimation(fadeOutAnim);
                            settingsText.startAnimation(fadeOutAnim);
                            playlistFab.startAnimation(fadeOutAnim);
                             playlistText.startAnimation(fadeOutAnim);
                            verseFab.startAnimation(fadeOutAnim);
                            verseText.startAnimation(fadeOutAnim);
                            chapterFab.startAnimation(fadeOutAnim);
                            chapterText.startAnimation(fadeOutAnim);
                            verseFab.setClickable(false);
                            verseText.setClickable(false);
                            chapterFab.setClickable(false);
                     chapterText.setClickable(false);
                                 settingsFab.setClickable(false);
                                settingsText.setClickable(false);
                                 playlistFab.setClickable(false);
                                 playlistText.setClickable(false);
                                 }
                          }catch (Exception e){
                             e.printStackTrace();
                            }

                 }

                 public void onNothingSelected(AdapterView<?> parent) {
                     }
                });

                 // Both branches select initialChapter. It is -1 when the extra was absent, and a
                 // touch on the book spinner sets it to 0 so that a manual book change opens its
                 // first chapter.
                 try{
                     if (openRequestedChapter) {
                        chapterSpinner.setSelection(initialChapter);
                      } else {
                        chapterSpinner.setSelection(initialChapter);
                        }
                   }catch (Exception e){
                    e.printStackTrace();
                    }
    }catch (Exception e1){
        e1.printStackTrace();
    }

    }

    /**
     * chapter is the zero-based chapter spinner position, so one is added before querying. The
     * verse spinner gets one label for each row returned, and loadVerses then fills the list for
     * the same chapter.
     */
    private  void loadVerseSpinner(int bookId, int chapter, int verse) {
        try{
        // Set the chapter selection and fetch available verses
        int chapterNumber = chapter + 1;
        Cursor cursor = database.getVerses(bookId, chapterNumber, verse);
        bookNumber = bookId;
        AudioBibleActivity.chapterNumber = chapterNumber;
        currentCursor = cursor;
        // This local list and the local adapter below hide the fields of the same names. The
        // listener reaches the verse list adapter through AudioBibleActivity.this.
        List<String> verseList = new Vector();
        String verseLabel = this.getString(R.string.audio_verse);

            for(int verseCount = 1; verseCount <= cursor.getCount(); ++verseCount) {
              verseList.add(verseLabel + " " + verseCount);
            }
            cursor.close();

        Log.d("allVetrse", String.valueOf(verseList));

        ArrayAdapter<String> verseAdapter = new ThemedArrayAdapter(this, R.layout.spinner_dropdown, android.R.id.text1, verseList);
                verseAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
                 verseSpinner.setAdapter(verseAdapter);

                // Every caller here passes -1.
                verseSpinner.setSelection(verse);
        loadVerses(bookNumber, AudioBibleActivity.chapterNumber, -1);
        // Choosing a verse checks that row alone and scrolls the list to it. Speech does not
        // change.
        verseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    AudioBibleActivity.this.verseAdapter.resetChecks();
                    AudioBibleActivity.this.verseAdapter.checkPosition(position);
                    AudioBibleActivity.this.verseAdapter.notifyDataSetChanged();
                    searchList.smoothScrollToPosition(position);
                    searchList.setSelection(position);
                } catch (Exception e) {
                   e.printStackTrace();
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }catch (Exception e){
        e.printStackTrace();
    }

    }

    /**
     * Hides the floating menu without changing fabMenuOpen, so callers reset the flag themselves.
     */
    public void hideFabMenu(){
        settingsFab.startAnimation(fadeOutAnim);
        settingsText.startAnimation(fadeOutAnim);
        playlistFab.startAnimation(fadeOutAnim);
        playlistText.startAnimation(fadeOutAnim);
        verseFab.startAnimation(fadeOutAnim);
        verseText.startAnimation(fadeOutAnim);
        chapterFab.startAnimation(fadeOutAnim);
        chapterText.startAnimation(fadeOutAnim);
        verseFab.setClickable(false);
        verseText.setClickable(false);
        chapterFab.setClickable(false);
        chapterText.setClickable(false);
        settingsFab.setClickable(false);
        settingsText.setClickable(false);
        playlistFab.setClickable(false);
        playlistText.setClickable(false);
    }

    /**
     * When speech is running, this puts the spinners back on the book and chapter the service is
     * reading. The match ignores case. One is added because spinner row 0 is the placeholder, so
     * Book index 2 selects row 3. onCreate calls it after the book adapter is set, so the rows
     * exist.
     */
    public void restoreBookSelection(){
        if (MusicService.isPlaying) {
           String[] books = getResources().getStringArray(R.array.Book);
            for ( int i = 0; i < books.length; i++) {
                if (books[i].equalsIgnoreCase(MusicService.bookName)) {
                      bookSpinner.setSelection(i + 1);
                         chapterSpinner.setSelection(MusicService.currentChapter);
                         break;
                    }
                }
           }
       }


    /**
     * Marks playback as stopped and unchecks the play toggle, which runs its listener, then opens
     * the help panel. The open animation is reloaded before use.
     */
    public void showHelp(){
        try {
            MusicService.isPlaying = false;
           AudioBibleActivity.playPauseToggle.setChecked(false);
              popupOpenAnim = AnimationUtils.loadAnimation(this, R.anim.popup_open);
              helpLayout.setVisibility(View.VISIBLE);
                helpLayout.startAnimation(popupOpenAnim);
                   helpContent.setText(R.string.audio_help);
                   helpContent.setTypeface(AppSettings.typeface);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Splits on "~", parses each part and bubble-sorts ascending. A trailing "~" adds no element,
     * because split drops trailing empty strings, so "5~2~" gives [2, 5]. A part that is not a
     * number stops parsing: that slot and later ones stay 0, and the sort is skipped.
     */
    public int[] sortVerseIndices(String joinedIndices)
    {
        String[] verseNumber = joinedIndices.split("~");
        int[] verseNum = new int[verseNumber.length];
           try {
               for(int q=0;q<verseNumber.length;q++){
                   verseNum[q] = Integer.parseInt(verseNumber[q]);
               }
                 for (int i = 0; i < verseNum.length; i++) {
                       for (int j = 1; j < (verseNum.length - i); j++) {
                             if (verseNum[j-1] > verseNum[j]) {
                                   int temp;
                                   temp = verseNum[j-1];
                                    verseNum[j-1]=verseNum[j];
                                   verseNum[j]=temp;
                                 }
                       }
                 }
           }catch (Exception e){
               e.printStackTrace();
           }
           return verseNum;
    }

    /**
     * Collects the checked rows, sorts them and opens the add-to-playlist popup with 1-based verse
     * numbers. For checked rows 1 and 4, the text is "4~1~", the sorted array is [1, 4] and the
     * verses are 2 and 5. With nothing in the checked set, only the toast appears.
     */
    public void addSelectedVersesToPlaylist(){
        try{
            final SparseBooleanArray selectedList = verseAdapter.getCheckedPositions();
            String addText="";
            for(int i=selectedList.size()-1;i>=0;i--){
                // Keys are read from last to first, so the text lists rows in descending order.
                // The sort below restores ascending order, so index i lines up again with
                // valueAt(i).
                addText+=selectedList.keyAt(i)+"~";
            }
            int[]  sortedList = null;
            if(!addText.equalsIgnoreCase("")){
                sortedList =  sortVerseIndices(addText);
            }else{
                Toast.makeText(getApplicationContext(),"Please Select The Verse",Toast.LENGTH_SHORT).show();
            }
            final ArrayList<Integer> selectedVerses    = new ArrayList<Integer>();
              for (int i = 0; i < selectedList.size(); i++) {
                  if (selectedList.valueAt(i)){
                       // Entries whose value is false are skipped. The popup is reopened for each
                       // true entry with the growing shared list, so the list holds every verse by
                       // the time a playlist is picked.
                       selectedVerses.add(sortedList[i]+1);
                          showAddToPlaylist(selectedVerses);
                          }
                   }

        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Request 0 is the voice-data check. When the data passes and no engine exists, one is built
     * with this activity as its init listener, and onInit then sets ttsReady. Any other result
     * opens the system screen that installs voice data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 ) {
            if(resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                if(MusicService.tts == null) {
                    MusicService.tts = new TextToSpeech(this, this);
                }
            } else {
                Intent intent = new Intent();
                intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(intent);
            }
        }
    }

    /**
     * Back closes the topmost overlay first, in this order: the pitch panel, the add-to-playlist
     * popup, then the floating menu (which also clears the verse selection). Only when none is
     * open does the default back behavior run.
     */
    @Override
    public void onBackPressed(){
        try{
            if(pitchSettingsView.getVisibility()==View.VISIBLE){
                bookSpinner.setEnabled(true);
                chapterSpinner.setEnabled(true);
                verseSpinner.setEnabled(true);
                searchList.setEnabled(true);
                backButton.setEnabled(true);
                dashboardButton.setEnabled(true);
                pitchSettingsView.setVisibility(View.GONE);
                pitchSettingsView.startAnimation(popupCloseAnim);
                playPauseToggle.setEnabled(true);
                menuButton.setEnabled(true);
            } else if (addPlaylistView.getVisibility()==View.VISIBLE) {
                bookSpinner.setEnabled(true);
                chapterSpinner.setEnabled(true);
                verseSpinner.setEnabled(true);
                searchList.setEnabled(true);
                backButton.setEnabled(true);
                dashboardButton.setEnabled(true);
                playPauseToggle.setEnabled(true);
                menuButton.setEnabled(true);
                addPlaylistView.setVisibility(View.GONE);
                addPlaylistView.startAnimation(popupCloseAnim);
                playPauseToggle.setEnabled(true);
                menuButton.setEnabled(true);
            } else if(fabMenuOpen){
                verseAdapter.clearSelection();
                verseAdapter.notifyDataSetChanged();
                fabMenuOpen = false;
                settingsFab.startAnimation(fadeOutAnim);
                settingsText.startAnimation(fadeOutAnim);
                playlistFab.startAnimation(fadeOutAnim);
                playlistText.startAnimation(fadeOutAnim);
                verseFab.startAnimation(fadeOutAnim);
                verseText.startAnimation(fadeOutAnim);
                chapterFab.startAnimation(fadeOutAnim);
                chapterText.startAnimation(fadeOutAnim);
                verseFab.setClickable(false);
                verseText.setClickable(false);
                chapterFab.setClickable(false);
                chapterText.setClickable(false);
                settingsFab.setClickable(false);
                settingsText.setClickable(false);
                playlistFab.setClickable(false);
                playlistText.setClickable(false);
            }else{
                super.onBackPressed();
                return ;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
     /**
      * Set by showAddToPlaylist and read by its playlist click listener. They hold the book id and
      * the zero-based chapter position at the moment the popup opened.
      */
     int playlistChapterIndex;
    int playlistBookId;

    /**
     * Reads the intent extras, binds the views, loads the saved pitch and speech rate, fills the
     * book spinner and wires every button. Most of this is inside one try, so an exception partway
     * skips the remaining wiring and only prints.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_audio_bible);

        try{
        // getExtras() is null when the intent carries no extras. The call then throws, the catch
        // prints it, and these fields keep false and 0 instead of the -1 defaults.
        openRequestedChapter = this.getIntent().getExtras().getBoolean("condition",false);
        this.initialBook = this.getIntent().getExtras().getInt("book",-1);
        this.initialChapter = this.getIntent().getExtras().getInt("chapter",-1);
        this.bookIndex    = this.getIntent().getExtras().getInt("Bindex",-1);
        this.bookSpinnerPos    = this.getIntent().getExtras().getInt("Bspos",-1);
        flag=this.getIntent().getExtras().getInt("flag",-1);

        } catch ( Exception e){
            e.printStackTrace();
        }
       
         
        try{
        TextView toolHeader = ((TextView)this.findViewById(com.facebook.R.id.title));
        backButton = findViewById(R.id.search_backimg);
            dashboardButton = findViewById(R.id.search_dashboard);
        helpLayout= this.findViewById(R.id.helpLayout);
        helpContent= this.findViewById(R.id.helpcontent);
        helpClose = this.findViewById(R.id.helpclose);
        adLayout  = findViewById(R.id.linear_ad);
        playPauseToggle = (ToggleButton)(this.findViewById(R.id.play_pause));
        openSettingsButton = this.findViewById(R.id.openSettings);
            menuButton = this.findViewById(R.id.menu);
        playPreviousButton = (Button)(this.findViewById(R.id.play_previous));
        playNextButton = (Button)(this.findViewById(R.id.play_next));
        playBackwardButton = (Button)(this.findViewById(R.id.play_backward));
        playForwardButton = (Button)(this.findViewById(R.id.play_forward));
            addVerseLayout = this.findViewById(R.id.add_verse_toplaylist);
            addChapterLayout = this.findViewById(R.id.add_chap_toplayList);
            goToPlaylistLayout = this.findViewById(R.id.go_to_playList);
        this.searchList = (ListView)(this.findViewById(R.id.searchlist));
        fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_open);
        fadeOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        database = new BibleDatabase(AudioBibleActivity.this);
        // The service reads verses through the same database instance.
        MusicService.bibleDatabase = database;
        this.bookSpinner = this.findViewById(R.id.spinner_book);
        this.chapterSpinner = this.findViewById(R.id.spinner_chapter);
        this.verseSpinner = this.findViewById(R.id.spinner_verse);
        // The static position is reset, so a book has to be chosen, or restored by
        // restoreBookSelection, before anything can be spoken.
        bookNumber = 0;
        chapterNumber = 0;
        verseNumber = 0;
        this.numbersLayout = this.findViewById(R.id.linear_numbers);
        // Requires HomePageActivity.musicService to be set already. onRequestPermissionsResult
        // registers again after request 101 is granted.
        HomePageActivity.musicService.registerPhoneListener(AudioBibleActivity.this,playPauseToggle);
        final RelativeLayout  actionBarLayout= findViewById(R.id.actionBarLayout);
        final RelativeLayout bookLayout = findViewById(R.id.spinnerBookLayout);
            final RelativeLayout chapterLayout = findViewById(R.id.spinnerChapterLayout);
        final RelativeLayout verseLayout = findViewById(R.id.spinnerVerseLayout);
            try{
                // Theme mode 1 switches the action bar and spinner frames to their dark drawables.
                if(AppSettings.themeMode==1){
                    menuButton.setBackgroundColor(Color.BLACK);
                    actionBarLayout.setBackgroundColor(Color.BLACK);
                    bookLayout.setBackground(getResources().getDrawable(R.drawable.roudedcornerblue_night));
                   chapterLayout.setBackground(getResources().getDrawable(R.drawable.roudedcornerblue_night));
                     verseLayout.setBackground(getResources().getDrawable(R.drawable.roudedcornerblue_night));
                        toolHeader.setTextColor(ContextCompat.getColor(this,R.color.bluetxt));
                     }
               }catch (Exception e){
                      e.printStackTrace();
                }
            // Modes 0 and 1 pick white and black. Any other mode uses the default background.
            if(AppSettings.themeMode==0){
                 numbersLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.white));

                  }else if(AppSettings.themeMode==1){
                     numbersLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.black));
                     }else{
                     numbersLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.default_bg));
                   }
                    popupOpenAnim = AnimationUtils.loadAnimation(this, R.anim.popup_open);
                     this.popupCloseAnim = AnimationUtils.loadAnimation(this,R.anim.popup_close);
                 this.createPlaylistView = findViewById(R.id.inflatedcreateplaynamelayout);
                this.addPlaylistView = findViewById(R.id.inflatedaddplaylistt);
                this.chapterFab = findViewById(R.id.chapter1);
                   this.chapterText = findViewById(R.id.chapter2);
                   this.verseFab = findViewById(R.id.verse1);
                    this.verseText= (TextView)findViewById(R.id.verse2);
                     this.playlistFab = this.findViewById(R.id.playlist1);
                    this.playlistText = findViewById(R.id.playlist2);
                     this.settingsFab = this.findViewById(R.id.Settings1);
                    this.settingsText = findViewById(R.id.Settings2);
                   this.pitchSettingsView= findViewById(R.id.pitch_settings);
                    this.speechRateBar = this.findViewById(R.id.sBSpeechRate);
                   pitchBar = this.findViewById(R.id.sBPitchRate);
            this.maleRadio=this.findViewById(R.id.radioMale);
            femaleRadio=this.findViewById(R.id.radioFemale);
            tickImage=this.findViewById(R.id.tick_img);


            speechToggle=this.findViewById(R.id.playpause);

        // Back and dashboard both cancel this activity's notifications, if any, and finish. The
        // catch hides any error from the cancel.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (mNotificationManager != null) {
                        mNotificationManager.cancelAll();
                    }
                } catch (Exception e) {
                }
                finish();
            }
        });

        dashboardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (mNotificationManager != null) {
                        mNotificationManager.cancelAll();
                    }
                } catch (Exception e) {
                }
                finish();
            }
        });

                 helpClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    helpLayout.setVisibility(View.GONE);


                }
            });

            // speech rate bar
            long speechRate = settings.getSpeechRate(this);
            // The rate is stored times 100: a stored 150 gives 1.5. The bar shows value / 10, so
            // 150 shows as 15.
            AudioBibleActivity.speechRate = speechRate/100.0;
           // The bar is set before its listener is attached below, so this starting value is not
           // written back to settings.
           speechRateBar.setProgress((int) speechRate/10);
        speechRateBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Progress p maps to (p + 1) / 10: progress 0 gives 0.1 and 14 gives 1.5. A stored
                // 150 places the bar at 15, and moving from there maps to 1.6, not back to 1.5.
                double   speechRate  = (progress+1)/10.0;
                try {
                      AudioBibleActivity.speechRate = speechRate;
                     settings.setSpeechRate(AudioBibleActivity.this, speechRate);
                 } catch (Exception e) {
                    e.printStackTrace();
                     }
            }

        });
            // Pitch Bar
         long pitch = settings.getPitch(this);
         // Stored the same way as the speech rate. For example, 120 gives pitch 1.2 and bar 12.
         AudioBibleActivity.pitch = pitch/100.0;
            // As with the speech rate, the bar is set before its listener, so loading does not
            // write the value back.
            pitchBar.setProgress((int) pitch/10);
            pitchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }


                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }


                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {

                    double   pitch  = (progress+1)/10.0;
                    try {
                     AudioBibleActivity.pitch = pitch;
                        settings.setPitch(AudioBibleActivity.this, pitch);
                     // onResume is called directly after each pitch change, which closes the
                     // floating menu if it is open and, in that case, reapplies the theme
                     // background.
                     AudioBibleActivity.this.onResume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            // Button settings


            try {
                // Moves to the next chapter by selecting its zero-based row. The chapter listener
                // then loads and speaks it. For example, chapter 3 selects row 3, which is chapter
                // 4. No upper limit is checked here.
                playNextButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            ++chapterNumber;
                            selectedVerseIndex = 0;
                            chapterSpinner.setSelection(chapterNumber - 1, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Only moves back while above chapter 1. For example, chapter 3 becomes 2 and
                // selects row 1.
                playPreviousButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            int count = chapterNumber;
                            if(count>1) {
                                --count;
                                chapterNumber = count;
                                selectedVerseIndex = 0;
                                chapterSpinner.setSelection(count - 1, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After 500 ms, moves the start one verse forward and speaks from there. A verseNumber
            // of 1 or less, including the -1 left by a chapter load, is first treated as 2. From
            // 2, the start row becomes 1, verseNumber becomes 3 and speakVerses starts at the
            // second verse.
            this.playForwardButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        if (forwardEnabled) {
                            forwardEnabled = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(verseNumber <=1){
                                        verseNumber = 2;
                                    }
                                    selectedVerseIndex = verseNumber - 1;
                                    verseNumber +=1;
                                    verseAdapter.clearSelection();
                                    verseSpinner.setSelection(verseNumber - 2, true);
                                    speakVerses(bookNumber, AudioBibleActivity.chapterNumber, verseNumber - 1);

                                   forwardEnabled = true;
                                }
                            }, 500);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

           try {
               playBackwardButton.setOnClickListener(new View.OnClickListener() {
                   public void onClick(View v) {
                       try {
                           if (backwardEnabled) {
                               backwardEnabled = false;
                               // After 500 ms, moves one verse back and speaks from there with
                               // speakVersesIndexed. For example, verseNumber 4 becomes 3, which
                               // selects row 1 and starts at the second verse. At 1 or below
                               // nothing moves, and only the flag is restored.
                               new Handler().postDelayed(new Runnable() {
                                   @Override
                                   public void run() {
                                       int count = verseNumber;
                                       if (count > 1) {
                                           --count;
                                           verseNumber = count;
                                           selectedVerseIndex = count - 2;
                                           verseAdapter.clearSelection();
                                           verseSpinner.setSelection(count - 2, true);
                                           speakVersesIndexed(bookNumber, AudioBibleActivity.chapterNumber, verseNumber - 1);
                                       }
                                       backwardEnabled = true;
                                   }
                               }, 500);
                           }
                       } catch (Exception e) {
                           e.printStackTrace();
                        }
                   }
                });
            } catch (Exception e) {
                         e.printStackTrace();
                          }

            // add listener to male or female button
            maleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   if(isChecked){
                            // (int) 0.5 is 0, so the bar goes to its start while the stored pitch
                            // is 0.5; the pitch is set after the bar, whose listener sets its own.
                            pitchBar.setProgress((int) 0.5);
                            AudioBibleActivity.pitch = 0.5;
                           settings.setPitch(AudioBibleActivity.this, AudioBibleActivity.pitch);
                      SharedPreferences sp    = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                      SharedPreferences.Editor  editor  =sp.edit();
                     // The "maleorfemale" preference is true for the male voice and false for the
                     // female voice.
                     editor.putBoolean("maleorfemale",true);
                     editor.commit();
                     }
                     }
                     });

            femaleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                            // (int) 1.1 is also 0, so the bar goes to its start while 1.1 is
                            // stored. As for the male voice, the pitch is written after the bar,
                            // so the bar's listener does not overwrite it.
                            pitchBar.setProgress((int) 1.1);
                            AudioBibleActivity.pitch = 1.1;
                            settings.setPitch(AudioBibleActivity.this, AudioBibleActivity.pitch);
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                      SharedPreferences.Editor editor = sp.edit();
                     editor.putBoolean("maleorfemale", false);
                     editor.commit();
                    }
                 }
             });

           // Both branches add the same Book array after the "Select the Book" placeholder, so
           // spinner row n is book n, whatever the language setting.
           List<String> bookNameList;
        try {
             bookNameList = new Vector();
             bookNameList.add("Select the Book");
            if (AppSettings.selectedLang != 0 && AppSettings.selectedLang != 2) {
                 String[] books = this.getResources().getStringArray(R.array.Book);
                 int index = 0;

                  for(int bookCount = books.length; index < bookCount; ++index) {
                    bookNameList.add(books[index]);
                    }
            } else {
                   String[] bookNames = this.getResources().getStringArray(R.array.Book);
                  int index = 0;

                     for( int bookCount = bookNames.length; index < bookCount; ++index) {
                            bookNameList.add(bookNames[index]);
                          }
            }
          } catch (Resources.NotFoundException e) {
                    throw new RuntimeException(e);
            }
            // A touch on the book spinner marks it as touched and sets initialChapter to 0, so the
            // next chapter list opens at its first chapter. Returning false lets the spinner still
            // handle the touch.
            bookSpinner.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    bookSpinnerTouched =true;
                     initialChapter=0;
                    return false;
                }
            });
            final List<String> finalBookList= bookNameList;
                // A book choice refills the chapters, sets the service's book name (row 0 gives
                // the placeholder text) and resets chapterNumber to 1. It then stops any speech
                // and cancels the auto-advance timer so the old book is not continued.
                bookSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                          try {
                              AudioBibleActivity.this.loadChapters(position);
                              MusicService.bookName = finalBookList.get(position);
                              AudioBibleActivity.chapterNumber = 1;
                              if (MusicService.tts.isSpeaking()) {
                                  MusicService.tts.stop();
                                  playPauseToggle.setChecked(false);
                                  MusicService.isPlaying = false;
                              }

                              if (autoAdvanceTimer != null) {
                                  autoAdvanceTimer.cancel();
                            autoAdvanceTimer = null;
                                  }
                      } catch (Exception e) {
                        e.printStackTrace();
                            }
                 }
                       public void onNothingSelected(AdapterView<?> parent) {
                          }
               });

             // Android spinners report their first selection to the listener once they are laid
             // out, so row 0 reaches loadChapters at start, and that moves the spinner to book 1.
             final ArrayAdapter bookAdapter= new ThemedArrayAdapter(this, R.layout.spinner_dropdown,android.R.id.text1,  bookNameList);
        bookAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        bookSpinner.setAdapter(bookAdapter);

        restoreBookSelection();

        try {
            // An adVariant of "1" shows a banner ad in adLayout, and any other value shows a
            // native ad.
            if (AppSettings.adVariant.equalsIgnoreCase("1"))
                AppSettings.showBannerAd(AudioBibleActivity.this, adLayout, AppSettings.adIdPrimary, AppSettings.adUnitId);
            else
                AppSettings.showNativeAd(AudioBibleActivity.this, adLayout, AppSettings.adIdSecondary, AppSettings.adUnitId);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(menuButton!=null) {
            // While the engine is speaking, the menu button only shows a toast. Otherwise it opens
            // the pitch panel and disables the other controls; unlike settingsFab, it leaves the
            // play toggle enabled. In both cases the verse selection is cleared and the floating
            // menu closed.
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(MusicService.tts.isSpeaking()){
                            Toast.makeText(getApplicationContext(),"Please Stop The Speech",Toast.LENGTH_SHORT).show();
                        }else{
                            try{
                                AudioBibleActivity.this.pitchSettingsView.setVisibility(View.VISIBLE);
                                AudioBibleActivity.this.pitchSettingsView.startAnimation(popupOpenAnim);
                                bookSpinner.setEnabled(false);
                                chapterSpinner.setEnabled(false);
                                verseSpinner.setEnabled(false);
                                searchList.setEnabled(false);
                                backButton.setEnabled(false);
                                dashboardButton.setEnabled(false);
                                menuButton.setEnabled(false);
                            }catch (Exception e){
                                e.printStackTrace();
                            }


                        }
                         verseAdapter.clearSelection();
                         verseAdapter.notifyDataSetChanged();
                           if (fabMenuOpen){
                            fabMenuOpen = false;
                             settingsFab.startAnimation(fadeOutAnim);
                            settingsText.startAnimation(fadeOutAnim);
                            playlistFab.startAnimation(fadeOutAnim);
                             playlistText.startAnimation(fadeOutAnim);
                             verseFab.startAnimation(fadeOutAnim);
                             verseText.startAnimation(fadeOutAnim);
                             chapterFab.startAnimation(fadeOutAnim);
                             chapterText.startAnimation(fadeOutAnim);
                            verseFab.setClickable(false);
                            verseText.setClickable(false);
                            chapterFab.setClickable(false);
                            chapterText.setClickable(false);
                            settingsFab.setClickable(false);
                            settingsText.setClickable(false);
                            playlistFab.setClickable(false);
                           playlistText.setClickable(false);
                                }
                    } catch (Exception e){
                        e.printStackTrace();
                             }
                }
            });
        }

        // Shows playback as running when the service is already speaking from an earlier visit.
        if(MusicService.isPlaying) {
            playPauseToggle.setChecked(true);
            playPauseToggle.setBackgroundResource(R.drawable.audio_play_pause);
        }

        // Opens the system text-to-speech settings screen in a new task, then shows a hint about
        // the preferred engine.
        openSettingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            try {
                    Intent intent = new Intent();

                    intent.setAction("com.android.settings.TTS_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                          startActivity(intent);
                    Toast.makeText(getApplicationContext(), "Set Google service in Preferred engine", Toast.LENGTH_LONG).show();
             } catch (Exception e) {
                       e.printStackTrace();
                        }
                 }
            });

        speechToggle.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking this toggle does nothing until loadVerses has stored a book id, and in
                // that case it unchecks the play toggle. Otherwise it starts this activity's own
                // startSpeaking when idle, or stops speech and the timer when the engine is
                // already speaking.
                if(isChecked){
                    try{
                        if(bookIdText ==null){
                            Toast.makeText(getApplicationContext(),"Please Select The Book",Toast.LENGTH_SHORT).show();
                            playPauseToggle.setChecked(false);
                            return;
                        }
                        if(!MusicService.tts.isSpeaking()) {
                            startSpeaking();
                        }else{
                            if(MusicService.tts == null){
                                return;
                            }
                            MusicService.tts.stop();

                            if (autoAdvanceTimer != null) {
                                autoAdvanceTimer.cancel();
                                autoAdvanceTimer = null;
                            }
                            try{
                                mNotificationManager.cancelAll();

                            }catch (Exception e){
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else{
                    // Unchecking stops speech and cancels the auto-advance timer. The notification
                    // cancel is wrapped because mNotificationManager may be null.
                    if(MusicService.tts == null){
                        return;
                    }
                    MusicService.tts.stop();

                    if (autoAdvanceTimer != null) {
                        autoAdvanceTimer.cancel();
                        autoAdvanceTimer = null;
                    }
                    try{
                        mNotificationManager.cancelAll();

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                }
        });
        // Checking while not playing asks the service to speak, first resetting the start row to 0
        // when no verse is checked. Checking while playing stops the engine and unchecks the
        // toggle, which runs this listener again with false. By then the engine has stopped, so
        // that second call does nothing.
        playPauseToggle.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){

                    try {
                        if(!MusicService.isPlaying){
                            if(verseAdapter!=null&&verseAdapter.getCheckedCount()==0){
                                selectedVerseIndex = 0;
                                HomePageActivity.musicService.startSpeaking();
                            } else {
                                HomePageActivity.musicService.startSpeaking();
                            }
                        }else{
                            if(MusicService.tts.isSpeaking()){
                                MusicService.tts.stop();
                                playPauseToggle.setChecked(false);
                                MusicService.isPlaying =false;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else{
                    // Unchecking only acts while the engine is speaking: it stops speech, cancels
                    // the timer and asks the service to show its notification.
                    if(MusicService.tts.isSpeaking()){
                        MusicService.tts.stop();
                        MusicService.isPlaying =false;
                        if (autoAdvanceTimer != null) {
                            autoAdvanceTimer.cancel();
                            autoAdvanceTimer = null;
                        }
                        showServiceNotification();
                    }
                }

            }
        });

        tickImage =this.findViewById(R.id.tick_img);

        // The tick closes the pitch panel, enables every control again and stops any speech so the
        // next play uses the new values.
        tickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pitchSettingsView.setVisibility(View.GONE);
                pitchSettingsView.startAnimation(popupCloseAnim);
                bookSpinner.setEnabled(true);
                chapterSpinner.setEnabled(true);
                verseSpinner.setEnabled(true);
                searchList.setEnabled(true);
                backButton.setEnabled(true);
               dashboardButton.setEnabled(true);
                playPauseToggle.setEnabled(true);
                menuButton.setEnabled(true);
                playPauseToggle.setChecked(false);
                if(MusicService.tts!=null)MusicService.tts.stop();
            }
        });


        // Stops speech, reads the playlist chapters and opens PlayListActivity with them under the
        // "some chapter" key, then clears the verse selection and closes the floating menu.
        // runOnUiThread runs the block at once, because a click already arrives on the UI thread.
        playlistFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    AudioBibleActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(MusicService.tts !=null){
                                playPauseToggle.setChecked(false);
                                MusicService.tts.stop();
                                try{
                                    if (mNotificationManager != null) {
                                        mNotificationManager.cancelAll();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            List listName = database.getSelectedPlaylistChapters();
                            String[] playListArray = (String[]) listName.toArray(new String[listName.size()]);
                            Intent intent = new Intent(getApplicationContext(), PlayListActivity.class);
                            Bundle args   = new Bundle();
                            args.putStringArray("some chapter", playListArray);
                            intent.putExtras(args);
                            startActivity(intent);
                            verseAdapter.clearSelection();
                            if (fabMenuOpen){
                                fabMenuOpen = false;
                                hideFabMenu();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

            // Same action as the playlist button of the floating menu, reached from its layout
            // row.
            this.goToPlaylistLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        AudioBibleActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(MusicService.tts !=null){
                                    playPauseToggle.setChecked(false);
                                    MusicService.tts.stop();
                                    try{
                                        if (mNotificationManager != null) {
                                            mNotificationManager.cancelAll();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                List listName = database.getSelectedPlaylistChapters();
                                String[] playListArray = (String[]) listName.toArray(new String[listName.size()]);
                                Intent intent = new Intent(getApplicationContext(), PlayListActivity.class);
                                Bundle args   = new Bundle();
                                args.putStringArray("some chapter", playListArray);
                                intent.putExtras(args);
                                startActivity(intent);

                                verseAdapter.clearSelection();

                                if (fabMenuOpen){
                                    fabMenuOpen = false;
                                    hideFabMenu();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        // Refuses while the engine is speaking. Otherwise it opens the pitch panel and disables
        // the controls, including the play toggle, which only the tick and back key enable again.
        settingsFab.setOnClickListener(new View.OnClickListener() {
            @Override
                    public void onClick (View v){
                 try {
                     if(MusicService.tts.isSpeaking()){
                         Toast.makeText(getApplicationContext(),"Please Stop The Speech",Toast.LENGTH_SHORT).show();
                     }else{
                    AudioBibleActivity.this.pitchSettingsView.setVisibility(View.VISIBLE);
                    AudioBibleActivity.this.pitchSettingsView.startAnimation(popupOpenAnim);
                    bookSpinner.setEnabled(false);
                    chapterSpinner.setEnabled(false);
                    verseSpinner.setEnabled(false);
                    searchList.setEnabled(false);
                    backButton.setEnabled(false);
                    dashboardButton.setEnabled(false);
                    playPauseToggle.setEnabled(false);
                    menuButton.setEnabled(false);
                        }
                    verseAdapter.clearSelection();
                    if (fabMenuOpen){
                        fabMenuOpen = false;
                        settingsFab.startAnimation(fadeOutAnim);
                        settingsText.startAnimation(fadeOutAnim);
                        playlistFab.startAnimation(fadeOutAnim);
                        playlistText.startAnimation(fadeOutAnim);
                        verseFab.startAnimation(fadeOutAnim);
                        verseText.startAnimation(fadeOutAnim);
                        chapterFab.startAnimation(fadeOutAnim);
                        chapterText.startAnimation(fadeOutAnim);
                        verseFab.setClickable(false);
                        verseText.setClickable(false);
                        chapterFab.setClickable(false);
                        chapterText.setClickable(false);
                        settingsFab.setClickable(false);
                        settingsText.setClickable(false);
                        playlistFab.setClickable(false);
                        playlistText.setClickable(false);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The checked rows are read by addSelectedVersesToPlaylist before clearSelection runs.
        // Swapping the two calls would leave nothing to add.
        verseFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (fabMenuOpen){
                        fabMenuOpen = false;
                       hideFabMenu();
                       }

                         addSelectedVersesToPlaylist();
                      verseAdapter.clearSelection();
                   }catch (Exception e) {
                     e.printStackTrace();
                        }
                 }
            });

            addVerseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (fabMenuOpen){
                            fabMenuOpen = false;
                            hideFabMenu();
                        }

                        addSelectedVersesToPlaylist();
                        verseAdapter.clearSelection();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Adds the whole current chapter of the loaded book, using the id text stored by
            // loadVerses. A book id below 1 returns before the selection is cleared. The value
            // returned by addToPlaylistChapter is not checked, so no toast confirms the add.
            addChapterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (bookIdText != null) {
                            int bookIndex = Integer.parseInt(bookIdText);
                            if(bookIndex<1)return;
                            int chap            = AudioBibleActivity.chapterNumber;
                            long returnValue = database.addToPlaylistChapter(String.valueOf(bookIndex), chap, 1, 1);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Select The Book", Toast.LENGTH_SHORT).show();
                        }
                        verseAdapter.clearSelection();
                        verseAdapter.notifyDataSetChanged();

                        if (fabMenuOpen){
                            fabMenuOpen = false;
                            hideFabMenu();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        // Same chapter add as the layout row above, with the floating menu closed inline instead
        // of through hideFabMenu.
        chapterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(bookIdText !=null){
                        int bookIndex = Integer.parseInt(bookIdText);
                        if(bookIndex<1)return;
                        int chap            = AudioBibleActivity.chapterNumber;
                        long returnValue = database.addToPlaylistChapter(String.valueOf(bookIndex),chap,1,1);
                    }else {
                        Toast.makeText(getApplicationContext(),"Please Select The Book",Toast.LENGTH_SHORT).show();
                    }
                    verseAdapter.clearSelection();
                    verseAdapter.notifyDataSetChanged();

                    if (fabMenuOpen) {
                        fabMenuOpen = false;
                        settingsFab.startAnimation(fadeOutAnim);
                        settingsText.startAnimation(fadeOutAnim);
                        playlistFab.startAnimation(fadeOutAnim);
                        playlistText.startAnimation(fadeOutAnim);
                        verseFab.startAnimation(fadeOutAnim);
                        verseText.startAnimation(fadeOutAnim);
                        chapterFab.startAnimation(fadeOutAnim);
                        chapterText.startAnimation(fadeOutAnim);
                        verseFab.setClickable(false);
                        verseText.setClickable(false);
                        chapterFab.setClickable(false);
                        chapterText.setClickable(false);
                        settingsFab.setClickable(false);
                        settingsText.setClickable(false);
                        playlistFab.setClickable(false);
                        playlistText.setClickable(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        }catch (Exception e){
            e.printStackTrace();
        }




    }

    /**
     * Cancels the auto-advance timer so its task no longer posts work to this activity's views
     * after it is gone.
     */
    @Override
    protected void onDestroy() {
        if (autoAdvanceTimer != null) {
            autoAdvanceTimer.cancel();
            autoAdvanceTimer = null;
        }
        super.onDestroy();

    }

    @Override
    public void onInit(int status) {
        // Speech becomes available only when the engine started and accepted the "ta" language for
        // country "IN". Missing or unsupported language data keeps ttsReady false, so playback
        // shows help instead.
        if (status == TextToSpeech.SUCCESS) {
            Locale locale = new Locale("ta", "IN");
            int result = MusicService.tts.setLanguage(locale);

            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTSpeech", "This Language is not supported");
                ttsReady = false;
            } else {
                ttsReady = true;
            }

        } else {
            ttsReady = false;
            Log.e("TTSpeech", "Initilization Failed!");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Request code 101 registers the phone listener again once the first permission is granted. An
     * empty result or a denial changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:

                if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    HomePageActivity.musicService.registerPhoneListener(AudioBibleActivity.this, playPauseToggle);
                }
                break;
        }
    }

    /**
     * Closes the floating menu and clears the verse selection whenever the screen returns. The
     * theme background is reapplied only when the menu was open.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (fabMenuOpen){
                fabMenuOpen = false;
                settingsFab.startAnimation(fadeOutAnim);
                settingsText.startAnimation(fadeOutAnim);
                playlistFab.startAnimation(fadeOutAnim);
                playlistText.startAnimation(fadeOutAnim);
                verseFab.startAnimation(fadeOutAnim);
                verseText.startAnimation(fadeOutAnim);
                chapterFab.startAnimation(fadeOutAnim);
                chapterText.startAnimation(fadeOutAnim);
                verseFab.setClickable(false);
                verseText.setClickable(false);
                chapterFab.setClickable(false);
                chapterText.setClickable(false);
                settingsFab.setClickable(false);
                settingsText.setClickable(false);
                playlistFab.setClickable(false);
                playlistText.setClickable(false);

                verseAdapter.clearSelection();
                if (AppSettings.themeMode == 0) {
                    numbersLayout.setBackgroundColor(ContextCompat.getColor(AudioBibleActivity.this,R.color.white));
                }else if(AppSettings.themeMode==1){
                    numbersLayout.setBackgroundColor(ContextCompat.getColor(AudioBibleActivity.this,R.color.black));
                }else{
                    numbersLayout.setBackgroundColor(ContextCompat.getColor(AudioBibleActivity.this,R.color.default_bg));
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    // Periodically moves on to the next chapter once the speech has finished.
    private class AutoAdvanceTask extends TimerTask {
        /**
         * Any view works as the target of post(). The play toggle is used so the advance runs on
         * the UI thread.
         */
        private final ToggleButton toggleButton;

        public AutoAdvanceTask(Context context, ToggleButton toggle, String label) {
            this.toggleButton = toggle;
        }

        /**
         * Runs on the timer's own thread. All spinner and engine work is posted to the UI thread,
         * since views may only be touched there.
         */
        @Override
        public void run() {
            // Post the auto-advance logic to the UI thread
            toggleButton.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Advances only after the engine falls silent, so a check during speech
                        // does nothing and waits for the next period. For example, at row 2 it
                        // selects row 3, adds one to chapterNumber and starts speaking again.
                        if (!MusicService.tts.isSpeaking()) {
                            // Move to next chapter and start speaking
                            int current = chapterSpinner.getSelectedItemPosition();
                            chapterSpinner.setSelection(current + 1);
                            AudioBibleActivity.chapterNumber++;
                            AudioBibleActivity.this.startSpeaking();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * When the engine is ready, applies the current pitch and rate, clears both verse maps, stops
     * any speech and queues the verses for the static position, one utterance per verse. It then
     * restarts the auto-advance timer. Without a ready engine, the help panel opens. Exceptions
     * are dropped without a trace.
     */
    public void startSpeaking(){
        try{
            if(ttsReady) {
                    MusicService.tts.setPitch((float) pitch);
                    Log.d("pitch",""+pitch);
                MusicService.tts.setSpeechRate((float) speechRate);

                MusicService.verseTexts = new HashMap<>();

                verseTextMap = new HashMap<>();

                if (MusicService.tts.isSpeaking()) {
                    MusicService.tts.stop();
                }
                 // The static bookNumber, chapterNumber and verseNumber have to be set first,
                 // which loading a chapter does.
                 StringBuilder speechText =
                         buildVerseSpeech(bookNumber, chapterNumber,
                           verseNumber);
                String tempText = speechText.toString();
                StringTokenizer stringTokenizer = new StringTokenizer(tempText, "~");
                 while (stringTokenizer.hasMoreTokens()) {
                    MusicService.tts.speak(stringTokenizer.nextToken(), TextToSpeech.QUEUE_ADD, null);
                      }
                  if (autoAdvanceTimer != null) {
                    autoAdvanceTimer.cancel();
                     autoAdvanceTimer = null;
                       }
                autoAdvanceTimer = new Timer();

                    String repeatValue = "Repeat";

                 // The first check runs 20000 ms after the start and then every 20000 ms, until a
                 // stop or a new start cancels the timer.
                 autoAdvanceTimer.schedule(new AutoAdvanceTask(AudioBibleActivity.this, playPauseToggle, repeatValue), 20000, 20000);

                String action = TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED;
                String log = action.toUpperCase();

            }else{
                showHelp();
            }


        }catch (Exception e){

        }

    }

    /**
     * Called when an utterance finishes. The play toggle is unchecked only once nothing is left to
     * speak, so a finished verse with more queued keeps it on. Any exception is rethrown instead
     * of printed.
     */
    @Override
    public void onUtteranceCompleted(String utteranceId) {
        try{
            if(  !MusicService.tts.isSpeaking()){
                playPauseToggle.setChecked(false);
            }
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }
}
