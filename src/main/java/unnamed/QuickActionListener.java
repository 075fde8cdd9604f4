package unnamed;

/**
 * Told the id of the QuickActionMenu entry that was chosen. Implementers override either name.
 */
public interface QuickActionListener {

	default void onQuickAction(int id) {
		onOptionSelected(id);
	}

	default void onOptionSelected(int id) {
	}
}
