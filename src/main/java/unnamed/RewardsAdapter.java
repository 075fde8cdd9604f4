/*
 * Binds a list of reward items to rows of a list layout and wires up each row's actions. The
 * constructor sizes and initialises an image loader from the screen, and reads the device id and
 * API key from the default shared preferences. getView then fills a reused or newly inflated row,
 * loads the item image or a placeholder, shows the exchange button only when allowed, and attaches
 * the click listeners. The exchange classes reach back into this adapter through package-private
 * fields for the activity, items, credentials and the shared progress dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import net.welnetix.profesionalversion.R;

public final class RewardsAdapter extends ArrayAdapter<RewardItem> {
    /**
     * Public switch read by getView: when true, rows with an image URL skip both visibility
     * setting and loading, so the image view is left as it was.
     */
    public boolean imagesDisabled;
    
    /**
     * Created and shown by ExchangeTask.onPreExecute and dismissed in its onPostExecute; held here
     * so both callbacks reach the same dialog.
     */
    ProgressDialog progressDialog;
    
    private FragmentManager fragmentManager;
    
    private ImageLoader imageLoader;
    private final LoyaltyUser user;

    final Activity activity;
	/**
	 * The same list passed to the superclass, read by position in the click listeners.
	 */
	final List<RewardItem> items;
    
    private Bitmap placeholderBitmap;
    // Shared preferences
	private SharedPreferences preferences;
	// Device id
	String userIdDevice = "";
	// Api key
	String apiKey = "";
    
    // Async handler
	private Handler handler = new Handler();
	
    public RewardsAdapter(Activity activity, List<RewardItem> items, LoyaltyUser user, 
    		FragmentManager fm) {
    	// The superclass keeps the list, which getItem reads; rows are still inflated by getView
    	// itself.
    	super(activity, R.layout.list_item_fidelizacion, R.id.title, items);
    	
    	this.activity = activity;
    	this.items = items;
    	this.user = user;
    	this.fragmentManager = fm;
    	
        //------------------------------------------------
        // Image processing
    	// Get device dimensions
    	DisplayMetrics metrics = new DisplayMetrics();
    	this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	
    	// Uses the longer screen side, halved below; for example, a 1080x1920 screen gives 1920,
    	// then 960 is passed to ImageLoader.
    	int screenSize = metrics.heightPixels > metrics.widthPixels ? metrics.heightPixels 
    			: metrics.widthPixels;
    	
    	// Resize half of the device width
    	screenSize = screenSize / 2;
    	// Configuration for cache
        final ImageCacheConfig cacheConfig = new ImageCacheConfig(this.activity, "welnetixCache");
        // Set fixed cache size to 1/4th of the app memory
        cacheConfig.cacheSize = Math.round(0.25f * Runtime.getRuntime().maxMemory() / 1024);
        
        this.imageLoader = new ImageLoader(this.activity, screenSize);
        this.imageLoader.fadeInEnabled = false;
        // init receives the cache config sized to a quarter of the maximum heap in KiB; for
        // example, a 64 MiB heap gives 0.25 * 67108864 / 1024 = 16384.
        this.imageLoader.init(this.fragmentManager, cacheConfig);
        
        // Preferences
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
    	// Get device user id
		this.userIdDevice = preferences.getString("user_id_device", "");
    	// Get the api key
		this.apiKey = preferences.getString("x_api_key", "");
    }

	@Override
	public Filter getFilter() {
		return super.getFilter();
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final RewardItem item = getItem(position);
		// View holder helper
		ViewHolder holder;
		
        View rowView = convertView;
        // A view is recycled only if its tag is a ViewHolder; otherwise a new row is inflated, its
        // views are looked up once and stored in the tag, and the light font is applied to its
        // root.
        if (rowView == null || !(rowView.getTag() instanceof ViewHolder)) {
        	// Inflating the view row
        	LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_item_fidelizacion, parent, false);
            // Create the holder :)
            holder = new ViewHolder(this);
            // Find the root node of the view
            final ViewGroup rootNode = (ViewGroup) rowView.findViewById(R.id.rootNode);
            // Determine elements
            holder.layoutContainer = (LinearLayout) rowView.findViewById(R.id.layoutContainer);
            holder.titleView = (TextView) rowView.findViewById(R.id.titleProduct);
            holder.descriptionView = (TextView) rowView.findViewById(R.id.descriptionProduct);
            holder.pointsView = (TextView) rowView.findViewById(R.id.textPoints);
            holder.imageView = (ImageView) rowView.findViewById(R.id.imageProduct);
            holder.buyButton = (Button) rowView.findViewById(R.id.btnCanjear);
            
            // Set the holder
            rowView.setTag(holder);
            // Apply the light font
            LayoutHelper.applyLightFont(activity, rootNode);
         }
        // Apply elements
         holder = (ViewHolder) rowView.getTag();
        
        // Items with a URL load through the image loader unless imagesDisabled is set; items
        // without one share a single placeholder bitmap, decoded on first need and reused for all
        // later rows.
        if (item.imageUrl != null) {
        	if (!this.imagesDisabled) {
	        	holder.imageView.setVisibility(View.VISIBLE);
	        	
	            this.imageLoader.displayImage(item.imageUrl , holder.imageView);
        	}
        } else {
        	holder.imageView.setVisibility(View.VISIBLE);
        	
        	if (this.placeholderBitmap == null) {
        		this.placeholderBitmap = BitmapFactory.decodeResource(activity.getResources(), 
            			R.drawable.logo_app);
        	}
        	
        	holder.imageView.setImageBitmap(this.placeholderBitmap);
        }
        
        holder.titleView.setText(item.title);
        holder.descriptionView.setText(item.description);
        // For example, 150 points shows "150 Puntos".
        holder.pointsView.setText(String.valueOf(item.points).concat(" Puntos"));
        
        // The button shows only when stock is nonzero and a device id was stored; a non-numeric
        // stock throws NumberFormatException here, as in ExchangeClickListener.
        if (Integer.parseInt(item.stock) != 0 && !this.userIdDevice.equals("")) {
        	holder.buyButton.setVisibility(View.VISIBLE);
        } else {
        	holder.buyButton.setVisibility(View.GONE);
        }
        
        // Listeners are recreated on every bind so a recycled row doesn't keep the position or
        // item of the row it showed before.
        holder.buyButton.setOnClickListener(new ExchangeClickListener(this, position));
        // Set on click for image
        holder.imageView.setOnClickListener(new ImageClickListener(this, item));
        
        return rowView;
	}
	
	/**
     * Text values held by soft references.
     */
    private HashMap<String,SoftReference<String>> textCache = new HashMap<String, SoftReference<String>>();
}
