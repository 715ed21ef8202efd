/*
 * Shows one book of scripture as a swipeable set of chapter pages, each page a vertical list of
 * verses read from BibleDatabase. BiblePagerAdapter builds a page per chapter on demand, querying
 * that chapter's verses and handing them to a new VerseAdapter, which becomes the activity's
 * current verseAdapter. Verse selection is kept in each adapter's checkedVerses and mirrored into
 * two static sets shared by every page. From a page the user can bookmark the whole chapter or
 * open ImageOptionActivity with one verse's text and reference. A page can scroll its list so the
 * chosen verse sits at the top.
 */
package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import base.BaseActivity;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.tamilbiblerc.R;
import app.database.BibleDatabase;
import java.util.ArrayList;

import util.AppSettings;

/**
 * Implements TextToSpeech's utterance-completed callback, so the activity is notified each time a
 * spoken item finishes.
 */
public class BibleDetailActivity extends BaseActivity implements TextToSpeech.OnUtteranceCompletedListener {
    ListView verseList;
    RelativeLayout bodyLayout, bookLayout;
    LinearLayout adLayout;
    Toolbar toolbar;
    CustomSpinner chapterSpinner;
    ToggleButton autoPlayToggle2;
    View actionPanel;
    TextView statusText;

    ImageView backImage;
    VerseAdapter verseAdapter;
    private TextView titleText3, actionLabel4, actionLabel5, gotoAudioText, actionLabel8;
    /**
     * bookNumber and chapterNumber2 go to ImageOptionActivity as the book and chapter; pageIndex,
     * when it is not -1, replaces the verse index sent there.
     */
    private int bookNumber, chapterNumber2, pageIndex;
    int selectedVerse, chapterIndex2, bookIndex;
    public int chapterFlag;
    public int audioChapter;

    private BibleDatabase bibleDatabase;
    String bookTitle;
    private Cursor verseCursor, verseCursor2;
    int startVerse;

    /**
     * Static, so every VerseAdapter and page reads and writes the same two sets, keyed by row
     * position; toggleVerseSelection2 keeps them in step with the adapter's own checkedVerses.
     */
    public static SparseBooleanArray selectedVerses, highlightSelection;
    private FloatingActionButton fab, bookmarkFab, gotoAudioFab, chapterOptionFab,
            actionFab3, actionFab7;
    Boolean optionFlag;
    ViewPager viewPager;

