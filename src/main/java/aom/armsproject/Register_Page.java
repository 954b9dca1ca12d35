/*
 * Shows the registration form with the first stored client id and sends a device registration
 * request. onCreate sets up several values that userRegisterMethod reads later: the static
 * baseUrl, operatingSystem and deviceUuid, and the instance fields db, serviceFactory and context.
 * It also hands the client id field and the register button to listener classes, passing this page
 * to each. userRegisterMethod builds a JSON body from those values and enqueues it on the Retrofit
 * service. RegisterRetryCallback receives the page and the progress dialog.
 */
package aom.armsproject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.DialogActionClickListener;
import app.callbacks.RegisterRetryCallback;
import app.callbacks.SaveClientIdListener;

import app.calendar.AppUtils;
import app.calendar.ForbiddenCharFilter;
import app.calendar.SessionPrefs;

import com.google.gson.JsonObject;

import app.ralvanix.CrewRoasterDatabase;

import models.ClientRecord;
import models.ServerConfig;

import api.ApiService;
import api.RetrofitFactory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Registration screen; the static fields userName, operatingSystem and deviceUuid are read later by
 * userRegisterMethod, so onCreate must run before a registration is sent.
 */
public class Register_Page extends Activity
{

	public  Register_Page context;
	public EditText EtregisterID;
	public CrewRoasterDatabase db;
	public ArrayList<ClientRecord> clients=new ArrayList<ClientRecord>();
	/**
	 * userName starts empty and is sent three times, as MObId, MobName and UserName.
	 * operatingSystem is built in onCreate: a release of "13" gives "Android 13".
	 */
	public static String userName="",operatingSystem,deviceUuid="";
	public RetrofitFactory serviceFactory;
	public static String baseUrl;
	@Override
	@SuppressWarnings("deprecation")
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_page);

		context = this;

		serviceFactory = new RetrofitFactory();
		db = new CrewRoasterDatabase(context);
		SessionPrefs.mycontext = getApplicationContext();
		// The server base URL comes from the launching intent's "URL" extra. It is static so the
		// static userRegisterMethod can read it.
		baseUrl = getIntent().getStringExtra("URL");
		operatingSystem = "Android " + android.os.Build.VERSION.RELEASE;
		try
		{
			// If reading the device id throws, the error is only logged and deviceUuid keeps its
			// previous value, which starts as empty.
			deviceUuid=AppUtils.getDeviceId(context);
		}
		catch (Exception e)
		{
			Log.e("error", e.toString());
		}
		ArrayList<ServerConfig> getUserList = db.getLoginUsers();

		clients=db.getClients();

		EtregisterID=(EditText)findViewById(R.id.EtregisterID);
		EtregisterID.setFilters(new InputFilter[] { new ForbiddenCharFilter() });

		ImageView btnReg = (ImageView) findViewById(R.id.btnRegister);
		TextView ClientId = (TextView) findViewById(R.id.EtClientID);
		// This needs at least one stored client row, because get(0) throws on an empty list. The
		// first row's id is the one shown.
		ClientId.setText(clients.get(0).clientId);
		ClientId.setOnClickListener(new SaveClientIdListener(this,getUserList,ClientId));
		btnReg.setOnClickListener(new DialogActionClickListener(this, getUserList, ClientId,1));

	}

	/*---- Register user method-------------*/
	public static void userRegisterMethod(Register_Page page)
	{
		// The dialog is shown first, then made non-cancelable and given the progress layout. A
		// failure in show is only logged.
		ProgressDialog dialog = new ProgressDialog(page.context);
		
		try
		{
		dialog.show();
		}
		catch (Exception e)
		{
		  Log.e("error", e.toString());
		}
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.progress_lay);
		
		
		ArrayList<ClientRecord> client_ID = page.db.getClients();
		
		String TokenId= SessionPrefs.readPref("TokenIdFcm");
		
		JsonObject object = new JsonObject();

		object.addProperty("MObId", userName);
		object.addProperty("MobName", userName);
		object.addProperty("UUID", deviceUuid);
		object.addProperty("OperatingSystem", operatingSystem);
		object.addProperty("UserName", userName);
		object.addProperty("TokenId",TokenId);
		// As in onCreate, the first stored client supplies the id, so the client table must not be
		// empty.
		object.addProperty("ClientId",client_ID.get(0).clientId);


		@SuppressWarnings("deprecation")
		Retrofit client = page.serviceFactory.getClient(baseUrl);

		ApiService apiService = client.create(ApiService.class);

		Call<String> call = apiService.register(object.toString());

		// enqueue runs the request asynchronously, so this method returns at once. The response or
		// failure is handled by RegisterRetryCallback.
		call.enqueue(new RegisterRetryCallback(page,dialog));
	}	
}
