package lorranor.whatstracker;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started on a cleared task when the user leaves the main screen: it finishes at once, so the app closes.
 */
public class CloseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
