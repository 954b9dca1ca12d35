/*
 * Routes a click to one of several screens, picked by the integer action code given at
 * construction, after casting the stored target to the screen type that code expects. Most codes
 * close or leave the current screen, and some first reset shared preference flags. Code 2 checks a
 * login against the local user table, through a remote login call, or offline against a stored hex
 * digest. Code 5 maps a typed client code to a service base URL, stores the client record and
 * continues registration. Any unmatched code treats the target as a Dialog and dismisses it.
 */
package app.callbacks;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import aom.armsproject.CheckFDTL;
import aom.armsproject.FlightTracker_SingleItemView;
import aom.armsproject.MainActivity_Login;
import aom.armsproject.MovementTimings_AddDelay;
import aom.armsproject.MovementTimings_Delaycode;
import aom.armsproject.R;
import aom.armsproject.SplashActvity;
import aom.armsproject.StationCont_AirFieldName;
import aom.armsproject.TermsConditionsActivity;
import aom.armsproject.VoluntarySafetyReport;
import aom.armsproject.VoluntarySafety_Details;
import aom.armsproject.Weather_AirField;

import api.ApiService;
import app.calendar.AppInfo;
import app.calendar.AppUtils;
import app.calendar.SessionPrefs;
import models.ClientRecord;
import models.ServerConfig;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One class serves many screens, so the pairing of action and target type is the caller's duty; a
 * mismatched pair fails with ClassCastException only when the click happens.
 */
public final class ActionClickListener implements android.view.View.OnClickListener {
    /**
     * Selects the switch branch in onClick; codes 0 to 9 each expect a specific target type, and
     * any other value expects a Dialog.
     */
    public final int action;

