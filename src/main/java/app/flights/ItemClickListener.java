/*
 * Handles taps on rows from several list adapters by switching on actionType, casting the stored
 * adapter to the type each branch expects and reading the item at position from it. Type 0 dials a
 * contact's number. Type 1 sends a roster response when the device is online. Type 2 opens a
 * station's contacts if the local database holds any. Type 3 opens the flight tracker detail
 * screen with the flight's fields as extras. Every other value treats the adapter as a
 * FlightSelectAdapter, records the chosen flight and opens the safety report details. actionType
 * must match the adapter passed in, or the cast throws ClassCastException.
 */
package app.flights;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;

import aom.armsproject.FlightTracker_SingleItemView;
import aom.armsproject.StationCont_AirFieldName;
import aom.armsproject.VoluntarySafety_Details;

import app.calendar.AppUtils;
import app.calendar.CurrentFlight;
import app.calendar.SessionPrefs;
import app.ralvanix.CrewRoasterDatabase;

public final class ItemClickListener implements View.OnClickListener {

    // selects which adapter type this listener was created for
    public final int actionType;
    public final BaseAdapter adapter;
    /**
     * This index into the cast adapter's list is fixed when the row is bound, so it must still
     * point at the same item when the tap arrives.
     */
    public final int position;

    public ItemClickListener(BaseAdapter adapter, int position,int actionType) {
        this.actionType=actionType;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (actionType)
        {
            case 0: {
                ContactAdapter contactAdapter = (ContactAdapter) adapter;
                String phoneNumber = contactAdapter.contacts.get(position).phoneNo;
                // A number equal to "Data not available", in any letter case, is skipped, so no
                // dialer opens for that row.
                if (!phoneNumber.equalsIgnoreCase("Data not available")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    contactAdapter.activity.startActivity(intent);
                }
                break;
            }
            case 1: {
                RosterAdapter rosterAdapter = (RosterAdapter) adapter;
                if (AppUtils.isNetworkAvailable(rosterAdapter.context)) {
                    // The selection is stored before sendRosterResponse runs, so anything that
                    // call does with selectedPosition sees the tapped row.
                    rosterAdapter.selectedPosition = position;
                    rosterAdapter.showProgress();
                    // "1" accepts (or acknowledges) the change; RejectionClickListener sends "2".
                    rosterAdapter.sendRosterResponse(rosterAdapter.rosterItems.get(position).reportType, "1");
                } else {
                    AppUtils.showMessageDialog(rosterAdapter.context, "Device is offline.Please connect an active network connection");
                }
                break;
            }
            case 2: {
                StationAirfieldAdapter airfieldAdapter = (StationAirfieldAdapter) adapter;
                SessionPrefs.savePref("flag_StationContact", "false");
                try {
                    // A new database helper is created on every tap. If construction throws, the
                    // trace is printed and whatever instance the adapter already held is used in
                    // the lookup below.
                    airfieldAdapter.database = new CrewRoasterDatabase(airfieldAdapter.activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only an IATA code with at least one stored station contact opens the contact
                // screen; otherwise a dialog says that no contacts are available.
                if (airfieldAdapter.database.getStationContactsByIata(airfieldAdapter.items.get(position).iataCode).size() > 0) {
                    Intent intent = new Intent(airfieldAdapter.activity, StationCont_AirFieldName.class);
                    intent.putExtra("IataCode", airfieldAdapter.items.get(position).iataCode);
                    intent.putExtra("AirfeildName", airfieldAdapter.items.get(position).airfieldName);
                    airfieldAdapter.activity.startActivity(intent);
                } else {
                    AppUtils.showMessageDialog(airfieldAdapter.activity, "No contacts available");
                }
                break;
            }
            case 3: {
                FlightAdapter flightAdapter = (FlightAdapter) adapter;
                // Rows with a null id, and the row whose id is the text "No flight(s) available",
                // do nothing when tapped, so only real flights open the detail screen.
                if (flightAdapter.items.get(position).flightId != null
                        && !flightAdapter.items.get(position).flightId.equals("No flight(s) available")) {
                    // The receiving screen reads each extra by its exact key string, so a key
                    // changed here must also change wherever it is read.
                    Intent intent = new Intent(flightAdapter.activity, FlightTracker_SingleItemView.class);
                    intent.putExtra("FlightID", flightAdapter.items.get(position).flightId);
                    intent.putExtra("FlightNos", flightAdapter.items.get(position).flightNos);
                    intent.putExtra("AcRegNo", flightAdapter.items.get(position).acRegNo);
                    intent.putExtra("AirBorne", flightAdapter.items.get(position).movementAirBorne);
                    intent.putExtra("TouchDown", flightAdapter.items.get(position).movementTouchDown);
                    intent.putExtra("chocksoff", flightAdapter.items.get(position).chocksOff);
                    intent.putExtra("ChocksOn", flightAdapter.items.get(position).chocksOn);
                    intent.putExtra("Arrival", flightAdapter.items.get(position).arrival);
                    intent.putExtra("ArrivalUTC", flightAdapter.items.get(position).arrivalUtc);
                    intent.putExtra("BlockTime", flightAdapter.items.get(position).blockTime);
                    intent.putExtra("Flightdate", flightAdapter.items.get(position).flightDate);
                    intent.putExtra("FromCityName", flightAdapter.items.get(position).fromCityName);
                    intent.putExtra("ToCityName", flightAdapter.items.get(position).toCityName);
                    intent.putExtra("ToCity", flightAdapter.items.get(position).toCity);
                    intent.putExtra("FromCity", flightAdapter.items.get(position).fromCity);
                    intent.putExtra("Departure", flightAdapter.items.get(position).departureTime);
                    intent.putExtra("DepartureUTC", flightAdapter.items.get(position).departureTimeUtc);
                    flightAdapter.activity.startActivity(intent);
                }
                break;
            }
            default: {
                // The chosen flight is kept in three places: the intent extras, the flighNo
                // preference and CurrentFlight's static fields. All three are set before the new
                // screen starts.
                FlightSelectAdapter selectAdapter = (FlightSelectAdapter) adapter;
                Intent intent = new Intent(selectAdapter.activity, VoluntarySafety_Details.class);
                intent.putExtra("FlightID", selectAdapter.items.get(position).flightId);
                intent.putExtra("FlightNos", selectAdapter.items.get(position).flightNos);
                SessionPrefs.savePref("flighNo", selectAdapter.items.get(position).flightNos);
                CurrentFlight.flightId = selectAdapter.items.get(position).flightId;
                CurrentFlight.flightNo = selectAdapter.items.get(position).flightNos;
                selectAdapter.activity.startActivity(intent);
                // finish removes the selection screen from the back stack, so pressing back on the
                // details screen does not return to it.
                selectAdapter.activity.finish();
                break;
            }
        }
    }
}
