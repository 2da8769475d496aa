/*
 * Launching only touches the helper singleton, so the database exists before anything reads it;
 * the activity sets no content view.
 */
package learn.prepare.kannadagk;

import android.app.Activity;
import android.os.Bundle;

// The launcher: creating the helper copies the bundled database on the first start.
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBaseHelper.getInstance(this);
    }
}
