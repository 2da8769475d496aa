/*
 * Holds an immutable id and text pair; the no-argument form gives id 0 and null text, which an
 * answer lookup returns when nothing matches.
 */
package learn.prepare.kannadagk;

// An id with its text: a question, an option, or an answer's option id with its explanation.
public class IdValueData {
    private final int id;
    private final String value;

    public IdValueData() {
        this(0, null);
    }

    public IdValueData(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
