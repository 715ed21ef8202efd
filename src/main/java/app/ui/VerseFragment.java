/*
 * Shows a grid of verse numbers for the current chapter, built from
 * AllBooksChapterVerse.verseNumbers. Tapping a verse ends the activity with a result. The grid,
 * adapter and context are static, so all instances share them. onDestroyView clears them only
 * while they still belong to this view.
 */
package app.ui;

import app.adapter.ChapterListAdapter3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.soltanex.activity.AllBooksChapterVerse;
import com.soltanex.tamilbiblerc.R;

public class VerseFragment extends Fragment {

  public static GridView gridView;

  public static ChapterListAdapter3 adapter;

  public static Context context;

  public void refreshGrid() {
    try {
      if (context !=null && gridView!=null) {
          // Each refresh builds a new adapter from the list that ChapterFragment fills when a
          // chapter is picked.
          adapter = new ChapterListAdapter3(getActivity(), AllBooksChapterVerse.verseNumbers, 0);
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

    context = getActivity();

    refreshGrid();
    // The null check covers a refresh that was skipped or threw; otherwise the first verse starts
    // selected.
    if (adapter != null) {
      adapter.toggleSelection(0);
    }
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the verse position starting at 0. ChapterFragment resets it to -1 whenever a
        // chapter is chosen.
        AllBooksChapterVerse.lastPosition = position;
        adapter.toggleSelection(position);
        adapter.notifyDataSetChanged();
        AllBooksChapterVerse activity = (AllBooksChapterVerse)getActivity();
        activity.finishWithResult();
      }
    });
    return rootView;
  }

  @Override
  public void onDestroyView() {
    if (getView() != null && gridView == getView().findViewById(R.id.grid_view)) {
      gridView = null;
      adapter = null;
      context = null;
    }
    super.onDestroyView();
  }
}
