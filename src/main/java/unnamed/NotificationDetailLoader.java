/*
 * Loads a notification's detail in the background and fills the detail activity's views.
 * onPreExecute resets the view mode to the no-media value, clears the gallery and shows the
 * progress bar. doInBackground checks that the notification still exists in the provider and marks
 * a new one as read. It then posts the title update and loads videos, images and locations; videos
 * and images each OR a flag into the shared view mode and post view additions through the
 * activity's handler. onPostExecute either returns to the main screen or shows or hides the media
 * containers and fades the content in.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;
import java.util.List;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.model.NotificationLocation;
import net.welnetix.profesionalversion.ui.DetailFidelizacionNotificationActivitySfh;
import net.welnetix.profesionalversion.ui.PrincipalActivitySfh;

public final class NotificationDetailLoader extends AsyncTask<Object, Object, Object> {

	/**
	 * Activity whose static accessors hold the shared state: the notification, view mode, gallery
	 * URLs, image loader, handler and views.
	 */
	final DetailFidelizacionNotificationActivitySfh activity;

	/**
	 * Stores the image URLs for the notification's id on the activity (null when there are none)
	 * and builds the gallery thumbnails; it queries the video URLs itself to decide the
	 * single-image layout.
	 */
	private void loadImages() {
		String[] imageColumn = { "image_url" };
		Cursor imagesCursor = activity.getContentResolver().query(
				ImagesContract.contentUri,
				imageColumn,
				"id_notification = ?",
				new String[] { DetailFidelizacionNotificationActivitySfh.getNotification(activity).get_id() }, null);
		ErrorLogger.log("Recuperar las imagenes de la id "
				+ DetailFidelizacionNotificationActivitySfh.getNotification(activity).get_id());
		// Stays null, not empty, when the cursor is null or has no rows; the null check further
		// down relies on that to skip the gallery and leave the images flag unset.
		ArrayList<String> imageUrls = null;
		if (imagesCursor != null && imagesCursor.getCount() > 0) {
			imageUrls = new ArrayList<String>();
			while (imagesCursor.moveToNext()) {
				imageUrls.add(imagesCursor.getString(imagesCursor
						.getColumnIndex(imageColumn[0])));
			}
		}
		if (imagesCursor != null) {
			imagesCursor.close();
		}

		// GALLERY CONTAINER IMAGES
		DetailFidelizacionNotificationActivitySfh.setGalleryUrls(this.activity, imageUrls);
		// A new caching ImageLoader is created on every load, sized by AppUtils.getImageSize, with
		// a default drawable and a named cache directory.
		DetailFidelizacionNotificationActivitySfh.setImageLoader(this.activity, new ImageLoader(
				DetailFidelizacionNotificationActivitySfh.getAppContext(activity),
				AppUtils.getImageSize(DetailFidelizacionNotificationActivitySfh.getAppContext(activity))));
		DetailFidelizacionNotificationActivitySfh.getImageLoader(this.activity).setDefaultImage(R.drawable.default_img);
		DetailFidelizacionNotificationActivitySfh.getImageLoader(this.activity).cacheDir = CacheDirectories
				.getCacheDir(DetailFidelizacionNotificationActivitySfh.getAppContext(this.activity), "puublixCache");
		DetailFidelizacionNotificationActivitySfh.getImageLoader(this.activity).cacheEnabled = true;
		if (DetailFidelizacionNotificationActivitySfh.getGalleryUrls(activity) != null) {
			ErrorLogger.log("Hay imagenes disponibles");
			// Sets the images bit in the view-mode byte; onPostExecute compares the whole byte
			// with the no-media value, so any set bit makes the media frame visible.
			DetailFidelizacionNotificationActivitySfh.setViewMode(activity,
					(byte) (DetailFidelizacionNotificationActivitySfh.getViewMode(activity)
							| DetailFidelizacionNotificationActivitySfh.getImagesFlag(activity)));
			// Worked example, left to right: the 160 dp border spans 0 to 160, and its 9 dp right
			// margin puts the next view at 169. The image's -164 dp left margin pulls it back to
			// 5, so the 150 dp image sits 5 dp inside each side of the border.
			int width = AppUtils.dpToPx(DetailFidelizacionNotificationActivitySfh.getAppContext(activity), 150);
			int height = AppUtils.dpToPx(DetailFidelizacionNotificationActivitySfh.getAppContext(activity), 130);
			LayoutParams imageParams = new LayoutParams(width,
					height);
			LayoutParams borderParams = new LayoutParams(AppUtils
					.dpToPx(DetailFidelizacionNotificationActivitySfh.getAppContext(activity), 160), AppUtils
					.dpToPx(DetailFidelizacionNotificationActivitySfh.getAppContext(activity), 140));
			imageParams
					.setMargins(
							AppUtils.dpToPx(DetailFidelizacionNotificationActivitySfh.getAppContext(activity), -164),
							0,
							AppUtils.dpToPx(DetailFidelizacionNotificationActivitySfh.getAppContext(activity), 9),
							0);
			borderParams.setMargins(0, 0, AppUtils.dpToPx(
					DetailFidelizacionNotificationActivitySfh.getAppContext(activity), 9), 0);
			// The video URLs are queried again here only to decide whether a lone image may use
			// the single-image view.
			List<String> urlVideos = this.loadVideoUrls();
			for (int i = 0; i < DetailFidelizacionNotificationActivitySfh.getGalleryUrls(activity).size(); i++) {
				// For one image and no videos, the image also goes into the single-image view,
				// tagged image:0. The thumbnail below is still built and posted, but ImageAdder
				// then just shows the single view instead of adding it.
				if (DetailFidelizacionNotificationActivitySfh.getGalleryUrls(activity).size() == 1
						&& (urlVideos == null || urlVideos.isEmpty())) {
					DetailFidelizacionNotificationActivitySfh.getImageLoader(activity).displayImage(
							AppUtils.formatImageUrl(DetailFidelizacionNotificationActivitySfh.getGalleryUrls(activity).get(
									i)), DetailFidelizacionNotificationActivitySfh.getSingleImage(activity));
					DetailFidelizacionNotificationActivitySfh.getSingleImage(activity).setClickable(true);
					DetailFidelizacionNotificationActivitySfh.getSingleImage(activity).setTag("image:" + i);
					DetailFidelizacionNotificationActivitySfh.getSingleImage(activity).setOnClickListener(
							activity.clickListener);

				}
				final ImageView imageView = new ImageView(activity);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView.setClickable(true);
				// The tag holds the prefix image: plus the index into the gallery URL list, for
				// the click listener to read.
				imageView.setTag("image:" + i);

				imageView.setOnClickListener(activity.clickListener);
				final ImageView borderView = new ImageView(activity);
				borderView.setScaleType(ScaleType.CENTER_CROP);
				borderView.setBackgroundColor(Color.WHITE);
				borderView.setBackgroundResource(R.drawable.image_border);
				DetailFidelizacionNotificationActivitySfh.getImageLoader(activity).displayImage(
						AppUtils.formatImageUrl(DetailFidelizacionNotificationActivitySfh.getGalleryUrls(activity).get(i)),
						imageView);
				// Views are created here but attached only by the posted ImageAdder, so the
				// gallery container is changed through the activity's handler.
				DetailFidelizacionNotificationActivitySfh.getHandler(activity).post(
						new ImageAdder(this, urlVideos, borderView,
								borderParams, imageView, imageParams));
			} // END FOR
		} // END IF
		else {
			ErrorLogger.log("No hay imagenes disponibles");
		}

	}

	/**
	 * When videos exist, sets the videos bit in the view mode. It then posts one VideoAdder per
	 * URL with a 140x110 dp thumbnail and a 6 dp right margin; all of them share one LayoutParams
	 * instance.
	 */
	private void loadVideos() {
		List<String> urlVideos = this.loadVideoUrls();
		// The null check covers a query with no cursor or no rows; beyond that, only the first URL
		// is tested.
		if (urlVideos != null && !urlVideos.get(0).equals("")) {
			ErrorLogger.log("Hay videos disponibles");
			DetailFidelizacionNotificationActivitySfh.setViewMode(activity,
					(byte) (DetailFidelizacionNotificationActivitySfh.getViewMode(activity)
							| DetailFidelizacionNotificationActivitySfh.getVideosFlag(activity)));
			LayoutParams layoutParams = new LayoutParams(AppUtils
					.dpToPx(DetailFidelizacionNotificationActivitySfh.getAppContext(activity), 140), AppUtils
					.dpToPx(DetailFidelizacionNotificationActivitySfh.getAppContext(activity), 110));
			layoutParams.setMargins(0, 0, AppUtils.dpToPx(
					DetailFidelizacionNotificationActivitySfh.getAppContext(activity), 6), 0);
			for (String videoUrl : urlVideos) {
				final ImageView videoImage = new ImageView(activity);
				videoImage.setScaleType(ScaleType.CENTER_CROP);
				videoImage.setImageResource(R.drawable.video);
				videoImage.setClickable(true);
				videoImage.setOnClickListener(activity.clickListener);
				// Video tags carry video: followed by the URL itself, whereas image tags carry an
				// index.
				videoImage.setTag("video:" + videoUrl);
				DetailFidelizacionNotificationActivitySfh.getHandler(activity).post(
						new VideoAdder(this, videoImage, layoutParams));
			}
		}

		else {
			ErrorLogger.log("NO hay videos disponibles");
		}
	}

	/**
	 * Reads country, city, address, alias, latitude and longitude, all as strings, into a new list
	 * on the activity. The list is replaced only when rows exist, so with none the activity keeps
	 * whatever list it already held.
	 */
	private void loadLocations() {
		String[] projection = { "country",
				"city",
				"address",
				"alias",
				"latitude",
				"longitude" };

		// Query the provider searching the locations of the notification.
		Cursor cursor = activity.getContentResolver().query(
				LocationsContract.contentUri,
				projection,
				"id_notification = ?",
				new String[] { DetailFidelizacionNotificationActivitySfh.getNotification(activity).get_id() }, null);
		if (cursor != null && cursor.getCount() > 0) {
			ErrorLogger.log("Hay localizaciones disponibles");
			// Get from here the notification locations
			DetailFidelizacionNotificationActivitySfh.setLocations(activity, new ArrayList<NotificationLocation>());
			while (cursor.moveToNext()) {
				NotificationLocation notificationLocation = new NotificationLocation();
				String country = cursor.getString(cursor
						.getColumnIndex("country"));
				notificationLocation.setCountry(country);
				String city = cursor.getString(cursor
						.getColumnIndex("city"));
				notificationLocation.setCity(city);
				String address = cursor.getString(cursor
						.getColumnIndex("address"));
				notificationLocation.setAddress(address);
				String alias = cursor.getString(cursor
						.getColumnIndex("alias"));
				notificationLocation.setAlias(alias);
				String lat = cursor.getString(cursor
						.getColumnIndex("latitude"));
				notificationLocation.setLatitude(lat);
				String lon = cursor.getString(cursor
						.getColumnIndex("longitude"));
				notificationLocation.setLongitude(lon);
			
				DetailFidelizacionNotificationActivitySfh.getLocations(activity).add(notificationLocation);
			}
		} else {
			ErrorLogger.log("NO hay localizaciones disponibles");
		}
		// Close the cursor
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Returns the url_video values for the notification's id in cursor order, or null when the
	 * query gives no cursor or no rows; the cursor is closed in both cases.
	 */
	private List<String> loadVideoUrls() {
		String[] videoColumn = { "url_video" };
		Cursor videoCursor = activity.getContentResolver().query(
				VideosContract.contentUri,
				videoColumn,
				"id_notification = ?",
				new String[] { DetailFidelizacionNotificationActivitySfh.getNotification(activity).get_id() }, null);
		ErrorLogger.log("Recuperar los videos de la id "
				+ DetailFidelizacionNotificationActivitySfh.getNotification(activity).get_id());
		List<String> videoUrls = null;
		if (videoCursor != null && videoCursor.getCount() > 0) {
			videoUrls = new ArrayList<String>();
			while (videoCursor.moveToNext()) {
				videoUrls.add(videoCursor.getString(videoCursor
						.getColumnIndex(videoColumn[0])));
			}
		}
		if (videoCursor != null) {
			videoCursor.close();
		}
		return videoUrls;
	}

	/**
	 * Returns Boolean true when a row with the notification's id exists in the notifications
	 * provider, false otherwise; the id must parse as a long to build the URI.
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		// Look up the notification in the provider
		Uri uri = ContentUris.withAppendedId(
				NotificationsContract.contentUri,
				Long.parseLong(DetailFidelizacionNotificationActivitySfh.getNotification(activity).get_id()));
		String[] proj = { "_id" };
		Cursor cursor = activity.getContentResolver().query(uri, proj, null,
				null, null);
		// Si no encuentra la notificación, se cerrará esta Actividad.
		boolean notificationFound = cursor != null && cursor.getCount() > 0;
		if (cursor != null) {
			cursor.close();
		}
		boolean result;
		if (notificationFound) {
			// When we find the notification, mark it as "ReadNotification"
			if (DetailFidelizacionNotificationActivitySfh.getNotification(activity).isNew()) {
				// Here we must to update content provider
				ErrorLogger.log("NUEVA NOTIFICACION. Marcarla como leida");
				// Sets is_new to 0 for the row with this _id, then cancels status-bar notification
				// id 100; the in-memory notification object is not changed here.
				ContentValues values = new ContentValues();
				values.put("is_new", 0);
				DetailFidelizacionNotificationActivitySfh.getAppContext(activity).getContentResolver().update(
						NotificationsContract.contentUri,
						values,
						"_id = ?",
						new String[] { DetailFidelizacionNotificationActivitySfh.getNotification(activity).get_id() });
				// Now cancel the possible Notification
				NotificationManager ns = (NotificationManager) activity
						.getSystemService(Context.NOTIFICATION_SERVICE);
				ns.cancel(100);
			} else {
				ErrorLogger.log("NO ES nueva notificacion");
			}
			// Update views with the notification
			DetailFidelizacionNotificationActivitySfh.getHandler(activity).post(new TitleUpdater(this));
			loadVideos();
			this.loadImages();
			this.loadLocations();

			result = true;
		} else {

			result = false;
		}
		return result;

	}

	@Override
	protected final void onPostExecute(Object result) {
		// result is the Boolean from doInBackground; when it is false, the activity goes back to
		// PrincipalActivitySfh with CLEAR_TOP and the detail is finished.
		if (!(Boolean) result) {
			Intent upIntent = new Intent(
					DetailFidelizacionNotificationActivitySfh.getAppContext(this.activity),
					PrincipalActivitySfh.class);
			upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(upIntent);
			DetailFidelizacionNotificationActivitySfh.finishDetail(activity);
			return;
		}
		// The view mode is compared with the no-media value set in onPreExecute. If no media flag from
		// loadVideos or loadImages changed it, all media containers are hidden.
		if (DetailFidelizacionNotificationActivitySfh.getViewMode(activity)
				== DetailFidelizacionNotificationActivitySfh.getNoMedia(activity)) {
			DetailFidelizacionNotificationActivitySfh.getSingleImage(activity).setVisibility(View.GONE);
			DetailFidelizacionNotificationActivitySfh.getMediaFrameContainer(activity).setVisibility(View.GONE);
			DetailFidelizacionNotificationActivitySfh.getNoMediaFrameContainer(activity).setVisibility(View.GONE);
		} else {
			DetailFidelizacionNotificationActivitySfh.getMediaFrameContainer(activity).setVisibility(View.VISIBLE);
		}
		// Hides the progress bar shown in onPreExecute, then fades in the content container that
		// was hidden there.
		DetailFidelizacionNotificationActivitySfh.getProgressBar(activity).setVisibility(View.INVISIBLE);
		Animation animation = AnimationUtils.loadAnimation(
				activity, android.R.anim.fade_in);
		animation
				.setAnimationListener(new FadeInListener(
						this));
		DetailFidelizacionNotificationActivitySfh.getViewContainer(activity).startAnimation(animation);
		DetailFidelizacionNotificationActivitySfh.getViewContainer(activity).setVisibility(View.VISIBLE);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The view-mode reset is needed for the comparison in onPostExecute; clearing the gallery
		// keeps a reload, such as one started by a remote update, from appending a second set of
		// thumbnails.
		DetailFidelizacionNotificationActivitySfh.setViewMode(activity,
				DetailFidelizacionNotificationActivitySfh.getNoMedia(activity));
		DetailFidelizacionNotificationActivitySfh.getGalleryContainer(activity).removeAllViews();
		DetailFidelizacionNotificationActivitySfh.getViewContainer(activity).setVisibility(View.GONE);
		DetailFidelizacionNotificationActivitySfh.getProgressBar(activity).setVisibility(View.VISIBLE);
	}

    public NotificationDetailLoader(DetailFidelizacionNotificationActivitySfh activity) {
        this.activity = activity;
    }
}
