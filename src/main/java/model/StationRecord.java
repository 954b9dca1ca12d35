/*
 * Holds a station's IATA code with its airfield and place names.
 */
package model;

public class StationRecord {
    public String airfieldName;
    public String iataCode;
    public String placeName;
}
