/*
 * Shows notes grouped under headings in an expandable list and lets the user delete a note by
 * tapping it. groups gives the heading order, notes maps each heading to its note texts, and
 * tagMap maps it to a parallel list of tags, matched by index, that hold each note's id. A tap
 * opens a Yes/No dialog; Yes calls deleteNote, which removes the row through BibleDatabase and
 * reloads all three collections. It then installs a fresh adapter on the same list view with every
 * group expanded and switches between the list and the empty view. The extra views and animations
 * are only handed on to that replacement adapter.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.soltanex.tamilbiblerc.R;

import app.database.BibleDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.AppSettings;
import util.TextConverter;

public class NotesExpandableAdapter extends BaseExpandableListAdapter {

	Context context;
	private List<String> groups;
	private HashMap<String, List<String>> notes;
	/**
	 * Must have the same keys as notes, with each list as long as the matching note list, because
	 * both are read with the same group and child indices.
	 */
	HashMap<String, List<String>> tagMap;
	NotesExpandableAdapter adapter;

	/**
	 * Assigned only in deleteNote; loadNotes reads it, so loadNotes must run after that
	 * assignment.
	 */
	private BibleDatabase db;

	ExpandableListView listView;

	TextView emptyView;
	View notesSettingsLayout;
	Animation animIn;
	Animation animOut;
	View settingsLayout;
	Button addButton;
	ImageView backButton;
	ImageView homeButton;

	public NotesExpandableAdapter(Context context,
                                  List<String> groups,
                                  HashMap<String, List<String>> notes,
                                  HashMap<String, List<String>> tagMap,
                                  ExpandableListView listView,
                                  TextView emptyView,
                                  View notesSettingsLayout,
                                  Animation animIn,
                                  Animation animOut,
                                  View settingsLayout,
                                  Button addButton,
                                  ImageView backButton,
                                  ImageView homeButton) {
		this.context = context;
		this.groups = groups;
		this.notes = notes;
		this.tagMap = tagMap;
		this.listView = listView;
		this.emptyView = emptyView;
		this.notesSettingsLayout = notesSettingsLayout;
		this.animIn = animIn;
		this.animOut = animOut;
		this.settingsLayout = settingsLayout;
		this.addButton = addButton;
		this.backButton = backButton;
		this.homeButton = homeButton;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return this.notes.get(this.groups.get(groupPosition))
				.get(childPosition);
	}
	
	
	/**
	 * Returns the tag at the same position getChild uses; for example, group 0 and child 2 give
	 * the third tag of the first heading's tag list.
	 */
	public Object getChildTag(int groupPosition, int childPosition) {
		return this.tagMap
				.get(this.groups.get(groupPosition)).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final String child = (String) getChild(groupPosition, childPosition);
		final String tag = (String) getChildTag(groupPosition, childPosition);

		// A row is inflated only when the list passes no recycled view; otherwise the recycled row
		// is restyled below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item, null);
		}

		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);
		
		View firstView=convertView.findViewById(R.id.firstview);

		if (txtListChild != null) {
			if (!AppSettings.unicodeMode) {
				txtListChild
						.setTypeface(AppSettings.typeface == null ? Typeface.DEFAULT
								: AppSettings.typeface);
			}
			txtListChild.setText(AppSettings.unicodeMode ? TextConverter.convert(child) : child);
		}
		
		// firstview is shown only in rows of the first group, and hiding it elsewhere resets
		// recycled rows that came from group 0.
		if(groupPosition == 0){
			firstView.setVisibility(View.VISIBLE);
		}else{
			firstView.setVisibility(View.GONE);
		}
		
		// Only theme mode 1 sets colours here; other modes keep the layout's own colours.
		if(AppSettings.themeMode == 1){
			txtListChild.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
			txtListChild.setTextColor(Color.WHITE);
		}
		
		// The tag holds the note id used for deletion
		txtListChild.setTag(tag);
		
		Log.d(tagMap+"", "listChildTag");
		
		// A new listener is attached on each bind and replaces the one from the row's previous
		// use, so a tap always targets the note the row currently shows.
		convertView.setOnClickListener(new DeleteClickListener(this, txtListChild));
		
		return convertView;
	}
	
	
	/**
	 * Handles a tap on a note row by asking for confirmation. It keeps the adapter and the row's
	 * text view so the dialog buttons can reach the note id later.
	 */
	final class DeleteClickListener implements View.OnClickListener {
		
		final NotesExpandableAdapter adapter;

		final TextView textView;
        DeleteClickListener(NotesExpandableAdapter adapter, TextView textView) {
            this.adapter = adapter;
			this.textView = textView;
		}

		@Override
		public void onClick(View v) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);

                builder.setMessage("Delete this notes?");
				builder.setCancelable(true);
				builder.setPositiveButton("Yes", new ConfirmDeleteListener(this));

				builder.setNegativeButton("No", new CancelDeleteListener(this));

				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * Yes button: passes the tapped text view and the adapter's list view to deleteNote.
	 */
	final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
		
		final DeleteClickListener deleteClickListener;
        ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
            this.deleteClickListener = deleteClickListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				// Deletion runs only on Yes; any exception is logged and reported to the user.
				deleteClickListener.adapter.deleteNote(deleteClickListener.textView, deleteClickListener.adapter.listView);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(deleteClickListener.adapter.context, "Notes not Removed", Toast.LENGTH_LONG).show();
			}

		}
		
	}

	final class CancelDeleteListener implements DialogInterface.OnClickListener {

        final DeleteClickListener deleteClickListener;
        CancelDeleteListener(DeleteClickListener deleteClickListener) {
            this.deleteClickListener = deleteClickListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();

		}
		
	}
	

	/**
	 * The tag must parse as an int. For example, tag "12" deletes note 12, and if the database
	 * reports at least one deleted row the toast says Notes Removed. A non-numeric tag throws
	 * NumberFormatException, which is printed, and no toast is shown.
	 */
	final void deleteNote(final TextView textView, final ExpandableListView listView) {
		try {
			int noteId = Integer.parseInt((String) textView.getTag());
			Log.d(noteId + "", "GtagId");
			db = new BibleDatabase(context);
			long notesDeleted = 0;
			notesDeleted = db.deleteNote(noteId);
			Toast toast;
			// Only a positive count of deleted rows counts as removed.
			if(notesDeleted > 0){
				toast = Toast.makeText(context, "Notes Removed", Toast.LENGTH_LONG);
			}else{
				toast = Toast.makeText(context, "Notes not Removed", Toast.LENGTH_LONG);
			}
			toast.show();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Reloading runs after the try block whether or not the delete succeeded, and it replaces
		// groups, notes and tagMap with fresh data from the database.
		loadNotes();
		
		// Rebuild the list from the reloaded notes
		adapter = new NotesExpandableAdapter(context, groups, notes, tagMap, this.listView, emptyView, notesSettingsLayout, animIn, animOut, settingsLayout, addButton, backButton, homeButton);
		
		// Every group of the reloaded data is expanded, so all notes stay visible after the list
		// is rebuilt.
		int count =  groups.size();
		this.listView.setAdapter(adapter);
		for(int position = 0; position < count; position++){
			this.listView.expandGroup(position);
		}
		
		// With no headings left, the empty view takes the list's place; otherwise the list is
		// shown again.
		if(groups.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Group names come from the reloaded notes map's key set and follow that map's iteration
	 * order.
	 */
	private void loadNotes(){
		groups = new ArrayList<String>();
		notes = db.getNotesByStatus();
		tagMap = db.getNotesMap();
		Object[] groupArray =  notes.keySet().toArray();
		String[] groupStringArray = new String[groupArray.length];
		for(int g = 0;g<groupArray.length;g++){
			groupStringArray[g] = groupArray[g].toString();
			String s1 = groupStringArray[g];
			groups.add(s1);
		}
	}

	
	public int getChildrenCount(int groupPosition) {
		return this.notes.get(this.groups.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	public int getGroupCount() {
		return this.groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_group, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		// In non-unicode mode, headers use the app typeface in bold, or the default bold face when
		// none is set; unicode mode keeps the layout's face and converts the text instead.
		if (lblListHeader != null) {
			if (!AppSettings.unicodeMode) {
				if (AppSettings.typeface != null) {
					lblListHeader.setTypeface(AppSettings.typeface, Typeface.BOLD);
				} else {
					lblListHeader.setTypeface(Typeface.DEFAULT_BOLD);
				}
			}
			lblListHeader.setText(AppSettings.unicodeMode ? TextConverter
					.convert(headerTitle) : headerTitle);
			
			
		}
		
		// setTextSize with a plain number uses scaled pixels, so headers are 18sp.
		lblListHeader.setTextSize(18);

		return convertView;
	}

	/**
	 * Ids are just positions, which shift after a reload, so they are reported as not stable.
	 */
	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

}
