/*
 * Reads a chapter aloud with TextToSpeech one verse at a time, while showing the whole chapter as
 * one block of clickable, colored text inside a single-item RecyclerView. AudioAdapter builds that
 * text from the verse references and texts, then speaks the verse at currentIndex and colors it.
 * Each finished utterance either speaks the next verse or calls autoAdvanceChapter. Swipes handled
 * by AudioSwipeCallback move the outer currentChapter forward or back and call startAudio. The
 * play toggle starts or stops speech on the shared static tts, which must exist before a bind,
 * since onBindViewHolder uses it without a null check.
 */
package com.soltanex.activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UpdateAppearance;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.tamilbiblerc.R;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import util.AppSettings;
import util.TextConverter;

public class BibleDetailActivity extends base.BaseActivity implements TextToSpeech.OnUtteranceCompletedListener {
    /**
     * Static, so every instance shares one engine; each bind replaces its progress listener with a
     * new one tied to that bind's holder.
     */
    public static TextToSpeech tts;
    LinearLayout adLayout;
    Button actionButton;
    ToggleButton bibleDetailPlayToggle;
    private TextView titleText3;

    private TextView actionLabel3;
    private TextView actionLabel4;
    private TextView actionLabel5;
    private FloatingActionButton bookmarkFab;
    private FloatingActionButton actionFab3;
    private FloatingActionButton actionFab7;
    private FloatingActionButton gotoAudioFab;
    private FloatingActionButton actionFab9;
    private FloatingActionButton fab;
    private TextView gotoAudioText;
    Boolean loaded;

    RelativeLayout nextLayout, upLayout;

    ImageView coverImage;
    TextView statusText;
    ToggleButton audioToggle;
    ToggleButton displayToggle;

    /**
     * Its getCount() is the upper limit that chapter navigation checks currentChapter against.
     */
    ChapterPagerAdapter pagerAdapter;
    /**
     * Indexed with bookNumber-1 when the title is built, so bookNumber counts from 1.
     */
    String[] bookNames;
    int bookIndex;
    int chapterIndex2;
    String bookName2;
    String audioUrl;
    Boolean pending;

    int lastPosition;

    /**
     * Set from the adapter's startIndex and kept between 1 and pagerAdapter.getCount() by the
     * navigation methods, which never move it past either end.
     */
    private int currentChapter;
    private int pageIndex;
    private int bookNumber;
    private int chapterNumber2;
    public int audioChapter;
    public int audioVerse;
    int startVerse;

    /**
     * Always holds exactly one row, whose TextView shows the full chapter; navigation and playback
     * state live in currentIndex here and in the outer currentChapter.
     */
    private class AudioAdapter extends RecyclerView.Adapter<com.soltanex.activity.BibleDetailActivity.AudioAdapter.AudioViewHolder> {

        public class AudioViewHolder extends RecyclerView.ViewHolder {

            TextView textView;

            RelativeLayout container;
            public AudioViewHolder(View itemView) {
                super(itemView);

                textView = itemView.findViewById(R.id.play_txtt_list);

                container = itemView.findViewById(R.id.play_txtt_list_layout);

            }
        }


        /**
         * Filled in onBindViewHolder; every span offset in speakAndHighlight is found by searching
         * this text, so it must contain each verse string.
         */
        StringBuilder allText = new StringBuilder();
        ArrayList<String> verseReferences = new ArrayList<>();
        ArrayList<String> verseTexts = new ArrayList<>();
        ArrayList<String> verseTitles = new ArrayList<>();
        ArrayList<String> lines = new ArrayList<>();
        ArrayList<String> highlightList = new ArrayList<>();


        Context context;
        RecyclerView recyclerView;

        int startIndex = Integer.valueOf(0);
        /**
         * Index into verseTexts of the verse being spoken; it starts at 0 and is advanced by
         * onDone or set by a click on a verse.
         */
        int currentIndex = 0;

        ToggleButton playToggle;
        private int selectedIndex = 0;

