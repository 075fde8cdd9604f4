/*
 * Lists the user's notifications with search, multi-select delete, a quick-action menu and a
 * manual sync. onResume starts a LoadNotificationsTask and registers two broadcast receivers, one
 * for remote add, update and delete actions and one for sync results, and onPause unregisters
 * both. A sync request starts ContentSyncService and shows a spinning refresh button in place of
 * the menu button until onActivityResult gets request code 1 and reports the outcome. The static
 * accessors hand private views, adapters, the notification list and the visibility flags to the
 * listener, receiver, task and runnable objects built with this activity, which read and update
 * the screen through them.
 */
package net.welnetix.profesionalversion.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.components.ContentSyncService;
import net.welnetix.profesionalversion.model.Notification;

import unnamed.AnalyticsTracker;
import unnamed.NotificationArrayAdapter;
import unnamed.NotificationDropDownAdapter;
import unnamed.SyncResult;
import unnamed.NotificationFilter;
import unnamed.MenuItem;
import unnamed.QuickActionMenu;
import unnamed.QuickActionListener;
import unnamed.SearchItemClickListener;
import unnamed.NotificationItemClickListener;
import unnamed.NotificationsMenuActionListener;
import unnamed.NotificationsScrollListener;
import unnamed.SearchToggleRunnable;
import unnamed.HideViewOnAnimationEnd;
import unnamed.NotificationsActivityResultReceiver;
import unnamed.NotificationChangeReceiver;
import unnamed.DeleteNotificationsTask;
import unnamed.LoadNotificationsTask;
import unnamed.LayoutHelper;
import unnamed.PreferenceCommitter;
import unnamed.AppUtils;

/**
 * Shows the list of the user's notifications.
 * 
 */
public class NotificationsListActivity extends FragmentActivity implements View.OnClickListener {

	private ViewGroup rootView;
	private Context context;

	private ListView notificationsList;
	private View searchContainer;
	private View editControlsContainer;
	private View loadingProgressBar;
	private View noDataView;
	private View retryButton;
	private AutoCompleteTextView searchInput;
	private TextView footerLegend;
	private TextView titleText;

	private View errorContainer;
	private View companyLogo;
	private View quickMenuButton;
	private View refreshButton;
	private View deleteButton;
	private View cancelEditButton;
	private View cancelSearchButton;
	private View closeHelpButton;
	private TextView helpText;
	private View helpContainer;
	private SharedPreferences preferences;

	private NotificationArrayAdapter adapter;
	private NotificationDropDownAdapter dataSource;

	private Animation refreshAnimation;

	private List<Notification> notifications;

	private QuickActionMenu quickActionMenu;

	/**
	 * Dialog ids for onCreateDialog; only 1 (syncing) and 2 (deleting) are matched there, and
	 * stateLoaded holds the same value 1 as stateSyncing.
	 */
	private final int stateNone = -2;
	private final int stateFailed = -1;
	private final int stateEmpty = 0;
	private final int stateLoaded = 1;
	private final int stateSyncing = 1;
	private final int stateDeleting = 2;

	private LinearLayout barLayout;

	private ProgressDialog progressDialog;
	/**
	 * Bundle key under which onSaveInstanceState stores listPosition and onCreate reads it back
	 * after recreation.
	 */
	private final String listPositionKey = "listview_cur_position";
	/**
	 * Both receivers are created with the activity, registered in onResume and unregistered in
	 * onPause, so they only get broadcasts while the screen is in the foreground.
	 */
	private NotificationChangeReceiver remoteReceiver = new NotificationChangeReceiver(this);
	private NotificationsActivityResultReceiver syncReceiver = new NotificationsActivityResultReceiver(this);

	private int listPosition;
	private NotificationFilter notificationFilter;
	private Handler handler = new Handler();
	/**
	 * Track whether the search panel and the edit controls are shown; onClick, toggleEditControls
	 * and the static setters all flip them, so they must stay in step with the panels' real
	 * visibility.
	 */
	private boolean searchVisible = false;
	private boolean editVisible = false;
	/**
	 * Colour strings taken from the launching intent; colorHex is parsed for the bar background in
	 * onCreate, and both are handed out through the static getters.
	 */
	private String colorHex;
	private String colorTransHex;
	private boolean firstLoad = true;

	/**
	 * One listener instance of each kind per activity, each holding this activity so it can use
	 * the static accessors.
	 */
	private AdapterView.OnItemClickListener searchItemClickListener = new SearchItemClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new NotificationItemClickListener(this);
	private QuickActionListener quickActionListener = new NotificationsMenuActionListener(this);

