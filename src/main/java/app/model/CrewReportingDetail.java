/*
 * Plain text-field holder for one crew reporting or training entry.
 */
package app.model;

public class CrewReportingDetail {
    public String isCurrent;
    public String nextDutyStart;
    public String serialNo;
    public String trainingDate;
    public String trainingEnd;
    public String trainingName;
    public String trainingStart;
}
