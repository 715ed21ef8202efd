/*
 * Fills a vertical list of Old Testament entries in the colors of the current theme. If a position
 * was saved, it asks the hosting BibleListView to restore it. Labels come from a string resource
 * array. A fixed array of chapter counts goes to the adapter with BibleListView's testament flag.
 * The outer try covers inflation and theming, and the inner try covers building the list.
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

public class OldTestamentFragment extends Fragment {

  LinearLayout background;
  RecyclerView recyclerView;
  private TestamentAdapter adapter;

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
    // Mode 1 paints both views black and mode 0 paints both white. Any other mode sets the default
    // background on the outer layout only.
    if (AppSettings.themeMode == 1) {
      background.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
      recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));      }
    else if (AppSettings.themeMode == 0) {
      background.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
      recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));      }
    else {
      background.setBackgroundColor(ContextCompat.getColor(context, R.color.default_bg));
      }
    try {

      // 48 entries, kept as strings and passed to the adapter unchanged.
      String[] chapterCounts =
          {"50", "40", "27", "36", "34", "24", "21", "4", "31", "24", "22", "25", "29", "36", "10",
              "13", "10", "42", "150", "31", "12", "8", "66", "52", "5", "48", "12", "14", "3", "9",
              "1", "4", "7", "3", "3", "3", "2", "14", "4", "14", "16", "10", "19", "51", "6", "28",
              "16", "15"};

      String[] NUM = getResources().getStringArray(R.array.old_testament_num);

      String[] TITLE = getResources().getStringArray(
          R.array.old_testament_num);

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
      adapter = new TestamentAdapter(context, R.layout.rowlayout, TITLE, NUM, BibleListView.testamentFlag,chapterCounts);

      recyclerView.setAdapter(adapter);
      // -1 means nothing was saved, so no restore is requested.
      if (BibleListView.bookPos != -1) {
        ((BibleListView) getActivity()).restorePosition(BibleListView.bookPos, BibleListView.startPos);
      }
    } catch (Exception e) {
      // A failure while building the list is printed, but the themed view is still returned,
      // possibly without an adapter.
      e.printStackTrace();
    }
  }catch (Exception e){
    // If inflation itself fails, rootView is still null, and null is returned.
    e.printStackTrace();
  }
    return rootView;
  }
}
