// Stand-in for the RongCloud IM library (io.rong.imlib.model.Conversation): a conversation with
// one user or group, and its latest message.
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE("private"), GROUP("group"), CUSTOMER_SERVICE("customer_service"), CHATROOM("chatroom");

		private String m_szName;

		ConversationType(String name) {
			m_szName = name;
		}

		public String getName() {
			return m_szName;
		}
	}

	private ConversationType m_type;
	private String m_szTargetId;
	private MessageContent m_latestMessage;

	public Conversation(ConversationType type, String targetId) {
		m_type = type;
		m_szTargetId = targetId;
	}

	public ConversationType getConversationType() {
		return m_type;
	}

	public String getTargetId() {
		return m_szTargetId;
	}

	public MessageContent getLatestMessage() {
		return m_latestMessage;
	}

	public void setLatestMessage(MessageContent message) {
		m_latestMessage = message;
	}
}
