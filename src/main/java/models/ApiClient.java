/*
 * Holds one report record for a flight (report type, ids, remarks, server status, count); every
 * field starts as an empty string.
 */
package models;

public class ApiClient {
    public String flightDate = "";
    public String flightId = "";
    public String reportType = "";
    public String reportId = "";
    public String remarks = "";
    public String flightNo = "";
    public String serverStatus = "";
    public String count = "";
    public String recordId = "";
    public String imageFileReportId = "";
}
