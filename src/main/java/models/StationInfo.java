/*
 * Holds one header and value pair with a showDot string flag.
 */
package models;

public class StationInfo {
    public String header;
    public String value;
    public String showDot;
}
