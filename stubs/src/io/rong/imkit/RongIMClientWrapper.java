// Stand-in for the RongCloud IM kit's RongIMClientWrapper: keeps every conversation's messages in memory; no server, so nothing arrives from outside.
package io.rong.imkit;

import android.database.DataSetObservable;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClientWrapper {
	/** Notified on the main thread each time a conversation gains a message. */
	public static final DataSetObservable MESSAGES = new DataSetObservable();
	private static final Map<String, List<Message>> conversations = new HashMap<String, List<Message>>();
	private static int lastMessageId;
	private static RongIMClient.ConnectionStatusListener connectionStatusListener;

	RongIMClientWrapper() {
	}

	/** Kept for its signature only: with no server no message is ever received. */
	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	static void reportStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
		if (connectionStatusListener != null) {
			connectionStatusListener.onChanged(status);
		}
	}

	/**
	 * Keeps the message in its conversation and reports the result to the callback (which may be null) on
	 * the calling thread. Fails with NOT_CONNECTED before a successful connect, PARAMETER_ERROR without content.
	 */
	public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
			String pushContent, String pushData, RongIMClient.SendMessageCallback callback) {
		// pushContent and pushData are ignored here, while the kit uses them for the push
		// notification an offline receiver gets.
		RongIMClient.ErrorCode error = content == null ? RongIMClient.ErrorCode.PARAMETER_ERROR
				: RongIM.userId == null ? RongIMClient.ErrorCode.NOT_CONNECTED : null;
		if (error != null) {
			if (callback != null) {
				// Message id 0 is passed because nothing is stored on failure here, while the kit
				// reports the id of the failed message it keeps.
				callback.onError(0, error);
			}
			return;
		}
		Message message;
		synchronized (conversations) {
			message = new Message(type, targetId, RongIM.userId, content, ++lastMessageId);
		}
		RongIM.OnSendMessageListener listener = RongIM.sendMessageListener;
		if (listener != null && (message = listener.onSend(message)) == null) {
			return;
		}
		synchronized (conversations) {
			List<Message> list = conversations.get(key(type, targetId));
			if (list == null) {
				conversations.put(key(type, targetId), list = new ArrayList<Message>());
			}
			list.add(message);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				MESSAGES.notifyChanged();
			}
		});
		if (listener != null) {
			listener.onSent(message, null);
		}
		if (callback != null) {
			callback.onSuccess(message.getMessageId());
		}
	}

	/** A copy of the conversation's messages, oldest first. */
	public static List<Message> getMessages(Conversation.ConversationType type, String targetId) {
		synchronized (conversations) {
			List<Message> list = conversations.get(key(type, targetId));
			return list != null ? new ArrayList<Message>(list) : new ArrayList<Message>();
		}
	}

	/** The target ids of the conversations of this type that hold messages. */
	public static List<String> getTargetIds(Conversation.ConversationType type) {
		List<String> ids = new ArrayList<String>();
		synchronized (conversations) {
			for (String key : conversations.keySet()) {
				if (key.startsWith(type + "/")) {
					ids.add(key.substring(type.toString().length() + 1));
				}
			}
		}
		return ids;
	}

	private static String key(Conversation.ConversationType type, String targetId) {
		return type + "/" + targetId;
	}
}