	public static NotificationArrayAdapter getAdapter(NotificationsListActivity activity) {
		return activity.adapter;
	}

	public static void setListPosition(NotificationsListActivity activity, int listPosition) {
		activity.listPosition = listPosition;
	}

	/**
	 * Lets helper objects run the private show/hide animation on any view.
	 */
	public static void animateView(NotificationsListActivity activity, View v, boolean isVisible,
			boolean fadeAnimation) {
		activity.animateVisibility(v, isVisible, fadeAnimation);
	}

	public static void setAdapter(NotificationsListActivity activity, NotificationArrayAdapter adapter) {
		activity.adapter = adapter;
	}

	public static void setDataSource(NotificationsListActivity activity, NotificationDropDownAdapter dataSource) {
		activity.dataSource = dataSource;
	}

	public static void setNotifications(NotificationsListActivity activity, List notifications) {
		activity.notifications = notifications;
	}

	public static void setSearchVisible(NotificationsListActivity activity, boolean searchVisible) {
		activity.searchVisible = searchVisible;
	}

	public static AutoCompleteTextView getSearchInput(NotificationsListActivity activity) {
		return activity.searchInput;
	}

	public static void setEditVisible(NotificationsListActivity activity, boolean editVisible) {
		activity.editVisible = editVisible;
	}

	public static Context getActivityContext(NotificationsListActivity activity) {
		return activity.context;
	}

	public static String getColorHex(NotificationsListActivity activity) {
		return activity.colorHex;
	}

	public static String getColorTransHex(NotificationsListActivity activity) {
		return activity.colorTransHex;
	}

	public static Handler getHandler(NotificationsListActivity activity) {
		return activity.handler;
	}

	public static List getNotifications(NotificationsListActivity activity) {
		return activity.notifications;
	}

	/**
	 * Shows the total and new notification counts in the footer
	 */
	public static void updateFooterLegend(NotificationsListActivity activity) {
		// Counts every notification and those marked new; for example 5 notifications with 2 new
		// gives the total plural built with 5 followed by the new-count plural built with 2, while
		// 0 new appends nothing.
		int newCount = 0;
		int totalCount = 0;
		if (activity.notifications != null) {
			for (int i = 0; i < activity.notifications.size(); i++) {
				totalCount++;
				if (activity.notifications.get(i).isNew()) {
					newCount++;
				}
			}
		}
		// With an empty or null list the no-data view is made visible; this method never hides it
		// again.
		if (totalCount == 0) {
			activity.noDataView.setVisibility(View.VISIBLE);
		}
		String legend = activity.getResources().getQuantityString(R.plurals.totalNumberOfNotifications,
				totalCount, totalCount);
		if (newCount > 0) {
			legend += activity.getResources().getQuantityString(R.plurals.numberOfNewNotifications, newCount,
					newCount);
		}
		activity.footerLegend.setText(legend);
	}

	public static void requestSync(NotificationsListActivity activity) {
		activity.syncNotifications();
	}

	public static boolean isSearchVisible(NotificationsListActivity activity) {
		return activity.searchVisible;
	}

	public static View getSearchContainer(NotificationsListActivity activity) {
		return activity.searchContainer;
	}

	public static TextView getFooterLegend(NotificationsListActivity activity) {
		return activity.footerLegend;
	}

	public static boolean isEditVisible(NotificationsListActivity activity) {
		return activity.editVisible;
	}

	public static void switchEditControls(NotificationsListActivity activity) {
		activity.toggleEditControls();
	}

	public static ProgressDialog getProgressDialog(NotificationsListActivity activity) {
		return activity.progressDialog;
	}

	public static ListView getNotificationsList(NotificationsListActivity activity) {
		return activity.notificationsList;
	}

	public static int getListPosition(NotificationsListActivity activity) {
		return activity.listPosition;
	}

	public static NotificationDropDownAdapter getDataSource(NotificationsListActivity activity) {
		return activity.dataSource;
	}

	public static View getLoadingProgressBar(NotificationsListActivity activity) {
		return activity.loadingProgressBar;
	}

	public static View getErrorContainer(NotificationsListActivity activity) {
		return activity.errorContainer;
	}

	public static NotificationFilter getNotificationFilter(NotificationsListActivity activity) {
		return activity.notificationFilter;
	}

