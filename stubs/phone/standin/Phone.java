// The stand-in phone: registers PhoneProvider for the contacts and the call log authorities under Robolectric and
// fills it from a data file (stubs/phone/phone.txt), as a phone with WhatsApp would hold them.
package standin;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class Phone {
    public static final String DATA = "stubs/phone/phone.txt";
    static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    static final String WHATSAPP_CALL = "vnd.android.cursor.item/vnd.com.whatsapp.voip.call";

    private Phone() {
    }

    /** Registers an empty phone: contacts and call log. */
    public static void start() {
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
    }

    /** Registers the phone and fills it from the data file. */
    public static void start(Context context, String dataFile) throws IOException {
        start();
        long contactId = 0;
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            String[] row = line.trim().split("\\s*\\|\\s*");
            if (row[0].equals("contact")) {
                addWhatsAppContact(context, ++contactId, row[1], row[2]);
            } else if (row[0].equals("call")) {
                for (int i = Integer.parseInt(row[2]); i > 0; i--) {
                    addCall(context, row[1], CallLog.Calls.OUTGOING_TYPE);
                }
            } else if (!row[0].isEmpty() && !row[0].startsWith("#")) {
                throw new IOException("Unknown row in " + dataFile + ": " + line);
            }
        }
    }

    /** A WhatsApp contact: its WhatsApp raw contact, its phone row and its WhatsApp call row. */
    public static void addWhatsAppContact(Context context, long contactId, String name, String number) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues raw = new ContentValues();
        raw.put("contact_id", contactId);
        raw.put("account_type", "com.whatsapp");
        raw.put("display_name", name);
        resolver.insert(ContactsContract.RawContacts.CONTENT_URI, raw);
        for (String mimeType : new String[]{PHONE, WHATSAPP_CALL}) {
            ContentValues data = new ContentValues();
            data.put("contact_id", contactId);
            data.put("mimetype", mimeType);
            data.put("data1", number);
            data.put("display_name", name);
            data.put("account_type", "com.whatsapp");
            resolver.insert(ContactsContract.Data.CONTENT_URI, data);
        }
    }

    public static void addCall(Context context, String number, int type) {
        ContentValues call = new ContentValues();
        call.put("number", number);
        call.put("type", type);
        context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }
}
