/*
 * Checks the Visited tab. With three WhatsApp contacts it shows ten rows, each naming one of them
 * with that contact's number and a last visit today or yesterday in 12-hour form. With no contacts
 * it shows a toast and an empty list.
 */
package lorranor.whatstracker;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VisitedTabTest extends OnPhone {

    @Test
    public void tenWhatsAppContactsWithTheirNumberAndLastVisit() {
        // Three contacts, so the ten rows must repeat some of them.
        contacts(1, 0, 0);
        RecyclerView list = list(tab(main(), 2).getView(), R.id.visited_contact);

        assertEquals(10, list.getAdapter().getItemCount());
        List<String> rows = rows(list, R.id.user_name, R.id.tvContactno, R.id.tvToday, R.id.tvHour,
                R.id.tvSecond, R.id.tvAmPm);
        assertEquals(10, rows.size());
        for (String row : rows) {
            // The cells are name, number, day, hour, a two-digit part and am or pm.
            String[] cell = row.split("\\|");
            // The contact index taken from the name gives the expected number; for example,
            // "Contact 2" must show number(2).
            int contact = Integer.parseInt(cell[0].substring("Contact ".length()));
            assertEquals(row, number(contact), cell[1]);
            assertTrue(row, cell[2].equals("today at ") || cell[2].equals("yesterday at "));
            int hour = Integer.parseInt(cell[3]);
            // Only hours from 1 to 11 are accepted.
            assertTrue(row, hour >= 1 && hour <= 11);
            assertTrue(row, cell[4].matches("[0-5]\\d"));
            assertTrue(row, cell[5].equals(" am") || cell[5].equals(" pm"));
        }
    }

    /** At 3 pm a visit this afternoon or this morning is today. */
    @Test
    public void inTheAfternoonEveryVisitIsToday() {
        TimeZone zone = TimeZone.getDefault();
        // Picks an offset from -12 to 11 hours that makes local time fall in the 15:00 hour. At
        // 20:00 UTC, floorMod(7, 24) minus 12 gives -5, and 20 minus 5 is 15.
        int offset = Math.floorMod(15 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
        try {
            contacts(1, 0, 0);
            RecyclerView list = list(tab(main(), 2).getView(), R.id.visited_contact);

            for (String row : rows(list, R.id.tvToday, R.id.tvAmPm)) {
                assertTrue(row, row.startsWith("today at |"));
            }
        } finally {
            // Restores the default zone so later tests keep their usual clock.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void noWhatsAppContactShowsAToast() {
        // No contacts are added here.
        RecyclerView list = list(tab(main(), 2).getView(), R.id.visited_contact);

        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("Sorry We Couldn't find any WhatsApp Contact on Your Phone", ShadowToast.getTextOfLatestToast());
    }
}
