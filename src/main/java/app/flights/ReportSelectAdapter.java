/*
 * Shows the selectable e-report types, with a name, id and icon on each row. getView reuses row
 * views through a holder kept in the view's tag, picks the icon from the report id string and
 * attaches an ActionClickListener that carries the row position.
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

import java.util.ArrayList;
import java.util.List;

import models.ReportType;

/**
 * E Report type selection - List view adapter
 */
public final class ReportSelectAdapter extends BaseAdapter
{
    /**
     * A private copy of the list passed in, so later changes to the caller's list do not reach the
     * rows.
     */
    public final ArrayList<ReportType> rows ;
    public final Activity context ;
    public final String selectedKey ;

    public ReportSelectAdapter(final Activity activity, final List<ReportType> list, final String key)
    {
        context = activity ;
        rows = new ArrayList<ReportType>() ;
        rows.addAll(list) ;
        selectedKey = key ;
    }

    public final int getCount()
    {
        return rows.size() ;
    }

    public final Object getItem(final int position)
    {
        return rows.get(position) ;
    }

    public final long getItemId(final int position)
    {
        return position ;
    }


    public final View getView(final int position, View convertView, final ViewGroup parent)
    {
        // The freshly made holder is used only when a row is inflated; reused rows swap in the
        // tagged one.
        ReportSelectHolder holder = new ReportSelectHolder();

        if (convertView == null)
        {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null)
            {
                convertView = inflater.inflate(R.layout.ereportselect_flight_row, parent, false);
            }

            if (convertView != null)
            {
                holder.idView = (TextView) convertView.findViewById(R.id.txtID) ;
                holder.reportNameView = (TextView) convertView.findViewById(R.id.txt_ReportName) ;
                holder.reportImage = (ImageView) convertView.findViewById(R.id.Img_Report) ;
                convertView.setTag(holder);
            }
        }
        else
        {
            holder = (ReportSelectHolder) convertView.getTag();
        }

        // The id is shown as text and also selects the icon below.
        holder.idView.setText(rows.get(position).reportId) ;
        holder.reportNameView.setText(rows.get(position).reportName) ;

        String reportId = rows.get(position).reportId ;
        ImageView reportImageView = holder.reportImage;

        // Pick the icon for the report id
        if ((reportId != null) && (reportId.length() > 0))
        {
            // A null or empty id leaves the icon untouched, so a reused row keeps the previous
            // row's icon.
            if (reportImageView != null)
            {
                // Ids "1" and "2" share the dispatch icon, while "14" and any unlisted id, e.g.
                // "3" or "7", get the same fsd icon.
                switch (reportId)
                {
                    case "1":
                    case "2":
                        reportImageView.setImageResource(R.drawable.flight_dispatch);
                        break;
                    case "4":
                        reportImageView.setImageResource(R.drawable.onboard_docs);
                        break;
                    case "8":
                        reportImageView.setImageResource(R.drawable.diversion_report);
                        break;
                    case "9":
                        reportImageView.setImageResource(R.drawable.training_department);
                        break;
                    case "10":
                        reportImageView.setImageResource(R.drawable.off_duty_30px);
                        break;
                    case "11":
                        reportImageView.setImageResource(R.drawable.flight_duty_30px);
                        break;
                    case "12":
                        reportImageView.setImageResource(R.drawable.mcc);
                        break;
                    case "13":
                        reportImageView.setImageResource(R.drawable.fsc);
                        break;
                    case "15":
                        reportImageView.setImageResource(R.drawable.cockpit);
                        break;
                    case "16":
                        reportImageView.setImageResource(R.drawable.app_feedback_30);
                        break;
                    case "14":
                        reportImageView.setImageResource(R.drawable.fsd);
                        break;
                    case "17":
                        reportImageView.setImageResource(R.drawable.hotac_transprot_30);
                        break;
                    case "18":
                        reportImageView.setImageResource(R.drawable.img_fuel);
                        break;

                    default:
                        reportImageView.setImageResource(R.drawable.fsd);
                        break;

                }
            }
        }
        // A new listener is attached on every bind, so the position it carries always matches the
        // row now shown.
        if (convertView != null) convertView.setOnClickListener(new ActionClickListener(this, position, 3)) ;
        return convertView;
    }

    /**
     * Row view cache kept in the convertView tag.
     */
    public static final class ReportSelectHolder
    {
        public TextView idView ;
        public TextView reportNameView ;
        public ImageView reportImage ;
    }
}
