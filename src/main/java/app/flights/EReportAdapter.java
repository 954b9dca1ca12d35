/*
 * Lists locally saved e-reports with their sync state and uploads a chosen report to the server as
 * JSON. getView fills each row and tags its refresh icon with the row position. SendReportTask
 * reads that position back from a view, copies the report's fields into adapter fields and posts
 * either a plain payload or, for VTI clients, one with hazard data and an attachment flag. Those
 * fields are shared state read later by onSyncSuccess, which removes the row at selectedPosition,
 * deletes the matching local records and shows a dialog. getView must have run before a task
 * starts, since it creates the database and API factory the task uses.
 */
package app.flights;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

import aom.armsproject.R;

import app.callbacks.PayloadActionClickListener;
import app.callbacks.ScreenClickListener;
import app.calendar.AppUtils;
import app.calendar.SessionPrefs;
import app.ralvanix.CrewRoasterDatabase;
import com.google.gson.JsonObject;
import models.ClientRecord;
import models.ApiClient;
import models.ServerConfig;
import app.model.HazardReportData;
import model.Attachment;
import api.ApiService;
import api.RetrofitFactory;
import app.tasks.AsyncTaskBase;

/**
 * E Report ListView adapter - displays e-reports with sync status and handles POST sync
 */
public final class EReportAdapter extends BaseAdapter
{
    public final Activity activity ;
    /**
     * A private copy of the list passed in, so removals in onSyncSuccess do not change the
     * caller's list.
     */
    public final ArrayList<ApiClient> reportRows ;

    public static final int SYNC_NONE = 0;
    /**
     * flightId through attachmentKey are overwritten by each SendReportTask run and read back
     * after the upload, so they describe only the latest report sent.
     */
    public String flightId;
    public String reportType;
    public String reportRef = "" ;
    public String remarks;
    public String reportId;
    public ArrayList<ServerConfig> servers;
    public String clientId ;
    public RetrofitFactory apiFactory ;
    public CrewRoasterDatabase database ;
    public String previousFlightId = "" ;
    public String attachmentKey ;
    public ArrayList<Attachment> attachments ;
    /**
     * Kept so that starting a new sync can cancel the previous request first.
     */
    public Call<String> pendingCall;
    /**
     * Row index of the report being sent; onSyncSuccess removes this index, so the list must not
     * shift between the send and the success.
     */
    public int selectedPosition ;
    public ProgressDialog progressDialog ;
    /**
     * Id of the hazard data row sent with the report, left empty when none was sent.
     */
    public String reporterRef = "" ;
    public ArrayList<String> selectedItems = new ArrayList<String>() ;
    public boolean attachmentFailed ;

    public EReportAdapter(final Activity activity, final List<ApiClient> results)
    {
        this.activity = activity ;
        reportRows = new ArrayList<>() ;
        reportRows.addAll(results) ;
    }

    public final int getCount()
    {
        return reportRows.size() ;
    }

    public final Object getItem(final int position)
    {
        return reportRows.get(position) ;
    }

    public final long getItemId(final int position)
    {
        return position ;
    }

    public final View getView(final int position, View convertView, final ViewGroup parent)
    {
        // Recreated on every getView call; SendReportTask and onSyncSuccess use whichever
        // instances the last call left here.
        database = new CrewRoasterDatabase(this.activity) ;
        apiFactory = new RetrofitFactory() ;
        // A new holder is made on each call, but a reused view replaces it with the holder from
        // its tag.
        ReportHolder holder = new ReportHolder();

        if (convertView == null)
        {
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null)
            {
                convertView = inflater.inflate(R.layout.row_e_report_add, parent, false);
            }

            if (convertView != null)
            {
                holder.headerBorder = (LinearLayout)convertView.findViewById(R.id.headerborder) ;
                holder.greenColourImage = (ImageView) convertView.findViewById(R.id.Img_GreenColour);
                holder.refreshImage = (ImageView)convertView.findViewById(R.id.Img_Refresh) ;
                holder.reportTypeView = (TextView) convertView.findViewById(R.id.txt_ReportType);
                holder.flightNoView = (TextView)convertView.findViewById(R.id.txt_FlightNo) ;
                holder.dateView = (TextView)convertView.findViewById(R.id.E_Report_Date) ;
                holder.remarksView = (TextView)convertView.findViewById(R.id.txt_Remarks) ;
                convertView.setTag(holder);
            }
        }
        else
        {
            // A reused row carries the holder stored in its tag when it was inflated.
            holder = (ReportHolder) convertView.getTag();
        }

        // Null, empty and single-space flight numbers all render as empty text, which also clears
        // any value a reused row was showing.
        if ((reportRows.get(position).flightNo != null) && (!reportRows.get(position).flightNo.equals("")) &&
                (!reportRows.get(position).flightNo.equals(" ")))
        {
            holder.flightNoView.setText(reportRows.get(position).flightNo) ;
        }

        else
        {
            holder.flightNoView.setText("") ;
        }

        holder.reportTypeView.setText(reportRows.get(position).reportType);
        holder.remarksView.setText(reportRows.get(position).remarks);
        holder.dateView.setText(reportRows.get(position).flightDate);

