/*
 * Turns a list of FlightInfo records into rows of the flight_tracker_row layout, each showing the
 * flight number and the aircraft registration. The constructor copies the caller's list into
 * items, and every count, lookup and bind reads that copy, so adding to or removing from the
 * caller's list later does not change the rows. getView either reuses the ViewHolder stored in a
 * recycled row's tag or inflates a new row and tags it. It then binds the texts and attaches a
 * RowClickListener built with the row position and 0.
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

import models.FlightInfo;

import java.util.ArrayList;
import java.util.List;

public final class FlightListAdapter extends BaseAdapter {

    public final Activity activity;

    public final List<FlightInfo> sourceItems;
    /**
     * This is the adapter's own copy, filled once in the constructor, and it is the list that
     * every adapter method reads.
     */
    public final ArrayList<FlightInfo> items;

    public FlightListAdapter(Activity activity, List<FlightInfo> list) {
        this.activity = activity;
        this.sourceItems = list;
        items = new ArrayList<>();
        items.addAll(sourceItems);
    }

    public static final class ViewHolder {
        public TextView primaryText;
        public TextView secondaryText;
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
        // The row position doubles as its id, so an item's id shifts whenever entries before it
        // are removed or inserted.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        // This fresh holder is kept only when a new row is inflated; for a recycled row it is
        // replaced by the holder in the view's tag.
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                view = inflater.inflate(R.layout.flight_tracker_row, group, false);
            }
            if (view != null) {
                holder.primaryText = view.findViewById(R.id.FlightListAdapter7);
                holder.secondaryText = view.findViewById(R.id.FlightListAdapter6);
                view.setTag(holder);
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.secondaryText.setText(items.get(position).acRegNo);
        holder.primaryText.setText(items.get(position).flightNo);
        if(view != null) {
            // A new listener is set on every bind, because a recycled row would otherwise keep the
            // position of the item it showed before.
            view.setOnClickListener(new RowClickListener(this, position, 0));
        }
        return view;
    }
}
