/*
 * Shows a grid of chapter numbers for the current book. On a tap it makes that chapter current and
 * builds the list of verse numbers, then ends the activity with a result. The grid and context are
 * kept in static fields, which BookListFragment relies on when it calls refreshGrid after changing
 * the book; onDestroyView clears them. The chapter count and current chapter come from static
 * fields of AllBooksChapterVerse.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.adapter.ChapterListAdapter;
import app.database.BibleDatabase;
import util.AppSettings;
import com.soltanex.activity.AllBooksChapterVerse;
import com.soltanex.tamilbiblerc.R;

import java.io.IOException;
import java.util.ArrayList;

public class ChapterFragment extends Fragment {

  /**
   * Static so the static refreshGrid can reach the grid of the instance that last created its
   * view. It is null when no view exists.
   */
  public static GridView gridView;

  public static int selectedChapter;

  public static Context context;

  public static void refreshGrid() {
    try {
      // With no view, the refresh does nothing, and the new count is picked up when onCreateView
      // builds its own adapter.
      if (context !=null && gridView!=null) {
          ChapterListAdapter adapter = new ChapterListAdapter(context, AllBooksChapterVerse.chapterCount, AllBooksChapterVerse.chapterNumber);
          gridView.setAdapter(adapter);
        }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.chapterfragment_layout,
        container, false);
    gridView = rootView.findViewById(R.id.grid_view);
    if (AppSettings.themeMode == 1) {
      gridView.setBackgroundColor(Color.BLACK);
    }
    context = getActivity();
    final ChapterListAdapter adapter = new ChapterListAdapter(context,AllBooksChapterVerse.chapterCount,AllBooksChapterVerse.chapterNumber);
    gridView.setAdapter(adapter);

    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Grid positions start at 0 and chapter numbers at 1, so position 0 is chapter 1.
        int p = position + 1;

          AllBooksChapterVerse activity = (AllBooksChapterVerse) getActivity();
          activity.getViewPager();
          activity.getPagerAdapter();
          BibleDatabase db=null;
          try {
              db = new BibleDatabase(getActivity());
          } catch (IOException e) {
              e.printStackTrace();
          }

        selectedChapter = position;
        AllBooksChapterVerse.chapterNumber = p;
        AllBooksChapterVerse.chapterText.setText("Chapter " + p);
        // -1 clears any verse selection left from the previous chapter.
        AllBooksChapterVerse.lastPosition =-1;

        Cursor c = db.getVerses(AllBooksChapterVerse.bookNumber, p,-1);
        AllBooksChapterVerse.verseNumbers = new ArrayList<String>();
        // There is one label per verse row returned, counting from 1; a cursor with 3 rows gives
        // "1", "2", "3".
        for (int q = 1; q <= c.getCount(); q++) {
          AllBooksChapterVerse.verseNumbers.add("" + q);

        }
        c.close();
        db.close();
        adapter.toggleChapter(position);
        adapter.notifyDataSetChanged();
        activity.finishWithResult();

      }
    });
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // The statics are cleared only while they still hold this view's grid. A newer instance that
    // has already replaced them keeps its grid and context.
    if (getView() != null && gridView == getView().findViewById(R.id.grid_view)) {
      gridView = null;
      context = null;
    }
    super.onDestroyView();
  }
}
