/*
 * Keeps link loads inside the WebView and toggles the activity's loading view. The view is shown
 * when a page starts and hidden when it finishes or reports an error.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.welnetix.profesionalversion.ui.WebActivity;

public final class WebPageClient extends WebViewClient {
    final WebActivity activity;
	
    public WebPageClient(WebActivity a) {
		this.activity = a;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets this WebView load the URL itself instead of handing it to another
		// app.
		return false;
	}
	
	@Override
	public final void onPageStarted(WebView view, final String url, Bitmap favicon) {
		WebActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onPageFinished(WebView view, final String url) {
		WebActivity.getLoadingView(activity).setVisibility(View.GONE);
	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		final String error = "Error"
                + description;

		// Hidden on error too, so a failed load does not leave the loading view visible.
		WebActivity.getLoadingView(activity).setVisibility(View.GONE);
	}
}
