/*
 * Feeds a list widget with one row per FlightInfo, showing aircraft registration, block and
 * airborne times, route, and local and UTC departure and arrival times. The constructor copies the
 * given entries into its own list. The framework then asks getCount for the size and getView for
 * each visible position. getView inflates flight_row_acglist only when no recycled row is offered
 * and caches the fourteen text views in an AcgViewHolder stored as the row's tag. On every call it
 * rewrites all fourteen texts from the item at that position.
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

import app.calendar.AppUtils;
import models.FlightInfo;

import java.util.ArrayList;
import java.util.List;

public final class AcgFlightAdapter extends BaseAdapter {

    /**
     * Holds its own copy of the entries passed in, so later additions or removals on the caller's
     * list do not reach the rows; the FlightInfo objects themselves are shared.
     */
    public final ArrayList<FlightInfo> items;
    public final Activity activity;

    public AcgFlightAdapter(final Activity activity, final List<FlightInfo> items) {
        this.activity = activity;
        // A new list is filled rather than keeping the argument, which decouples the adapter's
        // size from the caller's list; a null argument would throw in addAll.
        this.items = new ArrayList<>();
        this.items.addAll(items);

    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {

        View rowView = convertView;
        // This holder is used only when a new row is inflated; for a recycled row it is replaced
        // by the one stored in that row's tag.
        AcgFlightAdapter.AcgViewHolder holder = new AcgFlightAdapter.AcgViewHolder();

        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                if (inflater != null) {
                    rowView = inflater.inflate(R.layout.flight_row_acglist, parent, false);
                }

                if (rowView != null) {
                    holder.regId = rowView.findViewById(R.id.AcRegID);
                    holder.regNo=rowView.findViewById(R.id.AcRegNo);
                    holder.airborneFlight=rowView.findViewById(R.id.tvAirbroneFlight);
                    holder.chocksOffFlight=rowView.findViewById(R.id.tvchoksoffFlight);
                    holder.chocksOnFlight=rowView.findViewById(R.id.tvchoksonFLight);
                    holder.touchDownFlight=rowView.findViewById(R.id.tvTouchDownFlight);
                    holder.flightRegId=rowView.findViewById(R.id.ACRegFlightID);
                    holder.flightTrackerFlightNo=rowView.findViewById(R.id.flighttrackerflightNO);
                    holder.fromCity=rowView.findViewById(R.id.tvFromCityFlight);
                    holder.toCity=rowView.findViewById(R.id.tvToCityFlight);
                    holder.arrivalTime=rowView.findViewById(R.id.tvFlightTrackerArrival);
                    holder.departureTime=rowView.findViewById(R.id.tvFlightTrackerDeparture);
                    holder.departureTimeUtc=rowView.findViewById(R.id.tvFlightTrackerDepartureUTC);
                    holder.arrivalTimeUtc=rowView.findViewById(R.id.tvFlightTrackerArrivalUTC);



                    // Storing the holder as the tag lets later calls that pass this row as
                    // convertView skip the findViewById lookups.
                    rowView.setTag(holder);
                }

        } else {
            rowView = convertView;
            holder = (AcgViewHolder) rowView.getTag();
        }
        // Every field is set on each call, whether the row is new or recycled, so no text from a
        // previously shown item survives.
        holder.regId.setText(items.get(position).acRegId);
        holder.regNo.setText(items.get(position).acRegNo);
        holder.airborneFlight.setText(items.get(position).airBorne);
        holder.chocksOffFlight.setText(items.get(position).chocksOff);
        holder.chocksOnFlight.setText(items.get(position).chocksOn);
        holder.touchDownFlight.setText(items.get(position).touchDown);
        holder.flightRegId.setText(items.get(position).flightId);
        holder.flightTrackerFlightNo.setText(items.get(position).flightNo);
        holder.fromCity.setText(items.get(position).fromCity);
        holder.toCity.setText(items.get(position).toCity);




        // All four times pass through AppUtils.formatTime, and the local and UTC values are kept
        // apart so each cell can be labelled on its own.
        String arrtimeLocal =AppUtils.formatTime(items.get(position).arrival);
        String depTimeLocal = AppUtils.formatTime(items.get(position).departure);

        String arrTimeZulu = AppUtils.formatTime(items.get(position).arrivalUtc);
        String depTimeZulu = AppUtils.formatTime(items.get(position).departureUtc);

        // Only the arrival cells get a suffix. For a formatted value X, the local cell reads "X L"
        // and the UTC cell "X Z", while both departure cells show the formatted value alone.
        String arrtTime = arrtimeLocal   +" L" ;
        String arrTimeUtc =arrTimeZulu + " Z";

        holder.arrivalTime.setText(arrtTime);
        holder.arrivalTimeUtc.setText(arrTimeUtc);
        holder.departureTime.setText(depTimeLocal);
        holder.departureTimeUtc.setText(depTimeZulu);


        return rowView;
    }





    /**
     * Caches a row's text views so binding a recycled row needs no view lookups; one instance
     * lives in each inflated row's tag.
     */
    public static final class AcgViewHolder {

        public TextView regId,regNo,airborneFlight,chocksOffFlight,chocksOnFlight,touchDownFlight,flightRegId,flightTrackerFlightNo,fromCity,toCity,
                departureTime,arrivalTime,departureTimeUtc,arrivalTimeUtc;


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
        // The id is the position itself, so it identifies a slot in the list rather than a
        // particular flight.
        return position;
    }
}
