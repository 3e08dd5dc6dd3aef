/*
 * Checks the main screen as it opens after sign-up: its three tabs with icons, a refresh button
 * shown only on the Visitors tab, the WhatsApp numbers it reads and how it picks visitors from the
 * call log. Without call-log access, or with five dialled calls, there are no visitors. Each
 * tested case with six or more dialled calls gives the three numbers dialled most. The last test
 * follows the back button to the closing screen.
 */
package lorranor.whatstracker;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import lorranor.whatstracker.activity.MainFragmentActivity;
import lorranor.whatstracker.helper.Helper;
import standin.Phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends OnPhone {

    @Test
    public void tabsWithIconsAndTheRefreshButtonOnVisitorsOnly() {
        // Three contacts, dialled four, three and two times.
        contacts(4, 3, 2);
        // A raw WhatsApp contact with contact ID 200 and no phone row. The expected numbFromWhats
        // below shows it adds no number, and no toast appears.
        ContentValues numberless = new ContentValues();
        numberless.put("contact_id", 200);
        numberless.put("account_type", "com.whatsapp");
        context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, numberless);
        MainFragmentActivity activity = main();

        assertNotNull(activity.getSupportActionBar());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        String[] titles = {"Contact", "Visitors", "Visited"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        // Tab 0 is selected at first, so the button starts hidden.
        assertEquals(View.GONE, activity.fab.getVisibility());
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
        tabs.getTabAt(2).select();
        assertEquals(View.GONE, activity.fab.getVisibility());
        // numbFromWhats holds the three numbers in the order the contacts were added.
        assertEquals(Arrays.asList(number(0), number(1), number(2)), Helper.numbFromWhats);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void withoutTheCallLogPermissionItAsksForItAndFindsNoVisitors() {
        contacts(4, 3, 2);
        // Denied after freshPhone's grant, so only contacts stay readable.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALL_LOG);
        MainFragmentActivity activity = main();

        // The screen asks for exactly the one missing permission.
        assertArrayEquals(new String[]{Manifest.permission.READ_CALL_LOG},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("WhatsApp contacts not found!", ShadowToast.getTextOfLatestToast());
        assertTrue(Helper.visitorContacts.isEmpty());
    }

    @Test
    public void fiveDialledCallsOrFewerFindNoVisitors() {
        // The log holds five dialled calls. The incoming and missed calls below bring it to seven
        // calls in all, but they are not dialled.
        contacts(3, 2, 0);
        Phone.addCall(context, number(0), CallLog.Calls.INCOMING_TYPE);
        Phone.addCall(context, number(1), CallLog.Calls.MISSED_TYPE);
        main();

        assertEquals("WhatsApp contacts not found!", ShadowToast.getTextOfLatestToast());
        assertTrue(Helper.visitorContacts.isEmpty());
    }

    /** The three most-dialled WhatsApp numbers, each once, for each count of matching dialled calls. */
    @Test
    public void visitorsAreTheThreeMostDialledWhatsAppNumbers() throws Exception {
        // Each row gives four contacts' dialled counts, and in each row the first three lead: for
        // example 3, 2 and 1 against 0, or 8, 5 and 3 against 1.
        int[][] dialled = {{3, 2, 1, 0}, {5, 4, 3, 2}, {8, 5, 3, 1}};
        for (int[] calls : dialled) {
            // @Before runs once per test method, so each case resets the phone here.
            freshPhone();
            contacts(calls);
            // One dialled call to a number that belongs to no WhatsApp contact; the exact set
            // checked below shows it never becomes a visitor.
            Phone.addCall(context, "5550000000", CallLog.Calls.OUTGOING_TYPE);
            main();

            // The top three are compared as sets because their order is not checked, and the size
            // check below rules out duplicates.
            assertEquals(Arrays.toString(calls), new HashSet<>(Arrays.asList(number(0), number(1), number(2))),
                    new HashSet<>(Helper.commonNumber));
            assertEquals(3, Helper.commonNumber.size());
            HashSet<String> firstThree = new HashSet<>();
            for (int i = 0; i < 3; i++) {
                // Only the first three visitor entries are checked, and their commonName values
                // must name the same three contacts.
                firstThree.add(Helper.visitorContacts.get(i).get("commonName"));
            }
            assertEquals(new HashSet<>(Arrays.asList("Contact 0", "Contact 1", "Contact 2")), firstThree);
        }
    }

    @Test
    public void backOpensTheClosingScreenOnAClearedTask() {
        contacts(1);
        MainFragmentActivity activity = main();

        activity.onBackPressed();

        Intent close = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloseActivity.class.getName(), close.getComponent().getClassName());
        // The flags must equal exactly these two, so the closing screen starts on a new task and
        // the old task is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, close.getFlags());
        // Building an activity from the started intent shows that it finishes during onCreate.
        assertTrue(Robolectric.buildActivity(CloseActivity.class, close).create().get().isFinishing());
    }
}
