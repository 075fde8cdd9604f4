/*
 * Shows one notification in detail and lets the user act on it: share it to Facebook or Twitter,
 * see its locations, add it to the calendar, call, or open a quick menu. onCreate reads the theme
 * colors and the notification from the launching intent, binds every view and click handler, then
 * starts LoadNotificationDetailsTask with the activity. Code outside the class reaches the private
 * state through the static accessors. Results from screens started for a result come back in
 * onActivityResult, keyed by request code, and some are finished later on the shared handler.
 * onResume registers a broadcast receiver for remote update and delete actions and onPause
 * unregisters it, so the two must stay paired.
 */
package net.welnetix.profesionalversion.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.customcontrols.FacebookButton;
import net.welnetix.profesionalversion.model.NotificationBase;
import net.welnetix.profesionalversion.model.NotificationLocation;

import unnamed.FacebookAuthenticator;
import unnamed.ShareContent;
import unnamed.MenuItem;
import unnamed.QuickActionMenu;
import unnamed.QuickActionListener;
import unnamed.MediaClickListener;
import unnamed.FranchiseDialogListener;
import unnamed.CalendarUpdater;
import unnamed.LoadNotificationDetailsTask;
import unnamed.NotificationUpdateReceiver2;
import unnamed.ErrorLogger;
import unnamed.LayoutHelper;
import unnamed.PreferenceCommitter;
import unnamed.AppUtils;
import unnamed.ImageLoader;
import unnamed.InfoEmailSender;

public class DetailNotificationActivitySfh extends FragmentActivity implements View.OnClickListener {

	/**
	 * Request code handed to the Facebook button; onActivityResult routes request code 1 back to
	 * the Facebook instance, so the two values must match.
	 */
	private final int facebookRequestCode = 1;
	private SharedPreferences preferences;
	private String apiKey;
	private String colorHex;
	private String colorTransHex;
	private NotificationBase notification;
	private LinearLayout headBar, actionsLayout;
	private ViewGroup rootNode;
	private TextView titleView;
	private TextView descriptionView;
	private LinearLayout galleryContainer;
	private View descriptionContainer;
	private View mediaFrameContainer;
	private View auxNoMediaFrameContainer;
	private ImageView singleImageView;
	private View logoView;
	private Button phoneButton;
	private Button locationButton;
	private Button twitterButton;
	private Button alarmButton;
	private View menuButton;
	private FacebookButton facebookButton;
	private NotificationUpdateReceiver2 updateReceiver;
	private ArrayList<String> galleryUrls;
	private Context context;
	private View progressBar;
	private View viewContainer;
	/**
	 * Byte constants for the view modes; outside code reads them through getNoMedia, getImagesFlag
	 * and getVideosFlag.
	 */
	private byte noMedia = 0, imagesFlag = 1, videosFlag = 2;
	private String fallbackUrl;
	private byte viewMode;
	private ImageLoader imageLoader;
	/**
	 * Locations of the notification, set through setLocations; null or empty means none, which
	 * both addToCalendar and the location button check.
	 */
	private ArrayList<NotificationLocation> locations;
	/**
	 * Created while the activity is constructed, so it posts to the main thread's looper; the
	 * delayed email and calendar runnables run through it.
	 */
	private Handler handler = new Handler();
	private int backPresses;
	private boolean resultReceived = false;
	/**
	 * True when the launch intent says the screen was opened from the status bar; back and the
	 * logo then open the main activity first.
	 */
	private boolean fromStatusBar;
	/**
	 * Built in onCreate and shown both from the menu button and from the hardware menu key.
	 */
	private QuickActionMenu quickMenu;
	
	/*************************
	 * GETTERS Y SETTERS
	 *************************/

	public static void setGalleryUrls(DetailNotificationActivitySfh p, ArrayList v) {
		// The static accessors take the activity as first argument so code outside the class can
		// read and replace its private fields.
		p.galleryUrls = v;
	}

	public static ArrayList<String> getGalleryUrls(DetailNotificationActivitySfh p) {
		return p.galleryUrls;
	}

	public static NotificationBase getNotification(DetailNotificationActivitySfh p) {
		return p.notification;
	}

	public static void setNotification(DetailNotificationActivitySfh p, NotificationBase v) {
		p.notification = v;
	}

	public static void setViewMode(DetailNotificationActivitySfh p, byte v) {
		p.viewMode = v;
	}

	public static byte getViewMode(DetailNotificationActivitySfh p) {
		return p.viewMode;
	}

	public static void setImageLoader(DetailNotificationActivitySfh p, ImageLoader v) {
		p.imageLoader = v;
	}

