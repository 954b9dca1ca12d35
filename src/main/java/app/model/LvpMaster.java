/*
 * Plain holder for one master entry's ID, full name and short name.
 */
package app.model;

public class LvpMaster {
    public String masterId;
    public String masterName;
    public String masterShortName;
}
