/*
 * Holds the disk cache directory for the shared image loader; by default this is imgCache in the
 * context's cache dir, the same as ImageLoader(Context).
 */
package imagecache;

import android.content.Context;

import java.io.File;

/**
 * Configuration for the shared image loader; the default keeps downloaded images in the app's
 * cache dir under imgCache/.
 */
public class IMConfig {

	private final File diskCacheDir;

	private IMConfig(File diskCacheDir) {
		this.diskCacheDir = diskCacheDir;
	}

	public static IMConfig createDefault(Context context) {
		return new IMConfig(new File(context.getCacheDir(), "imgCache"));
	}

	public File getDiskCacheDir() {
		return diskCacheDir;
	}
}
