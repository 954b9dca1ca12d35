/*
 * Wraps a single string value as a plain public field, null until set.
 */
package model;

public class PushFlag {
    public String value;
}
