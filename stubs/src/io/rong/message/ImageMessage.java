// Stand-in for the RongCloud IM SDK's ImageMessage: a picture, by local, remote and thumbnail Uri.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
	private final Uri thumUri;
	private final Uri localUri;
	private final Uri remoteUri;

	private ImageMessage(Uri thumUri, Uri localUri, Uri remoteUri) {
		this.thumUri = thumUri;
		this.localUri = localUri;
		this.remoteUri = remoteUri;
	}

	/** A picture picked on this device; with no server it never gets a remote Uri. */
	public static ImageMessage obtain(Uri thumUri, Uri localUri) {
		return new ImageMessage(thumUri, localUri, null);
	}

	public Uri getLocalUri() {
		return localUri;
	}

	public Uri getRemoteUri() {
		return remoteUri;
	}

	public Uri getThumUri() {
		return thumUri;
	}

	@Override
	public String toString() {
		return "[图片]";
	}
}
