/*
 * Shows images from URLs in ImageViews, trying a process-wide memory cache, then a file in the
 * disk cache dir, then an HTTP download on a worker thread. displayImage does the cache lookup and
 * the placeholder on the calling thread and hands load to the executor. load reads or fetches the
 * bytes and stores them, decode scales them, and the result is posted to the main looper. The
 * memory cache, the executor and the map of last requests are static and shared by every instance;
 * only the disk dir belongs to one instance, and the shared instance has none until init runs.
 */
package imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import imagecache.IMConfig;

/**
 * Loads image URLs into ImageViews: a memory cache shared by all loaders, then the loader's disk
 * cache dir, then the network on a worker thread; the bitmap is set on the main thread. Used as an
 * instance per screen (display(view, url)) or as the shared loader configured in the application
 * (getInstance().displayImage(url, view, options)).
 */
public class ImageLoader {

	/**
	 * Used by the calls that take only a view and a url: memory and disk caching on, no
	 * placeholder or failure drawable, ARGB_8888.
	 */
	private static final DisplayOptions DEFAULT_OPTIONS = new DisplayOptions.DisplayOptionsBuilder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * Capacity is counted in bytes: an eighth of the heap limit, clamped to int range, e.g. a 256
	 * MB heap gives 32 MB. sizeOf weighs each entry by its bitmap's byte count, so the least
	 * recently used bitmaps are evicted past that limit.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/**
	 * At most three loads run at once; the others wait in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	// The last url asked for each view; a late result for an older url (recycled list rows) is dropped.
	private static final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();

	private static ImageLoader instance;

	private File diskCacheDir;

	public ImageLoader(Context context) {
		this.diskCacheDir = new File(context.getCacheDir(), "imgCache");
	}

	public ImageLoader(Context context, String diskCachePath) {
		this.diskCacheDir = new File(diskCachePath);
	}

	private ImageLoader() {
	}

	/**
	 * Created on the first call; synchronized so two threads cannot each create one.
	 */
	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Replaces the disk dir. Loads already queued keep the file that was worked out when they were
	 * queued.
	 */
	public void init(IMConfig config) {
		diskCacheDir = config.getDiskCacheDir();
	}

	/**
	 * display, displayImage and addBitmapCache with a view and a url all run the same load with
	 * DEFAULT_OPTIONS.
	 */
	public void display(ImageView imageView, String url) {
		displayImage(url, imageView, DEFAULT_OPTIONS);
	}

	public void displayImage(ImageView imageView, String url) {
		displayImage(url, imageView, DEFAULT_OPTIONS);
	}

	public void addBitmapCache(ImageView imageView, String url) {
		displayImage(url, imageView, DEFAULT_OPTIONS);
	}

	public void display(String url, ImageView imageView, DisplayOptions options) {
		displayImage(url, imageView, options);
	}

	public void displayImage(final String url, final ImageView imageView, final DisplayOptions options) {
		// Recorded before any early return, so a memory hit or a failure also overrides any load
		// still pending for this view.
		requested.put(imageView, url);
		Bitmap cached = url == null ? null : memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// A null url skips the cache lookup above; both null and empty show the failure drawable
		// without a request.
		if (url == null || url.length() == 0) {
			showFailure(imageView, options);
			return;
		}
		if (options.loadingImage != 0) {
			imageView.setImageResource(options.loadingImage);
		}
		// The disk file is named by the URL's MD5 in hex. It is null, meaning no disk copy, when
		// the options turn disk caching off or no dir is set.
		final File diskFile = options.cacheOnDisk && diskCacheDir != null ? new File(diskCacheDir, md5(url)) : null;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, diskFile, options.bitmapConfig);
				// Failed loads are never cached, so the next display of the url tries again.
				if (bitmap != null && options.cacheInMemory) {
					memoryCache.put(url, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only the view's latest request may set its image. For example, a row
						// asked for A and then B drops A's late bitmap. url cannot be null here,
						// because null urls returned earlier.
						if (!url.equals(requested.get(imageView))) {
							return;
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							showFailure(imageView, options);
						}
					}
				});
			}
		});
	}

	private static void showFailure(ImageView imageView, DisplayOptions options) {
		if (options.failImage != 0) {
			imageView.setImageResource(options.failImage);
		}
	}

	/** Reads the disk copy if there is one, else downloads (and stores) the image, then decodes it. */
	private static Bitmap load(String url, File diskFile, Bitmap.Config config) {
		try {
			byte[] data = null;
			// isFile is false for a missing file, so a cache miss falls through to the download.
			if (diskFile != null && diskFile.isFile()) {
				data = readAll(new FileInputStream(diskFile));
			}
			if (data == null) {
				data = download(url);
				// Parent dirs are created when the first file is stored.
				if (data != null && diskFile != null) {
					diskFile.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(diskFile);
					try {
						out.write(data);
					} finally {
						out.close();
					}
				}
			}
			return data == null ? null : decode(data, config);
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 15-second connect and read timeouts. A timeout throws, and load turns that into null.
		conn.setConnectTimeout(15 * 1000);
		conn.setReadTimeout(15 * 1000);
		try {
			// Only a 200 answer is read; any other status gives null.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? readAll(conn.getInputStream()) : null;
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		// Reads to the end in 8 KB chunks and always closes the stream it was given, even when a
		// read fails.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Decodes with the given config, halving the size until it is no larger than the screen. */
	private static Bitmap decode(byte[] data, Bitmap.Config config) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first pass reads only the image size and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		// limit is the screen's longer side in pixels.
		int limit = Math.max(dm.widthPixels, dm.heightPixels);
		int sample = 1;
		// Doubles sample while the image's longer side divided by it is above limit. For 4000×3000
		// on a 1920×1080 screen this tries 4000, 2000 and then 1000, giving sample 4. If the
		// bounds pass fails, outWidth is -1 and sample stays 1.
		while (limit > 0 && Math.max(opts.outWidth, opts.outHeight) / sample > limit) {
			sample *= 2;
		}
		// New options, so inJustDecodeBounds is off for the real decode.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		opts.inPreferredConfig = config;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	private static String md5(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// The digest is read as a positive BigInteger and zero-padded to 32 hex digits, so
			// leading zero bytes keep their place.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// Fallback name from hashCode, which can be negative, e.g. -123.
			return String.valueOf(url.hashCode());
		}
	}
}
