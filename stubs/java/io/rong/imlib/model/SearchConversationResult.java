// Stand-in for the RongCloud IM library (io.rong.imlib.model.SearchConversationResult): a
// conversation whose messages matched a search, with the number of matches.
package io.rong.imlib.model;

public class SearchConversationResult {

	private Conversation m_conversation;
	private int m_nMatchCount;

	public SearchConversationResult(Conversation conversation, int matchCount) {
		m_conversation = conversation;
		m_nMatchCount = matchCount;
	}

	public Conversation getConversation() {
		return m_conversation;
	}

	public int getMatchCount() {
		return m_nMatchCount;
	}
}
