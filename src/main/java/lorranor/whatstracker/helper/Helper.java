/*
 * Keeps app-wide contact lists in static fields and persists small values in two preference files,
 * "WhatsTrackerrbg" (getSP/saveSP) and "whatsViewer" (lists, a phone number and a timestamp).
 * fillTheList fills the shared temp list with a random, deduplicated sample of numbFromWhats, so
 * numbFromWhats must be filled before it is called. Lists are stored as JSON through Gson and read
 * back through HashMapListTypeToken. saveTime records a moment that timeDiffrence later compares
 * against the clock.
 */
package lorranor.whatstracker.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class Helper {
    public static ArrayList<String> nameFromWhats = new ArrayList<String>();
    public static ArrayList<String> numbFromWhats = new ArrayList<String>();
    public static ArrayList<String> temp = new ArrayList<String>();
    public static ArrayList<String> restList = new ArrayList<String>();
    public static ArrayList<String> dialedContacts = new ArrayList<String>();
    public static ArrayList<String> commonNumber = new ArrayList<String>();
    public static ArrayList<HashMap<String, String>> visitorContacts = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> whatsappContacts = new ArrayList<HashMap<String, String>>();

    /**
     * Each draw picks an index with replacement, so temp ends with at most drawCount distinct
     * numbers, often fewer, in HashSet order. With a nonzero drawCount and an empty numbFromWhats,
     * nextInt(0) throws IllegalArgumentException.
     */
    public static void fillTheList(Context context, int drawCount) {
        if (drawCount != 0) {
            temp.clear();
            for (int y = 0; y < drawCount; y++) {
                Random ran = new Random();
                temp.add(numbFromWhats.get(ran.nextInt(numbFromWhats.size())));
                // Deduplicating after every draw keeps temp free of repeats, but a repeated pick
                // still uses up one of the draws.
                Set<String> set = new HashSet<String>();
                set.addAll(temp);
                temp.clear();
                temp.addAll(set);

            }

        } else {
            temp.clear();
            // With no count given, lists above 20 get 25 draws and smaller lists get one draw per
            // entry. For example, 10 numbers give 10 draws with replacement, usually fewer than 10
            // distinct results. An empty list gives no draws and an empty temp.
            if (numbFromWhats.size() > 20) {
                for (int y = 0; y < 25; y++) {
                    Random ran = new Random();
                    temp.add(numbFromWhats.get(ran.nextInt(numbFromWhats.size())));
                    Set<String> set = new HashSet<String>();
                    set.addAll(temp);
                    temp.clear();
                    temp.addAll(set);
                }
            } else {
                for (int y = 0; y < numbFromWhats.size(); y++) {
                    Random ran = new Random();
                    temp.add(numbFromWhats.get(ran.nextInt(numbFromWhats.size())));
                    Set<String> set = new HashSet<String>();
                    set.addAll(temp);
                    temp.clear();
                    temp.addAll(set);

                }
            }
        }
    }


    /**
     * Returns null when the key was never saved through saveSP, which writes to the same file.
     */
    public static String getSP(Context context, String key) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("WhatsTrackerrbg", Context.MODE_PRIVATE);
        return sharedpreferences.getString(key, null);
    }

    /**
     * Counts occurrences in a HashMap and keeps the first entry with a strictly larger count, so a
     * tie goes to whichever key the map iterates first. An empty list leaves max null and throws
     * NullPointerException.
     */
    public static <T> T mostCommon(List<T> list) {
        Map<T, Integer> map = new HashMap<>();

        for (T t : list) {
            Integer val = map.get(t);
            map.put(t, val == null ? 1 : val + 1);
        }

        Map.Entry<T, Integer> max = null;

        for (Map.Entry<T, Integer> e : map.entrySet()) {
            if (max == null || e.getValue() > max.getValue())
                max = e;
        }

        return max.getKey();
    }

    /**
     * The subclass captures the full generic type, so Gson rebuilds an ArrayList of
     * HashMap<String, String> rather than its default collection types.
     */
    static class HashMapListTypeToken extends TypeToken<ArrayList<HashMap<String, String>>> {
    }

    /**
     * The list is stored under the given name, but retrieveListFromSP reads only the key "list",
     * so only lists saved under that name come back from it.
     */
    public static void saveListInSP(Context context, ArrayList<HashMap<String, String>> list, String name) {
        SharedPreferences sp = context.getSharedPreferences("whatsViewer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(name, new Gson().toJson(list));
        editor.apply();
    }

    public static void saveNumberInSP(Context context, String phoneNumber) {
        SharedPreferences sp = context.getSharedPreferences("whatsViewer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("phoneNumber", phoneNumber);
        editor.apply();
    }

    public static void saveSP(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("WhatsTrackerrbg", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static ArrayList<HashMap<String, String>> retrieveListFromSP(Context context) {
        SharedPreferences sp = context.getSharedPreferences("whatsViewer", Context.MODE_PRIVATE);
        String listString = sp.getString("list", null);
        // If nothing was saved under "list", the JSON string is null and Gson returns null.
        return new Gson().fromJson(listString, new HashMapListTypeToken().getType());
    }

    public static void saveTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("whatsViewer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores current epoch milliseconds; timeDiffrence treats 0 as never saved.
        editor.putLong("time", new Date(System.currentTimeMillis()).getTime());
        editor.apply();
    }

    /**
     * Returns true only when a time was saved and at least 10 whole hours have passed. toHours
     * truncates, so 9 h 59 min gives 9 and false.
     */
    public static boolean timeDiffrence(Context context) {
        SharedPreferences sp = context.getSharedPreferences("whatsViewer", Context.MODE_PRIVATE);
        if (sp.getLong("time", 0) != 0) {
            long diff = new Date(System.currentTimeMillis()).getTime() - (new Date(sp.getLong("time", 0))).getTime();
            long hour = TimeUnit.MILLISECONDS.toHours(diff);
            return hour >= 10;
        } else {
            return false;
        }
    }
}
