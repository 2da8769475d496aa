/*
 * Holds one immutable entry listed from notes_mcq or bookmarks; a stored type of 1 becomes isMcq
 * true, while 0 and 2 both mean notes.
 */
package learn.prepare.kannadagk;

// One entry of notes_mcq: a notes page, or an MCQ set when isMcq is true.
public class NotesMcq {
    private final int id;
    private final String title;
    private final boolean isMcq;

    public NotesMcq(int id, String title, boolean isMcq) {
        this.id = id;
        this.title = title;
        this.isMcq = isMcq;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMcq() {
        return isMcq;
    }
}
