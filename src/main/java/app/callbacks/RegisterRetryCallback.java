/*
 * Handles the reply to the combined unregister-and-register request for Register_Page. Flag 2 in
 * UnRegisterAndRegisterResult stores the login and registration rows and opens the login screen.
 * Any other flag, including 4, only shows a toast, so this path neither asks again nor retries.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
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

public final class RegisterRetryCallback implements Callback<String> {

    public final Register_Page page;
    public final ProgressDialog dialog;

    public RegisterRetryCallback(Register_Page page, ProgressDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        // The dialog is closed first, so an empty body or a parse error leaves no dialog but shows
        // nothing.
        dialog.dismiss();
        if (response.body() != null && response.body().length() > 0) {
            try {
                JsonObject obj = (JsonObject) JsonParser.parse(response.body());

                obj = (JsonObject) obj.get("UnRegisterAndRegisterResult");
                String empCategory = obj.get("EmpCategory").getAsString();
                // errornumeber is read as the server spells it. If it or EmpCategory is missing,
                // the exception is logged and nothing is stored.
                String responseFlag = obj.get("errornumeber").getAsString();

                if (responseFlag.equals("2")) { // registration succeeded
                    // Builds the same config as a first registration, from Register_Page's static
                    // fields, with the device UUID reused for product ID and serial number.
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
                    page.db.insertLoginUser(config);
                    // The login user is inserted before the registration row, and both before the
                    // login screen starts.
                    page.db.insertMobRegister(responseFlag, JsonParser.getString(obj, "TrailNo"));

                    Intent loginIntent = new Intent(page.context, MainActivity_Login.class);
                    page.startActivity(loginIntent);
                    page.finish();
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
        Log.e("error", t.toString());
        // Unlike the success path, nothing is shown to the user; the error is only logged.
        dialog.dismiss();
    }
}
