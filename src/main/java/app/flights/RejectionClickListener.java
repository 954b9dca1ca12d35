/*
 * Handles the Send button of the roster rejection dialog. It stores the typed remarks on the
 * roster adapter, then requires non-empty text and a network connection. When both hold, it
 * records the row position, shows progress, closes the dialog and asks the adapter to send the
 * response with the report type and "2". In every other case a message is shown and the dialog
 * stays open.
 */
package app.flights;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.calendar.AppUtils;

/**
 * Sends a roster rejection with the remarks entered in the rejection dialog.
 */
public final class RejectionClickListener implements View.OnClickListener {
    public final RosterAdapter owner;
    public final int position;
    public final String reportType;
    public final Dialog dialog;
    public final EditText remarksInput;

    public RejectionClickListener(RosterAdapter owner, EditText remarksInput, int position, Dialog dialog, String reportType) {
        this.owner = owner;
        this.remarksInput = remarksInput;
        this.position = position;
        this.dialog = dialog;
        this.reportType = reportType;
    }

    @Override
    public final void onClick(View v) {
        String remarks = remarksInput.getText().toString();
        // Stored before validation, so even an empty or offline attempt overwrites the adapter's
        // remarks.
        owner.rejectRemarks = remarks;
        // Only length is checked, so whitespace counts: "  " has length 2 and is sent.
        if (remarks.length() > 0) {
            if (AppUtils.isNetworkAvailable(owner.context)) {
                // Set before sendRosterResponse is called, so the adapter knows which roster row
                // the rejection is for.
                owner.selectedPosition = position;
                owner.showProgress();
                dialog.dismiss();
                owner.sendRosterResponse(reportType, "2");
            } else {
                AppUtils.showMessageDialog(owner.context, "Device is offline.Please connect an active network connection");
            }
        } else {
            AppUtils.showMessageDialog(owner.context, "Please enter rejection remarks");
        }
    }
}
