/*
 * Binds StationInfo header/value pairs into a RecyclerView, one adapterlayout row per item,
 * holding the caller's list by reference. onBindViewHolder decides a row's role from words found
 * in its header. Phone-like and e-mail headers get a blue, clickable value, unless the value
 * counts as unavailable; then the text is black and no listener is added. getItemViewType returns
 * the position, so each row has its own view type, and a holder is only ever rebound to the same
 * position.
 */
package app.flights;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import aom.armsproject.R;

import app.callbacks.MultiActionClickListener;
import app.callbacks.PayloadActionClickListener;
import models.StationInfo;

import java.util.ArrayList;

/**
 * An adapter listing station details as header/value rows.
 *
 * <p>Phone number and e-mail values are highlighted and clickable when available.
 */
public final class StationInfoAdapter
    extends RecyclerView.Adapter {

  public final Context context;
  public ArrayList<StationInfo> items;

  public StationInfoAdapter(Context context, ArrayList<StationInfo> items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public int getItemViewType(int position) {
    return position;
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }

  @Override
  public void onBindViewHolder(
      @NonNull RecyclerView.ViewHolder holder, int i) {
    StationInfoHolder stationInfoHolder = (StationInfoHolder) holder;
    String headerFull = items.get(i).header;
    String val = items.get(i).value;
    // A value counts as unavailable when it is empty, equals NA in any case, or contains Data
    // anywhere, such as No Data.
    boolean isNotAvailable = (val.isEmpty()
        || val.equalsIgnoreCase("NA")
        || val.contains("Data"));
    // If this is a phone number row, add a click callback.
    // Highlight the text with a distinct color while doing so.
    if (headerFull.contains("Number")
        || headerFull.contains("number")
        || headerFull.contains("Contact (Alternate)")
        || headerFull.contains("Office")
        || headerFull.contains("No")
        || headerFull.contains("Mobile")
        || headerFull.contains("Phone")
        || headerFull.contains("no")) {
      if (isNotAvailable) {
        stationInfoHolder.valueText.setTextColor(Color.parseColor("#000000"));
      }
      else {
        stationInfoHolder.valueText.setTextColor(Color.parseColor("#3489FF"));
        // The listener receives the raw value text and the code 2.
        stationInfoHolder.valueText.setOnClickListener(
            new MultiActionClickListener(this, val, 2));
      }
    }
    stationInfoHolder.headerText.setText(headerFull);
    stationInfoHolder.valueText.setText(val);
    // Only a showDot of yes, in any case, sets the dotted background; otherwise the layout's own
    // background stays.
    if (items.get(i).showDot.equalsIgnoreCase("yes")) {
      stationInfoHolder.dotImage.setBackgroundResource(R.drawable.dotted);
    }
    // The equalsIgnoreCase test catches headers like EMAIL ID that the two case-sensitive checks
    // miss. If a header matches both groups, this branch sets the colour again, and its listener
    // replaces the one set above, since a view holds only one click listener.
    if (headerFull.contains("Email")
        || headerFull.contains("email")
        || headerFull.equalsIgnoreCase("email id")) {
      if (isNotAvailable) {
        stationInfoHolder.valueText.setTextColor(
            Color.parseColor("#000000"));
      }
      else {
        stationInfoHolder.valueText.setTextColor(
            Color.parseColor("#3489FF"));
        stationInfoHolder.valueText.setOnClickListener(
            new PayloadActionClickListener(this, val, 4));
      }
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull ViewGroup parent, int viewType) {
    // Inflates with the stored context rather than the parent's, attaching to nothing yet.
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.adapterlayout, parent, false);
    return new StationInfoHolder(view);
  }

  public static final class StationInfoHolder
      extends RecyclerView.ViewHolder {
    public final TextView headerText;
    public final TextView valueText;
    public final ImageView dotImage;

    public StationInfoHolder(View itemView) {
      super(itemView);
      headerText = itemView.findViewById(R.id.txtStationHeader);
      valueText = itemView.findViewById(R.id.txtStationValue);
      dotImage = itemView.findViewById(R.id.viewdot1);
    }
  }
}
