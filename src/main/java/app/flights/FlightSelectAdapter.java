/*
 * Shows AirfieldItem records as selectable flight rows in the voluntrysafety_selectflight_row
 * layout. The constructor copies the given data into items, and counting, lookups and binding all
 * read that copy. getView either reuses the ViewHolder kept in a recycled row's tag or inflates
 * and tags a new row. It then fills both text views and attaches an ItemClickListener with this
 * adapter and the row position. When a row is tapped, ItemClickListener reads flightId and
 * flightNos back from items by that position.
 */
package app.flights;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aom.armsproject.R;

import model.AirfieldItem;

import java.util.ArrayList;
import java.util.List;

public final class FlightSelectAdapter extends BaseAdapter {
    public static final int DEFAULT_INDEX = 0;

    public final Activity activity;

    /**
     * This copy is the list that ItemClickListener indexes by position, so its order must match
     * the order of the rows on screen.
     */
    public final ArrayList<AirfieldItem> items;

    public FlightSelectAdapter(Activity activity, List<AirfieldItem> data) {
        this.activity = activity;
        items = new ArrayList<>();
        items.addAll(data);
    }

    public static final class ViewHolder {
        public TextView flightNoView;
        public TextView dateView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also the id, so ids are not stable across changes to items.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        // This holder is used only when a new row is inflated; recycled rows replace it with their
        // tagged holder.
        ViewHolder holder = new ViewHolder();
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                view = inflater.inflate(R.layout.voluntrysafety_selectflight_row, group, false);
            }
            if (view != null) {
                // flightNoView is bound to flightId further down, not to flightNos, so the names
                // here follow the layout ids rather than the data shown.
                holder.flightNoView = view.findViewById(R.id.textView6);
                holder.dateView = view.findViewById(R.id.textView7);

                view.setTag(holder);
            }

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // flightNos fills the second text view.
        String flightNos = items.get(position).flightNos;
        holder.flightNoView.setText(items.get(position).flightId);
        holder.dateView.setText(flightNos);


        if(view != null) {
            // Action type 4 sends the click to the default branch of ItemClickListener, which
            // opens report details for this flight.
            view.setOnClickListener(  new ItemClickListener(this,position,4));
        }
        return view;
    }

}
