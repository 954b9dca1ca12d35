/*
 * Plain holder for one crew member's IDs, name and role.
 */
package app.model;

public class CrewMember {
    public String crewId;
    public String employeeName;
    public String flightId;
    public String role;
    public String staffId;
}