    /**
     * Held as Object and cast per branch, since the target can be any of the screens listed in
     * onClick or a Dialog.
     */
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    /**
     * Runs entirely on the click thread; only the online login path in code 2 hands work off, to
     * an enqueued network call.
     */
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                CheckFDTL other = (CheckFDTL) this.target;
                // Copies the saved flag_pushDailogue value into pushStatus and clears both back
                // flags before going back, the same three writes as code 7.
                SessionPrefs.savePref("pushStatus", SessionPrefs.readPref("flag_pushDailogue"));
                SessionPrefs.savePref("flag_BackRefresh", "false");
                SessionPrefs.savePref("flag_BackOfflineDialog", "false");
                other.onBackPressed();
                break;}
            case 1: {
                FlightTracker_SingleItemView other = (FlightTracker_SingleItemView) this.target;
                other.onBackPressed();
                break;
            }
            case 2: {
                MainActivity_Login other = (MainActivity_Login) this.target;
                // Both values are trimmed and stored on the activity itself, not in locals, so an
                // all-space password becomes empty and is rejected by the next check.
                other.loginName = other.userNameField.getText().toString().trim();
                other.password = other.passwordField.getText().toString().trim();
                // Only an empty password is refused here; an empty login name passes on to the
                // user checks below.
                if (other.password.equals("")) {
                    AppUtils.showMessageDialog(other.activity, "Enter valid password");
                } else {
                    other.userDetails = other.dbHelper.getLoginUsers();
                    // The local check runs when at least one stored user exists and the first
                    // flight entry's client ID does not start with "AIS"; reading
                    // flightList.get(0) requires that list to hold an entry.
                    if (other.userDetails.size() > 0 && !other.flightList.get(0).clientId.startsWith("AIS")) {
                        // Only the first stored user is compared, and its password is matched as
                        // stored against the typed text, whereas the offline branch below hashes
                        // the typed text first.
                        if (other.loginName.equals(other.userDetails.get(0).userName.trim()) && other.password.equals(other.userDetails.get(0).password)) {
                            other.saveLoginAndNavigate();
                        } else {
                            AppUtils.showMessageDialog(other.activity, "Enter valid password");
                        }
                    } else {
                        // Reached with no stored user, or for a client ID starting with "AIS";
                        // with a network the credentials go to the server.
                        if (AppUtils.isNetworkAvailable(other.activity)) {
                            other.progressDialog = new ProgressDialog(other.activity);
                            // If show() throws, the error is logged and the dialog is still
                            // configured below.
                            try {
                                other.progressDialog.show();
                            } catch (Exception error) {
                                Log.e("error", error.toString());
                            }
                            other.progressDialog.setCancelable(false);
                            // Setting the content view after show() swaps the default progress
                            // look for the progress_lay layout.
                            other.progressDialog.setContentView(R.layout.progress_lay);
                            // Both lists are read fresh; clients.get(0) and userDetails.get(0)
                            // require at least one row each, so this online path also relies on a
                            // stored user for its base URL.
                            java.util.ArrayList<ClientRecord> clients = other.dbHelper.getClients();
                            other.userDetails = other.dbHelper.getLoginUsers();
                            JsonObject jObj_userDetails = new JsonObject();
                            jObj_userDetails.addProperty("UserName", other.loginName);
                            jObj_userDetails.addProperty("Password", other.password);
                            jObj_userDetails.addProperty("ClientId", clients.get(0).clientId);
                            // The base URL comes from the first stored user; the reply is handled
                            // later by LoginCallback, which is given the activity.
                            ApiService service = other.loader.getClient(other.userDetails.get(0).baseUrl).create(ApiService.class);
                            service.login(jObj_userDetails.toString()).enqueue(new LoginCallback(other));
                        } else if (other.userDetails.size() > 0) {
                            // Offline: compare against the stored MD5 hash of the password
                            if (other.loginName.equals(other.userDetails.get(0).userName.trim())) {
                                // getBytes() uses the platform default charset, so the digest
                                // depends on how the typed characters encode under it.
                                String plainText = other.password;
                                String hashtext = "";
                                try {
                                    MessageDigest md = MessageDigest.getInstance("MD5");
                                    md.update(plainText.getBytes());
                                    byte[] digest = md.digest();
                                    java.lang.StringBuilder hexString = new java.lang.StringBuilder();
                                    for (int i = 0; i < digest.length; i++) {
                                        // Masking with 255 turns the signed byte into 0 to 255.
                                        // For example, byte -1 becomes 255 and gives "ff", while
                                        // byte 10 gives "a", which the loop pads to "0a". Each
                                        // byte therefore adds exactly two lowercase hex digits, 32
                                        // in all for the 16-byte MD5 digest.
                                        String h = Integer.toHexString(digest[i] & 255);
                                        while (h.length() < 2) {
                                            h = "0" + h;
                                        }
                                        hexString.append(h);
                                    }
                                    hashtext = hexString.toString();
                                } catch (NoSuchAlgorithmException error) {
                                    Log.e("error", error.toString());
                                }
                                // The comparison is case-sensitive, so it matches only a stored
                                // value written as lowercase hex.
                                boolean result = hashtext.equals(other.userDetails.get(0).password);
                                if (result) {
                                    other.saveLoginAndNavigate();
                                    // Returning skips the shared error message below; a name or
                                    // digest mismatch falls through to it. When offline with no
                                    // stored user, neither branch runs and nothing is shown.
                                    return;
                                }
                            }
                            AppUtils.showMessageDialog(other.activity, "Enter valid password");
                        }
                    }
                }
                break;
            }
            case 3: {
                MovementTimings_AddDelay other = (MovementTimings_AddDelay) this.target;
                // BackFlagMovTmg is cleared before the screen closes.
                SessionPrefs.savePref("BackFlagMovTmg", "false");
                other.finish();
                break;}
            case 4: {
                MovementTimings_Delaycode other = (MovementTimings_Delaycode) this.target;
                // The next screen is started before finish(), so Back from it does not return
                // here.
                other.startActivity(new Intent(other, MovementTimings_AddDelay.class));
                other.finish();
                break;}
            case 5: {
                SplashActvity other = (SplashActvity) this.target;
                // The code is trimmed and upper-cased, so " gows " typed by the user is matched as
                // "GOWS".
                String ss = other.clientIdInput.getText().toString().trim().toUpperCase();
                if (ss.length() > 0) {
                    ClientRecord clients = new ClientRecord();
                    AppInfo.initialize(other.context);
                    // str is never reassigned, so the MNE branch saves it unchanged as
                    // Shared_GCMRegID.
                    String str = "";
                    String str2;
                    // The client table is cleared before the code is matched, so an unrecognised
                    // code leaves it empty until a known code is entered.
                    other.dbHelper.clearTable("Client_ID");
                    // Each known code sets the static SplashActvity.baseUrl, stores one client row
                    // holding the code as typed and calls continueRegistration. Paired codes such
                    // as "GOW" and "GOWS" share a URL but keep their own code in the row.
                    switch (ss) {
                        case "PAL":
                            str2 = "http://172.16.11.64:89/RestServiceImpl.svc/";
                            SplashActvity.baseUrl = str2;
                            clients.clientId = ss;
                            other.dbHelper.insertClient(clients);
                            other.continueRegistration();
                            break;

                        case "GOW":
                        case "GOWS":
                            str2 = "http://203.0.113.10/app-b/AOM/RestServiceImpl.svc/";
                            SplashActvity.baseUrl = str2;
                            clients.clientId = ss;
                            other.dbHelper.insertClient(clients);
                            other.continueRegistration();
                                                        break;

                        case "VJC":
                        case "VJCS":
                            str2 = "http://172.16.11.27:8285/RestServiceImpl.svc/";
                            SplashActvity.baseUrl = str2;
                            clients.clientId = ss;
                            other.dbHelper.insertClient(clients);
                            other.continueRegistration();
                            break;

                        case "ULS":
                            str2 = "https://server6.example/STAGING-D/AOMSTG/RestServiceImpl.svc/";
                            SplashActvity.baseUrl = str2;
                            clients.clientId = ss;
                            other.dbHelper.insertClient(clients);
                            other.continueRegistration();
                            break;

                        case "OMSS":
                            str2 = "https://server6.example/STAGING-E/AOM/RestServiceImpl.svc/";
                            SplashActvity.baseUrl = str2;
                            clients.clientId = ss;
                            other.dbHelper.insertClient(clients);
                            other.continueRegistration();
                            break;

                        case "SPJ":
                        case "SPJS":
                            str2 = "https://client-e.example/AOMSERVICE/RestServiceImpl.svc/";
                            SplashActvity.baseUrl = str2;
                            clients.clientId = ss;
                            other.dbHelper.insertClient(clients);
                            other.continueRegistration();
                            break;

                        case "SDS":
                        case "ARMS":
                            str2 = "https://server6.example/TRIAL/AOM/RestServiceImpl.svc/";
                            SplashActvity.baseUrl = str2;
                            clients.clientId = ss;
                            other.dbHelper.insertClient(clients);
                            other.continueRegistration();
                            break;

                        case "IX":
                        case "IXS":
                            str2 = "https://client-b.example/AOMMOBSERVICE/RestServiceImpl.svc/";
                            SplashActvity.baseUrl = str2;
                            clients.clientId = ss;
                            other.dbHelper.insertClient(clients);
                            other.continueRegistration();
                            break;

                        case "VTI":
                            str2 = "https://client-f.example/AOMMobService/RestServiceImpl.svc/";
                            SplashActvity.baseUrl = str2;
                            clients.clientId = ss;
                            other.dbHelper.insertClient(clients);
                            other.continueRegistration();
                            break;

                        case "FBZ":
                            str2 = "https://client-c.example/AOMService/RestServiceImpl.svc/";
                            SplashActvity.baseUrl = str2;
                            clients.clientId = ss;
                            other.dbHelper.insertClient(clients);
                            other.continueRegistration();
                            break;

                        case "LAI":
                            str2 = "https://client-d.example/AOM-c/RestServiceImpl.svc/";
                            SplashActvity.baseUrl = str2;
                            clients.clientId = ss;
                            other.dbHelper.insertClient(clients);
                            other.continueRegistration();
                            break;

                        case "AIS":
                        case "AIS1":
                            str2 = "http://server10.example/MobService-a/RestServiceImpl.svc/";
                            SplashActvity.baseUrl = str2;
                            clients.clientId = ss;
                            other.dbHelper.insertClient(clients);
                            other.continueRegistration();
                            break;

                        case "EA":
                            str2 = "https://server6.example/staging-a/aom/RestServiceImpl.svc/";
                            SplashActvity.baseUrl = str2;
                            clients.clientId = ss;
                            other.dbHelper.insertClient(clients);
                            other.continueRegistration();
                            break;

                        // MNE sets no base URL. It stores a locally built login user keyed by the
                        // device ID and continues through continueWithoutServer instead of
                        // registration.
                        case "MNE":
                            String android_id2 = "";
                            try {
                                // If reading the device ID throws, the error is logged and the ID
                                // fields below get the initial value.
                                android_id2 = AppUtils.getDeviceId(other.context);
                            }
                            catch (Exception error) {
                                Log.e("error", error.toString());
                            }
                            ServerConfig server = new ServerConfig();
                            // versionCode and userCode are fixed values here rather than read from
                            // the device.
                            server.versionCode = "10";
                            server.clientId = ss;
                            server.userCode = "123";
                            server.productId = android_id2;
                            server.androidId = android_id2;
                            server.uuid = android_id2;
                            // The OS field is "Android " followed by the device's release string.
                            server.os = "Android " + Build.VERSION.RELEASE;
                            SessionPrefs.savePref("Shared_GCMRegID", str);
                            other.dbHelper.insertLoginUser(server);
                            clients.clientId = ss;
                            other.dbHelper.insertClient(clients);
                            other.continueWithoutServer();
                            break;

                                                // An unknown code shows a custom message dialog that
                                                // cannot be closed by tapping outside; its OK button
                                                // is wired to a MultiTypeClickListener with code 2.
                                                default:
                                    final Dialog dialog = new Dialog(other.context);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_custome_message);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                    ((TextView) dialog.findViewById(R.id.txt_display)).setText(R.string.str_enterValid_client_ID_msg);
                                    ((TextView) dialog.findViewById(R.id.btn_ok)).setOnClickListener(new MultiTypeClickListener(other, dialog, 2));
                                    break;                    }
                }
                else {AppUtils.showMessageDialog(other.context, "Please enter a client ID");}
                break;
            }
            case 6: {
                StationCont_AirFieldName other = (StationCont_AirFieldName) this.target;
                other.onBackPressed();
                break;}
            case 7: {
                TermsConditionsActivity other = (TermsConditionsActivity) this.target;
                SessionPrefs.savePref("pushStatus", SessionPrefs.readPref("flag_pushDailogue"));
                SessionPrefs.savePref("flag_BackRefresh", "false");
                SessionPrefs.savePref("flag_BackOfflineDialog", "false");
                other.onBackPressed();
                break;
            }
            case 8: {
                VoluntarySafetyReport other = (VoluntarySafetyReport) this.target;
                other.startActivity(new Intent(other, VoluntarySafety_Details.class));
                other.finish();
                break;
            }
            case 9: {
                Weather_AirField other = (Weather_AirField) this.target;
                other.onBackPressed();
                break;
            }
            // Any code other than 0 to 9 treats the target as a Dialog, so this class also works
            // as a plain dismiss handler.
            default: {
                android.app.Dialog other = (android.app.Dialog) this.target;
                other.dismiss();
                break;
            }
        }
    }
}
