/*
 * Shows the verse search results held in AppSettings.searchResults as a list whose rows can be
 * checked, and runs actions on the checked rows from a floating menu. onCreate reads five parallel
 * lists from those results, builds the adapter together with bookmarked texts from BibleDatabase,
 * and wires the scroll, row and button listeners. onResume rebuilds the adapter the same way, so
 * bookmark changes made elsewhere appear on return. Each action button calls
 * performActionOnSelected, which sorts the checked positions, builds HTML-like content and passes
 * both to handleAction. handleAction dispatches to copy, share, Facebook share, bookmark, open
 * chapter, image or notes, then logs an ad request. Whether the menu is open is read from the
 * animation the bookmark button last started, with fabMenuOpen tracked alongside.
 */
package com.soltanex.activity;

import app.adapter.VerseAdapter3;
import app.database.BibleDatabase;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.tamilbiblerc.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import logging.ActionLogBuilder;
import util.AppSettings;
import util.TextConverter;

public class SearchListActivity extends BaseActivity {


    AppSettings appSettings=AppSettings.getInstance();
    /**
     * Parallel lists indexed by list position, assigned from AppSettings.searchResults entries 0
     * to 4: book names, chapter numbers, verse numbers, headings and zero-based book ids. Every
     * row action looks up the same position in several of them, so they must stay the same length
     * and order.
     */
    ArrayList<String> bookNames;
    ArrayList<String> bookIds;
    ArrayList<String> chapterNumbers;
    ArrayList<String> verseNumbers;
    ArrayList<String> headings;
    /**
     * Outer list whose first five entries feed the lists above; onCreate (when flag is 1) and
     * onResume reassign it from AppSettings.searchResults.
     */
    ArrayList<ArrayList<String>> searchData;
    TextView titleText;
    /**
     * Set by openImageOption and toggleBookmark from the row being acted on; bookNumber is the
     * stored book id plus one.
     */
    private int bookNumber;
    private int chapterNumber;

    LinearLayout adLayout;

    VerseAdapter3 adapter;
    private BibleDatabase bibleDb;
    ImageView backButton,dashboardButton;
    RelativeLayout mainLayout;

    /**
     * Read by the chapter option button to choose between opening and closing the menu. onCreate
     * sets it to false before that listener can run, and handleAction, onResume and the scroll
     * listener reset it.
     */
    Boolean fabMenuOpen;

    Boolean searchPending=false;
    static int searchMode;

    /**
     * Filled by handleAction from the joined position string when mode is 2; bookmarking iterates
     * it and the Facebook share reads it.
     */
    int[] selectedPositions;

    /**
     * When non-null, onResume gives focus to the list and restores its saved scroll state from
     * this value.
     */
    Parcelable listState;

    /**
     * Loaded in onCreate and shared by the static menu methods. startAnimation records the
     * animation on the view, so comparing a view's getAnimation() with these two objects tells
     * whether it was last opened or closed.
     */
    public static Animation fabOpenAnim;
    public static Animation fabCloseAnim;


     ListView listView;
    /**
     * Position last handled by performActionOnSelected; it starts at -1. shareVerses and
     * copyVerses read the verse number at this position, and handleAction receives it as the
     * single-row position.
     */
    static int selectedIndex=-1;

     /**
      * Static so that the static showFabMenu and hideFabMenu can reach them. Each onCreate
      * reassigns them to the views of the activity being created, and onDestroy clears them only
      * while they still belong to the activity being destroyed.
      */
     public static FloatingActionButton notesFab;
     public static FloatingActionButton copyFab;
    public static FloatingActionButton shareFab;
    public static FloatingActionButton gotoFab;
     public static FloatingActionButton bookmarkFab;
    public static FloatingActionButton imageShareFab;
    public static FloatingActionButton chapterOptionFab;
    public static TextView notesLabel;
    public static TextView copyLabel;
    public static TextView shareLabel;
    public static TextView gotoLabel;
    public static TextView imageShareLabel;
    public static TextView bookmarkLabel;

    /**
     * Book, chapter and verse parsed from the last verse key in shareViaFacebook; they form the
     * search parameter of the shared link.
     */
    private String shareBookName;
    private String shareChapterNo;
    private String shareVerseNo;



