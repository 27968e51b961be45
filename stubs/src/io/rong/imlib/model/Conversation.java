// Stand-in for the RongCloud IM SDK's Conversation: only its ConversationType enum is used.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

	/** The lower-cased constant name is the last path segment of a rong:// conversation URI. */
	public enum ConversationType {
		PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM;

		public String getName() {
			return name().toLowerCase(Locale.US);
		}
	}
}
