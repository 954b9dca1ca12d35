/*
 * Holds tafor and metar texts for one airfield with its IATA code and city.
 */
package model;

public class WeatherItem {
    public String tafor;
    public String metar;
    public String iata;
    public String airfield;
    public String cityName;
}
