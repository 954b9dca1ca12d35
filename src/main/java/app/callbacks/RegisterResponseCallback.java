/*
 * Handles the reply to a new mobile registration posted from Register_Page. After closing the
 * progress dialog it reads EmpCategory and errornumeber from NewMobRegisterResult. Flag 2 stores
 * the login and registration rows and opens the login screen. Flag 4 asks whether to unregister
 * the other device, or for SPJ or LAI clients registers again at once; any other flag shows a
 * toast.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import aom.armsproject.MainActivity_Login;
import aom.armsproject.R;
import aom.armsproject.Register_Page;

import app.calendar.SessionPrefs;
import com.google.gson.JsonObject;
import models.ServerConfig;
import app.json.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback used after posting the registration request. It analyses
 * the server response and either redirects the user or shows an alert
 * to unregister other devices before continuing.
 */
public final class RegisterResponseCallback implements Callback<String> {

    public final Register_Page page;
    public final ProgressDialog dialog;

    public RegisterResponseCallback(Register_Page page, ProgressDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        // The dialog is closed before the body is checked, so an empty reply leaves no dialog and
        // no message.
        dialog.dismiss();

        if (response.body() != null && response.body().length() > 0) {
            try {
                JsonObject obj = (JsonObject) JsonParser.parse(response.body());
                obj = (JsonObject) obj.get("NewMobRegisterResult");
                String empCategory = obj.get("EmpCategory").getAsString();
                // Both members must exist. A missing one makes get return null, and the exception
                // is logged by the catch with nothing shown to the user.
                String responseFlag = obj.get("errornumeber").getAsString();

                if (responseFlag.equals("2")) { // registration succeeded
                    // The config is filled from Register_Page's static fields, so they must still
                    // hold the values used for the request. The device UUID doubles as product ID
                    // and serial number.
                    ServerConfig config = new ServerConfig();
                    config.password = page.getString(R.string.dummy_pwd);
                    config.errorNumber = "2";
                    config.mobileName = Register_Page.userName;
                    config.uuid = Register_Page.deviceUuid;
                    config.productId = Register_Page.deviceUuid;
                    config.serialNo = Register_Page.deviceUuid;
                    config.os = Register_Page.operatingSystem;
                    config.mobileId = Register_Page.userName;
                    config.userName = Register_Page.userName;
                    config.empCategory = empCategory;
                    config.gcmRegisterId = SessionPrefs.readPref("Shared_GCMRegID");
                    config.baseUrl = Register_Page.baseUrl;
                    // The login row is written before the registration row with TrailNo, and both
                    // are written before the login screen opens and this page finishes.
                    page.db.insertLoginUser(config);
                    page.db.insertMobRegister(responseFlag, JsonParser.getString(obj, "TrailNo"));

                    Intent loginIntent = new Intent(page.context, MainActivity_Login.class);
                    page.startActivity(loginIntent);
                    page.finish();

                } else if (responseFlag.equals("4")
                        && !page.clients.get(0).clientId.startsWith("SPJ")
                        && !page.clients.get(0).clientId.startsWith("LAI")) {

                    // The dialog cannot be closed by back or outside taps. Yes goes to
                    // ChoiceDialogListener type 0, which re-runs userRegisterMethod for this
                    // callback's page, and No goes to a listener built from this callback.
                    AlertDialog.Builder builder = new AlertDialog.Builder(page.context);
                    builder.setMessage("User already registered with another device, " +
                            "Do you want to unregister on the other device?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new ChoiceDialogListener(this, 0))
                            .setNegativeButton("No", new DialogClickListener(this, 0));

                    final View title = View.inflate(page.context, R.layout.titlebar, null);
                    builder.setCustomTitle(title);
                    AlertDialog alert = builder.show();

                } else if (responseFlag.equals("4")
                        && (page.clients.get(0).clientId.startsWith("SPJ")
                        || page.clients.get(0).clientId.startsWith("LAI"))) {

                    // For SPJ or LAI clients, flag 4 skips the question and re-runs the
                    // registration directly.
                    Register_Page.userRegisterMethod(page);

                } else {
                    Toast.makeText(page.context, "Please enter a valid username",
                            Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Log.e("error", e.toString());
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        // A failed call only closes the dialog; nothing is logged or shown.
        dialog.dismiss();
    }
}
