/*
 * Three ways a notification date is represented: milliseconds, short text, long text.
 */
package unnamed;

public enum NotificationDateFormat {
	MILISECONDS, SHORT_REPRESENTATION, LONG_REPRESENTATION
}
