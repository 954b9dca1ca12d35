package app.calendar;

/**
 * Marks the screen that owns an attachment list; MultiAttachAdapter keeps it and casts it back.
 */
public interface OnClickHandler {
}
