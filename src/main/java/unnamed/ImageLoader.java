package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images over HTTP into ImageViews: decoded no larger than the given size, kept in memory
 * and, when enabled, on disk. The views are changed on the main thread only.
 */
public class ImageLoader {

	/** The load each view waits for; touched on the main thread only. */
	private static final Map<ImageView, ImageLoadTask> pending = new WeakHashMap<ImageView, ImageLoadTask>();

	final Context context;
	final int imageSize;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	LruCache<String, Bitmap> memoryCache;
	private ImageSource source;
	private int defaultImage;

	public File cacheDir;
	public boolean cacheEnabled;
	public boolean fadeInEnabled = true;
	/** While set, loads wait before fetching. */
	public volatile boolean paused;

	public ImageLoader(Context context, int imageSize) {
		this.context = context;
		this.imageSize = imageSize;
		setMemoryCacheSize(defaultMemoryCacheSize());
	}

	/** An eighth of the app's memory, in kilobytes. */
	static int defaultMemoryCacheSize() {
		return (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
	}

	final void setMemoryCacheSize(int kilobytes) {
		memoryCache = new LruCache<String, Bitmap>(Math.max(kilobytes, 1)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(bitmap.getByteCount() / 1024, 1);
			}
		};
	}

	/** Takes the memory cache size and disk cache folder of the config and turns the disk cache on. */
	public void init(FragmentManager fragmentManager, ImageCacheConfig config) {
		setMemoryCacheSize(config.cacheSize);
		cacheDir = config.cacheDir;
		cacheEnabled = true;
	}

	public static ImageLoadTask getLoadTask(ImageView view) {
		return pending.get(view);
	}

	public void setImageSource(ImageSource source) {
		this.source = source;
	}

	public ImageSource getImageSource() {
		return source;
	}

	public void setDefaultImage(int resourceId) {
		defaultImage = resourceId;
	}

	/** Loads the image of the source's index. */
	public void loadImage(int index, ImageView view) {
		displayImage(String.valueOf(source.getItem(index)), view);
	}

	/** Whether the image of that position is already in memory. */
	public boolean hasCover(int position) {
		Object path = source == null ? null : source.getItem(position);
		return path != null && memoryCache.get(AppUtils.formatImageUrl(path.toString())) != null;
	}

	/** Shows the image of the path in the view; may be called from any thread. */
	public void displayImage(String path, final ImageView view) {
		final String url = AppUtils.formatImageUrl(path);
		Runnable start = new Runnable() {
			@Override
			public void run() {
				ImageLoadTask previous = pending.remove(view);
				if (previous != null) {
					previous.cancel(true);
				}
				Bitmap cached = url == null ? null : memoryCache.get(url);
				if (cached != null) {
					view.setImageBitmap(cached);
					return;
				}
				if (defaultImage != 0) {
					view.setImageResource(defaultImage);
				}
				if (url != null) {
					ImageLoadTask task = new ImageLoadTask(ImageLoader.this, url, view);
					pending.put(view, task);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			start.run();
		} else {
			mainHandler.post(start);
		}
	}

	/** Called on the main thread when a load ends; a null bitmap keeps the default image. */
	void deliver(ImageLoadTask task, ImageView view, Bitmap bitmap) {
		if (pending.get(view) != task) {
			return;
		}
		pending.remove(view);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			if (fadeInEnabled) {
				view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
			}
		}
	}

	/** Runs on a worker thread: memory, then disk, then the network. */
	Bitmap fetch(String url) throws IOException {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		File cached = cacheEnabled && cacheDir != null ? new File(cacheDir, Integer.toHexString(url.hashCode())) : null;
		byte[] data = cached != null && cached.isFile() ? read(new FileInputStream(cached)) : null;
		if (data == null) {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				data = read(connection.getInputStream());
			} finally {
				connection.disconnect();
			}
			if (cached != null) {
				cacheDir.mkdirs();
				OutputStream out = new FileOutputStream(cached);
				try {
					out.write(data);
				} finally {
					out.close();
				}
			}
		}
		bitmap = decode(data);
		if (bitmap != null) {
			memoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	private Bitmap decode(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = 1;
		while (imageSize > 0 && Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= imageSize) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
