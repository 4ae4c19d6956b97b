// Stand-in for the RongCloud IM library (io.rong.message.ImageMessage): an image message, by its
// thumbnail Uri.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

	private Uri m_thumUri;

	public ImageMessage(Uri thumUri) {
		m_thumUri = thumUri;
	}

	public Uri getThumUri() {
		return m_thumUri;
	}
}
