// Stand-in for the RongCloud IM library (io.rong.message.TextMessage): a text message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {

	private String m_szContent;

	private TextMessage(String content) {
		m_szContent = content;
	}

	public static TextMessage obtain(String content) {
		return new TextMessage(content);
	}

	public String getContent() {
		return m_szContent;
	}
}
