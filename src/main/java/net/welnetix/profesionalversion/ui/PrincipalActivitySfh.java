/*
 * Runs the home screen: it sets up a sliding menu whose behind view holds
 * PrincipalSlidingMenuFragment, fetches an API key when none is stored, starts a content sync when
 * the launching intent asks for one, and wires five link buttons and a menu icon to onClick.
 * Receivers for three remote notification actions and for sync results are registered in onStart
 * and removed in onStop. A notification-count Runnable is started on a new thread in onResume and
 * after a handled activity result. Code outside the class reaches private state through the static
 * accessors near the end, each taking the activity as a parameter.
 */
package net.welnetix.profesionalversion.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.components.ContentSyncService;

import unnamed.ApiKeyFetchTask;
import unnamed.AppUtils;
import unnamed.BaseSlidingActivity;
import unnamed.LayoutHelper;
import unnamed.NotificationBadgeUpdater;
import unnamed.PrincipalActivityResultReceiver;
import unnamed.PrincipalNotificationReceiver;
import unnamed.SyncResult;

/**
 * The activity is also the click listener for its own buttons; onClick tells them apart by
 * comparing the clicked view with the stored fields.
 */
public class PrincipalActivitySfh extends BaseSlidingActivity implements View.OnClickListener {
	
	/**
	 * Holds this activity itself and is assigned in onCreate; showToast and onClick read it, so it
	 * must be set before either runs.
	 */
	private Context context;
	private Button facebookButton = null;
	private Button twitterButton = null;
	private Button instagramButton = null;
	private Button youtubeButton = null;
	private Button blogButton = null;
	private ImageView menuIcon = null;
	private ViewGroup rootView = null;
	
	/**
	 * Matched in onActivityResult; that method's parameter has the same name, so the comparison
	 * there must read this.requestCode.
	 */
	private final int requestCode = 1;
	/**
	 * Registered in onStart and unregistered in onStop. Keep the two calls paired, because
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	private PrincipalNotificationReceiver notificationReceiver = new PrincipalNotificationReceiver(this);
    /**
     * Follows the same rule as notificationReceiver: registered in onStart, unregistered in
     * onStop.
     */
    private PrincipalActivityResultReceiver syncResultReceiver = new PrincipalActivityResultReceiver(this);
	public static ViewGroup getRootView(PrincipalActivitySfh activity) { return activity.rootView; }

	private SharedPreferences prefs;
	 
    /**
     * Built during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity; exposed through getHandler.
     */
    private Handler handler = new Handler();

