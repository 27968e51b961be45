/*
 * Connects the app to the RongIM chat library, with one shared instance acting as user info
 * provider, click listener, send and receive listener and connection status listener. init builds
 * that instance once, and its constructor registers the user info provider and click listener.
 * initInputProviders must be called separately to register the remaining listeners and the
 * customer service extension panel. Image clicks open PhotoActivity, and rich content clicks open
 * TransferActivity with an id cut from the message url.
 */
package com.zendeza.derivative.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zendeza.derivative.DerivativeApplication;
import com.zendeza.derivative.activity.TransferActivity;
import com.zendeza.derivative.toolUtil.EventTracker;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;

public final class RongImManager implements RongIM.ConversationBehaviorListener,
		RongIM.OnSendMessageListener, RongIM.UserInfoProvider, RongIMClient.ConnectionStatusListener,
		RongIMClient.OnReceiveMessageListener 
{

	private static final String TAG = RongImManager.class.getSimpleName();

	private static RongImManager instance;

	private Context context;
	private DerivativeApplication application;
	

	/**
	 * Only the first call builds the instance, so later calls keep the first context and
	 * application even if they pass others. The null check is repeated inside the lock so two
	 * threads calling at once still build one instance.
	 */
	public static void init(Context context,DerivativeApplication application) {
		if (instance == null) {
			synchronized (RongImManager.class) {
				if (instance == null) {
					instance = new RongImManager(context,application);
				}
			}
		}
	}

	private RongImManager(Context context,DerivativeApplication application) {
		this.context = context;
		this.application = application;
		setRongListeners();
	}

	/**
	 * Returns null until init has run.
	 */
	public static RongImManager getInstance() {
		return instance;
	}

	/**
	 * 设置监听
	 */
	private void setRongListeners() {
		RongIM.setUserInfoProvider(this, true);
		RongIM.setConversationBehaviorListener(this);
	}

	/**
	 * 设置消息监听和输入扩展
	 */
	public void initInputProviders() {
		RongIM.getInstance().getRongIMClient();
		RongIMClientWrapper.setOnReceiveMessageListener(this);
		RongIM.getInstance().setSendMessageListener(this);
		RongIM.getInstance().getRongIMClient();
		RongIMClientWrapper.setConnectionStatusListener(this);
		// This array is applied only to customer service conversations.
		InputProvider.ExtendProvider[] providers = new InputProvider.ExtendProvider[4];
		providers[0] = new ImageInputProvider(RongContext.getInstance());
		providers[1] = new ChatInputProvider1(RongContext.getInstance());
		providers[2] = new OrderProvider(RongContext.getInstance());
		providers[3] = new CommonPhraseProvider(RongContext.getInstance());// 常用语
		RongIM.getInstance();
		RongIM.resetInputExtensionProvider(
				Conversation.ConversationType.CUSTOMER_SERVICE, providers);
	}

	/**
	 * 当输出消息的时候执行
	 */
	@Override
	public Message onSend(Message message) {

		return message;
	}

	/**
	 * 消息发送成功
	 */
	@Override
	public boolean onSent(Message message,
			RongIM.SentMessageErrorCode sentMessageErrorCode) {

		return false;
	}

	/**
	 * 消息接收
	 */
	@Override
	public boolean onReceived(Message message, int left) {
		return false;
	}

	/**
	 * 当点击消息时执行
	 */
	@Override
	public boolean onMessageClick(Context context, View view, Message message) {

		// Image clicks pass the local uri when there is one, else the remote uri. The thumbnail
		// extra is added only when it is not null, so PhotoActivity may receive no thumbnail.
		if (message.getContent() instanceof ImageMessage) {
			ImageMessage imageMessage = (ImageMessage) message.getContent();
			Intent intent = new Intent(context, PhotoActivity.class);
			intent.putExtra(
					"photo",
					imageMessage.getLocalUri() == null ? imageMessage
							.getRemoteUri() : imageMessage.getLocalUri());

			if (imageMessage.getThumUri() != null) {
				intent.putExtra("thumbnail", imageMessage.getThumUri());
			}

			context.startActivity(intent);
		} else if (message.getContent() instanceof RichContentMessage) {

			RichContentMessage richMessage = (RichContentMessage) message
					.getContent();
			String url = richMessage.getUrl();
			Log.d("BegaviorIM", "url:" + url);
			if (!TextUtils.isEmpty(url)) {
				// Takes everything after the last equals sign as the goods id: a url ending in
				// goods_id=42 gives 42. A url with no equals sign gives the whole url, because
				// lastIndexOf returns -1 and the substring starts at 0.
				String goodsId = url.substring(url.lastIndexOf("=") + 1,
						url.length());
				// Starts the activity from the context given to init, not the one passed to this
				// method.
				Intent intent = new Intent(this.context, TransferActivity.class);
				intent.putExtra("goods_id", goodsId);
				this.context.startActivity(intent);
			}

		}

		return false;
	}

	@Override
	public boolean onMessageLinkClick(Context context, String s) {
		return false;
	}

	@Override
	public boolean onMessageLongClick(Context context, View view,
			Message message) {
		return false;
	}

	@Override
	public boolean onUserPortraitClick(Context context,
			Conversation.ConversationType conversationType, UserInfo userInfo) {
		return false;
	}

	@Override
	public boolean onUserPortraitLongClick(Context context,
			Conversation.ConversationType conversationType, UserInfo userInfo) {
		return false;
	}

	/**
	 * Every user starts with a default visitor name. One fixed id gets the service name and
	 * avatar. Any other id gets the visitor avatar when no session is stored, or else the
	 * logged-in user's avatar and nickname, whatever userId was asked for.
	 */
	@Override
	public UserInfo getUserInfo(String userId) {
		Uri uri = null;
		String name = "游客";
		if ("KEFU1443055769099".equals(userId)) {
			name = "示例客服";
			uri = Uri.parse("http://mapi.store.example/app/chat_kefu_face.png");
		}else{
			if(TextUtils.isEmpty(application.userStore.getSession())){
				uri = Uri
						.parse("http://mapi.store.example/app/chat_visitor_face.png");
			}else{
				com.zendeza.derivative.info.UserInfo u = application.userStore.getUserInfo();
				uri = Uri.parse(u._avatar);
				name = u._nickname;
				if(TextUtils.isEmpty(name))
					name = u._uname;
			}
		}
		
		return new UserInfo(userId, name, uri);
	}

	@Override
	public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
		// Records each status change through EventTracker, with the status message.
		EventTracker
		.logInfo("rong_kf", "网络状态：" + connectionStatus.getMessage());
		boolean isUnavailable = connectionStatus.getMessage().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE.getMessage());
	}

}
