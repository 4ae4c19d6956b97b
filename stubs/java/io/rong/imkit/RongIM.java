// Stand-in for the RongCloud IM UI kit (io.rong.imkit.RongIM). There is no IM service here:
// opening a conversation starts the app's own chat screen, RYChatActivity, with the Uri it reads
// (rong://<package>/conversation/<type>?targetId=..&title=..) and isGroup for a group; the
// messages sent in a conversation (ConversationFragment) are kept in memory, per conversation,
// for as long as the process lives.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

	public static final String CHAT_ACTIVITY = "cn.valvovik.activity.contacts.RYChatActivity";

	public interface IGroupMemberCallback {
		void onGetGroupMembersResult(List<UserInfo> members);
	}

	public interface IGroupMembersProvider {
		void getGroupMembers(String groupId, IGroupMemberCallback callback);
	}

	private static RongIM s_instance;

	private IGroupMembersProvider m_groupMembersProvider;
	private Map<String, UserInfo> m_mapUserInfo = new HashMap<String, UserInfo>();
	private Map<String, Conversation> m_mapConversation = new HashMap<String, Conversation>();
	private Map<String, List<MessageContent>> m_mapMessage = new HashMap<String, List<MessageContent>>();

	public static synchronized RongIM getInstance() {
		if (s_instance == null)
			s_instance = new RongIM();
		return s_instance;
	}

	public void setGroupMembersProvider(IGroupMembersProvider provider) {
		m_groupMembersProvider = provider;
	}

	public synchronized void refreshUserInfoCache(UserInfo userInfo) {
		m_mapUserInfo.put(userInfo.getUserId(), userInfo);
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
	}

	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
				.appendPath("conversation").appendPath(type.getName().toLowerCase())
				.appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title == null ? "" : title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// The chat screen is named outright, so it needs no intent filter for this Uri. RongIM
		// itself sends this ACTION_VIEW Uri without a class name and relies on a conversation
		// activity that declares a matching intent filter.
		intent.setClassName(context.getPackageName(), CHAT_ACTIVITY);
		intent.putExtra("isGroup", type == Conversation.ConversationType.GROUP);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static String key(Conversation.ConversationType type, String targetId) {
		return type.getName() + ":" + targetId;
	}

	/** 发送消息：保存在内存里，成为该会话的最新消息 */
	public synchronized void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
		String szKey = key(type, targetId);
		List<MessageContent> list = m_mapMessage.get(szKey);
		if (list == null) {
			list = new ArrayList<MessageContent>();
			m_mapMessage.put(szKey, list);
		}
		list.add(content);
		Conversation conversation = m_mapConversation.get(szKey);
		if (conversation == null) {
			conversation = new Conversation(type, targetId);
			m_mapConversation.put(szKey, conversation);
		}
		conversation.setLatestMessage(content);
	}

	/** 该会话已发送的消息，按发送顺序 */
	public synchronized List<MessageContent> getMessages(Conversation.ConversationType type, String targetId) {
		List<MessageContent> list = m_mapMessage.get(key(type, targetId));
		return list == null ? new ArrayList<MessageContent>() : new ArrayList<MessageContent>(list);
	}
}
