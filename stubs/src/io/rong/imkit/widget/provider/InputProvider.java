// Stand-in for the RongCloud IM kit's InputProvider: the extension buttons a conversation's input panel shows.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;

public abstract class InputProvider {
	private final RongContext context;
	private ConversationFragment currentConversation;

	public InputProvider(RongContext context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/** Set by the conversation screen before it hands this provider a click. */
	public void setCurrentConversation(ConversationFragment conversation) {
		currentConversation = conversation;
	}

	public ConversationFragment getCurrentConversation() {
		return currentConversation;
	}

	/** The result comes back to onActivityResult through the conversation screen. */
	public void startActivityForResult(Intent intent, int requestCode) {
		currentConversation.startActivityForResult(intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public abstract static class ExtendProvider extends InputProvider {

		public ExtendProvider(RongContext context) {
			super(context);
		}

		public abstract Drawable obtainPluginDrawable(Context context);

		public abstract CharSequence obtainPluginTitle(Context context);

		public abstract void onPluginClick(View view);
	}
}
