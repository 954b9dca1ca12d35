/*
 * Feeds a ListView with one row per AirfieldItem, taken from a new list filled at construction, so
 * later adds or removes on the caller's list don't show here. getView inflates a row only when the
 * list offers no recycled view, and caches its child views in a FlightRowHolder kept as the view's
 * tag. It then fills the titles, tints the background by comparing the flight's date with today,
 * yesterday and tomorrow, and writes a departure line labelled ATD or STD. Each bound row gets an
 * ItemClickListener carrying its position and the value 3.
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

public final class FlightAdapter extends BaseAdapter {
  public final Activity activity;
  public final ArrayList<AirfieldItem> items;

  public FlightAdapter(Activity activity, List<AirfieldItem> list) {
    this.activity = activity;
    this.items = new ArrayList<>();
    this.items.addAll(list);
  }

  @Override
  public int getCount() {
    return this.items.size();
  }

  @Override
  public Object getItem(int i) {
    return this.items.get(i);
  }

  @Override
  public long getItemId(int i) {
    // Ids are plain positions, so they are not stable when the list changes.
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    // A fresh holder is made on every call, but it is kept only for a newly inflated view; a
    // recycled view swaps in its tagged holder below.
    FlightRowHolder flightRowHolder = new FlightRowHolder();
    if (view == null) {
      LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      if (layoutInflater != null) {
        view = layoutInflater.inflate(R.layout.movementtimings_row, viewGroup, false);
      }
      if (view != null) {
        flightRowHolder.firstDot = (ImageView) view.findViewById(R.id.Image_RedDot);
        flightRowHolder.secondDot = (ImageView) view.findViewById(R.id.Image_RedDot1);
        flightRowHolder.titleText = (TextView) view.findViewById(R.id.textView6);
        flightRowHolder.subtitleText = (TextView) view.findViewById(R.id.textView7);
        flightRowHolder.arrowImage = (ImageView) view.findViewById(R.id.Img_Arrow);
        view.setTag(flightRowHolder);
        flightRowHolder.departureTime = (TextView) view.findViewById(R.id.txt_deptime);
        flightRowHolder.departureIsd = (TextView) view.findViewById(R.id.txt_departureISD);
        view.setTag(flightRowHolder);
      }
    } else {
      // A view recycled from this adapter carries the holder that was set when it was inflated.
      flightRowHolder = (FlightRowHolder) view.getTag();
    }
    flightRowHolder.titleText.setText(this.items.get(i).flightId);
    flightRowHolder.subtitleText.setText(this.items.get(i).flightNos);
    // Dates are compared as the numeric strings AppUtils produces. Yesterday gets grey (238, 239,
    // 243), tomorrow light blue (202, 225, 255) and today white.
    String s = AppUtils.toNumericDate(this.items.get(i).flightDate);
    String todayDate = AppUtils.getTodayNumericDate();
    String yesterdayDate = AppUtils.getYesterdayDate();
    String tomorrowDate = AppUtils.getTomorrowDate();
    // Rows from other days get the row's plain background back, since a recycled view keeps the
    // one it last had.
    if (view != null) {
      if (s.trim().equals(yesterdayDate)) {
        view.setBackgroundColor(Color.rgb(238, 239, 243));
      } else if (s.trim().equals(tomorrowDate)) {
        view.setBackgroundColor(Color.rgb(202, 225, 255));
      } else if (s.trim().equals(todayDate)) {
        view.setBackgroundColor(Color.rgb(255, 255, 255));
      } else {
        view.setBackground(null);
      }
    }
    // The local time is formatted once and used by both branches below.
    String localTime = AppUtils.formatTime(this.items.get(i).departureTime);
    // Actual departure once chocks-off is recorded, otherwise scheduled departure.
    if (this.items.get(i).chocksOff.trim().length() > 0) {
      String isdTime = AppUtils.formatTime(this.items.get(i).departureIsd);
      // If formatTime returns 10:30 for local and 05:00 for ISD, the views read ATD:10:30L / and
      // 05:00Z.
      String f = "ATD:" + localTime + "L /";
      flightRowHolder.departureTime.setText(f);
      String str = isdTime + "Z";
      flightRowHolder.departureIsd.setText(str);
    } else {
      String isdTime = AppUtils.formatTime(this.items.get(i).departureIsd);
      String f = "STD:" + localTime + "L /";
      flightRowHolder.departureTime.setText(f);
      String str = isdTime + "Z";
      flightRowHolder.departureIsd.setText(str);
    }
    // Both dot images are hidden on every row, and nothing in this adapter shows them again.
    flightRowHolder.firstDot.setVisibility(View.GONE);
    flightRowHolder.secondDot.setVisibility(View.GONE);
    // The placeholder row, whose id is the text No flight(s) available, hides its arrow but keeps
    // the arrow's space.
    if (this.items.get(i).flightId.equals("No flight(s) available")) {
      flightRowHolder.arrowImage.setVisibility(View.INVISIBLE);
    }
    if (view != null) {
      // A new listener is made on each bind, so the position it holds matches the row this view
      // shows now.
      view.setOnClickListener(new ItemClickListener(this, i, 3));
    }
    return view;
  }

  /**
   * Caches the row's child views, so findViewById runs only once per inflated view.
   */
  public static final class FlightRowHolder {
    public TextView departureIsd;
    public TextView departureTime;
    public ImageView arrowImage;
    public ImageView firstDot;
    public ImageView secondDot;
    public TextView subtitleText;
    public TextView titleText;
  }
}
