/*
 * Shows notifications as list_row_2_sfh rows with a title, a description, a cover image, a "new"
 * badge, a separator and a selection check box. Covers are fetched through an ImageLoader whose
 * source is a NotificationCoverSource over the same list, with its disk cache under
 * "puublixCache"; notifications without a cover show the app logo instead. enterSelectionMode and
 * exitSelectionMode switch the check boxes on and off, and each box's SelectionCheckListener
 * writes its checked state back into the Notification. The accent colour string tints the title
 * and separator on every bind.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.model.Notification;

public final class NotificationArrayAdapter extends ArrayAdapter<Notification> {

	private final Activity activity;
	/**
	 * Package-visible so NotificationCoverSource can read it; it is the same list given to the
	 * superclass.
	 */
	final List<Notification> notifications;
	/**
	 * Read on each getView, so rows already on screen change only after they are rebound.
	 */
	boolean selectionMode;

	private String accentColor;
	private String highlightColor ;
	
	/** Lazy loading support **/
	public boolean lazyCovers;
	private ImageLoader imageLoader;	
	/**
	 * Field initialisers run before the constructor body, so this source already exists when the
	 * constructor hands it to the loader.
	 */
	private final ImageSource coverSource = new NotificationCoverSource(this);
	
	private Handler handler = new Handler();
	private HashMap<String, SoftReference<String>> softCache;
	/**
	 * Decoded from R.drawable.logo_app on first need and then reused for every row without a
	 * cover.
	 */
	private Bitmap placeholderBitmap;

	public NotificationArrayAdapter(final Activity activity,
			List<Notification> notifications, String accentColor, String highlightColor) {
		super(activity, R.layout.list_row_2_sfh, R.id.title, notifications);

		softCache = new HashMap<String, SoftReference<String>>();

		this.activity = activity;
		this.notifications = notifications;

		imageLoader = new ImageLoader(this.activity,
				AppUtils.getImageSize(this.activity));

		imageLoader.setImageSource(coverSource);

		imageLoader.cacheDir = CacheDirectories.getCacheDir(
				this.activity, "puublixCache");
		imageLoader.cacheEnabled = true;	
		
		this.accentColor = accentColor;
		this.highlightColor  = highlightColor;
				
	}

	public void enterSelectionMode() {
		selectionMode = true;
		// Every notification is deselected when the mode starts, so checks from an earlier session
		// never carry over; exitSelectionMode leaves selections as they are.
		for (Notification notification : notifications) {
			notification.setSelected(false);
		}
	}

	public void exitSelectionMode() {
		selectionMode = false;
	}

	@Override
	public Filter getFilter() {
		return super.getFilter();
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	private Bitmap getPlaceholderBitmap() {
		if (placeholderBitmap == null) {
			Resources res = activity.getResources();
			placeholderBitmap = BitmapFactory.decodeResource(res, R.drawable.logo_app);
		}
		return placeholderBitmap;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Notification item = getItem(position);

		NotificationViewHolder holder;
		// A recycled row is reused only if its tag is a NotificationViewHolder; any other view is
		// ignored and a fresh row is inflated.
		if (convertView != null && convertView.getTag() instanceof NotificationViewHolder) {
			holder = (NotificationViewHolder) convertView.getTag();
		} else {

			LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			int resourceId = R.layout.list_row_2_sfh;

			convertView = vi.inflate(resourceId, parent, false);

			holder = new NotificationViewHolder(this);

			ViewGroup rootNode = (ViewGroup) convertView.findViewById(R.id.rootNode);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			holder.coverView = (ImageView) convertView.findViewById(R.id.imgCoverNotification);
			holder.newBadge = (ImageView) convertView.findViewById(R.id.imageNueva);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.chkDeleteItem);
			holder.separator = convertView.findViewById(R.id.separator);
			// The listener is tied to this holder, not to an item; it finds the current item
			// through the check box tag.
			holder.checkBox.setOnCheckedChangeListener(new SelectionCheckListener(this, holder));

			convertView.setTag(holder);

			LayoutHelper.applyLightFont(activity, rootNode);
		}

		holder = (NotificationViewHolder) convertView.getTag();
		// The tag must be updated before setChecked further down, because setChecked fires the
		// listener, which writes to whatever Notification the tag holds; with a stale tag a
		// recycled row would change the previous item's selection.
		holder.checkBox.setTag(item);

		if (item.getCoverImage() != null) {
			if (!lazyCovers) {
				// El cover debe hacerse visible si va a asignarse una imagen
				holder.coverView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(item.getCoverImage(), holder.coverView);
			} else {
				if (imageLoader.hasCover(position)) {
					holder.coverView.setVisibility(View.VISIBLE);
					imageLoader.loadImage(position, holder.coverView);
				} else {
					// INVISIBLE rather than GONE keeps the cover's space, so rows with and without
					// a loaded cover keep the same layout.
					holder.coverView.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			// Mostrar logo de la aplicación
			holder.coverView.setVisibility(View.VISIBLE);
			holder.coverView.setImageBitmap(getPlaceholderBitmap());
		}

		holder.title.setText(item.getTitle());
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
		// accent colour makes every bind fail.
		holder.title.setTextColor(Color.parseColor(accentColor));
			
		holder.description.setText(item.getDescription());

		if (item.isNew()) {
			holder.newBadge.setVisibility(View.VISIBLE);
		} else {
			holder.newBadge.setVisibility(View.GONE);
		}

		holder.separator.setBackgroundColor(Color.parseColor(accentColor));
		
		if (selectionMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(item.isSelected());
		} else {
			// A hidden check box keeps its last checked state; it is set from the item again when
			// selection mode shows it.
			holder.checkBox.setVisibility(View.GONE);
		}

		return convertView;
	}
}
