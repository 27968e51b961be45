// Stand-in for the RongCloud IM SDK's SuspendMessage: tells customer service the session is over.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class SuspendMessage extends MessageContent {

	@Override
	public String toString() {
		return "[会话结束]";
	}
}
