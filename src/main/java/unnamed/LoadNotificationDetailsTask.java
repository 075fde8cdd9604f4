/*
 * Loads everything the notification detail screen shows from content providers on a worker thread,
 * and hands view changes to the activity's handler. onPreExecute resets the view mode to the
 * no-media value, empties the gallery and shows the progress bar. doInBackground checks that the
 * notification row still exists and marks a new notification as read. It then posts the header
 * update and runs loadVideos, loadImages and loadLocations in that order. Those loaders OR their
 * flags into the shared view mode, and onPostExecute compares the result with the no-media value
 * to decide whether the media frame is shown. When the row is gone, onPostExecute returns to the
 * main screen instead.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.model.NotificationLocation;
import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;
import net.welnetix.profesionalversion.ui.PrincipalActivitySfh;

/**
 * Raw AsyncTask: the execute arguments are ignored, and doInBackground always returns a non-null
 * Boolean, which onPostExecute casts back.
 */
public final class LoadNotificationDetailsTask extends AsyncTask {
    /**
     * Package-private so the posted runnables and the animation listener can reach the activity
     * through task.activity.
     */
    final DetailNotificationActivitySfh activity;

    public LoadNotificationDetailsTask(final DetailNotificationActivitySfh detailNotificationActivitySfh) {
        this.activity = detailNotificationActivitySfh;
    }

