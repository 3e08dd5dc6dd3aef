/*
 * Shows a list of WhatsApp contacts, one row per contact with its name and a picture decoded from
 * the contact's profile picture URI through MediaStore. The list passed in by the caller backs
 * every count and every row, and each row is built from scratch with no view reuse.
 */
package lorranor.whatstracker.adapter;

import android.content.Context;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lorranor.whatstracker.R;
import lorranor.whatstracker.model.WhatsAppContact;

public class WhatsAppContactAdapter extends BaseAdapter {


      /**
       * The constructor replaces this empty list with the caller's own list reference, so getCount
       * and getView read whatever that list holds at call time.
       */
      ArrayList<WhatsAppContact> result = new ArrayList<>();

    Context context;
    private LayoutInflater inflater=null;
    class Holder
    {
        TextView tv;
        ImageView img;
    }
    public WhatsAppContactAdapter(Context context , ArrayList<WhatsAppContact> contactList) {

        result = contactList;
        this.context=context;

        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {

        return result.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the contact; callers who need the contact must
        // index result themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder=new Holder();
        View rowView;
        // A new row is inflated on every call and convertView is ignored; with a null parent, the
        // root's layout parameters from program_list are not applied.
        rowView = inflater.inflate(R.layout.program_list, null);
        holder.tv=rowView.findViewById(R.id.user_name);
        holder.img=rowView.findViewById(R.id.user_image);

            holder.tv.setText(result.get(position).getCname());
        try
        {

            // The bitmap is decoded synchronously on the calling thread each time a row is built;
            // any exception, such as an unreadable URI, falls through to the catch.
            holder.img.setImageBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(), result.get(position).getProfilepic()));
        }
        catch (Exception e)
        {
            // Resource id 0 clears the image instead of showing a placeholder.
            holder.img.setImageResource(0);
        }

        return rowView;
    }

}
