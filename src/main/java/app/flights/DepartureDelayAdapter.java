/*
 * Shows the departure delays entered for a flight. A row whose delay code, delay value and server
 * status all read "EMPTY" is drawn as a grey "no delay added" line with its other fields blanked.
 * The adapter keeps the caller's list rather than a copy, so changes to that list appear after
 * notifyDataSetChanged.
 */
package app.flights;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aom.armsproject.R;

import model.DepartureDelay;

import java.util.ArrayList;

public final class DepartureDelayAdapter extends BaseAdapter {
    public final Activity activity;
    public final ArrayList<DepartureDelay> delays;

    public DepartureDelayAdapter(Activity activity, ArrayList<DepartureDelay> delays) {
        this.activity = activity;
        // Same list object as the caller's, not a copy.
        this.delays = delays;
    }

    @Override
    public int getCount() {
        return delays.size();
    }

    @Override
    public Object getItem(int position) {
        return delays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built only when a row is inflated; recycled rows reuse the one stored in
        // their tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.delay_departure_row, parent, false);
            }
            if (convertView != null) {
                holder.iataText = (TextView) convertView.findViewById(R.id.txt_iataCode);
                holder.delayCodeText = (TextView) convertView.findViewById(R.id.txt_delayCode);
                holder.delayValueText = (TextView) convertView.findViewById(R.id.txt_delayValue);
                holder.flightIdText = (TextView) convertView.findViewById(R.id.txt_flightId);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DepartureDelay rowItem = null;
        rowItem = delays.get(position);
        // Set the results into TextViews
        if (delays.get(position).delayCode.equals("EMPTY") && delays.get(position).delayValue.equals("EMPTY") && delays.get(position).serverStatus.equals("EMPTY")) {
            holder.iataText.setText("");
            holder.delayCodeText.setText(R.string.str_no_delay_added);
            holder.delayCodeText.setTextColor(Color.parseColor("#C0C0C0"));
            holder.delayValueText.setText("");
            holder.flightIdText.setText("");
        } else {
            // Black is set again on every real row because a recycled view may still carry the
            // grey placeholder colour.
            holder.delayCodeText.setTextColor(Color.parseColor("#000000"));
            holder.iataText.setText(rowItem.iataCode);
            holder.delayCodeText.setText(rowItem.delayCode);
            holder.delayValueText.setText(rowItem.delayValue);
            holder.flightIdText.setText(rowItem.flightId);
        }
        return convertView;
    }

    public static final class ViewHolder {
        public TextView iataText;
        public TextView delayCodeText;
        public TextView delayValueText;
        public TextView flightIdText;
    }
}
