/*
 * Builds rows straight from five adapters without the main screen: the getView adapters row by
 * row, and the RecyclerView adapters through createViewHolder and bindViewHolder. Each shown
 * number is looked up from the contact ID in the model, and a contact with no number must show an
 * empty number. Each adapter must fill the views of its row layout.
 */
package lorranor.whatstracker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import lorranor.whatstracker.adapter.ContactAdapter;
import lorranor.whatstracker.adapter.RecContactAdapter;
import lorranor.whatstracker.adapter.RecVisitedAdapter;
import lorranor.whatstracker.adapter.VisitorAdapter;
import lorranor.whatstracker.adapter.WhatsAppContactAdapter;
import lorranor.whatstracker.model.ContactModel;
import lorranor.whatstracker.model.WhatsAppContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RowAdaptersTest extends OnPhone {

    /**
     * Returns a view's text as a String, so assertEquals compares the content.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Contact 101 has a number, contact 999 none: each adapter shows none for 999 after showing 101. */
    @Test
    public void aContactWithoutANumberShowsNoOtherContactsNumber() {
        // One WhatsApp contact, ID 101 with number(0) and no calls.
        contacts(0);
        // A parent that is not attached to any screen, used only so the adapters can inflate their
        // rows against it.
        FrameLayout parent = new FrameLayout(context);
        ArrayList<ContactModel> models = new ArrayList<>(Arrays.asList(
                new ContactModel("Contact 0", "101"), new ContactModel("No number", "999")));

        ContactAdapter contacts = new ContactAdapter(context, models);
        assertEquals(number(0), text(contacts.getView(0, null, parent), R.id.tvContactno));
        // Position 1 is contact 999, which has no phone row, so its number field is empty.
        assertEquals("", text(contacts.getView(1, null, parent), R.id.tvContactno));

        // Both RecyclerView adapters get the same models and must behave alike.
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{
                new RecContactAdapter(context, models), new RecVisitedAdapter(context, models)}) {
            RecyclerView.ViewHolder first = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(first, 0);
            assertEquals(number(0), text(first.itemView, R.id.tvContactno));
            RecyclerView.ViewHolder second = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(second, 1);
            assertEquals("", text(second.itemView, R.id.tvContactno));
        }
    }

    @Test
    public void eachAdapterBindsItsRowLayout() {
        // Two contacts, IDs 101 and 102, with no calls.
        contacts(0, 0);
        FrameLayout parent = new FrameLayout(context);

        ContactAdapter contacts = new ContactAdapter(context, new ArrayList<>(Arrays.asList(
                new ContactModel("Contact 0", "101"), new ContactModel("Contact 1", "102"))));
        View contact = contacts.getView(1, null, parent);
        assertEquals(2, contacts.getCount());
        assertEquals("Contact 1", text(contact, R.id.user_name));
        // Contact ID 102 maps to number(1), the second contact's number.
        assertEquals(number(1), text(contact, R.id.tvContactno));

        // Five plain names, which VisitorAdapter shows by position.
        VisitorAdapter visitors = new VisitorAdapter(context, new ArrayList<>(Arrays.asList(
                "A", "B", "C", "D", "E")));
        View hidden = visitors.getView(0, null, parent);
        assertEquals("Hidden", text(hidden, R.id.visitor_name));
        // Position 0 hides the name and shows an hour: a single digit, a line break, then "hours
        // ago".
        assertTrue(text(hidden, R.id.visit_hour).matches("\\d\nhours ago"));
        View shown = visitors.getView(3, null, parent);
        assertEquals("D", text(shown, R.id.visitor_name));
        // Position 3 is the reverse: the name shows and the hour is hidden.
        assertEquals("Hidden", text(shown, R.id.visit_hour));

        WhatsAppContactAdapter whatsApp = new WhatsAppContactAdapter(context, new ArrayList<>(Arrays.asList(
                new WhatsAppContact("Contact 0", null))));
        View row = whatsApp.getView(0, null, parent);
        assertEquals("Contact 0", text(row, R.id.user_name));
        assertNull(((ImageView) row.findViewById(R.id.user_image)).getDrawable());
    }
}
