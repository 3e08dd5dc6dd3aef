/*
 * Base of every test here. It runs each test under Robolectric on a tall screen, so lists lay out
 * all their rows, and before each test it resets the app's static state, holds background tasks in
 * a queue and grants contact and call-log access. Helpers add WhatsApp contacts and dialled calls,
 * open the main screen with its queued tasks run, and read the rows a list shows.
 */
package lorranor.whatstracker;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorranor.whatstracker.activity.MainFragmentActivity;
import lorranor.whatstracker.helper.Helper;
import lorranor.whatstracker.helper.SharedPref;
import standin.Phone;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app on a fresh stand-in phone that lets it read contacts and the call log: app state of earlier tests cleared,
 * background tasks held until run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public abstract class OnPhone {
    /**
     * One hour in milliseconds, 3,600,000.
     */
    static final long HOUR = 3600_000L;
    protected Context context;
    protected PausedExecutorService background;

    @Before
    public void freshPhone() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // mSharedPref is a static field reached by reflection. Setting it to null before init
        // means no instance from an earlier test is left.
        Field pref = SharedPref.class.getDeclaredField("mSharedPref");
        pref.setAccessible(true);
        pref.set(null, null);
        SharedPref.init(context);
        // These Helper lists are static and outlive a test, so each one is emptied before the next
        // test.
        for (List<?> list : Arrays.<List<?>>asList(Helper.nameFromWhats, Helper.numbFromWhats, Helper.temp,
                Helper.dialedContacts, Helper.commonNumber, Helper.visitorContacts)) {
            list.clear();
        }
        // AsyncTasks now go to this executor and wait there until runAll, so tests decide when
        // background work happens.
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Phone.start();
        // Both permissions are granted here so each test starts with them; a test may deny one
        // afterwards, as MainScreenTest does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG);
    }

    /** WhatsApp contacts "Contact i" (contact IDs from 101, raw contact IDs from 1), dialled the given times. */
    protected void contacts(int... dialled) {
        // Example: contacts(2, 0) adds Contact 0 (contact ID 101, number 9876500010) with two
        // outgoing calls, and Contact 1 (ID 102, number 9876500011) with none.
        for (int i = 0; i < dialled.length; i++) {
            Phone.addWhatsAppContact(context, 101 + i, "Contact " + i, number(i));
            for (int n = 0; n < dialled[i]; n++) {
                Phone.addCall(context, number(i), CallLog.Calls.OUTGOING_TYPE);
            }
        }
    }

    protected static String number(int i) {
        // For i from 0 to 89 this gives ten digits, for example 9876500010 when i is 0.
        return "98765000" + (10 + i);
    }

    /** The main screen as sign-up opens it, its background work done. */
    protected MainFragmentActivity main() {
        // setup takes the activity through create, start and resume, and makes it visible.
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The order matters. The first idle runs work posted to the main looper during setup,
        // runAll runs the queued background tasks, and the second idle runs whatever those tasks
        // posted back.
        idle();
        background.runAll();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void wait(int seconds) {
        // Moves the main looper's clock forward by the given seconds and runs the delayed tasks
        // that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static Fragment tab(MainFragmentActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // For the app's ViewPagerAdapter, getItem returns the fragment instance it holds, so its
        // view is the one on screen.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** The texts of the given views, one string a row shown. */
    protected static List<String> rows(RecyclerView list, int... ids) {
        List<String> rows = new ArrayList<>();
        // Only laid-out children count, so rows off screen are left out. Each row ends with a bar,
        // as in "Contact 0|9876500010|".
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append('|');
            }
            rows.add(row.toString());
        }
        return rows;
    }

    protected static RecyclerView list(View view, int id) {
        return view.findViewById(id);
    }

    protected void savedTimeAgo(long millis) {
        // The time is now minus millis. commit writes synchronously, so a check made right after
        // sees the value.
        context.getSharedPreferences("whatsViewer", 0).edit()
                .putLong("time", System.currentTimeMillis() - millis).commit();
    }
}
