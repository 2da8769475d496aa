/*
 * Runs the launcher under Robolectric and inspects the database file it leaves behind. start
 * resets the helper singleton by reflection before building the activity, so each call repeats the
 * real start path. The second test relies on the file surviving that reset, which shows that a
 * later start keeps saved bookmarks instead of copying the bundled database over them.
 */
package learn.prepare.kannadagk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // Robolectric keeps static state between tests: forget the helper, then start the app.
    static Activity start() throws Exception {
        // The field must keep the name instance; renaming it in the helper breaks every test that
        // calls start.
        Field instance = DataBaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void firstStartCopiesTheBundledDatabase() throws Exception {
        Activity app = start();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                app.getDatabasePath("Kannada_GK_2019.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("select count(*) from sqlite_master where name in"
                + " ('notes_mcq', 'notes_data', 'questions', 'options', 'mcq_answers', 'bookmarks')", null);
        c.moveToFirst();
        assertEquals(6, c.getInt(0));
        c.close();
        db.close();
    }

    @Test
    public void laterStartKeepsTheInstalledCopy() throws Exception {
        // Bookmark 7 has no notes_mcq row, so the lookup depends only on the bookmark itself.
        DataBaseHelper.getInstance(start()).saveBookmark(7, 1);
        assertTrue(DataBaseHelper.getInstance(start()).checkInBookmarks(7));
    }
}
