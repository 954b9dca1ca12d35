/*
 * Shows one row per FlightDetail with its flight numbers, station and time, and makes each row
 * clickable through a RowClickListener tagged with the value 3. The station and time both come
 * from a single searchText value split on '@'. Rows are recycled through a FlightTrackerViewHolder
 * in the tag. The adapter displays a copy of the list while keeping the caller's original in
 * sourceList.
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

import models.FlightDetail;

import java.util.ArrayList;
import java.util.List;

public final class FlightTrackerAdapter extends BaseAdapter {

    public final Activity activity;
    /**
     * Reference to the caller's list as given; items is filled from it once, in the constructor.
     */
    public final List<FlightDetail> sourceList;

    public final ArrayList<FlightDetail> items;
    public static final int VIEW_TYPE = 0;



    public FlightTrackerAdapter(final Activity activity, final List<FlightDetail> items) {
        this.activity = activity;
        this.sourceList = items;
        this.items = new ArrayList<>();
        this.items.addAll(sourceList);

    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {

        View rowView = convertView;
        FlightTrackerAdapter.FlightTrackerViewHolder holder = new FlightTrackerAdapter.FlightTrackerViewHolder();

        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null) {
                rowView = inflater.inflate(R.layout.flight_tracker_row, parent, false);
            }

            if (rowView != null) {
                holder.flightNo = rowView.findViewById(R.id.FlightListAdapter6);
                holder.stationText = rowView.findViewById(R.id.FlightListAdapter7);
                holder.timeText = rowView.findViewById(R.id.TvDep);

                rowView.setTag(holder);
            }

        } else {
            rowView = convertView;
            holder = (FlightTrackerAdapter.FlightTrackerViewHolder) rowView.getTag();
        }

        holder.flightNo.setText(items.get(position).flightNos);
        // The value holds station and time separated by '@'
        String temp = items.get(position).searchText;
        // Only the first two parts are used: "DEL@10:30" gives station "DEL" and time "10:30", and
        // any further parts are dropped. A value with no '@', or one ending in '@' (split drops
        // trailing empty parts), throws ArrayIndexOutOfBoundsException on the second lookup.
        String station = temp.split("@")[0];
        String time = temp.split("@")[1];
        holder.stationText.setText(station);
        holder.timeText.setText(time);

        if (rowView != null) {
            // Replacing the listener on every bind keeps a recycled row's click tied to its
            // current position.
            rowView.setOnClickListener(new RowClickListener(this, position, 3));
        }

        return rowView;
    }

    public static final class FlightTrackerViewHolder {

        public TextView flightNo,stationText,timeText;


    }


    @Override
    public final int getCount() {
        return items.size();
    }


    @Override
    public final Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }
}
