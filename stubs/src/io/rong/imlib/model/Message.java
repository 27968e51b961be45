// Stand-in for the RongCloud IM SDK's Message: one message kept in a conversation.
package io.rong.imlib.model;

public class Message {
	private final Conversation.ConversationType conversationType;
	private final String targetId;
	private final String senderUserId;
	private final MessageContent content;
	private final int messageId;

	public Message(Conversation.ConversationType conversationType, String targetId, String senderUserId,
			MessageContent content, int messageId) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.senderUserId = senderUserId;
		this.content = content;
		this.messageId = messageId;
	}

	/**
	 * No getters for conversation type or target id, unlike RongCloud's Message.
	 */
	public String getSenderUserId() {
		return senderUserId;
	}

	public MessageContent getContent() {
		return content;
	}

	public int getMessageId() {
		return messageId;
	}
}
