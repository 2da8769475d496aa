/*
 * Opens a prebuilt SQLite database that ships in the app's assets and reads study content and
 * bookmarks from it. The first time the helper is built, it copies the file into the app's
 * databases directory. A single shared instance comes from getInstance. Each query method gets a
 * database from the helper, runs a raw query with its filter bound to a ? placeholder, maps the
 * rows into NotesMcq or IdValueData objects, and closes the cursor and database before returning.
 * onCreate and onUpgrade are empty, so the schema and content come entirely from the copied file.
 */
package learn.prepare.kannadagk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "Kannada_GK_2019.db";
    private static final int DB_VERSION = 1;
    /**
     * Built lazily on the first getInstance call and returned by every later call.
     */
    private static DataBaseHelper instance = null;

    private static String getDatabasePath(Context context, String dbName) {
        return context.getDatabasePath(dbName).getPath();
    }

    /**
     * The helper is built with the application context, so it never holds on to the caller's
     * activity.
     */
    public static DataBaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new DataBaseHelper(context.getApplicationContext());
        return instance;
    }

    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        Log.d("DataBaseHelper", "IS DB EXISTS? : " + isDataBaseExists(context));
        // The copy runs only when no readable database exists at the target path, so later
        // launches keep the existing file and any bookmarks saved in it. An IOException is printed
        // and construction still completes.
        if (!isDataBaseExists(context)) {
            try {
                copyDataBase(context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Copies the prebuilt database bundled in assets into the app's databases directory.
    private void copyDataBase(Context context) throws IOException {
        InputStream input = context.getAssets().open(DB_NAME);
        String outputFileName = getDatabasePath(context, DB_NAME);

        // mkdir creates only the last directory level, so this relies on the parent of the
        // databases directory already existing.
        File databaseDir = new File(outputFileName).getParentFile();
        if (!databaseDir.exists())
            databaseDir.mkdir();

        OutputStream output = new FileOutputStream(outputFileName);

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, so the loop stops there. For example, a 2500-byte
        // asset is written as chunks of 1024, 1024 and 452 bytes.
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        output.flush();
        output.close();
        input.close();
        System.out.println(DB_NAME + " copied");
    }

    private boolean isDataBaseExists(Context context) {
        SQLiteDatabase db = null;
        try {
            // Opening read-only succeeds only for a valid SQLite file at that path. Any failure
            // throws SQLiteException, which leaves db null, so the method returns false.
            db = SQLiteDatabase.openDatabase(getDatabasePath(context, DB_NAME), null, SQLiteDatabase.OPEN_READONLY);
            db.close();
        } catch (SQLiteException e) {
            System.out.println(DB_NAME + " does not exists");
        }
        return db != null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Table names are concatenated into the SQL strings below, while row filters are passed as
     * bound arguments.
     */
    public static String TABLE_NOTES_MCQ = "notes_mcq";
    public static String TABLE_NOTES_DATA = "notes_data";
    public static String TABLE_QUESTIONS = "questions";
    public static String TABLE_OPTIONS = "options";
    public static String TABLE_MCQ_ANSWERS = "mcq_answers";
    public static String TABLE_BOOKMARKS = "bookmarks";

    public ArrayList<NotesMcq> getNotesMcqs(String parentId) {
        ArrayList<NotesMcq> notesMcqList = new ArrayList<>();
        String selectQuery = "select * from " + TABLE_NOTES_MCQ + " where parent_id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{parentId});
        try {
            // If no rows match, the first column read inside the loop throws, and the catch
            // returns whatever was collected, here an empty list.
            c.moveToFirst();
            do {
                // The third NotesMcq argument is true only when the type column equals 1, and
                // false for every other value.
                int type = c.getInt(c.getColumnIndex("type"));

                NotesMcq notesMcq = new NotesMcq(
                        (int) c.getLong(c.getColumnIndex("id")),
                        c.getString(c.getColumnIndex("title")),
                        type == 1);
                notesMcqList.add(notesMcq);
            } while (c.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.close();
        db.close();
        return notesMcqList;
    }

    /**
     * Returns the data column of the first matching row, or "" when nothing matches.
     */
    public String getNotesData(String parentId) {
        String notes = "";
        String selectQuery = "select data from " + TABLE_NOTES_DATA + " where parent_id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{parentId});
        try {
            c.moveToFirst();
            notes = c.getString(c.getColumnIndex("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.close();
        db.close();
        return notes;
    }

    public ArrayList<IdValueData> getQuestions(String parentId) {
        ArrayList<IdValueData> questionsList = new ArrayList<>();
        // Random ordering with limit 10 means each call can return a different subset of at most
        // ten questions for the same parent.
        String selectQuery = "select * from " + TABLE_QUESTIONS + " where parent_id=? order by random() limit 10";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{parentId});
        try {
            c.moveToFirst();
            do {
                IdValueData questionData = new IdValueData(
                        (int) c.getLong(c.getColumnIndex("id")),
                        c.getString(c.getColumnIndex("question")));
                questionsList.add(questionData);
            } while (c.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.close();
        db.close();
        return questionsList;
    }

    public ArrayList<IdValueData> getOptions(String questionId) {
        ArrayList<IdValueData> optionsList = new ArrayList<>();
        // Caps the result at four options, in whatever order SQLite returns them.
        String selectQuery = "select * from " + TABLE_OPTIONS + " where question_id=? limit 4";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, new String[]{questionId});
        try {
            c.moveToFirst();
            do {
                IdValueData optionData = new IdValueData(
                        (int) c.getLong(c.getColumnIndex("id")),
                        c.getString(c.getColumnIndex("option")));
                optionsList.add(optionData);
            } while (c.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.close();
        db.close();
        return optionsList;
    }

    /**
     * The returned id is the correct option's id, taken from option_id, and the value is the
     * explanation. When no answer row exists, the object made by the no-argument constructor is
     * returned unchanged.
     */
    public IdValueData getAnswer(String questionId) {
        String selectQuery = "select * from " + TABLE_MCQ_ANSWERS + " where question_id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        IdValueData answer = new IdValueData();
        Log.d("log", "QUESTION ID : " + questionId);
        Cursor c = db.rawQuery(selectQuery, new String[]{questionId});
        try {
            c.moveToFirst();
            String explanation = c.getString(c.getColumnIndex("explanation"));
            // A NULL explanation column becomes "" so callers get a non-null string.
            if (explanation == null)
                explanation = "";

            answer = new IdValueData(
                    (int) c.getLong(c.getColumnIndex("option_id")),
                    explanation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.close();
        db.close();
        return answer;
    }

    /**
     * Each bookmark's parent_id is looked up as an id in notes_mcq, and title and type come from
     * that row; the bookmark's own type column is not read. If a lookup finds no row, the
     * exception ends the loop and the entries gathered so far are returned.
     */
    public ArrayList<NotesMcq> getBookmarks() {
        ArrayList<NotesMcq> bookmarksList = new ArrayList<>();
        String selectQuery = "select * from " + TABLE_BOOKMARKS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        try {
            c.moveToFirst();
            do {
                String bookmarkQuery = "select * from " + TABLE_NOTES_MCQ + " where id=?";
                Cursor bookmark = db.rawQuery(bookmarkQuery, new String[]{
                        c.getString(c.getColumnIndex("parent_id"))
                });
                bookmark.moveToFirst();
                int type = bookmark.getInt(bookmark.getColumnIndex("type"));
                NotesMcq data = new NotesMcq(
                        (int) bookmark.getLong(bookmark.getColumnIndex("id")),
                        bookmark.getString(bookmark.getColumnIndex("title")),
                        type == 1);
                bookmarksList.add(data);
                bookmark.close();

            } while (c.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.close();
        db.close();
        return bookmarksList;
    }

    /**
     * Inserts one row per call. removeFromBookmark deletes every row with the given parent_id, so
     * it clears any repeated rows in one call.
     */
    public void saveBookmark(int parentId, int type) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("parent_id", parentId);
        values.put("type", type);
        db.insert(TABLE_BOOKMARKS, null, values);
        db.close();
    }

    public void removeFromBookmark(int parentId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BOOKMARKS, "parent_id=?", new String[]{Integer.toString(parentId)});
        db.close();
    }

    public Boolean checkInBookmarks(int parentId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select * from " + TABLE_BOOKMARKS + " where parent_id=?";
        Cursor c = db.rawQuery(selectQuery, new String[]{Integer.toString(parentId)});
        // True when at least one bookmark row has this parent_id.
        Boolean isExists = c != null && c.getCount() > 0;
        if (c != null)
            c.close();
        db.close();
        return isExists;
    }
}
