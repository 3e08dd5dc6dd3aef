/*
 * Fills a RecyclerView of visitor cards from a list of strings and reports card taps to the
 * ClickListener given at construction. Binding depends on the position from 0 to 9. Positions 3, 7
 * and 9 show the list's string as the name and recolour the hour text. The other positions
 * recolour the name and show a random 0–9 followed by "hours ago", leaving the name as the layout
 * has it. Positions past 9 set nothing.
 */
package lorranor.whatstracker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import lorranor.whatstracker.R;

public class RecVisitorAdapter extends RecyclerView.Adapter<RecVisitorAdapter.Holders> {
    Context context;
    ArrayList<String> visitors = new ArrayList<>();
    private LayoutInflater inflater = null;
    private View view;
    private ClickListener clickListener;

    public RecVisitorAdapter(Context context, ArrayList<String> visitors, ClickListener clickListener) {
        this.visitors = visitors;
        this.context = context;
        this.clickListener = clickListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns a random whole number from 0 to count-1 as text; count must be positive or nextInt
     * throws IllegalArgumentException.
     */
    private String randomNumber(int count) {
        return String.valueOf(new Random().nextInt(count));
    }

    @Override
    public int getItemCount() {
        return visitors.size();
    }

    // Each position binds only some of its row's views, so a row is never reused for another position.
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(Holders holder, int position) {
        // Hour counts are drawn again on each bind, so a row that scrolls out and back in can show
        // a different number.
        switch (position) {
            case 0:
                holder.visitorName.setTextColor(Color.parseColor("#FFD949"));
                holder.visitHour.setText(randomNumber(10) + "\n" + "hours ago");
                break;
            case 1:
                holder.visitorName.setTextColor(Color.parseColor("#FFD949"));
                holder.visitHour.setText(randomNumber(10) + "\n" + "hours ago");
                break;
            case 2:
                holder.visitorName.setTextColor(Color.parseColor("#FFD949"));
                holder.visitHour.setText(randomNumber(10) + "\n" + "hours ago");
                break;
            case 3:
                // getItemCount is the list size, so visitors.get(position) always has an entry at
                // any bound position.
                holder.visitorName.setText(visitors.get(position));
                holder.visitHour.setTextColor(Color.parseColor("#FFD949"));
                break;
            case 4:
                holder.visitorName.setTextColor(Color.parseColor("#FFD949"));
                holder.visitHour.setText(randomNumber(10) + "\n" + "hours ago");
                break;
            case 5:
                holder.visitorName.setTextColor(Color.parseColor("#FFD949"));
                holder.visitHour.setText(randomNumber(10) + "\n" + "hours ago");
                break;
            case 6:
                holder.visitorName.setTextColor(Color.parseColor("#FFD949"));
                holder.visitHour.setText(randomNumber(10) + "\n" + "hours ago");
                break;
            case 7:
                holder.visitorName.setText(visitors.get(position));
                holder.visitHour.setTextColor(Color.parseColor("#FFD949"));
                break;
            case 8:
                holder.visitorName.setTextColor(Color.parseColor("#FFD949"));
                holder.visitHour.setText(randomNumber(10) + "\n" + "hours ago");
                break;
            case 9:
                holder.visitorName.setText(visitors.get(position));
                holder.visitHour.setTextColor(Color.parseColor("#FFD949"));
                break;


        }
    }

    @Override
    public Holders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every call inflates item_visitors whatever viewType is, without attaching it to the
        // parent.
        view = inflater.inflate(R.layout.item_visitors, parent, false);
        return new Holders(view);
    }

    /**
     * Callback for card taps, given the tapped card view and the holder's adapter position.
     */
    public interface ClickListener {
        void RecOnClickListener(View view, int position);
    }

    public class Holders extends RecyclerView.ViewHolder {
        TextView visitorName, visitHour;
        ImageView photoView;
        CardView cardView;

        /**
         * Finds the card, photo, name and hour views once per row; the click listener is set here,
         * so each holder gets it once rather than on every bind.
         */
        public Holders(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.visitor_item);
            photoView = itemView.findViewById(R.id.image_visitor);
            visitorName = itemView.findViewById(R.id.visitor_name);
            visitHour = itemView.findViewById(R.id.visit_hour);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so it reflects the holder's current place
                    // in the adapter.
                    clickListener.RecOnClickListener(view, getAdapterPosition());
                }
            });
        }
    }
}
