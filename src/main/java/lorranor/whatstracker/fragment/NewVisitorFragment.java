/*
 * Shows a "new visitors" list of name and number maps in a RecyclerView. On the first creation,
 * when no "visListSaved" preference exists, LoadContactsTask takes Helper.visitorContacts,
 * shuffles it when Helper.timeDiffrence allows, shows it, and persists the list, the flag and the
 * time. Later creations wait two seconds, then DelayedContactsLoader reloads the saved list under
 * the same shuffle rule. Both loaders run on the UI thread and first check getActivity, because
 * the fragment may be detached by then. onFabClicked opens a confirmation dialog that replaces the
 * activity's container with VisitorFragment when the time check passes.
 */
package lorranor.whatstracker.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import lorranor.whatstracker.R;
import lorranor.whatstracker.adapter.NewRecVisitorAdapter;
import lorranor.whatstracker.helper.Helper;

public class NewVisitorFragment extends Fragment {

    private ProgressBar progressBarPB;
    private RecyclerView contactlist;
    private View view;
    /**
     * Replaced wholesale by each loader. After a first load it is the same object as
     * Helper.visitorContacts, so shuffling it also reorders that shared list.
     */
    private ArrayList<HashMap<String, String>> commonNameNumber = new ArrayList<>();

    public NewVisitorFragment() {
        // Required empty public constructor
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.new_visitor_fragment, container, false);

        // A null value means no list has been persisted yet; the flag is written only by
        // LoadContactsTask.
        if (Helper.getSP(getActivity(), "visListSaved") == null) {
            init();
        } else {
            load();
        }

        return view;
    }

    private void callAsync() {
        // doInBackground does nothing, so the only effect of the task is running onPostExecute on
        // the UI thread after an executor round trip.
        new LoadContactsTask(this).execute();
    }

    /**
     * The view setup here matches load(); only the way the data arrives differs.
     */
    private void init() {
        contactlist = view.findViewById(R.id.contactlist);
        contactlist.setHasFixedSize(true);

        contactlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressBarPB = view.findViewById(R.id.progressBarPB);
        progressBarPB.setVisibility(View.VISIBLE);
        progressBarPB.setInterpolator(new AnticipateInterpolator());

        callAsync();
    }

    private void load() {
        contactlist = view.findViewById(R.id.contactlist);
        contactlist.setHasFixedSize(true);

        contactlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressBarPB = view.findViewById(R.id.progressBarPB);
        progressBarPB.setVisibility(View.VISIBLE);
        progressBarPB.setInterpolator(new AnticipateInterpolator());

        // The Handler is created on the main thread during onCreateView, so the runnable runs
        // there after 2000 ms even if the fragment has since been detached.
        new Handler().postDelayed(new DelayedContactsLoader(this), 2000L);
    }

    public void onFabClicked(Context context) {
        final Context mContext = context;
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(context);
        alertDlg.setMessage(R.string.message);
        alertDlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Toast.makeText(mContext, "Loading..", Toast.LENGTH_LONG).show();
                Toast.makeText(mContext, "Fetching new records...", Toast.LENGTH_LONG).show();

                // The other fragment is shown over the tabs, in the activity's container, only when
                // Helper.timeDiffrence returns true; otherwise only a message is shown.
                if (Helper.timeDiffrence(mContext)) {
                    // The cast requires the dialog's context to be a FragmentActivity; any other
                    // context throws ClassCastException.
                    FragmentManager m = ((FragmentActivity) mContext).getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = m.beginTransaction();


                    // Replace removes the current fragment in R.id.container, and because no
                    // back-stack entry is added, Back does not return to it.
                    fragmentTransaction.replace(R.id.container, new VisitorFragment());

                    fragmentTransaction.commit();
                } else
                    Toast.makeText(mContext, "The records are not refreshed now.Try again later ", Toast.LENGTH_LONG).show();


            }
        });

        // A null listener means Cancel only dismisses the dialog.
        alertDlg.setNegativeButton("Cancel", null);
        alertDlg.create().show();

    }

    /**
     * Holds an explicit reference to the fragment so onPostExecute can reach its views and fields.
     */
    class LoadContactsTask extends AsyncTask<Void, Void, Void> {
        final NewVisitorFragment fragment;

        LoadContactsTask(NewVisitorFragment newVisitorFragment) {
            this.fragment = newVisitorFragment;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (fragment.getActivity() != null) {
                fragment.commonNameNumber = Helper.visitorContacts;
                if (Helper.timeDiffrence(fragment.getActivity())) {
                    // The shuffle happens only when the time check passes; otherwise the list
                    // keeps Helper's order.
                    Collections.shuffle(fragment.commonNameNumber);
                    Helper.saveTime(fragment.getActivity());

                }
                RecyclerView.Adapter adapter = new NewRecVisitorAdapter(fragment.getContext(), fragment.commonNameNumber);
                fragment.progressBarPB.setVisibility(View.GONE);
                fragment.contactlist.setAdapter(adapter);
                // Saved under the key "list"; DelayedContactsLoader later reads it back with
                // retrieveListFromSP.
                Helper.saveListInSP(fragment.getActivity(), fragment.commonNameNumber, "list");
                Helper.saveSP(fragment.getActivity(), "visListSaved", "true");
                // The time is recorded on every first load, whether or not a shuffle happened.
                Helper.saveTime(fragment.getActivity());
            }
        }
    }

    class DelayedContactsLoader implements Runnable {
        final NewVisitorFragment fragment;

        DelayedContactsLoader(NewVisitorFragment newVisitorFragment) {
            fragment = newVisitorFragment;
        }

        @Override
        public void run() {
            if (fragment.getActivity() != null) {
                // Unlike the first load, a shuffled order here is not saved back, so the next
                // reload starts again from the persisted order.
                fragment.commonNameNumber = Helper.retrieveListFromSP(fragment.getActivity());

                if (Helper.timeDiffrence(fragment.getActivity())) {
                    Collections.shuffle(fragment.commonNameNumber);
                    Helper.saveTime(fragment.getActivity());

                }
                RecyclerView.Adapter adapter = new NewRecVisitorAdapter(fragment.getContext(), fragment.commonNameNumber);
                fragment.progressBarPB.setVisibility(View.GONE);
                fragment.contactlist.setAdapter(adapter);
            }
        }
    }

}
