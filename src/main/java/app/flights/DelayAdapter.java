/*
 * Lists DelayItem entries, one row per item showing its delay code and IATA code, taken from a
 * copy of the list given to the constructor. getView reuses recycled rows through the
 * DelayViewHolder kept in the row's tag. It attaches a fresh ActionClickListener to each bound
 * row, carrying the adapter, the position and the value 4.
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

import app.ralvanix.FlightDatabaseHelper;
import app.model.DelayItem;

import java.util.ArrayList;
import java.util.List;

public final class DelayAdapter extends BaseAdapter {

	public final Activity activity;
	public FlightDatabaseHelper databaseHelper;
    public final ArrayList<DelayItem> items;
	public static final String TAG = DelayAdapter.class.getSimpleName();

	public DelayAdapter(final Activity activity, final List<DelayItem> items) {
		this.activity = activity;
		this.items = new ArrayList<>();
		this.items.addAll(items);

	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {

		View rowView = convertView;
		DelayAdapter.DelayViewHolder holder = new DelayAdapter.DelayViewHolder();

		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (inflater != null) {
				rowView = inflater.inflate(R.layout.delay_row, parent, false);
			}

			if (rowView != null) {
				holder.titleText = rowView.findViewById(R.id.textView6);
				holder.valueText = rowView.findViewById(R.id.textView7);

				rowView.setTag(holder);
			}

		} else {
			rowView = convertView;
			holder = (DelayAdapter.DelayViewHolder) rowView.getTag();
		}

		// Both texts are rewritten on every call so that a recycled row shows only the current
		// item.
		holder.titleText.setText(items.get(position).delayCode);
		holder.valueText.setText(items.get(position).iataCode);

		if (rowView != null) {
			// A new listener is set on each bind. setOnClickListener replaces the one left from
			// the row's previous position, so a click reports the position now shown.
			rowView.setOnClickListener(new ActionClickListener(this,position,4));
		}
		return rowView;
	}

    public static final class DelayViewHolder {

        public TextView titleText,valueText;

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
