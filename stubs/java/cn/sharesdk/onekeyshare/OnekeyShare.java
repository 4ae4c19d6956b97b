// Stand-in for the ShareSDK one-key-share UI (cn.sharesdk.onekeyshare.OnekeyShare): show hands
// the title, the text and the URL to Android's own share chooser (ACTION_SEND, text/plain).
// The other settings (title URL, image, comment, site, venue, custom buttons, theme, dialog
// mode, silent, SSO) belong to the SDK's own share panel, which the chooser has no room for;
// they are accepted and dropped.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

public class OnekeyShare {

	private String m_szTitle;
	private String m_szText;
	private String m_szUrl;

	public void setTitle(String title) {
		m_szTitle = title;
	}

	public void setText(String text) {
		m_szText = text;
	}

	public void setUrl(String url) {
		m_szUrl = url;
	}

	public void setSilent(boolean silent) {
	}

	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setVenueName(String venueName) {
	}

	public void setVenueDescription(String venueDescription) {
	}

	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
	}

	public void show(Context context) {
		StringBuilder sb = new StringBuilder();
		if (m_szText != null)
			sb.append(m_szText);
		// 正文里还没有链接时补上
		if (m_szUrl != null && m_szUrl.length() > 0 && sb.indexOf(m_szUrl) < 0) {
			if (sb.length() > 0)
				sb.append(" ");
			sb.append(m_szUrl);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (m_szTitle != null)
			send.putExtra(Intent.EXTRA_SUBJECT, m_szTitle);
		send.putExtra(Intent.EXTRA_TEXT, sb.toString());
		Intent chooser = Intent.createChooser(send, m_szTitle);
		// 调用方传入的可能是Application
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
