// Stand-in for the RongCloud IM UI kit (io.rong.imkit.InputBar): the input bar's styles.
package io.rong.imkit;

public class InputBar {

	public enum Style {
		// 只有输入框（和发送按钮）
		STYLE_CONTAINER
	}
}
