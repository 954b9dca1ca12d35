/*
 * Lists flights as rows of the myflightweatherrow layout, from a new list filled with the given
 * items at construction. getView reuses a recycled row through the WeatherRowHolder in its tag, or
 * inflates a new one. It then sets the flight id, flight numbers and registration, tints the row
 * by date, and fills the departure line according to serverStatus. Each row gets an
 * ActionClickListener with its position and the value 5.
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
import model.AirfieldItem;

import java.util.ArrayList;
import java.util.List;

public final class WeatherAdapter extends BaseAdapter {
  public final Activity activity;
  public final ArrayList<AirfieldItem> flights;

  public WeatherAdapter(Activity activity, List<AirfieldItem> list) {
    this.activity = activity;
    this.flights = new ArrayList<>();
    this.flights.addAll(list);
  }

  @Override
  public int getCount() {
    return this.flights.size();
  }

  @Override
  public Object getItem(int i) {
    return this.flights.get(i);
  }

  @Override
  public long getItemId(int i) {
    // Ids are plain positions and change whenever the list changes.
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    // Used only when a new view is inflated; a recycled view's tagged holder replaces it.
    WeatherRowHolder weatherRowHolder = new WeatherRowHolder();
    if (view == null) {
      LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      if (layoutInflater != null) {
        view = layoutInflater.inflate(R.layout.myflightweatherrow, viewGroup, false);
      }
      if (view != null) {
        weatherRowHolder.titleText = (TextView) view.findViewById(R.id.textView6);
        weatherRowHolder.subtitleText = (TextView) view.findViewById(R.id.textView7);
        weatherRowHolder.arrowImage = (ImageView) view.findViewById(R.id.Img_Arrow);
        weatherRowHolder.departureTime = (TextView) view.findViewById(R.id.txt_deptime);
        weatherRowHolder.departureIsd = (TextView) view.findViewById(R.id.txt_departureISD);
        weatherRowHolder.acRegNo = (TextView) view.findViewById(R.id.txt_movementAcRegNo);
        view.setTag(weatherRowHolder);
      }
    } else {
      // A recycled view from this adapter carries the holder set at inflation.
      weatherRowHolder = (WeatherRowHolder) view.getTag();
    }
    weatherRowHolder.titleText.setText(this.flights.get(i).flightId);
    weatherRowHolder.subtitleText.setText(this.flights.get(i).flightNos);
    weatherRowHolder.acRegNo.setText(this.flights.get(i).acRegNo);
    // The placeholder row hides its arrow but keeps the arrow's space.
    if (this.flights.get(i).flightId.equals("No flight(s) available")) {
      weatherRowHolder.arrowImage.setVisibility(View.INVISIBLE);
    }
    // Both sides are numeric date strings from AppUtils; trim is applied only to the flight's
    // side.
    String s = AppUtils.toNumericDate(this.flights.get(i).flightDate);
    String todayNumericDate = AppUtils.getTodayNumericDate();
    String yesterdayDate = AppUtils.getYesterdayDate();
    String tomorrowDate = AppUtils.getTomorrowDate();
    if (view != null) {
      // Yesterday gets grey, tomorrow light blue and today white; any other day the row's plain
      // background.
      if (s.trim().equals(yesterdayDate)) {
        view.setBackgroundColor(Color.rgb(238, 239, 243));
      } else if (s.trim().equals(tomorrowDate)) {
        view.setBackgroundColor(Color.rgb(202, 225, 255));
      } else if (s.trim().equals(todayNumericDate)) {
        view.setBackgroundColor(Color.rgb(255, 255, 255));
      } else {
        view.setBackground(null);
      }
    }
    // The flight's code decides between actual (ATD) and scheduled (STD) departure labels.
    switch (this.flights.get(i).serverStatus) {
      // With formatted times of 10:30 local and 05:00 ISD, the views read ATD:10:30L / followed by
      // a space and 05:00Z. The spacing differs from the FlightAdapter row.
      case "-1":
      case "0":
        {
          String localTime = AppUtils.formatTime(this.flights.get(i).departureTime);
          String isdTime = AppUtils.formatTime(this.flights.get(i).departureIsd);
          String f = "ATD:" + localTime + "L / ";
          String isd = " " + isdTime + "Z";
          weatherRowHolder.departureTime.setText(f);
          weatherRowHolder.departureIsd.setText(isd);
          break;
        }
      // Codes 1 and 20 build the same strings as above with the STD label.
      case "1":
      case "20":
        {
          String localTime = AppUtils.formatTime(this.flights.get(i).departureTime);
          String isdTime = AppUtils.formatTime(this.flights.get(i).departureIsd);
          String f = "STD:" + localTime + "L / ";
          String isd = " " + isdTime + "Z";
          weatherRowHolder.departureTime.setText(f);
          weatherRowHolder.departureIsd.setText(isd);
          break;
        }
      // Any other code, such as 5, leaves both time views unchanged, so a recycled row keeps
      // whatever text it showed before.
      default:
        break;
    }
    if (view != null) {
      // A new listener is made per bind, so its position matches the row shown now.
      view.setOnClickListener(new ActionClickListener(this, i, 5));
    }
    return view;
  }

  /**
   * Caches child views so each is looked up once per inflated row.
   */
  public static final class WeatherRowHolder {
    public TextView acRegNo;
    public TextView departureIsd;
    public TextView departureTime;
    public ImageView arrowImage;
    public TextView subtitleText;
    public TextView titleText;
  }
}
