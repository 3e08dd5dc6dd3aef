/*
 * Lists contacts in a ListView, showing each ContactModel's name and a phone number looked up in
 * the device contacts provider by its contact id. getView builds the row and then calls
 * readContacts. readContacts stores its result in the shared phone field, and the row reads that
 * field, so both calls must run in that order on one thread. getCount follows the list passed to
 * the constructor, so later changes to that list show on the next redraw.
 */
package lorranor.whatstracker.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lorranor.whatstracker.R;
import lorranor.whatstracker.model.ContactModel;

public class ContactAdapter extends BaseAdapter {

    Context context;
    ArrayList<ContactModel> contacts;

    private LayoutInflater inflater = null;
    private String phone;
    private int readCount = 0;

    public ContactAdapter(Context context, ArrayList<ContactModel> contacts) {
        this.contacts = contacts;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, rather than the ContactModel at that
     * position.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row is inflated on every call with a null parent; the photo view is found but left as
        // the layout draws it.
        Holder holder = new Holder();
        view = inflater.inflate(R.layout.program_list, null);
        holder.name = view.findViewById(R.id.user_name);
        holder.number = view.findViewById(R.id.tvContactno);
        holder.photo = view.findViewById(R.id.user_image);

        holder.name.setText(contacts.get(position).getCname());
        // Every row display runs one provider query for the contact's number.
        phone = readContacts(context, contacts.get(position).getContactId());
        holder.number.setText(phone);
        return view;
    }

    /**
     * Queries the phone rows whose CONTACT_ID equals the given id and keeps only the first row's
     * number; a contact with numbers A then B in cursor order yields A, and one with no phone rows
     * yields "".
     */
    public String readContacts(Context context, String contact_id) {


        ContentResolver cr = context.getContentResolver();

        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contact_id}, null);
        readCount = 0;
        phone = "";
        // moveToNext is tested before readCount, so after the one kept row the cursor moves once
        // more before the loop stops.
        while (pCur.moveToNext() && readCount != 1) {
            phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            System.out.println("phone " + phone);
            readCount += 1;
        }
        pCur.close();
        return phone;
    }

    class Holder {
        TextView name, number;
        ImageView photo;
    }
}
