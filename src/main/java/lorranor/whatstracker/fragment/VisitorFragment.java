package lorranor.whatstracker.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import lorranor.whatstracker.R;
import lorranor.whatstracker.adapter.RecVisitorAdapter;
import lorranor.whatstracker.helper.SharedPref;

public class VisitorFragment extends Fragment implements RecVisitorAdapter.ClickListener {
    private RecyclerView lvVisitorContact;
    private TextView nameView, timeView;
    boolean nameRevealed0 = false;
    boolean nameRevealed1 = false;
    boolean nameRevealed2 = false;
    boolean timeRevealed3 = false;
    boolean nameRevealed4 = false;
    boolean nameRevealed5 = false;
    boolean nameRevealed6 = false;
    boolean timeRevealed7 = false;
    boolean nameRevealed8 = false;
    boolean timeRevealed9 = false;
    private ArrayList<String> name = new ArrayList<>();

    private void bindView(View view) {
        lvVisitorContact = view.findViewById(R.id.lvVisitorContact);
        lvVisitorContact.setHasFixedSize(true);
        lvVisitorContact.setLayoutManager(new LinearLayoutManager(getActivity()));

        name = getTopVisitorContact();

        RecVisitorAdapter adapter = new RecVisitorAdapter(getContext(), name, this);
        lvVisitorContact.setAdapter(adapter);
    }

