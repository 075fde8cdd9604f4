package unnamed;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.ImageGalleryActivity;

final class ImageClickListener implements View.OnClickListener {
	
	final RewardsAdapter adapter;
	private final RewardItem item;
	
	ImageClickListener(final RewardsAdapter adapter, final RewardItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		// Items without an image show the placeholder and have no gallery
		if (this.item.imageUrl == null) {
			return;
		}
		// Get image path
		final ArrayList<String> fullSizedImage = new ArrayList<String>();
		
		String fullImage = this.item.imageUrl;
		fullImage = fullImage.replace("_thumb", "");
		
		fullSizedImage.add(fullImage);
		
		// Start gallery activity
		Intent gallery = new Intent(this.adapter.activity, ImageGalleryActivity.class);
		// Send URLs of images
		gallery.putStringArrayListExtra("com.welnetix.puublix.extra.images_paths", fullSizedImage);
		// Send pos of the image clicked
		gallery.putExtra("com.welnetix.puublix.extra.pos_image_selected", 0);
		// Send type of background color
		gallery.putExtra("Color", "#f19300");
		
		this.adapter.activity.startActivity(gallery);
		this.adapter.activity.overridePendingTransition(R.anim.activity_open_enter, 
				R.anim.activity_close_exit);
	}
}
