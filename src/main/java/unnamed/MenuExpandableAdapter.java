/*
 * Feeds an expandable menu from a list of MenuCategory groups, each with a header text, an icon,
 * backgrounds and a list of child label strings. Group rows show the upper-cased header, the icon,
 * the header background and an arrow. Child rows show the upper-cased label over the group's item
 * and dot backgrounds. Each child row gets a MenuItemClickListener, which reads this adapter's
 * context, activity and userRegistered fields to decide which screen a tap opens.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.welnetix.profesionalversion.R;

public final class MenuExpandableAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Read once from the default shared preferences in the constructor; later changes to
	 * "is_user_registered" are not seen by this adapter instance, and it is false when the key is
	 * absent.
	 */
	boolean userRegistered;
	
	private SharedPreferences preferences;

	private ArrayList<MenuCategory> categories;
	/**
	 * Used by the click listener only to override the launch transition; context is what starts
	 * activities and resolves strings.
	 */
	Activity activity;
	Context context;

	private LayoutInflater inflater;

	public MenuExpandableAdapter(Context context, Activity activity,
			ArrayList<MenuCategory> categories) {
		this.activity = activity;
		this.context = context;
		this.categories = categories;
		inflater = LayoutInflater.from(context);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		userRegistered = preferences.getBoolean("is_user_registered", false);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return categories.get(groupPosition).children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child's position inside its group, so the same id repeats across groups.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A convert view is reused when offered, so every view below is rebound on each call
		// rather than only when the row is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.simple_list_item, parent,
					false);
		}
		final String item = categories.get(groupPosition).children
				.get(childPosition);
		
		RelativeLayout itemContent =(RelativeLayout) convertView.findViewById(R.id.itemContent); 
		
		ImageView dot1 = (ImageView)convertView.findViewById(R.id.dot1);
		ImageView dot2 = (ImageView)convertView.findViewById(R.id.dot2);
		ImageView dot3 = (ImageView)convertView.findViewById(R.id.dot3);
		ImageView dot4 = (ImageView)convertView.findViewById(R.id.dot4);
		ImageView dot5 = (ImageView)convertView.findViewById(R.id.dot5);
		ImageView dot6 = (ImageView)convertView.findViewById(R.id.dot6);
		
		// The content area and all six dots take the group's drawables, so every child of one
		// group looks the same.
		itemContent.setBackgroundDrawable(categories.get(groupPosition).itemBackground);
		
		dot1.setBackgroundDrawable(categories.get(groupPosition).dotBackground);
		dot2.setBackgroundDrawable(categories.get(groupPosition).dotBackground);
		dot3.setBackgroundDrawable(categories.get(groupPosition).dotBackground);
		dot4.setBackgroundDrawable(categories.get(groupPosition).dotBackground);
		dot5.setBackgroundDrawable(categories.get(groupPosition).dotBackground);
		dot6.setBackgroundDrawable(categories.get(groupPosition).dotBackground);
		
		TextView txtDetails = (TextView) convertView
				.findViewById(R.id.subTitle);
		// The label is upper-cased only for display; the listener below receives the original
		// string, which it compares exactly against resource strings.
		txtDetails.setText(item.toUpperCase());

		// A new listener replaces the old one on a recycled row, so a reused row never keeps the
		// action of the label it showed before.
		convertView.setOnClickListener(new MenuItemClickListener(this, item));
		
		// The light font is applied on every bind here, recycled rows included.
		LayoutHelper.applyLightFont(context, itemContent);
		
		return convertView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{
		super.registerDataSetObserver(observer);
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return categories.get(groupPosition).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The group object is the header text, not the MenuCategory itself.
		return categories.get(groupPosition).text;
	}

	@Override
	public int getGroupCount() {
		return categories.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.category_list_item_2, parent, false);
		}
		final RelativeLayout itemContent = (RelativeLayout) convertView
				.findViewById(R.id.inner_content_category);
		final RelativeLayout layoutBackground = (RelativeLayout) convertView
				.findViewById(R.id.layoutBackground);
		final TextView name = (TextView) convertView
				.findViewById(R.id.txtCategoryName);
		final ImageView icon = (ImageView) convertView
				.findViewById(R.id.ic_item_menu);
		
		final ImageView imageArrow = (ImageView) convertView
				.findViewById(R.id.arrow);
		
		name.setText(categories.get(groupPosition).text.toUpperCase());
		icon.setBackgroundResource(categories.get(groupPosition).iconRes);
		layoutBackground.setBackgroundDrawable(categories.get(groupPosition).headerBackground);
		// The arrow starts pointing right and turns down only when the group is expanded and has
		// at least one child. Example: an expanded group with 3 children shows arrow_down, an
		// expanded group with 0 children keeps arrow_right, and a collapsed group always shows
		// arrow_right.
		imageArrow.setImageResource(R.drawable.arrow_right);

		if (isExpanded) {
			imageArrow.setImageResource(R.drawable.arrow_down);
			if (categories.get(groupPosition).children.size() != 0)
				imageArrow.setImageResource(R.drawable.arrow_down);
			else
				imageArrow.setImageResource(R.drawable.arrow_right);
		} else
			imageArrow.setImageResource(R.drawable.arrow_right);

		LayoutHelper.applyLightFont(context,itemContent);	
		
		
		

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
