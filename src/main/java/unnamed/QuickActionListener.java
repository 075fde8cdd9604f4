package unnamed;

/**
 * Told the id of the QuickActionMenu entry that was chosen.
 */
public interface QuickActionListener {

	void onQuickAction(int id);
}
