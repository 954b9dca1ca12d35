/*
 * Holds one departure delay entry for a flight; every field starts as an empty string instead of
 * null.
 */
package model;

public class DepartureDelay {
    public String iataCode = "";
    public String delayCode = "";
    public String delayValue = "";
    public String flightId = "";
    public String serverStatus = "";
    public String flightDate = "";
    public String flightNo = "";
}
