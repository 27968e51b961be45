// Stand-in for the RongCloud IM kit's RongIM: a small working replacement with no server. A token is
// accepted when it has the form the backend replacement issues, "im-token-<userId>"; messages stay in memory.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.EnumMap;
import java.util.Map;

public class RongIM {
	private static final String TOKEN_PREFIX = "im-token-";
	private static final RongIM INSTANCE = new RongIM();
	private static final RongIMClientWrapper client = new RongIMClientWrapper();
	private static UserInfoProvider userInfoProvider;
	private static ConversationBehaviorListener conversationBehaviorListener;
	private static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
			new EnumMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>(Conversation.ConversationType.class);
	/** The connected user's id; null while not connected. */
	static volatile String userId;
	static OnSendMessageListener sendMessageListener;

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface OnSendMessageListener {
		/** May change the message, or return null to drop it. */
		Message onSend(Message message);

		/** The error code is null: a send that gets this far always succeeds. */
		boolean onSent(Message message, SentMessageErrorCode errorCode);
	}

	public enum SentMessageErrorCode {
	}

	/**
	 * Only RongContext is set up here, while the kit's own init also sets up its IM client.
	 */
	public static void init(Context context) {
		RongContext.init(context);
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	/**
	 * Here the callback runs on the calling thread before connect returns, while the kit connects
	 * to its server and answers later.
	 */
	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		if (token == null || !token.startsWith(TOKEN_PREFIX)) {
			callback.onTokenIncorrect();
			return;
		}
		userId = token.substring(TOKEN_PREFIX.length());
		RongIMClientWrapper.reportStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
		callback.onSuccess(userId);
	}

	/** Users are looked up on every display; the cache flag is accepted but nothing is cached. */
	public static void setUserInfoProvider(UserInfoProvider provider, boolean cacheUserInfo) {
		userInfoProvider = provider;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
		extendProviders.put(type, providers);
	}

	public static InputProvider.ExtendProvider[] getExtendProviders(Conversation.ConversationType type) {
		InputProvider.ExtendProvider[] providers = extendProviders.get(type);
		return providers != null ? providers : new InputProvider.ExtendProvider[0];
	}

	/** The provider's user info, or null when no provider is set. */
	public static UserInfo getUserInfo(String id) {
		return userInfoProvider != null ? userInfoProvider.getUserInfo(id) : null;
	}

	public static ConversationBehaviorListener getConversationBehaviorListener() {
		return conversationBehaviorListener;
	}

	public RongIMClientWrapper getRongIMClient() {
		return client;
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		sendMessageListener = listener;
	}

	/** Opens the conversation screen through the implicit VIEW intent rong://<package>/conversation/customer_service?targetId=... */
	public void startCustomerServiceChat(Context context, String customerServiceId, String title) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(Conversation.ConversationType.CUSTOMER_SERVICE.getName())
				.appendQueryParameter("targetId", customerServiceId).appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
