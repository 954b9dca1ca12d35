/*
 * Plain holder for one text block of station details.
 */
package app.model;

public class StationHeader {
    public String details;
}
