/*
 * Holds one push registration id as a plain string field.
 */
package models;

public class GcmRegister {
    public String registerId;
}
