/*
 * Outcome of a sync: new notifications, nothing new, or information unavailable.
 */
package unnamed;

public enum SyncResult {
	NEW_NOTIFICATIONS, NO_UPDATES, INFO_NOT_AVAILABLE
}
