/*
 * Shows weather airfields in a list and narrows it by a search text. The adapter keeps the list it
 * was given as the source and a separate visible list. filter() rebuilds the visible list from the
 * source and redraws. Each bound row gets a RowClickListener with action 1 and its position in the
 * visible list.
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

import model.WeatherAirfield;

import java.util.ArrayList;
import java.util.Locale;

public final class AirfieldAdapter extends BaseAdapter {
    public static final int ITEM_TYPE = 0;

    /**
     * Visible rows: a copy of the source at construction, then rebuilt by each filter() call.
     */
    public final ArrayList<WeatherAirfield> items;
    public final Activity activity;
    /**
     * The caller's list itself, not a copy, so later changes to it take effect on the next
     * filter() call.
     */
    public final ArrayList sourceItems;

    public AirfieldAdapter(Activity activity, ArrayList<WeatherAirfield> arraylist) {
        this.activity = activity;
        this.sourceItems = arraylist;
        items = new ArrayList<WeatherAirfield>();
        this.items.addAll(arraylist);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every row, so row data must be read from
     * items.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call but is replaced by the view's tag when a row is
        // recycled.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null) {
                convertView = inflater.inflate(R.layout.weather_airfeild_row, parent, false);

            }
            if (convertView != null) {
                holder.airfieldText = (TextView) convertView.findViewById(R.id.tvAirfeild);
                holder.iataText = (TextView) convertView.findViewById(R.id.tvIATA);
                holder.cityText = (TextView) convertView.findViewById(R.id.tvCity);

                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set the results into TextViews
        WeatherAirfield rowItem = null;


            rowItem = items.get(position);
            holder.airfieldText.setText(rowItem.airfield);
            holder.iataText.setText(rowItem.iata);
            holder.cityText.setText(rowItem.city);


        if (convertView != null) {
            // A new listener is attached on each bind, so a recycled view always refers to the row
            // it now shows.
            convertView.setOnClickListener(new RowClickListener (this,position,1));
        }
        return convertView;
    }

    /**
     * Only the joined row text is lowercased, not the query. For example, airfield "Main", IATA
     * "ABC" and city "Town" give "main abc town", which matches "abc" but not "ABC". An empty
     * query matches every row.
     */
    public final void filter(String text) {
        items.clear();
        for (Object item : sourceItems) {
            WeatherAirfield airfield = (WeatherAirfield) item;
            String row = airfield.airfield + " " + airfield.iata + " " + airfield.city;
            if (row.toLowerCase(Locale.getDefault()).contains(text)) {
                items.add(airfield);
            }
        }
        notifyDataSetChanged();
    }

    public static final class ViewHolder {
        public TextView airfieldText;
        public TextView iataText;
        public TextView cityText;
    }

}
