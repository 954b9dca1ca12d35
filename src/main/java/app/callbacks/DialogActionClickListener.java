/*
 * One click handler serves two screens, and mode chooses which: 0 submits a hazard report from its
 * dialog, and any other value registers the device from the registration page. The three Object
 * fields are cast differently for each mode, so callers must pass the matching host, data and
 * extra types or the cast throws ClassCastException. Mode 0 puts the built report in a bundle for
 * the Ereports screen, then resets the shared event lists and flags. The other mode validates the
 * input and sends a registration request, whose reply goes to RegisterResponseCallback.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import aom.armsproject.Ereports;
import aom.armsproject.HazardReportTypeActivity;
import aom.armsproject.R;
import aom.armsproject.Register_Page;

import api.ApiService;
import app.calendar.AppInfo;
import app.calendar.AppUtils;
import app.calendar.Registry;
import app.calendar.SessionPrefs;
import com.google.gson.JsonObject;
import app.model.HazardReportData;

import retrofit2.Call;

import java.util.ArrayList;

public final class DialogActionClickListener implements View.OnClickListener {
    /**
     * Only 0 selects the hazard-report path; every other value, negative ones included, selects
     * registration.
     */
    public final int mode;
    public final Activity host;
    public final Object data;
    public final Object extra;

    public DialogActionClickListener(Activity host, Object data, Object extra, int mode) {
        this.mode = mode;
        this.host = host;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // In this branch data is the open Dialog and extra is the Context used to start
                // the next screen.
                HazardReportTypeActivity hrt = (HazardReportTypeActivity) host;
                Dialog dialog = (Dialog) data;
                Context context = (Context) extra;
                dialog.dismiss();
                HazardReportData hazardReportData = hrt.buildReport();
                Bundle bundle = new Bundle();
                bundle.putParcelable("HazardReportData", hazardReportData);
                bundle.putString("ReportId", SessionPrefs.readPref("reportId"));
                Intent intent = new Intent(context, Ereports.class).putExtras(bundle);
                context.startActivity(intent);
                // The report is already in the intent's bundle, so the shared event lists and the
                // isPreview and isConfidential flags can be reset before this activity finishes.
                Registry.listOfEvents.clear();
                Registry.listEventsRaw.clear();
                SessionPrefs.savePref("isPreview", "0");
                SessionPrefs.savePref("isConfidential", "0");
                hrt.finish();
                break;
            }
            default: {
                Register_Page page = (Register_Page) host;
                ArrayList clientList = (ArrayList) data;
                TextView mailTxt = (TextView) extra;
                AppInfo.initialize(page.context);
                // The LoginUser table is cleared before the input is checked, so even a rejected
                // attempt wipes it whenever the client list is not empty.
                if (clientList.size() > 0) {
                    page.db.clearTable("LoginUser");
                }
                // The static userName is set from the trimmed registration ID before validation,
                // so it changes even when the attempt is rejected.
                Register_Page.userName = page.EtregisterID.getText().toString().trim();
                // Both the mail field and the registration ID must be non-blank after trimming; if
                // either is empty, the message is shown and nothing is sent.
                boolean validFields = mailTxt.getText().toString().trim().length() > 0
                        && page.EtregisterID.getText().toString().trim().length() > 0;
                if (!validFields) {
                    AppUtils.showMessageDialog(page.context, "Please enter a valid username");
                    return;
                }
                if (AppUtils.isNetworkAvailable(page.context)) {
                    ProgressDialog dlg = new ProgressDialog(page.context);
                    // A failure in show() is only logged; the dialog is still configured and the
                    // request still goes out.
                    try {
                        dlg.show();
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                    dlg.setCancelable(false);
                    dlg.setContentView(R.layout.progress_lay);
                    JsonObject params = new JsonObject();
                    params.addProperty("MObId", Register_Page.userName);
                    params.addProperty("MobName", Register_Page.userName);
                    params.addProperty("UUID", Register_Page.deviceUuid);
                    params.addProperty("OperatingSystem", Register_Page.operatingSystem);
                    params.addProperty("UserName", Register_Page.userName);
                    params.addProperty("TokenId", SessionPrefs.readPref("TokenIdFcm"));
                    // ClientId comes from the first entry of page.clients; an empty list would
                    // throw IndexOutOfBoundsException here.
                    params.addProperty("ClientId", page.clients.get(0).clientId);
                    ApiService bookingApi = page.serviceFactory.getClient(Register_Page.baseUrl).create(ApiService.class);
                    Call<String> call = bookingApi.registerDevice(params.toString());
                    // The request runs asynchronously; RegisterResponseCallback receives both the
                    // page and the progress dialog shown above.
                    call.enqueue(new RegisterResponseCallback(page, dlg));
                } else {
                    AppUtils.showMessageDialog(page.context, "Device is offline.Please connect an active network connection");
                }
                break;
            }
        }
    }
}
