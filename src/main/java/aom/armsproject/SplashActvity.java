/*
 * Launch screen that decides where the user goes next. onCreate loads the stored clients, wires
 * the submit button and then continues at once if the phone-state permission is already granted;
 * otherwise it first shows a dialog that cannot be cancelled. The automatic path goes through
 * continueLaunch to openNextScreen, which opens the login screen only when the database already
 * holds a login user. continueRegistration and continueWithoutServer are two more exits. Each exit
 * starts its screen and finishes this one, so Back does not return here.
 */
package aom.armsproject;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import app.calendar.SessionPrefs;
import app.callbacks.ActionClickListener;
import app.callbacks.SplashPermissionRequestListener;
import app.ralvanix.CrewRoasterDatabase;

import models.ClientRecord;

import java.util.ArrayList;

/**
 * Launcher: asks for the permissions, then opens the login screen when a user is registered,
 * otherwise takes the client ID.
 */
public class SplashActvity extends Activity
{
	/**
	 * The same object as activity, kept under its concrete type so helpers can reach this screen's
	 * public fields and methods.
	 */
	public SplashActvity context;
	public Activity activity;
	/**
	 * Static, so it keeps its value across instances; continueRegistration passes it as the "URL"
	 * extra.
	 */
	public static String baseUrl;
	public EditText clientIdInput;
	public CrewRoasterDatabase dbHelper;
	/**
	 * Set to the same helper object as dbHelper in onCreate, so either name reaches one database
	 * connection.
	 */
	public CrewRoasterDatabase databaseHelper;
	public ArrayList<ClientRecord> clientList = new ArrayList<ClientRecord>();

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		context = this;
		activity = this;
		// Must run before any SessionPrefs call, because the static preference helpers read this
		// context.
		SessionPrefs.mycontext = getApplicationContext();
		dbHelper = new CrewRoasterDatabase(context);
		databaseHelper = dbHelper;
		// Loaded before the permission check, so the client list is ready whichever way the launch
		// goes.
		clientList = dbHelper.getClients();

		clientIdInput = (EditText) findViewById(R.id.clientIdInput);
		findViewById(R.id.btnSubmit).setOnClickListener(new ActionClickListener(this, 5));

		// Only READ_PHONE_STATE is checked, and it stands for the whole set the dialog names.
		if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
		{
			// The dialog cannot be cancelled, so the only way on is OK, which is handled by the
			// listener.
			new AlertDialog.Builder(context).setCancelable(false)
					.setMessage("The app needs access to storage, calendar, phone and accounts.")
					.setPositiveButton("OK", new SplashPermissionRequestListener(this, 0)).show();
		}
		else
		{
			continueLaunch();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 200 is acted on. The grant results are not read, so the launch
		// continues whether or not the permissions were granted.
		if (requestCode == 200)
		{
			continueLaunch();
		}
	}

	public final void continueLaunch()
	{
		openNextScreen();
	}

	/* A registered user logs in; without one the client ID entry stays on screen. */
	public final void openNextScreen()
	{
		// With no login users the method does nothing, and the splash layout with the client ID
		// field stays on screen.
		if (dbHelper.getLoginUsers().size() > 0)
		{
			startActivity(new Intent(context, MainActivity_Login.class));
			finish();
		}
	}

	public final void continueRegistration()
	{
		startActivity(new Intent(context, Register_Page.class).putExtra("URL", baseUrl));
		finish();
	}

	public final void continueWithoutServer()
	{
		startActivity(new Intent(context, MainActivity_Login.class));
		finish();
	}
}
