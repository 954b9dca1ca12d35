/*
 * Tests StationContactsActivity and the station detail screen StationCont_AirFieldName, using
 * contacts written straight into CrewRoasterDatabase the way the home sync stores them. Stations
 * are listed once per IATA code, searched by place name and narrowed to airfields in
 * FlightDatabaseHelper's stored flights. A station click starts the detail screen with an IataCode
 * extra. The detail shows a contact list, or a RecyclerView of header and value rows when headers
 * are stored. Taps on phones and mail start dial or send intents, which are read back through
 * Robolectric's shadows.
 */
package aom.armsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.calendar.SessionPrefs;
import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;
import model.AirfieldItem;
import models.ClientRecord;
import models.StationContact;

// Station contacts: the synced stations listed, searched and narrowed to the roster's airfields; a station's contacts dialled or mailed.
@RunWith(RobolectricTestRunner.class)
public class StationContactsTest {
    final CrewRoasterDatabase db = new CrewRoasterDatabase(RuntimeEnvironment.getApplication());

    void client(String id) {
        // Sets the static context SessionPrefs reads through, then stores the client; the tests
        // pair GOW with the plain contact list and VTI with stored headers.
        SessionPrefs.mycontext = RuntimeEnvironment.getApplication();
        ClientRecord client = new ClientRecord();
        client.clientId = id;
        db.insertClient(client);
    }

    // A contact as the home sync stores it (others: the raw JSON the header layout reads)
    void contact(String iata, String name, String phone, String mobile, String others) {
        StationContact c = new StationContact();
        c.iataCode = iata;
        c.airfieldName = iata + " Intl";
        // BOM is placed in Mumbai and every other code in Delhi, which is what the "delhi" search
        // matches.
        c.placeName = iata.equals("BOM") ? "Mumbai" : "Delhi";
        c.contactName = name;
        c.designation = "SM";
        c.phoneNo = phone;
        c.mobileNo = mobile;
        c.others = others;
        db.insertStationContact(c);
    }

    void gowContacts() {
        client("GOW");
        // "Data not available" as a mobile number gives a field whose tap starts nothing.
        contact("BOM", "Station Manager", "+91 22 5550 0101", "Data not available", null);
        contact("BOM", "Duty Officer", "+91 22 5550 0102", "+91 98200 00102", null);
        contact("DEL", "Duty Officer", "+91 11 5550 0202", "+91 98100 00202", null);
    }

