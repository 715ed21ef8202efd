/*
 * Supplies an expandable list whose groups are titles with a count label and whose children are
 * song titles. The children are looked up in a map keyed by the group index written as a decimal
 * string. Group and child rows are inflated only when no recycled view is passed in, and every
 * shown string first goes through TextConverter.convert. Row colours are read from the static
 * AppSettings.themeMode each time a row is bound. An expanded header uses a fixed highlight
 * background and an up arrow in place of the theme colours.
 */
package app.songs;

import android.content.Context;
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

public class LatestSongsAdapter extends BaseExpandableListAdapter {
    ArrayList<String> titles;
    /**
     * Label shown beside each header, indexed by group position; it needs at least as many entries
     * as titles, or getGroupView throws ArrayIndexOutOfBoundsException outside any catch.
     */
    private String[] songCounts;
    int layoutResId;
    Context context;
    /**
     * Keys are group positions as decimal strings, e.g. group 3 reads the list under "3"; a
     * missing key yields null and the lookups below throw NullPointerException.
     */
    HashMap<String, List<String>> childSongs;

    /**
     * The three collections are kept as given, not copied, so changes made to them later show up
     * on the next redraw; titles and songCounts must stay index-aligned and the map must hold a key
     * for every group index.
     */
    public LatestSongsAdapter(Context context, int layoutResId, ArrayList<String> titles, HashMap<String, List<String>> childSongs, String[] songCounts) {
        this.context = context;
        this.titles = titles;
        this.childSongs = childSongs;
        this.songCounts = songCounts;
        this.layoutResId = layoutResId;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Appending "" turns the int into the map key, so (2, 0) returns the first entry of the
        // list stored under "2".
        return this.childSongs.get(groupPosition + "").get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the position inside the group, so two groups share ids 0, 1, 2 and so on; this is
        // why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        try {


            final String childText = (String) getChild(groupPosition, childPosition);


            // A recycled row keeps the colours it was last given, so each theme branch below must
            // set both text and background; a themeMode other than 0 or 1 leaves those old colours
            // in place.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.latestsongs_title, null);
            }

            TextView txtListChildSongs = (TextView) convertView
                    .findViewById(R.id.songs_titile_topic);
            RelativeLayout rowLayout = convertView.findViewById(R.id.childlayout);
            txtListChildSongs.setText(TextConverter.convert(childText));


            try {
                // theme mode 1 shows light text on a dark background, 0 the reverse
                if ((AppSettings.themeMode == 1)) {
                    txtListChildSongs.setTextColor(ContextCompat.getColor(context, R.color.white));
                    rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.black));


                } else if ((AppSettings.themeMode == 0)) {
                    txtListChildSongs.setTextColor(ContextCompat.getColor(context, R.color.black));
                    rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {

        // titles.get throws for an index past the list, so titles must cover every group the list
        // asks about.
        Log.d("groupposition", groupPosition + this.titles.get(groupPosition));


        // The child count is the size of the mapped list, under the same string-key rule as
        // getChild.
        return this.childSongs.get(groupPosition + "").size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        Log.d("groupposition main", groupPosition + "");
        return this.titles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Only titles sets the group count; childSongs and songCounts must cover every index below
        // it.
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
            convertView = infalInflater.inflate(R.layout.latestsongs_header,
                    null);
        }

        RelativeLayout headerLayout = convertView.findViewById(R.id.grouplayout);


        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.songs_titile);

        TextView lblListHeaderSongsNum = (TextView) convertView
                .findViewById(R.id.songs_Num);

        ImageView imageView = convertView.findViewById(R.id.songsPg_down_arow);


        lblListHeader.setText(TextConverter.convert(headerTitle));
        // Unlike the colour block, this indexing has no try, so a short songCounts array ends the
        // bind with an exception.
        lblListHeaderSongsNum.setText(songCounts[groupPosition]);


        try {
            // Expanded headers ignore themeMode and always get the highlight background, black
            // text and the up arrow; collapsed headers follow the theme and get the down arrow.
            if (isExpanded) {


                headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bgback));
                lblListHeader.setTextColor(ContextCompat.getColor(context, R.color.black));
                imageView.setImageResource(R.drawable.toparr);
            } else {
                if ((AppSettings.themeMode == 1)) {
                    lblListHeader.setTextColor(ContextCompat.getColor(context, R.color.white));
                    headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.black));


                } else if ((AppSettings.themeMode == 0)) {
                    lblListHeader.setTextColor(ContextCompat.getColor(context, R.color.black));
                    headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                imageView.setImageResource(R.drawable.bottomarrow);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because group and child ids are plain positions that change when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
