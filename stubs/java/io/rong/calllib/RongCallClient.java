// Stand-in for the RongCloud call library (io.rong.calllib.RongCallClient). Calls end at once
// here (io.rong.callkit.SingleCallActivity), so no call is ever in progress.
package io.rong.calllib;

public class RongCallClient {

	private static RongCallClient s_instance;

	public static synchronized RongCallClient getInstance() {
		if (s_instance == null)
			s_instance = new RongCallClient();
		return s_instance;
	}

	// 当前通话；没有通话时为null
	public RongCallSession getCallSession() {
		return null;
	}
}
