/*
 * Shows the loyalty rewards that points can be exchanged for. onCreate reads the stored email,
 * password and API key from default preferences, binds the header and list, and, when the network
 * is available, starts GiftsLoadTask with its progress display. loadRewards clears the reward list
 * and starts the same load again. The task is given the activity, and code outside the class
 * reaches its fields, adapter and progress dialog through the static accessors. Back and the
 * header's up icon both close the screen with the same transition.
 */
package net.welnetix.profesionalversion.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.welnetix.profesionalversion.R;

import unnamed.RewardsAdapter;
import unnamed.RewardItem;
import unnamed.GiftsLoadTask;
import unnamed.LayoutHelper;
import unnamed.AppUtils;
import unnamed.LoyaltyUser;

public class FidelizacionActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Set when the activity is constructed, so it is non-null before onCreate runs.
	 */
	private final Context context = this;
	private TextView titleView, pointsView, rewardCountView;
	private View backButton;
	private ListView rewardsList;
	private RelativeLayout headBar;
	private ViewGroup rootNode;
	private LoyaltyUser user;
	private RewardsAdapter exchangeAdapter;
	private SharedPreferences preferences;
	/**
	 * Credentials default to empty strings, both here and when the keys are missing from
	 * preferences.
	 */
	private String email = "";
	private String password = "";
	private String apiKey = "";
	/**
	 * Reward items for the list; loadRewards empties it before each reload.
	 */
	private ArrayList<RewardItem> rewards = new ArrayList();

	private String searchText = "";
	private ProgressDialog progressDialog;

	/*************************
	 * GETTERS & SETTERS
	 *************************/

	public static Context getContext(FidelizacionActivity p) {
		// The static accessors take the activity as first argument so code outside the class can
		// read and replace its private state.
		return p.context;
	}

	public static void setProgressDialog(FidelizacionActivity p, ProgressDialog v) {
		p.progressDialog = v;
	}

	public static void setExchangeAdapter(FidelizacionActivity p, RewardsAdapter v) {
		p.exchangeAdapter = v;
	}

	public static void setUser(FidelizacionActivity p, LoyaltyUser v) {
		p.user = v;
	}

	public static ProgressDialog getProgressDialog(FidelizacionActivity p) {
		return p.progressDialog;
	}

	public static String getApiKey(FidelizacionActivity p) {
		return p.apiKey;
	}

	public static String getEmail(FidelizacionActivity p) {
		return p.email;
	}

	public static String getPassword(FidelizacionActivity p) {
		return p.password;
	}

	public static LoyaltyUser getUser(FidelizacionActivity p) {
		return p.user;
	}

	public static TextView getPointsView(FidelizacionActivity p) {
		return p.pointsView;
	}

	public static ArrayList getRewards(FidelizacionActivity p) {
		return p.rewards;
	}

	public static TextView getRewardCountView(FidelizacionActivity p) {
		return p.rewardCountView;
	}

	public static ListView getRewardsList(FidelizacionActivity p) {
		return p.rewardsList;
	}

	public static RewardsAdapter getExchangeAdapter(FidelizacionActivity p) {
		return p.exchangeAdapter;
	}

	/*************************
	 * ONCREATE
	 *************************/

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fidelizacion);

		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		rootNode = (ViewGroup) findViewById(R.id.rootNode);

		titleView = (TextView) findViewById(R.id.sfh_register_bar_title_text);
		titleView.setText(context.getResources().getString(R.string.menu_canjear_puntos));
		backButton = findViewById(R.id.sfh_register_bar_up_icon);
		backButton.setOnClickListener(this);
		headBar = (RelativeLayout) findViewById(R.id.head_bar);
		// The header color is a color resource read as a string and parsed back, so the resource
		// must resolve to text that parseColor accepts.
		headBar.setBackgroundColor(Color.parseColor(context.getResources().getString(
				R.color.pv_color_promociones)));

		email = preferences.getString("email", "");
		password = preferences.getString("password", "");
		apiKey = preferences.getString("x_api_key", "");

		pointsView = (TextView) findViewById(R.id.textPoints);
		rewardCountView = (TextView) findViewById(R.id.textCountRegalos);

		rewardsList = (ListView) findViewById(R.id.fidelizacionList);

		// Offline, the load is not started and a toast is shown; exceptions thrown while starting
		// the task are caught and dropped, leaving the list empty.
		if (AppUtils.isNetworkAvailable(context)) {
			try {
				String url = "https://api.backend.example/api/points/getitemstoexchange/idAdvertiser/1129/format/json";
				GiftsLoadTask getGifts = new GiftsLoadTask(this);
				// Turns on the task's progress display before it executes.
				getGifts.enableProgress();
				getGifts.execute(new String[]{url});
			} catch (Exception exception) {
			}

		} else {
			Toast.makeText(context, R.string.error_network_not_available, Toast.LENGTH_SHORT)
					.show();
		}

		LayoutHelper.applyLightFont(this, rootNode);
	}

	/*************************
	 * PRIVATE METHODS
	 *************************/
	private void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.activity_close_enter,
				R.anim.activity_open_exit);
	}

	/*************************
	 * OVERRIDE METHODS
	 *************************/

	@Override
	public void onBackPressed() {
		finishWithAnimation();
	}

	@Override
	public void onClick(View clicked) {
		if (clicked == backButton) {
			finishWithAnimation();
		}
	}	
	
	/*************************
	 * PUBLIC METHODS
	 *************************/
	
	public final void loadRewards() {
		// The list is cleared before the network check, so offline it stays empty and only the
		// toast appears.
		rewards.clear();

		if (AppUtils.isNetworkAvailable(context)) {
			try {
				String url = "https://api.backend.example/api/points/getitemstoexchange/idAdvertiser/1129/format/json";
				GiftsLoadTask getGifts = new GiftsLoadTask(this);
				getGifts.enableProgress();
				getGifts.execute(new String[]{url});
			} catch (Exception exception) {
			}

		} else {
			// Uses a different message resource from the offline toast in onCreate.
			Toast.makeText(
					context,
					R.string.no_dispone_de_una_conexion_activa_de_internet_para_obtener_la_informacion,
					Toast.LENGTH_SHORT).show();
		}
	}
}
