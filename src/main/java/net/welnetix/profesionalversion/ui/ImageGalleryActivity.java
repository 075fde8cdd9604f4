/*
 * Shows a swipeable, zoomable full-screen gallery of images whose paths arrive in the launching
 * intent, opening at a chosen position. onCreate reads the extras and configures an ImageLoader
 * whose image source is a GalleryAdapter built on this activity. It then sizes an
 * ImagePagerAdapter from that source's count and attaches it to the ViewPager. The zoom buttons
 * act on the ScaleImageView of whichever page fragment is visible at click time. A
 * HideControlsRunnable is posted with a 2000 ms delay on a shared Handler, and static accessors
 * expose the handler, the runnable, the path list and the zoom controls view to objects that hold
 * this activity.
 */
package net.welnetix.profesionalversion.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.customcontrols.ScaleImageView;

import unnamed.CacheDirectories;
import unnamed.ImageSource;
import unnamed.HideControlsRunnable;
import unnamed.GalleryAdapter;
import unnamed.ControlsTouchListener;
import unnamed.ImagePagerAdapter;
import unnamed.LayoutHelper;
import unnamed.AppUtils;
import unnamed.ImageLoader;
import unnamed.ImageLoader;
import unnamed.ImageLoader;

public class ImageGalleryActivity extends FragmentActivity implements View.OnClickListener {
	private ViewGroup rootView;
	private View zoomControls;
	private ViewPager pager;
	private ImageView backIcon;
	private Button zoomUpButton;
	private Button zoomDownButton;
	private TextView titleText;
	private RelativeLayout headBar;
	private String headerColor;
	private ImagePagerAdapter pagerAdapter;
	private int selectedPosition;
	private ArrayList<String> imagePaths;
	private ImageLoader imageLoader;
	private Handler handler = new Handler();
	private ImageDetailFragment currentDetailFragment = null;
	private ScaleImageView currentImageView = null;
	private Runnable hideControlsRunnable = new HideControlsRunnable(this);
	
	/**
	 * Static accessors give objects holding a reference to this activity read access to its
	 * private fields; the path list is returned without its generic type.
	 */
	public static ArrayList getImagePaths(ImageGalleryActivity imageGalleryActivity) {
		return imageGalleryActivity.imagePaths;
	}

	public static View getZoomControls(ImageGalleryActivity imageGalleryActivity) {
		return imageGalleryActivity.zoomControls;
	}
	
	/**
	 * Finishing and then overriding the pending transition replaces the default exit animation;
	 * both the back key and the back icon close the gallery through here.
	 */
	private void closeWithTransition() {
		this.finish();
		this.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
	}
	
	public static Handler getHandler(ImageGalleryActivity imageGalleryActivity) {
		return imageGalleryActivity.handler;
	}

	
	public static Runnable getHideControlsRunnable(ImageGalleryActivity imageGalleryActivity) {
		return imageGalleryActivity.hideControlsRunnable;
	}

	/**
	 * Built as a field initializer during construction, before onCreate runs, so it already exists
	 * when onCreate hands it to the loader.
	 */
	private final ImageSource imageSource = new GalleryAdapter(this);

	public final ImageLoader getImageLoader() {
		return imageLoader;
	}
	
	@Override
	public void onBackPressed() {
		closeWithTransition();
	}
	
	@Override
	public void onClick(View v) {
		if(v == backIcon){
			closeWithTransition();
		}else if(v == zoomUpButton){
			// The fragment is looked up from the pager's current item on every tap, because the
			// user may have swiped since the last zoom; the null check skips zooming when the
			// fragment has no scale view.
			currentDetailFragment = pagerAdapter.getFragment(pager.getCurrentItem());
			
			currentImageView = currentDetailFragment.getScaleImageView();
			if(currentImageView != null){
				currentImageView.zoomIn();
			}
			
			// restart the timer that hides the zoom controls
			handler.removeCallbacks(hideControlsRunnable);
	    	// Removing before posting leaves at most one pending hide, so each tap pushes the hide
	    	// to 2000 ms after the latest tap.
	    	handler.postDelayed(hideControlsRunnable, 2000);
		}else if(v == zoomDownButton){
			currentDetailFragment = pagerAdapter.getFragment(pager.getCurrentItem());
			
			currentImageView = currentDetailFragment.getScaleImageView();
			if(currentImageView != null){
				currentImageView.zoomOut();
			}
			
			// Same restart as for zoom-in, so both buttons share one 2000 ms window.
			handler.removeCallbacks(hideControlsRunnable);
			handler.postDelayed(hideControlsRunnable, 2000);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gallery);
		Intent intent = getIntent();
		// The position falls back to 0 when the extra is absent; a caller passing -1 skips
		// explicit selection below, which leaves the pager on its first page.
		selectedPosition = intent.getIntExtra("com.welnetix.puublix.extra.pos_image_selected", 0);
		imagePaths = intent.getStringArrayListExtra("com.welnetix.puublix.extra.images_paths");
	    headerColor = getIntent().getStringExtra("Color");
	    
		// The source must be set on the loader before the pager adapter is built, because the
		// adapter's page count is read back through imageLoader.getImageSource().
		imageLoader = new ImageLoader(this,AppUtils.getImageSize(this));
		imageLoader.setImageSource(imageSource);
		imageLoader.cacheDir = CacheDirectories.getCacheDir(this,"puublixCache");
		imageLoader.fadeInEnabled = false;
		
		rootView = (ViewGroup) findViewById(R.id.rootNode);
		titleText = (TextView)findViewById(R.id.sfh_register_bar_title_text);
		zoomUpButton = (Button)findViewById(R.id.btnZoomUp);
		zoomDownButton = (Button)findViewById(R.id.btnZoomDown);
		zoomControls = findViewById(R.id.zoomControls);
		backIcon = (ImageView)findViewById(R.id.sfh_register_bar_up_icon);
		headBar = (RelativeLayout)findViewById(R.id.head_bar);
		
		headBar.setBackgroundColor(Color.parseColor(headerColor));
		backIcon.setOnClickListener(this);	
		zoomUpButton.setOnClickListener(this);
		zoomDownButton.setOnClickListener(this);
		titleText.setText(getString(R.string.gallery).toUpperCase());
		// The page count is taken once, at creation, from the source's count.
		pagerAdapter =  new ImagePagerAdapter(this, getSupportFragmentManager(),imageLoader.getImageSource().getCount());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		pager.setPageMargin(AppUtils.dpToPx(this, 80));

		if(selectedPosition != -1){
			pager.setCurrentItem(selectedPosition);
		}
		pager.setOnTouchListener( new ControlsTouchListener(this));
		// Schedules the first run of the hide runnable 2000 ms after creation, the same delay the
		// zoom buttons use when they restart it.
		handler.postDelayed(hideControlsRunnable, 2000);
		LayoutHelper.applyLightFont(this, rootView);
	}

}
