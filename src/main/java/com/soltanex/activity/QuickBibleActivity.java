/*
 * Shows the Bible's books as two wrapping grids of name chips, one per testament, and opens the
 * tapped book in BibleDetailActivity. onCreate binds the views, fills both lists through
 * setupTestamentLists, gives each RecyclerView its own CustomFlowLayoutManager, applies night
 * colours and loads a banner ad; onResume then reapplies day or night colours. A tap on a chip
 * calls back into openBibleDetail. That method turns the list position into a book index string
 * using the static bibleFlag, stores the flag and position in the default SharedPreferences, and
 * starts the detail screen for a result. A returned result code of 111 closes this screen as well.
 */
package com.soltanex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltanex.tamilbiblerc.R;

import java.util.Arrays;
import java.util.List;

import base.BaseActivity;
import util.AppSettings;
import util.TextConverter;

public class QuickBibleActivity extends BaseActivity {

    AppSettings appSettings = AppSettings.getInstance();
    RecyclerView oldRecycler;
    RelativeLayout mainLayout,quickLayout,actionBarLayout;
    RecyclerView newRecycler;
    /**
     * Both adapters are kept in fields because openBibleDetail refreshes them after starting the
     * detail screen.
     */
    OldTestamentAdapter oldAdapter;
    NewTestamentAdapter newAdapter;
    ScrollView scrollView;
    TextView oldTitle, newTitle;
    private TextView title;
    LinearLayout adLayout;
    /**
     * Static, so a single value is shared by every instance. openBibleDetail reads it at tap time:
     * 0, 2 or 5 give list position plus one, 1 gives position plus 40, and any other value gives
     * an empty index.
     */
    public static int bibleFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_bible_layout);
        // One outer try wraps the whole setup, so an exception at any step skips everything after
        // it in onCreate and is only printed.
        try {
            mainLayout= findViewById(R.id.main_lay);
            adLayout = findViewById(R.id.linear_ad);
            actionBarLayout= findViewById(R.id.actionBarLayout);
            title=findViewById(R.id.l_title);
            // The shared typeface from AppSettings is applied in bold to the header title only.
            title.setTypeface(AppSettings.typeface,Typeface.BOLD);
            oldRecycler = findViewById(R.id.recyclerView);
            newRecycler = findViewById(R.id.recyclerView2);
            scrollView = findViewById(R.id.scrollable);
            oldTitle = findViewById(R.id.old_title);
            newTitle = findViewById(R.id.new_title);
            quickLayout=findViewById(R.id.quicklayout);

            // Must come after the lookups above, since it writes to oldTitle and newTitle and sets
            // adapters on both RecyclerViews.
            setupTestamentLists();
            ImageView backImg=findViewById(R.id.title_icon);
            backImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // The variable is reused for the dashboard icon, which also just goes back.
            backImg=findViewById(R.id.dash_board);
            backImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Each RecyclerView gets its own manager instance, because RecyclerView rejects a
            // LayoutManager that is already attached to another one.
            QuickBibleActivity.CustomFlowLayoutManager flowLayoutManager = new QuickBibleActivity.CustomFlowLayoutManager(this);
            oldRecycler.setLayoutManager(flowLayoutManager);
            QuickBibleActivity.CustomFlowLayoutManager flowLayoutManager1 = new QuickBibleActivity.CustomFlowLayoutManager(this);
            newRecycler.setLayoutManager(flowLayoutManager1);
            // With nested scrolling off, and a manager that refuses vertical scrolling, both grids
            // show at full height and the surrounding ScrollView scrolls them together.
            oldRecycler.setNestedScrollingEnabled(false);
            newRecycler.setNestedScrollingEnabled(false);

            try {
                // Only night mode is painted here; onResume runs after onCreate and handles both
                // day and night.
                if (AppSettings.themeMode==1){
                    actionBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode2));
                    quickLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode));
                    mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode));
                    title.setTextColor(ContextCompat.getColor(this,R.color.bluetxt));
                    oldTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
                    newTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // A separate try keeps an ad failure from reaching the outer handler.
            try {
                adLayout=findViewById(R.id.linear_ad);
                // The value "1" selects the secondary ad key, and any other string selects the
                // primary one; a null adType throws and is caught below.
                if (AppSettings.adType.equalsIgnoreCase("1")){
                    AppSettings.loadSecondaryAd(this,adLayout,AppSettings.secondaryAdKey,AppSettings.adOptions);
                } else {
                    AppSettings.loadPrimaryAd(this,
                            adLayout,
                            AppSettings.primaryAdKey,
                            AppSettings.adOptions
                    );
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        // Runs after onCreate and again on each return to this screen, so a themeMode changed
        // meanwhile is picked up here. It has no try, so the view fields must already be bound.
        super.onResume();
        // themeMode values other than 0 and 1 leave the current colours unchanged.
        if (AppSettings.themeMode==0){
            {
                actionBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.topbar_clr));
                quickLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                title.setTextColor(ContextCompat.getColor(this, R.color.black));
                oldTitle.setTextColor(ContextCompat.getColor(this, R.color.black));
                newTitle.setTextColor(ContextCompat.getColor(this, R.color.black));
            }
            }else if (AppSettings.themeMode==1){
                {
                    actionBarLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.night_mode2));
                    quickLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode));
                    mainLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.night_mode));
                    title.setTextColor(ContextCompat.getColor(this,R.color.bluetxt));
                    oldTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
                    newTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
                }
            }
    }


    /**
     * Both branches load the same book arrays. They differ only in the section headings: German
     * for selectedLang 0 or 2, English for every other value.
     */
    private void setupTestamentLists() {
        if (AppSettings.selectedLang == 0 || AppSettings.selectedLang == 2) {
            oldTitle.setText("Altes Testament");
            newTitle.setText("Neues Testament");

            // Arrays.asList wraps the resource array as a fixed-size list, so adapter positions
            // map directly to indices in the string-array.
            String[] oldTestamentBooks = QuickBibleActivity.this.getResources().getStringArray(R.array.old_testament);
            String[] newTestamentBooks = QuickBibleActivity.this.getResources().getStringArray(R.array.new_testament);
            List<String> oldBookList = Arrays.asList(oldTestamentBooks);
            List<String> newBookList = Arrays.asList(newTestamentBooks);
            oldAdapter = new OldTestamentAdapter(this, oldBookList);
            oldRecycler.setAdapter(oldAdapter);
            newAdapter = new NewTestamentAdapter(this, newBookList);
            newRecycler.setAdapter(newAdapter);
        } else {
            oldTitle.setText("Old Testament");
            newTitle.setText("New Testament");

            String[] oldTestamentBooks = QuickBibleActivity.this.getResources().getStringArray(R.array.old_testament);
            String[] newTestamentBooks = QuickBibleActivity.this.getResources().getStringArray(R.array.new_testament);
            List<String> oldBookList = Arrays.asList(oldTestamentBooks);
            List<String> newBookList = Arrays.asList(newTestamentBooks);
            oldAdapter = new OldTestamentAdapter(this, oldBookList);
            oldRecycler.setAdapter(oldAdapter);
            newAdapter = new NewTestamentAdapter(this, newBookList);
            newRecycler.setAdapter(newAdapter);
        }
    }

    /**
     * Position arrives raw from the old list, or plus 48 from the new list. Example with bibleFlag
     * 1: old position 3 saves (1, 3) and sends Bindex "43". Example with bibleFlag 0: new position
     * 0 arrives as 48, saves (0, 48) and sends "49".
     */
    private void openBibleDetail(int position) {
        try {
            // With flag 5 nothing is written, so whatever flag and position were stored before
            // stay in place.
            if (bibleFlag != 5) {
                saveBiblePosition(bibleFlag, position);
            }
            // Declared final so the anonymous Runnable below can capture it.
            final String bookIndex;
            if (bibleFlag == 0 || bibleFlag == 2 || bibleFlag == 5) {
                bookIndex = (position + 1) + "";
            } else if (bibleFlag == 1) {
                bookIndex = (position + 40) + "";
            } else {
                bookIndex = "";
            }
            // Taps already arrive on the main thread, where runOnUiThread runs the Runnable at
            // once rather than posting it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("Bindex", bookIndex);
                    // The flag extra is always -1 from this screen; only the book index varies.
                    bundle.putInt("flag", -1);
                    Intent intent = new Intent(QuickBibleActivity.this, BibleDetailActivity.class);
                    // Request code 111 is sent, but onActivityResult below tests the result code,
                    // not this request code.
                    startActivityForResult(intent.putExtras(bundle), 111);
                    // Rebinding every item sets the chip texts and click listeners again.
                    oldAdapter.notifyDataSetChanged();
                    newAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the last opened flag and position under the keys "bibleflag" and "biblepos". commit
     * writes synchronously; its boolean result is not checked, and exceptions are only printed.
     */
    private void saveBiblePosition(int flag, int position) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt("bibleflag", flag);
            editor.putInt("biblepos", position);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Any screen started from here that finishes with result code 111 closes this one too;
            // other results, including a plain back, leave it open.
            if (resultCode == 111) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default behaviour; both header icons route here.
        super.onBackPressed();
    }

    /**
     * Places every adapter item left to right, starting from the left and top padding, and wraps
     * to a new row when the next item would pass the full width; each row is as tall as its
     * tallest item. Example: width 300, no padding, items 120 wide and 40, 50, 30 tall. The first
     * two sit at x 0 and 120 on y 0; the third (240 + 120 = 360 > 300) wraps to x 0, y 50.
     */
    public class FlowLayoutManager extends RecyclerView.LayoutManager {
        @Override
        public boolean canScrollVertically() {
            return true;
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Scrapping every attached view first lets each pass start empty while reusing views
            // through the recycler.
            detachAndScrapAttachedViews(recycler);

            int width = getWidth();
            int offsetX = getPaddingLeft();
            int offsetY = getPaddingTop();
            int lineHeight = 0;

            // Every item is created and placed, whether or not it is on screen.
            for (int i = 0; i < getItemCount(); i++) {
                View child = recycler.getViewForPosition(i);
                addView(child);
                measureChildWithMargins(child, 0, 0);

                int childWidth = getDecoratedMeasuredWidth(child);
                int childHeight = getDecoratedMeasuredHeight(child);

                // If adding this view exceeds the available width, move to the next line
                if (offsetX + childWidth > width) {
                    offsetX = getPaddingLeft();
                    offsetY += lineHeight;
                    lineHeight = 0;
                }

                // Layout the child view
                layoutDecorated(child, offsetX, offsetY, offsetX + childWidth, offsetY + childHeight);

                offsetX += childWidth;

                // Update the line height to be the maximum height of children in this line
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
    }

    /**
     * Same row-wrapping placement as FlowLayoutManager, but x starts at 0 rather than the left
     * padding, and each item is guarded on its own.
     */
    public class CustomFlowLayoutManager extends RecyclerView.LayoutManager {

        public CustomFlowLayoutManager(Context context) {
            // With auto-measure on, RecyclerView measures itself by running this layout, so a
            // wrap_content height grows to fit all rows.
            setAutoMeasureEnabled(true);
        }

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            detachAndScrapAttachedViews(recycler);

            int spaceWidth = getWidth();
            int currentWidth = 0;
            int currentHeight = 0;
            int currentY = getPaddingTop();

            for (int i = 0; i < getItemCount(); i++) {
                // A failing item is printed and skipped; later items still go at the current
                // offsets, so no gap is left for it.
                try {
                    View view = recycler.getViewForPosition(i);
                    addView(view);
                    measureChildWithMargins(view, 0, 0);

                    int width = getDecoratedMeasuredWidth(view);
                    int height = getDecoratedMeasuredHeight(view);

                    // Check if the current item exceeds the available width, then wrap to the next line
                    if (currentWidth + width > spaceWidth) {
                        // Wrapping on an empty row adds a height of 0. Example: with space 200, a
                        // first item 250 wide stays at y equal to the top padding and simply
                        // overflows the width.
                        currentY += currentHeight;
                        currentWidth = 0;
                        currentHeight = 0;
                    }

                    layoutDecorated(view, currentWidth, currentY, currentWidth + width, currentY + height);

                    currentWidth += width;
                    // The row height becomes the tallest item so far; it is added to currentY on
                    // the next wrap.
                    currentHeight = Math.max(currentHeight, height);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public boolean canScrollVertically() {
            // Returning false means RecyclerView never scrolls these rows itself; vertical
            // movement is left to the enclosing ScrollView.
            return false;
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Shifts every attached child by -dx with no bounds check and reports the whole dx as
            // consumed.
            offsetChildrenHorizontal(-dx);
            return dx;
        }
    }

    /**
     * Binds each book name, passed through TextConverter.convert, into a grid_item chip; a tap on
     * the chip's layout passes the raw position to openBibleDetail.
     */
    public class OldTestamentAdapter extends RecyclerView.Adapter<OldTestamentAdapter.GridItemHolder> {
        private List<String> books;
        private Context context;
        private int selectedPosition = -1;

        /**
         * Taps act only when context is a QuickBibleActivity; with any other context they do
         * nothing.
         */
        public OldTestamentAdapter(Context context, List<String> books) {
            this.context = context;
            this.books = books;
        }

        /**
         * Caches the chip's text view and its clickable quickLay layout so binding does no
         * lookups.
         */
        class GridItemHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            RelativeLayout itemLayout;
            GridItemHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.textView);
                itemLayout = itemView.findViewById(R.id.quickLay);
            }
        }

        @Override
        public GridItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the layout for each item
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
            // The parent is not passed as root, so RecyclerView, not the inflater, attaches the
            // view.
            return new GridItemHolder(view);
        }

        @Override
        public int getItemCount() {
            return books.size();
        }

        @Override
        public void onBindViewHolder(final GridItemHolder holder, final int position) {
            try {
                String book = books.get(position);
                holder.titleView.setText(TextConverter.convert(book));
                // Position is captured at bind time; the book list is fixed-size, so the captured
                // value stays valid.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (context instanceof QuickBibleActivity) {
                                ((QuickBibleActivity) context).openBibleDetail(position);
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same binding as OldTestamentAdapter, except the listener sits on the text view rather than
     * the layout, and 48 is added to the position before openBibleDetail sees it.
     */
    public class NewTestamentAdapter extends RecyclerView.Adapter<NewTestamentAdapter.GridItemHolder> {
        private List<String> books;
        private Context context;
        private SparseBooleanArray selectedItems = new SparseBooleanArray();
        private boolean selectionEnabled = false;

        public NewTestamentAdapter(Context context, List<String> books) {
            this.context = context;
            this.books = books;
        }

        class GridItemHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            RelativeLayout itemLayout;

            GridItemHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.textView);
                itemLayout = itemView.findViewById(R.id.quickLay);
            }
        }

        @Override
        public NewTestamentAdapter.GridItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the layout for each item
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
            return new NewTestamentAdapter.GridItemHolder(view);
        }

        @Override
        public void onBindViewHolder(NewTestamentAdapter.GridItemHolder holder, final int position) {
            try {
                String book = books.get(position);
                holder.titleView.setText(TextConverter.convert(book));
                // Only the text itself is clickable here, so padding of the chip layout outside
                // the text does not respond.
                holder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof QuickBibleActivity) {
                            ((QuickBibleActivity) context).openBibleDetail(position + 48);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Fixed by the new_testament string-array, since the list cannot grow or shrink.
            return books.size();
        }

    }

}
