package app.calendar;

/**
 * The flight currently opened or being saved.
 */
public final class CurrentFlight {
    /**
     * Static state shared across screens; an empty string means unset.
     */
    public static String flightId = "";
    public static String flightNo = "";
    public static String serverFlagStatus = "";
}
