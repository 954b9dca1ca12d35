/*
 * Feeds spinner rows from a string list in which position 0 is a hint: it cannot be selected and
 * its drop-down row is a zero-height gray view, while every other row is drawn black.
 */
package aom.armsproject;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

public final class DropDownAdapter extends ArrayAdapter<String> {
	public DropDownAdapter(final Context context, final List list) {
		super(context, R.layout.spinner_veiw, list);
	}

	@Override
	public boolean isEnabled(final int position) {
		return position != 0;
	}

	@Override
	public View getDropDownView(
			final int position, final View convertView,
			@NonNull final ViewGroup parent) {
		final View view;
		if (position == 0) {
			// Set the hint text color gray and the height to 0
			final TextView tv = new TextView(this.getContext());
			view = tv;
			view.setVisibility(View.GONE);
			tv.setHeight(0);
			view.setVisibility(View.GONE);
			tv.setTextColor(Color.GRAY);
		} else {
			// Passing null instead of convertView makes ArrayAdapter inflate a fresh row, so the
			// hidden hint TextView is never recycled into a real item.
			view = super.getDropDownView(position, null, parent);
			((TextView) view).setTextColor(Color.BLACK);
		}
		return view;
	}
}
