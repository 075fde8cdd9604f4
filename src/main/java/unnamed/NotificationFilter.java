/*
 * Carries a selection clause, its arguments and a sort order for choosing notifications. No setter
 * touches sortOrder, so here it stays null.
 */
package unnamed;

import java.io.Serializable;

/**
 * Selection of the notifications a list or a badge shows.
 */
public class NotificationFilter implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable while the class keeps this id.
	 */
	private static final long serialVersionUID = 1L;

	private String selection;
	private String[] selectionArgs;
	private String sortOrder;

	public String getSelection() {
		return selection;
	}

	public void setSelection(String selection) {
		this.selection = selection;
	}

	public String[] getSelectionArgs() {
		return selectionArgs;
	}

	public void setSelectionArgs(String[] selectionArgs) {
		this.selectionArgs = selectionArgs;
	}

	public String getSortOrder() {
		return sortOrder;
	}
}