	/**
	 * Each onResume and each handled activity result starts this same Runnable on a fresh Thread,
	 * so its work runs off the UI thread.
	 */
	private Runnable notificationCountLoader = new NotificationBadgeUpdater(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After this layout is set, the check below picks the menu mode. If the layout has no
		// menu_frame view, the menu layout is inflated as the behind view and can be slid open
		// from the screen margin. Otherwise an empty View goes behind and sliding is turned off.
		// Either way, the fragment transaction that follows needs a menu_frame view in one of the
		// two places.
		setContentView(R.layout.principal_sfh);
		
		// set the Sliding Menu content
		if(findViewById(R.id.menu_frame) == null)
		{
			setBehindContentView(getLayoutInflater().inflate(R.layout.menu_frame, null));
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			showContent();
		}
		else
		{
			setBehindContentView(new View(this));
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			showContent();
		}

		// set the Behind View Fragment
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.menu_frame, new PrincipalSlidingMenuFragment())
		.commit();

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow_sliding_menu);
		// The behind view scrolls a quarter of the content's distance, and the fade is set to a
		// quarter.
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.25f);
		
		// Assigned after the menu set-up and before its first use by showToast in the sync branch
		// below.
		context = this;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	
        // Fetch the API key from the server when none is stored yet
		if (AppUtils.isNetworkAvailable(getApplicationContext())) {
    		try {
    		    // The key is read only inside this branch, so without a network the field stays
    		    // empty. An empty stored string counts as no key and starts the fetch task.
    		    apiKey = prefs.getString("x_api_key", "");
    			boolean cached = !apiKey.equals("");
    			if (!cached) {
    				ApiKeyFetchTask apiKeyTask = new ApiKeyFetchTask(this);
    				String apiUrl = "https://api-host.example/login/getapikey";
    				apiKeyTask.execute(new String[] { apiUrl });
    			}

    		} catch (Exception ex) {
    		}
        }

		// Each id must exist in principal_sfh; a missing one leaves its field null and
		// setOnClickListener below throws.
		facebookButton = (Button) findViewById(R.id.sfh_homeBtnFb);
		twitterButton = (Button) findViewById(R.id.sfh_homeBtnTw);
		instagramButton = (Button) findViewById(R.id.sfh_homeBtnInstagram);
		youtubeButton = (Button) findViewById(R.id.sfh_homeBtnYoutube);
		blogButton = (Button) findViewById(R.id.sfh_homeBtnBlog);
		menuIcon = (ImageView) findViewById(R.id.sfh_home_bar_menu_icon);
		
		rootView = (ViewGroup) findViewById(R.id.sfh_home_rootNode);
		
		 // Apply the light font
		LayoutHelper.applyLightFont(context, rootView);
		
		// Start a content sync when the launching intent asks for it
        boolean forceSync = this.getIntent().getBooleanExtra("com.welnetix.puublix.extra.force_sync", false);
        // The network is checked first. If it is available, ContentSyncService starts with
        // intent.extra.activity_request set to true and SyncDialog opens on top; if not, only a
        // toast is shown.
        if (forceSync) {
            if (!AppUtils.isNetworkAvailable(context)) {
                showToast(R.string.error_network_not_available);
            } else {
                Intent serviceIntent = new Intent(context, ContentSyncService.class);
                serviceIntent.putExtra("intent.extra.activity_request", true);
                startService(serviceIntent);
                startActivity(new Intent(context, SyncDialog.class));
            }
        }
        
        // Clear active notifications
		NotificationManager notMan = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears every notification this app has posted, each time the activity is created.
		notMan.cancelAll();
		
		// Setup listener events
		facebookButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);
		instagramButton.setOnClickListener(this);
		youtubeButton.setOnClickListener(this);
		blogButton.setOnClickListener(this);
		menuIcon.setOnClickListener(this);
	}

	/**
	 * Handles the android menu button press by toggling the sliding menu
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		  // The menu key toggles the sliding menu, but the event still goes to super, so the
		  // return value comes from the base class.
		  if (keyCode == KeyEvent.KEYCODE_MENU) {
		    toggle();
		  }
		 
		  return super.onKeyUp(keyCode, event);
		}
	@Override
	public void onClick(View src) {
		// The first three buttons open WebActivity with a Titulo extra naming the network and use
		// the transition. Instagram and the blog launch a plain ACTION_VIEW intent for their
		// address with no custom animation.
		if (src == facebookButton) {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		    intent.setClass(context, WebActivity.class);
		    intent.putExtra("Titulo", "Facebook");
		    startActivityWithTransition(intent);
			} else if (src == twitterButton) {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			    intent.setClass(context, WebActivity.class);
			    intent.putExtra("Titulo", "Twitter");
			    startActivityWithTransition(intent);
		} else if (src == youtubeButton) {

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		    intent.setClass(context, WebActivity.class);
		    intent.putExtra("Titulo", "Youtube");
			startActivityWithTransition(intent);

		} else if (src == instagramButton) {
			Intent intentBrowse = new Intent(Intent.ACTION_VIEW);
			intentBrowse.setData(Uri.parse("http://instagram.com/sampleaccount"));
			startActivity(intentBrowse);

		} else if (src == blogButton) {
			Intent intentBrowse = new Intent(Intent.ACTION_VIEW);
			intentBrowse.setData(Uri.parse("http://shopblog.example/"));
			startActivity(intentBrowse);
			
		} else if (src == menuIcon) {
			toggle();

		}
		// Runs after every click, including launches that went through
		// startActivityWithTransition, which already hides the keyboard.
		AppUtils.hideKeyboard(context);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A Java Thread cannot be started twice, so a new one is made on every resume while the
		// same Runnable is reused.
		new Thread(this.notificationCountLoader, "LoadNumNotificationsThread").start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Register for notifications
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welnetix.puublix.action.remote_add_notification");
        filter.addAction("com.welnetix.puublix.action.remote_update_notification");
        filter.addAction("com.welnetix.puublix.action.remote_delete_notification");
        // Registration lasts while the activity is visible, also under SyncDialog. onStop removes
        // both receivers.
        registerReceiver(this.notificationReceiver, filter);
        
        // Listen for sync results
        IntentFilter filterSyncResult = new IntentFilter("com.welnetix.puublix.action.ACTION_SYNC_RESULT");
        registerReceiver(syncResultReceiver, filterSyncResult);
	}
	
	@Override
    protected void onStop() {
	    super.onStop();
	    
	    // Stop listening for notifications and sync results
	    unregisterReceiver(notificationReceiver);
        unregisterReceiver(syncResultReceiver);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // Only results for request code 1 with RESULT_OK are handled here; all others go only to
	    // super.
	    if (requestCode == this.requestCode && resultCode == RESULT_OK) {
	        if (data.getAction().equals("com.welnetix.puublix.action.ACTION_SYNC_RESULT")) {
	        	SyncResult res = null;
	        	
	            // Extract the message parameters
	            Bundle extras = data.getExtras();
	            if (extras != null) {
	            	// A missing extra, or a SyncResult other than the three checked below, shows
	            	// no toast.
	            	res = (SyncResult) extras.getSerializable("com.welnetix.puublix.extra.sync_service_result");
	            	if (res == SyncResult.NEW_NOTIFICATIONS) {
	            		int numNotifications = extras.getInt("com.welnetix.puublix.extra.num_notifications");
	                    // The count picks the plural form and also fills its placeholder, so 3
	                    // gives the form for 3 with 3 written in. An absent count reads as 0.
	                    String notifMsg = this.getResources().getQuantityString(R.plurals.notifications_available, numNotifications, numNotifications);
	                    
	            		Toast.makeText(context, notifMsg, Toast.LENGTH_SHORT).show();
	            	}
	            	else if (res == SyncResult.NO_UPDATES) {
	            		showToast(R.string.no_updates);
	            	}
	            	else if (res == SyncResult.INFO_NOT_AVAILABLE) {
	            		showToast(R.string.info_not_available);
	            	}
	            }
	        }
	        // The count reloads after any handled result, whether or not the action was a sync
	        // result.
	        new Thread(this.notificationCountLoader, "LoadNumNotificationsThread").start();
	    }
	}
	
	/**
     * Start an activity with a transition animation
     * 
     * @param intent the activity to call
     */
    private void startActivityWithTransition(Intent intent) {
		this.startActivity(intent);
        // overridePendingTransition must follow startActivity directly to apply to this launch.
        this.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
        AppUtils.hideKeyboard(this);
    }
    
    /**
     * Reads the context field, so it works only after onCreate has assigned it.
     */
    public final void showToast(int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
	
	//static setter and getters

	public static void setApiKey(PrincipalActivitySfh activity, String apiKey) { activity.apiKey = apiKey; }

	/**
	 * These accessors return the given activity's private fields; context and prefs are null until
	 * onCreate assigns them.
	 */
	public static Context getAppContext(PrincipalActivitySfh activity) { return activity.context; }
	
	public static Handler getHandler(PrincipalActivitySfh activity) { return activity.handler; }
	
	public static Runnable getNotificationCountLoader(PrincipalActivitySfh activity) { return activity.notificationCountLoader; }
	
	public static SharedPreferences getPrefs(PrincipalActivitySfh activity) { return activity.prefs; }

	/**
	 * Declared after its use in onCreate, which Java allows for fields. It starts empty, and
	 * setApiKey can replace it.
	 */
	private String apiKey = "";
	
	public static String getApiKey(PrincipalActivitySfh activity) { return activity.apiKey; }
}
