/*
 * Wraps one SharedPreferences file named after the package behind static read and write overloads
 * for strings, ints and booleans, with shared key constants. init must run before any read or
 * write, because mSharedPref stays null until then. Only the first init call opens the file.
 * Writes use commit, which writes synchronously.
 */
package lorranor.whatstracker.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref{
    public static final String MAIL = "email_id";
    public static final String PASSWORD = "passwords";
    public static final String PHONE = "phone_number";
    public static final String COINS = "coins";
    public static final String IS_REG = "is_registered";
    public static final String IS_RATED = "is_rated";

    private static SharedPreferences mSharedPref;

    private SharedPref() {
    }
    public static void init(Context context) {
        if(mSharedPref == null)
            mSharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String read(String key, String defValue) {
        return mSharedPref.getString(key, defValue);
    }

    public static void write(String key, String value) {
        SharedPreferences.Editor prefsEditor = mSharedPref.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }
    /**
     * The int overload returns a boxed Integer; a key stored with another type makes getInt throw
     * ClassCastException.
     */
    public static Integer read(String key, int defValue) {
        return mSharedPref.getInt(key, defValue);
    }

    public static void write(String key, int value) {
        mSharedPref.edit().putInt(key, value).commit();
    }

    public static boolean read(String key, boolean defValue) {
        return mSharedPref.getBoolean(key, defValue);
    }

    public static void write(String key, boolean value) {
        SharedPreferences.Editor prefsEditor = mSharedPref.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }
}
