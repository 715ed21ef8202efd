package com.soltanex.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltanex.tamilbiblerc.R;

import app.database.BibleDatabase;
import base.BaseActivity;
import util.AppSettings;
import util.TextConverter;

/**
 * Home screen: shows the verse of the day that SplashActivity hands on (extras book, chapter,
 * version) and opens each part of the app.
 */
public class HomePageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Intent intent = getIntent();
        showVerseOfTheDay(intent.getShortExtra("book", (short) 0), intent.getShortExtra("chapter", (short) 0),
                intent.getShortExtra("version", (short) 0));
        addEntry(R.id.home_bookmarks, new Intent(this, BookmarkActivity.class).putExtra("flag", 2));
        addEntry(R.id.home_highlights, new Intent(this, HighlightActivity.class));
        addEntry(R.id.home_notes, new Intent(this, NotesActivity.class));
    }

    private void showVerseOfTheDay(int book, int chapter, int version) {
        TextView referenceView = (TextView) findViewById(R.id.verse_reference);
        TextView verseView = (TextView) findViewById(R.id.verse_text);
        String text = "";
        try {
            BibleDatabase db = new BibleDatabase(this);
            Cursor cursor = db.getVerses(book, chapter, version);
            if (cursor != null && cursor.moveToFirst()) {
                text = cursor.getString(cursor.getColumnIndex("TB"));
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] books = getResources().getStringArray(R.array.Book);
        String reference = book >= 1 && book <= books.length ? books[book - 1] + " " + chapter + ":" + version : "";
        if (AppSettings.unicodeMode) {
            referenceView.setText(TextConverter.convert(reference));
            verseView.setText(TextConverter.convert(text));
            verseView.setTypeface(Typeface.DEFAULT);
        } else {
            referenceView.setText(reference);
            referenceView.setTypeface(AppSettings.typeface);
            verseView.setText(text);
            verseView.setTypeface(AppSettings.typeface);
        }
    }

    /** Opens the given screen when the entry with viewId is tapped. */
    private void addEntry(int viewId, final Intent intent) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }
}
