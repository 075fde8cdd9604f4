/*
 * Caches the two text views of one drop-down row so rebinding a recycled row skips view lookups.
 */
package unnamed;

import android.widget.TextView;

final class DropDownViewHolder {
	
	TextView title;
	TextView date;
}