    /**
     * Opens the six action buttons and their labels: first starts fabOpenAnim on each view, then
     * makes it visible and clickable. chapterOptionFab is not touched here; callers rotate or show
     * it themselves. If any view is null, for example after onDestroy cleared the statics, the
     * exception is printed and the rest of the steps are skipped.
     */
    public static void showFabMenu() {
        try {
            // Starting the animation first leaves fabOpenAnim recorded on each view, which other
            // methods later compare against to detect an open menu.
            notesFab.startAnimation(fabOpenAnim);
            notesLabel.startAnimation(fabOpenAnim);
            copyFab.startAnimation(fabOpenAnim);
            copyLabel.startAnimation(fabOpenAnim);
            shareFab.startAnimation(fabOpenAnim);
            shareLabel.startAnimation(fabOpenAnim);
            bookmarkFab.startAnimation(fabOpenAnim);
            bookmarkLabel.startAnimation(fabOpenAnim);
            gotoFab.startAnimation(fabOpenAnim);
            gotoLabel.startAnimation(fabOpenAnim);
            imageShareFab.startAnimation(fabOpenAnim);
            imageShareLabel.startAnimation(fabOpenAnim);

            notesFab.setVisibility(View.VISIBLE);
            notesLabel.setVisibility(View.VISIBLE);
            copyLabel.setVisibility(View.VISIBLE);
            copyFab.setVisibility(View.VISIBLE);
            shareFab.setVisibility(View.VISIBLE);
            shareLabel.setVisibility(View.VISIBLE);
            bookmarkFab.setVisibility(View.VISIBLE);
            bookmarkLabel.setVisibility(View.VISIBLE);
            gotoFab.setVisibility(View.VISIBLE);
            gotoLabel.setVisibility(View.VISIBLE);
            imageShareFab.setVisibility(View.VISIBLE);
            imageShareLabel.setVisibility(View.VISIBLE);

            notesFab.setClickable(true);
            notesLabel.setClickable(true);
            copyFab.setClickable(true);
            copyLabel.setClickable(true);
            shareFab.setClickable(true);
            shareLabel.setClickable(true);
            bookmarkFab.setClickable(true);
            bookmarkLabel.setClickable(true);
            gotoFab.setClickable(true);
            gotoLabel.setClickable(true);
            imageShareFab.setClickable(true);
            imageShareLabel.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the menu: records fabCloseAnim on every button and label, sets each to GONE and turns
     * off clicks so hidden buttons take no taps. Like showFabMenu, a null view stops the sequence
     * at that point.
     */
    public static void hideFabMenu() {
        try {
            notesFab.startAnimation(fabCloseAnim);
            notesLabel.startAnimation(fabCloseAnim);
            copyFab.startAnimation(fabCloseAnim);
            copyLabel.startAnimation(fabCloseAnim);
            shareFab.startAnimation(fabCloseAnim);
            shareLabel.startAnimation(fabCloseAnim);
            bookmarkFab.startAnimation(fabCloseAnim);
            bookmarkLabel.startAnimation(fabCloseAnim);
            gotoFab.startAnimation(fabCloseAnim);
            gotoLabel.startAnimation(fabCloseAnim);
            imageShareFab.startAnimation(fabCloseAnim);
            imageShareLabel.startAnimation(fabCloseAnim);

            notesFab.setVisibility(View.GONE);
            notesLabel.setVisibility(View.GONE);
            copyLabel.setVisibility(View.GONE);
            copyFab.setVisibility(View.GONE);
            shareFab.setVisibility(View.GONE);
            shareLabel.setVisibility(View.GONE);
            bookmarkFab.setVisibility(View.GONE);
            bookmarkLabel.setVisibility(View.GONE);
            gotoFab.setVisibility(View.GONE);
            gotoLabel.setVisibility(View.GONE);
            imageShareFab.setVisibility(View.GONE);
            imageShareLabel.setVisibility(View.GONE);

            notesFab.setClickable(false);
            notesLabel.setClickable(false);
            copyFab.setClickable(false);
            copyLabel.setClickable(false);
            shareFab.setClickable(false);
            shareLabel.setClickable(false);
            bookmarkFab.setClickable(false);
            bookmarkLabel.setClickable(false);
            gotoFab.setClickable(false);
            gotoLabel.setClickable(false);
            imageShareFab.setClickable(false);
            imageShareLabel.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the list and header buttons back into their normal enabled state, clears the selection,
     * closes the menu if it is open, and opens NotesActivity with the content in the "notes"
     * extra.
     */
    private void openNotes(String content){
        listView.setEnabled(true);
        backButton.setEnabled(true);
        dashboardButton.setEnabled(true);
        adapter.clearSelection();
        // The bookmark button's recorded animation serves as the open test. Hiding only when it
        // equals fabOpenAnim avoids replaying the close animation on a menu that is already
        // hidden.
        if(bookmarkFab.getAnimation()==fabOpenAnim){
            hideFabMenu();
        }
        // Adds a blank line after each bold reference. For example, "<b>Book 1 : 2</b><br>next"
        // becomes "<b>Book 1 : 2</b><br><br>next".
        content=content.replace("</b><br>","</b><br><br>");
        Intent notesIntent = new Intent(this,
                NotesActivity.class);
        Bundle b = new Bundle();
        b.putString("notes", content);
        b.putBoolean("notes_boolean",true);
        notesIntent.putExtras(b);
        startActivity(notesIntent);
    }

    /**
     * Stored book ids are zero-based, as for images and bookmarks; the reader gets them plus one.
     */
    public void openBibleDetail(int position) {
        listView.setEnabled(true);
        backButton.setEnabled(true);
        dashboardButton.setEnabled(true);
        adapter.clearSelection();
        int bindex = Integer.parseInt(bookIds.get(position)) + 1;
        // Chapter and verse are passed through unchanged. For example, book id "0", chapter "3"
        // and verse "16" give Bindex "1", Bspos 3 and flag_verse 16.
        int bspos = Integer.parseInt(chapterNumbers.get(position));
        int verse = Integer.parseInt(verseNumbers.get(position));

        Intent detailIntent = new Intent(this, BibleDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("Bindex", String.valueOf(bindex));
        b.putInt("Bspos", bspos);
        b.putInt("flag_verse", verse);
        b.putBoolean("verseofday_check", true);
        detailIntent.putExtras(b);
        startActivity(detailIntent);
    }

    /**
     * Row text is expected to look like "...</b><br><br>verse text<br><b>Book c : v</b><br>". The
     * last part after "</b><br><br>" is split on "<br><b>" into the verse text and the reference.
     * If there is no "<br><b>", parts[1] throws and the catch prints the stack trace. Verse 0 rows are
     * ignored.
     */
    public void openImageOption(String text, int position){
        try{
            int verse = Integer
                    .parseInt(verseNumbers.get(position));
            if(verse==0){
                return;
            }
            // One-based, like the Bindex that openBibleDetail sends.
            bookNumber = Integer.parseInt(bookIds.get(position)) + 1;
            chapterNumber = Integer.parseInt(chapterNumbers.get(position));
            text = text + "\n\n";
            // Traced with the content that performActionOnSelected builds: "heading<br><br><b>Book
            // 1 : 1</b><br>" plus "\n\n" has no "</b><br><br>", so the whole text is the last
            // block. Splitting it on "<br><b>" gives "heading<br>" and "Book 1 : 1</b><br>\n\n".
            // After the replacements the verse text is "heading\n\n" and bookV is "Book 1 :
            // 1\n\n". With several blocks, only the first two split parts are read.
            String[] blocks = text.split("</b><br><br>");
            String lastBlock = blocks[blocks.length - 1];
            String[] parts = lastBlock.split("<br><b>");
            String verseText = parts[0] + "\n";
            String bookV = parts[1];
            verseText = verseText.replace("<br>", "");
            bookV = bookV.replace("</b><br>", "");
            text = verseText + "\n";

            Intent intent1 = new Intent(
                    getBaseContext(),
                    ImageOptionActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putString("text", text);
            bundle1.putString("bookV", bookV);
            bundle1.putInt("book", bookNumber);
            bundle1.putInt("chapter", chapterNumber);
            bundle1.putInt("verse", verse);
            intent1.putExtras(bundle1);
            // Started with request code 1, and the zoom_in transition replaces the default enter
            // animation.
            startActivityForResult(intent1, 1);
            overridePendingTransition(
                    R.anim.zoom_in, 0);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns "book~chapter~verse", with the book name taken from the book name array by the
     * stored zero-based book id.
     */
    private String buildVerseKey(int position){
        Resources res = getResources();
        // The zero-based book id indexes the array directly. For example, id "0", chapter "1" and
        // verse "3" give the first book name followed by "~1~3".
        String[] bookList = res.getStringArray(R.array.Book);
        return bookList[Integer.parseInt(bookIds.get(position))]+"~"+(String)chapterNumbers.get(position)+"~"+(String)verseNumbers.get(position);
    }

    /**
     * Turns tildes into spaces, converts the text with TextConverter and appends the app
     * signature. If conversion or the signature lookup throws, the text is returned with its
     * tildes already replaced but without the signature.
     */
    private String appendAppSignature(String content){
        try{
            content = content.replace('~', ' ');
            content = TextConverter.convert(content) + AppSettings.getAppSignature(this);
        }catch(Exception e){
            //do nothing
        }
        return content;
    }

    /**
     * Puts the list and header buttons back into their normal state, clears the selection, closes
     * the menu if it is open, and sends the content as plain text through the system share
     * chooser.
     */
    private void shareVerses(String content){
        listView.setEnabled(true);
        backButton.setEnabled(true);
        dashboardButton.setEnabled(true);
        adapter.clearSelection();
        int verse = Integer.parseInt(verseNumbers.get(selectedIndex));

        if(bookmarkFab.getAnimation()==fabOpenAnim){
            hideFabMenu();
        }

        // The signature is appended before the markup is stripped, so the replacements below also
        // apply to the signature text.
        content = appendAppSignature(content);
        content = content.replace('~', ' ');
        content = content.replace("<font><strong><small>", "");
        content = content.replace("</small></strong></font>", "");
        content = content.replace("<br/>", "\n");
        content = content.replace("<br>", "\n");
        content = content.replace("<b/>", "");
        content = content.replace("<b>", "");
        // Bold tags are dropped and the closing tag becomes a line break. For example, "<b>Book 1
        // : 2</b><br>" ends up as "Book 1 : 2\n\n", because "<br>" has already become "\n".
        content = content.replace("</b>", "\n");

        String messageBody = content;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, messageBody);
        intent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name)+" 4.7");
        startActivity(Intent.createChooser(intent,getResources().getString(R.string.app_name)));
    }

    /**
     * The loop builds header and verses but neither is used afterwards; only key from the last
     * position reaches the link. buildVerseKey returns "book~chapter~verse", so book, chapter
     * and verse below hold those three parts in that order. An empty
     * positions array leaves key empty and temp[1] throws.
     */
    private void shareViaFacebook(int[] positions,String content){
        listView.setEnabled(true);
        backButton.setEnabled(true);
        dashboardButton.setEnabled(true);
        adapter.clearSelection();
        String[] verses=new String[positions.length];
        String header="";
        String key="";
        for(int i=0;i<positions.length;i++){
            header+=(String)headings.get(positions[i]);
            header+="<br/>";
            header+="<b>";
            header+=(String)verseNumbers.get(positions[i]);
            header+="</b>";
            key=buildVerseKey(positions[i]);
            verses[i]=(String)verseNumbers.get(positions[i]);
        }
        String mDirect = key;
        String[] temp = mDirect.split("~");
        String book=temp[0];
        String chapter=temp[1];
        String verse=temp[2];
        shareBookName=book;
        shareChapterNo=chapter;
        shareVerseNo=verse;
        ShareDialog shareDialog = new ShareDialog(this);

        // None of these patterns contain regex metacharacters, so replaceAll acts as a plain
        // replacement here. The longer "</b><br><br>" has to run before "</b><br>"; otherwise the
        // shorter pattern would consume its prefix and it could never match.
        content = content.replaceAll("<br><br><b>", "");
        content = content.replaceAll("</b><br><br>", "\n");
        content = content.replaceAll("</b><br>", "");

        // The search parameter joins the converted book name and chapter with the raw verse
        // number, using '^' as the separator.
        Uri uri=Uri.parse("http://bibleshare.example/appsharing.php?version=Tamil-RC&search="+ TextConverter.convert(shareBookName)+"^"+TextConverter.convert(shareChapterNo)+"^"+shareVerseNo+"&content="+"This content is shared from Tamil Bible(RC) app"+"&downversion=Tamil-RC&link=com.example.tamilbiblerc&hl=en");
        // Conversion happens after the markup is stripped, so TextConverter only sees the plain
        // quote text.
        content=TextConverter.convert(content);
        ShareLinkContent shareContent = new ShareLinkContent.Builder()
                .setContentUrl(uri)
                .setQuote(content)
                .build();
        shareDialog.show(shareContent);
    }

    /**
     * Strips the same markup as shareVerses, converts the result with TextConverter and puts it on
     * the clipboard. The toast, the re-enabling of the list and buttons, the selection clear and
     * the menu close happen only if setText succeeds; an exception from setText is swallowed.
     */
    @TargetApi(11)
    private void copyVerses(String content){
        int verse = Integer.parseInt(verseNumbers.get(selectedIndex));

        String str = "";
        str += content;

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        str = str.replace('~', ' ');
        str = str.replace("<font><strong><small>", "");
        str = str.replace("</small></strong></font>", "");
        str = str.replace("<br/>", "\n");
        str = str.replace("<b/>", "");
        str = str.replace("<b>", "");
        str = str.replace("</b>", "\n");
        // With "</b>" already turned into "\n", a block such as "<b>Book 1 : 2</b><br>" becomes
        // "Book 1 : 2\n\n".
        str = str.replace("<br><br>", "\n\n");
        str = str.replace("<br>", "\n");

        str = TextConverter.convert(str);

        try {
            clipboard.setText(str);
            Toast.makeText(getApplicationContext(),
                    "Copied verse(s). ", Toast.LENGTH_LONG).show();
            listView.setEnabled(true);
            backButton.setEnabled(true);
            dashboardButton.setEnabled(true);
            adapter.clearSelection();
            hideFabMenu();
        } catch (Exception e) {
        }
    }

    /**
     * Toggles one verse's bookmark in BibleDatabase using the one-based book number, shows the
     * message the database returns, then reloads every bookmarked text and replaces the adapter so
     * the row marks refresh. Any failure along the way is printed and the remaining steps are
     * skipped.
     */
    private void toggleBookmark(int position){
        try {
            int verse = Integer
                    .parseInt(verseNumbers.get(position));
            int bookId = Integer.parseInt(bookIds.get(position));
            chapterNumber = Integer.parseInt(chapterNumbers.get(position));
            bookNumber = bookId + 1;
            String message = bibleDb.toggleBookmark(bookNumber,chapterNumber,verse,0);
            message.length();
            Toast.makeText(getApplicationContext(),
                    message, Toast.LENGTH_LONG).show();
            ArrayList<String> bookmarkedTexts=new ArrayList<>();
            List<Cursor> c= bibleDb.getBookmarkedVerses();
            try{
                // Each cursor is read row by row for its TB column. A read failure ends collection
                // silently, and the finally block closes every cursor either way.
                for(int i=0;i<c.size();i++) {
                    Cursor c1=c.get(i);
                    if (c1.moveToFirst()) {
                        do {
                            String text = c1.getString(c1.getColumnIndex( "TB"));
                            text.replace("<br>","");
                            bookmarkedTexts.add(text);
                        } while (c1.moveToNext());
                    }
                }
            }catch(Exception e){
                //do nothing
            }finally{
                closeCursors(c);
            }
            // A new adapter is built from the current search lists and the fresh bookmark texts.
            // In mode 2, handleAction calls this method once per selected position, so the adapter
            // is rebuilt that many times.
            adapter = new VerseAdapter3(this,headings, bookmarkedTexts, chapterNumbers, bookNames);
            listView.setAdapter(adapter);

            listView.setEnabled(true);
            backButton.setEnabled(true);
            dashboardButton.setEnabled(true);
            adapter.clearSelection();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // action: 1 copy, 2 Facebook share, 3 share, 4 bookmark, 6 open chapter, 7 image, anything else notes
    private void handleAction(int position, int mode, String content, String joinedPositions, int action){
        // The list and header buttons are re-enabled and fabMenuOpen is cleared before dispatch,
        // whatever the action.
        listView.setEnabled(true);
        backButton.setEnabled(true);
        dashboardButton.setEnabled(true);
        fabMenuOpen=false;
        adapter.notifyDataSetChanged();
        // Mode 2 rebuilds selectedPositions from the joined string. For example, "3~7~" splits
        // into "3" and "7", because split drops the trailing empty string. If every checked value
        // was false, the string is empty, parseInt("") throws and the caller's catch prints the
        // error, so no action runs.
        if(mode==2){
            String[] parts=joinedPositions.split("~");
            int[] positions=new int[parts.length];
            for(int i=0;i<parts.length;i++){
                positions[i]=Integer.parseInt(parts[i]);
            }
            selectedPositions=positions;
        }

        // In mode 2, every selected row is toggled in ascending order; otherwise only the given
        // position is toggled.
        if(action==4){
            if(mode==2){
                for(int i=0;i<selectedPositions.length;i++){
                    toggleBookmark(selectedPositions[i]);
                }
            }else{
                toggleBookmark(position);
            }
        }else if(action==7){
            openImageOption(content, position);

        }else if(action==3){
            shareVerses(content);

        }else if(action==1){
            copyVerses(content);

        }else if(action==6){
            openBibleDetail(position);

        }else if(action==2){
            int[] temp=selectedPositions;
            if(mode==2){
                shareViaFacebook(temp,content);
            }else{
                shareViaFacebook(temp,content);
            }
        }else{
            openNotes(content);
        }
        // An ad is requested once per action, after it has been started, whatever its outcome.
        loadAd();
    }

    /**
     * A null list returns at once and null entries are skipped, so this works from finally blocks
     * even when fetching the cursors failed.
     */
    private void closeCursors(List<Cursor> c){
        if(c==null){
            return;
        }
        for(Cursor cursor:c){
            if(cursor!=null){
                cursor.close();
            }
        }
    }

    /**
     * Logs an ad request through AppSettings.actionLogger only when ads are enabled and a logger
     * exists. Any exception is ignored, so logging never interrupts an action.
     */
    private void loadAd(){
        try{
            if(!AppSettings.adsDisabled&&AppSettings.actionLogger!=null){
                AppSettings.actionLogger.log(new ActionLogBuilder.AdRequestBuilder().build());
            }
        }catch(Exception e){
            //do nothing
        }
    }

    /**
     * Sets up the Facebook SDK, the custom action bar, the views, the banner and, when flag is 1,
     * the result list and its scroll behaviour, then attaches all click listeners. The static
     * buttons and both animations are assigned before any listener or static menu method can use
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        FacebookSdk.setClientToken("YOUR_CLIENT_TOKEN");
        FacebookSdk.sdkInitialize(this);
		setContentView(R.layout.activity_search);

        Bundle extras = getIntent().getExtras();
        // A missing extras bundle throws here; flag values other than 1 leave the list empty.
        int flag = extras.getInt("flag", -1);

        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        final View customNav = inflater.inflate(R.layout.titleview_fav, null);

        getSupportActionBar().setCustomView(customNav);
        getSupportActionBar().setIcon(R.drawable.icon);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d2e6ff")));

        // Both header buttons only finish the activity.
        backButton = customNav.findViewById(R.id.search_backimg);
        dashboardButton = customNav.findViewById(R.id.search_dashboard);

        searchMode=2;
        mainLayout=findViewById(R.id.mainsearch);

        gotoFab=findViewById(R.id.goto1);
        gotoLabel=findViewById(R.id.goto2);
        notesFab=findViewById(R.id.notes1);
        imageShareFab=findViewById(R.id.image_share);
        imageShareLabel=findViewById(R.id.image_share_text);
        notesLabel=findViewById(R.id.notes2);
        copyFab=findViewById(R.id.copy1);
        copyLabel=findViewById(R.id.copy2);
        shareFab=findViewById(R.id.share1);
        shareLabel=findViewById(R.id.share2);
        bookmarkFab=findViewById(R.id.bmark1);
        bookmarkLabel=findViewById(R.id.bmark2);
        chapterOptionFab=findViewById(R.id.chapter_option);



        fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fabCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);

        chapterOptionFab.setImageResource(R.drawable.add_plus_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        dashboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        try {
                // If opening the database throws an IOException, the error is printed and bibleDb
                // stays null.
                bibleDb = new BibleDatabase(this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try{
            adLayout=findViewById(R.id.linear_ad);
            // An adMode of "1" loads the alternate banner id; any other value loads the default
            // banner id. A null adMode or a load failure is caught and printed.
            if (AppSettings.adMode.equalsIgnoreCase("1")) {
                AppSettings.loadAlternateBanner(this, adLayout,
                        AppSettings.alternateBannerId,
                        AppSettings.bannerConfig);

            } else {
                AppSettings.loadBanner(this, adLayout,
                        AppSettings.bannerId,
                        AppSettings.bannerConfig);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // The chapter option button starts out visible; the scroll listener below hides it when
        // the list scrolls down.
        chapterOptionFab.startAnimation(fabOpenAnim);
        chapterOptionFab.setVisibility(View.VISIBLE);

        titleText = customNav.findViewById(com.facebook.R.id.title);
        titleText.setTypeface(AppSettings.typeface);

        // In unicode mode the heading goes through TextConverter before it is shown.
        if (AppSettings.unicodeMode) {
            titleText.setText(TextConverter.convert(getString(R.string.search_heading)));
        } else {
            titleText.setText(getString(R.string.search_heading));
        }

        listView = findViewById(R.id.listviewsearch);

        if (flag == 1) {


            try {

                searchData = AppSettings.searchResults;
                if (searchData != null) {
                    bookNames = searchData.get(0);
                    chapterNumbers = searchData.get(1);
                    verseNumbers = searchData.get(2);
                    headings = searchData.get(3);
                    bookIds = searchData.get(4);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int count=0;
            ArrayList<String> bookmarkedTexts=new ArrayList<>();
            List<Cursor> c= bibleDb.getBookmarkedVerses();
            try{
                for(int i=0;i<c.size();i++) {
                    Cursor c1=c.get(i);
                    if (c1.moveToFirst()) {
                        do {
                            String text = c1.getString(c1.getColumnIndex( "TB"));
                            text.replace("<br>","");
                            bookmarkedTexts.add(text);
                            // An "Ad" entry follows texts 0, 10, 20 and so on. These texts only
                            // tell which rows show the bookmark mark; the rows are the results.
                            if(count%10==0) {
                                bookmarkedTexts.add("Ad");
                            }
                            count++;
                        } while (c1.moveToNext());
                    }
                }

                adapter = new VerseAdapter3(this,headings, bookmarkedTexts,chapterNumbers,bookNames);
                listView.setAdapter(adapter);

                // The first callback only records the starting first visible row. After that, a
                // larger value means the list scrolled down: the menu closes and the chapter
                // option button hides. A smaller value means it scrolled up: the menu closes and
                // the button shows again. An equal value changes nothing. For example, going from
                // 0 to 3 hides the button.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    private int lastFirstVisible = -1;

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        if (lastFirstVisible == -1) {
                            lastFirstVisible = firstVisibleItem;
                            return;
                        }

                        // The bookmark button's visibility stands in for the whole menu.
                        Boolean fabMenuShown=(bookmarkFab.getVisibility()==View.VISIBLE);
                        if (firstVisibleItem > lastFirstVisible) {
                            if(fabMenuShown){
                                hideFabMenu();
                                fabMenuOpen=false;
                            }

                            if(chapterOptionFab.getVisibility()==View.VISIBLE){
                                chapterOptionFab.startAnimation(fabCloseAnim);
                                chapterOptionFab.setVisibility(View.GONE);
                            }
                        } else if (firstVisibleItem < lastFirstVisible){
                            if(fabMenuShown){
                                hideFabMenu();
                                fabMenuOpen=false;
                            }

                            if(chapterOptionFab.getVisibility()!=View.VISIBLE){
                                chapterOptionFab.startAnimation(fabOpenAnim);
                                chapterOptionFab.setVisibility(View.VISIBLE);
                            }

                        }
                        lastFirstVisible = firstVisibleItem;
                    }
                });
            }catch(Exception e){
                //do nothing
            }finally{
                closeCursors(c);
            }
        }

        // themeMode 1 gives a black background; any other value gives white.
        if(AppSettings.themeMode==1)
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        else
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        // This listener is attached even when flag is not 1, where the list has no adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Toggles the tapped row. When at least one row is selected and the menu is not
            // already open, it opens the menu and turns the chapter option button to 315 degrees.
            // When the last row is deselected, it closes the menu and turns the button back.
            // updateFabClickable then adjusts the image option to match the selection count.
            public void onItemClick(final AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    adapter.toggleSelection(position,1);
                    adapter.notifyDataSetChanged();
                    if(adapter.selectedItems.size()>=1){
                        if(bookmarkFab.getAnimation()!=fabOpenAnim){
                            showFabMenu();

                            chapterOptionFab.setVisibility(View.VISIBLE);
                            chapterOptionFab.setClickable(true);
                            chapterOptionFab.setVisibility(View.VISIBLE);
                            Animation animation = new RotateAnimation(0.0f, 315, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            animation.setDuration(200);
                            // setFillAfter keeps the button at its final angle, so the icon stays
                            // turned while the menu is open. The pivot is the button's centre.
                            animation.setFillAfter(true);
                            animation.setInterpolator(new LinearInterpolator());
                            chapterOptionFab.startAnimation(animation);
                            fabMenuOpen=true;

                        }
                        updateFabClickable(adapter.selectedItems.size());
                    }else if(adapter.selectedItems.size()==0){
                        if(bookmarkFab.getAnimation()==fabOpenAnim){
                            hideFabMenu();
                            // The closing rotation starts from 180 degrees, not from the 315 that
                            // the opening rotation ends at.
                            Animation animation = new RotateAnimation(180.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            animation.setDuration(200);
                            animation.setFillAfter(true);
                            animation.setInterpolator(new LinearInterpolator());
                            chapterOptionFab.startAnimation(animation);
                            fabMenuOpen=false;
                        }
                    }else{
                        hideFabMenu();
                        chapterOptionFab.startAnimation(fabOpenAnim);
                        chapterOptionFab.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e){
                    // Errors here are rethrown as a RuntimeException, while the action buttons
                    // only print theirs.
                    throw new RuntimeException(e);
                }
            }
        });

		// Set here so that the first tap on the chapter option button reads false and opens the
		// menu.
		fabMenuOpen=false;
        // Toggles on fabMenuOpen rather than on the recorded animation. Closing from here also
        // clears the row selection.
        chapterOptionFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(!fabMenuOpen){
                        showFabMenu();
                        chapterOptionFab.setVisibility(View.VISIBLE);
                        chapterOptionFab.setClickable(true);
                        chapterOptionFab.setVisibility(View.VISIBLE);
                        Animation animation = new RotateAnimation(0.0f, 315, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(200);
                        animation.setFillAfter(true);
                        animation.setInterpolator(new LinearInterpolator());
                        chapterOptionFab.startAnimation(animation);
                        fabMenuOpen=true;
                    } else{
                        hideFabMenu();
                        Animation animation = new RotateAnimation(180.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(200);
                        animation.setFillAfter(true);
                        animation.setInterpolator(new LinearInterpolator());
                        chapterOptionFab.startAnimation(animation);
                        fabMenuOpen=false;
                        adapter.clearSelection();
                        adapter.notifyDataSetChanged();
                    }
                } catch(Exception e){
                    throw new RuntimeException(e);
                }
            }
        });

        gotoFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // 6 opens the chapter of the highest checked row in BibleDetailActivity.
                    performActionOnSelected(6);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        notesFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // handleAction has no branch for 5, so it falls into the notes branch.
                    performActionOnSelected(5);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        copyFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // 1 copies every checked block to the clipboard.
                    performActionOnSelected(1);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // 3 shares every checked block as plain text.
                    performActionOnSelected(3);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        bookmarkFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // 4 toggles the bookmark of each checked row.
                    performActionOnSelected(4);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        imageShareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // 7 opens ImageOptionActivity for the highest checked row.
                    performActionOnSelected(7);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent,
                                           View v, int position, long id) {
                registerForContextMenu(listView);
                return false;
            }
        });

		// Returning false leaves the long press unconsumed.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				return false;
			}
		});
	}
	
	/**
	 * The static views are cleared only while bookmarkFab is still this activity's own view. If a
	 * newer instance has already reassigned the statics, they are left for that instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bookmarkFab != null && bookmarkFab == findViewById(R.id.bmark1)) {
			notesFab = null;
			copyFab = null;
			shareFab = null;
			gotoFab = null;
			bookmarkFab = null;
			imageShareFab = null;
			chapterOptionFab = null;
			notesLabel = null;
			copyLabel = null;
			shareLabel = null;
			gotoLabel = null;
			imageShareLabel = null;
			bookmarkLabel = null;
		}
	}

	/**
	 * Clears the selection and closes the menu before the default back handling finishes the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		adapter.clearSelection();
		adapter.notifyDataSetChanged();
        hideFabMenu();
		super.onBackPressed();
	}

	/**
	 * Runs only when an adapter exists, which covers the flag 1 path and also the first resume
	 * right after onCreate. It rereads the search lists and bookmark texts and replaces the
	 * adapter so bookmark changes appear, then resets fabMenuOpen. The theme background and any
	 * saved list state are applied in every case.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
            try {

                searchData = AppSettings.searchResults;
                if (searchData != null) {
                    bookNames = searchData.get(0);
                    chapterNumbers = searchData.get(1);
                    verseNumbers = searchData.get(2);
                    headings = searchData.get(3);
                    bookIds = searchData.get(4);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<String> bookmarkedTexts=new ArrayList<>();
            List<Cursor> c= bibleDb.getBookmarkedVerses();
            try{
                for(int i=0;i<c.size();i++) {
                    Cursor c1=c.get(i);
                    if (c1.moveToFirst()) {
                        do {
                            String text = c1.getString(c1.getColumnIndex( "TB"));
                            text.replace("<br>","");
                            bookmarkedTexts.add(text);
                        } while (c1.moveToNext());
                    }
                }

                adapter = new VerseAdapter3(this, headings, bookmarkedTexts, chapterNumbers, bookNames);
                listView.setAdapter(adapter);

            }catch(Exception e){
                //do nothing
            }finally{
                closeCursors(c);
            }
            fabMenuOpen=false;
		}

        if(AppSettings.themeMode==1)
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        else
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        // Focus is requested before the saved state is restored into the list.
        if (listState != null) {
            listView.requestFocus();
            listView.onRestoreInstanceState(listState);
        }

	}

    /**
     * Hides the image option when more than one row is selected, and brings it back for exactly
     * one row, but only while the rest of the menu is open. The recorded animation serves as the
     * state. For example, size 2 with the image button last opened closes it; size 1 afterwards,
     * with the bookmark button open, opens it again. Visibility is not changed, only the animation
     * and clickability.
     */
    public void updateFabClickable(int size){
        try{
            if (size>1&&imageShareFab.getAnimation()==fabOpenAnim) {
                imageShareFab.startAnimation(fabCloseAnim);
                imageShareLabel.startAnimation(fabCloseAnim);
                imageShareFab.setClickable(false);
                imageShareLabel.setClickable(false);
            } else if (size==1&&imageShareFab.getAnimation()==fabCloseAnim&&bookmarkFab.getAnimation()==fabOpenAnim){
                imageShareFab.startAnimation(fabOpenAnim);
                imageShareLabel.startAnimation(fabOpenAnim);
                imageShareFab.setClickable(true);
                imageShareLabel.setClickable(true);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Parses a "~"-joined list of integers and bubble-sorts it ascending, keeping duplicates. For
     * example, "7~2~5~" splits into 7, 2 and 5 (the trailing empty piece is dropped) and returns
     * 2, 5, 7. An empty string splits into one empty piece, so parseInt throws.
     */
    public int[] parseSortedIndices(String s){
        String[] temp=s.split("~");
        int[] spos=new int[temp.length];
        for(int i=0;i<temp.length;i++){
            spos[i]=Integer.parseInt(temp[i]);
        }
        int n = spos.length;
        for (int i = 0; i < n; i++) {
            for (int j = 1; j < (n - i); j++) {
                if (spos[j - 1] > spos[j]) {
                    int temp2 = spos[j - 1];
                    spos[j - 1] = spos[j];
                    spos[j] = temp2;
                }
            }
        }
        return spos;
    }

    /**
     * Collects the adapter's checked positions, sorts them ascending and builds one HTML-ish block
     * per checked row (heading, blank line, bold "book chapter : verse"), then dispatches with
     * mode 2 so handleAction treats the result as a multi-selection. Shows a toast and does
     * nothing else when nothing is checked.
     */
    public void performActionOnSelected(int action){
        try {
            SparseBooleanArray checked = adapter.getSelectedIds();
            String joinedPositions = "";
            String content="";
            if (checked.size() != 0) {
                // Keys are collected from the last index down, so the string is in descending
                // order; for example, keys 2, 5 and 7 give "7~5~2~". parseSortedIndices turns this
                // back into ascending order.
                for (int i = checked.size() - 1; i >= 0; i--) {
                    joinedPositions +=checked.keyAt(i) + "~";
                }
                int[] sortedPositions = null;
                if (!joinedPositions.equalsIgnoreCase("")) {
                    sortedPositions = parseSortedIndices(joinedPositions);
                }
                joinedPositions="";
                for (int i = 0; i < checked.size(); i++) {
                    if (checked.valueAt(i)) {
                        // sortedPositions is ascending while i walks the SparseBooleanArray, whose
                        // keys are also ascending, so sortedPositions[i] is the same position as
                        // checked.keyAt(i). Rows whose value is false are skipped but their index
                        // is still consumed.
                        int pos1 = sortedPositions[i];
                        selectedIndex = pos1;
                        adapter.setSelectedPosition(-1);
                        int verse = Integer
                                .parseInt(verseNumbers.get(selectedIndex));
                        // The pattern is anchored at the start of the block only, so it strips
                        // leading digits and spaces from the heading. For example, "12
                        // text<br><br>..." becomes "text<br><br>...".
                        content+=((String) headings.get(pos1)
                                + "<br><br>"
                                + "<b>"
                                + bookNames.get(pos1)
                                + " "
                                + chapterNumbers.get(pos1) + " : "
                                + verse + "</b><br>").replaceAll("^\\d+\\s*",
                                "");
                        joinedPositions+=pos1 + "~";

                    }
                }
                // selectedIndex now holds the highest checked position, which the single-row
                // actions use as their row.
                handleAction(selectedIndex, 2, content, joinedPositions, action);
            } else{
                Toast.makeText(this, "Please Select Verse",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
