/*
 * Checks the first tab of the main screen. It must list every WhatsApp contact with its number in
 * the order added, and its chat and call buttons must start WhatsApp activities for that row's
 * contact. Each test builds three contacts, dialled two, one and zero times.
 */
package lorranor.whatstracker;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;

import lorranor.whatstracker.activity.MainFragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ContactTabTest extends OnPhone {

    private MainFragmentActivity activity;

    /**
     * Adds contacts 0 to 2, opens the main screen with its background work done and returns the
     * RecyclerView of tab 0. The activity is kept so started intents can be checked.
     */
    private RecyclerView contactList() {
        contacts(2, 1, 0);
        activity = main();
        return list(tab(activity, 0).getView(), R.id.contact);
    }

    @Test
    public void showsEachWhatsAppContactWithItsNumber() {
        RecyclerView list = contactList();

        // rows joins each shown row's name and number with bars, so the first expected row is
        // "Contact 0|9876500010|".
        assertEquals(Arrays.asList("Contact 0|" + number(0) + "|", "Contact 1|" + number(1) + "|",
                "Contact 2|" + number(2) + "|"), rows(list, R.id.user_name, R.id.tvContactno));
    }

    @Test
    public void chatOpensWhatsAppsChatWithTheNumberThroughAChooser() {
        RecyclerView list = contactList();

        // Child 1 is the second row, Contact 1, so the chat must target number(1).
        list.getChildAt(1).findViewById(R.id.ivChat).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual chat intent in its EXTRA_INTENT extra.
        Intent chat = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, chat.getAction());
        assertEquals("smsto:" + number(1), chat.getDataString());
        assertEquals("com.whatsapp", chat.getPackage());
    }

    @Test
    public void callOpensWhatsAppsCallEntryOfThatContact() {
        RecyclerView list = contactList();

        // Child 2 is the third row, Contact 2.
        list.getChildAt(2).findViewById(R.id.ivCall).performClick();

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        // Each contact has a phone row and then a WhatsApp call row: the third contact's call row is row 6.
        assertEquals("content://com.android.contacts/data/6", call.getDataString());
        assertEquals("vnd.android.cursor.item/vnd.com.whatsapp.voip.call", call.getType());
        assertEquals("com.whatsapp", call.getPackage());
    }
}
