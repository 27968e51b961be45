// Stand-in for the RongCloud IM kit's SubConversationListFragment: lists the conversations of the type its
// screen's rong://<package>/subconversationlist?type=<type> names, each with its last message; a tap opens one.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Locale;

public class SubConversationListFragment extends ListFragment {
	private Conversation.ConversationType type;
	private List<String> targetIds;

	@Override
	public void onResume() {
		super.onResume();
		Uri data = getActivity().getIntent().getData();
		type = Conversation.ConversationType.valueOf(data.getQueryParameter("type").toUpperCase(Locale.US));
		targetIds = RongIMClientWrapper.getTargetIds(type);
		ArrayAdapter<String> rows = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		for (String id : targetIds) {
			List<Message> messages = RongIMClientWrapper.getMessages(type, id);
			UserInfo user = RongIM.getUserInfo(id);
			rows.add((user != null ? user.getName() : id) + ": " + messages.get(messages.size() - 1).getContent());
		}
		setListAdapter(rows);
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + getActivity().getPackageName()).buildUpon()
				.appendPath("conversation").appendPath(type.getName())
				.appendQueryParameter("targetId", targetIds.get(position)).build()));
	}
}