    /**
     * Reads the image URLs for the notification, stores them on the activity and prepares a fresh
     * image loader. For each URL it then builds a thumbnail and a frame view and posts them to the
     * handler. Deciding the single-image case needs the video list, so this method queries videos
     * itself.
     */
    private void loadImages() {
        final String[] queryProjection = new String[] {"image_url"};

        final Cursor cursor = activity.getContentResolver().query(ImagesContract.contentUri, queryProjection,
                "id_notification = ?", new String[] {DetailNotificationActivitySfh.getNotification(activity)
                .get_id() }, null);

        ErrorLogger.log("Recuperar las imagenes de la id " + DetailNotificationActivitySfh.getNotification(activity).get_id());

        // Stays null when the query yields no cursor or no rows. The stored gallery URLs are then
        // null, and the method takes the else branch below.
        ArrayList<String> imageList = null;

        if (cursor != null && cursor.getCount() > 0) {
            imageList = new ArrayList<String>();

            while (cursor.moveToNext()) {
                imageList.add(cursor.getString(cursor.getColumnIndex(queryProjection[0])));
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        DetailNotificationActivitySfh.setGalleryUrls(activity, imageList);
        // A new loader is built on every run, sized by AppUtils.getImageSize. Its default image,
        // cache directory and cache flag are all set before the first displayImage call below.
        DetailNotificationActivitySfh.setImageLoader(activity, new ImageLoader(DetailNotificationActivitySfh.getActivityContext(activity),
                AppUtils.getImageSize(DetailNotificationActivitySfh.getActivityContext(activity))));
        DetailNotificationActivitySfh.getImageLoader(activity).setDefaultImage(R.drawable.default_img);
        DetailNotificationActivitySfh.getImageLoader(activity).cacheDir = CacheDirectories.getCacheDir(DetailNotificationActivitySfh.getActivityContext(activity),
                "puublixCache");
        DetailNotificationActivitySfh.getImageLoader(activity).cacheEnabled = true;

        if (DetailNotificationActivitySfh.getGalleryUrls(activity) != null) {
            ErrorLogger.log("Hay imagenes disponibles");

            // ORs the getImagesFlag value into the view mode. onPostExecute treats any change
            // from the initial mode as "media present".
            DetailNotificationActivitySfh.setViewMode(activity, (byte) (DetailNotificationActivitySfh.getViewMode(activity) | DetailNotificationActivitySfh.getImagesFlag(activity)));
            final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    AppUtils.dpToPx(DetailNotificationActivitySfh.getActivityContext(activity), 150),
                    AppUtils.dpToPx(DetailNotificationActivitySfh.getActivityContext(activity), 130));
            final LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(
                    AppUtils.dpToPx(DetailNotificationActivitySfh.getActivityContext(activity), 160),
                    AppUtils.dpToPx(DetailNotificationActivitySfh.getActivityContext(activity), 140));
            // Placed side by side, the 160 dp border plus its 9 dp right margin moves the next
            // start 169 dp on. The image's -164 dp left margin pulls it back to 5 dp inside the
            // border, so the 150 dp image leaves 5 dp on each side. The image's own 9 dp right
            // margin puts the next border 164 dp after the previous one.
            imageParams.setMargins(AppUtils.dpToPx(DetailNotificationActivitySfh.getActivityContext(activity), -164), 0,
                    AppUtils.dpToPx(DetailNotificationActivitySfh.getActivityContext(activity), 9), 0);
            borderParams.setMargins(0, 0, AppUtils.dpToPx(DetailNotificationActivitySfh.getActivityContext(activity), 9), 0);
            // Queried here because the single-image test needs to know whether any video exists;
            // null means the query returned no rows.
            final List<String> videoUrls = queryVideos();

            for (int i = 0; i < DetailNotificationActivitySfh.getGalleryUrls(activity).size(); i++) {
                // Example: one image URL and no videos loads that image into the large single
                // view, tagged image:0. With two URLs, or one URL plus a video, only the gallery
                // thumbnails are used.
                if (DetailNotificationActivitySfh.getGalleryUrls(activity).size() == 1 && (videoUrls == null || videoUrls.isEmpty())) {
                    DetailNotificationActivitySfh.getImageLoader(activity).displayImage(AppUtils.formatImageUrl(DetailNotificationActivitySfh.getGalleryUrls(activity).get(i)),
                            DetailNotificationActivitySfh.getSingleImageView(activity));

                    DetailNotificationActivitySfh.getSingleImageView(activity).setClickable(true);
                    DetailNotificationActivitySfh.getSingleImageView(activity).setTag("image:" + i);
                    DetailNotificationActivitySfh.getSingleImageView(activity).setOnClickListener(activity.actionClickListener);
                }

                final ImageView galleryImage = new ImageView(activity);
                galleryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                galleryImage.setClickable(true);
                // The tag carries the URL's list index, e.g. image:2 for the third URL. Every
                // thumbnail shares the activity's click listener.
                galleryImage.setTag("image:" + i);
                galleryImage.setOnClickListener(activity.actionClickListener);
                final ImageView border = new ImageView(activity);
                border.setScaleType(ImageView.ScaleType.CENTER_CROP);
                border.setBackgroundColor(Color.WHITE);
                border.setBackgroundResource(R.drawable.image_border);
                DetailNotificationActivitySfh.getImageLoader(activity).displayImage(AppUtils.formatImageUrl(DetailNotificationActivitySfh.getGalleryUrls(activity).get(i)),
                        galleryImage);
                // The views are built here but attached by AddImagesRunnable on the handler, which
                // applies the single-image test again.
                DetailNotificationActivitySfh.getHandler(activity).post(
                        new AddImagesRunnable(this, videoUrls, border, borderParams,
                                galleryImage, imageParams));
            }
        }
        else {
            ErrorLogger.log("No hay imagenes disponibles");
        }

    }

    /**
     * Fetches the video URLs. Unless the list is empty or starts with a null or empty entry, it
     * sets the videos flag and posts one placeholder thumbnail per URL to the gallery.
     */
    private void loadVideos() {
        final List<String> videoUrls = queryVideos();

        if (videoUrls != null && videoUrls.size() > 0) {
            // Only the first entry is checked. A null or empty first URL ends the method with
            // nothing added and the view mode unchanged, even when later entries hold URLs.
            if (videoUrls.get(0) == null || "".equals(videoUrls.get(0))) {
                ErrorLogger.log("NO hay videos disponibles");
                return;
            }

            ErrorLogger.log("Hay videos disponibles");

            // ORs the getVideosFlag value into the view mode, marking that media exists.
            DetailNotificationActivitySfh.setViewMode(activity, (byte) (DetailNotificationActivitySfh.getViewMode(activity) | DetailNotificationActivitySfh.getVideosFlag(activity)));
            // One 140 x 110 dp params object, with a 6 dp right margin, is shared by every video
            // thumbnail.
            final LinearLayout.LayoutParams videosParams = new LinearLayout.LayoutParams(
                    AppUtils.dpToPx(DetailNotificationActivitySfh.getActivityContext(activity), 140),
                    AppUtils.dpToPx(DetailNotificationActivitySfh.getActivityContext(activity), 110));
            videosParams.setMargins(0, 0, AppUtils.dpToPx(DetailNotificationActivitySfh.getActivityContext(activity), 6), 0);

            for (final String videoUrl : videoUrls) {
                final ImageView videoView = new ImageView(activity);
                videoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                videoView.setImageResource(R.drawable.video);
                videoView.setClickable(true);

                videoView.setOnClickListener(activity.actionClickListener);
                // The tag holds the full URL after the video: prefix, whereas image tags hold a
                // list index.
                videoView.setTag("video:" + videoUrl);

                DetailNotificationActivitySfh.getHandler(activity).post(new AddVideoRunnable(this, videoView, videosParams));
            }
        }
        else {
            ErrorLogger.log("NO hay videos disponibles");
        }
    }

    /**
     * Turns each location row for the notification into a NotificationLocation, copying all six
     * columns as strings, and appends it to a new list stored on the activity.
     */
    private void loadLocations() {
        final String[] queryProjection = new String[] {
                "country",
                "city", "address",
                "alias", "latitude",
                "longitude" };

        final Cursor cursor = activity.getContentResolver().query(LocationsContract.contentUri, queryProjection,
                "id_notification = ?", new String[] {DetailNotificationActivitySfh.getNotification(activity)
                .get_id() }, null);

        if (cursor != null && cursor.getCount() > 0) {
            ErrorLogger.log("Hay localizaciones disponibles");

            // A new list replaces the activity's locations only when rows exist; with no rows, the
            // previous value is left as it was.
            DetailNotificationActivitySfh.setLocations(activity, new ArrayList<NotificationLocation>());

            while (cursor.moveToNext()) {
                final NotificationLocation location = new NotificationLocation();

                location.setCountry(cursor.getString(cursor
                        .getColumnIndex("country")));
                location.setCity(cursor.getString(cursor.getColumnIndex("city")));
                location.setAddress(cursor
                        .getString(cursor.getColumnIndex("address")));
                location.setAlias(cursor
                        .getString(cursor.getColumnIndex("alias")));
                location.setLatitude(cursor.getString(cursor
                        .getColumnIndex("latitude")));
                location.setLongitude(cursor.getString(cursor
                        .getColumnIndex("longitude")));

                DetailNotificationActivitySfh.getLocations(activity).add(location);
            }
        }
        else {
            ErrorLogger.log("NO hay localizaciones disponibles");
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns the url_video column of every video row for the notification, in cursor order. It
     * returns null when the query yields no cursor or no rows, and the cursor is closed whenever
     * it is non-null.
     */
    private List<String> queryVideos() {
        final String[] queryProjection = new String[] {"url_video"};
        final Cursor cursor = activity.getContentResolver().query(VideosContract.contentUri, queryProjection,
                "id_notification = ?", new String[] {DetailNotificationActivitySfh.getNotification(activity)
                .get_id() }, null);
        List<String> videoUrls = null;

        ErrorLogger.log("Recuperar los videos de la id " + DetailNotificationActivitySfh.getNotification(activity).get_id());

        if (cursor != null && cursor.getCount() > 0) {
            videoUrls = new ArrayList<String>();

            while (cursor.moveToNext()) {
                videoUrls.add(cursor.getString(cursor.getColumnIndex(queryProjection[0])));
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return videoUrls;
    }

    /**
     * Runs on the worker thread. The notification's row is looked up by id first, and it is marked
     * and loaded only when that row exists.
     */
    @Override
    final protected Object doInBackground(final Object... params) {
        final Boolean resourcesAvailable;
        // The id is kept as text and parsed here, so a non-numeric id throws NumberFormatException
        // before the query runs.
        final Uri uri = ContentUris.withAppendedId(NotificationsContract.contentUri,
                Long.parseLong(DetailNotificationActivitySfh.getNotification(activity).get_id()));
        final String[] queryProjection = new String[]{"_id"};
        final Cursor cursor = activity.getContentResolver().query(uri, queryProjection, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            resourcesAvailable = true;
        } else {
            resourcesAvailable = false;
        }
        if (cursor != null) {
            cursor.close();
        }
        if (resourcesAvailable) {
            // A new notification is set to is_new = 0 by _id, and the system notification with id
            // 100 is cancelled.
            if (DetailNotificationActivitySfh.getNotification(activity).isNew()) {
                ErrorLogger.log("NUEVA NOTIFICACION. Marcarla como leida");
                final ContentValues values = new ContentValues();
                values.put("is_new", 0);
                DetailNotificationActivitySfh.getActivityContext(activity).getContentResolver()
                        .update(NotificationsContract.contentUri, values,
                                "_id = ?", new String[]{ DetailNotificationActivitySfh.getNotification(activity).get_id()});
                final NotificationManager notificationManager = (NotificationManager) activity
                        .getSystemService(activity.NOTIFICATION_SERVICE);
                notificationManager.cancel(100);
            } else {
                ErrorLogger.log("NO ES nueva notificacion");
            }
            // The header text views are set through the handler rather than from this worker
            // thread.
            DetailNotificationActivitySfh.getHandler(activity).post(new UpdateHeaderRunnable(this));
            // Videos run before images, so their thumbnails are posted first. Runnables on one
            // handler run in posting order, so video thumbnails come first in the container.
            loadVideos();
            loadImages();
            loadLocations();
        }
        return resourcesAvailable;
    }

    /**
     * Runs on the UI thread with the Boolean returned by doInBackground.
     */
    @Override
    protected final void onPostExecute(final Object result) {
        final Boolean resourcesSucceed;

        resourcesSucceed = (Boolean) result;

        // A missing row means the notification is gone. The main screen is started with CLEAR_TOP,
        // which drops the activities above it in the task, and this screen finishes.
        if (!resourcesSucceed) {
            final Intent intent = new Intent(DetailNotificationActivitySfh.getActivityContext(activity), PrincipalActivitySfh.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            DetailNotificationActivitySfh.finishActivity(activity);
        }
        else {
            // A view mode still equal to the no-media value means neither loader set a flag, so
            // the single image and both media frames are hidden.
            if (DetailNotificationActivitySfh.getViewMode(activity) == DetailNotificationActivitySfh.getNoMedia(activity)) {
                DetailNotificationActivitySfh.getSingleImageView(activity).setVisibility(View.GONE);
                DetailNotificationActivitySfh.getMediaFrameContainer(activity).setVisibility(View.GONE);
                DetailNotificationActivitySfh.getAuxNoMediaFrameContainer(activity).setVisibility(View.GONE);
            }
            else {
                DetailNotificationActivitySfh.getMediaFrameContainer(activity).setVisibility(View.VISIBLE);
            }

            // Hides the progress bar shown in onPreExecute and fades the content container in.
            DetailNotificationActivitySfh.getProgressBar(activity).setVisibility(View.INVISIBLE);
            final Animation fadeIn = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
            fadeIn.setAnimationListener(new EmptyAnimationListener(this));
            DetailNotificationActivitySfh.getViewContainer(activity).startAnimation(fadeIn);
            DetailNotificationActivitySfh.getViewContainer(activity).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the UI thread before doInBackground. The view mode must be reset here because the
     * loaders only OR flags into it. Removing the old gallery views keeps a rerun, such as one
     * started by an update broadcast, from adding to the previous thumbnails.
     */
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        DetailNotificationActivitySfh.setViewMode(activity, DetailNotificationActivitySfh.getNoMedia(activity));
        DetailNotificationActivitySfh.getGalleryContainer(activity).removeAllViews();
        DetailNotificationActivitySfh.getViewContainer(activity).setVisibility(View.GONE);
        DetailNotificationActivitySfh.getProgressBar(activity).setVisibility(View.VISIBLE);
    }
}
