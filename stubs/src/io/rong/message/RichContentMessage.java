// Stand-in for the RongCloud IM SDK's RichContentMessage: a titled link card (title, text, image, url).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
	private final String title;
	private final String content;
	private final String imgUrl;
	private final String url;

	private RichContentMessage(String title, String content, String imgUrl, String url) {
		this.title = title;
		this.content = content;
		this.imgUrl = imgUrl;
		this.url = url;
	}

	public static RichContentMessage obtain(String title, String content, String imgUrl, String url) {
		return new RichContentMessage(title, content, imgUrl, url);
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return title + "\n" + content + "\n" + url;
	}
}
