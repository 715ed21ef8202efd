/*
 * Ships a prebuilt Bible database as zipped asset parts, rebuilds it once into the app's databases
 * folder, and then answers queries over verses (bib1), songs, bookmarks, chapter bookmarks,
 * highlights, notes, playlists, daily verses and a stored notification time. The constructor
 * either opens the existing file into the public `database` field or copies it from assets and
 * then calls settings.upgradeDatabase. Many methods read and write through that shared field,
 * while others use the helper's own connection from getWritableDatabase(), and several of those
 * close that connection when done. close() and saveLocalNotificationTime close the shared field,
 * and only openPlaylistEntry reopens it, so the other methods expect it to be open. Search and
 * list methods return plain string lists, some as parallel lists that share one index per row.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;
import android.widget.Toast;

import com.soltanex.tamilbiblerc.R;

import util.AppSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BibleDatabase extends SQLiteOpenHelper {

    /**
     * Overwritten by getBookmarks and getBookmarkedVerses just before each of their queries; no
     * other method reads it.
     */
    String sortOrder;
    /**
     * Written only by addToPlaylistChapter: the name from R.array.Book when isbook is 1, otherwise
     * the name passed in.
     */
    String bookName;
    /**
     * Used both as the helper's database name and as the file name appended to databasePath, so
     * the helper's connection and the one made by openDatabase refer to the same file in the app's
     * databases folder.
     */
    private static String DB_NAME = "bible.sqlite";

    private Context context;
    /**
     * This literal is replaced in the constructor by the dataDir-based path before any method
     * reads it.
     */
    private String databasePath = "/data/data/com.soltanex.tamilbiblerc/databases/";
    /**
     * Number of zipped parts, read as databases/bible1.zip through databases/bible9.zip.
     */
    private int archiveCount = 9;
    private String assetPrefix = "databases/bible";
    AppSettings settings = AppSettings.getInstance();
    /**
     * Shared handle filled by openDatabase; it stays null if opening fails, because openDatabase
     * swallows the exception.
     */
    public SQLiteDatabase database;

    /**
     * super() must run first because getReadableDatabase in prepareDatabase relies on the helper
     * set up there. On a first run the copy and open happen in prepareDatabase, and only then is
     * settings.upgradeDatabase called with 0. On later runs the existing file is opened as it
     * stands.
     */
    public BibleDatabase(Context context) throws IOException {
        super(context, DB_NAME, null, 1);
        this.context = context;
        // The path is rebuilt from dataDir here, before databaseExists and openDatabase read it.
        databasePath = context.getApplicationInfo().dataDir + "/databases/";
        if (databaseExists()) {
            System.out.println("Database exists");
            openDatabase();
        } else {
            System.out.println("Database doesn't exist");
            prepareDatabase();
            settings.upgradeDatabase(this.context, 0);
        }
    }

    /**
     * Advances the stream to the first entry, so later reads return that entry's uncompressed
     * bytes. Entries after the first are never read. Returns null when the archive has no entries.
     */
    private ZipInputStream openFirstZipEntry(InputStream inputStream) throws FileNotFoundException, IOException {
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        ZipEntry zipEntry;

        zipEntry = zipInputStream.getNextEntry();
        if (zipEntry != null) {
            Log.w("TAG", "extracting file: '" + zipEntry.getName() + "'...");
            return zipInputStream;
        }

        return null;
    }

    /**
     * Checks only that the file exists at databasePath, not that it is a usable SQLite
     * database.
     */
    private boolean databaseExists() {
        boolean ret = false;
        try {
            String path = databasePath + DB_NAME;
            File file = new File(path);
            ret = file.exists();

        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }

        return ret;
    }

    /**
     * Copies into the application's databases folder, the databasePath that databaseExists and
     * openDatabase use.
     */
    private void copyDatabaseFromAssets() throws IOException {
        // create dir
        String strDataDir = context.getApplicationInfo().dataDir
                + "/databases";
        // mkdir creates only the last level; the app's data directory above it already exists.
        File dir = new File(strDataDir + "/");
        if (!dir.exists()) {
            dir.mkdir();
        }

        String strDbFile = strDataDir + "/" + DB_NAME;
        // FileOutputStream truncates an existing file, which replaces the empty database that
        // prepareDatabase creates through getReadableDatabase.
        OutputStream output = new FileOutputStream(strDbFile);
        InputStream assetStream = null;

        // the database is split over several zipped assets, appended in order
        for (int i = 1; i <= archiveCount; i++) {
            assetStream = context.getAssets().open(assetPrefix + i + ".zip");
            ZipInputStream zipAssetStream = openFirstZipEntry(assetStream);
            if (zipAssetStream == null) {
                // A part with no entry stops the copy here; the parts copied before it stay in the
                // output file.
                throw new ArchiveMissingDbException(
                        "Archive is missing a SQLite database file");
            }

            byte[] buffer = new byte[1024];

            int length;

            // read returns -1 at the end of the entry, which ends the loop; the condition requires
            // more than 0 bytes.
            while ((length = zipAssetStream.read(buffer)) > 0) {
                output.write(buffer, 0, length);

            }

            // Closing the ZipInputStream also closes the asset stream it wraps.
            zipAssetStream.close();
        }

        output.flush();
        output.close();
        assetStream.close();
        Log.w("TAG", "database copy complete");
    }


    //Get the Highlights
    public ArrayList<ArrayList<String>> getHighlights() {

        // Each row becomes a two-item list of columns 3 and 4. Under the highlight layout in
        // createTables these are Verse and high_light. Returns an empty list when the table has no
        // rows and null when the query throws.
        ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
        ArrayList<String> listType = new ArrayList<String>();
        String strsql = "select * from highlight";
        try {
            Cursor c = database.rawQuery(strsql, null);
            if (c.getCount() > 0) {
                // On a fresh cursor moveToNext moves to the first row, just as moveToFirst would.
                if (c.moveToNext()) {
                    do {
                        if (c.getColumnCount() > 0) {
                            listType = new ArrayList<String>();
                            String v = c.getString(3);
                            String h = c.getString(4);
                            listType.add(v);
                            listType.add(h);
                            list.add(listType);
                        }
                    } while (c.moveToNext());
                }
            }
            c.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When several rows match, only the last one is kept, as "book~chapter", for example "43~3";
     * returns null when nothing matches.
     */
    public String getHighlightForVerse(String verse) {

        String strsql;
        SQLiteDatabase connection = this.database;
        ArrayList<ArrayList<String>> arrList = new ArrayList<ArrayList<String>>();
        String str = null;
        try {
            strsql = "select * from highlight where Verse=?;";
            // The verse is bound as a parameter; columns 1 and 2 of a highlight row are Book and
            // Chapter.
            Cursor c = connection.rawQuery(strsql, new String[]{verse});

            if (c.moveToFirst()) {
                do {
                    String book = c.getString(1);
                    String chapter = c.getString(2);
                    str = book + "~" + chapter;

                } while (c.moveToNext());
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    //Notes By Status
    public HashMap<String, List<String>> getNotesByStatus() {

        Cursor c = null;
        try {

            HashMap<String, List<String>> hashMap = new HashMap<>();

            final String textColumn = "column3";
            final SQLiteDatabase db1 = database;
            final String pStatus = "status";
            String sql = "SELECT DISTINCT " + pStatus + " FROM notes";

            c = db1.rawQuery(sql, null);
            Cursor c1 = c;
            c1.getCount();
            if (c1.getCount() > 0) {
                if (c1.moveToFirst()) {
                    do {
                        String statusString = "";
                        if (c1.getColumnCount() > 0) {
                            statusString = c1.getString(0);
                        }

                        // The status read from the first query is quoted into this query, so it
                        // only matches rows holding that exact text.
                        String strSql = "SELECT " + textColumn + " FROM notes WHERE " + pStatus + " ='" + statusString + "'";
                        Cursor c2 = db1.rawQuery(strSql, null);
                        int chNoteLen = c2.getCount();
                        List<String> notes = new ArrayList<>(chNoteLen);
                        if (c2.getCount() > 0) {
                            if (c2.moveToFirst()) {
                                do {

                                    String strNote = c2.getString(0);
                                    notes.add(strNote);
                                } while (c2.moveToNext());
                            }
                        }
                        c2.close();

                        hashMap.put(statusString, notes);
                    } while (c1.moveToNext());
                }
            }


            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return null;
    }

    //Local Notification Time
    public String getLocalNotificationTime() {

        String strsql;
        Cursor c;
        String str = null;
        try {
            ArrayList<String> list = new ArrayList<>();
            strsql = "SELECT * FROM localnotification where id like '1'";
            c = database.rawQuery(strsql, null);
            if (c.moveToFirst()) {
                do {
                    str = c.getString(1);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return str;
    }

    /**
     * The argument is bound as a LIKE pattern, so % and _ in it act as wildcards, and ASCII
     * letters match without regard to case. Returns column 0 (id) of the last matching row, or
     * null.
     */
    public String getPlaylistIdForChapter(String chapter) {

        String strsql;
        Cursor c = null;
        String str = null;
        try {
            ArrayList<String> list = new ArrayList<>();
            strsql = "SELECT * FROM playlist1 where chapter like ?";
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            c = db.rawQuery(strsql, new String[]{String.valueOf(chapter)});
            if (c.moveToFirst()) {
                do {

                    str = c.getString(0);
                } while (c.moveToNext());
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return str;
    }


    /**
     * Returns the lowest ID in bib1 for the given book, chapter and version. It returns -1 when
     * version is -1, when no row matches, or when the query throws.
     */
    public int getVerseId(int book, int chapter, int version) {

        if (version == -1) {
            return -1;
        }
        try {
            SQLiteDatabase db = this.database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

            // "0 _id" adds a constant _id column, which CursorAdapter requires; every row gets the
            // value 0.
            String[] columns = {"0 _id", "ID"};
            String selection = "Book" + "=" + book + " AND " + "Chapter" + "=" + chapter + " AND " + "Version" + "=" + version;

            builder.setTables("bib1");
            Cursor cr = builder.query(db, columns, selection, null, null, null, "ID asc");
            // On an empty cursor moveToFirst returns false, and the count check then skips the
            // read.
            cr.moveToFirst();
            if (cr.getCount() >= 1) {

                int idx = cr.getColumnIndex("ID");
                int id = cr.getInt(idx);
                cr.close();
                return id;
            }
            cr.close();
        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * status is a TEXT column, so BETWEEN compares strings. "0", "1" and "00" fall inside the
     * range, while "2" and "10" fall outside because "10" sorts after "1". Returns column 0 (id)
     * of each matching row.
     */
    public List<String> getSelectedPlaylistIds() {

        Cursor c = null;
        try {
            ArrayList<String> list = new ArrayList<>();
            final SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            String strsql = "SELECT * FROM playlist1 WHERE status BETWEEN '0' AND '1'";
            c = db.rawQuery(strsql, null);

            if (c.moveToFirst()) {
                do {
                    list.add(c.getString(0));
                } while (c.moveToNext());
            }
            // The list holds copied strings, so the finally block can close the cursor after the
            // list is returned.
            return list;


        } catch (Exception e) {
            Log.d("selected words", e.toString());
        } finally {
            if (c != null)
                c.close();
        }
        return null;
    }

    /**
     * Returns a cursor already moved to its first row; the caller must close it. Returns null if
     * the query throws.
     */
    public Cursor getSongTitles(int Book, int ID) {
        try {
            SQLiteDatabase db = this.database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setDistinct(true);
            String[] columns = {"0 _id", "Title", "ID"};
            String selection = "Book" + "=" + Book + " AND " + "ID" + "=" + ID;

            builder.setTables("songs");
            Cursor cr = builder.query(db, columns, selection, null, null, null, "ID asc");
            cr.moveToFirst();
            return cr;
        } catch (Exception ee) {

            return null;
        }
    }

    /**
     * Unlike the similar list methods, this one returns an empty list rather than null when the
     * query throws.
     */
    public List<String> getDailyVerseIds() {

        Cursor c = null;
        ArrayList<String> list = new ArrayList<>();
        try {
            final SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            String strsql = "SELECT * FROM dailyverse";
            c = db.rawQuery(strsql, null);

            if (c.moveToFirst()) {
                do {
                    list.add(c.getString(0));
                } while (c.moveToNext());
            }


        } catch (Exception e) {
            Log.d("selected words", e.toString());
        } finally {
            if (c != null)
                c.close();
        }
        return list;
    }

    /**
     * Inserts the reference only when the count differs from 1. No match (0) leads to an insert,
     * and so do two or more existing duplicates; exactly one match skips it. The helper connection
     * from getWritableDatabase is left open.
     */
    public void addDailyVerse(int book, int chapter, int verse) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        String query = "select * from dailyverse where Book='" + book + "'and chapter='" + chapter + "'and verse='" + verse + "'";
        Cursor c = db.rawQuery(query, null);

        if (c.getCount() != 1) {
            values.put("Book", book);
            values.put("chapter", chapter);
            values.put("verse", verse);
            db.insert("dailyverse", null, values);
        }
        c.close();
    }

    /**
     * Returns the Title, Songs and ID columns for one book and song ID as an open cursor on its
     * first row, or null on error.
     */
    public Cursor getSongs(int book, int ID, String strTitle) {
        try {
            SQLiteDatabase db = this.database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setDistinct(true);
            String[] columns = {"0 _id", "Title", "Songs", "ID"};
            String selection = "Book" + "=" + book + " AND " + "ID" + "=" + ID;

            builder.setTables("songs");
            Cursor cr = builder.query(db, columns, selection, null, null, null, "ID asc");
            cr.moveToFirst();
            return cr;
        } catch (Exception ee) {

            return null;
        }
    }

    /**
     * Returns every song of the book, ordered by ID, as an open cursor the caller must close.
     */
    public Cursor getSongsByBook(int book) {
        try {
            SQLiteDatabase db = this.database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setDistinct(true);
            String[] columns = {"0 _id", "Title", "Songs", "ID"};
            String selection = "Book" + "=" + book;

            builder.setTables("songs");
            Cursor cr = builder.query(db, columns, selection, null, null, null, "ID asc");
            cr.moveToFirst();
            return cr;
        } catch (Exception ee) {

            return null;
        }
    }

    public List<String> getPlaylistIdsWithStatusZero() {


        Cursor c = null;
        try {
            ArrayList<String> list = new ArrayList<>();
            // LIKE with no wildcard works as an exact match here, so only status text "0" is
            // selected.
            String query = "SELECT * FROM playlist1 where status like '" + 0 + "'";
            c = database.rawQuery(query, null);
            if (c.moveToFirst()) {
                do {
                    list.add(c.getString(0));

                } while (c.moveToNext());
            }
            return list;
        } catch (Exception e) {
            Log.d("selected words", e.toString());
        } finally {
            if (c != null)
                c.close();
        }
        return null;
    }

    //Save Notofication Time Into Localnotification Table Only One Id
    public void saveLocalNotificationTime(String time) {

        SQLiteDatabase db = null;
        Cursor myCursor = null;

        try {
            db = database;
            ContentValues values = new ContentValues();
            values.put("id", 1);
            values.put("time", time);
            db.insert("localnotification", null, values);

            String strSQL = "SELECT time FROM localnotification";
            myCursor = db.rawQuery(strSQL, null);
            int count = myCursor.getCount();
            if (count > 0) {
                values.put("id", 1);
                values.put("time", time);
                db.update("localnotification", values, "id = ?", new String[]{"1"});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (myCursor != null) {
                myCursor.close();
            }
            db.close();
        }
    }

    /**
     * Returns column 1 (the stored chapter label) of every playlist1 row whose status is "0".
     */
    public List<String> getPlaylistBookNames() {

        Cursor c = null;
        try {
            ArrayList<String> list = new ArrayList<>();
            final SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            String strsql = "SELECT * FROM playlist1 where status like '" + 0 + "'";
            c = db.rawQuery(strsql, null);
            context.getResources().getStringArray(R.array.Book);
            if (c.moveToFirst()) {
                do {
                    list.add(c.getString(1));

                } while (c.moveToNext());
            }
            return list;
        } catch (Exception e) {
            Log.d("selected words", e.toString());
        } finally {
            if (c != null)
                c.close();
        }
        return null;
    }

    /**
     * Reopens the shared database field only when it is missing or closed.
     */
    public Cursor openPlaylistEntry(int id) {
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openDatabase(databasePath + DB_NAME, null,
                    SQLiteDatabase.OPEN_READWRITE);
        }
        // Reads the table playlist, where addToPlaylist stores rows under a playlist id, and not
        // playlist1. The cursor is returned open on its first row, and the caller closes it.
        String sql = "SELECT * FROM " + "playlist WHERE id=" + id;
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns column 3 of every note through the helper's own connection. The list is created
     * first, so an error returns the rows collected so far instead of null.
     */
    public ArrayList<String> getNotes() {

        Cursor c = null;
        String str = "";
        ArrayList<String> list = null;
        try {
            list = new ArrayList<String>();

            SQLiteDatabase db = getWritableDatabase();
            String sql = "SELECT * FROM " + "notes";
            c = db.rawQuery(sql, null);
            if (c.getCount() != 0) {
                if (c.moveToFirst()) {
                    do {

                        str = c.getString(3);
                        list.add(str);

                    } while (c.moveToNext());
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The result holds five parallel lists in this order: book name, column 2, column 3, column 4,
     * book number lowered by one; it is empty when nothing matches.
     */
    public ArrayList<ArrayList<String>> searchVerses(String s, int BookFrom, int BookTo) {
        String[] strArrayBookDB;
        Cursor c = null;
        try {

            ArrayList<ArrayList<String>> listarr = new ArrayList<ArrayList<String>>();
            ArrayList<String> chapters = new ArrayList<>();
            ArrayList<String> verseNumbers = new ArrayList<>();
            ArrayList<String> verseTexts = new ArrayList<>();
            ArrayList<String> listsearchtitle = new ArrayList<>();
            ArrayList<String> listsearchbookno = new ArrayList<>();

            SQLiteDatabase db = database;
            String intStrBookFrom = "" + BookFrom;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            // The book range is inclusive on both ends, so BookFrom 40 and BookTo 66 search books
            // 40 through 66. The term is wrapped in % for a substring match.
            String strsql = "SELECT * FROM bib1 WHERE TB LIKE ? AND Book BETWEEN " + BookFrom + " AND " + BookTo;

            c = db.rawQuery(strsql, new String[]{"%" + s + "%"});

            strArrayBookDB = context.getResources().getStringArray(R.array.Book);
            if (c.moveToFirst()) {
                do {
                    int int_Book = 0;
                    try {
                        // If the Book text does not parse, int_Book stays 0, and the array lookup
                        // below at index -1 throws. The outer catch then makes the whole method
                        // return null.
                        int_Book = Integer.parseInt(c.getString(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String title = c.getString(4).replace("<br>", "");


                    listsearchtitle.add(strArrayBookDB[int_Book - 1]);
                    chapters.add(c.getString(2));
                    verseNumbers.add(c.getString(3));
                    verseTexts.add(c.getString(4));
                    // The book number is lowered by one, as in getVersesContaining; for example
                    // book 50 becomes "49".
                    String strBookNo = (int_Book - 1) + "";
                    listsearchbookno.add(strBookNo);

                } while (c.moveToNext());

                // The five lists are added only when at least one row matched; with no match the
                // outer list is empty.
                listarr.add(listsearchtitle);
                listarr.add(chapters);
                listarr.add(verseNumbers);
                listarr.add(verseTexts);
                listarr.add(listsearchbookno);
            }

            return listarr;
        } catch (Exception e) {
            Log.d("selected words", e.toString());
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return null;
    }

    /**
     * Searches a single book. With isOldTest true the stored book number is returned unchanged, so
     * book 5 gives "5". With false it is lowered by one, giving "4". The result has the same
     * five-list layout as searchVerses.
     */
    public ArrayList<ArrayList<String>> searchVersesInBook(String term, int BookID, Boolean isOldTest) {

        Cursor c = null;
        String strbookid = "";
        String[] strArrayBookDB;
        try {

            ArrayList<ArrayList<String>> listarr = new ArrayList<ArrayList<String>>();
            ArrayList<String> chapters = new ArrayList<>();
            ArrayList<String> verseNumbers = new ArrayList<>();
            ArrayList<String> verseTexts = new ArrayList<>();
            ArrayList<String> listsearchtitle = new ArrayList<>();
            ArrayList<String> listsearchbookno = new ArrayList<>();

            SQLiteDatabase db = database;
            strbookid = BookID + "";
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            // BookID is placed into the SQL as a number, while the search term is bound with % on
            // both sides.
            String strsql = "SELECT * FROM bib1 where TB like ? and Book=" + strbookid;
            c = db.rawQuery(strsql, new String[]{"%" + term + "%"});

            strArrayBookDB = context.getResources().getStringArray(R.array.Book);
            if (c.moveToFirst()) {
                do {

                    int int_Book = 0;
                    try {
                        int_Book = Integer.parseInt(c.getString(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String title = c.getString(4).replace("<br>", "");

                    listsearchtitle.add(strArrayBookDB[int_Book - 1]);
                    chapters.add(c.getString(2));
                    verseNumbers.add(c.getString(3));
                    verseTexts.add(c.getString(4));
                    String strBookNo = "";
                    if (isOldTest) {
                        strBookNo = int_Book + "";
                    } else {
                        strBookNo = (int_Book - 1) + "";
                    }
                    listsearchbookno.add(strBookNo);

                } while (c.moveToNext());

                listarr.add(listsearchtitle);
                listarr.add(chapters);
                listarr.add(verseNumbers);
                listarr.add(verseTexts);
                listarr.add(listsearchbookno);
            }

            return listarr;
        } catch (Exception e) {
            Log.d("selected words", e.toString());
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return null;
    }


    /**
     * Adds a verse to the named playlist unless exactly one matching row already exists. The
     * helper connection is closed only on the insert path. The return value is the message text
     * shown to the user.
     */
    public String addToPlaylist(String playlistName, int Book, int chapter, int verse) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        String query = "select * from playlist where id=? and Book='" + Book + "'and chapter='" + chapter + "'and verse='" + verse + "'";
        Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(playlistName)});
        int count = c1.getCount();
        c1.close();
        if (count != 1) {

            values.put("id", playlistName);
            values.put("Book", Book);
            values.put("chapter", chapter);
            values.put("verse", verse);
            db.insert("playlist", null, values);
            db.close();
            return "Added To PlayList";
        } else {
            return "Already Available in PlayList";
        }
    }

    //Note ids by status
    public HashMap<String, List<String>> getNotesMap() {

        Cursor c = null;
        try {

            HashMap<String, List<String>> hp = new HashMap<>();

            final String pNoteID = "id";
            final SQLiteDatabase db1 = database;
            final String pStatus = "status";
            String sql = "SELECT DISTINCT " + pStatus + " FROM notes";

            c = db1.rawQuery(sql, null);
            Cursor c1 = c;
            c1.getCount();
            if (c1.getCount() > 0) {
                if (c1.moveToFirst()) {
                    do {
                        String statusString = "";
                        if (c1.getColumnCount() > 0) {
                            statusString = c1.getString(0);
                        }

                        String strSql = "SELECT " + pNoteID + " FROM notes WHERE " + pStatus + " ='" + statusString + "'";
                        Cursor c2 = db1.rawQuery(strSql, null);
                        int chNoteLen = c2.getCount();
                        List<String> notes = new ArrayList<>(chNoteLen);
                        if (c2.getCount() > 0) {
                            if (c2.moveToFirst()) {
                                do {

                                    String strNote = c2.getString(0);
                                    notes.add(strNote);
                                } while (c2.moveToNext());
                            }
                        }
                        c2.close();

                        hp.put(statusString, notes);
                    } while (c1.moveToNext());
                }
            }


            return hp;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return null;
    }

    /**
     * Returns active bookmarks (status '1'), newest id first, as an open cursor. The Date column
     * only exists after createTables or addBookmarkDateColumn has added it; without it the query
     * throws and null is returned.
     */
    public Cursor getBookmarks() {

        try {
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            String[] columns = {"0 _id", "column3", "status", "id", "Date"};
            sortOrder = "id DESC";
            String selection = "status='1'";

            builder.setTables("bookmark");
            Cursor cr = builder.query(db, columns, selection, null, null, null, sortOrder);
            cr.moveToFirst();
            return cr;
        } catch (Exception ee) {
            Log.d("setBookMark", ee.toString());
        }

        return null;
    }

    /**
     * Same filter as getSelectedPlaylistIds, but it returns column 1 (the chapter label) instead
     * of the id.
     */
    public List<String> getSelectedPlaylistChapters() {

        Cursor c = null;
        try {
            ArrayList<String> list = new ArrayList<>();
            String strsql = "SELECT * FROM playlist1 WHERE status BETWEEN '0' AND '1'";
            c = database.rawQuery(strsql, null);

            if (c.moveToFirst()) {
                do {

                    list.add(c.getString(1));


                } while (c.moveToNext());
            }
            return list;


        } catch (Exception e) {
            Log.d("selected words", e.toString());
        } finally {
            if (c != null)
                c.close();
        }
        return null;
    }

    /**
     * When isbook is 1, bookName is a 1-based book number. For example, "3" selects index 2 of
     * R.array.Book, and the chapter label becomes that name, two spaces, then the chapter number.
     * Otherwise bookName is stored as the label with an empty verse and speech. It always returns
     * 0, and the Toasts need a thread with a Looper.
     */
    public long addToPlaylistChapter(String bookName, int chapter, int isbook, int status) {


        String[] strArrayBookDB = context.getResources().getStringArray(R.array.Book);

        if (isbook == 1) {
            // This parse runs outside the try, so a non-numeric bookName throws to the caller.
            this.bookName = strArrayBookDB[Integer.parseInt(bookName) - 1];
        } else {
            this.bookName = bookName;
        }


        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();

            if (isbook == 1) {

                // The duplicate check has to build the label exactly as the insert below does, two
                // spaces included, or existing rows will not match.
                String query = "select * from playlist1 where chapter=? and verse='" + chapter + "'and status='" + status + "'";
                Cursor c1 = db.rawQuery(query, new String[]{this.bookName + "  " + chapter});
                int count = c1.getCount();
                c1.close();
                if (count != 1) {

                    values.put("chapter", this.bookName + "  " + chapter);
                    values.put("verse", chapter);
                    values.put("status", status);
                    values.put("speech", bookName);
                    db.insert("playlist1", null, values);
                    db.close();
                    Toast.makeText(context, "Added To PlayList", Toast.LENGTH_LONG).show();
                    return 0;
                } else {
                    Toast.makeText(context, "Already Available in PlayList", Toast.LENGTH_LONG).show();
                }

            } else {
                String query = "select * from playlist1 where chapter=? and verse=''and status='" + status + "'";
                Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(bookName)});
                int count = c1.getCount();
                c1.close();
                if (count != 1) {

                    values.put("chapter", bookName);
                    values.put("verse", "");
                    values.put("status", status);
                    values.put("speech", "");
                    db.insert("playlist1", null, values);
                    db.close();
                    return 0;
                } else {

                    Toast.makeText(context, "Already Available in PlayList", Toast.LENGTH_LONG).show();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * All statements share one try, so the first failure stops every statement after it. For
     * example, if localnotification already exists, none of the later tables or columns are
     * created. The failure is only logged.
     */
    public void createTables() {
        try {
            SQLiteDatabase db = getWritableDatabase();

            db.execSQL("CREATE TABLE localnotification(id INTEGER PRIMARY KEY ,time TEXT )");
            db.execSQL("ALTER TABLE bookmark ADD COLUMN Date TEXT ");
            db.execSQL("CREATE TABLE vod(id INTEGER PRIMARY KEY,book INTEGER,chapter INTEGER,verse INTEGER)");
            db.execSQL("CREATE TABLE dailyverse(id INTEGER PRIMARY KEY ,Book TEXT,chapter TEXT,verse TEXT)");
            db.execSQL("CREATE TABLE highlight(idINTEGER PRIMARY KEY ,Book TEXT, Chapter TEXT, Verse TEXT, high_light TEXT )");
            db.execSQL("CREATE TABLE chapterBookmark(idINTEGER PRIMARY KEY ,Book TEXT, chapter TEXT, status TEXT, date TEXT )");
            db.execSQL("ALTER TABLE notes ADD COLUMN Book TEXT ");
            db.execSQL("CREATE TABLE playlist1(id INTEGER PRIMARY KEY,chapter TEXT,verse TEXT,status TEXT,speech TEXT)");
            db.execSQL("CREATE TABLE playlist(id INTEGER ,Book TEXT,chapter TEXT,verse TEXT)");


        } catch (Exception e1) {
            Log.d("DH-initdatabase", e1.toString());

        }

    }


    /**
     * Reports whether the table has a date column by querying it: a missing column makes rawQuery
     * throw, which leaves the result false. Column names are not case-sensitive in SQLite, so a
     * column named Date also counts. A successful query always gives a count of at least 0, so any
     * query that does not throw returns true.
     */
    public boolean checkDateColumnExists(String tableName) {
        boolean dateColumnExists = false;

        try {
            SQLiteDatabase db = getWritableDatabase();

            final Cursor cursor = db.rawQuery("SELECT DISTINCT " + "date" + " FROM  '" + tableName + "'", null);

            if (cursor != null) {
                if (cursor.getCount() >= 0) {
                    dateColumnExists = true;
                }

                cursor.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateColumnExists;
    }

    /**
     * Opens the file directly, separate from the helper's own connection. Failures are swallowed,
     * so `database` keeps its earlier value, which is null on a first call.
     */
    public void openDatabase() throws SQLException {

        try {
            database = SQLiteDatabase.openDatabase(databasePath + DB_NAME, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception d) {

        }

    }


    /**
     * Searches every book. A row whose book index lookup throws ends the loop before the lists are
     * added, so the empty outer list is returned rather than null.
     */
    public ArrayList<ArrayList<String>> getVersesContaining(String s) {

        Cursor c = null;
        ArrayList<ArrayList<String>> listarr = new ArrayList<ArrayList<String>>();
        try {

            Calendar myCalendar = Calendar.getInstance();
            String myFormat = "dd MMMM yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
            String strteDate = sdf.format(myCalendar.getTime());
            ArrayList<String> chapters = new ArrayList<>();
            ArrayList<String> verseNumbers = new ArrayList<>();
            ArrayList<String> verseTexts = new ArrayList<>();
            ArrayList<String> listsearchtitle = new ArrayList<>();
            ArrayList<String> listsearchbookno = new ArrayList<>();
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

            String strsql = "SELECT * FROM bib1 where TB like ?";
            c = db.rawQuery(strsql, new String[]{"%" + s + "%"});

            String[] strArrayBookDB = context.getResources().getStringArray(R.array.Book);
            if (c.moveToFirst()) {
                do {

                    int int_Book = 0;
                    try {
                        int_Book = Integer.parseInt(c.getString(1));
                    } catch (Exception e) {

                    }
                    String title = c.getString(4).replace("<br>", "");

                    listsearchtitle.add(strArrayBookDB[int_Book - 1]);
                    chapters.add(c.getString(2));
                    verseNumbers.add(c.getString(3));
                    verseTexts.add(c.getString(4));
                    listsearchbookno.add((int_Book - 1) + "");
                } while (c.moveToNext());

                listarr.add(listsearchtitle);
                listarr.add(chapters);
                listarr.add(verseNumbers);
                listarr.add(verseTexts);
                listarr.add(listsearchbookno);
            }

            return listarr;
        } catch (Exception e) {
            Log.d("selected words", e.toString());
        } finally {

            if (c != null)
                c.close();
        }
        return listarr;
    }

    //Bookmark on Off Only One Row
    public String toggleBookmark(int Book, int Chapter, int Verse, int ForOnlyStatus) {

        if (Verse == -1) {
            return "";
        }
        Cursor cr = null;
        try {

            int foundId = getVerseId(Book, Chapter, Verse);
            if (foundId == -1) {
                return "";
            }
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

            int verseId = foundId;
            String verseIdText = (verseId) + "";
            String[] columns = {"0 _id", "column3", "status", "id", "Date"};
            String selection = "column3=" + "'" + verseIdText + "'";

            Calendar myCalendar = Calendar.getInstance();
            String myFormat = "dd MMMM yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
            String strteDate = sdf.format(myCalendar.getTime());

            builder.setTables("bookmark");
            // The verse id is quoted into the selection, so it is compared with column3 as text.
            cr = builder.query(db, columns, selection, null, null, null, "id  asc");


            if (cr != null) {
                String idText = (verseId) + "";
                cr.moveToFirst();
                if (cr.getCount() >= 1) {

                    if (cr.getString(cr.getColumnIndex("status")).equals("1")) {
                        if (ForOnlyStatus == 0)
                            return "Already Available in bookmark";
                        else {
                            ContentValues values = new ContentValues();
                            values.put("column3", idText);
                            values.put("status", "0");
                            values.put("Date", strteDate);
                            db.update("bookmark", values, "id = ?", new String[]{String.valueOf(((cr.getString(cr.getColumnIndex("id")))))});

                            return "Removed from bookmark";
                        }
                    } else {

                        ContentValues values = new ContentValues();
                        values.put("column3", idText);
                        values.put("status", "1");
                        values.put("Date", strteDate);
                        db.update("bookmark", values, "id = ?", new String[]{String.valueOf(((cr.getString(cr.getColumnIndex("id")))))});

                        return "Added to bookmark";
                    }

                } else {
                    {
                        ContentValues values = new ContentValues();
                        values.put("column3", idText);
                        values.put("status", "1");
                        values.put("Date", strteDate);
                        db.insert("bookmark", null, values);

                        return "Added to bookmark";
                    }
                }
            } else {
                String idText = (verseId) + "";

                ContentValues values = new ContentValues();
                values.put("column3", idText);
                values.put("status", "1");
                values.put("Date", strteDate);
                db.insert("bookmark", null, values);

                return "Added to bookmark";
            }
        } catch (Exception ee) {

            Log.d("setBookMark", ee.toString());
            return "";
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

    }

    /**
     * Returns early when getChapterBookmarkValue already finds the book and chapter. Because that
     * lookup filters on both, any row it returns matches. Otherwise it inserts a row unless
     * exactly one row matches the status and date check. It returns the same message whether or
     * not a row was added, and null on an error.
     */
    public String addChapterBookmark(int book, int chapter, int i) {

        SQLiteDatabase db = null;
        try {

            // This is the helper's own connection, separate from `database`, so closing it leaves
            // the shared handle open.
            db = getWritableDatabase();
            Calendar myCalendar = Calendar.getInstance();
            String myFormat = "dd MMMM yyyy ";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
            String strteDate = sdf.format(myCalendar.getTime());
            String strVal = getChapterBookmarkValue(book, chapter);
            if (strVal != null) {

                try {
                    String[] strarr = strVal.split("~");
                    int intBook = Integer.parseInt(strarr[0]);
                    int intChapter = Integer.parseInt(strarr[1]);
                    if (book == intBook && chapter == intChapter) {
                        return "Already Available in Bookmark";
                    }
                } catch (Exception e1) {

                    e1.printStackTrace();
                }
            }
            ContentValues values = new ContentValues();
            String query = "select * from chapterBookmark where Book='" + book + "'and chapter='" + chapter + "'and status='" + 0 + "'and date='" + strteDate + "'";
            Cursor c1 = db.rawQuery(query, null);
            int count = c1.getCount();
            c1.close();
            if (count != 1) {
                values.put("Book", book);
                values.put("chapter", chapter);
                values.put("status", 0 + "");
                values.put("date", "1");
                db.insert("chapterBookmark", null, values);
                db.close();
            }
            return "Added to Bookmark";

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return null;
    }

    /**
     * The duplicate check matches book, chapter, verse and colour; book and chapter must be
     * numeric or the parse throws and null is returned.
     */
    public String addHighlight(String book, String chapter, String verse, String highlight) {

        SQLiteDatabase db = null;
        try {

            String strVal = "";
            db = getWritableDatabase();

            Calendar myCalendar = Calendar.getInstance();
            String myFormat = "dd MMMM yyyy ";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
            String strteDate = sdf.format(myCalendar.getTime());
            // Both arguments are parsed here; a non-numeric book or chapter throws before any
            // highlight query runs.
            strVal = getChapterBookmarkValue(Integer.parseInt(book), Integer.parseInt(chapter));
            if (strVal != null) {


                try {
                    String[] strarr = strVal.split("~");
                    int intBook = Integer.parseInt(strarr[0]);
                    int intChapter = Integer.parseInt(strarr[1]);

                } catch (Exception e1) {

                    e1.printStackTrace();
                }


            }

            ContentValues values = new ContentValues();
            String query = "select * from highlight where Book=? and Chapter=? and Verse=? and high_light=?";
            Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(book), String.valueOf(chapter), String.valueOf(verse), String.valueOf(highlight)});
            int count = c1.getCount();
            c1.close();
            // Count differs from 1 means no identical highlight exists (or several do), so a row
            // is inserted; the success message is returned either way.
            if (count != 1) {
                values.put("Book", book);
                values.put("Chapter", chapter);
                values.put("Verse", verse);
                values.put("high_light", highlight);
                db.insert("highlight", null, values);
                db.close();
            }
            return "Highlighted the verse";

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (db != null) {
                db.close();
            }
        }
        return null;

    }

    /**
     * The note text goes into column3 and today's date, formatted as day, month name and year,
     * into status. This is why getNotesByStatus groups notes by day. Returns the new row id, or -1
     * when the insert fails or throws.
     */
    public long addNote(String noteText) {

        try {

            Calendar myCalendar = Calendar.getInstance();
            String myFormat = "dd MMMM yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
            String strteDate = sdf.format(myCalendar.getTime());

            SQLiteDatabase db = database;

            ContentValues values = new ContentValues();
            values.put("column3", noteText);
            values.put("status", strteDate);

            return db.insert("notes", null, values);
        } catch (Exception ee) {

        }

        return -1;
    }

    @Override
    public synchronized void close() {
        try {
            super.close();
            SQLiteDatabase db = database;
            if (db != null) {
                db.close();
            }
        } catch (Exception ex) {


        }
    }

    /**
     * Once the column exists, the ALTER throws and the exception is ignored, so a repeat call
     * leaves the table unchanged.
     */
    public void addBookmarkDateColumn() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("ALTER TABLE bookmark ADD COLUMN Date TEXT ");
            Log.d("CreateBookmarkTB", "BMS");

        } catch (Exception e1) {

        }
    }

    /**
     * Returns column 4 (speech) of the playlist1 row with this id, or null. The quoted id still
     * matches the INTEGER PRIMARY KEY, because SQLite converts the text to a number for the
     * comparison.
     */
    public String getPlaylistSpeech(int id) {

        String strsql;
        Cursor c = null;
        String str = null;
        try {
            ArrayList<String> list = new ArrayList<>();
            strsql = "SELECT * FROM playlist1 where id  ='" + id + "'";
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            c = db.rawQuery(strsql, null);
            if (c.moveToFirst()) {
                do {
                    str = c.getString(4);

                } while (c.moveToNext());
            }
            c.close();


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return str;
    }

    /**
     * Copies the bundled database out of the assets and opens it
     * when it is not on the device yet.
     *
     * @throws IOException
     */
    public void prepareDatabase() throws IOException {
        if (!databaseExists()) {
            // Opening through the helper creates the databases folder and an empty database file,
            // which onCreate leaves empty. Closing it before the copy means the copy writes over a
            // file that is not open.
            this.getReadableDatabase();
            this.close();
            try {
                copyDatabaseFromAssets();
                openDatabase();
            } catch (IOException ex) {
                // Turns a copy failure into an unchecked Error, which reaches the caller outside
                // the declared IOException.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Returns column 3 (status) of the last playlist1 row whose chapter label matches the LIKE
     * pattern, or null.
     */
    public String getPlaylistStatusByChapter(String strTitle) {

        String strsql;
        Cursor c = null;
        String str = null;
        try {
            ArrayList<String> list = new ArrayList<>();
            strsql = "SELECT * FROM playlist1 where chapter like ?";
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            c = db.rawQuery(strsql, new String[]{String.valueOf(strTitle)});
            if (c.moveToFirst()) {
                do {

                    str = c.getString(3);
                } while (c.moveToNext());
            }
            c.close();


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return str;
    }

    /**
     * Left empty because the schema and data come from the copied asset file, not from SQL run
     * here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Creates the highlight table with the same layout createTables uses.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("CREATE TABLE highlight(idINTEGER PRIMARY KEY ,Book TEXT, Chapter TEXT, Verse TEXT, high_light TEXT )");
    }

    /**
     * Returns the number of rows deleted; the id is placed into the where clause as a number.
     */
    public long deleteDailyVerse(int idl) {
        return database.delete("dailyverse", "id=" + idl, null);
    }

    /**
     * Returns column 2 (verse) of the playlist1 row with this id, or null.
     */
    public String getPlaylistVerse(int id) {

        String strsql;
        Cursor c = null;
        String str = null;
        try {
            ArrayList<String> list = new ArrayList<>();
            strsql = "SELECT * FROM playlist1 where id  ='" + id + "'";
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            c = db.rawQuery(strsql, null);
            if (c.moveToFirst()) {
                do {
                    str = c.getString(2);

                } while (c.moveToNext());
            }
            c.close();


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return str;
    }

    /**
     * Column names are not case-sensitive, so "verse" matches Verse. Every highlight with this
     * verse value is removed, whatever its book or chapter.
     */
    public int deleteHighlight(String verse) {
        return database.delete("highlight", "verse = ?", new String[]{verse});
    }

    public int deleteChapterBookmark(String book, String chapter, String date) {
        return database.delete("chapterBookmark", "Book=? and chapter=? and date=?",
                new String[]{String.valueOf(book), String.valueOf(chapter), String.valueOf(date)});
    }

    /**
     * Returns the number of notes deleted: 0 when none match, -1 when the delete throws.
     */
    public long deleteNote(int id) {

        long att = 0;
        try {

            att = database.delete("notes", "id = ?", new String[]{"" + id});

        } catch (Exception e1) {
            Log.d("SSSS", e1.toString());
            return -1;
        }
        return att;
    }

    /**
     * Returns 0 both when nothing matched and when the delete threw, so callers cannot tell the
     * two apart.
     */
    public long deletePlaylistEntry(int id) {

        long att = 0;
        try {

            att = database.delete("playlist1", "id=" + id, null);

            return att;

        } catch (Exception e1) {
            Log.d("SSSS", e1.toString());
        }
        return 0;
    }

    /**
     * Returns the text, version, book and chapter of one bib1 row as an open cursor on its first
     * row, or null.
     */
    public Cursor getVerseRow(int id) {
        try {
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            String[] columns = {"0 _id","TB", "Version", "Book", "Chapter"};
            String selection = "ID" + "=" + id;

            builder.setTables("bib1");
            Cursor cr = builder.query(db, columns, selection, null, null, null, "ID asc");
            cr.moveToFirst();
            return cr;
        } catch (Exception ee) {

            return null;
        }
    }

    /**
     * A Version of -1 drops the version filter. For example, Book 1, Chapter 1, Version -1 gives
     * "Book=1 AND Chapter=1" and returns every version's rows for that chapter.
     */
    public Cursor getVerses(int Book, int Chapter, int Version) {
        try {
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            String[] columns = {"0 _id", "TB", "Version", "Book", "Chapter"};
            String selection = "Book" + "=" + Book + " AND " + "Chapter" + "=" + Chapter;

            if (Version != -1) {
                selection += " AND " + "Version" + "=" + Version;
            }

            builder.setTables("bib1");
            Cursor cr = builder.query(db, columns, selection, null, null, null, "ID asc");
            cr.moveToFirst();
            return cr;
        } catch (Exception ee) {

            return null;
        }
    }

    /**
     * Returns an open cursor on the dailyverse row whose id matches, or null if the query throws.
     */
    public Cursor getDailyVerse(int id) {
        Cursor c = null;

        try {
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            String strsql = "SELECT * FROM dailyverse where id like '" + id + "' ";
            c = db.rawQuery(strsql, null);
            c.moveToFirst();
            return c;
        } catch (Exception ee) {

        }
        return null;
    }

    /**
     * Returns the ID of the last row the cursor yields for the book, chapter and version, with no
     * ORDER BY applied. It returns "" when nothing matches or the query fails.
     */
    public synchronized String getVerseIdText(int Book, int Chapter, int Version) throws SQLiteException {

        String strsql = "";
        String str = "";
        Cursor c = null;
        try {

            SQLiteDatabase db = database;
            String strBook = Book + "";
            String strChapter = Chapter + "";

            strsql = "select ID from bib1 where Book = '" + strBook + "' and Chapter = '" + strChapter + "' and Version ='" + Version + "'";
            c = db.rawQuery(strsql, null);
            if (c.moveToFirst()) {

                do {

                    str = c.getString(0);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
        }

        return str;
    }

    /**
     * Each row becomes [Book, chapter, column 4], and under the createTables layout column 4 is
     * date. It uses the helper's own connection and returns an empty list when the table is empty.
     */
    public ArrayList<ArrayList<String>> getChapterBookmarks() {
        ArrayList<ArrayList<String>> list = null;
        try {

            list = new ArrayList<ArrayList<String>>();
            SQLiteDatabase db = getWritableDatabase();
            String sql = "SELECT * FROM " + "chapterBookmark";
            Cursor c = db.rawQuery(sql, null);
            if (c.getCount() != 0) {
                if (c.moveToFirst()) {
                    do {
                        ArrayList<String> lists = new ArrayList<>();

                        String strBook = c.getString(1);

                        String sChapter = c.getString(2);

                        String sRow = c.getString(4);

                        lists.add(strBook);
                        lists.add(sChapter);
                        lists.add(sRow);

                        list.add(lists);
                    } while (c.moveToNext());
                }
            }
            c.close();

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return list;
    }

    //Bookmarks
    public List<Cursor> getBookmarkedVerses() {
        SQLiteDatabase db = database;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String[] columns = {"0 _id", "column3", "status", "id"};

        sortOrder = "id  DESC";
        String selection = "status='1'";

        builder.setTables("bookmark");
        Cursor cr = builder.query(db, columns, selection, null, null, null, sortOrder);
        List<Cursor> ls = new ArrayList<>();
        if (cr != null) {
            try {
                cr.moveToFirst();
                if (cr.getCount() >= 1) {
                    String str = "";
                    do {
                        str = str + cr.getString(cr.getColumnIndex("column3")) + ",";
                        String value = cr.getString(cr.getColumnIndex("column3"));

                        String[] columnsV = {"0 _id", "TB", "Version", "Book", "Chapter"};
                        builder = new SQLiteQueryBuilder();
                        builder.setTables("bib1");
                        String selectionV = " ID = " + value;

                        Cursor crV = builder.query(db, columnsV, selectionV + "", null, null, null, null);
                        ls.add(crV);
                    } while (cr.moveToNext());

                }

            } catch (Exception ee) {
                Log.d("setBookMark", ee.toString());

            } finally {
                cr.close();
            }
        }

        return ls;
    }

    /**
     * Deletes the verse from every playlist id, since the playlist id is not part of the
     * condition. Returns the number of rows removed.
     */
    public int deletePlaylistVerse(int book, int chapter, int verse) {
        return database.delete("playlist", "Book=" + "'" + book + "'" + " and " + "chapter=" + "'" + chapter + "'" + " and " + "verse=" + "'" + verse + "'", null);
    }

    public String getChapterBookmarkValue(int book, int chapter) {
        Cursor c = null;
        String str = null;
        try {

            // The last matching row wins, returned as "book~chapter".
            String strsql = "SELECT * FROM chapterBookmark where Book='" + book + "'and chapter=" + chapter;
            // Returns null when nothing matches or the query throws; addChapterBookmark treats
            // null as not bookmarked yet.
            c = database.rawQuery(strsql, null);
            context.getResources().getStringArray(R.array.Book);
            if (c.moveToFirst()) {
                do {
                    str = c.getString(1);
                    str += "~" + c.getString(2);
                } while (c.moveToNext());
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


        return str;
    }

    /**
     * Returns each chapter number of the book once, as an open cursor on its first row; the caller
     * closes it. It returns null if building the query throws.
     */
    public Cursor getChapters(int Book) {

        Cursor cr = null;
        try {
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setDistinct(true);
            String[] columns = {"0 _id", "Chapter"};
            String selection = "Book" + "=" + Book;
            builder.setTables("bib1");
            cr = builder.query(db, columns, selection, null, null, null, "ID asc");

            try {
                cr.moveToFirst();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return cr;
        } catch (Exception ee) {
            Log.e("getchapter", ee.toString());
            if (cr != null) {
                cr.close();
            }
        }
        return null;
    }

    public ArrayList<ArrayList<String>> getDailyVerses() {
        Cursor c = null;
        try {
            ArrayList<ArrayList<String>> list = new ArrayList<>();

            final SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            String strsql = "SELECT * FROM dailyverse";
            c = db.rawQuery(strsql, null);

            if (c.moveToFirst()) {
                do {
                    ArrayList<String> arrStr = new ArrayList<>();
                    // Columns are looked up by name, so each inner list is [Book, chapter, verse]
                    // however the table orders them.
                    String strBook = c.getString(c.getColumnIndex("Book"));
                    String chapter = c.getString(c.getColumnIndex("chapter"));
                    String verse = c.getString(c.getColumnIndex("verse"));

                    arrStr.add(strBook);
                    arrStr.add(chapter);
                    arrStr.add(verse);

                    list.add(arrStr);
                } while (c.moveToNext());
            }
            return list;


        } catch (Exception e) {
            Log.d("selected words", e.toString());
        } finally {
            if (c != null)
                c.close();
        }
        return null;
    }

    /**
     * Returns the dailyverse ids, newest first. Only SQLException is caught; other exceptions,
     * such as a null `database`, reach the caller.
     */
    public List<String> getDailyVerseList() {
        Cursor cr = null;
        try {
            ArrayList<String> list = new ArrayList<>();
            String query = "SELECT * FROM dailyverse ORDER BY ID DESC";
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            cr = db.rawQuery(query, null);
            if (cr.moveToFirst()) {
                do {
                    list.add(cr.getString(0));
                } while (cr.moveToNext());
            }
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return null;
    }

}
