/*
 * Carries one flight's ids, aircraft registration, route and times (local and UTC departure and
 * arrival, chocks, airborne, touchdown) between components as a Parcelable. All 14 fields start
 * null. writeToParcel and the Parcel constructor handle the same 14 strings in one shared order,
 * and CREATOR rebuilds instances through that constructor.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class FlightInfo implements Parcelable {
    public String acRegId;
    public String acRegNo;
    public String airBorne;
    public String arrivalUtc;
    public String departureUtc;
    public String chocksOff;
    public String chocksOn;
    public String touchDown;
    public String flightId;
    public String flightNo;
    public String fromCity;
    public String toCity;
    public String arrival;
    public String departure;

    public FlightInfo() {
    }

    /**
     * Must read in writeToParcel's order; a field added or moved in only one of the two shifts
     * every later value into the wrong field, and a null written comes back null.
     */
    protected FlightInfo(Parcel in) {
        acRegId = in.readString();
        acRegNo = in.readString();
        airBorne = in.readString();
        arrivalUtc = in.readString();
        departureUtc = in.readString();
        chocksOff = in.readString();
        chocksOn = in.readString();
        touchDown = in.readString();
        flightId = in.readString();
        flightNo = in.readString();
        fromCity = in.readString();
        toCity = in.readString();
        arrival = in.readString();
        departure = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(acRegId);
        dest.writeString(acRegNo);
        dest.writeString(airBorne);
        dest.writeString(arrivalUtc);
        dest.writeString(departureUtc);
        dest.writeString(chocksOff);
        dest.writeString(chocksOn);
        dest.writeString(touchDown);
        dest.writeString(flightId);
        dest.writeString(flightNo);
        dest.writeString(fromCity);
        dest.writeString(toCity);
        dest.writeString(arrival);
        dest.writeString(departure);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this by name to unparcel; newArray only allocates an array of the asked size.
     */
    public static final Creator<FlightInfo> CREATOR = new Creator<FlightInfo>() {
        @Override
        public FlightInfo createFromParcel(Parcel in) {
            return new FlightInfo(in);
        }

        @Override
        public FlightInfo[] newArray(int size) {
            return new FlightInfo[size];
        }
    };
}
