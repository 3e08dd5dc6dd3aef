/*
 * Checks the reveal screen reached from the refresh button. It has ten visitor rows, each hiding
 * either the name or the hour, and tapping a row offers to show the hidden part for 100 coins.
 * Agreeing reveals it and takes 100 coins, disagreeing changes nothing, and below 100 coins only a
 * toast appears. Rows scrolled into view must show their own position's state.
 */
package lorranor.whatstracker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import lorranor.whatstracker.activity.MainFragmentActivity;
import lorranor.whatstracker.helper.SharedPref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RevealTest extends OnPhone {
    /**
     * These are the four contacts revealScreen makes, so a revealed name must be one of them.
     */
    private static final List<String> NAMES = Arrays.asList("Contact 0", "Contact 1", "Contact 2", "Contact 3");

    /** The reveal screen as the refresh opens it, ten hours after the visitors were saved. */
    private RecyclerView revealScreen(int coins) {
        // Four contacts dialled five, four, three and two times: fourteen dialled calls, enough
        // for visitors to be found.
        contacts(5, 4, 3, 2);
        MainFragmentActivity activity = main();
        // Written after main, so the balance under test is exactly this number.
        SharedPref.write("coins", coins);
        // A saved time ten hours back passes timeDiffrence, as HelperTest shows, so the refresh
        // may run.
        savedTimeAgo(10 * HOUR);
        activity.fab.performClick();
        // Confirms the dialog that the refresh button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The screen is the fragment now in the container view, not one of the tabs.
        return list(activity.getSupportFragmentManager().findFragmentById(R.id.container).getView(),
                R.id.lvVisitorContact);
    }

    private static TextView text(RecyclerView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    private static void tap(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.visitor_item).performClick();
        idle();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void agreeShowsTheHiddenNameOrHourForHundredCoins() {
        RecyclerView list = revealScreen(250);
        // Ten rows, although only four contacts exist.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Hidden", text(list, 0, R.id.visitor_name).getText().toString());
        assertTrue(NAMES.contains(text(list, 3, R.id.visitor_name).getText().toString()));
        // Row 3 is the reverse of row 0: the name shows and the hour is hidden.
        assertEquals("Hidden", text(list, 3, R.id.visit_hour).getText().toString());

        tap(list, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(NAMES.contains(text(list, 0, R.id.visitor_name).getText().toString()));
        // 250 minus 100 leaves 150 after the first reveal, and the second reveal leaves 50.
        assertEquals(150, (int) SharedPref.read("coins", 0));

        tap(list, 3);
        answer(DialogInterface.BUTTON_POSITIVE);
        // A single digit, a line break, then "hours ago".
        assertTrue(text(list, 3, R.id.visit_hour).getText().toString().matches("\\d\nhours ago"));
        assertEquals(50, (int) SharedPref.read("coins", 0));

        Dialog last = ShadowDialog.getLatestDialog();
        // Row 0 is already revealed and only 50 coins remain, so tapping it again must open no new
        // dialog.
        tap(list, 0);
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    /** On a short screen, scrolled to the end: rows 3, 7 and 9 show a name and hide the hour, the others the reverse. */
    @Test
    @Config(qualifiers = "w411dp-h400dp")
    public void scrolledRowsShowWhatTheirOwnPositionShows() {
        // 100 coins are exactly enough for one reveal, but no reveal is made here.
        RecyclerView list = revealScreen(100);
        // Scrolls far past the end, so the list stops at its last row. On the short screen, row
        // views that left the top are bound again to later positions.
        list.scrollBy(0, 10000);
        idle();

        // The last child shows position 9, which proves the scroll reached the end.
        assertEquals(9, list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)));
        for (int row = 0; row < list.getChildCount(); row++) {
            // Each row is checked by its adapter position, not by its child index.
            int position = list.getChildAdapterPosition(list.getChildAt(row));
            boolean named = position == 3 || position == 7 || position == 9;
            assertEquals("row " + position, named, !"Hidden".equals(text(list, row, R.id.visitor_name).getText()));
            assertEquals("row " + position, named, "Hidden".equals(text(list, row, R.id.visit_hour).getText()));
        }
    }

    @Test
    public void disagreeChangesNothing() {
        RecyclerView list = revealScreen(100);

        tap(list, 1);
        // The negative button is the disagree choice.
        answer(DialogInterface.BUTTON_NEGATIVE);

        assertEquals("Hidden", text(list, 1, R.id.visitor_name).getText().toString());
        assertEquals(100, (int) SharedPref.read("coins", 0));
    }

    @Test
    public void belowHundredCoinsNothingIsRevealed() {
        RecyclerView list = revealScreen(99);
        // Before the tap, the latest dialog is the refresh confirmation.
        Dialog refresh = ShadowDialog.getLatestDialog();

        tap(list, 2);

        // At 99 coins, one short of the price, the tap opens no new dialog.
        assertSame(refresh, ShadowDialog.getLatestDialog());
        assertEquals("You Doesn't have 100 Coins, Please Earn Some Coins and Try Again.",
                ShadowToast.getTextOfLatestToast());
        assertEquals("Hidden", text(list, 2, R.id.visitor_name).getText().toString());
        assertEquals(99, (int) SharedPref.read("coins", 0));
    }
}
