package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;

/**
 * Static helpers shared by the screens and tasks.
 */
public final class AppUtils {

	/** Base of the image paths the server stores without a host. */
	private static final String IMAGE_HOST = "http://www.images.example/img/advrec/1129/";

	/** Shared formatter; its users create it and set its pattern. */
	public static SimpleDateFormat dateFormat;

	private AppUtils() {
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Hides the soft keyboard of the context's window, when the context is an Activity. */
	public static void hideKeyboard(Context context) {
		if (!(context instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) context;
		View focus = activity.getCurrentFocus();
		if (focus == null && activity.getWindow() != null) {
			focus = activity.getWindow().peekDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (focus != null && imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void hideView(Context context, View view) {
		view.setVisibility(View.GONE);
	}

	public static void sendEmail(Context context, String to, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		if (to != null) {
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		if (body != null) {
			intent.putExtra(Intent.EXTRA_TEXT, body);
		}
		try {
			context.startActivity(Intent.createChooser(intent, subject));
		} catch (ActivityNotFoundException e) {
			ErrorLogger.log(e);
		}
	}

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Largest size an image is decoded to: half the longest side of the screen. */
	public static int getImageSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels) / 2;
	}

	/** Turns a stored image path into a URL that can be loaded. */
	public static String formatImageUrl(String path) {
		if (path == null) {
			return null;
		}
		String url = path.trim().replace(" ", "%20");
		return url.startsWith("http://") || url.startsWith("https://") ? url : IMAGE_HOST + url;
	}

	/** Keep-alive connections were broken before Froyo. */
	public static void prepareNetworkAccess() {
		if (android.os.Build.VERSION.SDK_INT < 8) {
			System.setProperty("http.keepAlive", "false");
		}
	}
}
