/*
 * Calendar event data. scheduleDutyNotifications fills the title, description and start fields on
 * one instance and the end fields on another. Months are 0-based, as Calendar counts them.
 */
package app.model;

public class DutyAlert {
    public String title;
    public String description;
    public int startYear;
    public int startMonth;
    public int startDay;
    public int startHour;
    public int startMinute;
    public int endYear;
    public int endMonth;
    public int endDay;
    public int endHour;
    public int endMinute;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
