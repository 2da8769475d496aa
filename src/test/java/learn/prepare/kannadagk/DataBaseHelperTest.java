/*
 * Checks the helper's queries against rows written straight into its tables through the writable
 * database. Each test starts with a fresh helper from MainActivityTest.start, which clears the
 * singleton and relaunches the activity. The insert helper fills columns by position, so value
 * order must match each table's column order. Results are compared by id, title, text and flag,
 * and missing rows must give empty results, never exceptions.
 */
package learn.prepare.kannadagk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {
    private DataBaseHelper helper;

    @Before
    public void startApp() throws Exception {
        helper = DataBaseHelper.getInstance(MainActivityTest.start());
    }

    private void insert(String table, Object... values) {
        // Builds one placeholder per value, so three values give "?,?,?"; zero values would pass
        // -1 to repeat, which throws.
        String marks = "?" + ",?".repeat(values.length - 1);
        // Values go as bound arguments, so a Java null is stored as SQL NULL, as the mcq_answers
        // test needs.
        helper.getWritableDatabase().execSQL("insert into " + table + " values (" + marks + ")", values);
    }

    /**
     * Reduces results to their ids so order and membership can be compared directly.
     */
    private static List<Integer> ids(List<IdValueData> list) {
        List<Integer> ids = new ArrayList<>();
        for (IdValueData d : list)
            ids.add(d.getId());
        return ids;
    }

    @Test
    public void notesMcqsOfAParentMarkOnlyTypeOneAsMcq() {
        // Columns are id, parent, title and type; row 4 belongs to parent 6 and must be left out
        // of parent 5's list.
        insert("notes_mcq", 1, 5, "History", 1);
        insert("notes_mcq", 2, 5, "Rivers", 0);
        insert("notes_mcq", 3, 5, "Poets", 2);
        insert("notes_mcq", 4, 6, "Other", 1);
        ArrayList<NotesMcq> list = helper.getNotesMcqs("5");
        assertEquals(3, list.size());
        assertEquals(1, list.get(0).getId());
        assertEquals("History", list.get(0).getTitle());
        assertTrue(list.get(0).isMcq());
        // Only type 1 maps to isMcq, so type 0 here and type 2 at index 2 must both read as notes.
        assertFalse(list.get(1).isMcq());
        assertFalse(list.get(2).isMcq());
    }

    @Test
    public void notesDataGivesTheParentsText() {
        insert("notes_data", 5, "Hampi lies on the Tungabhadra.");
        assertEquals("Hampi lies on the Tungabhadra.", helper.getNotesData("5"));
    }

    @Test
    public void questionsAreAtMostTenOfTheParentInRandomOrder() {
        for (int i = 1; i <= 12; i++)
            insert("questions", i, 5, "Q" + i);
        insert("questions", 13, 6, "Q13");
        // Collects each run's id order; with twelve candidates and five draws, more than one
        // distinct order shows the rows are shuffled, not fixed.
        HashSet<List<Integer>> orders = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            List<Integer> ids = ids(helper.getQuestions("5"));
            assertEquals(10, ids.size());
            assertFalse(ids.contains(13));
            orders.add(ids);
        }
        assertTrue(orders.size() > 1);
        // Parent 6 has a single question, so fewer than ten rows still come back.
        assertEquals("Q13", helper.getQuestions("6").get(0).getValue());
    }

    @Test
    public void optionsAreAtMostFourOfTheQuestion() {
        for (int i = 1; i <= 5; i++)
            insert("options", i, 9, "O" + i);
        insert("options", 6, 8, "O6");
        List<IdValueData> options = helper.getOptions("9");
        assertEquals(4, options.size());
        assertFalse(ids(options).contains(6));
        // Each option's text is "O" plus its own id, so this checks that text stays paired with
        // its id.
        assertEquals("O" + options.get(0).getId(), options.get(0).getValue());
    }

    @Test
    public void answerGivesOptionAndExplanationWithNullAsEmpty() {
        // Columns are question id, correct option id and explanation; a NULL explanation must come
        // back as an empty string.
        insert("mcq_answers", 9, 3, "Because.");
        insert("mcq_answers", 8, 2, null);
        IdValueData answer = helper.getAnswer("9");
        assertEquals(3, answer.getId());
        assertEquals("Because.", answer.getValue());
        answer = helper.getAnswer("8");
        assertEquals(2, answer.getId());
        assertEquals("", answer.getValue());
    }

    @Test
    public void noRowsGiveEmptyResults() {
        assertTrue(helper.getNotesMcqs("5").isEmpty());
        assertEquals("", helper.getNotesData("5"));
        assertTrue(helper.getQuestions("5").isEmpty());
        assertTrue(helper.getOptions("9").isEmpty());
        // With no answer row the result is id 0 and null text, unlike the empty string given for a
        // NULL explanation.
        assertEquals(0, helper.getAnswer("9").getId());
        assertNull(helper.getAnswer("9").getValue());
        assertTrue(helper.getBookmarks().isEmpty());
    }

    @Test
    public void savedBookmarkIsFoundAndListedFromNotesMcq() {
        insert("notes_mcq", 1, 5, "History", 1);
        insert("notes_mcq", 2, 5, "Rivers", 0);
        // Arguments are a notes_mcq id and its type; titles in the list come from notes_mcq, and
        // entries appear in save order.
        helper.saveBookmark(2, 1);
        helper.saveBookmark(1, 0);
        assertTrue(helper.checkInBookmarks(1));
        assertFalse(helper.checkInBookmarks(3));
        List<NotesMcq> bookmarks = helper.getBookmarks();
        assertEquals(2, bookmarks.size());
        assertEquals("Rivers", bookmarks.get(0).getTitle());
        assertFalse(bookmarks.get(0).isMcq());
        assertEquals(1, bookmarks.get(1).getId());
        assertTrue(bookmarks.get(1).isMcq());
    }

    @Test
    public void removeFromBookmarkDropsEveryRowOfTheParent() {
        // Saves the same id twice; removal must clear every match, or checkInBookmarks(1) would
        // still be true.
        helper.saveBookmark(1, 1);
        helper.saveBookmark(1, 1);
        helper.saveBookmark(2, 0);
        helper.removeFromBookmark(1);
        assertFalse(helper.checkInBookmarks(1));
        assertTrue(helper.checkInBookmarks(2));
    }
}
