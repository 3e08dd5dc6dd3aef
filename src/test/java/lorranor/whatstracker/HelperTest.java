/*
 * Tests three Helper routines that work on static state. mostCommon picks the most frequent value,
 * fillTheList draws distinct numbers from numbFromWhats into temp, and timeDiffrence reports
 * whether ten hours have passed since the saved time.
 */
package lorranor.whatstracker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import lorranor.whatstracker.helper.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HelperTest extends OnPhone {

    @Test
    public void mostCommonIsTheMostFrequentValue() {
        // a appears twice, b three times and c once, so b wins; a single value is its own answer.
        assertEquals("b", Helper.mostCommon(Arrays.asList("a", "b", "c", "b", "a", "b")));
        assertEquals("z", Helper.mostCommon(Arrays.asList("z")));
    }

    @Test
    public void fillTheListDrawsDistinctWhatsAppNumbers() {
        for (int i = 0; i < 25; i++) {
            Helper.numbFromWhats.add(number(i));
        }
        // This value is not one of the numbers, so the containsAll check below shows that temp is
        // replaced, not added to.
        Helper.temp.add("stale");

        // With 25 numbers and a limit of 20, the result must be non-empty, free of repeats and
        // drawn only from numbFromWhats.
        Helper.fillTheList(context, 20);
        assertEquals(Helper.temp.size(), new HashSet<>(Helper.temp).size());
        assertTrue(Helper.temp.size() <= 20 && !Helper.temp.isEmpty());
        assertTrue(Helper.numbFromWhats.containsAll(Helper.temp));

        // With 0 the size is bounded only by the 25 numbers available.
        Helper.fillTheList(context, 0);
        assertTrue(Helper.temp.size() <= 25 && !Helper.temp.isEmpty());
        assertEquals(Helper.temp.size(), new HashSet<>(Helper.temp).size());
        assertTrue(Helper.numbFromWhats.containsAll(Helper.temp));

        Helper.numbFromWhats.clear();
        Helper.numbFromWhats.add(number(0));
        // With one number, the only possible list is that number alone.
        Helper.fillTheList(context, 0);
        assertEquals(new ArrayList<>(Arrays.asList(number(0))), Helper.temp);
    }

    @Test
    public void tenHoursMustPassSinceTheSavedTime() {
        // With no time saved yet, it reports that not enough time has passed.
        assertFalse(Helper.timeDiffrence(context));

        // One minute short of ten hours is still too soon, while exactly ten hours is enough.
        savedTimeAgo(10 * HOUR - 60_000);
        assertFalse(Helper.timeDiffrence(context));

        savedTimeAgo(10 * HOUR);
        assertTrue(Helper.timeDiffrence(context));

        Helper.saveTime(context);
        assertFalse(Helper.timeDiffrence(context));
    }
}
