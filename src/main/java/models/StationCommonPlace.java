/*
 * Holds one flight with its route, common city, aircraft registration and block time, plus an
 * error message.
 */
package models;

public class StationCommonPlace {
    public String acRegId;
    public String acRegNo;
    public String blockTime;
    public String commonCity;
    public String departure;
    public String errorMessage;
    public String flightId;
    public String flightNos;
    public String fromCity;
    public String toCity;
}
