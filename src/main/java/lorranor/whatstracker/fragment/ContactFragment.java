/*
 * Shows a scrolling list of the device's contacts that belong to the com.whatsapp account type.
 * Each time the view is created, getContacts queries the contacts provider on the calling thread
 * and turns every row into a ContactModel of name and contact ID. The list then goes to a
 * RecContactAdapter on a vertical RecyclerView.
 */
package lorranor.whatstracker.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import lorranor.whatstracker.R;
import lorranor.whatstracker.adapter.RecContactAdapter;
import lorranor.whatstracker.model.ContactModel;

public class ContactFragment extends Fragment {
    /**
     * Set in onCreateView to the RecyclerView with id contact from the inflated layout.
     */
    RecyclerView contactListView;


    /**
     * Lists raw contacts with account type "com.whatsapp", one ContactModel per row in provider
     * order. Without contact-read permission the query throws SecurityException.
     */
    private ArrayList<ContactModel> getContacts(Context context) {

        ContentResolver cr = context.getContentResolver();
        // A selection with a placeholder, filled from parms, so only raw contacts whose account
        // type equals com.whatsapp match.
        String where = ContactsContract.RawContacts.ACCOUNT_TYPE + "= ?";
        String[] parms = {"com.whatsapp"};

        // The projection asks for just two columns, the contact ID and the display name. No sort
        // order is given, so rows come in whatever order the provider returns.
        Cursor phone = cr.query(ContactsContract.RawContacts.CONTENT_URI, new String[] {
                        ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID,
                        ContactsContract.Data.DISPLAY_NAME },
                where, parms, null);
        ArrayList<ContactModel> arrayList = new ArrayList<ContactModel>();
        // Column indexes are looked up once before the loop, since they are the same for every
        // row.
        int indexName = phone.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
        int indexContactId = phone.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID);

        while (phone.moveToNext()) {
            // ContactModel takes the name first and the contact ID second.
            arrayList.add(new ContactModel(phone.getString(indexName),phone.getString(indexContactId)));
            // The "" prefix makes the message a string even when the name is null.
            Log.e("Contact", "" + phone.getString(indexName));
        }
        // The cursor is closed once every row is read, and the returned list keeps only the
        // strings taken from it.
        phone.close();

        return arrayList;

    }

    @Override
    public void onCreate ( Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_contact_fragment, container, false);
        contactListView = rootView.findViewById(R.id.contact);
        // A LinearLayoutManager lays the rows out in one vertical column.
        contactListView.setLayoutManager(new LinearLayoutManager(getActivity()));


        // The query runs on the calling thread each time the view is created, so the list reflects
        // current contacts.
        RecContactAdapter contactAdapter = new RecContactAdapter(getContext(),getContacts(getContext()));
        contactListView.setAdapter(contactAdapter);

        return rootView;
    }
}
