/*
 * Immutable per-call display settings that ImageLoader reads, made through DisplayOptionsBuilder,
 * whose setters chain.
 */
package imageloader;

import android.graphics.Bitmap;

/**
 * How the shared loader shows one image: the drawables for "loading" and "failed", whether the
 * bitmap is kept in memory and on disk, and the decode config.
 */
public class DisplayOptions {

	/**
	 * Drawable resource ids; 0 means none, and ImageLoader then leaves the view's current image in
	 * place.
	 */
	final int loadingImage;
	final int failImage;
	final boolean cacheInMemory;
	final boolean cacheOnDisk;
	final Bitmap.Config bitmapConfig;

	DisplayOptions(int loadingImage, int failImage, boolean cacheInMemory, boolean cacheOnDisk, Bitmap.Config bitmapConfig) {
		this.loadingImage = loadingImage;
		this.failImage = failImage;
		this.cacheInMemory = cacheInMemory;
		this.cacheOnDisk = cacheOnDisk;
		this.bitmapConfig = bitmapConfig;
	}

	public static class DisplayOptionsBuilder {
		private int loadingImage;
		private int failImage;
		private boolean cacheInMemory;
		private boolean cacheOnDisk;
		/**
		 * ARGB_8888 unless set. Both cache flags start false, unlike ImageLoader's default
		 * options, which turn them on.
		 */
		private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

		public DisplayOptionsBuilder showImageOnLoading(int resId) {
			loadingImage = resId;
			return this;
		}

		/**
		 * Alias of showImageOnLoading; whichever of the two is called last wins.
		 */
		public DisplayOptionsBuilder stubImage(int resId) {
			return showImageOnLoading(resId);
		}

		public DisplayOptionsBuilder showImageOnFail(int resId) {
			failImage = resId;
			return this;
		}

		/**
		 * Alias of showImageOnFail.
		 */
		public DisplayOptionsBuilder errorImage(int resId) {
			return showImageOnFail(resId);
		}

		public DisplayOptionsBuilder cacheInMemory(boolean cache) {
			cacheInMemory = cache;
			return this;
		}

		public DisplayOptionsBuilder cacheOnDisk(boolean cache) {
			cacheOnDisk = cache;
			return this;
		}

		public DisplayOptionsBuilder bitmapConfig(Bitmap.Config config) {
			bitmapConfig = config;
			return this;
		}

		/**
		 * Each build copies the current values, so one builder can be changed and built again for
		 * another set.
		 */
		public DisplayOptions build() {
			return new DisplayOptions(loadingImage, failImage, cacheInMemory, cacheOnDisk, bitmapConfig);
		}
	}
}
