/*
 * Carries one roster item and moves it between screens as a Parcelable; the roster tests read an
 * entry whose slNo is empty as a day header and any other as a duty. Every string field starts as
 * "" so unset fields read as empty rather than null, and pushDate holds an int date key.
 * writeToParcel and the Parcel constructor walk the same 54 strings and then the one int in a
 * single fixed order. CREATOR rebuilds an entry through that constructor, which is how a screen
 * gets back the entry sent under the "crewroaster" extra.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class CrewRosterEntry implements Parcelable {
    public String arrival = "";
    public String arrivalTime = "";
    public String arrivalTimeUtc = "";
    public String arrivalUtc = "";
    public String blockTime = "";
    public String cc = "";
    public String crewComplement = "";
    public String clientName = "";
    public String departure = "";
    public String departureTime = "";
    public String departureTimeUtc = "";
    public String departureUtc = "";
    public String duty = "";
    public String dutyType = "";
    public String empName = "";
    public String fdt = "";
    public String ft = "";
    public String flightDate = "";
    public String flightNo = "";
    public String fromCity = "";
    public String fromPlaceName = "";
    public String hotac = "";
    public String ls = "";
    public String rs = "";
    public String remarks = "";
    public String reportingTime = "";
    public String reportingTimeUtc = "";
    public String slNo = "";
    public String toCity = "";
    public String toPlaceName = "";
    public String srNo = "";
    /**
     * Changed by roster pushes: the tests store "2" for a duty to delete when the roster next
     * opens and "1" for an added one, which that opening resets to "0".
     */
    public String crewSyncStatus = "";
    /**
     * Arrival (a*) and departure (d*) parts are kept as separate strings; CrewSeed fills only the
     * hour and minute parts, splitting "HH:mm" so "06:45" gives "06" and "45".
     */
    public String aDate = "";
    public String aMonth = "";
    public String aYear = "";
    public String aHour = "";
    public String aMinute = "";
    public String dDate = "";
    public String dMonth = "";
    public String dYear = "";
    public String dHour = "";
    public String dMinute = "";
    public String acRegNo = "";
    public String hotacFacilities = "";
    public String briefTime = "";
    public String isOfficeDuty = "";
    public String dutyExt = "";
    public String currentData = "";
    public String isConfirmed = "";
    public String notifyHistoryId = "";
    public String previousData = "";
    public String smsText = "";
    public String isNotified = "";
    public String buttonFlag = "";
    /**
     * Int date key built from flightDate (CrewSeed uses AppUtils.toDateInt); it defaults to 0 and
     * is the only field parcelled as an int.
     */
    public int pushDate;

    /**
     * In seeded rows this is the first three letters of the route, e.g. "BOM" from "BOM-DEL".
     */
    public String getFromCity() {
        return fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    /**
     * Returns dHour, not a value derived from departure, so it stays empty unless dHour itself was
     * set.
     */
    public String getDepartureHour() {
        return dHour;
    }

    public String getDepartureMinute() {
        return dMinute;
    }

    /**
     * Returns aHour; like the departure parts, it is empty unless set on its own.
     */
    public String getArrivalHour() {
        return aHour;
    }

    public String getArrivalMinute() {
        return aMinute;
    }

    /**
     * Type codes the tests use include "1", "5", "8" and "9"; setDutyId writes this same field.
     */
    public String getDutyType() {
        return dutyType;
    }

    /**
     * Returns duty, the field setDuty writes.
     */
    public String getDutyName() {
        return duty;
    }

    /**
     * A server-format local timestamp; in seeded rows it is one hour before departure.
     */
    public String getReportingTime() {
        return reportingTime;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    /**
     * Writes dutyType despite its name, so getDutyType reads what this stores.
     */
    public void setDutyId(String dutyType) {
        this.dutyType = dutyType;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setFdt(String fdt) {
        this.fdt = fdt;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public void setFromPlaceName(String fromPlaceName) {
        this.fromPlaceName = fromPlaceName;
    }

    public void setHotac(String hotac) {
        this.hotac = hotac;
    }

    public void setLs(String ls) {
        this.ls = ls;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReportingTime(String reportingTime) {
        this.reportingTime = reportingTime;
    }

    public void setReportingTimeUtc(String reportingTimeUtc) {
        this.reportingTimeUtc = reportingTimeUtc;
    }

    public void setSlNo(String slNo) {
        this.slNo = slNo;
    }

    public void setSrNo(String srNo) {
        this.srNo = srNo;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public void setToPlaceName(String toPlaceName) {
        this.toPlaceName = toPlaceName;
    }

    public void setAcRegNo(String acRegNo) {
        this.acRegNo = acRegNo;
    }

    public void setHotacFacilities(String hotacFacilities) {
        this.hotacFacilities = hotacFacilities;
    }

    /**
     * Writes pushDate, the int date key, not flightDate.
     */
    public void setFlightDateKey(int pushDate) {
        this.pushDate = pushDate;
    }

    /**
     * Writes crewSyncStatus, the push marker described at its field.
     */
    public void setSyncStatus(String crewSyncStatus) {
        this.crewSyncStatus = crewSyncStatus;
    }

    /**
     * Leaves every string "" and pushDate 0; callers fill fields directly or through the setters.
     */
    public CrewRosterEntry() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding, removing or moving a field in only
     * one of the two shifts every later value into the wrong field. A field that was null when
     * written comes back null and replaces its "" default.
     */
    protected CrewRosterEntry(Parcel in) {
        arrival = in.readString();
        arrivalTime = in.readString();
        arrivalTimeUtc = in.readString();
        arrivalUtc = in.readString();
        blockTime = in.readString();
        cc = in.readString();
        crewComplement = in.readString();
        clientName = in.readString();
        departure = in.readString();
        departureTime = in.readString();
        departureTimeUtc = in.readString();
        departureUtc = in.readString();
        duty = in.readString();
        dutyType = in.readString();
        empName = in.readString();
        fdt = in.readString();
        ft = in.readString();
        flightDate = in.readString();
        flightNo = in.readString();
        fromCity = in.readString();
        fromPlaceName = in.readString();
        hotac = in.readString();
        ls = in.readString();
        rs = in.readString();
        remarks = in.readString();
        reportingTime = in.readString();
        reportingTimeUtc = in.readString();
        slNo = in.readString();
        toCity = in.readString();
        toPlaceName = in.readString();
        srNo = in.readString();
        crewSyncStatus = in.readString();
        aDate = in.readString();
        aMonth = in.readString();
        aYear = in.readString();
        aHour = in.readString();
        aMinute = in.readString();
        dDate = in.readString();
        dMonth = in.readString();
        dYear = in.readString();
        dHour = in.readString();
        dMinute = in.readString();
        acRegNo = in.readString();
        hotacFacilities = in.readString();
        briefTime = in.readString();
        isOfficeDuty = in.readString();
        dutyExt = in.readString();
        currentData = in.readString();
        isConfirmed = in.readString();
        notifyHistoryId = in.readString();
        previousData = in.readString();
        smsText = in.readString();
        isNotified = in.readString();
        buttonFlag = in.readString();
        // pushDate is read last with readInt, matching the final writeInt.
        pushDate = in.readInt();
    }

    /**
     * flags is not used; the order here defines the parcel layout the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(arrival);
        dest.writeString(arrivalTime);
        dest.writeString(arrivalTimeUtc);
        dest.writeString(arrivalUtc);
        dest.writeString(blockTime);
        dest.writeString(cc);
        dest.writeString(crewComplement);
        dest.writeString(clientName);
        dest.writeString(departure);
        dest.writeString(departureTime);
        dest.writeString(departureTimeUtc);
        dest.writeString(departureUtc);
        dest.writeString(duty);
        dest.writeString(dutyType);
        dest.writeString(empName);
        dest.writeString(fdt);
        dest.writeString(ft);
        dest.writeString(flightDate);
        dest.writeString(flightNo);
        dest.writeString(fromCity);
        dest.writeString(fromPlaceName);
        dest.writeString(hotac);
        dest.writeString(ls);
        dest.writeString(rs);
        dest.writeString(remarks);
        dest.writeString(reportingTime);
        dest.writeString(reportingTimeUtc);
        dest.writeString(slNo);
        dest.writeString(toCity);
        dest.writeString(toPlaceName);
        dest.writeString(srNo);
        dest.writeString(crewSyncStatus);
        dest.writeString(aDate);
        dest.writeString(aMonth);
        dest.writeString(aYear);
        dest.writeString(aHour);
        dest.writeString(aMinute);
        dest.writeString(dDate);
        dest.writeString(dMonth);
        dest.writeString(dYear);
        dest.writeString(dHour);
        dest.writeString(dMinute);
        dest.writeString(acRegNo);
        dest.writeString(hotacFacilities);
        dest.writeString(briefTime);
        dest.writeString(isOfficeDuty);
        dest.writeString(dutyExt);
        dest.writeString(currentData);
        dest.writeString(isConfirmed);
        dest.writeString(notifyHistoryId);
        dest.writeString(previousData);
        dest.writeString(smsText);
        dest.writeString(isNotified);
        dest.writeString(buttonFlag);
        dest.writeInt(pushDate);
    }

    /**
     * No file descriptors are among the fields, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name to unparcel, e.g. for getParcelableExtra.
     */
    public static final Creator<CrewRosterEntry> CREATOR = new Creator<CrewRosterEntry>() {
        @Override
        public CrewRosterEntry createFromParcel(Parcel in) {
            return new CrewRosterEntry(in);
        }

        // Only allocates an array of the asked size; its slots stay null.
        @Override
        public CrewRosterEntry[] newArray(int size) {
            return new CrewRosterEntry[size];
        }
    };
}
