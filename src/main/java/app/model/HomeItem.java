/*
 * Plain holder for one home entry's title and icon resource.
 */
package app.model;

public class HomeItem {
    public String title;
    public int iconRes;
}
