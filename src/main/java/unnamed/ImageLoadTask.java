/*
 * Background load of one image for one ImageView. It waits while the loader is paused, fetches
 * through ImageLoader.fetch, then hands the result to deliver on the main thread. The view is held
 * weakly, so a discarded view can be collected.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * The load of one image for one view.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

	private final ImageLoader loader;
	private final String url;
	private final WeakReference<ImageView> view;

	ImageLoadTask(ImageLoader loader, String url, ImageView view) {
		this.loader = loader;
		this.url = url;
		this.view = new WeakReference<ImageView>(view);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			// The loop polls every 100 ms and ends at once on cancellation.
			while (loader.paused && !isCancelled()) {
				Thread.sleep(100);
			}
			return isCancelled() ? null : loader.fetch(url);
		} catch (IOException e) {
			ErrorLogger.log("No se pudo cargar la imagen " + url + ": " + e);
		} catch (InterruptedException e) {
			ErrorLogger.log(e);
		}
		// Any failure yields null, and deliver then leaves the default image in place.
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView target = view.get();
		// If the view has been collected, nothing is delivered.
		if (target != null) {
			loader.deliver(this, target, bitmap);
		}
	}
}