    public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {
        Context context;
        ArrayList<String> verses;
        ArrayList<String> markedVerses;
        String[] verseTexts;
        int chapterIndex;
        /**
         * checkedVerses holds this adapter's selected positions; checkedVerseTexts is replaced by
         * an empty set whenever initCheckedLabels runs.
         */
        SparseBooleanArray checkedVerses, checkedVerseTexts;
        int endIndex;

        @Override
        public VerseViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.verselayout, parent, false);
            VerseViewHolder holder = new VerseViewHolder(v);
            holder.badgeLayout = (RelativeLayout) v.findViewById(R.id.badapterlayout);
            holder.bookmarkLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
            holder.verseText = (TextView) v.findViewById(R.id.Versetxt);
            // The typeface is set once at creation, so a recycled holder keeps it without work in
            // the bind step.
            holder.verseText.setTypeface(AppSettings.verseTypeface);
            holder.bookmarkImage = (ImageView) v.findViewById(R.id.bookmarkimg);
            holder.adLayout = v.findViewById(R.id.linear_ad);
            return holder;
        }


        /**
         * Splits the row text into verse and reference: for "T</b><br><br>V<br><b>R" the last
         * title piece is "V<br><b>R", giving text "V\n" and reference "R". Without "<br><b>" the
         * index 1 lookup throws, the catch logs it and no screen opens.
         */
        public void openImageOptions(String str, int index) {
            try {
                int queryVerseIndex;
                // pageIndex -1 means no override; with pageIndex 4 the verse sent is 4 whatever
                // index was passed.
                if (pageIndex != -1) {
                    queryVerseIndex = pageIndex;
                } else {
                    queryVerseIndex = index;
                }

                String extractedText;
                // The verse text follows the last title block; the book reference follows the text
                String[] titles = str.split("</b><br><br>");

                String[] splitData = titles[titles.length - 1].split("<br><b>");

                extractedText = splitData[0] + "\n";
                String bookVerse = splitData[1];

                Intent in = new Intent(getBaseContext(), ImageOptionActivity.class);
                Bundle b = new Bundle();
                b.putString("text", extractedText);
                b.putString("bookV", bookVerse);
                b.putInt("book", bookNumber);
                b.putInt("chapter", chapterNumber2);
                b.putInt("verse", queryVerseIndex);
                in.putExtras(b);
                // Results come back to this activity tagged with request code 1.
                startActivityForResult(in, 1);
                overridePendingTransition(R.anim.zoom_in, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void initCheckedLabels() {
            try {
                checkedVerseTexts = new SparseBooleanArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @SuppressLint("StringFormatMatches")
        public void toggleVerse(int position) {
            try {
                toggleVerseSelection2(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Present positions are deleted, not set to false, so the sets hold only selected rows and
         * size() counts them; toggling position 3 twice leaves all three sets as they were.
         */
        public void toggleVerseSelection2(int position) {
            if (checkedVerses.get(position, false)) {
                checkedVerses.delete(position);
                selectedVerses.delete(position);
                highlightSelection.delete(position);
            } else {
                checkedVerses.put(position, true);
                selectedVerses.put(position, true);
                highlightSelection.put(position, true);
            }
            // Rebinds only the changed row, not the whole list.
            notifyItemChanged(position);
        }


        @Override
        public int getItemCount() {
            // A null verse list shows as an empty page instead of failing.
            if (verses == null)
                return 0;
            return verses.size();
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports its own view type, and RecyclerView only reuses a holder for
            // a row of the same type.
            return position;
        }

        /**
         * Bookmarks the whole chapter on screen: pager pages are zero-based, so page 2 stores
         * chapter 3, with verse 0.
         */
        public void shareVerse() {
            String msg = null;
            try {
                if (viewPager != null) {
                    int pageItem = viewPager.getCurrentItem() + 1;
                    // The message returned by the database is shown in a toast and then passed on
                    // to reloadBookmarkPages.
                    msg = bibleDatabase.addChapterBookmark(bookNumber, pageItem, 0);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A separate try block, so the bookmark pages reload even if the insert failed;
                // msg is then still null.
                reloadBookmarkPages(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Views are looked up in onCreateViewHolder and stored on these fields, not in the
         * constructor.
         */
        public class VerseViewHolder extends RecyclerView.ViewHolder {
            TextView verseText;
            RelativeLayout badgeLayout, bookmarkLayout;
            ImageView bookmarkImage;
            LinearLayout adLayout;


            public VerseViewHolder(View itemView) {
                super(itemView);
            }

        }

        /**
         * Applies the shared highlight set to the given verse, then hides the action panel.
         */
        public void onVerseHighlighted(int verseNo, String verseData) {
            applySelectedVerses(verseNo, highlightSelection);
            actionPanel.setVisibility(View.GONE);
        }

        /**
         * Counts only selected rows, because deselecting deletes the key.
         */
        public int getSelectedCount() {
            return checkedVerses.size();
        }
    }


    /**
     * Vertical layout manager whose smooth scroll stops with the target row aligned to the top of
     * the list.
     */
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context, VERTICAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // A new scroller is made for every call, since a smooth scroller is used for one
            // scroll only.
            RecyclerView.SmoothScroller smoothScroller = new SmoothScrollerHelper(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private class SmoothScrollerHelper extends LinearSmoothScroller {
            public SmoothScrollerHelper(Context context) {
                super(context);
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START puts the target's top edge at the list's top, so the verse lands
                // at the top and not just anywhere on screen.
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Direction toward the target is worked out by the outer layout manager.
                return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
            }
        }
    }


    /**
     * Pages are built lazily by ViewPager, one per chapter, each holding its own RecyclerView and
     * VerseAdapter.
     */
    public class BiblePagerAdapter extends PagerAdapter {
        private Context context;
        private int pageCount;
        ArrayList<String> tamilTexts = new ArrayList<String>();
        ArrayList<String> versionLabels = new ArrayList<String>();
        SparseBooleanArray checkedState = null;
        private ArrayList<String> chapterTitles;
        int firstChapter, scrollFlag;
        private LayoutInflater inflater;
        Animation fabOpenAnim, fabCloseAnim;
        ArrayList<ArrayList<String>> chapterVerseLists = null;
        ArrayList<String> chapterVersionLists = null;

        /**
         * Besides storing its inputs, the constructor writes the activity's selectedVerse, which
         * later pages read when they select and scroll.
         */
        public BiblePagerAdapter(Context context, int count, ArrayList<ArrayList<String>> tamilVerses, ArrayList<ArrayList<String>> versionTexts, ArrayList<String> chapterTitles, int startChapter, int selectedVerse, int scrollFlag, ArrayList<ArrayList<String>> verseList, ArrayList<String> versionList) {
            try {
                this.context = context;
                this.pageCount = count;
                this.chapterTitles = chapterTitles;
                this.firstChapter = startChapter;
                BibleDetailActivity.this.selectedVerse = selectedVerse;
                this.scrollFlag = scrollFlag;
                chapterVerseLists = verseList;
                chapterVersionLists = versionList;
                // Both fab animations are loaded once here and reused by every page.
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                fabOpenAnim = AnimationUtils.loadAnimation(this.context, R.anim.fab_open);
                fabCloseAnim = AnimationUtils.loadAnimation(this.context, R.anim.fab_close);
                tamilTexts = new ArrayList<String>();
                versionLabels = new ArrayList<String>();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            int count = 0;
            try {
                // Reports one page fewer than the count given: a count of 51 yields 50 pages.
                count = pageCount - 1;
            } catch (Exception e) {
                return 0;
            }
            return count;
        }

        /**
         * -2 is PagerAdapter.POSITION_NONE, so notifyDataSetChanged destroys and re-creates every
         * live page.
         */
        @Override
        public int getItemPosition(Object object) {
            // Pages are always rebuilt when the data set changes
            return -2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                View itemView = inflater.inflate(R.layout.bibledetail_viewpage_adapter, container, false);
                PageViewHolder viewHolder = new PageViewHolder();
                viewHolder.recyclerView = (RecyclerView) itemView.findViewById(R.id.listView);
                itemView.setTag(viewHolder);
                // Cleared per page so no selection state carries over from the previously built
                // page.
                checkedState = null;
                int currentChapter = position + 1;
                Cursor verseCursor = bibleDatabase.getVerses(bookNumber, currentChapter, -1);
                tamilTexts = new ArrayList<String>();
                versionLabels = new ArrayList<String>();
                String tamilText;
                String versionText;
                // An empty cursor leaves both lists empty, giving a page with no rows.
                if (verseCursor.moveToFirst()) {
                    do {
                        tamilText = verseCursor.getString(verseCursor.getColumnIndex("TB"));
                        tamilText = tamilText.replace("<br>", "");
                        tamilTexts.add(tamilText);

                        versionText = verseCursor.getString(verseCursor.getColumnIndex("Version"));
                        versionText = versionText.replace("<br>", "");
                        versionLabels.add(versionText);

                    } while (verseCursor.moveToNext());
                }
                try {
                    // themeMode 1 gives a black list and 0 a white one; any other value leaves the
                    // layout's background.
                    if (AppSettings.themeMode == 1) {
                        viewHolder.recyclerView.setBackgroundColor(Color.parseColor("#000000"));
                    } else if (AppSettings.themeMode == 0) {
                        viewHolder.recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LinearLayoutManagerWithSmoothScroller linearLayoutManagerWithSmoothScroller = new LinearLayoutManagerWithSmoothScroller(getApplicationContext());
                viewHolder.recyclerView.setLayoutManager(linearLayoutManagerWithSmoothScroller);
                // While the body layout is hidden, the chapter option fab is animated in and made
                // clickable, and the other controls are hidden.
                if (bodyLayout.getVisibility() != View.VISIBLE) {
                    chapterOptionFab.setVisibility(View.VISIBLE);
                    chapterOptionFab.startAnimation(fabOpenAnim);
                    chapterOptionFab.setClickable(true);
                    hideControls();
                }


                // Each new page overwrites the activity's verseAdapter, so after ViewPager
                // pre-builds a neighbour page it points to the last page built.
                verseAdapter = new VerseAdapter(context, tamilTexts, chapterTitles, versionLabels, currentChapter, firstChapter, selectedVerse, viewHolder.recyclerView, scrollFlag, verseAdapter, chapterVerseLists, chapterVersionLists);
                viewHolder.recyclerView.setAdapter(verseAdapter);

                // Only the page whose position matches the saved pagerLastPosition, default 0,
                // does the initial select and scroll; clearing scrollFlag keeps it to one time.
                int lastPos = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).getInt("pagerLastPosition", 0);
                if (lastPos == position) {
                    try {
                        if (scrollFlag == 1) {
                            verseAdapter.toggleVerseSelection(selectedVerse);
                            viewHolder.recyclerView.s1(selectedVerse);
                            scrollFlag = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // needsRefresh is a one-shot request: the next page built resets its labels,
                // reselects and scrolls, then clears the flag.
                if (needsRefresh) {
                    try {
                        verseAdapter.initCheckedLabels();
                        verseAdapter.toggleVerseSelection(selectedVerse);
                        verseAdapter.notifyDataSetChanged();
                        viewHolder.recyclerView.s1(selectedVerse);
                        needsRefresh = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The view must be added to the container before it is returned, because
                // PagerAdapter expects instantiateItem to do both.
                container.addView(itemView);
                return itemView;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return container;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        /**
         * Stored as the page view's tag so the page's list can be found from the view.
         */
        class PageViewHolder {
            RecyclerView recyclerView;
        }
    }

    Boolean needsRefresh;
    int lastPosition;
    Boolean loaded, autoScroll;
}
