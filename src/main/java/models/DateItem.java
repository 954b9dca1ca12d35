/*
 * Holds one date as a string, null until set.
 */
package models;

public class DateItem {
    public String date;
}
