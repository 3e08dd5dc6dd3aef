/*
 * Lists contacts with a made-up last-seen time. onBindViewHolder reads the clock and picks a
 * random "am" or "pm", then a random hour and minute, and labels the result "today at" or
 * "yesterday at". The order is fixed because randomMinute needs the hour already chosen.
 * randomHour and randomMinute also store their results in fields of the same names before
 * returning them. A pick in the current half-day stays before the current hour and minute; a pick
 * in the other half can be any hour from 1 to 11 and any minute from 0 to 58.
 */
package lorranor.whatstracker.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import lorranor.whatstracker.R;
import lorranor.whatstracker.model.ContactModel;

public class RecVisitedAdapter extends RecyclerView.Adapter<RecVisitedAdapter.ViewHOlders> {

    Context context;
    ArrayList<ContactModel> contacts;
    LayoutInflater inflater;
    View itemView;
    private String phone, min, strampm;
    private Cursor cursor;
    private int randomHour, randomMinute;
    private int readCount = 0;

    public RecVisitedAdapter(Context context, ArrayList<ContactModel> contacts) {
        this.contacts = contacts;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * hours is Calendar.HOUR, from 0 to 11. A pick in the other half gives 1..11. In the current
     * half, hour 0 gives nextInt(11)+1, so 1..11, and hour 1 gives 1. Otherwise the result is
     * 1..hours-1; at 5 pm with "pm" it is nextInt(4)+1, so 1 to 4. No path returns 12.
     */
    private int randomHour(int hours, int ampmselect, String strAmPm) {
        if (!((ampmselect == Calendar.AM) ? "am" : "pm").equals(strAmPm)) {
            randomHour = new Random().nextInt(11) + 1;
        } else {
            if (hours == 0) {
                randomHour = new Random().nextInt((hours - 1) + 12) + 1;
            } else if (hours == 1) {
                randomHour = 1;
            } else {
                randomHour = new Random().nextInt(hours - 1) + 1;
            }
        }
        return randomHour;
    }

    /**
     * The other half, or a different hour, gives 0..58. The same hour gives 0..minutes-1: at 3:20
     * with hour 3 picked it is nextInt(20), so 0 to 19. Minute 0 is raised to 1 first so nextInt
     * gets a positive bound, and the result is then 0.
     */
    private int randomMinute(int hours, int randomhours, int minutes, int ampmselect, String strAmPm) {
        if (!((ampmselect == Calendar.AM) ? "am" : "pm").equals(strAmPm)) {
            randomMinute = new Random().nextInt(59) + 0;
        } else {
            if (hours != randomhours) {
                randomMinute = new Random().nextInt(59) + 0;
            } else {
                if (minutes == 0)
                    minutes = minutes + 1;
                randomMinute = new Random().nextInt(minutes - 0) + 0;
            }
        }
        return randomMinute;

    }

    /**
     * Returns "am" or "pm", each with equal chance, whatever hours is.
     */
    private String randomString(int hours) {

        final String possibleString[] = {"am", "pm"};
        return possibleString[new Random().nextInt(possibleString.length)];
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(ViewHOlders holder, int position) {
        holder.nameView.setText(contacts.get(position).getCname());
        phone = readContacts(context, contacts.get(position).getContactId());
        holder.numberView.setText(phone);

        Calendar calendar = Calendar.getInstance();

        int minute = calendar.get(Calendar.MINUTE);
        // HOUR runs from 0 to 11, so noon and midnight both read as 0, which the day labels below
        // handle as their own case.
        int hourofday = calendar.get(Calendar.HOUR);
        int ampmselect = calendar.get(Calendar.AM_PM);

        strampm = randomString(hourofday);
        randomHour = randomHour(hourofday, ampmselect, strampm);
        randomMinute = randomMinute(hourofday, randomHour, minute, ampmselect, strampm);

        // Pads single-digit minutes: 7 becomes "07" while 42 stays "42".
        if (Integer.toString(randomMinute).length() == 1) {
            min = "0" + randomMinute;
        } else {
            min = randomMinute + "";
        }
        holder.hourView.setText(randomHour + "");
        holder.minuteView.setText(min + "");
        holder.ampmView.setText(" " + strampm);

        // In the morning a chosen "am" is labelled today and "pm" yesterday; in the afternoon both
        // are today. At hour 0 an hour in the current half-day is still ahead, so it is labelled
        // yesterday.
        if (ampmselect == Calendar.AM) {
            if (strampm.equals("am"))
                holder.dayView.setText("today at ");
            else
                holder.dayView.setText("yesterday at ");

            if (hourofday == 0 && strampm.equals("pm")) {
                holder.dayView.setText("yesterday at ");
            } else if (hourofday == 0 && strampm.equals("am")) {
                holder.dayView.setText("yesterday at ");
            }
        } else {
            if (strampm.equals("am"))
                holder.dayView.setText("today at ");
            else
                holder.dayView.setText("today at ");

            // At 12:30 pm HOUR is 0, so a "pm" pick of 1 to 11 lies ahead of now and gets
            // "yesterday at", while an "am" pick lies earlier today.
            if (hourofday == 0 && strampm.equals("pm")) {
                holder.dayView.setText("yesterday at ");
            } else if (hourofday == 0 && strampm.equals("am")) {
                holder.dayView.setText("today at ");
            }
        }

    }

    @Override
    public ViewHOlders onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = inflater.inflate(R.layout.last_visited_list, parent, false);
        return new ViewHOlders(itemView);
    }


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

        TextView nameView, numberView, hourView, minuteView, ampmView, dayView;
        ImageView photoView;

        public ViewHOlders(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.user_name);
            numberView = itemView.findViewById(R.id.tvContactno);
            photoView = itemView.findViewById(R.id.user_image);
            hourView = itemView.findViewById(R.id.tvHour);
            minuteView = itemView.findViewById(R.id.tvSecond);
            ampmView = itemView.findViewById(R.id.tvAmPm);
            dayView = itemView.findViewById(R.id.tvToday);

        }
    }
}