        /**
         * The lists are kept by reference. verse5 must have at least as many entries as verse1,
         * because the bind loop reads both up to verse1's size.
         */
        public AudioAdapter(Context context, ArrayList<String> verse1,  ArrayList<String> verse5,int startIndex, RecyclerView recyclerView1, ToggleButton playToggle) {

            verseTexts = verse1;

            verseReferences = verse5;

            this.startIndex = startIndex;

            currentChapter = startIndex;

            this.context = context;

            this.recyclerView = recyclerView1;

            this.playToggle = playToggle;

        }

        @Override
        public com.soltanex.activity.BibleDetailActivity.AudioAdapter.AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.audioplay_viewpager_adapter, parent, false);
            return new com.soltanex.activity.BibleDetailActivity.AudioAdapter.AudioViewHolder(view);
        }

        @Override
        public int getItemCount() {

            // The chapter is rendered as one item, so swipes act on chapters rather than on rows.
            return 1;
        }

        /**
         * Example with 50 chapters: at 12 it moves to 13 and plays, at 50 it stays on 50 and
         * replays it, and above 50 nothing happens.
         */
        public void goToNextChapter(int position) {
            if (!(pagerAdapter.getCount() < currentChapter)){
                if(!(pagerAdapter.getCount() == currentChapter)){
                    currentChapter += 1;
                }
                startAudio(currentChapter);

            }


        }

        /**
         * Same bounds as goToNextChapter; onDone calls it once the last verse of the chapter has
         * been spoken.
         */
        public void autoAdvanceChapter(int position) {
            if (!(pagerAdapter.getCount() < currentChapter)){
                if(!(pagerAdapter.getCount() == currentChapter)){
                    currentChapter += 1;
                }
                startAudio(currentChapter);

            }

        }

        /**
         * At chapter 1 the value stays 1, so swiping right restarts the first chapter instead of
         * going below it.
         */
        public void goToPreviousChapter(int position) {
            if(!(currentChapter == 1)){
                currentChapter -= 1;
            }
            startAudio(currentChapter);
        }

        @Override
        public void onBindViewHolder(com.soltanex.activity.BibleDetailActivity.AudioAdapter.AudioViewHolder holder, int position) {
            // Each line is "reference text", so a verse text appears in allText just after its
            // reference and a space.
            for(int i=0; i< verseTexts.size(); i++){
                lines.add(verseReferences.get(i)+" "+verseTexts.get(i));
            }


            // Title shows the book name and the chapter number, passed through
            // TextConverter.convert.
            actionButton.setText(TextConverter.convert(bookNames[bookNumber-1]+" "+currentChapter));

            // loop through lines and append them to allText
            for(String line : lines) {
                // Each line ends with two spaces and two newlines; splitting "a  \n\nb  \n\n" on
                // "\n" gives "a  ", "", "b  ", because trailing empty parts are dropped.
                allText.append(line).append("  \n\n");
            }
            // allText now holds each line followed by a blank line


            speakAndHighlight(holder.textView, verseTexts, currentIndex, allText);


            // TextToSpeech may call these methods off the main thread, which is why
            // speakAndHighlight posts its setText through runOnUiThread.
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {

                    // This method is called when synthesis of a verse starts
                }

                @Override
                public void onDone(String utteranceId) {
                    // This method is called when synthesis of a verse completes
                    if(currentIndex+1 == verseTexts.size()){

                        // Example: with 31 verses, after verse index 30 finishes, 30+1 equals 31,
                        // so playback moves on to the next chapter.
                        autoAdvanceChapter(2);

                    }else{
                        if(verseTexts.size()-1 == currentIndex){

                            currentIndex = 0;
                        }else{


                            // Example: after index 4 finishes, index 5 (the sixth verse) is
                            // colored and spoken.
                            currentIndex = currentIndex + 1;

                            speakAndHighlight(holder.textView, verseTexts, currentIndex, allText);
                        }
                    }
                }

                @Override
                public void onError(String utteranceId) {
                    // This method is called when an error occurs during synthesis of a verse
                }
            }
            );

            playToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // If speech is running when the toggle changes, it is stopped and the toggle
                    // forced off, whatever the new checked state is.
                    if (!tts.isSpeaking()) {


                        if (isChecked) {
                            // the toggle button was turned on

                            try {
                                // Setting the state it already has does not notify the listener
                                // again, so this call does not recurse.
                                playToggle.setChecked(isChecked);
                                if (!tts.isSpeaking()) {

                                    int chapterIndex = currentChapter;
                                    actionButton = findViewById(R.id.audio_playing_title);
                                    // Resumes from the stored currentIndex rather than from the
                                    // first verse.
                                    speakAndHighlight(holder.textView, verseTexts, currentIndex, allText);

                                } else {
                                    if (tts!=null) {
                                        try {
                                            tts.stop();
                                            bibleDetailPlayToggle.setChecked(false);

                                            try {
                                                cancelNotification();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // the toggle button was turned off
                            if (tts!=null) {

                                try {
                                    tts.stop();
                                    // The other play toggle is unchecked as well, and the
                                    // notification is cleared, so every control shows playback as
                                    // stopped.
                                    bibleDetailPlayToggle.setChecked(false);

                                    try {
                                        cancelNotification();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }else{
                        tts.stop();
                        // Unchecking here runs this listener again with isChecked false.
                        playToggle.setChecked(false);

                    }

                }

            }

            );

        }

        /**
         * Rebuilds the whole spannable on every call. Each verse gets a ClickableSpan at its first
         * occurrence in allText, and the current verse gets text_blue. The text is then set on the
         * UI thread, and the current verse is spoken with QUEUE_FLUSH, which cuts off any speech
         * already playing.
         */
        private void speakAndHighlight(TextView target, ArrayList<String> verseLine, int currentIndex, StringBuilder allText) {

            // do text to speech here
            if (currentIndex == -1) {
                // With -1 the list becomes allText split into lines, which includes reference
                // prefixes and the empty lines between them.
                verseLine = new ArrayList<String>(Arrays.asList(allText.toString().split("\n")));
            }
            // create a SpannableString from the concatenated string

            try {
                SpannableString spannableString = new SpannableString(allText.toString());
                for (String word : verseLine) {

                    try {

                        // create a ClickableSpan to handle clicks on the word
                        ArrayList<String> finalVerseLine = verseLine;
                        ClickableSpan clickableSpan = new ClickableSpan() {

                            @Override
                            public void onClick(View widget) {

                                // handle click on the word
                                try {
                                    // Find the index of the clicked word in the verseLine list
                                    AudioAdapter.this.currentIndex = finalVerseLine.indexOf(word);
                                    // Checking the toggle runs its listener, which can start this
                                    // verse; the direct call below then restarts it with
                                    // QUEUE_FLUSH.
                                    if (!playToggle.isChecked()) {
                                        playToggle.setChecked(true);
                                    }
                                    // speak the clicked line and highlight it
                                    speakAndHighlight(target, finalVerseLine, AudioAdapter.this.currentIndex, allText);

                                } catch (Exception e) {
                                    // Any failure in the click handler is rethrown unchecked into
                                    // the touch event.
                                    throw new RuntimeException(e);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // theme mode 1 uses white text, 0 black text
                                switch (AppSettings.themeMode) {
                                    case 1:
                                        ds.setColor(Color.WHITE);
                                        break;
                                    case 0:
                                        ds.setColor(Color.BLACK);
                                        break;
                                    default:
                                        return;
                                }
                                ds.setUnderlineText(false);
                            }
                        };
                        // Base color covers the whole text; for other themeMode values no base
                        // color span is added.
                        switch (AppSettings.themeMode) {
                            case 1:
                                ForegroundColorSpan foregroundColorSpanAudio1 = new ForegroundColorSpan(getResources().getColor(R.color.white));
                                spannableString.setSpan(foregroundColorSpanAudio1, 0, allText.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                break;
                            case 0:
                                ForegroundColorSpan foregroundColorSpanAudio2 = new ForegroundColorSpan(getResources().getColor(R.color.black));
                                spannableString.setSpan(foregroundColorSpanAudio2, 0, allText.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                break;
                        }
                        // indexOf finds only the first match, so a verse repeated earlier in the
                        // chapter gets the earlier span. A verse that is absent gives -1, and
                        // setSpan then throws; that is wrapped below and caught by the outer
                        // handler, which skips setting the text and speaking for this call.
                        spannableString.setSpan(clickableSpan, allText.toString().indexOf(word), allText.toString().indexOf(word) + word.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        // set the color of the line being spoken
                        int indexOfWord = allText.indexOf(verseLine.get(currentIndex));
                        int lengthOfWord = verseLine.get(currentIndex).length();

                        try {
                            // A failure here is only printed, so the remaining verses still
                            // receive their spans.
                            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), indexOfWord, indexOfWord + lengthOfWord, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }

                // Required because this method also runs from onDone, which may not be on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        target.setText(spannableString);
                        target.setClickable(true);
                        target.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                });

                try {
                    // Every utterance uses the same id, and onDone never checks it, so any
                    // completed utterance advances the index.
                    tts.speak(verseLine.get(currentIndex), TextToSpeech.QUEUE_FLUSH, null, "UniqueID");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            } catch (Exception e) {
                // handle the exception
                e.printStackTrace();
            }
        }
    }

    /**
     * Disables dragging (drag flags 0, onMove returns false) and allows only horizontal swipes:
     * left goes to the next chapter, right to the previous one.
     */
    public class AudioSwipeCallback extends ItemTouchHelper.SimpleCallback {

        private final com.soltanex.activity.BibleDetailActivity.AudioAdapter adapter;

        public AudioSwipeCallback(com.soltanex.activity.BibleDetailActivity.AudioAdapter adapter) {
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            this.adapter = adapter;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            int position = viewHolder.j();
            if (direction == ItemTouchHelper.LEFT) {
                adapter.goToNextChapter(position);
            } else if (direction == ItemTouchHelper.RIGHT) {
                adapter.goToPreviousChapter(position);
            }
        }
    }

    /**
     * Vertical and not reversed; smooth scrolling goes through SmoothScrollerHelper instead of the
     * default scroller.
     */
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context, LinearLayoutManager.VERTICAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new SmoothScrollerHelper(recyclerView.getContext());
            smoothScroller.p(position);
            startSmoothScroll(smoothScroller);
        }

        /**
         * Returns SNAP_TO_START from B, so the target item ends aligned with the top of the list.
         */
        private class SmoothScrollerHelper extends LinearSmoothScroller {
            public SmoothScrollerHelper(Context context) {
                super(context);
            }

            @Override
            protected int B() {
                return SNAP_TO_START;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Takes the direction from the enclosing layout manager, so targets that are off
                // screen are scrolled toward in the right direction.
                return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
            }
        }

    }

    /**
     * Draws an underline in a chosen color when TextPaint offers a setUnderlineText(int, float)
     * method at run time.
     */
    final class ColoredUnderlineSpan extends CharacterStyle
            implements UpdateAppearance {
        private final int color;

        public ColoredUnderlineSpan(int color) {
            this.color = color;
        }

        public void updateDrawState(TextPaint tp) {
            try {
                // The method is looked up through reflection on every draw. If the lookup or the
                // invoke throws, the catch falls back to a plain underline in the text color.
                final Method setUnderlineTextMethod = TextPaint.class.getMethod("setUnderlineText", int.class, float.class);
                // Passes the stored color and a thickness of 10.
                setUnderlineTextMethod.invoke(tp, color, 10.0f);
            } catch (Exception ex) {
                tp.setUnderlineText(true);
            }
        }
    }
}
