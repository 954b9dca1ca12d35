/*
 * Binds a list of crew roster entries to RecyclerView rows and chooses, per position, between a
 * roster cell and a progress row. getItemViewType returns 1 for a non-null entry and 0 for a null
 * one, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * CrewRosterHolder rows. Binding reads the entry's string codes (duty type, sync status,
 * confirmation), the client id of the first ClientRecord and the selected date string, and from
 * them sets texts, visibility, colours and typefaces. Tapping a roster row opens
 * SingleItemView_Crewroster with the entry, except for duty types 10, 5 and 3.
 */
package app.flights;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import aom.armsproject.R;
import aom.armsproject.SingleItemView_Crewroster;

import java.util.ArrayList;

import app.calendar.AppUtils;
import models.ClientRecord;
import models.CrewRosterEntry;

/**
 * RecyclerView adapter for crew roster list view
 */
public final class CrewRosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The list is held by reference and may contain null elements, which render as loading rows;
     * changes the caller makes to it show only after a notify call.
     */
    public final ArrayList<CrewRosterEntry> crewItems ;
    public final Activity context ;
    /**
     * Only the first record is read, and its clientId prefix ("IX", "VTI") switches the per-client
     * display rules.
     */
    public final ArrayList<ClientRecord> clientRecords ;
    /**
     * Compared with AppUtils.formatWeekdayDate(flightDate), so it must be in that same format for
     * the highlight to match.
     */
    public final String selectedDate ;

    public CrewRosterAdapter(final Activity activity, final ArrayList<CrewRosterEntry> items,
                             final ArrayList<ClientRecord> clients, final String date)
    {
        context = activity ;
        crewItems = items ;
        clientRecords = clients ;
        selectedDate = date ;
    }

    public final int getItemCount()
    {
        return crewItems.size() ;
    }

    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType)
    {
        final RecyclerView.ViewHolder viewHolder ;

        // viewType comes from getItemViewType: 1 is a real entry, and any other value gets the
        // progress layout.
        if (viewType == 1)
        {
            View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell, parent, false) ;
            viewHolder = new CrewRosterHolder(v2) ;
        }

        else
        {
            final View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_progress, parent, false) ;
            viewHolder = new LoadingHolder(v1) ;
        }

        return viewHolder ;
    }

    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position)
    {
        if (holder instanceof CrewRosterHolder)
        {
            // Every field of the entry read below is assumed non-null, and only dutyId is
            // checked before use, in the click handler.
            final CrewRosterEntry entry = crewItems.get(position) ;
            // The blocks below override these first values in order, and later ones rewrite the
            // dutyView text and typeface set here, so moving a block changes what the row shows.
            AppUtils.setDutyIcon(entry.dutyType, ((CrewRosterHolder)holder).imageView);
            ((CrewRosterHolder)holder).flightDateView.setText(AppUtils.formatWeekdayDate(entry.flightDate));
            ((CrewRosterHolder)holder).dutyView.setText(entry.duty) ;

            // Duty type "1" replaces the raw duty text with the flight label; the sync-status
            // blocks below can still restyle it.
            if (entry.dutyType.equals("1"))
            {
                ((CrewRosterHolder)holder).dutyView.setText(R.string.str_flight_caps);
            }

            // Keeps this holder out of the shared recycle pool, so styling set for one entry is
            // not carried onto another position's row; branches below that leave a view untouched
            // rely on this.
            holder.setIsRecyclable(false) ;

            // The literal string "null" is treated like an empty value, so a hotel field
            // serialized from null still hides the hotel icon.
            if (((entry.hotac.equals("") || (entry.hotac.equals("null")))))
            {
                ((CrewRosterHolder)holder).hotelImage.setVisibility(View.INVISIBLE);
            }

            else
            {
                ((CrewRosterHolder)holder).hotelImage.setVisibility(View.VISIBLE);
            }

            // Types 3, 5 and 10 hide the arrow, times and route. Type 2 shows the arrow, shows
            // times only for IX clients and leaves fromCityView as inflated. Every other type
            // shows all three.
            if ((entry.dutyType.equals("3")) || (entry.dutyType.equals("5")) || (entry.dutyType.equals("10")))
            {
                ((CrewRosterHolder)holder).arrowImage.setVisibility(View.INVISIBLE);
                ((CrewRosterHolder)holder).arrivalTimeView.setVisibility(View.INVISIBLE);
                ((CrewRosterHolder)holder).fromCityView.setVisibility(View.INVISIBLE);
            }

            else if (entry.dutyType.equals("2"))
            {
                ((CrewRosterHolder)holder).arrowImage.setVisibility(View.VISIBLE) ;
                // The client prefix comes from the first record only; an empty client list throws
                // here and in the VTI checks below.
                if (clientRecords.get(0).clientId.startsWith("IX"))
                {
                    ((CrewRosterHolder)holder).arrivalTimeView.setVisibility(View.VISIBLE);
                }

                else
                {
                    ((CrewRosterHolder)holder).arrivalTimeView.setVisibility(View.INVISIBLE);
                }
            }

            else
            {
                ((CrewRosterHolder)holder).arrowImage.setVisibility(View.VISIBLE);
                ((CrewRosterHolder)holder).arrivalTimeView.setVisibility(View.VISIBLE);
                ((CrewRosterHolder)holder).fromCityView.setVisibility(View.VISIBLE);
            }

            // Type 10 rows are grey and italic with the duty icon hidden; every other type resets
            // to black, normal text and a visible icon.
            if (entry.dutyType.equals("10"))
            {
                ((CrewRosterHolder)holder).dutyView.setTextColor(Color.parseColor("#A6A6A6"));
                ((CrewRosterHolder)holder).imageView.setVisibility(View.INVISIBLE);
                ((CrewRosterHolder)holder).dutyView.setTypeface(null, Typeface.ITALIC);
            }

            else
            {
                ((CrewRosterHolder)holder).dutyView.setTextColor(Color.BLACK);
                ((CrewRosterHolder)holder).imageView.setVisibility(View.VISIBLE);
                ((CrewRosterHolder)holder).dutyView.setTypeface(null, Typeface.NORMAL);
            }

            // Route text: with both cities set, "DXB" and "LHR" give "DXB - LHR", except types 4,
            // 6 and 7, which show only "DXB". A single non-empty city is shown alone, and two
            // empty cities clear the text.
            if ((!(entry.fromCity.equals(""))) && (!(entry.toCity.equals(""))))
            {
                if ((entry.dutyType.equals("4") ) || (entry.dutyType.equals("6") ) || (entry.dutyType.equals("7")))
                {
                    ((CrewRosterHolder)holder).fromCityView.setText(entry.fromCity);
                }

                else
                {
                    String cities = entry.fromCity + " - " + entry.toCity;
                    ((CrewRosterHolder)holder).fromCityView.setText(cities);
                }
            }

            else if ((!(entry.fromCity.equals(""))) && ((entry.toCity.equals(""))))
            {
                ((CrewRosterHolder)holder).fromCityView.setText(entry.fromCity);
            }

            else if (((entry.fromCity.equals(""))) && (!(entry.toCity.equals(""))))
            {
                ((CrewRosterHolder)holder).fromCityView.setText(entry.toCity);
            }

            else
            {
                ((CrewRosterHolder)holder).fromCityView.setText("");
            }


            // The row whose formatted flight date equals selectedDate gets the darker blue
            // background and the others the light blue one; both branches set black text.
            if (AppUtils.formatWeekdayDate(entry.flightDate).equals(selectedDate))
            {
                ((CrewRosterHolder)holder).flightDateView.setBackgroundColor(Color.rgb(136, 181, 221));
                ((CrewRosterHolder)holder).flightDateView.setTextColor(Color.rgb(0, 0, 0));
            }
            else
            {
                ((CrewRosterHolder)holder).flightDateView.setTextColor(Color.rgb(0, 0, 0));
                ((CrewRosterHolder)holder).flightDateView.setBackgroundColor(Color.rgb(216, 231, 244));
            }

            // The view named for arrival time shows the whole span "departure - arrival", e.g.
            // "08:10 - 11:45".
            String arrivalTime = entry.departureTime + " - " + entry.arrivalTime ;
            ((CrewRosterHolder)holder).arrivalTimeView.setText(arrivalTime);

            // The three status checks exclude each other. "1" bolds the row and shows the add
            // icon, "2" shows the delete icon and "0" leaves the icon as it is; for type 10 each
            // of them swaps in the may-be-assigned text.
            if (entry.crewSyncStatus.equals("1"))
            {
                if (entry.dutyType.equals("10"))
                {
                    ((CrewRosterHolder)holder).dutyView.setText(R.string.str_duty_may_be_assigned);
                    ((CrewRosterHolder)holder).dutyView.setTypeface(null, Typeface.BOLD_ITALIC);
                }

                else
                {
                    ((CrewRosterHolder)holder).dutyView.setTypeface(null, Typeface.BOLD_ITALIC);
                    ((CrewRosterHolder)holder).arrivalTimeView.setTypeface(null, Typeface.BOLD_ITALIC);
                    ((CrewRosterHolder)holder).fromCityView.setTypeface(null, Typeface.BOLD_ITALIC);
                }
                ((CrewRosterHolder)holder).pushImage.setVisibility(View.VISIBLE);
                ((CrewRosterHolder)holder).pushImage.setImageResource(R.drawable.add_icon);
            }

            // Unlike status "1", this keeps the typefaces set earlier in the method.
            if (entry.crewSyncStatus.equals("2"))
            {
                if (entry.dutyType.equals("10"))
                {
                    ((CrewRosterHolder)holder).dutyView.setText(R.string.str_duty_may_be_assigned);
                }
                ((CrewRosterHolder)holder).pushImage.setVisibility(View.VISIBLE);
                ((CrewRosterHolder)holder).pushImage.setImageResource(R.drawable.delete_icon);
            }

            if (entry.crewSyncStatus.equals("0"))
            {
                if (entry.dutyType.equals("10"))
                {
                    ((CrewRosterHolder)holder).dutyView.setText(R.string.str_duty_may_be_assigned);
                }
            }

            // A blank duty type marks a separator row in which the dotted line replaces the
            // content layout. The P symbol is made visible only in this branch, for VTI entries
            // with isConfirmed "2".
            if (entry.dutyType.trim().length() > 0)
            {
                try
                {
                    ((CrewRosterHolder)holder).dotLine.setVisibility(View.GONE);
                    ((CrewRosterHolder)holder).parentLayout.setVisibility(View.VISIBLE);
                }

                catch (Exception e)
                {
                    Log.e("error",e.toString());
                }
            }

            else
            {
                try
                {
                    ((CrewRosterHolder)holder).dotLine.setVisibility(View.VISIBLE);
                    ((CrewRosterHolder)holder).parentLayout.setVisibility(View.GONE);

                    if (clientRecords.get(0).clientId.startsWith("VTI"))
                    {
                        if (entry.isConfirmed.equals("2"))
                        {
                            ((CrewRosterHolder)holder).pSymbolImage.setVisibility(View.VISIBLE) ;
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e("error",e.toString());
                }
            }

            // Strike through the texts of entries with roster status 2 for VTI clients
            if (clientRecords.get(0).clientId.startsWith("VTI"))
            {
                // The strike-through flag is OR-ed onto the current paint flags and is never
                // cleared in this method.
                if (entry.isConfirmed.equals("2"))
                {
                    ((CrewRosterHolder) holder).dutyView.setPaintFlags(((CrewRosterHolder) holder).dutyView.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                    ((CrewRosterHolder) holder).arrivalTimeView.setPaintFlags(((CrewRosterHolder) holder).arrivalTimeView.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                    ((CrewRosterHolder) holder).fromCityView.setPaintFlags(((CrewRosterHolder) holder).fromCityView.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                    ((CrewRosterHolder) holder).toCityView.setPaintFlags(((CrewRosterHolder) holder).toCityView.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }

            ((CrewRosterHolder)holder).parentLayout.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    // Rows of types 10, 5 and 3 do nothing on tap; all others open the detail
                    // screen.
                    if ((entry.dutyType != null) && (!(entry.dutyType.equals("10"))) && (!(entry.dutyType.equals("5"))) && (!(entry.dutyType.equals("3"))))
                    {
                        final Intent i = new Intent(context, SingleItemView_Crewroster.class);
                        final Bundle bundle = new Bundle();
                        // The entry travels as a Parcelable under the key "crewroaster", so the
                        // receiving screen must read it with that exact spelling.
                        bundle.putParcelable("crewroaster", entry);
                        i.putExtras(bundle);
                        context.startActivity(i);
                    }
                }
            });
        }
    }

    public final int getItemViewType(final int pos)
    {
        // A null element yields type 0 and so gets a progress row instead of a roster cell.
        return (crewItems.get(pos) != null) ? 1 : 0;
    }

    /**
     * Looks up the cell's child views once per inflated row so that binding does not search the
     * view tree again.
     */
    public static final class CrewRosterHolder extends RecyclerView.ViewHolder
    {
        public ImageView arrowImage ;
        public TextView arrivalTimeView;
        public TextView fromCityView ;
        public ImageView hotelImage ;
        public ImageView pushImage ;
        public TextView dutyView ;
        public TextView flightDateView ;
        public ImageView imageView ;
        public RelativeLayout parentLayout ;
        public RelativeLayout dotLine ;
        public TextView toCityView ;
        public ImageView pSymbolImage ;

        public CrewRosterHolder(final View v)
        {
            super(v) ;
            arrowImage = (ImageView) v.findViewById(R.id.arrowimge1) ;
            flightDateView = (TextView) v.findViewById(R.id.tvflightdates) ;
            dutyView = (TextView) v.findViewById(R.id.tvduty) ;
            fromCityView = (TextView) v.findViewById(R.id.tvfromcity) ;
            toCityView = (TextView) v.findViewById(R.id.tvtocity) ;
            arrivalTimeView = (TextView) v.findViewById(R.id.tvArrivalTime) ;
            hotelImage = (ImageView) v.findViewById(R.id.img_Hotel) ;
            pushImage = (ImageView) v.findViewById(R.id.img_Push) ;
            imageView=(ImageView) v.findViewById(R.id.imageView) ;
            final RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeParent) ;
            dotLine = (RelativeLayout) v.findViewById(R.id.dot_line) ;
            parentLayout = (RelativeLayout) v.findViewById(R.id.tvlParrent) ;
            pSymbolImage = (ImageView) v.findViewById(R.id.img_PSymbol) ;
        }
    }

    /**
     * Holder for the progress row; onBindViewHolder never touches it, so the row shows the layout
     * as inflated.
     */
    public static final class LoadingHolder extends RecyclerView.ViewHolder
    {
        public LoadingHolder(final View view)
        {
            super(view) ;
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar) ;
        }
    }
}
