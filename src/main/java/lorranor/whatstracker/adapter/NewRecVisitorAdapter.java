/*
 * Binds a list of string maps to a RecyclerView, one row per map, showing the values stored under
 * "commonName" and "commonNumber". Each Holder finds its two text views once when the row is
 * created, so binding only sets their text.
 */
package lorranor.whatstracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import lorranor.whatstracker.R;

public class NewRecVisitorAdapter extends RecyclerView.Adapter<NewRecVisitorAdapter.Holder> {


    /**
     * The empty list is replaced by the constructor argument, so the adapter shows whatever the
     * caller later puts in that same list.
     */
    ArrayList<HashMap<String, String>> visitors = new ArrayList<>();
    private View view;
    Context context;
    private LayoutInflater inflater = null;

    public NewRecVisitorAdapter(Context context, ArrayList<HashMap<String, String>> visitors) {
        this.visitors = visitors;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getItemCount() {
        return visitors.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.visitor_name.setText(visitors.get(position).get("commonName"));
        holder.visitor_contact.setText(visitors.get(position).get("commonNumber"));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Attach is false because RecyclerView adds the row itself; the view field only keeps the
        // row created last.
        view = inflater.inflate(R.layout.visit_items, parent, false);

        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView visitor_name, visitor_contact;

        public Holder(View itemView ) {
            super(itemView);

            visitor_name = itemView.findViewById(R.id.visitor_name);
            visitor_contact = itemView.findViewById(R.id.visitor_contact);

        }
    }
}
