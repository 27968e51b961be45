// Stand-in for the RongCloud IM SDK's RongIMClient: the callback, listener and error types the app implements.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

	public enum ErrorCode {
		/**
		 * Two codes only; RongCloud's ErrorCode has many more.
		 */
		NOT_CONNECTED("not connected"), PARAMETER_ERROR("parameter error");

		private final String message;

		ErrorCode(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	public abstract static class ConnectCallback {
		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);

		public abstract void onTokenIncorrect();
	}

	public abstract static class SendMessageCallback {
		public abstract void onSuccess(Integer messageId);

		public abstract void onError(Integer messageId, ErrorCode errorCode);
	}

	public interface ConnectionStatusListener {
		void onChanged(ConnectionStatus status);

		enum ConnectionStatus {
			/**
			 * Two statuses only; RongCloud's ConnectionStatus has more, such as connecting.
			 */
			CONNECTED("connected"), NETWORK_UNAVAILABLE("network unavailable");

			private final String message;

			ConnectionStatus(String message) {
				this.message = message;
			}

			public String getMessage() {
				return message;
			}
		}
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}
}
