/*
 * Builds a list of ten contacts picked at random, with repetition, from the device's raw contacts
 * whose account type is "com.whatsapp", and shows it through RecVisitedAdapter. onCreate
 * initialises SharedPref before onCreateView binds the view, and binding queries the contacts
 * provider on the main thread. With no matching contacts, a toast is shown and the list stays
 * empty.
 */
package lorranor.whatstracker.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import lorranor.whatstracker.R;
import lorranor.whatstracker.adapter.RecVisitedAdapter;
import lorranor.whatstracker.helper.SharedPref;
import lorranor.whatstracker.model.ContactModel;

public class VisitedFragment extends Fragment {


    RecyclerView recyclerView;

    /**
     * Reads every raw contact whose account type is "com.whatsapp".
     */
    private ArrayList<ContactModel> getContacts(Context context) {

        // The account type is bound through the ? placeholder, and a null sort order leaves the
        // row order to the provider.
        Cursor c = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{
                        ContactsContract.RawContacts.CONTACT_ID,
                        ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY,
                        ContactsContract.RawContacts._ID,
                },
                ContactsContract.RawContacts.ACCOUNT_TYPE + "= ?",
                new String[]{"com.whatsapp"},
                null);

        ArrayList<ContactModel> contactList = new ArrayList<>();
        // Loop over every WhatsApp raw contact
        int nameIndex = c.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY);
        int contactIdIndex = c.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID);
        while (c.moveToNext()) {

            // Each model gets the raw contact's display name and its aggregate CONTACT_ID as a
            // string.
            contactList.add(new ContactModel(c.getString(nameIndex), c.getString(contactIdIndex)));

            Log.e("Contact", "" + c.getString(nameIndex));

        }
        // Closing the cursor releases it once all rows have been copied into models.
        c.close();
        return contactList;
    }

    /**
     * Returns a value in [0, size) as text; for example, size 3 yields "0", "1" or "2". A size of
     * 0 would throw IllegalArgumentException, which is why the caller skips this when the list is
     * empty.
     */
    private String randomNumber(int size) {
        return String.valueOf(new Random().nextInt(size));
    }

    private ArrayList<ContactModel> visitedContact() {
        ArrayList<ContactModel> contact = getContacts(getContext());
        ArrayList<ContactModel> contactList = new ArrayList<>();
        if (contact.isEmpty()) {
            Toast.makeText(getContext(), "Sorry We Couldn't find any WhatsApp Contact on Your Phone", Toast.LENGTH_LONG).show();
        } else {
            // Ten independent draws with replacement, so entries can repeat; with 3 contacts, the
            // result still has 10 entries, several of them duplicates.
            for (int i = 0; i < 10; i++)
                contactList.add(contact.get(Integer.parseInt(randomNumber(contact.size()))));
        }
        return contactList;
    }
    private void bindView(View view) {

        recyclerView = view.findViewById(R.id.visited_contact);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter's data is drawn fresh each time the view is created, so every recreation
        // shows a different random selection.
        recyclerView.setAdapter(new RecVisitedAdapter(getActivity(), visitedContact()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so SharedPref is initialised with the activity before any view
        // binding happens.
        SharedPref.init(this.getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_visited_fragment, container, false);
        bindView(view);
        return view;
    }
}