    static String shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.txt_display)).getText().toString();
    }

    static String iata(ListView list, int row) {
        // Builds a fresh row view for the given position only to read its IATA code.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.airfild_iatacode)).getText().toString();
    }

    @Test
    public void stationsAreListedOnceSearchedAndNarrowedToTheRosterAirfields() {
        gowContacts();
        StationContactsActivity screen = Robolectric.buildActivity(StationContactsActivity.class).setup().get();
        ListView list = screen.stationListView;
        // Three contacts give two rows, one per IATA code (BOM twice, DEL once).
        assertEquals(2, list.getAdapter().getCount());
        screen.eSearch.setText("delhi");
        // The lowercase "delhi" still matches the place "Delhi", leaving only DEL.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("DEL", iata(list, 0));

        screen.radio_ShowAll1.check(R.id.radio_RosterAirfields);
        // With no stored flights the roster filter shows a message, hides the search bar and
        // stores flag_StationContact as "true".
        assertEquals("No flight(s) available", shown());
        assertEquals(View.GONE, screen.findViewById(R.id.linearStationSearch).getVisibility());
        assertEquals("true", SessionPrefs.readPref("flag_StationContact"));

        AirfieldItem flight = new AirfieldItem();
        flight.fromCity = "BOM";
        flight.toCity = "BLR";
        // A BOM→BLR flight: BOM has contacts and BLR has none, so the roster filter leaves one
        // row.
        new FlightDatabaseHelper(screen).insertFlight(flight);
        screen = Robolectric.buildActivity(StationContactsActivity.class).setup().get();
        screen.radio_ShowAll1.check(R.id.radio_RosterAirfields);
        list = screen.stationListView;
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("BOM", iata(list, 0));
        screen.radio_ShowAll1.check(R.id.radio_AllStations);
        assertEquals(2, screen.stationListView.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearStationSearch).getVisibility());
    }

    @Test
    public void withoutStoredStationsTheSearchFindsNothing() {
        client("GOW");
        StationContactsActivity screen = Robolectric.buildActivity(StationContactsActivity.class).setup().get();
        screen.eSearch.setText("del");
        // With nothing stored, no adapter is set at all, rather than an empty one.
        assertNull(screen.stationListView.getAdapter());
    }

    @Test
    public void aStationOpensItsContactsWhosePhonesAreDialled() {
        gowContacts();
        StationContactsActivity screen = Robolectric.buildActivity(StationContactsActivity.class).setup().get();
        // Row 0 is BOM, so its two contacts are listed.
        screen.stationListView.getAdapter().getView(0, null, screen.stationListView).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("BOM", next.getStringExtra("IataCode"));
        StationCont_AirFieldName detail = Robolectric.buildActivity(StationCont_AirFieldName.class, next).setup().get();
        ListView contacts = detail.findViewById(R.id.lstview_airfield);
        assertEquals(2, contacts.getAdapter().getCount());
        View first = contacts.getAdapter().getView(0, null, contacts);
        first.findViewById(R.id.text_PhoneNo).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+91 22 5550 0101", dial.getData().toString());
        first.findViewById(R.id.text_MobileNo).performClick();
        // Tapping the "Data not available" mobile starts no activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
        contacts.getAdapter().getView(1, null, contacts).findViewById(R.id.text_MobileNo).performClick();
        assertEquals("tel:+91 98200 00102", shadowOf(detail).getNextStartedActivity().getData().toString());

        // A later sync without this station's contacts
        db.clearTable("StationContactDetails");
        // Row 1 is DEL; with the table cleared its click shows a message and starts nothing.
        screen.stationListView.getAdapter().getView(1, null, screen.stationListView).performClick();
        assertEquals("No contacts available", shown());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void headerClientsShowEachFieldAndLinkPhonesAndMail() {
        client("VTI");
        // Five headers are stored, but the detail shows four rows: IataCode is not among them.
        for (String header : new String[]{"Name", "PhoneNo", "MobileNo", "EmailID", "IataCode"}) db.insertStationHeader(header);
        // others holds JSON keyed by the header names, and the rows' values come from it.
        contact("DEL", "Duty Officer", "+91 11 5550 0202", "NA", "{\"IataCode\":\"DEL\",\"Name\":\"Duty Officer\","
                + "\"PhoneNo\":\"+91 11 5550 0202\",\"MobileNo\":\"NA\",\"EmailID\":\"ops.del@example.com\"}");
        StationContactsActivity screen = Robolectric.buildActivity(StationContactsActivity.class).setup().get();
        screen.stationListView.getAdapter().getView(0, null, screen.stationListView).performClick();
        StationCont_AirFieldName detail = Robolectric.buildActivity(StationCont_AirFieldName.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView rows = detail.findViewById(R.id.station_recycler_view);
        // RecyclerView only creates view holders once it is measured and laid out, and
        // findViewHolderForAdapterPosition needs those holders.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals(4, rows.getAdapter().getItemCount());
        // Headers in name order: EmailID, MobileNo, Name, PhoneNo
        TextView mail = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtStationValue);
        assertEquals("ops.del@example.com", mail.getText().toString());
        mail.performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The mail tap starts a chooser whose EXTRA_INTENT is the ACTION_SENDTO intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("ops.del@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // a mail app, which takes mailto: addresses, is offered
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(detail.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(detail.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        // Once an activity with a mailto filter is registered, the send intent resolves to exactly
        // that one.
        assertEquals(1, detail.getPackageManager().queryIntentActivities(send, 0).size());
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtStationValue).performClick();
        // Position 1 is MobileNo "NA", so the tap starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Position 3 is PhoneNo, which dials with a tel: URI.
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.txtStationValue).performClick();
        assertEquals("tel:+91 11 5550 0202", shadowOf(detail).getNextStartedActivity().getData().toString());
    }
}
