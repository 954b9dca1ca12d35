/*
 * Signs in the one locally stored user. onCreate loads stored login users and clients from
 * CrewRoasterDatabase, shows the first user's name in a locked field and, unless the first client
 * id starts with "AIS", prefills the password from a string resource. The login button goes to an
 * ActionClickListener built with code 2. handleLoginResponse takes the server's JSON reply and, on
 * status "1", stores the Base64-encoded password and calls saveLoginAndNavigate, which records the
 * session and opens the next screen.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.callbacks.ActionClickListener;
import app.callbacks.DialogCloseListener;
import app.callbacks.ExitDialogListener;

import app.calendar.AppUtils;
import app.calendar.ForbiddenCharFilter;
import app.calendar.SessionPrefs;

import app.ralvanix.CrewRoasterDatabase;

import app.json.JsonParser;

import models.ClientRecord;
import models.ServerConfig;

import api.RetrofitFactory;

import java.util.ArrayList;
import java.util.Base64;

import com.google.gson.JsonObject;

public class MainActivity_Login extends Activity {

	public String loginName;
	public CrewRoasterDatabase dbHelper;
	public ProgressDialog progressDialog;

	public EditText userNameField;
	public EditText passwordField;
	public String password;
	public ArrayList<ClientRecord> flightList = new ArrayList<>();
	public MainActivity_Login activity;
	public RetrofitFactory loader;
	public ArrayList<ServerConfig> userDetails = new ArrayList<>();

	/**
	 * Dismisses the progress dialog before anything else, so it closes on every outcome, including
	 * a null or empty reply. It expects {"ValidateUserDetailsAOMResult":{"Status":...}}, and any
	 * parse error or missing key is caught and logged, leaving the screen unchanged. It reads the
	 * password and loginName fields, so they must be set before the call.
	 */
	public final void handleLoginResponse(String response) {
		progressDialog.dismiss();

		if (response != null && response.length() > 0)
			try {
				JsonObject jsonObject = (JsonObject) JsonParser.parse(response);
				JsonObject tempObject1 = (JsonObject) jsonObject.get("ValidateUserDetailsAOMResult");
				String str = tempObject1.get("Status").getAsString();

				// Status "1" means the credentials were accepted
				if (str.equals("1")) {

					try {
						// From API 26, java.util.Base64's URL encoder is used ('-' and '_', no
						// line breaks). Older devices use android.util.Base64 DEFAULT ('+', '/',
						// trailing newline), so one password can be stored in two different forms.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							Base64.Encoder encoder = Base64.getUrlEncoder();
							String encodedString = encoder.encodeToString(password.getBytes());
							dbHelper.updateLoginPassword(loginName, encodedString);
						} else {
							String encodedString = android.util.Base64.encodeToString(password.getBytes(), android.util.Base64.DEFAULT);
							dbHelper.updateLoginPassword(loginName, encodedString);
						}
					} catch (Exception e) {
						Log.e("error", e.toString());
					}

					AppUtils.hideSoftKeyBoard(activity);

					saveLoginAndNavigate();
				} else {
					AppUtils.showMessageDialog(activity, "Enter vaild password");
					// Both the field and the cached password are cleared, so a retry starts empty.
					passwordField.setText("");
					password = "";
				}
			} catch (Exception e) {
				Log.e("error", e.toString());
			}
	}

	/**
	 * Both SessionPrefs.name and userId receive the first stored user's userName, and the typed
	 * user name is saved separately.
	 */
	public final void saveLoginAndNavigate() {

		SessionPrefs.savePref("SharedUserName", userNameField.getText().toString());
		SessionPrefs.name = userDetails.get(DEFAULT_INDEX).userName;
		SessionPrefs.userId = userDetails.get(DEFAULT_INDEX).userName;
		SessionPrefs.save();

		// When the table already has rows it is cleared first, so the new name replaces earlier
		// entries instead of adding to them.
		if (dbHelper.getSharedLogins().size() > 0) {
			dbHelper.clearTable("SharedPreferenceLogin");
			dbHelper.insertLogins(userDetails.get(DEFAULT_INDEX).userName);
		} else {
			dbHelper.insertLogins(userDetails.get(DEFAULT_INDEX).userName);
		}
		Intent intent;
		// The flag is compared without regard to case, so "TRUE" also counts. The prefix test uses
		// the first client row.
		if (SessionPrefs.readPref("Shared_CrewRoster_FlagNotified").equalsIgnoreCase("true") && !flightList.get(0).clientId.startsWith("VTI")) {
			intent = new Intent(activity, CrewRoster1.class);
		} else {
			intent = new Intent(activity, MainActivity.class);
		}
		startActivity(intent);
		// finish() takes the login screen off the back stack, so Back from the next screen does
		// not return here.
		finish();
	}


	/**
	 * Index of the single row used from each list read from the database.
	 */
	static final int DEFAULT_INDEX = 0;

	/**
	 * Back shows a confirmation dialog that cannot be dismissed by tapping outside. "Yes" goes to
	 * ExitDialogListener with code 1, and "No" to the shared CANCEL_LOGIN listener.
	 */
	@Override
	public final void onBackPressed() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setCancelable(false);
		alertDialog.setCustomTitle(View.inflate(activity, R.layout.titlebar, null));
		alertDialog.setMessage("Are you sure you want to exit?");
		alertDialog.setPositiveButton("Yes", new ExitDialogListener(this, 1));
		alertDialog.setNegativeButton("No", DialogCloseListener.CANCEL_LOGIN);
		alertDialog.create().show();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		activity = this;

		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			actionBar.setCustomView(R.layout.custom_action_bar);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}

		dbHelper = new CrewRoasterDatabase(activity);
		// At least one stored login user and one client are required. get(0) on an empty list
		// throws IndexOutOfBoundsException here.
		userDetails = dbHelper.getLoginUsers();


		userNameField = (EditText) findViewById(R.id.etloginuser);
		passwordField = (EditText) findViewById(R.id.etuserpassword);

		userNameField.setFilters(new InputFilter[] { new ForbiddenCharFilter() });
		passwordField.setFilters(new InputFilter[] { new ForbiddenCharFilter() });

		Button loginButton = (Button) findViewById(R.id.Login1);
		flightList = dbHelper.getClients();
		// The user name is fixed to the stored user, so only the password can be edited.
		userNameField.setEnabled(false);
		userNameField.setText(userDetails.get(DEFAULT_INDEX).userName.trim());

		if (!flightList.get(DEFAULT_INDEX).clientId.startsWith("AIS")) {
			passwordField.setText(R.string.str_default_p);
		}
		loader = new RetrofitFactory();

		loginButton.setOnClickListener(new ActionClickListener(this, 2));
	}
}
