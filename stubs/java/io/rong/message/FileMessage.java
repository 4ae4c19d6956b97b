// Stand-in for the RongCloud IM library (io.rong.message.FileMessage): a file message, by name.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class FileMessage extends MessageContent {

	private String m_szName;

	public FileMessage(String name) {
		m_szName = name;
	}

	public String getName() {
		return m_szName;
	}
}
