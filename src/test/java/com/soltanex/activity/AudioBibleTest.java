/*
 * Drives the audio Bible screens through Robolectric, starting from the home that AppStart.home()
 * gives. Setup binds MusicService so that the home's bind gets this service's binder. Tests tap
 * verses and fire the speech engine's init by hand, then compare what the TextToSpeech shadow was
 * given with chapter text read from BibleDatabase and turned to Unicode by TextConverter.
 * Playlists are followed through PlayListActivity to DetailPlaylistActivity by building each next
 * activity from the intent that was started. Much of the checked state is static on the activities
 * and the service, and idle() runs posted main-looper work between steps.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.soltanex.tamilbiblerc.AppStart;
import com.soltanex.tamilbiblerc.R;

import app.database.BibleDatabase;
import util.AppSettings;
import util.TextConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AudioBibleTest {

    /**
     * The service instance made in setup; the first test checks its foreground notification and
     * whether it stopped itself.
     */
    private MusicService service;
    private HomePageActivity home;

    /** The home as Splash opens it, with MusicService bound the way the system binds it. */
    @Before
    public void openHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(MusicService.class);
        // Any bindService for MusicService now gets this service's binder, so the home connects to
        // the same instance that the tests inspect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(null));
        home = AppStart.home();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper so far, so posted callbacks take effect before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AudioBibleActivity openAudioBible() {
        home.findViewById(R.id.home_audio_bible).performClick();
        // The click only records the start intent; the test builds the activity from that intent
        // and takes it through setup.
        Intent next = shadowOf(home).getNextStartedActivity();
        AudioBibleActivity audio = Robolectric.buildActivity(AudioBibleActivity.class, next).setup().get();
        idle();
        return audio;
    }

    private List<String> chapterText(int book, int chapter) throws Exception {
        List<String> verses = new ArrayList<>();
        BibleDatabase db = new BibleDatabase(RuntimeEnvironment.getApplication());
        // The -1 form stands for the whole chapter here, since the size of the result must match
        // the row count of the verse list.
        Cursor c = db.getVerses(book, chapter, -1);
        // The loop reads the current row before moving, so the cursor must come back non-empty and
        // already on its first row.
        do {
            // Converting the stored TB text gives the Unicode that the speech engine is expected
            // to receive.
            verses.add(TextConverter.convert(c.getString(c.getColumnIndex("TB"))));
        } while (c.moveToNext());
        db.close();
        return verses;
    }

    @Test
    public void tappedVerseIsReadInTamilToTheEndOfTheChapter() throws Exception {
        AudioBibleActivity audio = openAudioBible();
        // Tamil must be reported as available before onInit is fired by hand with SUCCESS, so that
        // the language is accepted and ttsReady turns true.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ta", "IN"));
        shadowOf(MusicService.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(AudioBibleActivity.ttsReady);
        assertEquals("ta", shadowOf(MusicService.tts).getCurrentLanguage().getLanguage());

        ListView list = audio.findViewById(R.id.searchlist);
        List<String> verses = chapterText(1, 1);
        assertEquals(verses.size(), list.getAdapter().getCount());
        // Text spoken earlier is counted off, so only what the tap queues is compared.
        int before = shadowOf(MusicService.tts).getSpokenTextList().size();
        // Tapping position 2, the third verse, reads from there to the end of the chapter: for a
        // chapter of n verses, that is n − 2 texts in order.
        list.performItemClick(null, 2, 0);
        List<String> spoken = shadowOf(MusicService.tts).getSpokenTextList();
        assertEquals(verses.subList(2, verses.size()), spoken.subList(before, spoken.size()));
        assertTrue(AudioBibleActivity.playPauseToggle.isChecked());

        // The media notification's play and stop reach the service through the receiver.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // While reading, the first action of the notification is titled Pause.
        assertEquals("Pause", notification.actions[0].title.toString());
        // Idling lets the engine report the end of each verse, so the chapter finishes and
        // playback stops before the action is sent.
        idle();
        int spokenBefore = shadowOf(MusicService.tts).getSpokenTextList().size();
        notification.actions[0].actionIntent.send();
        idle();
        spoken = shadowOf(MusicService.tts).getSpokenTextList();
        // Sending that first action then reads the verses from the third onward once more.
        assertEquals(verses.subList(2, verses.size()), spoken.subList(spokenBefore, spokenBefore + verses.size() - 2));
        // The delete intent of the notification must stop playback and make the service stop
        // itself.
        shadowOf(service).getLastForegroundNotification().deleteIntent.send();
        idle();
        assertFalse(MusicService.isPlaying);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void eachStartReadsTheChapterOnceAndItsEndStopsPlaying() throws Exception {
        AudioBibleActivity audio = openAudioBible();
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ta", "IN"));
        shadowOf(MusicService.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ListView list = audio.findViewById(R.id.searchlist);
        // rest is the number of verses from position 2 to the end.
        int rest = chapterText(1, 1).size() - 2;
        int spoken = shadowOf(MusicService.tts).getSpokenTextList().size();
        list.performItemClick(null, 2, 0);
        idle(); // the engine reports the end of each verse
        // Each verse is spoken just once, and the end of the chapter clears isPlaying and unchecks
        // the toggle.
        assertEquals(spoken + rest, shadowOf(MusicService.tts).getSpokenTextList().size());
        assertFalse(MusicService.isPlaying);
        assertFalse(AudioBibleActivity.playPauseToggle.isChecked());

        // Clicking the toggle after the end reads again from the tapped verse, not from verse 1,
        // so exactly rest more texts are added.
        AudioBibleActivity.playPauseToggle.performClick();
        assertEquals(spoken + 2 * rest, shadowOf(MusicService.tts).getSpokenTextList().size());
        assertTrue(MusicService.isPlaying);
        idle();
        list.performItemClick(null, 2, 0); // with the button showing "Listen"
        // A tap while stopped starts a third full reading.
        assertEquals(spoken + 3 * rest, shadowOf(MusicService.tts).getSpokenTextList().size());
    }

    private PlayListActivity openPlaylists() {
        home.findViewById(R.id.home_playlists).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        PlayListActivity playList = Robolectric.buildActivity(PlayListActivity.class, next).setup().get();
        idle();
        return playList;
    }

    /**
     * A non-null name is typed into the EditText view of the dialog; null serves confirm-only
     * dialogs such as delete. The positive button is then pressed.
     */
    private static void answerDialog(String name) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (name != null)
            ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Verses 5 and 2 are chosen beside verse 1 (the verse picker's), a playlist is made for them, and the playlist opens on the detail screen. */
    private DetailPlaylistActivity makeMorningPlaylist() {
        AudioBibleActivity audio = openAudioBible();
        ListView list = audio.findViewById(R.id.searchlist);
        AdapterView.OnItemLongClickListener longClick = list.getOnItemLongClickListener();
        // Long-click positions start at 0, so 4 is verse 5 and 1 is verse 2.
        longClick.onItemLongClick(list, null, 4, 0);
        longClick.onItemLongClick(list, null, 1, 0);
        // Opens the add-to-playlist panel and makes a new playlist named Morning through the
        // dialog.
        audio.findViewById(R.id.add_verse_toplaylist).performClick();
        audio.findViewById(R.id.newplaylist).performClick();
        answerDialog("Morning");
        ListView playlists = audio.findViewById(R.id.listplay);
        assertEquals(1, playlists.getAdapter().getCount());
        // Tapping the only playlist adds the chosen verses to it.
        playlists.performItemClick(null, 0, 0);
        assertEquals("Added To PlayList", ShadowToast.getTextOfLatestToast());

        PlayListActivity playList = openPlaylists();
        ListView names = playList.findViewById(R.id.defaulte);
        assertEquals(1, names.getAdapter().getCount());
        names.performItemClick(null, 0, 0);
        Intent detail = shadowOf(playList).getNextStartedActivity();
        // The verses come back in ascending order, 1, 2, 5, even though 5 was picked before 2.
        assertEquals(Arrays.asList(1, 2, 5), detail.getIntegerArrayListExtra("Versenum"));
        DetailPlaylistActivity screen = Robolectric.buildActivity(DetailPlaylistActivity.class, detail).setup().get();
        idle();
        return screen;
    }

    @Test
    public void versesAddedToAPlaylistComeBackInOrder() throws Exception {
        makeMorningPlaylist();
    }

    @Test
    public void aDeletedPlaylistIsGone() throws Exception {
        AudioBibleActivity audio = openAudioBible();
        audio.findViewById(R.id.add_chap_toplayList).performClick();
        PlayListActivity playList = openPlaylists();
        ListView names = playList.findViewById(R.id.defaulte);
        assertEquals(1, names.getAdapter().getCount());
        names.getOnItemLongClickListener().onItemLongClick(names, null, 0, 0);
        // Confirming the long-click dialog deletes the playlist, both from the list and from the
        // stored playlist chapters.
        answerDialog(null);
        assertEquals(0, names.getAdapter().getCount());
        assertTrue(new BibleDatabase(RuntimeEnvironment.getApplication()).getSelectedPlaylistChapters().isEmpty());
    }

    @Test
    public void playlistIsReadAloudAndAVerseDeleted() throws Exception {
        DetailPlaylistActivity screen = makeMorningPlaylist();
        ListView list = screen.findViewById(R.id.defaulte);
        assertEquals(3, list.getAdapter().getCount());
        List<String> verses = chapterText(1, 1);

        // Checking the static toggle starts reading: the three verses are spoken in playlist
        // order, which is indices 0, 1 and 4 of the chapter text.
        DetailPlaylistActivity.playToggle.setChecked(true);
        assertEquals(Arrays.asList(verses.get(0), verses.get(1), verses.get(4)),
                shadowOf(DetailPlaylistActivity.tts).getSpokenTextList());
        assertEquals("Morning is Playing", shadowOf(shadowOf(screen.getSystemService(android.app.NotificationManager.class))
                .getNotification(0)).getContentText().toString());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Deleting the first row removes verse 1; the stored entry of the first playlist id keeps
        // two rows, with verse 2 first.
        answerDialog(null);
        assertEquals(2, list.getAdapter().getCount());
        BibleDatabase db = new BibleDatabase(RuntimeEnvironment.getApplication());
        Cursor left = db.openPlaylistEntry(Integer.parseInt(db.getSelectedPlaylistIds().get(0)));
        assertEquals(2, left.getCount());
        assertEquals("2", left.getString(left.getColumnIndex("verse")));
        // Two more deletions at position 0 empty the list.
        for (int i = 0; i < 2; i++) {
            list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
            answerDialog(null);
        }
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void pitchAndRateAreStoredAndReadBack() throws Exception {
        AudioBibleActivity audio = openAudioBible();
        ((SeekBar) audio.findViewById(R.id.sBPitchRate)).setProgress(4);
        ((SeekBar) audio.findViewById(R.id.sBSpeechRate)).setProgress(14);
        // Seek bar progress 4 is stored as pitch 50, and progress 14 as speech rate 150.
        assertEquals(50, AppSettings.getInstance().getPitch(audio));
        assertEquals(150, AppSettings.getInstance().getSpeechRate(audio));
        // Zeroing the statics shows that reopening reads the values back from the settings instead
        // of keeping the old ones.
        AudioBibleActivity.pitch = 0;
        AudioBibleActivity.speechRate = 0;
        openAudioBible();
        // The activity keeps the values divided by 100: 50 becomes 0.5 and 150 becomes 1.5.
        assertEquals(0.5, AudioBibleActivity.pitch, 1e-9);
        assertEquals(1.5, AudioBibleActivity.speechRate, 1e-9);

        ((RadioButton) audio.findViewById(R.id.radioFemale)).setChecked(true);
        // The female voice set pitch 110, or 1.1; the male voice sets it back to 50, or 0.5.
        assertEquals(110, AppSettings.getInstance().getPitch(audio));
        assertEquals(1.1, AudioBibleActivity.pitch, 1e-9);
        ((RadioButton) audio.findViewById(R.id.radioMale)).setChecked(true);
        assertEquals(50, AppSettings.getInstance().getPitch(audio));
        assertEquals(0.5, AudioBibleActivity.pitch, 1e-9);
    }
}
