/*
 * Takes the report-off extension picked in a time dialog and adds it to the duty's reporting time.
 * The choice is accepted only if the result falls before the next duty time held in
 * checkInOutTime. State lives on the roster detail activity: the note text, ReportingCode,
 * reportingDate and tvDutyExt, which is cleared whenever the choice is rejected. An accepted
 * choice, with a network, shows progress and calls updateReportingTime on the activity.
 */
package app.callbacks;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

import aom.armsproject.SingleItemView_Crewroster;
import app.calendar.AppUtils;
import app.model.CrewReportingDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** @noinspection ClassCanBeRecord*/
public final class ReportOffTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final SingleItemView_Crewroster activity;

    public ReportOffTimeSetListener(SingleItemView_Crewroster activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int min) {
        SingleItemView_Crewroster context = activity;

        // The shown text is zero-padded, so hour 2 and minute 5 become "02:05".
        context.reportingNote =
                String.format(Locale.ENGLISH, "%02d:%02d", hour, min);
        context.tvDutyExt.setText(context.reportingNote);

        // The picked hour and minute become a count of seconds: 2:30 gives 30*60 = 1800 plus
        // 2*3600 = 7200, so hourMin1 holds 9000.
        min *= 60;
        int hourMin = min;
        try {
            hour *= (60 * 60);
            hour += hourMin;
            int hourMin1 = hour;

            ArrayList<CrewReportingDetail> resultCheck =
                    context.newRalvaNixHandler.getCrewReportingDetails(context.worldpop.slNo);
            if (resultCheck.size() > 0) {
                // reportingCode is only replaced when a reporting row exists for the duty; otherwise
                // the previous value is parsed.
                context.ReportingCode = resultCheck.get(0).trainingEnd;
            }

            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH);

            hourMin = (hourMin1 / 1000);

            // Both times use month/day/year with a 12-hour clock and an AM/PM marker; the picked
            // seconds are added to the time parsed from ReportingCode.
            context.reportingDate = simpleDateFormat.parse(context.ReportingCode);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(context.reportingDate);
            calendar.add(Calendar.SECOND, hourMin1);
            context.reportingDate = calendar.getTime();
            Date checkInOutTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH).parse(context.checkInOutTime);

            // Equal times are rejected like later ones; only a strictly earlier result is sent.
            if (context.reportingDate.equals(checkInOutTime)) {
                AppUtils.showMessageDialog(context.context, "Extended report-off time should be less than next duty time");
                context.tvDutyExt.setText("");
            } else if (context.reportingDate.before(checkInOutTime)) {
                if (AppUtils.isNetworkAvailable(context.context)) {
                    context.showProgress();
                    context.updateReportingTime();
                } else {
                    AppUtils.showMessageDialog(context.context, "Device is offline.Please connect an active network connection");
                    context.tvDutyExt.setText("");
                }
            } else {
                AppUtils.showMessageDialog(context.context, "Extended report-off time should be less than next duty time");
                context.tvDutyExt.setText("");
            }
        } catch (Exception ex) {
            // Any exception, such as an unparsable ReportingCode or an empty checkInOutTime, still
            // leads to updateReportingTime; progress is shown only when checkInOutTime is empty.
            if (context.checkInOutTime.equals("")) {
                context.showProgress();
            }
            context.updateReportingTime();
            Log.e("error", ex.toString());
        }
    }
}
