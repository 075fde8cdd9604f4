/*
 * Detail screen for one loyalty notification, which arrives as an Intent extra together with
 * header colours and a from-status-bar flag. onCreate colours the bars, hides the calendar and
 * quick menu, routes five buttons to onClick and starts NotificationDetailLoader. Static accessors
 * that take the activity let other classes read and set its views, media mode, gallery URLs,
 * locations and image loader. The update receiver is registered in onResume and unregistered in
 * onPause, and the image loader is paused whenever the screen leaves the foreground.
 */
package net.welnetix.profesionalversion.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.customcontrols.FacebookButton;
import net.welnetix.profesionalversion.model.NotificationBase;
import net.welnetix.profesionalversion.model.NotificationLocation;

import unnamed.AppUtils;
import unnamed.ImageLoader;
import unnamed.LayoutHelper;
import unnamed.NotificationDetailLoader;
import unnamed.NotificationUpdateReceiver;
import unnamed.ShareContent;
import unnamed.ShareTask;
import unnamed.TwitterClient;

/**
 * Detail of a "Fidelízate" (loyalty) notification, category 8. NotificationDetailLoader fills it,
 * NotificationUpdateReceiver keeps it current, and sharing it on Twitter (ShareTask) or Facebook
 * is reported to the loyalty server.
 */
public class DetailFidelizacionNotificationActivitySfh extends FragmentActivity implements View.OnClickListener {

	/**
	 * These are the three media modes that viewMode can hold. Other classes read them through
	 * getNoMedia, getImagesFlag and getVideosFlag.
	 */
	private final byte noMedia = 0, imagesFlag = 1, videosFlag = 2;
	/**
	 * Until setViewMode is called this is 0, the same value as noMedia.
	 */
	private byte viewMode;
	private NotificationBase notification;
	/**
	 * Parsed for the head bar in onCreate and also passed on to the image gallery.
	 */
	private String colorHex;
	private boolean fromStatusBar;
	private TextView titleView;
	private TextView descriptionView;
	private LinearLayout galleryContainer;
	private ImageView singleImage;
	private View mediaFrameContainer;
	private View noMediaFrameContainer;
	private View progressBar;
	private View viewContainer;
	private View logoView;
	private View phoneButton;
	private View locationButton;
	private View twitterButton;
	private FacebookButton facebookButton;
	/**
	 * Null until setGalleryUrls is called. The whole list goes to the gallery together with the
	 * index of the tapped image.
	 */
	private ArrayList<String> galleryUrls;
	/**
	 * Null or empty makes the location button show a toast instead of opening the list.
	 */
	private ArrayList<NotificationLocation> locations;
	/**
	 * May still be null when onResume or onPause runs, so both of them check it.
	 */
	private ImageLoader imageLoader;
	private final Handler handler = new Handler();
	private final TwitterClient twitter = new TwitterClient();
	/**
	 * Created on the first onResume and reused after that, so registration and unregistration
	 * always see the same instance.
	 */
	private NotificationUpdateReceiver updateReceiver;

