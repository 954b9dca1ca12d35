/*
 * Holds one flight's details: aircraft registration, departure and arrival in local and UTC form,
 * block, chocks, airborne and touchdown times, the route with city names, and an error message;
 * all stay null until set.
 */
package models;

public class FlightDetail {
    public String acRegId;
    public String acRegNo;
    public String airBorne;
    public String arrival;
    public String arrivalUtc;
    public String blockTime;
    public String chocksOff;
    public String chocksOn;
    public String commonCity;
    public String departureIsd;
    public String departure;
    public String departureUtc;
    public String errorMessage;
    public String flightId;
    public String flightNos;
    public String flightDate;
    public String fromCity;
    public String fromCityName;
    public String toCity;
    public String toCityName;
    public String touchDown;
    public String searchText;
}
