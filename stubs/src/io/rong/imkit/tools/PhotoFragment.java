// Stand-in for the RongCloud IM kit's PhotoFragment: shows one picture; a remote (http/https) one is
// downloaded to the cache directory first and the listener told where it went.
package io.rong.imkit.tools;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class PhotoFragment extends Fragment {
	private ImageView imageView;
	private Uri shown;

	public interface PhotoDownloadListener {
		void onDownloaded(Uri thumb);

		void onDownloadError();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (shown != null) {
			show(shown);
		}
		return imageView;
	}

	/** Shows the photo, or the thumbnail (may be null) while a remote photo downloads. */
	public void initPhoto(final Uri photo, Uri thumbnail, final PhotoDownloadListener listener) {
		String scheme = photo.getScheme();
		if (!"http".equals(scheme) && !"https".equals(scheme)) {
			show(photo);
			return;
		}
		if (thumbnail != null) {
			show(thumbnail);
		}
		final File file = new File(getActivity().getCacheDir(), "photo-" + Integer.toHexString(photo.toString().hashCode()));
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(photo.toString()).openStream();
					try {
						OutputStream out = new FileOutputStream(file);
						try {
							byte[] buffer = new byte[8192];
							for (int n; (n = in.read(buffer)) > 0;) {
								out.write(buffer, 0, n);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
					main.post(new Runnable() {
						@Override
						public void run() {
							show(Uri.fromFile(file));
							listener.onDownloaded(Uri.fromFile(file));
						}
					});
				} catch (IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onDownloadError();
						}
					});
				}
			}
		}).start();
	}

	private void show(Uri uri) {
		shown = uri;
		if (imageView != null) {
			try {
				InputStream in = getActivity().getContentResolver().openInputStream(uri);
				try {
					imageView.setImageBitmap(BitmapFactory.decodeStream(in));
				} finally {
					in.close();
				}
			} catch (IOException e) {
				imageView.setImageDrawable(null);
			}
		}
	}
}