	/** Opens an image of the gallery ("image:<index>") or plays a video ("video:<url>"). */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Each view wired to this listener must carry a String tag; a missing tag makes the
			// next line fail.
			String tag = (String) view.getTag();
			// Everything after the first colon is kept: "image:3" gives "3", and for "video:" the
			// URL's own colons come after the first one, so they stay in the value.
			String value = tag.substring(tag.indexOf(':') + 1);
			if (tag.startsWith("video:")) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} else {
				Intent gallery = new Intent(DetailFidelizacionNotificationActivitySfh.this, ImageGalleryActivity.class);
				gallery.putStringArrayListExtra("com.welnetix.puublix.extra.images_paths", galleryUrls);
				// Any tag that does not start with "video:" takes this branch, and its value must
				// parse as an integer index into galleryUrls.
				gallery.putExtra("com.welnetix.puublix.extra.pos_image_selected", Integer.parseInt(value));
				gallery.putExtra("Color", colorHex);
				startActivity(gallery);
				overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			}
		}
	};

	/**
	 * The activity itself is its Context.
	 */
	public static Context getAppContext(DetailFidelizacionNotificationActivitySfh a) {
		return a;
	}

	public static NotificationBase getNotification(DetailFidelizacionNotificationActivitySfh a) {
		return a.notification;
	}

	public static void setNotification(DetailFidelizacionNotificationActivitySfh a, NotificationBase notification) {
		a.notification = notification;
	}

	/**
	 * onBackPressed closes through here too, so every way out of the detail uses the same closing
	 * animation.
	 */
	public static void finishDetail(DetailFidelizacionNotificationActivitySfh a) {
		a.finish();
		a.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
	}

	public static TextView getTitleView(DetailFidelizacionNotificationActivitySfh a) {
		return a.titleView;
	}

	public static TextView getDescriptionView(DetailFidelizacionNotificationActivitySfh a) {
		return a.descriptionView;
	}

	public static LinearLayout getGalleryContainer(DetailFidelizacionNotificationActivitySfh a) {
		return a.galleryContainer;
	}

	public static void setGalleryUrls(DetailFidelizacionNotificationActivitySfh a, ArrayList<String> urls) {
		a.galleryUrls = urls;
	}

	public static ArrayList<String> getGalleryUrls(DetailFidelizacionNotificationActivitySfh a) {
		return a.galleryUrls;
	}

	public static void setImageLoader(DetailFidelizacionNotificationActivitySfh a, ImageLoader loader) {
		a.imageLoader = loader;
	}

	public static ImageLoader getImageLoader(DetailFidelizacionNotificationActivitySfh a) {
		return a.imageLoader;
	}

	public static byte getViewMode(DetailFidelizacionNotificationActivitySfh a) {
		return a.viewMode;
	}

	public static void setViewMode(DetailFidelizacionNotificationActivitySfh a, byte viewMode) {
		a.viewMode = viewMode;
	}

	public static byte getNoMedia(DetailFidelizacionNotificationActivitySfh a) {
		return a.noMedia;
	}

	public static byte getImagesFlag(DetailFidelizacionNotificationActivitySfh a) {
		return a.imagesFlag;
	}

	public static byte getVideosFlag(DetailFidelizacionNotificationActivitySfh a) {
		return a.videosFlag;
	}

	public static ImageView getSingleImage(DetailFidelizacionNotificationActivitySfh a) {
		return a.singleImage;
	}

	public static Handler getHandler(DetailFidelizacionNotificationActivitySfh a) {
		return a.handler;
	}

	public static void setLocations(DetailFidelizacionNotificationActivitySfh a, ArrayList<NotificationLocation> locations) {
		a.locations = locations;
	}

	public static ArrayList<NotificationLocation> getLocations(DetailFidelizacionNotificationActivitySfh a) {
		return a.locations;
	}

	public static View getMediaFrameContainer(DetailFidelizacionNotificationActivitySfh a) {
		return a.mediaFrameContainer;
	}

	public static View getNoMediaFrameContainer(DetailFidelizacionNotificationActivitySfh a) {
		return a.noMediaFrameContainer;
	}

	public static View getProgressBar(DetailFidelizacionNotificationActivitySfh a) {
		return a.progressBar;
	}

	public static View getViewContainer(DetailFidelizacionNotificationActivitySfh a) {
		return a.viewContainer;
	}

	public static TwitterClient getTwitter(DetailFidelizacionNotificationActivitySfh a) {
		return a.twitter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_notification_sfh);

		// Both colour extras must be valid colour strings; Color.parseColor rejects null or
		// malformed values and onCreate fails.
		colorHex = getIntent().getStringExtra("Color");
		String colorTransHex = getIntent().getStringExtra("ColorTrans");
		// The Facebook branch of onClick dereferences this notification, so the extra must be
		// present.
		notification = getIntent().getParcelableExtra("com.welnetix.puublix.extra.notification");
		fromStatusBar = getIntent().getBooleanExtra("com.welnetix.puublix.extra.from_status_bar", false);

		findViewById(R.id.head_bar).setBackgroundColor(Color.parseColor(colorHex));
		findViewById(R.id.linearLayoutActions).setBackgroundColor(Color.parseColor(colorTransHex));
		titleView = (TextView) findViewById(R.id.txtTitle);
		// A TextView runs a marquee only while selected, so this lets a long title scroll if the
		// layout asks for marquee ellipsizing.
		titleView.setSelected(true);
		descriptionView = (TextView) findViewById(R.id.txtDescription);
		galleryContainer = (LinearLayout) findViewById(R.id.galleryContainer);
		singleImage = (ImageView) findViewById(R.id.imagen_sola);
		mediaFrameContainer = findViewById(R.id.media_frame_container);
		noMediaFrameContainer = findViewById(R.id.aux_no_media_frame_container);
		progressBar = findViewById(R.id.progressBar);
		viewContainer = findViewById(R.id.viewContainer);
		logoView = findViewById(R.id.logoEmpresa);
		phoneButton = findViewById(R.id.btnPhone);
		locationButton = findViewById(R.id.btnLocation);
		twitterButton = findViewById(R.id.btnTwitter);
		facebookButton = (FacebookButton) findViewById(R.id.btnFacebook);
		facebookButton.initialize(this, 1);
		// The calendar and the quick menu belong to the other notifications' detail.
		findViewById(R.id.btnAlarm).setVisibility(View.GONE);
		findViewById(R.id.qa_menu).setVisibility(View.GONE);
		// All five controls share one listener, and onClick tells them apart by identity.
		for (View button : new View[] { logoView, phoneButton, locationButton, twitterButton, facebookButton }) {
			button.setOnClickListener(this);
		}

		// Started only after every view field is assigned, so the loader that fills the screen
		// finds them set.
		new NotificationDetailLoader(this).execute();
		LayoutHelper.applyLightFont(this, (ViewGroup) findViewById(R.id.rootNode));
	}

	@Override
	public void onClick(View clicked) {
		if (clicked == twitterButton) {
			new ShareTask(this).execute();
		} else if (clicked == facebookButton) {
			// When offline, nothing is built or sent and only a toast appears.
			if (AppUtils.isNetworkAvailable(this)) {
				ShareContent content = new ShareContent();
				content.title = notification.getTitle();
				content.caption = getString(R.string.app_name);
				content.description = notification.getDescription();
				// formatImageUrl adds the image host to relative paths, so both the cover and the
				// "logo.png" fallback become full URLs.
				content.picture = notification.getCoverImage() != null ? AppUtils.formatImageUrl(notification.getCoverImage())
						: AppUtils.formatImageUrl("logo.png");
				content.link = "http://play.google.com/store/apps/details?id=com.example.shopapp";
				String versionCode = String.valueOf(notification.getVersionCode());
				// Logged in, the content is published at once. Otherwise login receives the same
				// content and version code.
				if (facebookButton.isLoggedIn()) {
					facebookButton.publish(content, versionCode, this);
				} else {
					facebookButton.login(content, versionCode, this);
				}
			} else {
				Toast.makeText(this, R.string.error_network_not_available, Toast.LENGTH_SHORT).show();
			}
		} else if (clicked == phoneButton) {
			startActivity(new Intent(this, PhoneOptionsDialog.class));
		} else if (clicked == locationButton) {
			// The list goes as Parcelable extras, which NotificationLocation supports.
			if (locations != null && locations.size() > 0) {
				startActivity(new Intent(this, LocationsListDialog.class)
						.putParcelableArrayListExtra("com.welnetix.puublix.extra.notification_locations", locations));
			} else {
				Toast.makeText(this, R.string.location_not_available, Toast.LENGTH_SHORT).show();
			}
		} else if (clicked == logoView) {
			// The logo acts as the back button, including the return to the home screen after a
			// status-bar launch.
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// Opened from the status bar, back leads to the home screen.
		if (fromStatusBar) {
			// With CLEAR_TOP, an instance of the home screen already in the task has the
			// activities above it cleared rather than a second copy stacked on top.
			startActivity(new Intent(this, PrincipalActivitySfh.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		// The detail always finishes, whether or not the home screen was started.
		finishDetail(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, whatever its request code, is handed to the Facebook instance.
		facebookButton.getFacebookInstance().handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (imageLoader != null) {
			// Loads waiting in ImageLoadTask resume fetching once this flag clears.
			imageLoader.paused = false;
		}
		if (updateReceiver == null) {
			updateReceiver = new NotificationUpdateReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welnetix.puublix.action.remote_delete_notification");
		filter.addAction("com.welnetix.puublix.action.remote_update_notification");
		// Each onResume registration is matched by the onPause unregistration. Unregistering a
		// receiver that is not registered throws IllegalArgumentException, so the pair must stay
		// balanced.
		registerReceiver(updateReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (imageLoader != null) {
			// While paused, loads that have not started fetching wait in 100 ms steps.
			imageLoader.paused = true;
		}
		unregisterReceiver(updateReceiver);
	}
}
