/*
 * Plain holder pairing a delay code with an IATA code.
 */
package app.model;

public class DelayItem {
    public String delayCode;
    public String iataCode;
}
