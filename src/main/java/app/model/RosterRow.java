/*
 * One row of a sectioned list. The one-argument constructor makes a header with only sectionTitle
 * set; the four-argument one makes a data row and leaves sectionTitle null.
 */
package app.model;

public class RosterRow {
    public String sectionTitle;
    public String value;
    public String name;
    public String flag;
    public String reportType;

    public RosterRow(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public RosterRow(String value, String name, String flag, String reportType) {
        this.value = value;
        this.name = name;
        this.flag = flag;
        this.reportType = reportType;
    }
}
