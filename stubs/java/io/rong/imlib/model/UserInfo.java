// Stand-in for the RongCloud IM library (io.rong.imlib.model.UserInfo): the name and portrait the
// chat shows for a user id.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

	private String m_szUserId;
	private String m_szName;
	private Uri m_portraitUri;

	public UserInfo(String userId, String name, Uri portraitUri) {
		m_szUserId = userId;
		m_szName = name;
		m_portraitUri = portraitUri;
	}

	public String getUserId() {
		return m_szUserId;
	}

	public String getName() {
		return m_szName;
	}

	public Uri getPortraitUri() {
		return m_portraitUri;
	}
}
