// Stand-in for the phone's contacts provider (authority com.android.contacts) and call log (authority call_log).
// Rows inserted through the ContentResolver are kept in SQLite, and every query is answered by SQL with the
// caller's own projection, selection, selection arguments and sort order, on the URIs that the app queries. As on a
// phone, a query without READ_CONTACTS (contacts) or READ_CALL_LOG (call log) granted throws SecurityException.
package standin;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.CallLog;

public class PhoneProvider extends ContentProvider {
    private static final String[] TABLES = {"raw_contacts", "data", "phones", "calls", "phones"};
    private static final int LOOKUP = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("com.android.contacts", "raw_contacts", 0);
        MATCHER.addURI("com.android.contacts", "data", 1);
        MATCHER.addURI("com.android.contacts", "data/phones", 2);
        MATCHER.addURI("call_log", "calls", 3);
        MATCHER.addURI("com.android.contacts", "phone_lookup/*", LOOKUP);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, account_type TEXT,"
                + " display_name TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT,"
                + " display_name TEXT, account_type TEXT)");
        db.execSQL("CREATE VIEW phones AS SELECT * FROM data WHERE mimetype = 'vnd.android.cursor.item/phone_v2'");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER)");
        return true;
    }

    private String table(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String permission = CallLog.AUTHORITY.equals(uri.getAuthority())
                ? Manifest.permission.READ_CALL_LOG : Manifest.permission.READ_CONTACTS;
        if (getContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: reading " + uri + " requires " + permission);
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        if (MATCHER.match(uri) == LOOKUP) {
            // Matches the stored number exactly, unlike the Android phone_lookup, which also
            // matches the same number written in another format.
            builder.appendWhere("data1 = ");
            builder.appendWhereEscapeString(uri.getLastPathSegment());
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes check no permission here or in update and delete, unlike Android, where they need
        // WRITE_CONTACTS or WRITE_CALL_LOG.
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null in this stub, unlike the Android contacts and call log providers, which
        // return a MIME type for their URIs.
        return null;
    }
}