	public static ImageLoader getImageLoader(DetailNotificationActivitySfh p) {
		return p.imageLoader;
	}

	public static TextView getDescriptionView(DetailNotificationActivitySfh p) {
		return p.descriptionView;
	}

	public static void setLocations(DetailNotificationActivitySfh p, ArrayList v) {
		p.locations = v;
	}

	public static ArrayList getLocations(DetailNotificationActivitySfh p) {
		return p.locations;
	}

	public static Handler getHandler(DetailNotificationActivitySfh p) {
		return p.handler;
	}

	public static TextView getTitleView(DetailNotificationActivitySfh p) {
		return p.titleView;
	}

	public static View getAuxNoMediaFrameContainer(DetailNotificationActivitySfh p) {
		return p.auxNoMediaFrameContainer;
	}

	public static View getMediaFrameContainer(DetailNotificationActivitySfh p) {
		return p.mediaFrameContainer;
	}

	public static ImageView getSingleImageView(DetailNotificationActivitySfh p) {
		return p.singleImageView;
	}

	public static View getViewContainer(DetailNotificationActivitySfh p) {
		return p.viewContainer;
	}

	public static View getProgressBar(DetailNotificationActivitySfh p) {
		return p.progressBar;
	}

	public static LinearLayout getGalleryContainer(DetailNotificationActivitySfh p) {
		return p.galleryContainer;
	}

	public static byte getNoMedia(DetailNotificationActivitySfh p) {
		return p.noMedia;
	}

	public static byte getImagesFlag(DetailNotificationActivitySfh p) {
		return p.imagesFlag;
	}

	public static byte getVideosFlag(DetailNotificationActivitySfh p) {
		return p.videosFlag;
	}

	public static String getApiKey(DetailNotificationActivitySfh p) {
		return p.apiKey;
	}

	public static String getColorHex(DetailNotificationActivitySfh p) {
		return p.colorHex;
	}

	public static Context getActivityContext(DetailNotificationActivitySfh p) {
		return p.context;
	}

	public static SharedPreferences getSharedPrefs(DetailNotificationActivitySfh p) {
		return p.preferences;
	}

	/**
	 * Lets outside code close the screen with the same exit transition as the back button.
	 */
	public static void finishActivity(DetailNotificationActivitySfh p) {
		p.finishWithAnimation();
	}

	/*************************
	 * ONCLICKLISTENER
	 *************************/

	public View.OnClickListener actionClickListener = new MediaClickListener(
			DetailNotificationActivitySfh.this);

	/**
	 * Built during field initialization, before onCreate, so it receives the activity before any
	 * view has been bound.
	 */
	private QuickActionListener menuListener = new FranchiseDialogListener(
			DetailNotificationActivitySfh.this);

	/*************************
	 * CONSTRUCTOR
	 *************************/

	public DetailNotificationActivitySfh() {
	}

