/*
 * Pairs a report id with its display name; both start null.
 */
package models;

public class ReportType {
    public String reportId;
    public String reportName;
}
