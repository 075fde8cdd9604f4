/*
 * Shows a page in a WebView, chosen by the "Titulo" extra, with the title upper-cased in the bar.
 * Back steps through the WebView's history and closes the screen only at the first page.
 */
package net.welnetix.profesionalversion.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import net.welnetix.profesionalversion.R;

import unnamed.LayoutHelper;
import unnamed.WebPageClient;

/**
 * Shows one of the shop's pages, chosen by the "Titulo" extra, in a WebView.
 */
public class WebActivity extends Activity implements View.OnClickListener {

	private WebView webView;
	private View loadingView;

	/**
	 * Static accessor that lets another class holding the activity reach its loading view.
	 */
	public static View getLoadingView(WebActivity activity) {
		return activity.loadingView;
	}

	/** The page of each title the home screen and the menu open. */
	static String pageFor(String title) {
		// Calling equals on the literal tolerates a null title, which falls through to the default
		// page.
		if ("Facebook".equals(title)) {
			return "https://www.facebook.com/SampleShop";
		} else if ("Twitter".equals(title)) {
			return "https://twitter.com/SampleShop";
		} else if ("Youtube".equals(title)) {
			return "https://www.youtube.com/user/SampleShop";
		}
		return "http://www.homepage.example/tienda/";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		String title = getIntent().getStringExtra("Titulo");
		((TextView) findViewById(R.id.sfh_register_bar_title_text)).setText(title == null ? "" : title.toUpperCase());
		findViewById(R.id.sfh_register_bar_up_icon).setOnClickListener(this);
		loadingView = findViewById(R.id.loadingView);
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebPageClient(this));
		webView.loadUrl(pageFor(title));
		LayoutHelper.applyLightFont(this, findViewById(R.id.rootNode));
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Both the up icon and the system back key come here, so both step back through the page
		// history first.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
			overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
		}
	}
}
