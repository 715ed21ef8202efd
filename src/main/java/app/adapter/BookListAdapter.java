/*
 * Feeds book names into rows built from one layout. A heading bar sits above the first row and
 * above row 49, text colour follows the theme, names may pass through a converter, and one chosen
 * position gets an accent colour. Each getView call inflates rows through the context cast to
 * Activity, so the adapter needs an Activity. Inside the reader's detail screen, tapping a name
 * reads the position from the view's tag and passes it to that screen's selectBook.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.soltanex.activity.BibleDetailActivity;
import com.soltanex.tamilbiblerc.R;

import util.AppSettings;
import util.TextConverter;

public class BookListAdapter extends ArrayAdapter<String> {

    Context context;
    String[] books;
    int layoutId;
    /**
     * Holds the name TextView of the row that getView built most recently.
     */
    TextView textView;
    /**
     * Starts at -1, which matches no row because positions start at 0.
     */
    int selectedBook = -1;

    public BookListAdapter(Context context, int layoutResourceId, String[] books) {

        super(context, layoutResourceId, books);
        this.layoutId = layoutResourceId;
        this.context = context;
        this.books = books;

    }

    /**
     * The book picker's list: the reader's row layout, with the book at selectedBook marked.
     */
    public BookListAdapter(Activity activity, String[] books, int selectedBook) {
        this(activity, R.layout.list_view_item_row, books);
        this.selectedBook = selectedBook;
    }

    /**
     * Marks the book at this position as the chosen one; its row shows in the accent colour.
     */
    public void selectBook(int position) {
        // No notify call is made here, so rows show the new mark only after the list rebuilds
        // them.
        selectedBook = position;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        // convertView is never reused: each call inflates a new row. The cast throws
        // ClassCastException if the context is not an Activity.
        View row = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);

        TextView textViewName = textView = row.findViewById(R.id.textViewName);
        TextView selectTitle = row.findViewById(R.id.txt1);
        RelativeLayout slidingTopBar = row.findViewById(R.id.slidingTopBar);

        // The heading bar shows at position 0 with one title and at position 49 with another
        // title. Every other row hides it.
        if (position == 0) {
            slidingTopBar.setVisibility(View.VISIBLE);
            selectTitle.setText("select the book");
        } else if (position == 49) {
            slidingTopBar.setVisibility(View.VISIBLE);
            selectTitle.setText("புதிய ஏற்பாடு");
        } else {
            slidingTopBar.setVisibility(View.GONE);
        }

        // Theme 1 gives white text; theme 0 and any other value give black. The name and size set
        // in the last branch are set again below in every case.
        if (AppSettings.themeMode == 1) {
            textViewName.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (AppSettings.themeMode == 0) {
            textViewName = textView = row.findViewById(R.id.textViewName);
            try {
                textViewName.setTextColor(Color.parseColor("#000000"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            textViewName.setTextColor(Color.parseColor("#000000"));
            textViewName.setText(books[position]);
            textViewName.setTextSize(16);
        }

        // With unicode mode on, the name goes through TextConverter and the custom typeface is
        // skipped. Otherwise the raw name is shown in AppSettings.typeface.
        if (AppSettings.unicodeMode) {
            try {
                textViewName.setText(TextConverter.convert(books[position]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            textViewName.setText(books[position]);
        }

        if (!AppSettings.unicodeMode)
            textViewName.setTypeface(AppSettings.typeface);

        textViewName.setTextSize(16);
        // This runs after the theme colour, so the chosen book's accent colour wins.
        if (position == selectedBook) {
            textViewName.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
        }

        // The click listener reads this stored position back as the book index.
        textViewName.setTag(position);

        // Only in the reader's drawer: elsewhere the list's own item clicks must get the tap.
        if (context instanceof BibleDetailActivity) textViewName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int bookid = (int) v.getTag();
                if (context instanceof BibleDetailActivity) {
                    ((BibleDetailActivity) context).selectBook(bookid);
                }
            }
        });

        return row;
    }

}
