/*
 * Plain holder for a single registration trail number.
 */
package app.model;

public class MobRegisterEntry {
    public String trailNo;
}
