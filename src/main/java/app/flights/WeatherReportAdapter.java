/*
 * Shows one weather row per entry with city name, METAR, TAF and IATA code. The list is copied at
 * construction, so later changes to the caller's list are not shown. Rows are display-only: no
 * click listeners are attached and there is no filtering.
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

import model.WeatherItem;

import java.util.ArrayList;

public final class WeatherReportAdapter extends BaseAdapter {

    public final ArrayList<WeatherItem> items;
    public final Activity activity;

    public WeatherReportAdapter(Activity activity, ArrayList<WeatherItem> arraylist) {
        this.activity = activity;

        // Copy of the given list, so the rows stay fixed even if the caller's list changes.
        items = new ArrayList<WeatherItem>();
        this.items.addAll(arraylist);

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call but is replaced by the view's tag when a row is
        // recycled.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null) {
                convertView = inflater.inflate(R.layout.weather_row, parent, false);

            }
            if (convertView != null) {
                holder.fromCityText = (TextView) convertView.findViewById(R.id.tvFromCity);
                holder.fromMetarText = (TextView) convertView.findViewById(R.id.tvFromMetar);
                holder.fromTafText = (TextView) convertView.findViewById(R.id.tvFROMTAFAR);
                holder.itataText = (TextView) convertView.findViewById(R.id.tvItata);

                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set the results into TextViews
        WeatherItem rowItem = null;

        // The row is read by position from the copied list and all four fields are rebound, so a
        // recycled view shows no text from its previous row.
        rowItem = items.get(position);

        holder.fromCityText.setText(rowItem.cityName);
        holder.fromMetarText.setText(rowItem.metar);
        holder.fromTafText.setText(rowItem.tafor);
        holder.itataText.setText(rowItem.iata);

        return convertView;
    }

    public static final class ViewHolder {
        public TextView fromCityText;
        public TextView fromMetarText;
        public TextView fromTafText;
        public TextView itataText;

    }

}
