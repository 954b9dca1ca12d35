/*
 * Binds AirfieldItem movement entries to rows showing flight numbers, a value, aircraft
 * registration, two status dots and an actual or scheduled departure time. For each row, getView
 * first tints the background by comparing the flight date with yesterday, today and tomorrow from
 * AppUtils. It then picks the dot images and the departure label from the item's serverStatus
 * code, and finally attaches a RowClickListener tagged with 4. Rows are recycled through a
 * MovementViewHolder kept in each row's tag, and the adapter works on its own copy of the
 * constructor's list.
 */
package app.flights;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import aom.armsproject.R;

import app.calendar.AppUtils;
import app.ralvanix.FlightDatabaseHelper;
import model.AirfieldItem;

import java.util.ArrayList;
import java.util.List;

public final class MovementTimingsAdapter extends BaseAdapter {

	public final Activity activity;
	public FlightDatabaseHelper databaseHelper;

    /**
     * Private copy of the constructor's entries; the caller's list is not referenced after
     * construction.
     */
    public final ArrayList<AirfieldItem> items;
	public static final String TAG = MovementTimingsAdapter.class.getSimpleName();

	public MovementTimingsAdapter(final Activity activity, final List<AirfieldItem> items) {
		this.activity = activity;
		this.items = new ArrayList<>();
		this.items.addAll(items);

	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {

		View rowView = convertView;
		// Replaced by the holder from the tag whenever a recycled row is passed in.
		MovementTimingsAdapter.MovementViewHolder holder = new MovementTimingsAdapter.MovementViewHolder();

		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (inflater != null) {
				rowView = inflater.inflate(R.layout.movementtimings_row, parent, false);
			}

			if (rowView != null) {
				holder.redDotFirst = rowView.findViewById(R.id.Image_RedDot);
				holder.redDotSecond = rowView.findViewById(R.id.Image_RedDot1);
				holder.titleText = rowView.findViewById(R.id.textView6);
				holder.valueText = rowView.findViewById(R.id.textView7);
				holder.arrowImage=rowView.findViewById(R.id.Img_Arrow);
				holder.departureTimeText=rowView.findViewById(R.id.txt_deptime);
				holder.departureIsdText=rowView.findViewById(R.id.txt_departureISD);
				holder.acRegText=rowView.findViewById(R.id.txt_movementAcRegNo);


				rowView.setTag(holder);
			}

		} else {
			rowView = convertView;
			holder = (MovementTimingsAdapter.MovementViewHolder) rowView.getTag();
		}

		holder.titleText.setText(items.get(position).flightNos);
		holder.valueText.setText(items.get(position).value);
		holder.acRegText.setText(items.get(position).acRegNo);

		// An exact, case-sensitive match against the placeholder text; only then is the arrow
		// hidden.
		if (items.get(position).flightNos.equals("No flight(s) available")) {

			holder.arrowImage.setVisibility(View.INVISIBLE);
		}

		// The date part of the flight date is compared, after trimming, with today, yesterday and
		// tomorrow. A date that matches none of these gets the row's plain background back.
		String temp=AppUtils.toNumericDate(items.get(position).flightDate);
		// The three reference dates are read at bind time, so a row's tint reflects the day on
		// which it was last bound.
		String today = AppUtils.getTodayNumericDate();
		String yesterday=AppUtils.getYesterdayDate();
		String tommorrow=AppUtils.getTomorrowDate();
		// These hold the departure strings being built; each case below assigns them before
		// setting the texts.
		String arrTime ="",arrTimeZulu="",depTimeZulu="";

        // Row background depends on whether the flight is yesterday, tomorrow or today
        if ( rowView != null) {

			// Yesterday's flights get a light grey, tomorrow's a light blue and today's plain
			// white.
			if (temp.trim().equals(yesterday) ) {
				rowView.setBackgroundColor(Color.rgb(238, 239, 243));
			} else if (temp.trim().equals(tommorrow)) {
				rowView.setBackgroundColor(Color.rgb(202, 225, 255));
			} else if (temp.trim().equals(today)) {
				rowView.setBackgroundColor(Color.rgb(255, 255, 255));
			} else {
				rowView.setBackground(null);
			}
        }


		String colorCodeType= items.get(position).serverStatus;
		// A null serverStatus throws NullPointerException in this switch. Codes that match no case
		// leave the dots and time texts from the row's previous item.
		switch (colorCodeType)
		{
			// Dot colours per code, first then second: "-1" red and red, "0" green and red, "1"
			// green and green, "2" orange and orange, "-3" orange and red. All five make both dots
			// visible and build the same ATD text.
			case "-1":

				// Visibility is set back to VISIBLE because code "20" sets GONE on these same
				// views, and a recycled row may arrive in that state.
				holder.redDotFirst.setVisibility(View.VISIBLE);
				holder.redDotSecond.setVisibility(View.VISIBLE);

				holder.redDotFirst.setImageResource(R.drawable.red_dot_30px);
				holder.redDotSecond.setImageResource(R.drawable.red_dot_30px);

				  // arrTime and arrTimeZulu receive departureTime and departureTimeUtc here. For
				  // formatted values 09:15 and 03:45, the two cells read "ATD:09:15L / " and "
				  // 03:45Z".
				  arrTime = AppUtils.formatTime(items.get(position).departureTime) ;
				  arrTimeZulu = AppUtils.formatTime(items.get(position).departureTimeUtc);

				arrTime="ATD:"+arrTime+"L"+" / ";
				arrTimeZulu= " " +arrTimeZulu+"Z";

				holder.departureTimeText.setText(arrTime);
				holder.departureIsdText.setText(arrTimeZulu);

				break;

			case "0":

				holder.redDotFirst.setVisibility(View.VISIBLE);
				holder.redDotSecond.setVisibility(View.VISIBLE);

				holder.redDotFirst.setImageResource(R.drawable.green_dot_30px);
				holder.redDotSecond.setImageResource(R.drawable.red_dot_30px);

				arrTime = AppUtils.formatTime(items.get(position).departureTime) ;
				arrTimeZulu = AppUtils.formatTime(items.get(position).departureTimeUtc);

				arrTime="ATD:"+arrTime+"L"+" / ";
				arrTimeZulu= " " +arrTimeZulu+"Z";

				holder.departureTimeText.setText(arrTime);
				holder.departureIsdText.setText(arrTimeZulu);

				break;

			case "1":

				holder.redDotFirst.setVisibility(View.VISIBLE);
				holder.redDotSecond.setVisibility(View.VISIBLE);

				holder.redDotFirst.setImageResource(R.drawable.green_dot_30px);
				holder.redDotSecond.setImageResource(R.drawable.green_dot_30px);

				arrTime = AppUtils.formatTime(items.get(position).departureTime) ;
				arrTimeZulu = AppUtils.formatTime(items.get(position).departureTimeUtc);

				arrTime="ATD:"+arrTime+"L"+" / ";
				arrTimeZulu= " " +arrTimeZulu+"Z";

				holder.departureTimeText.setText(arrTime);
				holder.departureIsdText.setText(arrTimeZulu);

				break;

			case "2":

				holder.redDotFirst.setVisibility(View.VISIBLE);
				holder.redDotSecond.setVisibility(View.VISIBLE);

				holder.redDotFirst.setImageResource(R.drawable.orange_dot_30px);
				holder.redDotSecond.setImageResource(R.drawable.orange_dot_30px);

				arrTime = AppUtils.formatTime(items.get(position).departureTime) ;
				arrTimeZulu = AppUtils.formatTime(items.get(position).departureTimeUtc);

				arrTime="ATD:"+arrTime+"L"+" / ";
				arrTimeZulu= " " +arrTimeZulu+"Z";

				holder.departureTimeText.setText(arrTime);
				holder.departureIsdText.setText(arrTimeZulu);
				break;

			case "-3":

				holder.redDotFirst.setVisibility(View.VISIBLE);
				holder.redDotSecond.setVisibility(View.VISIBLE);

				holder.redDotFirst.setImageResource(R.drawable.orange_dot_30px);
				holder.redDotSecond.setImageResource(R.drawable.red_dot_30px);

				arrTime = AppUtils.formatTime(items.get(position).departureTime) ;
				arrTimeZulu = AppUtils.formatTime(items.get(position).departureTimeUtc);

				arrTime="ATD:"+arrTime+"L"+" / ";
				arrTimeZulu= " " +arrTimeZulu+"Z";

				holder.departureTimeText.setText(arrTime);
				holder.departureIsdText.setText(arrTimeZulu);

				break;

			// Code "20" hides both dots. A null movementChocksOff throws NullPointerException here.
			case "20":

				// An actual departure value shows ATD, otherwise the scheduled STD
				if(items.get(position).chocksOff.length()>0) {

					holder.redDotFirst.setVisibility(View.GONE);
					holder.redDotSecond.setVisibility(View.GONE);

					arrTime = AppUtils.formatTime(items.get(position).departureTime);
					arrTimeZulu = AppUtils.formatTime(items.get(position).departureTimeUtc);

					arrTime = "ATD:" + arrTime + "L" + " / ";
					// Here the UTC text goes into depTimeZulu instead of arrTimeZulu, but it is
					// built the same way as in the other cases.
					depTimeZulu = " " + arrTimeZulu + "Z";


					holder.departureTimeText.setText(arrTime);
					holder.departureIsdText.setText(depTimeZulu);

				}
				else {

						holder.redDotFirst.setVisibility(View.GONE);
						holder.redDotSecond.setVisibility(View.GONE);

						arrTime = AppUtils.formatTime(items.get(position).departureTime);
						arrTimeZulu = AppUtils.formatTime(items.get(position).departureTimeUtc);

						// The label changes to STD, but the value still comes from movementDelayDeparture,
						// as it does in the ATD branch.
						arrTime = "STD:" + arrTime + "L" + " / ";
						depTimeZulu = " " + arrTimeZulu + "Z";


						holder.departureTimeText.setText(arrTime);
						holder.departureIsdText.setText(depTimeZulu);

					}


				break;
		}





		if (rowView != null) {
			// A new listener on each bind keeps clicks on a recycled row tied to the position it
			// now shows.
			rowView.setOnClickListener(new RowClickListener(this,position,4));

		}

		return rowView;
	}

	/**
	 * Caches the five text views and three images of one row.
	 */
	public static final class MovementViewHolder {

		public TextView titleText,valueText,departureTimeText,departureIsdText,acRegText;
		public ImageView redDotFirst,redDotSecond,arrowImage;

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
