// Stand-in for the RongCloud IM kit's ConversationFragment: shows one conversation's messages in a plain
// ListView, a text box with a send button, and the extension buttons set for the conversation type.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.Locale;

public class ConversationFragment extends Fragment {
	private Conversation.ConversationType conversationType;
	private String targetId;
	private ArrayAdapter<Message> messages;
	private LinearLayout pluginBar;
	private final DataSetObserver messageObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			showMessages();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		messages = new ArrayAdapter<Message>(context, 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows here are plain text with no portrait or link views, so onUserPortraitClick,
				// onUserPortraitLongClick and onMessageLinkClick are never called, unlike the kit,
				// which calls them when a portrait or link is tapped.
				TextView row = convertView != null ? (TextView) convertView : new TextView(getContext());
				row.setPadding(16, 8, 16, 8);
				Message message = getItem(position);
				UserInfo sender = RongIM.getUserInfo(message.getSenderUserId());
				row.setText((sender != null ? sender.getName() : message.getSenderUserId()) + ": " + message.getContent());
				return row;
			}
		};
		ListView list = new ListView(context);
		list.setAdapter(messages);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
				if (listener != null) {
					listener.onMessageClick(getActivity(), view, messages.getItem(position));
				}
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
				return listener != null && listener.onMessageLongClick(getActivity(), view, messages.getItem(position));
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout inputRow = new LinearLayout(context);
		final EditText input = new EditText(context);
		inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (input.getText().length() > 0) {
					send(TextMessage.obtain(input.getText().toString()));
					input.setText("");
				}
			}
		});
		inputRow.addView(send);
		Button more = new Button(context);
		more.setText("+");
		inputRow.addView(more);
		root.addView(inputRow);

		// The extension panel is the frame @android:id/widget_frame, as in the kit, so screens can size their own panels to it.
		final FrameLayout extensionFrame = new FrameLayout(context);
		extensionFrame.setId(android.R.id.widget_frame);
		extensionFrame.setVisibility(View.GONE);
		HorizontalScrollView scroller = new HorizontalScrollView(context);
		pluginBar = new LinearLayout(context);
		scroller.addView(pluginBar);
		extensionFrame.addView(scroller);
		root.addView(extensionFrame);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				extensionFrame.setVisibility(extensionFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});

		RongIMClientWrapper.MESSAGES.registerObserver(messageObserver);
		if (conversationType != null) {
			bind();
		}
		return root;
	}

	@Override
	public void onDestroyView() {
		RongIMClientWrapper.MESSAGES.unregisterObserver(messageObserver);
		super.onDestroyView();
	}

	/** Opens the conversation rong://<package>/conversation/<type>?targetId=... */
	public void setUri(Uri uri) {
		conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
		targetId = uri.getQueryParameter("targetId");
		if (messages != null) {
			bind();
		}
	}

	/** Sends into this conversation; failures (not connected) leave the list unchanged. */
	public void send(MessageContent content) {
		RongIM.getInstance().getRongIMClient().sendMessage(conversationType, targetId, content, null, null, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (InputProvider provider : RongIM.getExtendProviders(conversationType)) {
			provider.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void bind() {
		showMessages();
		pluginBar.removeAllViews();
		for (final InputProvider.ExtendProvider provider : RongIM.getExtendProviders(conversationType)) {
			TextView button = new TextView(getActivity());
			button.setText(provider.obtainPluginTitle(getActivity()));
			button.setCompoundDrawablesWithIntrinsicBounds(null, provider.obtainPluginDrawable(getActivity()), null, null);
			button.setPadding(16, 8, 16, 8);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					provider.setCurrentConversation(ConversationFragment.this);
					provider.onPluginClick(v);
				}
			});
			pluginBar.addView(button);
		}
	}

	private void showMessages() {
		if (messages != null && conversationType != null) {
			messages.clear();
			for (Message message : RongIMClientWrapper.getMessages(conversationType, targetId)) {
				messages.add(message);
			}
		}
	}
}
