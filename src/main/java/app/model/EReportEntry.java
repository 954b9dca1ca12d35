/*
 * Plain holder for one document row; only attachmentFlag starts as an empty string, and every
 * other field starts as null.
 */
package app.model;

public class EReportEntry {
    public String color;
    public String doneDate;
    public String licName;
    public String noOfDays;
    public String planDate;
    public String remarks;
    public String status;
    public String validUpto;
    public String validity;
    public String documentId;
    public String attachmentFlag = "";
}
