/*
 * Plain text-field holder for one flight report and its server status.
 */
package app.model;

public class FlightReport {
    public String flightNo;
    public String anonymous;
    public String remarks;
    public String serverStatus;
    public String flightDate;
    public String empId;
    public String value;
}
