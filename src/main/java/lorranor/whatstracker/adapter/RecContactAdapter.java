/*
 * Shows contacts in a RecyclerView with their name and first phone number, and gives each row a
 * chat button and a call button that hand off to an external app through intents. The call path
 * chains three provider queries. readContacts turns the contact id into a number, getContactName
 * turns that number back into a display name, and getDataIdForWhatsAppCall finds the data row id
 * for that name and the call mime type. readContacts writes the shared phone field, which
 * onBindViewHolder then reads; the click handlers run it again at tap time.
 */
package lorranor.whatstracker.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lorranor.whatstracker.R;
import lorranor.whatstracker.model.ContactModel;

public class RecContactAdapter extends RecyclerView.Adapter<RecContactAdapter.ViewHOlders> {

    Context context;
    ArrayList<ContactModel> contacts;
    LayoutInflater inflater;
    View itemView;
    private String phone;
    private Cursor cursor;
    private int readCount = 0;


    public RecContactAdapter(Context context, ArrayList<ContactModel> contacts) {
        this.contacts = contacts;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Returns the _ID of the first Data row, ordered by display name, whose display name and mime
     * type both match, or 0 when none match; the query's cursor is kept in the cursor field and
     * closed before returning.
     */
    public int getDataIdForWhatsAppCall(String displayName, Context context) {

        int dataId = 0;
        cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data._ID},
                ContactsContract.Data.DISPLAY_NAME + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                new String[]{displayName, "vnd.android.cursor.item/vnd.com.whatsapp.voip.call"},
                ContactsContract.Data.DISPLAY_NAME);

        // The count check guards the single moveToNext, so getInt is only read from a real row.
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            dataId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data._ID));
            System.out.println("9999999999999999          name  " + displayName + "      id    " + dataId);
        } else
            System.out.println("8888888888888888888          ");
        cursor.close();
        return dataId;
    }

    /**
     * Looks the number up through PhoneLookup's filter URI, encoding it so characters such as "+"
     * or spaces survive in the path; returns the first match's display name, or "" when the cursor
     * is null or empty.
     */
    public String getContactName(final String phoneNumber, Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
        String contactName = "";
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
        }
        return contactName;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(ViewHOlders holder, int position) {
        holder.nameView.setText(contacts.get(position).getCname());
        // Each bind runs a provider query and overwrites the shared phone field before the text is
        // set.
        phone = readContacts(context, contacts.get(position).getContactId());
        holder.numberView.setText(phone);
    }

    @Override
    public ViewHOlders onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = inflater.inflate(R.layout.program_list, parent, false);
        return new ViewHOlders(itemView);
    }


    /**
     * Returns the first phone number stored for the contact id, or "" when there is none; the
     * readCount check ends the loop after one kept row.
     */
    public String readContacts(Context context, String contact_id) {
        ContentResolver cr = context.getContentResolver();
        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contact_id}, null);
        readCount = 0;
        phone = "";
        while (pCur.moveToNext() && readCount != 1) {
            phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            System.out.println("phone " + phone);
            readCount += 1;
        }
        pCur.close();
        return phone;
    }

    public class ViewHOlders extends RecyclerView.ViewHolder {

        TextView nameView, numberView;
        ImageView photoView, chatButton, callButton;

        public ViewHOlders(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.user_name);
            numberView = itemView.findViewById(R.id.tvContactno);
            photoView = itemView.findViewById(R.id.user_image);
            chatButton = itemView.findViewById(R.id.ivChat);
            callButton = itemView.findViewById(R.id.ivCall);

            // A chat tap re-reads the number for the holder's current adapter position and sends
            // an ACTION_SENDTO smsto: intent limited to the package set on it, wrapped in a
            // chooser with an empty title.
            chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent waIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + readContacts(context, contacts.get(getAdapterPosition()).getContactId())));
                    waIntent.setPackage("com.whatsapp");
                    context.startActivity(Intent.createChooser(waIntent, ""));
                }
            });
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent videoCall = new Intent();
                    videoCall.setAction(Intent.ACTION_VIEW);
                    // Goes from number to name to data id: if the name lookup finds nothing the
                    // name is "", and if no data row matches, id 0 still goes into the URI below.
                    String name = getContactName(readContacts(context, contacts.get(getAdapterPosition()).getContactId()), context);
                    videoCall.setDataAndType(Uri.parse("content://com.android.contacts/data/" + getDataIdForWhatsAppCall(name, context)), "vnd.android.cursor.item/vnd.com.whatsapp.voip.call");
                    videoCall.setPackage("com.whatsapp");
                    context.startActivity(videoCall);
                }
            });
        }
    }
}
