/*
 * Supplies an expandable list of titled groups with a count label, each holding song titles from a
 * map keyed by the group index as a decimal string. Rows are inflated only when no recycled view
 * is passed in, and each shown string goes through TextConverter.convert. When
 * AppSettings.unicodeMode is off and AppSettings.typeface is loaded, that face is applied to child
 * rows and bold headers. Colours come from AppSettings.themeMode each time a row is bound, with
 * mode 1 dark and any other value light. An expanded header always takes a highlight background
 * and an up arrow.
 */
package app.songs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soltanex.tamilbiblerc.R;

import util.AppSettings;
import util.TextConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SongsAdapter extends BaseExpandableListAdapter {

    ArrayList<String> titles;
    /**
     * Count label per group, indexed by group position; getGroupView reads it inside a try, so a
     * short array only logs a stack trace.
     */
    private String[] songCounts;

    Context context;
    /**
     * Keys are group positions as decimal strings, e.g. "0" for the first group; a missing key
     * makes getChild and getChildrenCount throw NullPointerException.
     */
    HashMap<String, List<String>> childSongs;

    public SongsAdapter(Context context, ArrayList<String> titles, HashMap<String, List<String>> childSongs, String[] songCounts) {
        new HashMap<>();
        this.context = context;
        this.titles = titles;
        this.childSongs = childSongs;
        this.songCounts = songCounts;

    }

    @Override
    public String getChild(int groupPosition, int childPosition) {

        return this.childSongs.get(groupPosition + "").get(childPosition);

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The position inside the group only, so ids repeat across groups; hasStableIds therefore
        // reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        try {


            final String childText = getChild(groupPosition, childPosition);


            // Views are reused across positions, so the font and colour steps below must run on
            // every bind to overwrite what the previous row set.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.expandable_songs_text, null);
            }

            TextView txtListChildSongs = (TextView) convertView
                    .findViewById(R.id.songs_titile_topic);
            RelativeLayout rowLayout = convertView.findViewById(R.id.childlayout);
            txtListChildSongs.setText(TextConverter.convert(childText));


            try {
                // The custom face is used only outside unicode mode and only once a typeface is
                // loaded; otherwise the row keeps whatever font it already has.
                if (!AppSettings.unicodeMode) {
                    if (AppSettings.typeface != null)
                        txtListChildSongs.setTypeface(AppSettings.typeface);
                }

                // Sets the same converted text again after the font change.
                txtListChildSongs.setText(TextConverter.convert(childText));
            } catch (Exception e) {
                e.printStackTrace();
                // a failed font setup skips the theme colours
                return convertView;
            }


            try {
                // theme mode 1 shows light text on a dark background
                if ((AppSettings.themeMode == 1)) {
                    txtListChildSongs.setTextColor(ContextCompat.getColor(context, R.color.white));
                    rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.black));


                } else {
                    txtListChildSongs.setTextColor(ContextCompat.getColor(context, R.color.black));
                    rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Reached when the child lookup or inflation fails; convertView is then returned as it
            // was, which is still null if nothing was inflated.
            e.printStackTrace();
        }

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {

        Log.d("groupposition", groupPosition + this.titles.get(groupPosition));


        // Size of the mapped list for this group; the group index must exist as a string key.
        return this.childSongs.get(groupPosition + "").size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        Log.d("groupposition main", groupPosition + "");
        return this.titles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The group count comes from titles alone, so the map and songCounts must cover every
        // index below it.
        return this.titles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.songs_title,
                    null);
        }



        RelativeLayout headerLayout = convertView.findViewById(R.id.grouplayout);


        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.songs_titile);


        TextView lblListHeaderSongsNum = (TextView) convertView
                .findViewById(R.id.songs_Num);

        ImageView imageView = convertView.findViewById(R.id.songsPg_down_arow);

        // The header is forced bold before any custom typeface. The custom face below is also set
        // with Typeface.BOLD, so it stays bold.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(TextConverter.convert(headerTitle));
        try {
            // If this index is out of range, the typeface step is skipped, but the title set just
            // above stays in place, in bold.
            lblListHeaderSongsNum.setText(songCounts[groupPosition]);
            if (!AppSettings.unicodeMode) {
                if (AppSettings.typeface != null)
                    lblListHeader.setTypeface(AppSettings.typeface, Typeface.BOLD);
            }

            lblListHeader.setText(TextConverter.convert(headerTitle));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure while colouring is dropped without a log, leaving the header with its
        // previous colours and arrow.
        try {
            // Expanded headers use the highlight background and black text in every theme;
            // collapsed headers follow themeMode and show the down arrow.
            if (isExpanded) {


                headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bgback));
                lblListHeader.setTextColor(ContextCompat.getColor(context, R.color.black));
                imageView.setImageResource(R.drawable.toparr);
            } else {
                if ((AppSettings.themeMode == 1)) {
                    lblListHeader.setTextColor(ContextCompat.getColor(context, R.color.white));
                    headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.black));


                } else {
                    lblListHeader.setTextColor(ContextCompat.getColor(context, R.color.black));
                    headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                imageView.setImageResource(R.drawable.bottomarrow);


            }
        } catch (Exception ignored) {
        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they cannot be stable when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
