/*
 * Shows locally stored FlightReport entries as rows with flight number, remarks and date, and
 * marks each row as synced or pending by which of two icons is visible. The constructor copies the
 * given list into items. Each bind wires the refresh icon to an ActionClickListener with action 6
 * and the row position. The public fields database, selectedPosition, remarks and filterText are
 * shared state that SafetyReportSyncCallback reads after a sync, when it deletes the report and
 * removes that row from items.
 */
package app.flights;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import aom.armsproject.R;

import app.ralvanix.CrewRoasterDatabase;

import app.model.FlightReport;

import api.RetrofitFactory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public final class SafetyReportAdapter extends BaseAdapter {
    public static final int DEFAULT_INDEX = 0;

    public final Activity activity;

    public final ArrayList<FlightReport> items;

    /**
     * This is replaced with a new CrewRoasterDatabase on every getView call, and the sync callback
     * uses whichever instance is current when the reply arrives.
     */
    public CrewRoasterDatabase database;

    /**
     * It is created only when a new row is inflated, so it stays null until getView builds its
     * first row.
     */
    public RetrofitFactory loader;

    public Call<String> pendingCall;

    /**
     * SafetyReportSyncCallback removes this index from items after a successful sync, so it must
     * still point at the synced row when the response arrives.
     */
    public int selectedPosition;

    public String flightNo;
    public String remarks;
    public String flightId = null ;
    public String value;


    /**
     * Passed with remarks to deleteVoluntaryDelay after a successful sync.
     */
    public String filterText = "";

    public SafetyReportAdapter(Activity activity, List<FlightReport> data) {
        this.activity = activity;
        items = new ArrayList<>();
        items.addAll(data);
    }

    public static final class ViewHolder {
        public TextView flightNoView;
        public TextView remarksView;
        public ImageView refreshButton;
        public ImageView colourIcon;
        public TextView dateView;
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
    public View getView(int position, View view, ViewGroup group) {
        database = new CrewRoasterDatabase(activity);
        ViewHolder holder = new ViewHolder();
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                view = inflater.inflate(R.layout.row_voluntarysafety_reportadd, group, false);
            }
            if (view != null) {

                holder.colourIcon = view.findViewById(R.id.Img_Colour);

                final ImageView flightIcon = view.findViewById(R.id.Img_Flight);
                holder.refreshButton = view.findViewById(R.id.Img_Refresh);

                holder.flightNoView = view.findViewById(R.id.txt_FlightNo);
                holder.remarksView = view.findViewById(R.id.txt_Remarks);

                holder.dateView = view.findViewById(R.id.valuntrysafty_Date);
                view.setTag(holder);


            }

            loader= new RetrofitFactory();
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // "0" marks a report that still has to be synced; set on every bind, as views are recycled
        if (items.get(position).serverStatus.equals("0")) {
            holder.colourIcon.setVisibility(View.INVISIBLE);
            holder.refreshButton.setVisibility(View.VISIBLE);

        } else {
            holder.colourIcon.setVisibility(View.VISIBLE);
            holder.refreshButton.setVisibility(View.INVISIBLE);
        }

        holder.flightNoView.setText(items.get(position).flightNo);
        holder.remarksView.setText(items.get(position).remarks);
        holder.dateView.setText(items.get(position).flightDate);
        // The position is also stored as the button's tag, so a click handler can read the row
        // from the view itself.
        holder.refreshButton.setTag(position);

        // A new listener on each bind keeps the position right for recycled rows.
        holder.refreshButton.setOnClickListener(new ActionClickListener(this, position, 6));
        return view;
    }
}
