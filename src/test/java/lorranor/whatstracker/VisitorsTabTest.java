/*
 * Checks the visitors tab, the main activity's page at tab index 1, across three flows: the first
 * load behind a progress bar, the saved list that later starts show, and the refresh dialog, whose
 * outcome depends on how long ago the list was saved. Each test sets up contacts with
 * contacts(...), builds MainFragmentActivity and drives background work, the main looper and time
 * through helpers it inherits from OnPhone. The save time is read from the whatsViewer preferences
 * under the key time.
 */
package lorranor.whatstracker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lorranor.whatstracker.activity.MainFragmentActivity;
import lorranor.whatstracker.fragment.VisitorFragment;
import lorranor.whatstracker.helper.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VisitorsTabTest extends OnPhone {

    /**
     * Reads the rows of the tab's list from the name and contact views; the expected strings below
     * have the form name|contact|.
     */
    private static List<String> visitors(MainFragmentActivity activity) {
        return rows(list(tab(activity, 1).getView(), R.id.contactlist), R.id.visitor_name, R.id.visitor_contact);
    }

    /**
     * Save time in milliseconds, comparable with System.currentTimeMillis(), or 0 when none is
     * stored; mode 0 is MODE_PRIVATE.
     */
    private long savedTime() {
        return context.getSharedPreferences("whatsViewer", 0).getLong("time", 0);
    }

    @Test
    public void firstTimeShowsTheMostDialledAfterAProgressBarAndSavesTheList() {
        contacts(5, 4, 3, 2, 0);
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        idle();
        View page = tab(activity, 1).getView();
        // Right after setup the list is still loading: the progress bar is visible and no adapter
        // is attached until the background work runs.
        assertEquals(View.VISIBLE, page.findViewById(R.id.progressBarPB).getVisibility());
        assertNull(list(page, R.id.contactlist).getAdapter());

        // Runs the queued background work, then idles the main looper so that its result reaches
        // the views.
        background.runAll();
        idle();

        assertEquals(View.GONE, page.findViewById(R.id.progressBarPB).getVisibility());
        List<String> rows = visitors(activity);
        // With contacts(5, 4, 3, 2, 0), at least three rows must exist and the first three must be
        // contacts 0, 1 and 2 in that order; later rows are not checked.
        assertTrue(rows.size() >= 3);
        assertEquals("Contact 0|" + number(0) + "|", rows.get(0));
        assertEquals("Contact 1|" + number(1) + "|", rows.get(1));
        assertEquals("Contact 2|" + number(2) + "|", rows.get(2));
        // The shown list must equal the one saved to preferences, with a visListSaved entry and a
        // save time within the last hour.
        assertEquals(Helper.visitorContacts, Helper.retrieveListFromSP(context));
        assertTrue(Helper.getSP(context, "visListSaved") != null);
        assertTrue(System.currentTimeMillis() - savedTime() < HOUR);
    }

    @Test
    public void laterStartsShowTheSavedListAfterTwoSecondsAndReshuffleAfterTenHours() {
        contacts(5, 4, 3, 2, 0);
        List<String> first = visitors(main());

        MainFragmentActivity again = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        idle();
        RecyclerView list = list(tab(again, 1).getView(), R.id.contactlist);
        // A later start attaches no adapter at first; after two seconds it shows the saved list
        // unchanged.
        assertNull(list.getAdapter());
        wait(2);
        assertEquals(first, visitors(again));

        // After savedTimeAgo(10 * HOUR) the next start may reorder the list: it keeps the same
        // size and members, and the stored save time moves more than nine hours past the old one.
        savedTimeAgo(10 * HOUR);
        long before = savedTime();
        MainFragmentActivity later = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        wait(2);
        assertEquals(first.size(), visitors(later).size());
        assertTrue(first.containsAll(visitors(later)));
        assertTrue(savedTime() > before + 9 * HOUR);
    }

    /**
     * Clicks the floating action button, checks that the newest dialog shows R.string.message and
     * returns that dialog.
     */
    private AlertDialog refresh(MainFragmentActivity activity) {
        activity.fab.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(context.getString(R.string.message), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void refreshOpensTheRevealScreenOnlyTenHoursAfterTheSave() {
        contacts(5, 4, 3, 2, 0);
        MainFragmentActivity activity = main();

        // Negative button: no toast appears.
        refresh(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(ShadowToast.getLatestToast());

        // Positive button soon after the save: a toast refuses the refresh and nothing is placed
        // in the container.
        refresh(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("The records are not refreshed now.Try again later ", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));

        // Once the save is ten hours old, the positive button puts a VisitorFragment in the
        // container.
        savedTimeAgo(10 * HOUR);
        refresh(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof VisitorFragment);
        assertNotEquals("The records are not refreshed now.Try again later ", ShadowToast.getTextOfLatestToast());
    }
}
