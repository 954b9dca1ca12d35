/*
 * Holds one station contact: name, designation, phone and mobile numbers, place and other notes.
 */
package models;

public class StationContact {
    public String airfieldName;
    public String contactName;
    public String iataCode;
    public String phoneNo;
    public String mobileNo;
    public String designation;
    public String placeName;
    public String others;
}
