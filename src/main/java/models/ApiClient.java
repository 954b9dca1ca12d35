package models;

public class ApiClient {
    public String flightDate = "";
    public String flightSelected = "";
    public String reportType = "";
    public String reportId = "";
    public String remarks = "";
    public String flightNo = "";
    public String serverStatus = "";
    public String count = "";
    public String count1 = "";
    public String imageFileReportId = "";
}
