// Stand-in for the RongCloud call library (io.rong.calllib.RongCallSession): a call in progress.
// The stand-in's calls end at once, so there is never one to hand out.
package io.rong.calllib;

public class RongCallSession {

	private long m_lActiveTime;

	// 通话接通的时间，0为未接通
	public long getActiveTime() {
		return m_lActiveTime;
	}
}
