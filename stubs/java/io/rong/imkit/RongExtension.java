// Stand-in for the RongCloud IM UI kit (io.rong.imkit.RongExtension): the input bar at the foot of
// a conversation. The stand-in's bar is a text box and a send button (ConversationFragment puts
// them in), which is the container style.
package io.rong.imkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RongExtension extends LinearLayout {

	private InputBar.Style m_style = InputBar.Style.STYLE_CONTAINER;

	public RongExtension(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public RongExtension(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setInputBarStyle(InputBar.Style style) {
		m_style = style;
	}
}
