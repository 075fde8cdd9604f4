/*
 * Holds one sliding-menu group: its label, icon resource and the drawables for its header, item
 * rows and dot. All of these are fixed at construction. Only the children list of entry labels can
 * change, and it starts empty.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the sliding menu and its entries.
 */
public class MenuCategory {

	public final String text;
	public final int iconRes;
	public final Drawable headerBackground;
	public final Drawable itemBackground;
	public final Drawable dotBackground;
	public List<String> children = new ArrayList<String>();

	public MenuCategory(String text, int iconRes, Drawable headerBackground, Drawable itemBackground, Drawable dotBackground) {
		this.text = text;
		this.iconRes = iconRes;
		this.headerBackground = headerBackground;
		this.itemBackground = itemBackground;
		this.dotBackground = dotBackground;
	}
}
