/*
 * Lists StationContact airfields with IATA code, airfield name and place name, and narrows the
 * list in place through filter. The constructor keeps the caller's list as sourceList and shows a
 * copy in items. filter rebuilds items from sourceList and asks the list widget to redraw. Each
 * bound row gets an ItemClickListener tagged with 2, whose position indexes the filtered items
 * rather than sourceList.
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

import app.ralvanix.CrewRoasterDatabase;
import models.StationContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class StationAirfieldAdapter extends BaseAdapter {

    public final Activity activity;
    public final List<StationContact> sourceList;
    public CrewRoasterDatabase database;
    /**
     * The subset currently shown; getCount, getItem and getView all read from it, so positions
     * shift after each filter call.
     */
    public final ArrayList<StationContact> items;
    public static final int VIEW_TYPE = 0;



    public StationAirfieldAdapter(final Activity activity, final List<StationContact> items) {
        this.activity = activity;
        this.sourceList = items;
        this.items = new ArrayList<>();
        this.items.addAll(sourceList);

    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {

        View rowView = convertView;
        StationAirfieldAdapter.AirfieldViewHolder holder = new StationAirfieldAdapter.AirfieldViewHolder();

        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null) {
                rowView = inflater.inflate(R.layout.sationcont_airfield_row, parent, false);
            }

            if (rowView != null) {
                holder.iataCode = rowView.findViewById(R.id.airfild_iatacode);
                holder.airfieldName = rowView.findViewById(R.id.airfildname);
                holder.placeName = rowView.findViewById(R.id.airfild_placename);

                rowView.setTag(holder);
            }

        } else {
            rowView = convertView;
            holder = (StationAirfieldAdapter.AirfieldViewHolder) rowView.getTag();
        }

        holder.iataCode.setText(items.get(position).iataCode);
        holder.airfieldName.setText(items.get(position).airfieldName);
        // Fields are reset on every bind, so a recycled row never keeps another contact's text.
        holder.placeName.setText(items.get(position).placeName);


        if (rowView != null) {
            rowView.setOnClickListener(
                    new ItemClickListener(this, position, 2));
        }
        return rowView;
    }

    public static final class AirfieldViewHolder {

        public TextView iataCode,airfieldName,placeName;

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

    /**
     * Matches the three fields joined with spaces and lowercased in the default locale, while text
     * is used as given, so an upper-case letter in text never matches. An empty text matches every
     * contact and restores the full list. A null field contributes the word "null", so a query of
     * "null" matches it.
     */
    public final void filter(String text) {
        items.clear();
        // Each call starts again from the full sourceList, so a shorter query widens the result
        // instead of narrowing the previous one.
        for (StationContact contact : sourceList) {
            String row = contact.iataCode + " " + contact.airfieldName + " " + contact.placeName;
            if (row.toLowerCase(Locale.getDefault()).contains(text)) {
                items.add(contact);
            }
        }
        // Without this notification the widget would keep using the old count and rows.
        notifyDataSetChanged();
    }
}
