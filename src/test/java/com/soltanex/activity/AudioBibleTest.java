package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import com.soltanex.tamilbiblerc.AppStart;
import com.soltanex.tamilbiblerc.R;

import app.database.BibleDatabase;
import util.TextConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class AudioBibleTest {

    private MusicService service;
    private HomePageActivity home;

    /** The home as Splash opens it, with MusicService bound the way the system binds it. */
    @Before
    public void openHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(null));
        home = AppStart.home();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AudioBibleActivity openAudioBible() {
        home.findViewById(R.id.home_audio_bible).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        AudioBibleActivity audio = Robolectric.buildActivity(AudioBibleActivity.class, next).setup().get();
        idle();
        return audio;
    }

    private List<String> chapterText(int book, int chapter) throws Exception {
        List<String> verses = new ArrayList<>();
        BibleDatabase db = new BibleDatabase(RuntimeEnvironment.getApplication());
        Cursor c = db.getVerses(book, chapter, -1);
        do {
            verses.add(TextConverter.convert(c.getString(c.getColumnIndex("TB"))));
        } while (c.moveToNext());
        db.close();
        return verses;
    }

    @Test
    public void tappedVerseIsReadInTamilToTheEndOfTheChapter() throws Exception {
        AudioBibleActivity audio = openAudioBible();
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ta", "IN"));
        shadowOf(MusicService.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(AudioBibleActivity.ttsReady);
        assertEquals("ta", shadowOf(MusicService.tts).getCurrentLanguage().getLanguage());

        ListView list = audio.findViewById(R.id.searchlist);
        List<String> verses = chapterText(1, 1);
        assertEquals(verses.size(), list.getAdapter().getCount());
        int before = shadowOf(MusicService.tts).getSpokenTextList().size();
        list.performItemClick(null, 2, 0);
        List<String> spoken = shadowOf(MusicService.tts).getSpokenTextList();
        assertEquals(verses.subList(2, verses.size()), spoken.subList(before, spoken.size()));
        assertTrue(AudioBibleActivity.playPauseToggle.isChecked());
    }
}