	public static View getNoDataView(NotificationsListActivity activity) {
		return activity.noDataView;
	}

	public static View getEditControlsContainer(NotificationsListActivity activity) {
		return activity.editControlsContainer;
	}

	/**
	 * Without a network only a message is shown; otherwise the sync service is started and the
	 * quick-menu button is swapped for the spinning refresh button, which onActivityResult swaps
	 * back.
	 */
	private void syncNotifications() {
		if (!AppUtils.isNetworkAvailable(context)) {
			showMessage(R.string.error_network_not_available);
		} else {
			Intent syncIntent = new Intent(context, ContentSyncService.class);
			// Boolean extra marking the sync as requested from this screen.
			syncIntent.putExtra("intent.extra.activity_request", true);
			startService(syncIntent);
			quickMenuButton.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			refreshButton.startAnimation(refreshAnimation);
		}

	}



	/**
	 * Public methods
	 * */
	public final void showMessage(final int msgId) {
		// Show the toast at the bottom of the screen
		Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
		showMessageAt(msgId, Gravity.BOTTOM);
	}

	/**
	 * Shows a short toast with the given gravity and no x or y offset.
	 */
	private void showMessageAt(final int msgId, final int gravity) {
		Toast msg = Toast.makeText(context, msgId, Toast.LENGTH_SHORT);
		msg.setGravity(gravity, 0, 0);
		msg.show();
	}

	/**
	 * Hides/display a view
	 * 
	 * @param View
	 *            v The view that will be animated
	 * 
	 * @param boolean isVisible Wheter the view should be visible or hidden
	 * 
	 * @param boolean fadeAnimation Indicates if Fade in/out animation or
	 *        translate animation should be used
	 */
	private void animateVisibility(View v, boolean isVisible, boolean fadeAnimation) {
		// A fade uses the platform fade resources; otherwise a TranslateAnimation slides the view
		// by its own height, up into place on show and down out of place on hide. If the view has
		// not been laid out, getHeight is 0 and the slide moves nothing.
		Animation anim = null;

		if (isVisible) {
			// Show
			v.setVisibility(View.VISIBLE);
			if (fadeAnimation) {
				anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
			} else {
				// Starts v.getHeight() pixels below its final place and ends at offset 0.
				anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
						v.getHeight(), Animation.ABSOLUTE, 0);
			}
		} else {
			// Hide
			if (fadeAnimation) {
				anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
			} else {
				anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, v.getHeight());
			}

