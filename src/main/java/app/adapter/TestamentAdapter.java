package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltanex.activity.BibleListView;
import com.soltanex.tamilbiblerc.R;

import util.AppSettings;
import util.TextConverter;

/**
 * Book list of one testament in BibleListView: one row per book with its chapter count; a tap
 * opens the book at its first chapter through BibleListView.openBook.
 */
public class TestamentAdapter extends RecyclerView.Adapter<TestamentAdapter.BookHolder> {

    private Context context;
    private int layoutId;
    private String[] titles;
    private String[] chapterCounts;

    /**
     * numbers and testamentFlag are the book list's other forms; the flag that the book is opened
     * with is read by BibleListView itself.
     */
    public TestamentAdapter(Context context, int layoutId, String[] titles, String[] numbers, int testamentFlag, String[] chapterCounts) {
        this.context = context;
        this.layoutId = layoutId;
        this.titles = titles;
        this.chapterCounts = chapterCounts;
    }

    static class BookHolder extends RecyclerView.ViewHolder {
        TextView titleView, countView;

        BookHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.row_title);
            countView = itemView.findViewById(R.id.row_count);
        }
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BookHolder holder, final int position) {
        if (AppSettings.unicodeMode) {
            holder.titleView.setText(TextConverter.convert(titles[position]));
        } else {
            holder.titleView.setText(titles[position]);
            holder.titleView.setTypeface(AppSettings.typeface);
        }
        holder.countView.setText(chapterCounts[position]);
        holder.titleView.setTextColor(ContextCompat.getColor(context, AppSettings.themeMode == 1 ? R.color.white : R.color.black));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BibleListView) context).openBook(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }
}
