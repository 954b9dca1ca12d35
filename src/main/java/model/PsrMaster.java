/*
 * Holds six enabled flags stored as strings, each null until set.
 */
package model;

public class PsrMaster {
    public String insLetDownEnabled;
    public String insLetDownProcEnabled;
    public String reliefPilotEnabled;
    public String takeOffEnabled;
    public String touchAndGoEnabled;
    public String touchDownEnabled;
}
