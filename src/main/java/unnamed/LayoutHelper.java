package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.welnetix.profesionalversion.R;

/**
 * Gives the light typeface to the TextViews of a view tree that carry the light font tag.
 */
public final class LayoutHelper {

	private LayoutHelper() {
	}

	public static void applyLightFont(Context context, View root) {
		if (root == null) {
			return;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyLightFont(context, group.getChildAt(i));
			}
		} else if (root instanceof TextView && context.getString(R.string.sfh_font_tag_light).equals(root.getTag())) {
			((TextView) root).setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
		}
	}
}
