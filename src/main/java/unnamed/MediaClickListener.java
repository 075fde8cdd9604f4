package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;
import net.welnetix.profesionalversion.ui.ImageGalleryActivity;

/**
 * Listener asociado a las imagenes y videos que muestra la vistas de detalle de
 * las notificaciones.
 * <p>
 * Lanza una intent con la galeria de imagenes o el reproductor externo asociado
 * 
 * @see android.content.Intent
 * @see net.welnetix.profesionalversion.ui.ImageGalleryActivity
 * 
 */
public final class MediaClickListener implements View.OnClickListener {
	final DetailNotificationActivitySfh activity;
	
	public MediaClickListener(DetailNotificationActivitySfh activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Tags are "type:value" and must contain a colon. Splitting at the first colon turns
		// "image:2" into type "image" and value "2"; a video URL keeps its own colons in the
		// value.
		int start = 0;
		String tag = (String) view.getTag();
		int end = tag.indexOf(":");
		String type = tag.substring(start, end);
		start = end + 1;
		end = tag.length();
		String val = tag.substring(start, end);
		Intent intent;

		// Videos open in any app that handles ACTION_VIEW for the URL. Images open the gallery at
		// the parsed index, which must be an integer.
		if (type.compareTo("video") == 0) {
			// Es un video, delegar al reproductor.
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(val));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else if (type.compareTo("image") == 0) {
			// Lanzar actividad generica de imagenes
			// Es una imagen
			intent = new Intent(activity, ImageGalleryActivity.class);
			intent.putStringArrayListExtra("com.welnetix.puublix.extra.images_paths",
					DetailNotificationActivitySfh.getGalleryUrls(activity));
			intent.putExtra("com.welnetix.puublix.extra.pos_image_selected",
					Integer.parseInt(val));
			intent.putExtra("Color",
					DetailNotificationActivitySfh.getColorHex(activity));
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_open_enter,
					R.anim.activity_close_exit);

		}
	}

}
