/*
 * Fills a vertical list of New Testament entries in the colors of the current theme. If a position
 * was saved, it asks the hosting BibleListView to restore it. Book labels come from a string
 * resource array. A fixed array of chapter counts goes to the adapter along with the testament
 * flag held in BibleListView. All setup runs inside one try block.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TestamentAdapter;
import util.AppSettings;
import com.soltanex.activity.BibleListView;
import com.soltanex.tamilbiblerc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewTestamentFragment extends Fragment {

  private TestamentAdapter adapter;
  LinearLayout background;
  RecyclerView recyclerView;

  /**
   * Static and reassigned to the hosting activity each time the view is created.
   */
  public static Context context;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView=null;
    try {
      rootView = inflater.inflate(R.layout.fragment_testments,
        container, false);
      context = getActivity();

      background = rootView.findViewById(R.id.fragbackground);
      recyclerView = rootView.findViewById(R.id.testmentlist);
      // Theme mode 1 paints both views black and mode 0 paints both white. Any other value sets
      // the default background on the outer layout only, and the list keeps its own.
      if (AppSettings.themeMode == 1) {
        background.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
      } else if (AppSettings.themeMode == 0) {
        background.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
      } else {
        background.setBackgroundColor(ContextCompat.getColor(context, R.color.default_bg));
      }
      // 27 entries, kept as strings and passed to the adapter unchanged.
      String[] chapterCounts =
          {"28", "16", "24", "21", "28", "16", "16", "13", "6", "6", "4", "4", "5", "3", "6", "4", "3", "1", "13",
              "5", "5", "3", "5", "1", "1", "1", "22",};

      String[] NUM = getResources().getStringArray(R.array.new_testament_num);

      String[] TITLE = getResources().getStringArray(
          R.array.new_testament_num);

      final List<String> bookNum = new ArrayList<String>(Arrays.asList(NUM));
      final List<String> BOOKS = new ArrayList<String>(Arrays.asList(TITLE));
      final List<String> VALUES = new ArrayList<String>(Arrays.asList(chapterCounts));


      final List<String> book = new ArrayList<String>();
      final List<String> booknum = new ArrayList<String>();
      final List<String> verses = new ArrayList<String>();

      final String[] HEADINGS = book.toArray(new String[book.size()]);
      final String[] HEADINGSNUM = booknum.toArray(new String[booknum.size()]);
      final String[] VERSES = verses.toArray(new String[verses.size()]);

      LinearLayoutManager linearLayoutManager =
          new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
      recyclerView.setLayoutManager(linearLayoutManager);
      adapter = new TestamentAdapter(context, R.layout.rowlayout, TITLE, NUM,BibleListView.testamentFlag,chapterCounts);

      recyclerView.setAdapter(adapter);
      // A bookPos of -1 means no saved position, so the list keeps its starting scroll.
      if (BibleListView.bookPos!=-1)
      ((BibleListView) getActivity()).restorePosition(BibleListView.bookPos,BibleListView.startPos);

    }catch (Exception e){
      e.printStackTrace();
    }
      return rootView;
    }
    }