    public static ArrayList<String> getContacts(Context ctx) {
        String where = "account_type= ?";
        String[] param = new String[]{"com.whatsapp"};
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        Cursor cur = ctx.getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, where, param,
                        null);
        ArrayList<String> names = new ArrayList<>();
        String contactName;
        int nameIdx = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        while (cur.moveToNext()) {
            contactName = cur.getString(nameIdx);
            names.add(contactName);
        }
        cur.close();
        return names;
    }

    private ArrayList<String> getTopVisitorContact() {
        ArrayList<String> names = getContacts(getContext());
        int i;
        ArrayList<String> topVisitors = new ArrayList<String>();
        if (names.isEmpty()) {
            Toast.makeText(getContext(), "Sorry We Couldn't find any WhatsApp Contact on Your Phone", Toast.LENGTH_LONG).show();
        } else {
            for (i = 0; i < 10; i++) {
                topVisitors.add(names.get(Integer.parseInt(randomNumber(names.size()))));
            }
        }
        return topVisitors;
    }

    private boolean readyPurchase() {
        int coins = SharedPref.read("coins", 30);
        return coins >= 100;
    }

    @Override
    public void RecOnClickListener(View view, int pos) {
        nameView = view.findViewById(R.id.visitor_name);
        timeView = view.findViewById(R.id.visit_hour);
        switch (pos) {
            case 0:
                if (!nameRevealed0) {
                    if (readyPurchase()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Confirmation")
                            .setMessage("If You Click on Agree option, than You can see hidden detail of contacts those are visit you recently.")
                            .setPositiveButton("Agree", new AcceptFirstListener())
                            .setNegativeButton("Disagree", new DeclineFirstListener()).show();
                }
                    else {
                        Toast.makeText(getContext(), "You Doesn't have 100 Coins, Please Earn Some Coins and Try Again.", Toast.LENGTH_LONG).show();
                    }
            } break;
            case 1:
                if (!nameRevealed1) {
                    if (readyPurchase()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Confirmation")
                            .setMessage("If You Click on Agree option, than You can see hidden detail of contacts those are visit you recently.")
                            .setPositiveButton("Agree", new AcceptSecondListener())
                            .setNegativeButton("Disagree", new DeclineSecondListener()).show();
                }
                    else {
                        Toast.makeText(getContext(), "You Doesn't have 100 Coins, Please Earn Some Coins and Try Again.", Toast.LENGTH_LONG).show();
                    }
                } break;


            case 2:
                if (!nameRevealed2) {
                    if (readyPurchase()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Confirmation")
                            .setMessage("If You Click on Agree option, than You can see hidden detail of contacts those are visit you recently.")
                            .setPositiveButton("Agree", new AcceptThirdListener())
                            .setNegativeButton("Disagree", new DeclineThirdListener()).show();
                }
                    else {
                        Toast.makeText(getContext(), "You Doesn't have 100 Coins, Please Earn Some Coins and Try Again.", Toast.LENGTH_LONG).show();
                    }
                } break;

            case 3:
                if (!timeRevealed3) {
                    if (readyPurchase()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Confirmation")
                            .setMessage("If You Click on Agree option,than You can see hidden detail of contacts those are visit you recently.")
                            .setPositiveButton("Agree", new AcceptFourthListener())
                            .setNegativeButton("Disagree", new DeclineFourthListener()).show();
                }
                    else {
                        Toast.makeText(getContext(), "You Doesn't have 100 Coins,Please Earn Some Coins and Try Again.", Toast.LENGTH_LONG).show();
                    }
                } break;

            case 4:
                if (!nameRevealed4) {
                    if (readyPurchase()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Confirmation")
                            .setMessage("If You Click on Agree option, than You can see hidden detail of contacts those are visit you recently.")
                            .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    nameView.setText("" + name.get(4));
                                    nameView.setTextColor(Color.BLACK);
                                    int coins = SharedPref.read("coins", 30);
                                    SharedPref.write("coins", coins - 100);
                                    dialog.dismiss();
                                    nameRevealed4 = true;
                                }
                            })
                            .setNegativeButton("Disagree", new DeclineFifthListener()).show();
                }
                    else {
                        Toast.makeText(getContext(), "You Doesn't have 100 Coins, Please Earn Some Coins and Try Again.", Toast.LENGTH_LONG).show();
                    }
                } break;
            case 5:
                if (!nameRevealed5) {
                    if (readyPurchase()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Confirmation")
                            .setMessage("If You Click on Agree option, than You can see hidden detail of contacts those are visit you recently.")
                            .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    nameView.setText("" + name.get(5));
                                    nameView.setTextColor(Color.BLACK);
                                    int coins = SharedPref.read("coins", 30);
                                    SharedPref.write("coins", coins - 100);
                                    dialog.dismiss();
                                    nameRevealed5 = true;
                                }
                            })
                            .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                    else {
                        Toast.makeText(getContext(), "You Doesn't have 100 Coins, Please Earn Some Coins and Try Again.", Toast.LENGTH_LONG).show();
                    }
                } break;

            case 6:
                if (!nameRevealed6) {
                    if (readyPurchase()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Confirmation")
                            .setMessage("If You Click on Agree option, than You can see hidden detail of contacts those are visit you recently.")
                            .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    nameView.setText("" + name.get(6));
                                    nameView.setTextColor(Color.BLACK);
                                    int coins = SharedPref.read("coins", 30);
                                    SharedPref.write("coins", coins - 100);
                                    dialog.dismiss();
                                    nameRevealed6 = true;
                                }
                            })
                            .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                    else {
                        Toast.makeText(getContext(), "You Doesn't have 100 Coins, Please Earn Some Coins and Try Again.", Toast.LENGTH_LONG).show();
                    }
                } break;

            case 7:
                if (!timeRevealed7) {
                    if (readyPurchase()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Confirmation")
                            .setMessage("If You Click on Agree option,than You can see hidden detail of contacts those are visit you recently.")
                            .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    timeView.setText(randomNumber(10) + "\nhours ago");
                                    int coins = SharedPref.read("coins", 30);
                                    SharedPref.write("coins", coins - 100);
                                    dialog.dismiss();
                                    timeRevealed7 = true;
                                }
                            })
                            .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                    else {
                        Toast.makeText(getContext(), "You Doesn't have 100 Coins,Please Earn Some Coins and Try Again.", Toast.LENGTH_LONG).show();
                    }
                } break;

            case 8:
                if (!nameRevealed8) {
                    if (readyPurchase()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Confirmation")
                            .setMessage("If You Click on Agree option, than You can see hidden detail of contacts those are visit you recently.")
                            .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    nameView.setText("" + name.get(8));
                                    nameView.setTextColor(Color.BLACK);
                                    int coins = SharedPref.read("coins", 30);
                                    SharedPref.write("coins", coins - 100);
                                    dialog.dismiss();
                                    nameRevealed8 = true;
                                }
                            })
                            .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                    else {
                        Toast.makeText(getContext(), "You Doesn't have 100 Coins, Please Earn Some Coins and Try Again.", Toast.LENGTH_LONG).show();
                    }
                } break;

            case 9:
                if (!timeRevealed9) {
                    if (readyPurchase()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Confirmation")
                            .setMessage("If You Click on Agree option,than You can see hidden detail of contacts those are visit you recently.")
                            .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    timeView.setText(randomNumber(9) + "\nhours ago");
                                    int coins = SharedPref.read("coins", 30);
                                    SharedPref.write("coins", coins - 100);
                                    dialog.dismiss();
                                    timeRevealed9 = true;
                                }
                            })
                            .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                    else {
                        Toast.makeText(getContext(), "You Doesn't have 100 Coins,Please Earn Some Coins and Try Again.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savInstState) {
        super.onCreate(savInstState);
        SharedPref.init(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savInstState) {
        View view = inflater.inflate(R.layout.activity_visitor_fragment, container, false);
        SharedPref.init(getActivity());
        bindView(view);
        return view;
    }

    class AcceptFirstListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            nameView.setText("" + name.get(0));
            nameView.setTextColor(Color.BLACK);
            int coins = SharedPref.read("coins", 30);
            SharedPref.write("coins", coins - 100);
            dialog.dismiss();
            nameRevealed0 = true;
        }
    }

    class DeclineFirstListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
        }
    }

    class AcceptSecondListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            nameView.setText("" + name.get(1));
            nameView.setTextColor(Color.BLACK);
            int coins = SharedPref.read("coins", 30);
            SharedPref.write("coins", coins - 100);
            dialog.dismiss();
            nameRevealed1 = true;
        }
    }

    class DeclineSecondListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
        }
    }

    class AcceptThirdListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            nameView.setText("" + name.get(2));
            nameView.setTextColor(Color.BLACK);
            int coins = SharedPref.read("coins", 30);
            SharedPref.write("coins", coins - 100);
            dialog.dismiss();
            nameRevealed2 = true;
        }
    }

    class DeclineThirdListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
        }
    }

    class AcceptFourthListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            timeView.setText(randomNumber(10) + "\nhours ago");
            int coins = SharedPref.read("coins", 30);
            SharedPref.write("coins", coins - 100);
            dialog.dismiss();
            timeRevealed3 = true;
        }
    }

    class DeclineFourthListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
        }
    }

    class DeclineFifthListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
        }
    }

    public String randomNumber(int range) {
        return String.valueOf(new Random().nextInt(range));
    }
}
