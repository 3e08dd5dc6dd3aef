/*
 * Shows visitor rows in a ListView. getView inflates a fresh row each time, stores its views in
 * one shared Holder and then styles the row by its position from 0 to 9. Positions 3, 7 and 9 show
 * the list's string as the name and recolour the hour text. The rest recolour the name and show a
 * random 0–9 with "hours ago". Positions past 9 keep only the layout's defaults.
 */
package lorranor.whatstracker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import lorranor.whatstracker.R;

public class VisitorAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> visitors;

    private LayoutInflater inflater = null;
    /**
     * One Holder serves every row: each getView overwrites its fields, so it only ever points at
     * the views of the row built last.
     */
    Holder holder = new Holder();


    public VisitorAdapter(Context context, ArrayList<String> visitors) {
        this.visitors = visitors;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Returns a random integer from 0 to count-1 as a string; a count of 0 or less makes nextInt
     * throw.
     */
    private String randomNumber(int count) {
        return String.valueOf(new Random().nextInt(count));
    }

    @Override
    public int getCount() {
        return visitors.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as an Integer rather than the visitor string.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // The row is inflated with a null parent, and the view argument is replaced rather than
        // reused.
        view = inflater.inflate(R.layout.item_visitors, null);
        holder.cardView = view.findViewById(R.id.visitor_item);
        holder.photoView = view.findViewById(R.id.image_visitor);
        holder.visitorName = view.findViewById(R.id.visitor_name);
        holder.visitHour = view.findViewById(R.id.visit_hour);

        // The hour number is drawn again on every getView, so it can change each time a row
        // scrolls back into view.
        switch (position) {
            case 0:
                holder.visitorName.setTextColor(Color.parseColor("#D4AF37"));
                holder.visitHour.setText(randomNumber(10) + "\n" + "hours ago");
                break;
            case 1:
                holder.visitorName.setTextColor(Color.parseColor("#D4AF37"));
                holder.visitHour.setText(randomNumber(10) + "\n" + "hours ago");
                break;
            case 2:
                holder.visitorName.setTextColor(Color.parseColor("#D4AF37"));
                holder.visitHour.setText(randomNumber(10) + "\n" + "hours ago");
                break;
            case 3:
                holder.visitorName.setText(visitors.get(position));
                holder.visitHour.setTextColor(Color.parseColor("#D4AF37"));
                break;
            case 4:
                holder.visitorName.setTextColor(Color.parseColor("#D4AF37"));
                holder.visitHour.setText(randomNumber(10) + "\n" + "hours ago");
                break;
            case 5:
                holder.visitorName.setTextColor(Color.parseColor("#D4AF37"));
                holder.visitHour.setText(randomNumber(10) + "\n" + "hours ago");
                break;
            case 6:
                holder.visitorName.setTextColor(Color.parseColor("#D4AF37"));
                holder.visitHour.setText(randomNumber(10) + "\n" + "hours ago");
                break;
            case 7:
                holder.visitorName.setText(visitors.get(position));
                holder.visitHour.setTextColor(Color.parseColor("#D4AF37"));
                break;
            case 8:
                holder.visitorName.setTextColor(Color.parseColor("#D4AF37"));
                holder.visitHour.setText(randomNumber(10) + "\n" + "hours ago");
                break;
            case 9:
                holder.visitorName.setText(visitors.get(position));
                holder.visitHour.setTextColor(Color.parseColor("#D4AF37"));
                break;


        }
        return view;
    }

    class Holder {
        TextView visitorName, visitHour;
        ImageView photoView;
        CardView cardView;
    }
}