        // Both branches set the visibility so that a reused row does not keep the previous row's
        // state.
        if (reportRows.get(position).reportType.trim().length() > 0)
        {
            holder.dateView.setVisibility(View.VISIBLE) ;
            holder.headerBorder.setVisibility(View.VISIBLE) ;
        }

        else
        {
            holder.dateView.setVisibility(View.GONE) ;
            holder.headerBorder.setVisibility(View.GONE) ;
        }

        // Any status other than "0" counts as synced and swaps the refresh icon for the green
        // mark; "0" shows the refresh icon again on a recycled view.
        if (!reportRows.get(position).serverStatus.equals("0"))
        {
            holder.greenColourImage.setVisibility(View.VISIBLE) ;
            holder.refreshImage.setVisibility(View.INVISIBLE) ;
        }

        else
        {
            holder.greenColourImage.setVisibility(View.INVISIBLE) ;
            holder.refreshImage.setVisibility(View.VISIBLE) ;
        }

        // SendReportTask reads this Integer back with getTag, so it must be given a view tagged
        // this way, such as this image; the row view's own tag is the holder.
        holder.refreshImage.setTag(position) ;
        holder.refreshImage.setOnClickListener(new ScreenClickListener(this, 13)) ;
        return convertView;
    }

    /**
     * Runs one upload: it reads the row, fills the adapter's shared fields and enqueues an
     * asynchronous Retrofit call whose callback handles the response; the task itself returns
     * null.
     */
    public final class SendReportTask extends AsyncTaskBase<ResponseBody, Integer, Object>
    {
        public View rowView ;

        public SendReportTask(View rv)
        {
            rowView = rv ;
        }

        @Override
        public final Object doInBackground(ResponseBody... params)
        {
            int position = (Integer) rowView.getTag() ;
            selectedPosition = position ;
            flightId = reportRows.get(selectedPosition).flightId ;
            previousFlightId = flightId ;

            // A report saved without a flight holds the placeholder text or an empty id, and both
            // are sent as flight "0", e.g. "No flight(s) available" becomes "0".
            if (previousFlightId.equals("No flight(s) available") || (previousFlightId.equals("")))
            {
                flightId = "0" ;
            }

            else
            {
                flightId = reportRows.get(selectedPosition).flightId ;
            }

            reportType = reportRows.get(selectedPosition).reportType ;
            remarks = reportRows.get(selectedPosition).remarks ;
            reportId = reportRows.get(selectedPosition).reportId ;
            reportRef = reportRows.get(selectedPosition).recordId ;
            attachmentKey = reportRows.get(selectedPosition).imageFileReportId ;
            reporterRef = "" ;

            // Only one upload is kept in flight: a cancelled Retrofit call reports to its
            // callback's onFailure, not onResponse.
            if (pendingCall != null)
            {
                pendingCall.cancel() ;
            }


            ArrayList<ClientRecord> clients = database.getClients() ;

            // With no client rows, clientId keeps the value left by an earlier sync.
            if (clients.size() > 0)
            {
                clientId = clients.get(0).clientId ;
            }

            servers = database.getLoginUsers() ;

            // VTI clients also send hazard report data and the attachment flag
            if (clientId.startsWith("VTI"))
            {
                updateDataWithUrl() ;
            }

            else
            {
                submitReport() ;
            }
            return null;
        }

        /**
         * Plain upload: fixed fields with an empty ReportJsonData and no attachment flag, sent
         * with today's date rather than the row's flight date.
         */
        private void submitReport()
        {
            JsonObject requestParams = new JsonObject() ;
            requestParams.addProperty("ClientId", clientId) ;
            requestParams.addProperty("FlightID", flightId) ;
            requestParams.addProperty("FlightDate", AppUtils.getTodayDate()) ;
            requestParams.addProperty("EmployeeID", SessionPrefs.readPref("SharedUserName")) ;
            requestParams.addProperty("Remarks", remarks) ;
            requestParams.addProperty("ReportID", reportId) ;
            requestParams.addProperty("ReportJsonData", "") ;

            // The request goes to the base URL of the first login user row.
            final ApiService apiService =
                    EReportAdapter.this.apiFactory.getClient(EReportAdapter.this.servers.get(0).baseUrl).create(ApiService.class) ;
            // Both upload variants use the same uploadHazard endpoint; they differ in payload and
            // in the callback class that handles the response.
            final Call<String> call = apiService.uploadHazard(requestParams.toString()) ;
            pendingCall = call ;
            call.enqueue(new ReportSyncStatusCallback(EReportAdapter.this) );
        }

        /**
         * VTI upload: adds hazard JSON for report id 9 and sets IsAttachmentAvailable from the
         * images stored under attachmentKey.
         */
        public void updateDataWithUrl()
        {
            JsonObject requestParams = new JsonObject() ;
            requestParams.addProperty("ClientId", clientId) ;
            requestParams.addProperty("FlightID", flightId) ;
            requestParams.addProperty("FlightDate",  AppUtils.getTodayDate()) ;
            requestParams.addProperty("EmployeeID", SessionPrefs.readPref("SharedUserName")) ;
            requestParams.addProperty("Remarks", remarks) ;
            requestParams.addProperty("ReportID",reportId) ;

            // For id 9 with no hazard row, ReportJsonData is left out of the payload instead of
            // being sent empty.
            if (reportId.equalsIgnoreCase("9"))
            {
                JsonObject jsCommonObject = new JsonObject() ;
                // The hazard row is keyed by the report's imageFileReportId, the same key
                // attachmentKey uses for images.
                ArrayList<HazardReportData> hazardReports = database.getHazardReportTypes(reportRows.get(selectedPosition).imageFileReportId);


                if (hazardReports.size() > 0)
                {
                    jsCommonObject.addProperty("Confidential", hazardReports.get(0).confidential) ;
                    jsCommonObject.addProperty("Date", hazardReports.get(0).date) ;
                    jsCommonObject.addProperty("FlightNo", hazardReports.get(0).flightNo) ;
                    jsCommonObject.addProperty("Name", hazardReports.get(0).reporterName) ;
                    jsCommonObject.addProperty("StaffID", hazardReports.get(0).staffId) ;
                    jsCommonObject.addProperty("TypeofHazard", hazardReports.get(0).type) ;
                    jsCommonObject.addProperty("TheReporter", hazardReports.get(0).reporter) ;
                    jsCommonObject.addProperty("SignificantWeather", hazardReports.get(0).weather) ;
                    jsCommonObject.addProperty("LightConditions", hazardReports.get(0).lightConditions) ;
                    // Escape XML special characters in the free-text fields
                    final String title = hazardReports.get(0).title.replace("&", "&amp;").replace("<", "&lt;")
                            .replace(">", "&gt;").replace("'", "&apos;") ;
                    jsCommonObject.addProperty("Title", title) ;
                    // Ampersands are replaced first so that the "&" inside later entities is not
                    // escaped again: "A<B & C" becomes "A&lt;B &amp; C", not "A&amp;lt;B &amp; C".
                    final String correctiveActions = hazardReports.get(0).suggestiveActions.replace("&", "&amp;").replace("<", "&lt;")
                            .replace(">", "&gt;").replace("'", "&apos;") ;
                    jsCommonObject.addProperty("SuggestedCorrectiveActions", correctiveActions) ;
                    requestParams.addProperty("ReportJsonData", jsCommonObject.toString()) ;
                    // Kept so that onSyncSuccess can delete this hazard row once the upload
                    // succeeds.
                    reporterRef = hazardReports.get(0).reportDataId ;
                }
            }
            
            else
            {
                requestParams.addProperty("ReportJsonData", "") ;
            }

            attachments = database.getReportImages(attachmentKey) ;


            // The flag is the string "1" or "0"; the images themselves are not part of this
            // request.
            if (attachments.size() > 0)
            {
                requestParams.addProperty("IsAttachmentAvailable", "1") ;
            }

            else
            {
                requestParams.addProperty("IsAttachmentAvailable", "0") ;
            }

            final ApiService apiService =
                    EReportAdapter.this.apiFactory.getClient(EReportAdapter.this.servers.get(0).baseUrl).create(ApiService.class) ;
            final Call<String> call = apiService.uploadHazard(requestParams.toString()) ;
            pendingCall = call ;
            call.enqueue(new ReportSyncCallback(EReportAdapter.this) ) ;
        }
    }

    /**
     * Runs after a successful upload and relies on the fields the last SendReportTask set;
     * removing by selectedPosition assumes the list has not changed since then.
     */
    public final void onSyncSuccess()
    {
        reportRows.remove(selectedPosition) ;

        // Restore the placeholder text for a report without a flight.
        if (flightId.equals("0"))
        {
            flightId = "No flight(s) available" ;
        }

        // Deletes the stored report by the row's recordId.
        database.deleteAddReportByCount(reportRef) ;

        // reporterRef is cleared when each sync starts, so only the sent report's hazard row is
        // deleted.
        if (!reporterRef.equalsIgnoreCase(""))
        {
            database.deleteHazardReport(reporterRef) ;
        }

        // Refreshes the list before the dialog opens so the removed row disappears at once.
        EReportAdapter.this.notifyDataSetChanged() ;

        final Dialog d = new Dialog(activity) ;
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_custome_message);
        // The dialog closes only through its OK button, whose listener gets this adapter and the
        // dialog.
        d.setCanceledOnTouchOutside(false);
        d.show() ;
        TextView txtMsg = (TextView)d.findViewById(R.id.txt_display);
        txtMsg.setText(R.string.str_eForm_data_sync_successful_msg);
        TextView btnOK = (TextView)d.findViewById(R.id.btn_ok) ;
        btnOK.setOnClickListener(new PayloadActionClickListener(EReportAdapter.this, d, 3));
    }

    /**
     * Row view cache stored in each convertView's tag.
     */
    public static final class ReportHolder
    {
        public TextView reportTypeView ;
        public TextView flightNoView ;
        public TextView dateView ;
        public TextView remarksView ;
        public ImageView greenColourImage ;
        public ImageView refreshImage ;
        public LinearLayout headerBorder ;
    }
}
