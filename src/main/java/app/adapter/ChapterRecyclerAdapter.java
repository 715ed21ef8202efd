/*
 * Lists chapter entries in a RecyclerView. The entry whose name equals the stored selection,
 * ignoring case, shows in a blue layout; every other entry shows in a black one. Tapping a black
 * layout records that entry's name, rebinds the whole list so the old highlight clears, and
 * reports the position to the hosting detail screen. The constructor casts the context to that
 * screen's class, so any other context throws ClassCastException.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltanex.activity.BibleDetailActivity;
import com.soltanex.tamilbiblerc.R;

import java.util.ArrayList;

public class ChapterRecyclerAdapter extends RecyclerView.Adapter<ChapterRecyclerAdapter.ChapterViewHolder> {

    ArrayList<String> chapterNames = new ArrayList<>();
    Context context;
    BibleDetailActivity activity;
    String selectedChapter;
    StringBuilder textBuilder = new StringBuilder();

    public ChapterRecyclerAdapter(Context context, ArrayList<String> chapterNameslist, String selectedChapter) {
        this.chapterNames = chapterNameslist;
        this.context = context;
        this.selectedChapter = selectedChapter;
        activity = (BibleDetailActivity) context;
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_recv_adapter, parent, false);
            return new ChapterViewHolder(view);
        } catch (Exception e) {
            // onCreateViewHolder cannot return null, so an inflation failure is rethrown unchecked
            // instead.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterViewHolder holder, int position) {

        // Both text views receive the same name.
        holder.chapterNumber.setText(chapterNames.get(position));
        holder.chapterTitle.setText(chapterNames.get(position));
        int focusedBorder = R.drawable.round_border_blue;
        ContextCompat.getDrawable(context, focusedBorder);

        // A null selection matches nothing, because equalsIgnoreCase returns false for null.
        // Duplicate names would all be highlighted.
        if (chapterNames.get(position).equalsIgnoreCase(selectedChapter)) {
            holder.blackLayout.setVisibility(View.GONE);
            holder.blueLayout.setVisibility(View.VISIBLE);
        } else {
            holder.blackLayout.setVisibility(View.VISIBLE);
            holder.blueLayout.setVisibility(View.GONE);
        }

        // Only the black layout gets a listener, so tapping the highlighted entry does nothing.
        holder.blackLayout.setOnClickListener(view -> {
            onChapterClicked(holder, position, view);
        });

    }

    private void onChapterClicked(ChapterViewHolder holder, int position, View clickedView) {
        try {
            // This holder flips at once; the notify below then rebinds every row from
            // selectedChapter.
            holder.blackLayout.setVisibility(View.GONE);
            holder.blueLayout.setVisibility(View.VISIBLE);

            // Stores the tapped entry's name, so the highlight later follows the entry whose name
            // equals that text.
            selectedChapter = chapterNames.get(position);
            notifyDataSetChanged();
            // Runs after the list is updated and passes the adapter position, not the name.
            activity.selectChapter(position);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return chapterNames.size();
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {

        TextView chapterNumber, chapterTitle;
        RelativeLayout blackLayout, blueLayout;

        public ChapterViewHolder(@NonNull View itemView) {
            super(itemView);
            chapterNumber = itemView.findViewById(R.id.chapterNumTV);
            chapterTitle = itemView.findViewById(R.id.chapterNumTV1);
            blackLayout = itemView.findViewById(R.id.blacklayout);
            blueLayout = itemView.findViewById(R.id.bluelayout);
        }
    }
}
