// Stand-in for the RongCloud call UI kit (io.rong.callkit.RongCallAction): what the call screen is
// opened for.
package io.rong.callkit;

public enum RongCallAction {
	ACTION_OUTGOING_CALL("ACTION_OUTGOING_CALL");

	private String m_szName;

	RongCallAction(String name) {
		m_szName = name;
	}

	public String getName() {
		return m_szName;
	}
}