			// The end listener is only attached on hide, because the view has to stay visible
			// while it animates out.
			anim.setAnimationListener(new HideViewOnAnimationEnd(this, v));
		}

		// Only the slide gets a fixed 500 ms accelerating timing; fades keep the durations defined
		// in the platform resources.
		if (!fadeAnimation) {
			anim.setDuration(500);
			anim.setInterpolator(new AccelerateInterpolator(1.0f));
		}
		v.startAnimation(anim);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with RESULT_OK is handled; anything else leaves the refresh button
		// spinning.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// restore UI elements
			refreshAnimation.cancel();
			refreshButton.clearAnimation();
			refreshButton.setVisibility(View.GONE);
			quickMenuButton.setVisibility(View.VISIBLE);

			// Only the sync-result action is read; the SyncResult extra picks one of three
			// messages, and only NEW_NOTIFICATIONS reloads the list.
			if (data.getAction().equals("com.welnetix.puublix.action.ACTION_SYNC_RESULT")) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					SyncResult result = (SyncResult) extras.getSerializable("com.welnetix.puublix.extra.sync_service_result");
					if (result == SyncResult.NEW_NOTIFICATIONS) {
						// There are updates ready to download
						// Refresh the list of notifications
						int numOfNewNotifications = extras.getInt("com.welnetix.puublix.extra.num_notifications");

						// The plural string is chosen from the count; for example 3 yields the
						// plural form built with 3.
						String msgText = getResources().getQuantityString(R.plurals.notifications_available,
								numOfNewNotifications, numOfNewNotifications);
						LoadNotificationsTask task = new LoadNotificationsTask(this);
						task.execute();

						Toast msg = Toast.makeText(context, msgText, Toast.LENGTH_SHORT);
						msg.setGravity(Gravity.CENTER, 0, 0);
						msg.show();
					} else if (result == SyncResult.NO_UPDATES) {
						showMessageAt(R.string.no_updates, Gravity.CENTER);
					} else if (result == SyncResult.INFO_NOT_AVAILABLE) {
						showMessageAt(R.string.info_not_available, Gravity.CENTER);
					}
				}
			}
		}
	}

	/**
	 * Closes this activity and plays the exit animation.
	 */
	private void closeActivity() {
		finish();
		overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
	}

	/**
	 * Called when the back button is pressed
	 */
	@Override
	public void onBackPressed() {
		// super is not called; closeActivity finishes the activity itself and sets the exit
		// transition.
		closeActivity();
	}

	@Override
	public void onClick(View v) {
		if (v == quickMenuButton) {
			quickActionMenu.show(v);
		} else if (v == cancelEditButton) {
			// Leaving edit mode hides the edit controls, clears the adapter's selection mode and
			// redraws the rows.
			toggleEditControls();
			adapter.exitSelectionMode();
			adapter.notifyDataSetChanged();
		} else if (v == cancelSearchButton) {
			// Closing search fades the panel out, clears both the input and the adapter filter so
			// the full list returns, shows the footer again and hides the soft keyboard.
			searchVisible = !searchVisible;
			animateVisibility(searchContainer, searchVisible, true);
			searchInput.setText("");
			adapter.getFilter().filter("");
			footerLegend.setVisibility(View.VISIBLE);
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		} else if (v == deleteButton) {
			DeleteNotificationsTask task = new DeleteNotificationsTask(this);
			task.execute();
		} else if (v == noDataView) {
			syncNotifications();
		} else if (v == companyLogo) {
			closeActivity();
		} else if (v == closeHelpButton) {
			// hide the help panel
			AppUtils.hideView(context, helpContainer);
		} else if (v == retryButton) {
			LoadNotificationsTask task = new LoadNotificationsTask(this);
			task.execute();
		}
	}

	/**
	 * Called when the activity is first created.
	 */

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_list_sfh);

		context = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// The intent must carry a colour string under "Color", since Color.parseColor at the end
		// of onCreate throws IllegalArgumentException on null or unparseable input.
		colorHex = getIntent().getStringExtra("Color");
		colorTransHex = getIntent().getStringExtra("ColorTrans");
		notificationFilter = (NotificationFilter) getIntent().getSerializableExtra("com.welnetix.puublix.extra.notification_filter");

		// Restores the list position saved by onSaveInstanceState when the activity is recreated.
		if (savedInstanceState != null) {
			listPosition = savedInstanceState.getInt(listPositionKey);
		}

		rootView = (ViewGroup) findViewById(R.id.rootNode);
		searchInput = (AutoCompleteTextView) findViewById(R.id.txtSearch);
		notificationsList = (ListView) findViewById(R.id.notificationsList);
		helpText = (TextView) findViewById(R.id.txt_help);
		titleText = (TextView) findViewById(R.id.titleScreen);
		footerLegend = (TextView) findViewById(R.id.txtFooterLeyend);
		cancelSearchButton = findViewById(R.id.btnCancelSearch);
		searchContainer = findViewById(R.id.searchContainer);
		editControlsContainer = findViewById(R.id.editControlsContainer);
		loadingProgressBar = findViewById(R.id.loadingProgressbar);
		noDataView = findViewById(R.id.txtNoData);
		retryButton = findViewById(R.id.btnRetryLoadingData);
		errorContainer = findViewById(R.id.containerErrorControl);
		companyLogo = findViewById(R.id.logoEmpresa);
		helpContainer = findViewById(R.id.help_container);
		closeHelpButton = findViewById(R.id.btn_close_help);
		deleteButton = findViewById(R.id.btnDelete);
		cancelEditButton = findViewById(R.id.btnCancelEdit);
		quickMenuButton = findViewById(R.id.qa_menu);
		refreshButton = findViewById(R.id.btnRefresh);
		barLayout = (LinearLayout) findViewById(R.id.layoutBar);

		cancelSearchButton.setOnClickListener(this);
		quickMenuButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		cancelEditButton.setOnClickListener(this);
		noDataView.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		companyLogo.setOnClickListener(this);
		closeHelpButton.setOnClickListener(this);

		refreshAnimation = AnimationUtils.loadAnimation(context, R.anim.rotation_refresh);

		// Rounded-corner backgrounds are only applied from API level 11 upward.
		if (Build.VERSION.SDK_INT > 10) {
			deleteButton.setBackgroundResource(R.drawable.bg_button_rounded_left_corners);
			cancelEditButton.setBackgroundResource(R.drawable.bg_button_rounded_right_corners);
		}

		// The help panel is shown only the first time; the flag is set to false right away, so
		// later launches skip it.
		if (preferences.getBoolean("notification_list_first_run", true)) {
			helpContainer.setVisibility(View.VISIBLE);
			SharedPreferences.Editor prefsEditor = preferences.edit();
			prefsEditor.putBoolean("notification_list_first_run", false);
			PreferenceCommitter.commit(prefsEditor);
		}

		searchInput.setOnItemClickListener(searchItemClickListener);

		notificationsList.setOnItemClickListener(itemClickListener);
		notificationsList.setTextFilterEnabled(true);
		notificationsList.setOnScrollListener(new NotificationsScrollListener(this));

		quickMenuButton.setVisibility(View.VISIBLE);

		// The title resource id may come from the intent and defaults to the notifications string;
		// it is then upper-cased.
		titleText.setText(getIntent().getIntExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.notifications));

		String titleTextStr = titleText.getText().toString();
		titleText.setText(titleTextStr.toUpperCase());

		helpText.setText(R.string.notifications_list_help);

		Resources r = getResources();

		// Items use ids 1 (refresh), 2 (search) and 3 (organize/delete); quickActionListener gets
		// the selection.
		MenuItem refreshItem = new MenuItem(1,
				r.getString(R.string.qa_refresh), r.getDrawable(R.drawable.ic_menu_refresh));
		MenuItem searchItem = new MenuItem(2,
				r.getString(R.string.qa_seacrh), r.getDrawable(R.drawable.ic_menu_search));
		MenuItem editItem = new MenuItem(3,
				r.getString(R.string.qa_organize), r.getDrawable(R.drawable.ic_menu_delete));

		quickActionMenu = new QuickActionMenu(this);
		quickActionMenu.addItem(refreshItem);
		quickActionMenu.addItem(searchItem);
		quickActionMenu.addItem(editItem);
		quickActionMenu.setActionListener(quickActionListener);

		LayoutHelper.applyLightFont(context, rootView);

		barLayout.setBackgroundColor(Color.parseColor(colorHex));
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// One ProgressDialog is created once and reused for both ids; only its message changes,
		// and any other id gets no dialog.
		switch (id) {
		case stateSyncing:
		case stateDeleting:
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
			}

			if (id == stateSyncing) {
				progressDialog.setMessage(getResources().getString(R.string.synchronizing));
			} else if (id == stateDeleting) {
				progressDialog.setMessage(getResources().getString(R.string.deleting));
			}

			return progressDialog;

		default:
			return null;
		}

	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The hardware menu key opens the quick-action menu anchored to the menu button, and the
		// event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			quickActionMenu.show(quickMenuButton);
		}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Callback to optimize the resources that are currently being used for this
	 * Activity. Note: This method is called before the Activity actually pauses
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering must pair with the registration in onResume; unregistering a receiver that
		// is not registered throws IllegalArgumentException.
		unregisterReceiver(remoteReceiver);
		unregisterReceiver(syncReceiver);
	}

	/**
	 * Callback to report that the activity is ready to start running in the
	 * foreground
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LoadNotificationsTask task = new LoadNotificationsTask(this);
		task.execute();

		// Each resume reloads the list and registers the receivers for the three remote actions
		// and for sync results.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welnetix.puublix.action.remote_add_notification");
		filter.addAction("com.welnetix.puublix.action.remote_update_notification");
		filter.addAction("com.welnetix.puublix.action.remote_delete_notification");
		registerReceiver(remoteReceiver, filter);
		registerReceiver(syncReceiver, new IntentFilter("com.welnetix.puublix.action.ACTION_SYNC_RESULT"));
	}

	/**
	 * Save the current listview position before activity's death
	 * */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the list position so onCreate can restore it after recreation.
		outState.putInt(listPositionKey, listPosition);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Opens an analytics session with the application context each time the activity becomes
		// visible.
		AnalyticsTracker.startSession(getApplicationContext(), "YOUR_APP_KEY", "YOUR_SENDER_ID");
	}

	/**
	 * Visible controls are hidden at once with the slide animation and the flag is flipped to
	 * false inside the call; when they are hidden, a SearchToggleRunnable is posted to run after
	 * 600 ms instead.
	 */
	private void toggleEditControls() {
		if (editVisible) {
			animateVisibility(editControlsContainer, editVisible = !editVisible, false);
		} else {
			handler.postDelayed(new SearchToggleRunnable(this), 600);
		}
	}
}
