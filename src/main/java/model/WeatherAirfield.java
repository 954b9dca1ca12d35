/*
 * Holds an airfield's city and IATA code with its originalTafor and originalMetar texts.
 */
package model;

public class WeatherAirfield {
    public String airfield;
    public String city;
    public String iata;
    public String originalTafor;
    public String originalMetar;
}
