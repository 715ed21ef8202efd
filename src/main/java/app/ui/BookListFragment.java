/*
 * Lists the book names and, on a tap, makes that book current. It highlights the row and stores
 * the book's 1-based number and 0-based index in static fields of AllBooksChapterVerse. It then
 * counts the book's chapters from the database, resets the chapter to 1, rebuilds the chapter grid
 * through ChapterFragment.refreshGrid and moves the pager to its second page. The grid refresh
 * reads those static fields, so they are written first.
 */
package app.ui;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.BookListAdapter;
import app.database.BibleDatabase;
import util.AppSettings;
import com.soltanex.activity.AllBooksChapterVerse;
import com.soltanex.tamilbiblerc.R;

import java.io.IOException;

public class BookListFragment extends Fragment {

  String[] books;
  int selectedBook = -1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.bookfragment_layout,
        container, false);
    ListView listView = rootView.findViewById(R.id.bookListview);
    if (AppSettings.themeMode == 1) {
      listView.setBackgroundColor(Color.BLACK);
    }
    books = getResources().getStringArray(R.array.Book);
    // Set The Adapter
    final BookListAdapter adapter = new BookListAdapter(getActivity(), books, AllBooksChapterVerse.bookIndex);
    listView.setAdapter(adapter);
    adapter.selectBook(AllBooksChapterVerse.bookIndex);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
          TextView levelText = AllBooksChapterVerse.levelText;
          if (levelText != null) {
            // The header shows the tapped book at chapter 1, the book name followed by " 1".
            levelText.setText(books[position] + " " + 1);
          }
          AllBooksChapterVerse activity = (AllBooksChapterVerse) getActivity();
          ViewPager viewPager = activity.getViewPager();
          activity.getPagerAdapter();

          adapter.selectBook(position);
          adapter.notifyDataSetChanged();

          BibleDatabase db = null;
          try {
            db = new BibleDatabase(getActivity());

          } catch (IOException e) {
            e.printStackTrace();
          }
          // bookNumber is 1-based and bookIndex is 0-based; both are set before refreshing because
          // refreshGrid reads the static chapterCount and chapterNumber.
          AllBooksChapterVerse.bookNumber = position + 1;
          AllBooksChapterVerse.bookIndex = position;
          Cursor c = db.getChapters(AllBooksChapterVerse.bookNumber);
          // The chapter count of the book is stored in chapterCount, which sets the number of cells
          // in the chapter grid.
          AllBooksChapterVerse.chapterCount = c.getCount();
          c.close();
          db.close();
          AllBooksChapterVerse.chapterNumber = 1;
          ChapterFragment.refreshGrid();
          // Index 1 is the pager's second page, shown only after the grid has been rebuilt.
          viewPager.setCurrentItem(1);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    return rootView;
  }
}
