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

/**
 * A custom adapter to use the flight items and adding them to the display (Userdefined flightlist Design)
 **/

// Extends the Base Adapter
public final class EReportFlightAdapter extends BaseAdapter {

    public final static int INITIAL_POSITION = 0;

    /**
     * Used only to reach the layout inflater service.
     */
    public final Activity activity;
    /**
     * A private copy of the caller's list; getCount and getView index into it.
     */
    public final ArrayList<AirfieldItem> flights;

    public EReportFlightAdapter(final Activity activity, final List<AirfieldItem> flights) {
        this.activity = activity;
        // The list is copied so later changes to the caller's list do not affect the rows shown.
        this.flights = new ArrayList<>();
        this.flights.addAll(flights);
    }

    @Override
    public int getCount() {
        return this.flights.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return this.flights.get(position);
    }

    /**
     * Ids are row positions, so they are not stable when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row: inflates it only when no recycled view is passed, then writes flightNos and
     * serverStatus and sets a fresh click listener.
     */
    @Override
    public View getView(int position, View view, ViewGroup parentView) {

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        FlightRowHolder holder = new FlightRowHolder();

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We call setTag() with the updated holder to store the
        // refered views on the Tag object
        if (view == null) {

            // This is custom layout for each row item

            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null) {
                view = inflater.inflate(R.layout.row_ereports_selectflight, parentView, false);
            }

            // The holder is filled only for a newly inflated view; a recycled view already carries
            // one in its tag.
            if (view != null) {

                // Adding fields to the view holder class object
                holder.firstText = view.findViewById(R.id.textView6);
                holder.secondText = view.findViewById(R.id.textView7);
                // The holder is attached to the view so later calls for a recycled row can reuse
                // its TextViews.
                view.setTag(holder);
            }

        } else {
            // Get the ViewHolder back to get fast access to children views references.
            holder = (FlightRowHolder) view.getTag();
        }

        // Update the items field contents
        holder.firstText.setText(this.flights.get(position).flightNos);
        holder.secondText.setText(this.flights.get(position).serverStatus);

        if (view != null) {
            // The listener is replaced on every bind so a recycled row reports its current
            // position.
            view.setOnClickListener(new RowClickListener(this, position, 2));
        }

        return view;
    }

    /**
     * Holder for the row items
     **/
    public static final class FlightRowHolder {

        public TextView firstText;
        public TextView secondText;
    }

}
