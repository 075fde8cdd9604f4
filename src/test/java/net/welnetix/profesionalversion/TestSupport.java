package net.welnetix.profesionalversion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the backend replacement server (stubs/server) once per JVM, and waits for the app's
 * background work.
 */
public final class TestSupport {

	private TestSupport() {
	}

	private static Process server;

	public static synchronized void startBackend() throws Exception {
		if (listening()) {
			return;
		}
		new File("target/backend").mkdirs();
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/server/BackendServer.java", "stubs/server/data.json", "target/backend/server.p12", "changeit")
				.redirectErrorStream(true).redirectOutput(new File("target/backend/server.log")).start();
		Process started = server;
		Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
		for (int i = 0; i < 600 && !listening(); i++) {
			assertTrue("backend server stopped, see target/backend/server.log", started.isAlive());
			Thread.sleep(100);
		}
	}

	/** Runs the steps with the backend stopped, so the app's requests fail as on a broken network, then starts it anew. */
	public static void withoutBackend(Steps steps) throws Exception {
		synchronized (TestSupport.class) {
			server.destroy();
			server.waitFor();
			while (listening()) {
				Thread.sleep(50);
			}
		}
		try {
			steps.run();
		} finally {
			startBackend();
		}
	}

	private static boolean listening() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static String serverLog() throws java.io.IOException {
		return new String(java.nio.file.Files.readAllBytes(new File("target/backend/server.log").toPath()), "UTF-8");
	}

	/** Signs the user in as the app does after login: profile, device id and API key in the preferences. */
	public static void signIn(String email, String password, String userId) throws Exception {
		java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL("http://api.example/login/getapikey").openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write(("email=" + email + "&password=" + password + "&idAdvertiser=1129").getBytes("UTF-8"));
		String body = new String(post.getInputStream().readAllBytes(), "UTF-8");
		String key = new org.json.JSONObject(body).getString("key");
		android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
				.putString("email", email).putString("password", password).putString("user_id_device", userId)
				.putString("x_api_key", key).putBoolean("is_user_registered", true).putBoolean("is_user_logged", true).commit();
	}

	/** Runs the main looper, its clock 50 ms further each round, until the condition holds (20 s at most). */
	public static void waitFor(Condition condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (condition.holds()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.holds());
	}


	private static int group(Activity home, ExpandableListAdapter menu, int textId) {
		for (int i = 0; i < menu.getGroupCount(); i++) {
			if (home.getString(textId).equals(menu.getGroup(i))) {
				return i;
			}
		}
		throw new AssertionError("no menu group " + home.getString(textId));
	}

	/** Clicks a group of the home screen's sliding menu; gives the activity it started. */
	public static Intent clickMenuGroup(Activity home, int textId) {
		ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.expandibleListCategory);
		int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group(home, menu.getExpandableListAdapter(), textId)));
		menu.performItemClick(null, flat, flat);
		return shadowOf(home).getNextStartedActivity();
	}

	/** Clicks an entry of a group of the sliding menu; gives the activity it started. */
	public static Intent clickMenuItem(Activity home, int groupTextId, int itemTextId) {
		ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.expandibleListCategory);
		ExpandableListAdapter adapter = menu.getExpandableListAdapter();
		int g = group(home, adapter, groupTextId);
		for (int c = 0; c < adapter.getChildrenCount(g); c++) {
			if (home.getString(itemTextId).equals(adapter.getChild(g, c))) {
				adapter.getChildView(g, c, false, null, menu).performClick();
			}
		}
		return shadowOf(home).getNextStartedActivity();
	}

	/** Chooses the entry at the index of the quick menu last shown. */
	public static void chooseQuickAction(int index) {
		LinearLayout items = (LinearLayout) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		items.getChildAt(index).performClick();
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	public interface Steps {
		void run() throws Exception;
	}
}