	/*************************
	 * ONCREATE
	 *************************/

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detail_notification_sfh);

		context = DetailNotificationActivitySfh.this;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key yields an empty string, not null.
		apiKey = preferences.getString("x_api_key", "");
		// Both color extras must be present and parseable by Color.parseColor; a null or malformed
		// value makes onCreate throw below.
		colorHex = getIntent().getStringExtra("Color");
		colorTransHex = getIntent().getStringExtra("ColorTrans");

		rootNode = (ViewGroup) findViewById(R.id.rootNode);

		actionsLayout = (LinearLayout) findViewById(R.id.linearLayoutActions);
		actionsLayout.setBackgroundColor(Color.parseColor(colorTransHex));
		
		headBar = (LinearLayout) findViewById(R.id.head_bar);
		headBar.setBackgroundColor(Color.parseColor(colorHex));
		titleView = (TextView) findViewById(R.id.txtTitle);
		// Replaces every "50" in the translucent color text with "70"; for "#50112233" this gives
		// "#70112233", whose leading byte parseColor reads as a higher alpha.
		titleView.setBackgroundColor(Color.parseColor(colorTransHex.replace("50", "70")));
		descriptionView = (TextView) findViewById(R.id.txtDescription);
		galleryContainer = (LinearLayout) findViewById(R.id.galleryContainer);
		descriptionContainer = findViewById(R.id.descriptionContainer);
		mediaFrameContainer = findViewById(R.id.media_frame_container);
		auxNoMediaFrameContainer = findViewById(R.id.aux_no_media_frame_container);
		singleImageView = (ImageView) findViewById(R.id.imagen_sola);
		logoView = findViewById(R.id.logoEmpresa);
		phoneButton = (Button) findViewById(R.id.btnPhone);
		locationButton = (Button) findViewById(R.id.btnLocation);
		twitterButton = (Button) findViewById(R.id.btnTwitter);
		alarmButton = (Button) findViewById(R.id.btnAlarm);
		menuButton = findViewById(R.id.qa_menu);
		twitterButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		alarmButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);

		progressBar = findViewById(R.id.progressBar);
		viewContainer = findViewById(R.id.viewContainer);

		logoView.setOnClickListener(this);

		// A TextView's marquee scrolling only runs while the view is selected.
		titleView.setSelected(true);

		facebookButton = (FacebookButton) findViewById(R.id.btnFacebook);
		// Ties the button to this activity and request code 1, so its login result returns through
		// onActivityResult.
		facebookButton.initialize(this, facebookRequestCode);
		facebookButton.setOnClickListener(this);

		Resources res = getResources();

		// Creates the quick menu's single entry, with id 3.
		MenuItem organizeItem = new MenuItem(3,
				res.getString(R.string.qa_organize),
				res.getDrawable(R.drawable.ic_menu_delete));

		quickMenu = new QuickActionMenu(this);
		quickMenu.addItem(organizeItem);
		quickMenu.setActionListener(menuListener);

		// Procesado de parametros
		Intent intent = getIntent();
		notification = intent.getParcelableExtra("com.welnetix.puublix.extra.notification");
		fromStatusBar = intent.getBooleanExtra("com.welnetix.puublix.extra.from_status_bar", false);
		new LoadNotificationDetailsTask(this).execute();
		
		// Runs over the whole rootNode tree after all views are bound.
		LayoutHelper.applyLightFont(context, rootNode);
	}

	/*************************
	 * PRIVATE METHODS
	 *************************/

	private void finishWithAnimation() {
		// The transition is overridden right after finish, so the closing animation replaces the
		// default one for this exit.
		finish();
		overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
	}

	private void showToast(int resourceId) {
		Toast.makeText(context, resourceId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Método encargado de encontrar el primer intent de Twitter que se encuentre
	 * disponible en el sistema.
	 * 
	 * @return Un intent compartido de Twitter, o null si no hay ninguno
	 */
	private Intent findTwitterIntent() {
		// The outer loop walks this preference list, so an earlier package wins whatever order the
		// resolver returns; prefix matching also accepts packages whose names extend these.
		String[] twitterApps = { "com.twitter.android", "com.twidroid", "com.handmark.tweetcaster",
				"com.thedeck.android" };
		Intent tweetIntent = new Intent(Intent.ACTION_SEND);
		tweetIntent.setType("text/plain");
		final PackageManager packageManager = getPackageManager();
		// Only activities that accept a plain-text send with the default category are considered.
		List<ResolveInfo> list = packageManager.queryIntentActivities(tweetIntent,
				PackageManager.MATCH_DEFAULT_ONLY);
		for (int i = 0; i < twitterApps.length; i++) {
			for (ResolveInfo resolveInfo : list) {
				String packageName = resolveInfo.activityInfo.packageName;
				if (packageName != null && packageName.startsWith(twitterApps[i])) {
					tweetIntent.setPackage(packageName);
					return tweetIntent;
				}
			}
		}
		// Null when no installed share target matches any listed prefix; the Twitter click relies
		// on its catch block for that case.
		return null;
	}

	/**
	 * Builds a body of the form "Name: N\nPhone: P\n\n", followed by the template and the title in
	 * single quotes with a trailing period. It hands that body to AppUtils.sendEmail with the
	 * fixed info address and the interest subject. The labels come from string resources.
	 */
	public final void sendInfoEmail(String name, String phone) {
		Resources res = getResources();
		StringBuilder builder = new StringBuilder();
		builder.append(res.getString(R.string.name))
				.append(": ")
				.append(name)
				.append('\n')
				.append(res.getString(R.string.phone_number))
				.append(": ")
				.append(phone)
				.append("\n\n")
				.append(res.getString(R.string.more_info_template))
				.append(new StringBuilder(String.valueOf('\'')).append(notification.getTitle())
						.append("'.").toString());
		AppUtils.sendEmail(context, "info@shop.example", res
				.getString(R.string.im_interested), builder.toString());
	}

	/**
	 * Opens the calendar editor prefilled with the notification's title and description, starting
	 * at date and ending one hour later.
	 */
	public final void addToCalendar(Calendar date) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("beginTime", date.getTimeInMillis());
		// 60 * 60 * 1000 is 3,600,000 ms, so a start at 10:00 yields an end at 11:00.
		intent.putExtra("endTime", date.getTimeInMillis() + 60 * 60 * 1000);
		intent.putExtra("title", notification.getTitle());
		intent.putExtra("description", notification.getDescription());
		String locations = "";
		// With no location the event location is an empty string. Otherwise each location's
		// toString() is joined by a blank line.
		if (this.locations != null && this.locations.size() > 0) {
			for (NotificationLocation l : this.locations) {
				if (locations.length() == 0) {
					locations = l.toString();
				} else {
					// Two locations A and B give "A\n\nB".
					locations = new StringBuilder(String.valueOf(locations)).append("\n\n")
							.append(l.toString()).toString();
				}
			}
		}
		intent.putExtra("eventLocation", locations);
		// Without a calendar app the launch throws ActivityNotFoundException, which is logged and
		// reported with a toast instead of crashing.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ErrorLogger.log(e);
			showToast(R.string.error_not_calendar_app_available);
		}
	}

	/*************************
	 * OVERRIDE METHODS
	 *************************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the Facebook login and 3 comes from the alarm dialog started in
		// onClick; 2 and 4 are handled here only through their results.
		switch (requestCode) {
			case 1 : // Autenticacion con facebook
				facebookButton.getFacebookInstance().handleActivityResult(requestCode, resultCode, data);
				break;
			case 2 : // Enviar email con informacion sobre la notificacion
				if (resultCode == RESULT_OK) {
					// Name and phone are also saved under the same keys in the default preferences
					// before the email goes out.
					String name = data.getStringExtra("com.welnetix.puublix.extra.user_name");
					String phone = data.getStringExtra("com.welnetix.puublix.extra.user_phone");
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("com.welnetix.puublix.extra.user_name", name);
					editor.putString("com.welnetix.puublix.extra.user_phone", phone);
					PreferenceCommitter.commit(editor);
					// The email is sent 600 ms later from the handler rather than inside this
					// callback.
					handler.postDelayed(new InfoEmailSender(this, name, phone), 600L);
				}
				break;
			case 3 : // Añadir resultado al calendario
				if (resultCode == RESULT_OK) {
					// With RESULT_OK, data carries the chosen date as a serialized Calendar.
					Calendar date = (Calendar) data
							.getSerializableExtra("com.welnetix.puublix.extra.calendar_date");
					// CalendarUpdater runs 400 ms later on the handler and is given the activity
					// and the date.
					handler.postDelayed(new CalendarUpdater(this, date), 400L);
				}
				break;
			case 4 :
				// Only records that a code-4 result arrived; onBackPressed reads the flag.
				resultReceived = true;
				break;
			default :
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Opening the main activity first gives the user a screen to land on when this one came
		// from the status bar; CLEAR_TOP removes any activities above an existing instance of it.
		if (fromStatusBar) { // Si venimos desde la barra de estado debemos
								// pasar
								// por la MainView
			Intent mainView = new Intent(context, PrincipalActivitySfh.class);
			mainView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainView);
		}
		if (resultReceived) {
			backPresses--;
		}
		finishWithAnimation();
	}

	@Override
	public void onClick(View clicked) {
		// The clicked view is compared by identity against each bound control; views with no
		// branch do nothing.
		if (clicked == alarmButton) {
			Intent intent = new Intent(context, AlarmSettingsDialog.class);
			// Request code 3 brings the chosen date back through onActivityResult.
			startActivityForResult(intent, 3);
		} else if (clicked == phoneButton) {
			clicked.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.disappear));
			Intent intent = new Intent(DetailNotificationActivitySfh.this, PhoneOptionsDialog.class);
			startActivity(intent);
		} else if (clicked == facebookButton) {
			// Without network the whole share is skipped and only a toast is shown.
			if (AppUtils.isNetworkAvailable(DetailNotificationActivitySfh.this)) {
				// The Facebook button itself is cast to the authenticator type.
				FacebookAuthenticator authenticator = (FacebookAuthenticator) clicked;
				String imageUrl = "http://www.images.example/img/advrec/" + "1129" + "/logo.png";
				// With a cover image, the picture URL keeps only the file name after its last '/',
				// so "a/b/cover.jpg" contributes "cover.jpg" under the notification's id folder;
				// otherwise the logo image is shared.
				if (notification.getCoverImage() != null) {
					imageUrl = "http://www.images.example/img/advrec/" + "1129"
							+ "/notifications/" + notification.get_id() + "/"
							+ notification.getCoverImage().substring(
									notification.getCoverImage().lastIndexOf("/") + 1);
				}
				String shareUrl = "http://play.google.com/store/apps/details?id=com.example.shopapp";
				// fallbackUrl replaces the store link as the shared link whenever it is non-null.
				if (fallbackUrl != null) {
					shareUrl = fallbackUrl;
				}
				ShareContent content = new ShareContent();
				content.title = notification.getTitle();
				content.caption = getResources().getString(R.string.app_name);
				content.description = notification.getDescription();
				content.picture = imageUrl;
				content.link = shareUrl;
				// A logged-in user publishes at once; otherwise login is started with the same
				// content.
				if (authenticator.isLoggedIn()) {
					authenticator.publish(content, "", getApplicationContext());
				} else {
					authenticator.login(content, "", getApplicationContext());
				}
			} else {
				showToast(R.string.error_network_not_available);
			}
		} else if (clicked == locationButton) {
			if (locations != null && locations.size() > 0) {
				Intent intent = new Intent(this, LocationsListDialog.class);
				intent.putParcelableArrayListExtra("com.welnetix.puublix.extra.notification_locations",
						locations);
				startActivity(intent);
			} else {
				showToast(R.string.location_not_available);
			}
		} else if ((clicked == twitterButton)) 
		{
			try {
			    // Any exception in this block ends in the toast below, including the one raised
			    // when findTwitterIntent returns null.
			    String twText = notification.getTitle();
				Intent twitterIntent = findTwitterIntent();
				if (!"https://twitter.com/SampleShop".equals("")) {
					// The handle is the text after ".com/" in the profile URL with "@" in front,
					// so a path segment X gives "@X". The tweet then reads "<title> via @X <store
					// link>".
					String twHandle = "@"
							+ "https://twitter.com/SampleShop".substring("https://twitter.com/SampleShop".indexOf(".com/") + 5, "https://twitter.com/SampleShop".length());
					twitterIntent.putExtra(	Intent.EXTRA_TEXT,
							new StringBuilder(String.valueOf(twText)).append(" via ").append(twHandle).append(" http://play.google.com/store/apps/details?id=com.example.shopapp").toString());
				} else {
					twitterIntent.putExtra(	Intent.EXTRA_TEXT,
							new StringBuilder(String.valueOf(twText)).append(" via ").append(getString(R.string.app_name)).append(" http://play.google.com/store/apps/details?id=com.example.shopapp").toString());
				}
				// The chooser is shown even when only one target exists, so the user confirms the
				// share.
				startActivity(Intent.createChooser(twitterIntent, "Twitter"));
			} catch (Exception exception) {
				Toast.makeText(context, "No dispone de Twitter para poder compartir la notificaci\u00f3n", Toast.LENGTH_SHORT).show();
			}
		}
		else if (clicked == logoView) {
			// Same route as the back button: from the status bar the main activity is opened
			// first, then this screen closes.
			if (fromStatusBar) { // Si venimos desde la barra de estado debemos
									// pasar
									// por la MainView
				Intent mainView = new Intent(context, PrincipalActivitySfh.class);
				mainView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainView);
			}
			finishWithAnimation();
		} else if (clicked == menuButton) {
			quickMenu.show(clicked);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 produces a dialog, a non-cancelable indeterminate progress dialog for loading
		// locations; other ids return null.
		Dialog dialog = null;
		if (id == 1) {
			dialog = new ProgressDialog(this);
			dialog.setCancelable(false);
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setMessage(getResources().getString(
					R.string.loading_locations));
		}
		return dialog;
	}

	@Override
	public boolean onKeyUp(final int keyCode, KeyEvent event) {
		// The hardware menu key opens the quick menu anchored on the menu button, and the event
		// still goes to super.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			quickMenu.show(menuButton);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The image loader's paused flag follows the activity's lifecycle.
		if (imageLoader != null) {
			imageLoader.paused = true;
		}
		// Unregisters the receiver that onResume registered; the two calls are paired over the
		// lifecycle.
		unregisterReceiver(updateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (imageLoader != null) {
			imageLoader.paused = false;
		}
		// Forwards each resume to the Facebook instance.
		facebookButton.getFacebookInstance().onResume(this);
		// The receiver is created once and reused on later resumes.
		if (updateReceiver == null) {
			updateReceiver = new NotificationUpdateReceiver2(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welnetix.puublix.action.remote_delete_notification");
		filter.addAction("com.welnetix.puublix.action.remote_update_notification");
		// Listens only for the remote delete and remote update notification actions.
		registerReceiver(updateReceiver, filter);
	}
}
